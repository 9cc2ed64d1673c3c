/*
 * Holds a city name plus a state's full name and abbreviation, all strings.
 */
package com.valralin.psychicapp.models.response_model;

public class GetCityStateResponsemodel {

    public String city;
    public String stateName;
    public String stateAbbreviation;
}
