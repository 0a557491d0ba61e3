/*
 * Defines the content URI and the column names for the spec_req_form_promo table, which has an id,
 * a code and a description.
 */
package com.ixronex.ssp.specreqform;

import android.net.Uri;

import com.ixronex.ssp.model.BaseModel;

public class SpecReqFormPromoModel extends BaseModel {
    public static final Uri CONTENT_URI = Uri.parse("content://com.ixronex.ssp.model/spec_req_form_promo");
    public static final String TABLE_NAME = "spec_req_form_promo";
    public static final String ID = "id";
    public static final String PROMO_CODE = "promo_code";
    public static final String PROMO_DESC = "promo_desc";
}
