/*
 * Names the commission_reporting table, its content URI and the column keys of one monthly
 * commission report row. Each row carries the month, the total sales and the overall rate, and
 * then five tiers. Each tier has a payable rate, a qualifying amount, the nett sales counted in
 * that tier and the commission earned on it. CommissionFragment reads these keys from the report
 * map to fill its five tier rows, and CommissionsFragment reads ID and MONTH_TO_DATE from the
 * history rows.
 */
package com.ixronex.ssp.commission.model;

import android.net.Uri;
import android.provider.BaseColumns;

import com.ixronex.ssp.model.BaseModel;

public class CommissionReportingModel extends BaseModel implements BaseColumns {
	public static final String TABLE_NAME = "commission_reporting";
	public static final Uri CONTENT_URI = Uri.parse("content://com.ixronex.ssp.model/commission_reporting");
	
    public static final String ID                   = "id";
    public static final String COMMISSION_ID        = "commission_id";
    /**
     * Date string in MyApplication.SAVE_DATE_FORMAT; both fragments parse it and show it as month
     * and year.
     */
    public static final String MONTH_TO_DATE        = "month_to_date";
    public static final String TOTAL_SALES          = "total_sales";
    public static final String PAYABLE_RATE         = "payable_rate";
    public static final String DIVISION_ID          = "division_id";
    public static final String USER_ID              = "user_id";
    
    /**
     * Tier 1 columns. Tiers 2 to 5 below repeat the same four fields and fill rBindings[0] through
     * rBindings[4] in CommissionFragment.
     */
    public static final String PAYABLE_RATE_1       = "payable_rate_1";
    public static final String QUALIFY_AMT_1        = "qualify_amt_1";
    public static final String NETT_SALES_AMT_1     = "nett_sales_amt_1";
    public static final String COMMISSION_AMT_1     = "commission_amt_1";
    
    public static final String PAYABLE_RATE_2       = "payable_rate_2";
    public static final String QUALIFY_AMT_2        = "qualify_amt_2";
    public static final String NETT_SALES_AMT_2     = "nett_sales_amt_2";
    public static final String COMMISSION_AMT_2     = "commission_amt_2";
    
    public static final String PAYABLE_RATE_3       = "payable_rate_3";
    public static final String QUALIFY_AMT_3        = "qualify_amt_3";
    public static final String NETT_SALES_AMT_3     = "nett_sales_amt_3";
    public static final String COMMISSION_AMT_3     = "commission_amt_3";
    
    public static final String PAYABLE_RATE_4       = "payable_rate_4";
    public static final String QUALIFY_AMT_4        = "qualify_amt_4";
    public static final String NETT_SALES_AMT_4     = "nett_sales_amt_4";
    public static final String COMMISSION_AMT_4     = "commission_amt_4";
    
    public static final String PAYABLE_RATE_5       = "payable_rate_5";
    public static final String QUALIFY_AMT_5        = "qualify_amt_5";
    public static final String NETT_SALES_AMT_5     = "nett_sales_amt_5";
    public static final String COMMISSION_AMT_5     = "commission_amt_5";
	
    public static final String QUALIFY_AMT          = "qualify_amt";
}
