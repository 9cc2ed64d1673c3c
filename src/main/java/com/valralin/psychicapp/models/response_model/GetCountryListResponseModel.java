/*
 * Holds a list of countries, each with a name, an integer calling code and a code string.
 */
package com.valralin.psychicapp.models.response_model;

import java.util.List;

public class GetCountryListResponseModel {


    public List<DataBean> data;

    public static class DataBean {

        public String countryName;
        public int countryCallingCode;
        public String countryCode;
    }
}
