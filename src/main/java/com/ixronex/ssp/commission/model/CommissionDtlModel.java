/*
 * Names the commission_dtl table, its content URI and its column keys, and turns one detail row
 * into a readable list of its non-zero tier rates. The row is held as a map from column name to
 * string value, and CommissionFragment calls getCommissionRates for each detail row it shows.
 */
package com.ixronex.ssp.commission.model;

import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.ixronex.ssp.model.BaseModel;
import com.ixronex.ssp.util.MyApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommissionDtlModel extends BaseModel implements BaseColumns {
	public static final String TABLE_NAME = "commission_dtl";	
	public static final Uri CONTENT_URI = Uri.parse("content://com.ixronex.ssp.model/commission_dtl");
	
    public static final String ID                   = "id";
    public static final String HDR_ID               = "hdr_id";
    public static final String CODE                 = "code";
    public static final String DESCRIPTION          = "description";
    public static final String PAYABLE_RATE         = "payable_rate";
    public static final String PAYABLE_RATE_1       = "payable_rate_1";
    public static final String PAYABLE_RATE_2       = "payable_rate_2";
    public static final String PAYABLE_RATE_3       = "payable_rate_3";
    public static final String PAYABLE_RATE_4       = "payable_rate_4";
    public static final String PAYABLE_RATE_5       = "payable_rate_5";
    public static final String QUALIFY_AMT          = "qualify_amt";
    public static final String QUALIFY_AMT_1        = "qualify_amt_1";
    public static final String QUALIFY_AMT_2        = "qualify_amt_2";
    public static final String QUALIFY_AMT_3        = "qualify_amt_3";
    public static final String QUALIFY_AMT_4        = "qualify_amt_4";
    public static final String QUALIFY_AMT_5        = "qualify_amt_5";
    
    /**
     * Only the five numbered tier columns, in tier order; the plain payable_rate column is left
     * out and is shown on its own by CommissionFragment.
     */
    public static final String[] PAYABLE_RATES = new String[]{
        PAYABLE_RATE_1, PAYABLE_RATE_2, PAYABLE_RATE_3,
        PAYABLE_RATE_4, PAYABLE_RATE_5
    };
	
	/**
	 * Keeps each tier rate whose numeric value is above zero, adds a percent sign to it and joins
	 * the results with a comma and a space. For example, tiers 5, 0, 7.5, 0, 0 give "5%, 7.5%",
	 * and if no tier is above zero the result is an empty string.
	 */
	public static String getCommissionRates(Map<String, String> row) {
	    List<String> rates = new ArrayList<>();
	    
	    for (String payableRateCol: PAYABLE_RATES) {
	        String payableRate = row.get(payableRateCol);
	        if (MyApplication.toDouble(row.get(payableRateCol)) > 0) {
	            // The stored text is used as it is rather than the parsed number, so a value such
	            // as 2.50 shows as 2.50%.
	            rates.add(payableRate+"%");
            }
        }
	    
	    return TextUtils.join(", ", rates);
    }
}
