/*
 * Computes one item's current balance in base units from the shared in-memory call card detail
 * list and shows it as a single text line in the given layout. Parameters are read by position:
 * context first, layout second, customer id fourth and division id fifth, while the item id comes
 * from the layout's tag.
 */
package com.ixronex.ssp.widgets;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.model.CallCardDtlModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.util.MyApplication;

import java.util.Map;

public class LazyLoadCurrentBalanceV2 extends AsyncTask<Object, Void, String>
{
	private Context ctx;
	private LinearLayout historyRoot;
	private String itemId;
	private String customerId;
	private String divisionId;
	
	@Override
	protected String doInBackground(Object... params)
	{
		this.ctx 					= (Context)params[0];
		this.historyRoot 			= (LinearLayout)params[1];
		// params[2] is not read; the layout's tag must be set before execute, since a null tag
		// throws here.
		this.itemId 				= this.historyRoot.getTag().toString();
		this.customerId 			= (String)params[3];
		this.divisionId 			= (String)params[4];

		// -1 means nothing was found; the first non-empty quantity resets it to 0 before adding.
		int current_balance = -1;

        for (int i = 0; i < MyApplication.CALLCARD_DETAIL_LIST.size(); i++)
        {
            Map<String, String>          record = MyApplication.CALLCARD_DETAIL_LIST.get(i);

            String itm_id = record.get(ItemModel.CONTENT_URI + "/id");

            if (itm_id.equalsIgnoreCase(itemId))
            {
                for(int j = 1; j <= MyApplication.MAX_UOM; j++) {
                    if ( record.get(ItemModel.CONTENT_URI + "/_uom_index_" + j) != null)
                    {
                        String uom_code = record.get(ItemModel.CONTENT_URI + "/_uom_index_" + j);

                        String balance_qty = record.get(CallCardDtlModel.CONTENT_URI + "/_balance_qty_" + uom_code);
                        if (balance_qty != null && !balance_qty.isEmpty()) {
                            if (current_balance < 0){
                                current_balance = 0;
                            }
                            // Quantities and rates are parsed as integers, for example 2 at rate
                            // 12 adds 24; a decimal string such as "1.5" throws
                            // NumberFormatException, which is not caught here.
                            current_balance += Integer.parseInt(balance_qty)*Integer.parseInt(record.get(ItemModel.CONTENT_URI + "/_uom_rate_" +
                                    uom_code));
                        }
                        String shelf_qty = record.get(CallCardDtlModel.CONTENT_URI + "/_shelf_qty_" + uom_code);
                        if (shelf_qty != null && !shelf_qty.isEmpty()) {
                            if (current_balance < 0){
                                current_balance = 0;
                            }

                            current_balance += Integer.parseInt(shelf_qty)*Integer.parseInt(record.get(ItemModel.CONTENT_URI + "/_uom_rate_" +
                                    uom_code));
                        }

                    }
                }
                // Only the first record for the item is counted.
                break;
            }
        }
		// Neither outcome is an empty string, so onPostExecute always shows the view.
		return (current_balance >= 0) ? String.valueOf(current_balance) : " - ";
	}
	
	@Override
	protected void onPostExecute(String result)
	{	
		this.historyRoot.removeAllViews();
		
		if (this.historyRoot != null && !result.equals("")) {
			this.historyRoot.setVisibility(View.VISIBLE);
			
			TextView tv = new TextView(this.ctx);
			tv.setText(this.historyRoot.getContext().getString(R.string.Current_Balance)+" : "+result+" UNIT");
			this.historyRoot.addView(tv);
		}
		else
			this.historyRoot.setVisibility(View.GONE);
	}
}
