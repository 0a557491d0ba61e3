/*
 * Builds and shows one item's balance line off the main thread. doInBackground expects, in order,
 * a context, the target layout, item id, customer id, division id and smallest UOM; it loads
 * balance history from CallCardV2Db and totals the current balance from the shared in-memory call
 * card detail list. The returned list always starts with the current balance, followed by the
 * history entries, and onPostExecute renders them as HTML in one TextView after the balance label.
 * Subclasses reuse the fields and computation and override only the rendering.
 */
package com.ixronex.ssp.widgets;

import android.content.Context;
import android.os.AsyncTask;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.db.CallCardV2Db;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.model.CallCardDtlModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.object.UomObject;
import com.ixronex.ssp.util.MyApplication;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class LazyLoadBalanceInfo extends AsyncTask<Object, Void, List<String>>
{
    private static final String TAG = "LazyLoadBalanceInfo";

	protected Context ctx;
	protected LinearLayout                  historyRoot;
	protected String itemId;
	protected String customerId;
	protected String divisionId;
	protected UomObject smallestUom;
	
	/**
	 * An HTML character entity, so it only renders as intended because the joined text goes
	 * through Html.fromHtml.
	 */
	protected static final String SEPARATOR = "&#8592;";
	
	@Override
	protected List<String> doInBackground(Object... params)
	{
		this.ctx 					= (Context)params[0];
		this.historyRoot 			= (LinearLayout)params[1];
		this.itemId 				= (String)params[2];
		this.customerId 			= (String)params[3];
		this.divisionId 			= (String)params[4];
		this.smallestUom			= (UomObject)params[5];
		
		
		if (this.smallestUom == null) {
			// Fallback UOM with rate 1, so dividing by it leaves base-unit quantities unchanged.
			this.smallestUom = new UomObject("", "UNIT", "1", "0.00");
		}
		DecimalFormat df = new DecimalFormat("0.00");
		
							CallCardV2Db callCardDb 	= SFADatabase.getDao(CallCardV2Db.class);
		
		double uomRate = 1;
		try {
			uomRate = Double.parseDouble(this.smallestUom.getStrUomRate());
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
		List<String> rslt 							= callCardDb.loadBalanceHistoryV2(itemId, customerId, divisionId, uomRate);
		
		// -1 means no quantity was found; the first non-empty balance or shelf value sets it to 0
		// before adding, so a real zero total differs from missing data.
		double current_balance = -1;

        // Every matching record is summed; the loop does not stop at the first match.
        for (int i = 0; i < MyApplication.CALLCARD_DETAIL_LIST.size(); i++) {
            Map<String, String>          record = MyApplication.CALLCARD_DETAIL_LIST.get(i);

            String itm_id = record.get(ItemModel.CONTENT_URI + "/id");

            if (itm_id.equalsIgnoreCase(itemId)) {
                for(int j = 1; j <= MyApplication.MAX_UOM; j++) {
                    if ( record.get(ItemModel.CONTENT_URI + "/_uom_index_" + j) != null) {
                        String uom_code = record.get(ItemModel.CONTENT_URI + "/_uom_index_" + j);
        
                        String uomRateStr = record.get(ItemModel.CONTENT_URI + "/_uom_rate_" + uom_code);

                        // Converts this UOM's quantities to base units: balance "2" at rate 12
                        // plus shelf "3" of a rate-1 UOM gives 2*12 + 3*1 = 27.
                        double rate = Double.parseDouble(uomRateStr);

                        String balance_qty = record.get(CallCardDtlModel.CONTENT_URI + "/_balance_qty_" + uom_code);
                        if (balance_qty != null && !balance_qty.isEmpty()) {
                            if (current_balance < 0){
                                current_balance = 0;
                            } 
                            current_balance += Double.parseDouble(balance_qty) * rate;
                        }
                        String shelf_qty = record.get(CallCardDtlModel.CONTENT_URI + "/_shelf_qty_" + uom_code);
                        if (shelf_qty != null && !shelf_qty.isEmpty()) {
                            if (current_balance < 0){
                                current_balance = 0;
                            }

                            current_balance += Double.parseDouble(shelf_qty)* rate;
                        }

                    }
                }
            }
        }
		
		List<String> ret = new ArrayList<>();
		DecimalFormatSymbols dfs = df.getDecimalFormatSymbols();
		// Matches the locale's decimal separator followed by two zero digits at the end, so
		// "27.00" loses its fraction while "2.25" is kept.
		String zeroFraction = Pattern.quote("" + dfs.getDecimalSeparator() + dfs.getZeroDigit() + dfs.getZeroDigit()) + "$";
		// Example: a total of 27 with smallest UOM rate 12 shows "2.25"; with rate 1 it shows
		// "27".
		String curBalStr = (current_balance >= 0) ? df.format(current_balance / uomRate).replaceAll(zeroFraction, "") : ctx.getString(R.string.not_available); 
		
		ret.add(curBalStr);
		ret.addAll(rslt);
		
		return ret;
	}
	
	@Override
	protected void onPostExecute(List<String> result)
	{	
		this.historyRoot.removeAllViews();
		
		if (this.historyRoot != null && !result.isEmpty()) {
			this.historyRoot.setVisibility(View.VISIBLE);
			
			TextView tv = new TextView(this.ctx);
			tv.setText(Html.fromHtml(this.historyRoot.getContext().getString(R.string.bal)+" "+TextUtils.join(SEPARATOR, result)));
			this.historyRoot.addView(tv);
		}
		else
			this.historyRoot.setVisibility(View.GONE);
	}
}
