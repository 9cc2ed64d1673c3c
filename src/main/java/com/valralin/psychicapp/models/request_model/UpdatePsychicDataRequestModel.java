/*
 * Profile update body holding the ext ID, the address, three phone numbers each with its own
 * country value, the email, the time zone ID, an edit-disabled flag, a line name and a text form
 * of the line phone's country. Everything is set once through a single constructor.
 */
package com.valralin.psychicapp.models.request_model;

public class UpdatePsychicDataRequestModel {
    public int ExtId;
    public String Country;
    public String ZipCode;
    public String State;
    public String City;
    public String Street;
    public String HomePhoneCountry;
    public String HomePhone;
    public String CellPhoneCountry;
    public String CellPhone;
    public String LinePhoneCountry;
    public String LinePhone;
    public String EmailAddress;
    public int TimeZoneId;
    public boolean disableEdit;
    public String lineName;
    public String linePhoneCountryText;

    /**
     * All seventeen arguments are positional and most are adjacent Strings, so swapping two still
     * compiles and sends values under the wrong field. The order here is the field order, except
     * that email is stored in EmailAddress and disabled in disableEdit.
     */
    public UpdatePsychicDataRequestModel(int ExtId, String Country, String zipCode, String state, String city, String street, String homePhoneCountry, String homePhone, String cellPhoneCountry, String cellPhone, String linePhoneCountry, String linePhone, String email, int timeZoneId, boolean disabled, String lineName,String linePhoneCountryText) {
        this.ExtId = ExtId;
        this.Country = Country;
        this.ZipCode = zipCode;
        this.State = state;
        this.City = city;
        this.Street = street;
        this.HomePhoneCountry = homePhoneCountry;
        this.HomePhone = homePhone;
        this.CellPhoneCountry = cellPhoneCountry;
        this.CellPhone = cellPhone;
        this.LinePhoneCountry = linePhoneCountry;
        this.LinePhone = linePhone;
        this.EmailAddress = email;
        this.TimeZoneId = timeZoneId;
        this.disableEdit = disabled;
        this.lineName = lineName;
        this.linePhoneCountryText = linePhoneCountryText;
    }
}
