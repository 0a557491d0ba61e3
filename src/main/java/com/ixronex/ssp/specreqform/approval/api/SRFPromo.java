/*
 * Gson-mapped promotion entry of a special request form, filled from promo_code and promo_desc and
 * read only through getters.
 */
package com.ixronex.ssp.specreqform.approval.api;

import com.google.gson.annotations.SerializedName;

/**
 * A promotion of a special request form.
 */
public class SRFPromo {
    @SerializedName("promo_code")
    private String promoCode;
    @SerializedName("promo_desc")
    private String promoDesc;

    public String getPromoCode() {
        return promoCode;
    }

    public String getPromoDesc() {
        return promoDesc;
    }
}
