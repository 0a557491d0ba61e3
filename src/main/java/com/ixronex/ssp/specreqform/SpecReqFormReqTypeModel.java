/*
 * Builds the content URI of the special request form request type table from BaseModel's
 * AUTHORITY.
 */
package com.ixronex.ssp.specreqform;

import android.net.Uri;

import com.ixronex.ssp.model.BaseModel;

public class SpecReqFormReqTypeModel extends BaseModel {
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/spec_req_form_req_type");
}
