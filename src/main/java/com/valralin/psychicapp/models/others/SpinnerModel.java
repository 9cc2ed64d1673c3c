/*
 * Pairs a country name with its numeric calling code for one selectable entry, read and written
 * through plain accessors.
 */
package com.valralin.psychicapp.models.others;

public class SpinnerModel {
    private String countryName;
    private int countryCallingCode;

    /**
     * A fresh entry starts with an empty name and calling code 1 until the setters replace them.
     */
    public SpinnerModel() {
        this.countryName = "";
        this.countryCallingCode = 1;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setCountryCallingCode(int countryCallingCode) {
        this.countryCallingCode = countryCallingCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public int getCountryCallingCode() {
        return countryCallingCode;
    }
}
