/*
 * Shows a call card's lines as a list, one row per order, free-goods (FOC), balance or service
 * entry, and opens an editor when a service or promotion row is tapped. Each onResume starts
 * LoadDataTask, which calls loadData on a worker thread. loadData copies maps from the shared
 * MyApplication detail lists, tags each copy with one marker key, and posts a new
 * CallCardProdListAdapter to the UI thread. The adapter's getView uses the marker to choose which
 * fields to show and to work out discount, tax and net amounts; it records each row's type in a
 * ViewHolder. The click listener set in onStart reads that ViewHolder and writes
 * MyApplication.HEADER_DEL_DATE and SALES_TYPE before starting an activity.
 */
package com.ixronex.ssp.activities;

import android.app.Activity;
import android.app.ListFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixronex.ssp.model.CallCardDtlModel;
import com.ixronex.ssp.model.CallCardHdrModel;
import com.ixronex.ssp.model.CurrencyModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.PromotionDtlModel;
import com.ixronex.ssp.model.PromotionHdrModel;
import com.ixronex.ssp.model.SalesOdrDtlModel;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.ThemeType;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class CallCardHistoryProductListView extends ListFragment {
	/**
	 * Map key whose presence in a row map makes getView treat the row as a promotion row: it sets
	 * lineType to "P", shows a promotion icon and reads the promo_* keys.
	 */
	private static String LINETYPE = "LineType";
	
	/**
	 * Fragments need a public no-argument constructor so the framework can re-create them after
	 * the activity is destroyed.
	 */
	public CallCardHistoryProductListView(){
	}
	
	/**
	 * Stays null until the first loadData has posted its adapter to the UI thread; each later load
	 * replaces it with a new instance.
	 */
	CallCardProdListAdapter callCardProListAdapter = null;
	
	/**
	 * Redraws the rows from the vector the adapter already holds; it does not read the
	 * MyApplication lists again. Values that getView reads live, such as header discounts and the
	 * currency symbol, do update. Before the first load this does nothing.
	 */
	public void reloadAdapter() {
		if (callCardProListAdapter != null)
			callCardProListAdapter.notifyDataSetChanged();
	}

    /**
     * The layout must hold a ListView with id android.R.id.list for ListFragment to use it. It
     * must also hold the btnAddService button and the total_row view that onStart looks up.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
    	return inflater.inflate(R.layout.call_card_preview_view_v2, container, false);
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // onStart runs after onCreateView, so this is the inflated layout. It can only be null if
        // onCreateView returned no view.
        final View view = this.getView();
		
		if (view != null) {
			Button btnAddService = (Button)view.findViewById(R.id.btnAddService);
			// The button is hidden, but its listener is still set. If it is shown, a tap opens
			// SalesProductView in SERVICE mode with no row UUID and no "Update" extra, unlike a
			// tap on a service row.
			btnAddService.setVisibility(View.GONE);
			btnAddService.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// These shared statics are set before the launch. The delivery date is copied
					// from the call card header map's doc_date entry, and SALES_TYPE is set to
					// "c".
					MyApplication.HEADER_DEL_DATE = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/doc_date");
					MyApplication.SALES_TYPE = "c";
					Intent intent = new Intent(CallCardHistoryProductListView.this.getActivity(), SalesProductView.class);
					intent.putExtra("Type", "SERVICE");
					startActivity(intent); 
				}
			});
			
			ListView listView = 	(ListView)view.findViewById(android.R.id.list);
			
			listView.setTextFilterEnabled(true);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The tag is the ViewHolder that getView attached, so its fields describe the
					// row last bound to this view. Only lineType "S" and "P" lead to an action;
					// rows with "N" or "F" ignore the tap.
					ViewHolder holder = (ViewHolder) view.getTag();
					if (holder != null){
						if(holder.lineType.equals("S")) {
							MyApplication.HEADER_DEL_DATE = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/doc_date");
							MyApplication.SALES_TYPE = "c";
							Intent intent = new Intent(CallCardHistoryProductListView.this.getActivity(), SalesProductView.class);
							// The row's UUID is sent under the SalesOdrDtlModel URI key. The
							// "Update" extra is what sets this launch apart from the Add Service
							// button.
							intent.putExtra(SalesOdrDtlModel.CONTENT_URI.toString(), holder.getUUID());
							intent.putExtra("Type", "SERVICE");
							intent.putExtra("Update", "Update");
							startActivity(intent);
						} else if(holder.lineType.equalsIgnoreCase("P")) {
							Intent intent =null;
							
							// Promotion type "F" (any case) opens PromoHeaderAdvViewV2 with
							// CAN_CHOOSE_PROMO set to false. Every other type opens
							// CallCardPromoHeaderAdvView.
							if(holder.getPromoType().equalsIgnoreCase("F")) {
								intent	= new Intent(CallCardHistoryProductListView.this.getActivity(), PromoHeaderAdvViewV2.class);
								intent.putExtra("CAN_CHOOSE_PROMO", false);
							} else {
								intent	= new Intent(CallCardHistoryProductListView.this.getActivity(), CallCardPromoHeaderAdvView.class);
							}
							
							String promo_detail_uuid = holder.getPromoUUID();
							String promo_id = holder.getPromoHeaderID();
							
							// Whichever activity is chosen, it gets all four extras: the promo
							// UUID under two keys and the header id under two keys.
							intent.putExtra(CallCardDtlModel.CONTENT_URI.toString(), promo_detail_uuid);
							intent.putExtra(PromotionHdrModel.CONTENT_URI.toString(), promo_detail_uuid);
							
							intent.putExtra("promotion_hdr_id", promo_id);
							intent.putExtra("id", promo_id);
							
							startActivity(intent); 
						}
					}
				}
			});
		}
		
		// This runs after the null-guarded block and makes the totals row visible every time the
		// fragment starts.
		view.findViewById(R.id.total_row).setVisibility(View.VISIBLE);
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	// Each resume rebuilds the rows from the current shared lists. This includes returning
    	// from an activity started by this fragment.
    	new LoadDataTask().execute();
    }
    
		
	// Loads the item list for the listview.
	public void loadData()
	{
		// Rows are added in a fixed order: for each detail, an Order row and then a FOC row; then
		// all Balance rows; then service rows. For example, detail A has an order quantity and foc
		// "2", and detail B has only a shelf quantity. This gives A-Order, A-FOC, B-Balance. Each
		// row is a shallow HashMap clone, so its nested values are shared with the source map.
		final Vector<HashMap<String, Object>> newdata = new Vector<HashMap<String, Object>>();
		for (int i = 0; i < MyApplication.CALLCARD_DETAIL_LIST.size(); i++)
		{			
			HashMap<String, Object> CallCardDetailList = (HashMap<String, Object>) (Map) MyApplication.CALLCARD_DETAIL_LIST.get(i);			
			// UOM slots 1 to MAX_UOM are checked in turn. The first slot whose UOM has an order
			// quantity adds one Order row, and the break stops a second one. That row still
			// carries the quantities of every UOM, and getView lists them all.
			for (int j =1; j <= MyApplication.MAX_UOM; j++)
			{
				if (CallCardDetailList.get(ItemModel.CONTENT_URI + "/_uom_index_" + j) != null)
				{
		        	String strUOM = (String) CallCardDetailList.get(ItemModel.CONTENT_URI + "/_uom_index_" + j);
		        	if (CallCardDetailList.get(CallCardDtlModel.CONTENT_URI + "/_order_qty_" + strUOM) != null)
		        	{
		        		HashMap<String, Object> NewData = (HashMap<String, Object>) CallCardDetailList.clone();
		        		NewData.put("Order", "Order");
		        		newdata.add(NewData);
		        		break;
		        	}
				}
			}
			
			// The FOC row does not depend on the order check, so a detail can give both rows. A
			// null or empty _foc_qty adds nothing.
			String foc = (String) CallCardDetailList.get(CallCardDtlModel.CONTENT_URI + "/_foc_qty");
			if (foc != null && !foc.equals("")) {
        		HashMap<String, Object> NewData = (HashMap<String, Object>) CallCardDetailList.clone();
        		NewData.put("FOC", "FOC");
        		newdata.add(NewData);
        	}
		}
		
		for (int i = 0; i < MyApplication.CALLCARD_DETAIL_LIST.size(); i++)
		{			
			HashMap<String, Object> CallCardDetailList = (HashMap<String, Object>) (Map) MyApplication.CALLCARD_DETAIL_LIST.get(i);			
			for (int j =1; j <= MyApplication.MAX_UOM; j++)
			{
				if (CallCardDetailList.get(ItemModel.CONTENT_URI + "/_uom_index_" + j) != null)
				{
		        	String strUOM = (String) CallCardDetailList.get(ItemModel.CONTENT_URI + "/_uom_index_" + j);
		        	// One Balance row is added per detail if any UOM has a balance quantity or a
		        	// shelf quantity. The break again allows at most one such row.
		        	if (CallCardDetailList.get(CallCardDtlModel.CONTENT_URI + "/_balance_qty_" + strUOM) != null || CallCardDetailList.get(CallCardDtlModel.CONTENT_URI + "/_shelf_qty_" + strUOM) != null)
		        	{
		        		HashMap<String, Object> NewData = (HashMap<String, Object>) CallCardDetailList.clone();
		        		NewData.put("Balance", "Balance");
		        		newdata.add(NewData);
		        		break;
		        	}
				}
			}
		}
		
		for (int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); i++)
		{
			HashMap<String, Object>list = (HashMap<String, Object>) (Map) MyApplication.SALES_DETAIL_LIST.get(i);
			// Service lines are taken from SALES_DETAIL_LIST when the _is_service_item key holds
			// any non-null value. If order_qty is missing or does not parse, it stays -1, so only
			// positive quantities produce a SERVICE row.
			if (list.get(CallCardDtlModel.CONTENT_URI + "/_is_service_item") != null) {
				HashMap<String, Object> NewData = (HashMap<String, Object>) list.clone();
				
				int order_qty = -1;
				try {
					order_qty = Integer.parseInt((String)NewData.get("order_qty"));
				} catch (Exception e) {}
				
				if (order_qty > 0) {
					NewData.put("SERVICE", "SERVICE");
					newdata.add(NewData);
				}
			}
		}
		

		// The Thread is never started. It is only passed to runOnUiThread as a Runnable, so run
		// executes on the UI thread, where the adapter may be set.
		Thread updateResultsThread = new Thread() {
			public void run() {
				callCardProListAdapter = new CallCardProdListAdapter(getActivity(), newdata);				
				setListAdapter(callCardProListAdapter);
			}
		};
		// If the fragment has been detached, getActivity is null. The built rows are then dropped
		// and the current adapter stays in place.
		Activity activity = getActivity();
		if (activity != null)
			activity.runOnUiThread(updateResultsThread);
	}

	/**
	 * Holds the row vector built by loadData and draws each row by its marker key. getItem returns
	 * the position index rather than the row map.
	 */
	private class CallCardProdListAdapter extends BaseAdapter {
		Vector<?> mDataList = null;
		Vector<?> mOriDataList = null;
		Context ctx = null;
		private final Object mLock = new Object();
		
		public CallCardProdListAdapter(Context context, Vector<?> dataList){
			mDataList = dataList;
			mOriDataList = dataList;
			ctx = context;
		}
		
		/**
		 * Replaces the row source without redrawing; notifyDataSetChanged is needed afterwards to
		 * refresh the list.
		 */
		public void setNewSource(Vector<?> dataList) {
			mDataList = dataList;
			mOriDataList = dataList;
		}
		
		public int getCount() {
			return mDataList.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * Holds the row holder only during a single getView call; it is rebound on every call.
		 */
		ViewHolder holder;
	/**
	 * Reuses the recycled view's ViewHolder when there is one. Every optional field is first set
	 * to GONE so nothing from the previous row remains. The top of the row is filled from
	 * promotion keys or item keys. The body then follows the first marker found, checked in this
	 * order: Balance, Order, FOC, SERVICE.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {	  		
	        if (convertView == null) {
	        	LayoutInflater inflater = getActivity().getLayoutInflater();
	            convertView = inflater.inflate(R.layout.callcard_preview_row_subview_v2, parent, false);

	            holder= new ViewHolder();
	            holder.txtItemCode = (TextView) convertView.findViewById(R.id.txtItemCode);
	            holder.txtItemDesc = (TextView) convertView.findViewById(R.id.txtItemDesc);
	            holder.txtItemDesc2 = (TextView) convertView.findViewById(R.id.txtItemDesc2);
	            holder.txtPromoItemsDesc = (TextView) convertView.findViewById(R.id.txtPromoItemsDesc);
	            holder.txtUnitPrice = (TextView) convertView.findViewById(R.id.txtUnitPrice);
	            holder.txtBalanceQuantity = (TextView) convertView.findViewById(R.id.txtBalanceQuantity);
	            holder.txtShelfQuantity = (TextView) convertView.findViewById(R.id.txtShelfQuantity);
	            holder.txtOrderQuantity = (TextView) convertView.findViewById(R.id.txtOrderQuantity);
	            holder.txtNettAmount = (TextView) convertView.findViewById(R.id.txtNettAmount);
	            holder.txtOrderQuantityCase = (TextView) convertView.findViewById(R.id.txtOrderQuantityCase);
	            holder.txtDisc = (TextView) convertView.findViewById(R.id.txtDisc);
	            holder.txtDiscAmt = (TextView) convertView.findViewById(R.id.txtDiscAmt);
	            holder.txtTax = (TextView) convertView.findViewById(R.id.txtTax);
	            holder.txtTaxAmt = (TextView) convertView.findViewById(R.id.txtTaxAmt);
	            holder.imgPreview = (ImageView) convertView.findViewById(R.id.imgPreview);
			    
	            convertView.setTag(holder);
	    	} else {
	        		holder = (ViewHolder) convertView.getTag();
	    	}
	    	
	        HashMap<String, Object> data = (HashMap<String, Object>) mDataList.get(position);
	    		        
	        holder.txtItemDesc2.setVisibility(View.GONE);
	        holder.txtUnitPrice.setVisibility(View.GONE);
	        holder.txtPromoItemsDesc.setVisibility(View.GONE);
	        holder.txtOrderQuantity.setVisibility(View.GONE);
	        holder.txtOrderQuantityCase.setVisibility(View.GONE);
	        
	        holder.txtNettAmount.setVisibility(View.GONE);
	        holder.txtBalanceQuantity.setVisibility(View.GONE);
	        holder.txtShelfQuantity.setVisibility(View.GONE);
	        holder.txtTax.setVisibility(View.GONE);
	        holder.txtTaxAmt.setVisibility(View.GONE);
	        holder.txtDisc.setVisibility(View.GONE);
	        holder.txtDiscAmt.setVisibility(View.GONE);
	        // a recycled service row may have hidden the image
	        holder.imgPreview.setVisibility(View.VISIBLE);
	        
	        // The context must be a DMSCallCardHistoryTabViewV2, because its themeType chooses
	        // light or white icons and its getString supplies the labels.
	        DMSCallCardHistoryTabViewV2 ctx = (DMSCallCardHistoryTabViewV2) this.ctx;
	        // The click listener reads this UUID for service rows.
	        holder.setUUID((String) data.get("UUID"));
	        	        
	        if(data.get(LINETYPE) != null)
			 {
	        	holder.lineType ="P";
	        	// A promotion row must carry promotion_type. The value "d" (any case) chooses the
	        	// npd icons; any other value chooses the promo icons.
	        	if (!((String)data.get("promotion_type")).equalsIgnoreCase("d")) {
	        		if (ctx.themeType == ThemeType.Light)
	        			holder.imgPreview.setImageResource(R.drawable.promo_26);
	        		else
	        			holder.imgPreview.setImageResource(R.drawable.promo_white_26);
	        	} else if (((String)data.get("promotion_type")).equalsIgnoreCase("d")) {
	        		if (ctx.themeType == ThemeType.Light)
	        			holder.imgPreview.setImageResource(R.drawable.npd_26);
	        		else
	        			holder.imgPreview.setImageResource(R.drawable.npd_white_26);
	        	}
	        	holder.setPromoUUID((String) data.get("promo_uuid"));	
	        	holder.setPromoType((String) data.get("promotion_type"));
	        	holder.setPromoHeaderID((String) data.get("promotion_hdr_id"));
	        	
				double totalAmount = 0;
				
					
	        	holder.txtNettAmount.setVisibility(View.VISIBLE);
				// Numbers rows from 1 by list position across every row kind, so a detail split
				// into Order and FOC rows gets two numbers.
				holder.txtItemCode.setText(String.valueOf(position+1) + ") " + (String)data.get("code"));
				holder.txtItemDesc.setText((String)data.get("description"));

				String code01 = (String) data.get("description_01");
				String code02 = (String) data.get("description_02");
				String descall = "";
				
				// Joins the two descriptions: "A" and "B" become "A - B". If only one is present
				// it is shown alone; if neither is, the second line is hidden.
				if (code01 != null && !code01.isEmpty()) descall = code01;
				if (code02 != null && !code02.isEmpty()) {
					if (!descall.isEmpty()) descall += " - ";
					descall += code02;
				}
				
				if (!descall.isEmpty()) {
					holder.txtItemDesc2.setVisibility(View.VISIBLE);
					holder.txtItemDesc2.setText(descall);
				} else
					holder.txtItemDesc2.setVisibility(View.GONE);
				
				holder.txtPromoItemsDesc.setVisibility(View.VISIBLE);
				holder.txtPromoItemsDesc.setText((CharSequence) data.get(PromotionDtlModel.CONTENT_URI + "/description"));
					
				// If net_local_amt is missing or does not parse, the amount shows as 0. This line
				// uses SELECTED_CURRENCY_SYMBOL, while the body sections use the call card
				// header's currency symbol.
				try {
					totalAmount = Double.parseDouble((String) data.get("net_local_amt"));
				} catch (Exception e) {}
				holder.txtNettAmount.setText(ctx.getString(R.string.Nett_Amt) + " : " + MyApplication.SELECTED_CURRENCY_SYMBOL + " " + MyApplication.displayCurrencyDecimalPlace(totalAmount));
				
			} else {				

				if (ctx.themeType == ThemeType.Light)
					holder.imgPreview.setImageResource(R.drawable.order_26);
				else
					holder.imgPreview.setImageResource(R.drawable.order_white_26);
				holder.txtItemCode.setText(String.valueOf(position+1) + ") " + (String)data.get(ItemModel.CONTENT_URI + "/code"));
				holder.txtItemDesc.setText((CharSequence) data.get(ItemModel.CONTENT_URI + "/description"));
								
				String desc1 = (String) data.get(ItemModel.CONTENT_URI + "/description1");
				if (desc1 != null && !desc1.isEmpty()) {
					holder.txtItemDesc2.setVisibility(View.VISIBLE);
					holder.txtItemDesc2.setText(desc1);
				} else {
					holder.txtItemDesc2.setVisibility(View.GONE);
				}
				// Item rows default to "N" and become "F" when foc_flag equals "1" (any case). A
				// FOC body below also sets "F".
				holder.lineType = "N";
				
				if(data.get("foc_flag")!=null && ((String)data.get("foc_flag")).toString().equalsIgnoreCase("1")) {
					holder.lineType = "F";
				}
				
			}
			if (data.get("Balance") != null) {
					// Promotion rows keep the promotion icon set above; all other rows get the
					// package icon.
					if(holder.lineType !="P"){
						if (ctx.themeType == ThemeType.Light)
							holder.imgPreview.setImageResource(R.drawable.package_26);
						else
							holder.imgPreview.setImageResource(R.drawable.package_white_26);
					}
					holder.txtBalanceQuantity.setVisibility(View.VISIBLE);
					holder.txtShelfQuantity.setVisibility(View.VISIBLE);
					
					String strBalanceQTY = "";
					String strShelfQTY = "";
					// Builds the text from each UOM slot in order, such as " 5 CTN 3 PCS", by
					// pairing each quantity with that UOM's code. If no quantity is found, the
					// text is "N/A".
					for (int i = 1; i <= MyApplication.MAX_UOM; i++)
					{
						if (data.get(ItemModel.CONTENT_URI + "/_uom_index_" + i) != null ) {
				        	String strUOM = (String) data.get(ItemModel.CONTENT_URI + "/_uom_index_" + i);
				        	if (data.get(CallCardDtlModel.CONTENT_URI + "/_balance_qty_" + strUOM) != null ) 
				        	strBalanceQTY += " " + (String) data.get(CallCardDtlModel.CONTENT_URI + "/_balance_qty_" + strUOM) + " " + (String) data.get(ItemModel.CONTENT_URI + "/_uom_code_" + strUOM)					
									;
				        	if (data.get(CallCardDtlModel.CONTENT_URI + "/_shelf_qty_" + strUOM) != null ) 
				        	strShelfQTY += " " + (String) data.get(CallCardDtlModel.CONTENT_URI + "/_shelf_qty_" + strUOM) + " " + (String) data.get(ItemModel.CONTENT_URI + "/_uom_code_" + strUOM)					
									;
						}
					}
					if (strBalanceQTY.equals(""))
						holder.txtBalanceQuantity.setText(ctx.getString(R.string.balance_qty) + " : N/A");
					else
						holder.txtBalanceQuantity.setText(ctx.getString(R.string.balance_qty) + " : " + strBalanceQTY);
					if (strShelfQTY.equals(""))
						holder.txtShelfQuantity.setText(ctx.getString(R.string.Shelf_Quantity)+ " : N/A");
					else
						holder.txtShelfQuantity.setText(ctx.getString(R.string.Shelf_Quantity) + " : " + strShelfQTY);
				} else if (data.get("Order") != null) {
					if(holder.lineType !="P"){
						if (ctx.themeType == ThemeType.Light)
							holder.imgPreview.setImageResource(R.drawable.order_26);
						else
							holder.imgPreview.setImageResource(R.drawable.order_white_26);
						        
					}
					// For each ordered UOM, the line amount is unit price times quantity, and
					// Total gathers these gross amounts. Example: 10 × 3 = 30. Item discounts of
					// 10% and 5% compound: 3, then (30 - 3) × 5% = 1.35, so 4.35 and a net of
					// 25.65. A 20% header discount on that net gives 5.13. TotalDiscAmt is then
					// 9.48 and Total becomes 30 - 9.48 = 20.52.
					double Total = 0;
					double TotalDiscAmt = 0;
					
					String TaxInclusive = (String) data.get(ItemModel.CONTENT_URI +"/_tax_inclusive");
					if(TaxInclusive == null) {
						holder.txtTax.setVisibility(View.GONE);
					} else {
						holder.txtTax.setVisibility(View.VISIBLE);
					}
					// The flag becomes "Y" unless it is null or "0". The tax line text is filled
					// in even when that line stays hidden because the flag was null.
					TaxInclusive = (TaxInclusive != null && !TaxInclusive.equals("0")) ? "Y" : "N";
					holder.txtTax.setText(ctx.getString(R.string.Tax_Code) +": " + (String) data.get(ItemModel.CONTENT_URI
							+"/_tax_code") + "     " +ctx.getString(R.string.Tax_Rate) + ": " +
							(String) data.get(ItemModel.CONTENT_URI + "/_tax_rate") + "     " + ctx.getString(R.string.Inclusive) + ": " + TaxInclusive);
				
					String strOrderQTY = "";
					for (int i = 1; i <= MyApplication.MAX_UOM; i++)
					{
						if (data.get(ItemModel.CONTENT_URI + "/_uom_index_" + i) != null) {
				        	String strUOM = (String) data.get(ItemModel.CONTENT_URI + "/_uom_index_" + i);
				        	if (data.get(CallCardDtlModel.CONTENT_URI + "/_order_qty_" + strUOM) != null) {
				        		if (!strOrderQTY.equals("")) strOrderQTY += " / ";
				        		
				        		// Each ordered UOM needs a _unit_price_ value that parses as a
				        		// number and an order quantity that parses as an integer;
				        		// otherwise the parse throws while the row is being drawn.
				        		strOrderQTY += " " + (String) data.get(CallCardDtlModel.CONTENT_URI + "/_order_qty_" + strUOM) + " " + (String) data.get(ItemModel.CONTENT_URI + "/_uom_code_" + strUOM) + " x " + MyApplication.displayCurrencyDecimalPlace(Double.parseDouble((String) data.get(ItemModel.CONTENT_URI + "/_unit_price_" + strUOM)));
				        		
				        		double unitPrice = Double.parseDouble((String) data.get(ItemModel.CONTENT_URI + "/_unit_price_" + strUOM));
				        		int orderQty = Integer.parseInt((String) data.get(CallCardDtlModel.CONTENT_URI + "/_order_qty_" + strUOM));
				        		
				        		double lineAmt = unitPrice * orderQty;
				        		
				        		//Discount (item then header)
				        		double lineDiscAmt = 0;
				        		// Each discount level applies to what is left after the earlier
				        		// levels, so the levels multiply together rather than add up.
				        		for(int idx=1; idx<=MyApplication.MAX_DISC_LEVEL; idx++){
				        			lineDiscAmt += (lineAmt-lineDiscAmt) * ((MyApplication.getDiscRate(data, CallCardDtlModel.CONTENT_URI + "/disc_percent_0" + idx)) / 100);
				        		}
				        		
				        		lineDiscAmt = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(lineDiscAmt));
				        		double lineNetAmt = lineAmt-lineDiscAmt;//(Line = Line - Disc)
				        		
				        		double lineDiscHdrAmt = 0;
				        		for(int idx=1; idx<=MyApplication.MAX_DISC_LEVEL; idx++){
				        			// Header discounts use the same compounding, but on the line's
				        			// net after item discounts, and the rates come from the shared
				        			// call card header.
				        			lineDiscHdrAmt += (lineNetAmt-lineDiscHdrAmt) * ((MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER, CallCardHdrModel.CONTENT_URI + "/disc_percent_0" + idx)) / 100);
				        		}
				        		
			        			TotalDiscAmt += lineDiscAmt + Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(lineDiscHdrAmt));
			        			Total += lineAmt;
			        			
				        	}
						}
					}
					//Round to currency decimal places
			        	TotalDiscAmt  = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(TotalDiscAmt));
					Total = Total - TotalDiscAmt;
					
				double taxAmount = 0;
				// Exclusive tax is added to the net: 20.52 at 6% gives 1.2312, which is rounded
				// with saveCurrencyDecimalPlace and added to the displayed amount. Inclusive tax
				// is taken out of Total instead: Total 106 at 6% gives 6/106 × 106 = 6, and the
				// displayed net stays 106.
				if(TaxInclusive.equals("N")) {
					double taxrate = MyApplication.getTaxRate(data, ItemModel.CONTENT_URI + "/_tax_rate") / 100;
					taxAmount = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(Total * taxrate));
					holder.txtNettAmount.setText(ctx.getString(R.string.Nett_Amt) + " : " + MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/symbol") + " " + MyApplication.displayCurrencyDecimalPlace(Total + taxAmount));
				} else {
					
					
					double taxrate = MyApplication.getTaxRate(data, ItemModel.CONTENT_URI + "/_tax_rate");
					taxAmount = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace((taxrate / (100 + taxrate)) * Total));
					holder.txtNettAmount.setText(ctx.getString(R.string.Nett_Amt) + " : " + MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/symbol") + " " + MyApplication.displayCurrencyDecimalPlace(Total));
				}
				
				// The tax amount line appears only when tax is positive. The discount amount line
				// appears only when the discount is positive; otherwise it is hidden.
				if(taxAmount > 0) {
					holder.txtTaxAmt.setVisibility(View.VISIBLE);
					holder.txtTaxAmt.setText(ctx.getString(R.string.Tax_Amt) + ": " + MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/symbol") + " " + MyApplication.displayCurrencyDecimalPlace(taxAmount));
				}
				if(TotalDiscAmt > 0) {
					holder.txtDiscAmt.setVisibility(View.VISIBLE);
					holder.txtDiscAmt.setText(ctx.getString(R.string.small_disc_amt) + " : " + MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/symbol") + " " + MyApplication.displayCurrencyDecimalPlace(TotalDiscAmt));	
				}else {
					holder.txtDiscAmt.setVisibility(View.GONE);
				}
					
					if (!strOrderQTY.equals(""))
						holder.txtOrderQuantity.setText(ctx.getString(R.string.Order_Quantity) + " : " + strOrderQTY);
					else
						holder.txtOrderQuantity.setVisibility(View.GONE);
					holder.txtOrderQuantity.setVisibility(View.VISIBLE);
					holder.txtNettAmount.setVisibility(View.VISIBLE);
		        	
		        	
		        	// Lists each positive item-level percentage (01 to 04) and then each positive
		        	// header-level percentage (01 to 04), joined by " + " and formatted to the
		        	// currency's decimal places. Only these four levels are listed here, while the
		        	// amounts above loop to MAX_DISC_LEVEL.
		        	String discDesc = "";
		        	if (MyApplication.getDiscRate(data, CallCardDtlModel.CONTENT_URI+"/disc_percent_01") > 0){
		        		discDesc += "" + MyApplication.displayCurrencyDecimalPlace(MyApplication.getDiscRate(data, CallCardDtlModel.CONTENT_URI+"/disc_percent_01"));
		        	} 
		        	if (MyApplication.getDiscRate(data, CallCardDtlModel.CONTENT_URI+"/disc_percent_02") > 0){
		        		if (!discDesc.isEmpty()) discDesc += " + ";
        				discDesc += MyApplication.displayCurrencyDecimalPlace(MyApplication.getDiscRate(data, CallCardDtlModel.CONTENT_URI+"/disc_percent_02"));
		        	} 
		        	if (MyApplication.getDiscRate(data, CallCardDtlModel.CONTENT_URI+"/disc_percent_03") > 0){
		        		if (!discDesc.isEmpty()) discDesc += " + ";
        				discDesc += MyApplication.displayCurrencyDecimalPlace(MyApplication.getDiscRate(data, CallCardDtlModel.CONTENT_URI+"/disc_percent_03"));
		        	}
		        	if (MyApplication.getDiscRate(data, CallCardDtlModel.CONTENT_URI+"/disc_percent_04") > 0){
		        		if (!discDesc.isEmpty()) discDesc += " + ";
        				discDesc += MyApplication.displayCurrencyDecimalPlace(MyApplication.getDiscRate(data, CallCardDtlModel.CONTENT_URI+"/disc_percent_04"));
		        	}
		        	
		        	if (MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER, CallCardHdrModel.CONTENT_URI+"/disc_percent_01") > 0){
		        		if (!discDesc.isEmpty()) discDesc += " + ";
        				discDesc += MyApplication.displayCurrencyDecimalPlace(MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER, CallCardHdrModel.CONTENT_URI+"/disc_percent_01"));
		        	} 
		        	if (MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER, CallCardHdrModel.CONTENT_URI+"/disc_percent_02") > 0){
		        		if (!discDesc.isEmpty()) discDesc += " + ";
        				discDesc += MyApplication.displayCurrencyDecimalPlace(MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER, CallCardHdrModel.CONTENT_URI+"/disc_percent_02"));
		        	}
		        	if (MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER, CallCardHdrModel.CONTENT_URI+"/disc_percent_03") > 0){
		        		if (!discDesc.isEmpty()) discDesc += " + ";
        				discDesc += MyApplication.displayCurrencyDecimalPlace(MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER, CallCardHdrModel.CONTENT_URI+"/disc_percent_03"));
		        	}
		        	if (MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER, CallCardHdrModel.CONTENT_URI+"/disc_percent_04") > 0){
		        		if (!discDesc.isEmpty()) discDesc += " + ";
        				discDesc += MyApplication.displayCurrencyDecimalPlace(MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER, CallCardHdrModel.CONTENT_URI+"/disc_percent_04"));
		        	}
		        	
		        	if (!discDesc.isEmpty()) {
		        		holder.txtDisc.setVisibility(View.VISIBLE);
		        		holder.txtDisc.setText(ctx.getString(R.string.small_disc_percent) + " : " + discDesc);
		        	}
		        	
				} else if (data.get("FOC") != null) {
					// FOC rows show the free quantity with its _foc_uom and the free icon, and set
					// lineType to "F" so a tap does nothing.
					if (data.get(CallCardDtlModel.CONTENT_URI + "/_foc_qty") != null)
		             {
						if (!((String)data.get(CallCardDtlModel.CONTENT_URI + "/_foc_qty")).equals("")) {
				        	holder.lineType ="F";
				        	if (ctx.themeType == ThemeType.Light)
				        		holder.imgPreview.setImageResource(R.drawable.free_26);
				        	else
				        		holder.imgPreview.setImageResource(R.drawable.free_white_26);
				        	String strOrderQTY = "";
				        	strOrderQTY += " " + (String) data.get(CallCardDtlModel.CONTENT_URI + "/_foc_qty") + " " + (String) data.get(CallCardDtlModel.CONTENT_URI + "/_foc_uom");
				        	holder.txtOrderQuantity.setVisibility(View.VISIBLE);
				        	if (!strOrderQTY.equals(""))
				        		holder.txtOrderQuantity.setText(ctx.getString(R.string.FOC) + " : " + strOrderQTY);
				        	else
				        		holder.txtOrderQuantity.setVisibility(View.GONE);
						}
		             }
				} else if (data.get("SERVICE") != null) {
					// Service rows use the sales detail's own keys: order_amt and the upper-case
					// TAX_CODE, TAX_RATE and TAX_INCLUSIVE. The icon is hidden; the next bind of
					// this view makes it visible again.
					holder.lineType ="S";
					holder.imgPreview.setVisibility(View.GONE);

					double Total = 1;
										
					String TaxInclusive = (String) data.get("TAX_INCLUSIVE");
					if(TaxInclusive == null) {
						holder.txtTax.setVisibility(View.GONE);
					} else {
						holder.txtTax.setVisibility(View.VISIBLE);
					}
					
					TaxInclusive = (TaxInclusive != null && !TaxInclusive.equals("0")) ? "Y" : "N";
					holder.txtTax.setText(ctx.getString(R.string.Tax_Code) +": " + (String) data.get("TAX_CODE") + "     " +ctx.getString(R.string.Tax_Rate) + ": " +
							(String) data.get("TAX_RATE") + "     " + ctx.getString(R.string.Inclusive) + ": " + TaxInclusive);
					
					try {
						Total = Double.parseDouble((String) data.get("order_amt"));
					} catch (Exception e) { }
			                		
	        		//Round to currency decimal places
		        	Total = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(Total));
					
					// Exclusive tax is added to Total. Inclusive tax is only taken out of Total
					// for display, so Total stays as the gross amount.
					double taxAmount = 0;
					if(TaxInclusive.equals("N")) {
						double taxrate = MyApplication.getTaxRate(data, "TAX_RATE") / 100;
						
						taxAmount = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(Total * taxrate));
						Total += taxAmount;
					} else {
						double taxrate = MyApplication.getTaxRate(data, "TAX_RATE");
						taxAmount = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace((taxrate / (100 + taxrate)) * Total));
						holder.txtNettAmount.setText(ctx.getString(R.string.Nett_Amt) + " : " + MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/symbol") + " " + MyApplication.displayCurrencyDecimalPlace(Total));
					}
					
					
						// Unlike Order rows, service rows always show the tax amount line, even
						// when the tax is zero.
						holder.txtTaxAmt.setVisibility(View.VISIBLE);
						holder.txtTaxAmt.setText(ctx.getString(R.string.Tax_Amt) + ": " + MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/symbol") + " " + MyApplication.displayCurrencyDecimalPlace(taxAmount));
						
					 
						String amount = MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/symbol") + " " + MyApplication.displayCurrencyDecimalPlace(Total);
						String htmlAmount = amount;
						// A negative net is wrapped in a red font tag, and Html.fromHtml below
						// turns that into styled text.
						if (Total < 0) {
							htmlAmount = "<font color='red'>"+amount+"</font>";
							
						}
						
						holder.txtNettAmount.setVisibility(View.VISIBLE);
						holder.txtNettAmount.setText(Html.fromHtml(ctx.getString(R.string.Nett_Amt) + " : " + htmlAmount));
			
				}
				return convertView;
	  	}
	}
	
	/**
	 * Stores the row's view references together with the row values the click listener needs. It
	 * is attached to each row view as its tag.
	 */
	static class ViewHolder{
		String uuid = null;
		String promouuid = null;
		TextView txtItemCode = null;
		TextView txtItemDesc = null;
		TextView txtItemDesc2 = null;
		TextView txtPromoItemsDesc = null;
		TextView txtUnitPrice = null;
		TextView txtBalanceQuantity = null;
		TextView txtShelfQuantity = null;
		TextView txtOrderQuantity = null;
		TextView txtOrderQuantityCase = null;
		TextView txtTax = null;
		TextView txtTaxAmt = null;
		TextView txtNettAmount = null;
		ImageView imgPreview = null;
		
		TextView txtDisc = null;
 		TextView txtDiscAmt = null;
		
		/**
		 * getView sets this to "P", "N", "F" or "S". Only "S" and "P" lead to an action on click.
		 */
		String lineType = "N";
		String promoType = null;
		/**
		 * Stays empty until a promotion row is bound; only the promotion click path reads it.
		 */
		String promoHeaderID = "";
		
		public String getUUID(){
			return uuid;
		}
		public void setUUID(String _uuid){
			uuid = _uuid;
		}
		
		public String getPromoUUID(){
			return promouuid;
		}
		public void setPromoUUID(String _uuid){
			promouuid = _uuid;
		}
		
		public String getPromoType(){
			return promoType;
		}
		public void setPromoType(String _type){
			promoType = _type;
		}
		
		public String getPromoHeaderID(){
			return promoHeaderID;
		}
		public void setPromoHeaderID(String _id){
			promoHeaderID = _id;
		}
	}
	
	/**
	 * Shows a progress dialog while loadData runs on a worker thread, then dismisses the dialog on
	 * the UI thread. The adapter itself is set by loadData's runOnUiThread post, not by
	 * onPostExecute.
	 */
	private class LoadDataTask extends AsyncTask<Void, Integer, Void> {
		private ProgressDialog progressDialog;

		protected void onPreExecute(){
			// The dialog is modal and cannot be cancelled (the last argument is false), so the
			// user waits until onPostExecute dismisses it.
			progressDialog = ProgressDialog.show((Context)getActivity(), null, "Loading, please wait...", false, false);
		}

		// automatically done on worker thread (separate from UI thread)
	    protected Void doInBackground(final Void... args) {
	    	// Reads the shared MyApplication lists from this worker thread with no lock. loadData
	    	// posts its own adapter update to the UI thread.
	    	loadData();
	    	
	        return null;
	    }

	    /**
	     * The dialog is dismissed only while the fragment is still attached and the dialog is
	     * still showing; otherwise the call is skipped.
	     */
	    protected void onPostExecute(final Void unused) {
	    	// runs in UI thread
	    	if(getActivity() != null && progressDialog != null && progressDialog.isShowing()) {
	    		progressDialog.dismiss();
	    	}
	    }
	}
}
