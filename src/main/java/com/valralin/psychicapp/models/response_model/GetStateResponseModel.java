/*
 * Holds a list of states, each given as a full name and an abbreviation.
 */
package com.valralin.psychicapp.models.response_model;

import java.util.List;

public class GetStateResponseModel {


    public List<DataBean> data;

    public static class DataBean {

        public String state;
        public String stateAbbreviation;
    }
}
