package com.ixronex.ssp.goodreplacement;

import android.content.Context;

import com.ixronex.ssp.salesreturn.SalesReturnDetailAdapter;

/**
 * Lists good replacement lines. They are kept in MyApplication.SALES_DETAIL_LIST under the same
 * keys as sales return lines, so the sales return rows show them.
 */
public class GrReplcDetailAdapter extends SalesReturnDetailAdapter {
    public GrReplcDetailAdapter(Context context) {
        super(context);
    }
}
