/*
 * Names the debtor_payment_ref table and its content URI; its columns (HDR_ID, DOC_ID, DOC_TYPE,
 * SIGN, KO_AMT, KO_LOCAL_AMT, GAIN_LOSS_AMT) are the same as those of debtor_payment_dtl, so rows
 * of either table are read with the same column names.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class DebtorPaymentRefModel extends BaseModel implements BaseColumns {
    public static final String TABLE_NAME = "debtor_payment_ref";
    public static final String ID = "id";
    public static final String HDR_ID = "hdr_id";
    public static final String DOC_ID = "doc_id";
    public static final String DOC_TYPE = "doc_type";
    public static final String SIGN = "sign";
    public static final String KO_AMT = "ko_amt";
    public static final String KO_LOCAL_AMT = "ko_local_amt";
    public static final String GAIN_LOSS_AMT = "gain_loss_amt";
    public static final Uri CONTENT_URI = Uri.parse("content://com.ixronex.ssp.model/debtor_payment_ref");
}
