/*
 * Holds a first name, last name and phone as strings that Gson maps from "firstname", "lastname"
 * and "phone"; with no setters, they come only from parsed JSON.
 */
package com.ixronex.ssp.einvoice.api.dataresponse;

import com.google.gson.annotations.SerializedName;

/**
 * An invoice's salesman profile.
 */
public class UserProfile {
    @SerializedName("firstname")
    private String firstname;
    @SerializedName("lastname")
    private String lastname;
    @SerializedName("phone")
    private String phone;

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getPhone() {
        return phone;
    }
}
