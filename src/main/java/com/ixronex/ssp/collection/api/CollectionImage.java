/*
 * Gson form of one collection photo. It can be read from JSON for its remark and thumbnail, and
 * its setters let a photo be built in code with its header id, picture and remark.
 */
package com.ixronex.ssp.collection.api;

import com.google.gson.annotations.SerializedName;

/**
 * A photo of a collection, picture and thumbnail Base64-encoded.
 */
public class CollectionImage {
    /**
     * Links the photo to its collection header; there is only a setter for it.
     */
    @SerializedName("hdr_id")
    private String hdrId;
    @SerializedName("picture")
    private String picture;
    @SerializedName("remark")
    private String remark;
    @SerializedName("thumbnail")
    private String thumbnail;

    public void setHdrId(String hdrId) {
        this.hdrId = hdrId;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
