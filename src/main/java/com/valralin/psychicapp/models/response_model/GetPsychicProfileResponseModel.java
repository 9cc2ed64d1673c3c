/*
 * Profile record for one account: name, street address, several phone numbers each with a country
 * and a calling code, a time zone and an edit lock flag.
 */
package com.valralin.psychicapp.models.response_model;

public class GetPsychicProfileResponseModel {
    /**
     * String fields start as empty strings rather than null, so reads after default construction
     * return "" unless null is assigned; the int ids and codes start at 0.
     */
    public String firstName = "", lastName = "", street = "";
    public String homePhone = "", city = "", zipCode = "", homePhoneCountry = "", mobileNumber = "";

    public int timeZoneId;
    public String linePhone = "", emailAddress = "";
    public String country = "", state = "";
    public int extID;
    public boolean disableEdit;
    public String cellPhone = "";
    public String cellPhoneCountry = "";
    public String linePhoneCountry = "";
    public int homeCountryCallingCode;
    public int cellCountryCallingCode;
    public int lineCountryCallingCode;
    public String lineName = "";
    public String psychicName = "";
    public String countryCode = "";

    public String timeZoneInfo = "";
}
