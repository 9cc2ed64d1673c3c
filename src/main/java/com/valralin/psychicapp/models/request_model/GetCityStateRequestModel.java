/*
 * Country code and postal code for a city/state lookup, stored in capitalized public fields.
 */
package com.valralin.psychicapp.models.request_model;

public class GetCityStateRequestModel {
    public String CountryCode;
    public String PostalCode;

    public GetCityStateRequestModel(String countryCode, String postalCode) {
        CountryCode = countryCode;
        PostalCode = postalCode;
    }
}
