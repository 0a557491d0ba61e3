/*
 * Gson fills the username from the JSON key "username", and the class exposes it read-only.
 */
package com.ixronex.ssp.einvoice.api.dataresponse;

import com.google.gson.annotations.SerializedName;

/**
 * An invoice's salesman.
 */
public class User {
    @SerializedName("username")
    private String username;

    public String getUsername() {
        return username;
    }
}
