package com.ixronex.ssp.auth.api;

import com.google.gson.annotations.SerializedName;

/**
 * The back office's answer to a login or logout: status "OK" on success, else the message tells why.
 */
public class Auth {
    @SerializedName("STATUS")
    private String status;
    @SerializedName("MESSAGE")
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
