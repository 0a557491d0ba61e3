/*
 * Gson fills the name field from the JSON key "name"; a missing key leaves it null.
 */
package com.ixronex.ssp.einvoice.api.dataresponse;

import com.google.gson.annotations.SerializedName;

/**
 * An invoice's customer branch.
 */
public class CustomerBranch {
    @SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }
}
