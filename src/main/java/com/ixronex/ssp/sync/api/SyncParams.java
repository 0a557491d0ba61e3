/*
 * Generic holder that Gson serializes with its payload nested under the key json.
 */
package com.ixronex.ssp.sync.api;

import com.google.gson.annotations.SerializedName;

public class SyncParams<M> {
    @SerializedName("json")
    private M json;

    public SyncParams() {
    }

    public M getJson() {
        return json;
    }

    public void setJson(M json) {
        this.json = json;
    }

}
