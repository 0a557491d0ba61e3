/*
 * Names the mobile_payment table, its content URI, four column keys, and two separate sets of
 * integer status codes.
 */
package com.ixronex.ssp.model;

import android.net.Uri;
import android.provider.BaseColumns;

public class MobilePaymentModel extends BaseModel implements BaseColumns {
    public static final String TABLE_NAME = "mobile_payment";
    public static final Uri CONTENT_URI = Uri.parse("content://" +
            "com.ixronex.ssp.model" + "/"+TABLE_NAME);
    
    public static final String ID                   = "id";
    public static final String CUSTOMER_ID          = "customer_id";
    public static final String REF_CODE             = "ref_code";
    public static final String AMT                  = "amt";

    /**
     * The two code sets overlap differently: 2 means ASSIGNED in the first set but
     * PAYMENT_COMPLETED in the second, and COMPLETED is 3, so compare a value only against the set
     * it was stored with.
     */
    public static final int ASSIGNED              = 2;
    public static final int PENDING               = 0;
    public static final int COMPLETED             = 3;
    public static final int VOID                  = 1;
    public static final int PAYMENT_PENDING       = 0;
    public static final int PAYMENT_VOID          = 1;
    public static final int PAYMENT_COMPLETED     = 2;
}
