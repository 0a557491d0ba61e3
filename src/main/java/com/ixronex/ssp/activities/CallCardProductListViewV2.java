/*
 * Shows a read-only preview list of the call card being edited, built from the shared detail lists
 * held in MyApplication. On every resume, LoadDataTask runs loadData off the UI thread. loadData
 * turns promotion groups, ordered lines, free lines, stock-count lines and service lines into one
 * Vector of HashMap rows, sorts it by the user's ItemSort preference, and hands it to
 * CallCardProdListAdapter on the UI thread. The adapter picks what each row shows from marker keys
 * in its map, works out discounts and tax for display, and stores the row's identity in a
 * ViewHolder. Outside reprint mode, the click listener set in onStart reads that ViewHolder to
 * open a service, promotion or item editor, and onPause saves the scroll position that the task
 * restores after reloading.
 */
package com.ixronex.ssp.activities;

import android.app.Activity;
import android.app.ListFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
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

import com.ixronex.ssp.R;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.intrface.CallCardInterface;
import com.ixronex.ssp.model.CallCardDtlModel;
import com.ixronex.ssp.model.CallCardHdrModel;
import com.ixronex.ssp.model.CurrencyModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.DivisionModel;
import com.ixronex.ssp.model.InventoryModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.PromotionDtlModel;
import com.ixronex.ssp.model.PromotionHdrModel;
import com.ixronex.ssp.model.SalesOdrDtlModel;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.SortType;
import com.ixronex.ssp.util.ThemeType;

import java.util.Collections;
import java.util.Map;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Vector;

public class CallCardProductListViewV2 extends ListFragment {

	/**
	 * Each loadData run creates a new adapter, so this stays null until the first load reaches the
	 * UI thread; reloadAdapter depends on that null check.
	 */
	CallCardProdListAdapter callCardProListAdapter = null;
	/**
	 * Map key whose presence marks a row as a promotion group; loadData sets it on promotion rows,
	 * and getView tests only that it is present, not its value.
	 */
	private static String LINETYPE = "LineType";

	/**
	 * First visible list position saved by onPause; -1 means no position has been saved yet, so
	 * the first load after creation does not scroll.
	 */
	private int index = -1;
	/**
	 * Pixel offset of the first visible row's top edge, passed with index to setSelectionFromTop.
	 */
	private int top = 0;
	/**
	 * Read from the REPRINT extra; when true, onStart attaches no click listener and leaves the
	 * add-service button as the layout defines it, so rows cannot open editors.
	 */
	private boolean isReprintMode = false;
	/**
	 * Order type from the host intent; "a" in any case routes item clicks to VanCallCardTabViewV3,
	 * and every other value routes them to DMSCallCardTabViewV2.
	 */
	private String type = "";
	
	//-----------------------------------
	public void reloadAdapter(){
		// Redraws rows from the adapter's current Vector without rebuilding it, so rows added to
		// the shared lists appear only after the next loadData. Before the first load finishes
		// there is no adapter and the call does nothing.
		if (callCardProListAdapter != null)
			callCardProListAdapter.notifyDataSetChanged();
	}
	
	//-----------------------------------
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated layout must contain android.R.id.list for ListFragment to find its list,
		// and btnAddService for onStart to look up.
		return inflater.inflate(R.layout.call_card_preview_view_v2, container, false);
	}

	//-----------------------------------
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The extras belong to the host activity's intent, not to fragment arguments; with no
		// extras, reprint mode stays off and type stays empty.
		Bundle b = getActivity().getIntent().getExtras();
		if (b != null) {
			isReprintMode = b.getBoolean("REPRINT", false);
			// The key is the header content URI plus "/order_type", the same URI-plus-field form
			// used for keys in the shared maps; a missing key yields "".
			type = b.getString(CallCardHdrModel.CONTENT_URI +"/"+ "order_type","");	
		}
	}

	//-----------------------------------
	@Override
	public void onStart() {	
		super.onStart();

		View v = getView();
		// The view already exists here because onCreateView has run; the listeners are attached
		// again on each start, replacing the earlier ones.
		if (v != null && isReprintMode != true) {
			Button btnAddService = (Button) v.findViewById(R.id.btnAddService);
			btnAddService.setVisibility(View.VISIBLE);
			
			btnAddService.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Puts the header's document date and a sales type of "c" into shared
					// application state before launching, because the new service screen receives
					// only the "Type" extra here.
					MyApplication.HEADER_DEL_DATE = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/"+ "doc_date");
					MyApplication.SALES_TYPE = "c";
					Intent i = new Intent(CallCardProductListViewV2.this.getActivity(), SalesProductView.class);
					i.putExtra("Type", "SERVICE");
					startActivity(i);
				}
			});
			
			// Item clicks depend on the ViewHolder that getView stores as each row's tag, and on
			// getView having set lineType for every kind of row.
			ListView listControl = (ListView) v.findViewById(android.R.id.list);
			listControl.setTextFilterEnabled(true);
			listControl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					// Rows inflated by CallCardProdListAdapter always carry a ViewHolder tag; the
					// null check covers any other view.
					ViewHolder vHolder = (ViewHolder) arg1.getTag();
					if(vHolder != null){
						// Service rows ("S") reopen SalesProductView in update mode, with the same
						// shared-state setup as the add button plus the row's UUID under the sales
						// detail content URI key.
						if (vHolder.lineType.equals("S")) {
							MyApplication.HEADER_DEL_DATE = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/"+ "doc_date");
							MyApplication.SALES_TYPE = "c";
							Intent i = new Intent(CallCardProductListViewV2.this.getActivity(), SalesProductView.class);
							i.putExtra(SalesOdrDtlModel.CONTENT_URI.toString(), vHolder.getUUID());
							i.putExtra("Type", "SERVICE");
							i.putExtra("Update", "Update");
							startActivity(i);
							return;
						}else if (vHolder.lineType.equalsIgnoreCase("P")){
							Intent i = null;
							if(vHolder.getPromoType().equalsIgnoreCase("F")){
								i = new Intent(CallCardProductListViewV2.this.getActivity(), PromoHeaderAdvViewV2.class);
								i.putExtra("CAN_CHOOSE_PROMO",false);
							}else{
								i = new Intent(CallCardProductListViewV2.this.getActivity(), CallCardPromoHeaderAdvView.class);
							}
							// The promo UUID is placed under both the detail and the header
							// content URI keys, and the header id under both "promotion_hdr_id"
							// and "id".
							String strSelectedPromoDtl = vHolder.getPromoUUID();
							String strSelectedPromoHdr = vHolder.getPromoHeaderID();
							i.putExtra(CallCardDtlModel.CONTENT_URI.toString(),strSelectedPromoDtl);
							i.putExtra(PromotionHdrModel.CONTENT_URI.toString(),strSelectedPromoDtl);
							i.putExtra("promotion_hdr_id",strSelectedPromoHdr);
							i.putExtra("id", strSelectedPromoHdr);
							
							startActivity(i);
							return;
						}else{
						    // Ordered, free and balance rows ("N" or "F") publish the item code
						    // through shared state and ask the host tab activity to select it. The
						    // cast throws ClassCastException if the host is a different activity
						    // class.
						    MyApplication.CALLCARD_PREVIEW_SELECTEDITEM = vHolder.getItemCode();
							if (type.equalsIgnoreCase("a"))
								((VanCallCardTabViewV3) CallCardProductListViewV2.this.getActivity()).setSelectedItem();
							else
								((DMSCallCardTabViewV2) CallCardProductListViewV2.this.getActivity()).setSelectedItem();
						}
					}
				}
			});
		}
	}
		
	//-----------------------------------
	@Override
	public void onResume() {
		// Rebuilds the whole list from the current shared lists on every resume, so it shows
		// whatever they gained while another activity was in front.
		super.onResume();
		new LoadDataTask().execute();
	}

	//-----------------------------------
	@Override
	public void onPause() {
		super.onPause();
		// getListView throws when the content view has not been created, and getChildAt(0) is null
		// for an empty list, in which case the offset falls back to 0. Catching Throwable keeps a
		// failure from interrupting the pause; index then keeps its earlier value.
		try {
			index = getListView().getFirstVisiblePosition();
			View v = getListView().getChildAt(0);
			top = (v == null) ? 0 : v.getTop();
		} catch(Throwable e) {
			e.printStackTrace();
		}
	}

	// -----------------------------------
	public void loadData() {
		// Collects every display row. Promotion rows are inserted at the front and all other rows
		// are appended, and the final sort then reorders the whole Vector.
		final Vector<Object> previewList = new Vector<Object>();
		// Caches stock balances for this run only, keyed by item_id for promotion lines and by the
		// item/batch/serial/expiry key for call card lines. A fetched balance is stored once and
		// never reduced, so each line is compared with the full balance, not with what earlier
		// lines leave.
		final HashMap<String, Object> lastBalanceQty = new HashMap<String, Object>();
		
		// Promotion headers that apply to this call card's customer; each group of sales lines
		// looks up its header here by id.
		Vector<?> promoList = loadPromoHeaders();
		// The promotion row being built for the current group; null between groups, and null when
		// the group's header was not found.
		HashMap<String, Object> promItem = null;
		
		String lastPromoUUID = "";
		double promoItemsAmt = 0.0;
		// Runs one step past the last index so a promotion row still open at the end is flushed
		// when i equals size. An empty list breaks at once and never reaches the flush.
		for (int i = 0; i <= MyApplication.SALES_DETAIL_LIST.size(); i++) {
			if(MyApplication.SALES_DETAIL_LIST.size() <= 0) break;
			
			// Final flush example: with three sales lines in one promotion, steps 0 to 2 fill
			// promItem and step 3 inserts it here. The clone is what gets stored, and the working
			// map is cleared.
			if(promItem != null && i == MyApplication.SALES_DETAIL_LIST.size() ){
				promItem.put("code", "");
				promItem.put("description", "");
				previewList.add(0, (HashMap<String, Object>) promItem.clone());	
				promItem.clear();
				break;
			}
			
			// Reached at i == size only when no promotion row is open, so nothing is left to
			// flush.
			if(i == MyApplication.SALES_DETAIL_LIST.size())
				break;
			
			// The double cast through raw Map converts the list element's declared type to
			// HashMap<String, Object> without a compile error.
			HashMap<String, Object> item = (HashMap<String, Object>) (Map) MyApplication.SALES_DETAIL_LIST.get(i);
			
			// Service lines are kept out of promotion groups and are shown by the last loop in
			// this method.
			if(item.get(CallCardDtlModel.CONTENT_URI +"/"+ "_is_service_item") != null)
				continue;
			
			String promoID = (String) item.get("promotion_hdr_id");
			String promoUUID = (String) item.get("promo_uuid");
			 
			// A change of promo_uuid starts a new group, so only consecutive lines with the same
			// UUID share one row; the same UUID appearing again after another one opens a second
			// row.
			if(!promoUUID.equalsIgnoreCase(lastPromoUUID)){
				// Flushes the previous group's row, with blank code and description keys, before
				// looking up the next group's header.
				if(promItem != null ||  i == MyApplication.SALES_DETAIL_LIST.size()){
					promItem.put("code", "");
					promItem.put("description", "");
					previewList.add(0, (HashMap<String, Object>) promItem.clone());	
					promItem.clear();
					promItem = null;
				}
				
				// Linear search of the headers by case-insensitive id; if several match, the last
				// one wins. The clone keeps the header's own fields and adds the keys the adapter
				// reads, with order_qty fixed at "1" and net_local_amt reset for summing.
				for (int x = 0; promoList != null && x < promoList.size(); x++) {
					HashMap<String,Object> promoItem = (HashMap<String, Object>) promoList.get(x);
					if(((String)promoItem.get("id")).equalsIgnoreCase(promoID)){
						promItem = (HashMap<String, Object>) promoItem.clone();
						promItem.put("promo_uuid", promoUUID);
						promItem.put("promotion_hdr_id", (String) promoItem.get("id"));
						promItem.put("promotion_type", (String) promoItem.get("promotion_type"));
						promItem.put(LINETYPE,"Promo");
						promItem.put("order_qty","1");
						promItem.put("net_local_amt","0.0");
						promItem.put("PROMO_CODE",(String) promoItem.get("code"));
						promItem.put("PROMO_DESC",(String) promoItem.get("description"));
						promItem.put("UOM_CODE",(String) promoItem.get("UOM_CODE"));
					}		
				}
				// The group's running net total restarts at zero for each new promo UUID.
				promoItemsAmt = 0;
			}
			// Lines whose promotion header was not found are skipped here. lastPromoUUID then does
			// not advance, so the next line of that promotion repeats the header lookup.
			if(promItem != null){
				String promoItemsDesc = (String) promItem.get(PromotionDtlModel.CONTENT_URI + "/" + "description");
				promoItemsDesc = (promoItemsDesc == null)?"":promoItemsDesc;
				
				// Only the exact text "0" counts as a zero quantity. Such lines add nothing to the
				// description or the stock check, but their net_local_amt is still summed below.
				if(!((String) item.get("order_qty")).equalsIgnoreCase("0")){
					if(lastBalanceQty.get(item.get("item_id")) == null){
						// The stock location is the division location by default, the user's
						// division location when moVanSales is "1", and the division location
						// again when moVanSalesCC is "1", so moVanSalesCC overrides moVanSales.
						String loc_id = MyApplication.DIVISION_LOCATION_ID;
						
						if(MyApplication.SYSTEM_SETTINGS.get("moVanSales") != null && MyApplication.SYSTEM_SETTINGS.get("moVanSales").equals("1")){
							loc_id = MyApplication.USER_DIVISION_LOCATION_ID;
						}
						
						if(MyApplication.SYSTEM_SETTINGS.get("moVanSalesCC") != null && MyApplication.SYSTEM_SETTINGS.get("moVanSalesCC").equals("1")){
							loc_id = MyApplication.DIVISION_LOCATION_ID;
						}
						
						// When the query returns null nothing is cached, so the same item is
						// queried again on its next line; an unparsable balance_qty is cached as
						// 0.
						HashMap<String, String> result = new SspDb(getActivity()).loadTotalBalQtyByItemIdByLocationId(getActivity(), (String)item.get("item_id"), loc_id);
						
						if(result != null){
							int qty = 0;
							try{
								qty = Integer.parseInt(result.get("balance_qty"));
							}catch(Exception e){}
							lastBalanceQty.put((String)item.get("item_id"), qty);
						}
					}
					
					// Unboxing a missing cache entry throws NullPointerException, which the catch
					// turns into a balance of 0, so an item with no balance record counts as
					// having none in stock.
					int currBalQty = 0;
					try{
						currBalQty = (Integer) lastBalanceQty.get((String)item.get("item_id"));
					}catch(Exception e){}
					
					// Required stock is order_qty times uom_rate in base units. Example: balance
					// 10, order_qty 2, uom_rate 6 gives 10 - 12 = -2, so the whole promotion row
					// is flagged short; one short line is enough.
					if(item.get("order_qty") != null && currBalQty  - (Integer.parseInt((String)item.get("order_qty")) * Integer.parseInt((String)item.get("uom_rate"))) < 0){
						promItem.put("SHORT_BALANCE", "Y");
					}
					
					// Each line adds an indented "code - description" line and an order quantity
					// line to the group's multi-line text, which getView shows under the
					// promotion.
					promoItemsDesc += "\t";
					promoItemsDesc += (String)item.get("PRODUCT_CODE");
					promoItemsDesc += " - ";
					promoItemsDesc += (String)item.get("PRODUCT_DESC");
					promoItemsDesc += "\n";
					promoItemsDesc += "\t";
					promoItemsDesc += getResources().getString(R.string.Order_Quantity);
					promoItemsDesc += " : ";
					promoItemsDesc += (String)item.get("order_qty");
					promoItemsDesc += " ";
					promoItemsDesc += (String)item.get("UOM_CODE");

					// A net amount of exactly "0.00" is shown as FOC, with no price, discount or
					// tax details; zero written any other way takes the priced branch.
					if(((String)item.get("net_amt")).equalsIgnoreCase("0.00")){
						promoItemsDesc += "\t";
						promoItemsDesc += getResources().getString(R.string.Nett_Amt);
						promoItemsDesc += " : ";
						promoItemsDesc += "FOC";
						promoItemsDesc += " ";
						promoItemsDesc += "\n\n";
					}else{
						// Discount levels 01 to 04 above zero are joined with " + ". The first
						// level replaces the text, and later levels add the separator only when
						// something comes before them. Example: rates 10, 0, 5, 0 give two values
						// joined by one " + ".
						String txtDiscPerc = "";       
						if(MyApplication.getDiscRate(item,"disc_percent_01") > 0){
							txtDiscPerc = "";
							txtDiscPerc += MyApplication.displayCurrencyDecimalPlace(MyApplication.getDiscRate(item,"disc_percent_01"));
						}
						if(MyApplication.getDiscRate(item,"disc_percent_02") > 0){
							txtDiscPerc += ((txtDiscPerc.isEmpty())?"" : " + ");
							txtDiscPerc += MyApplication.displayCurrencyDecimalPlace(MyApplication.getDiscRate(item,"disc_percent_02"));
						}
						if(MyApplication.getDiscRate(item,"disc_percent_03") > 0){
							txtDiscPerc += ((txtDiscPerc.isEmpty())?"" : " + ");
							txtDiscPerc += MyApplication.displayCurrencyDecimalPlace(MyApplication.getDiscRate(item,"disc_percent_03"));
						}
						if(MyApplication.getDiscRate(item,"disc_percent_04") > 0){
							txtDiscPerc += ((txtDiscPerc.isEmpty())?"" : " + ");
							txtDiscPerc += MyApplication.displayCurrencyDecimalPlace(MyApplication.getDiscRate(item,"disc_percent_04"));
						}
						
						promoItemsDesc += "\t";
						promoItemsDesc += getResources().getString(R.string.Unit_price);
						promoItemsDesc += " : ";
						promoItemsDesc += (String)item.get("price");
						promoItemsDesc += "\n";

						if (txtDiscPerc.isEmpty() == false) 
						{
							promoItemsDesc += "\t";
							promoItemsDesc += getResources().getString(R.string.Disc);
							promoItemsDesc += " : ";
							promoItemsDesc += txtDiscPerc;
							promoItemsDesc += "\t\t";
							promoItemsDesc += getResources().getString(R.string.Disc_Amt);
							promoItemsDesc += " : ";
							promoItemsDesc += (String)item.get("disc_amt");
							promoItemsDesc += "\n";
						}

						// Tax code, tax rate and inclusive flag are each added only when their key
						// is present.
						String sTax  = "";
						if (item.get("TAX_CODE") != null) {
							sTax += "\t";
							sTax += getResources().getString(R.string.Tax_Code);
							sTax += ": ";
							sTax += (String)item.get("TAX_CODE");
						}

						if (item.get("TAX_RATE") != null) {
							sTax += "     ";
							sTax += getResources().getString(R.string.Tax_Rate);
							sTax += ": ";
							sTax += (String)item.get("TAX_RATE");
						}

						if (item.get("TAX_INCLUSIVE") != null) {
							sTax += "     ";
							sTax += getResources().getString(R.string.Inclusive);
							sTax += ": ";
							sTax += (String)item.get("TAX_INCLUSIVE");
						}

						// The tax details are only shown together with a tax amount
						if (item.get("tax_amt") != null) {
							sTax += "\n\t";
							sTax += getResources().getString(R.string.Tax_Amt);
							sTax += ": ";
							sTax += (String)item.get("tax_amt");
							promoItemsDesc += sTax;
						}

						promoItemsDesc += "\n\t";
						promoItemsDesc += getResources().getString(R.string.Nett_Amt);
						promoItemsDesc += " : ";
						promoItemsDesc += (String)item.get("net_amt");
						promoItemsDesc += "\n\n";
					}
					
					// Writes the longer text back to the row so the next line of the same group
					// adds to it.
					promItem.put(PromotionDtlModel.CONTENT_URI + "/" + "description", promoItemsDesc);
				}
				// Sums net_local_amt over every line in the group, zero-quantity lines included,
				// and stores the rounded running total after each line. Example: lines of 12.50
				// and 7.25 leave the row showing 19.75.
				promoItemsAmt += Double.valueOf((String)item.get("net_local_amt")); 
				promItem.put("net_local_amt",String.valueOf(MyApplication.roundToDisplayDecimalPlace(promoItemsAmt)));
				// Advanced only while a header is matched.
				lastPromoUUID = promoUUID;
			}
		}
		
		//Start CallCard Items
		for(int i = 0; i < MyApplication.CALLCARD_DETAIL_LIST.size();i++ ) {
			// Each call card detail item can give an Order row and a FOC row in this loop, and a
			// Balance row in the next loop.
			HashMap<String, Object>  item = (HashMap<String, Object>) (Map) MyApplication.CALLCARD_DETAIL_LIST.get(i);
			// UOMs are checked in index order from 1 to MAX_UOM, and the break stops at the first
			// UOM with an order quantity. An item ordered in several UOMs therefore gets a single
			// Order row, and getView lists every ordered UOM in that row.
			for (int j = 1; j <= MyApplication.MAX_UOM; j++) {		
			    if(item.get(ItemModel.CONTENT_URI + "/"+ "_uom_index_"+ j) != null){
				    String sUOM = (String) item.get(ItemModel.CONTENT_URI + "/"+ "_uom_index_"+ j);
					
				    if(item.get(CallCardDtlModel.CONTENT_URI + "/"+ "_order_qty_"+ sUOM) != null){
				    	// A shallow clone per row keeps the marker keys added below off the shared
				    	// item and off that item's other rows.
				    	final HashMap<String, Object> DtlItem = (HashMap<String, Object>) item.clone();
				    	
				    	// The cache key joins item id, batch, serial and expiry with "_"; an
				    	// absent value is written as "null". Example: item 7 with batch B1, no
				    	// serial and expiry E gives "7_B1_null_E".
				    	String itemID = "";
				    	itemID += (String)item.get(ItemModel.CONTENT_URI + "/"+ "id");
				    	itemID += "_";
				    	itemID += (String)item.get(InventoryModel.CONTENT_URI + "/"+ "batch_no");
				    	itemID += "_";
				    	itemID += (String)item.get(InventoryModel.CONTENT_URI + "/"+ "serial_no");
				    	itemID += "_";
				    	itemID += (String)item.get(InventoryModel.CONTENT_URI + "/"+ "expiry_date");
				    	
				    	if(lastBalanceQty.get(itemID) == null){
							// The balance is queried by item id and inventory id, and it is cached
							// under the joined key so the item's FOC row reuses it.
							HashMap<String, String> result = new SspDb(CallCardProductListViewV2.this.getActivity()).loadTotalBalQtyByItemIdByInventoryId(CallCardProductListViewV2.this.getActivity(), (String)item.get(ItemModel.CONTENT_URI + "/"+ "id"), (String)item.get(InventoryModel.CONTENT_URI + "/"+ "id"));
							if(result != null){
								int eBalQty = 0;
								try{
									eBalQty = Integer.parseInt(result.get("balance_qty"));
								}catch(Exception e){}
								lastBalanceQty.put(itemID, eBalQty);
							}
						}
				    	
					    int currBalQty = 0;
					    try{
						   currBalQty = (Integer) lastBalanceQty.get(itemID);
					    }catch(Exception e){}
						
						// Only the first ordered UOM is tested: its quantity times its _uom_rate_
						// must not exceed the cached balance, or the row is flagged short.
						if(item.get(CallCardDtlModel.CONTENT_URI + "/"+ "_order_qty_"+ sUOM) != null && currBalQty - (Integer.parseInt((String) item.get(CallCardDtlModel.CONTENT_URI + "/"+ "_order_qty_"+ sUOM)) * Integer.parseInt((String) item.get(ItemModel.CONTENT_URI + "/"+ "_uom_rate_"+ sUOM))) < 0){
							DtlItem.put("SHORT_BALANCE", "Y");						
						}
							
						// The "Order" marker selects the order branch in getView. The item's code
						// and description are copied to the plain "code" and "description" keys,
						// so every row carries the same two keys as the promotion rows.
						DtlItem.put("Order", "Order");
						DtlItem.put("code",  (String) DtlItem.get(ItemModel.CONTENT_URI +"/"+"code"));
						DtlItem.put("description",  (String) DtlItem.get(ItemModel.CONTENT_URI +"/"+"description"));
						previewList.add(DtlItem);	
						break;
				    }
			    }
			}
		
			// A non-empty free quantity gives a separate FOC row, even when the item has no
			// ordered quantity. It uses the same cache key as the Order row, so both rows are
			// checked against one fetched balance.
			String fqty = (String) item.get(CallCardDtlModel.CONTENT_URI + "/"+ "_foc_qty");
			if(fqty != null && !fqty.equals("")){
				final HashMap<String, Object> DtlItem = (HashMap<String, Object>) item.clone();
				
				String itemID = "";
				itemID += (String)item.get(ItemModel.CONTENT_URI + "/"+ "id");
				itemID += "_";
				itemID += (String)item.get(InventoryModel.CONTENT_URI + "/"+ "batch_no");
				itemID += "_";
				itemID += (String)item.get(InventoryModel.CONTENT_URI + "/"+ "serial_no");
				itemID += "_";
				itemID += (String)item.get(InventoryModel.CONTENT_URI + "/"+ "expiry_date");
				
				if(lastBalanceQty.get(itemID) == null){
					HashMap<String, String> result = new SspDb(CallCardProductListViewV2.this.getActivity()).loadTotalBalQtyByItemIdByInventoryId(CallCardProductListViewV2.this.getActivity(), (String)item.get(ItemModel.CONTENT_URI + "/"+ "id"), (String)item.get(InventoryModel.CONTENT_URI + "/"+ "id"));
					if(result != null){
						int eBalQty = 0;
						try{
							eBalQty = Integer.parseInt(result.get("balance_qty"));
						}catch(Exception e){}
						lastBalanceQty.put(itemID, eBalQty);
					}
				}
				
			    int currBalQty = 0;
			    try{
			    	currBalQty = (Integer) lastBalanceQty.get(itemID);
			    }catch(Exception e){}
					
				// The free quantity times _foc_uom_rate is compared with the balance on its own,
				// without counting the ordered quantity.
				if(item.get(CallCardDtlModel.CONTENT_URI + "/"+ "_foc_qty") != null && currBalQty - (Integer.parseInt((String) item.get(CallCardDtlModel.CONTENT_URI + "/"+ "_foc_qty")) * Integer.parseInt((String) item.get(CallCardDtlModel.CONTENT_URI + "/"+ "_foc_uom_rate"))) < 0){
					DtlItem.put("SHORT_BALANCE", "Y");						
				}
				DtlItem.put("FOC", "FOC");
				DtlItem.put("code", (String) DtlItem.get(ItemModel.CONTENT_URI + "/"+ "code"));
				DtlItem.put("description", (String) DtlItem.get(ItemModel.CONTENT_URI + "/"+ "description"));
				previewList.add(DtlItem);
			}
		}
		
		// A second pass over the same items adds one Balance row per item that has a balance or
		// shelf count in any UOM; the break after the first such UOM keeps it to one row.
		for (int i = 0; i < MyApplication.CALLCARD_DETAIL_LIST.size(); i++) {
			HashMap<String, Object> item = (HashMap<String, Object>) (Map) MyApplication.CALLCARD_DETAIL_LIST.get(i);
			for (int j = 1; j <= MyApplication.MAX_UOM; j++) {
				if (item.get(ItemModel.CONTENT_URI + "/" + "_uom_index_" + j) != null) {
					String sUOM = (String) item.get(ItemModel.CONTENT_URI + "/" + "_uom_index_" + j);
					if (item.get(CallCardDtlModel.CONTENT_URI + "/" + "_balance_qty_" + sUOM) != null 	|| item.get(CallCardDtlModel.CONTENT_URI + "/" + "_shelf_qty_"+ sUOM) != null) {
						
						final HashMap<String, Object> DtlItem = (HashMap<String, Object>) item.clone();
				
						DtlItem.put("Balance", "Balance");
						DtlItem.put("code", (String) DtlItem.get(ItemModel.CONTENT_URI +"/"+"code"));
						DtlItem.put("description", (String) DtlItem.get(ItemModel.CONTENT_URI +"/"+"description"));
						previewList.add(DtlItem);
						break;
					}
				}
			}
		}
		
		// Service lines come from the sales detail list. Only those whose order_qty parses to a
		// positive integer are shown; an unparsable value leaves qty at -1, so the line is
		// skipped.
		for(int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); i++ ) {
			HashMap<String, Object>  item = (HashMap<String, Object>) (Map) MyApplication.SALES_DETAIL_LIST.get(i);

			if(item.get(CallCardDtlModel.CONTENT_URI + "/"+ "_is_service_item") != null){
				final HashMap<String, Object> DtlItem = (HashMap<String, Object>) item.clone();
				
				int qty = -1;
				
				try{
					qty = Integer.parseInt((String)DtlItem.get("order_qty"));	
				}catch(Exception e){}
				
				if(qty > 0){
					DtlItem.put("SERVICE", "SERVICE");
					DtlItem.put("code",  (String) DtlItem.get(ItemModel.CONTENT_URI +"/"+"code"));
					DtlItem.put("description",  (String) DtlItem.get(ItemModel.CONTENT_URI +"/"+"description"));
					previewList.add(DtlItem);	
				}
			}
		}
		//End CallCard Items
		
		//Start Sorting List
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
		SharedPreferences.Editor edit = pref.edit();
		
		// Code is the default order. When no ItemSort preference exists it is also written back,
		// so later reads find it; commit runs even when nothing changed.
		SortType sType = SortType.Code;
		
		String i = pref.getString("ItemSort", null);
		if(i != null){
			// valueOf needs the stored text to match a SortType constant name exactly.
			sType = SortType.valueOf(i);
		}else{
			edit.putString("ItemSort", SortType.Code.toString());
		}		
		edit.commit();
		
		// The comparator is created by class name. For a SortType other than Code or Description,
		// c stays empty, Class.forName throws ClassNotFoundException, and the catch leaves the
		// list in build order.
		String c = "";
		if(sType == SortType.Code){
			c = "com.ixronex.ssp.comparer.ProductListByCodeComparer";
		}else if(sType == SortType.Description){
			c = "com.ixronex.ssp.comparer.ProductListByDescComparer";
		}
		
		
	    try {
			Collections.sort(previewList, (Comparator<Object>)Class.forName(c).newInstance());
		} catch (java.lang.InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	    //End Sort List
	    

		Thread thd = new Thread() {
			@Override
			public void run() {
			    CallCardProductListViewV2.this.callCardProListAdapter = new CallCardProdListAdapter(CallCardProductListViewV2.this.getActivity(), previewList);
				CallCardProductListViewV2.this.setListAdapter(CallCardProductListViewV2.this.callCardProListAdapter);
			}
		};
		// When the fragment has no activity, the adapter is not installed and the rows just built
		// are dropped.
		Activity activity = getActivity();
		if (activity != null)
			activity.runOnUiThread(thd);
	}
	
	//-----------------------------------
	private class CallCardProdListAdapter extends BaseAdapter {

		/**
		 * Reassigned on every getView call and used only within that call; the click listener
		 * reads holders from row tags, not from this field.
		 */
		ViewHolder holder;
		/**
		 * Both references are set to the same Vector in the constructor and in setNewSource.
		 */
		Vector<?> mDataList = null;
		Vector<?> mOriDataList = null;
		Context ctx = null;
		
		private final Object mLock = new Object();

		// -----------------------------------
		public CallCardProdListAdapter(Context c, Vector<?> pdl) {
			// Keeps the caller's Vector itself, not a copy, so the rows are the clones loadData
			// built.
			this.mDataList = pdl;
			this.mOriDataList = pdl;
			this.ctx = c;
		}
		
		/**
		 * Replaces both references but does not notify the list; notifyDataSetChanged has to
		 * follow for the rows to redraw.
		 */
		public void setNewSource(Vector<?> vr){
			this.mDataList = vr;
			this.mOriDataList = vr;
		}
		// -----------------------------------
		public int getCount() {
			return this.mDataList.size();
		}

		// -----------------------------------
		public Object getItem(int position) {
			// Returns the position rather than the row map; getView reads row data straight from
			// mDataList.
			return position;
		}

		// -----------------------------------
		public long getItemId(int position) {
			return position;
		}

		// -----------------------------------
		public View getView(int position, View convertView, ViewGroup parent) {
			View vi = convertView;
			
			// A new row inflates the layout once and caches its views in a ViewHolder tag;
			// recycled rows reuse that holder.
			if (convertView == null) {
			    vi = getActivity().getLayoutInflater().inflate(R.layout.callcard_preview_row_subview_v2, parent, false);
			    holder = new ViewHolder();
				holder.txtItemCode = (TextView) vi.findViewById(R.id.txtItemCode);
				holder.txtItemDesc = (TextView) vi.findViewById(R.id.txtItemDesc);
				holder.txtItemDesc1 = (TextView) vi.findViewById(R.id.txtItemDesc1);
				holder.txtItemDesc2 = (TextView) vi.findViewById(R.id.txtItemDesc2);
				holder.txtItemDimension = (TextView) vi.findViewById(R.id.txtItemDimension);
				holder.txtPromoItemsDesc = (TextView) vi.findViewById(R.id.txtPromoItemsDesc);
				holder.txtUnitPrice = (TextView) vi.findViewById(R.id.txtUnitPrice);
				holder.txtBalanceQuantity = (TextView) vi.findViewById(R.id.txtBalanceQuantity);
				holder.txtShelfQuantity = (TextView) vi.findViewById(R.id.txtShelfQuantity);
				holder.txtOrderQuantity = (TextView) vi.findViewById(R.id.txtOrderQuantity);
				holder.txtNettAmount = (TextView) vi.findViewById(R.id.txtNettAmount);
				
				holder.txtOrderQuantityCase = (TextView) vi.findViewById(R.id.txtOrderQuantityCase);
				holder.txtDisc= (TextView) vi.findViewById(R.id.txtDisc);
				holder.txtDiscAmt= (TextView) vi.findViewById(R.id.txtDiscAmt);
				holder.txtTaxableAmt= (TextView) vi.findViewById(R.id.txtTaxableAmt);
								
				holder.txtTax = (TextView)vi.findViewById(R.id.txtTax);
				holder.txtTaxAmt = (TextView)vi.findViewById(R.id.txtTaxAmt);
				holder.imgPreview = (ImageView)vi.findViewById(R.id.imgPreview);
				
				vi.setTag(holder);
			}else{
			    holder = (ViewHolder) vi.getTag();
			}
			
		    HashMap<String, Object> item = (HashMap<String, Object>) mDataList.get(position);
			
			// Every optional field is hidden first, because a recycled row may still show fields
			// from a different kind of row; each branch below reveals only the fields it fills.
			holder.txtItemDesc1.setVisibility(View.GONE);
			holder.txtItemDesc2.setVisibility(View.GONE);
			holder.txtItemDimension.setVisibility(View.GONE);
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
			holder.txtTaxableAmt.setVisibility(View.GONE);
			holder.imgPreview.setVisibility(View.VISIBLE);

			// The adapter's context must implement CallCardInterface, which supplies the theme
			// used to choose between the light icons and the white ones.
			CallCardInterface ctxCalCard = (CallCardInterface)ctx ;
			// Set for every row, while the promotion and item-code fields are set only for their
			// own kinds. A recycled holder keeps stale values of the other kind, but the click
			// listener reads only the fields that match lineType.
			holder.setUUID((String)item.get("UUID"));
			// Promotion rows carry LineType. Ordered, free and balance rows do not, and start as
			// "N", or as "F" when foc_flag is "1".
			if(item.get(LINETYPE) != null){
				holder.lineType = "P";
				// Promotion type "d" in any case gets the npd icon; every other type gets the
				// promo icon.
				if(!((String)item.get("promotion_type")).equalsIgnoreCase("d")){
					if(ctxCalCard.getThemeType() == ThemeType.Light)
						holder.imgPreview.setImageResource(R.drawable.promo_26);
					else
						holder.imgPreview.setImageResource(R.drawable.promo_white_26);
				}else if(((String)item.get("promotion_type")).equalsIgnoreCase("d")){
					if(ctxCalCard.getThemeType() == ThemeType.Light)
						holder.imgPreview.setImageResource(R.drawable.npd_26);
					else
						holder.imgPreview.setImageResource(R.drawable.npd_white_26);
				}
				
				// The out-of-stock icon replaces the theme icon only when the row is flagged short
				// and moVanSales is "1".
				if(item.get("SHORT_BALANCE") != null && ((String)item.get("SHORT_BALANCE")).equals("Y") && MyApplication.SYSTEM_SETTINGS.get("moVanSales") != null && MyApplication.SYSTEM_SETTINGS.get("moVanSales").equals("1")){
					holder.imgPreview.setImageResource(R.drawable.out_of_stock_48);
				}
				
				holder.setPromoUUID((String)item.get("promo_uuid"));
				holder.setPromoType((String)item.get("promotion_type"));
				holder.setPromoHeaderID((String)item.get("promotion_hdr_id"));

				
				holder.txtNettAmount.setVisibility(View.VISIBLE);
				
				// The number shown is position + 1, counted after sorting.
				holder.txtItemCode.setText(String.valueOf(position + 1) + ") " + (String) item.get("PROMO_CODE"));
				holder.txtItemDesc.setText((String) item.get("PROMO_DESC"));
				
				String prod_desc1 = (String)item.get("description_01");
				String prod_desc2 = (String)item.get("description_02");
				
				prod_desc1 = (prod_desc1 == null || prod_desc1.isEmpty())?"" : prod_desc1;
				// description_01 and description_02 are joined with " - " only when both are
				// non-empty. Example: "A" and "B" give "A - B", while "" and "B" give "B".
				prod_desc1 += ((prod_desc2 == null || prod_desc2.isEmpty())?"" : ((prod_desc1.isEmpty())?prod_desc2 :  " - " + prod_desc2));
				
				if(!prod_desc1.isEmpty()){
					holder.txtItemDesc2.setVisibility(View.VISIBLE);
					holder.txtItemDesc2.setText(prod_desc1);
				}else{
					holder.txtItemDesc2.setVisibility(View.GONE);
				}
				holder.txtPromoItemsDesc.setVisibility(View.VISIBLE);
				holder.txtPromoItemsDesc.setText((CharSequence)item.get(PromotionDtlModel.CONTENT_URI + "/" + "description"));
				
				// A missing or unparsable net_local_amt shows as 0. Promotion rows use the
				// selected currency symbol, while the other rows use the call card header's
				// symbol.
				double amt = 0;
				try{
					amt = Double.parseDouble((String)item.get("net_local_amt"));
				}catch(Exception e){}
				holder.txtNettAmount.setText(this.ctx.getString(R.string.Nett_Amt) + " : " + MyApplication.SELECTED_CURRENCY_SYMBOL + " " + MyApplication.displayCurrencyDecimalPlace(amt));
			}else{			
				if(ctxCalCard.getThemeType() == ThemeType.Light)
					holder.imgPreview.setImageResource(R.drawable.order_26);
				else
					holder.imgPreview.setImageResource(R.drawable.order_white_26);
				
				holder.setItemCode((String)item.get(ItemModel.CONTENT_URI + "/"+ "code"));
				holder.txtItemCode.setText(String.valueOf(position + 1) + ") " + (String)item.get(ItemModel.CONTENT_URI + "/"+ "code"));
				holder.txtItemDesc.setText((CharSequence)item.get(ItemModel.CONTENT_URI + "/"+ "description"));
				
				String prod_desc1 = (String)item.get(ItemModel.CONTENT_URI + "/"+ "description1");
				if(prod_desc1 != null && !prod_desc1.isEmpty()){
					holder.txtItemDesc1.setVisibility(View.VISIBLE);
					holder.txtItemDesc1.setText(prod_desc1);
				}else{
					holder.txtItemDesc1.setVisibility(View.GONE);
				}
								
				String prod_desc2 = (String)item.get(ItemModel.CONTENT_URI + "/"+ "description2");
				if(prod_desc2 != null && !prod_desc2.isEmpty()){
					holder.txtItemDesc2.setVisibility(View.VISIBLE);
					holder.txtItemDesc2.setText(prod_desc2);
				}else{
					holder.txtItemDesc2.setVisibility(View.GONE);
				}
				
				String prod_dimen = (String)item.get(ItemModel.CONTENT_URI + "/"+ "dimension");
				if(prod_dimen != null && !prod_dimen.isEmpty()){
					holder.txtItemDimension.setVisibility(View.VISIBLE);
					holder.txtItemDimension.setText(prod_dimen);
				}else{
					holder.txtItemDimension.setVisibility(View.GONE);
				}
				// lineType is set after the item code, so the click listener sees "F" for items
				// whose foc_flag is "1" and "N" otherwise.
				holder.lineType = "N";	
				if(item.get("foc_flag") != null && ((String)item.get("foc_flag")).toString().equalsIgnoreCase("1")){
					holder.lineType = "F";					
				}
			}
		
			// Marker keys are tested in the order Balance, Order, FOC, SERVICE. Each row that
			// loadData builds outside the promotion loop gets exactly one of them.
			if(item.get("Balance") != null){
				// != compares references. It matches here because lineType is only ever assigned
				// string literals, which Java interns.
				if(holder.lineType != "P"){
					if(ctxCalCard.getThemeType() == ThemeType.Light)
						holder.imgPreview.setImageResource(R.drawable.package_26);
					else
						holder.imgPreview.setImageResource(R.drawable.package_white_26);
				}
				
				
				holder.txtBalanceQuantity.setVisibility(View.VISIBLE);
				holder.txtShelfQuantity.setVisibility(View.VISIBLE);
				
				// Lists each UOM's balance and shelf count as " qty uomcode" pieces; an item with
				// none in either list shows N/A.
				String qtyString = "";
				String shelfQtyString = "";
				for (int j = 1; j <= MyApplication.MAX_UOM; j++) {		
				    if(item.get(ItemModel.CONTENT_URI + "/"+ "_uom_index_"+ j) != null){
						String sUOM = (String) item.get(ItemModel.CONTENT_URI + "/"+ "_uom_index_"+ j);
	
						if(item.get(CallCardDtlModel.CONTENT_URI + "/"+ "_balance_qty_"+ sUOM) != null){
							qtyString += " ";
							qtyString += (String) item.get(CallCardDtlModel.CONTENT_URI + "/"+ "_balance_qty_"+ sUOM);
							qtyString += " ";
							qtyString += (String) item.get(ItemModel.CONTENT_URI + "/"+ "_uom_code_"+ sUOM);
						}
						
						if(item.get(CallCardDtlModel.CONTENT_URI + "/"+ "_shelf_qty_"+ sUOM) != null){
							shelfQtyString += " ";
							shelfQtyString += (String) item.get(CallCardDtlModel.CONTENT_URI + "/"+ "_shelf_qty_"+ sUOM);
							shelfQtyString += " ";
							shelfQtyString += (String) item.get(ItemModel.CONTENT_URI + "/"+ "_uom_code_"+ sUOM);
						}
				    }
				}
				if(qtyString.equals(""))
					qtyString = "N/A";
				holder.txtBalanceQuantity.setText(this.ctx.getString(R.string.balance_qty) + " : " + qtyString);
				
				if (shelfQtyString.equals(""))
					shelfQtyString = "N/A";
				holder.txtShelfQuantity.setText(this.ctx.getString(R.string.Shelf_Quantity) + " : " + shelfQtyString);
			}else if (item.get("Order") != null) {
								
				if(holder.lineType != "P"){
					if(ctxCalCard.getThemeType() == ThemeType.Light)
						holder.imgPreview.setImageResource(R.drawable.order_26);
					else
						holder.imgPreview.setImageResource(R.drawable.order_white_26);
				}
				
				if(item.get("SHORT_BALANCE") != null && ((String)item.get("SHORT_BALANCE")).equals("Y") && MyApplication.SYSTEM_SETTINGS.get("moVanSales") != null && MyApplication.SYSTEM_SETTINGS.get("moVanSales").equals("1")){
					holder.imgPreview.setImageResource(R.drawable.out_of_stock_48);
				}
				
				// The tax line is shown only when the inclusive key exists. The flag then maps
				// null or "0" to "N" and anything else to "Y".
				String inclusive = (String) item.get(ItemModel.CONTENT_URI+"/"+"_tax_inclusive");
				
				if(inclusive == null){
					holder.txtTax.setVisibility(View.GONE);
				}else{
					holder.txtTax.setVisibility(View.VISIBLE);
				}
				
				inclusive = (inclusive == null || inclusive.equals("0"))? "N" : "Y";
				
				
				String TAX_CODE = this.ctx.getString(R.string.Tax_Code) + ": "+(String) item.get(ItemModel.CONTENT_URI+"/"+"_tax_code");
				TAX_CODE += "     "+this.ctx.getString(R.string.Tax_Rate)+ ": " + (String) item.get(ItemModel.CONTENT_URI+"/"+"_tax_rate");
				TAX_CODE += "     "+this.ctx.getString(R.string.Inclusive)+ ": " + inclusive;
									
				holder.txtTax.setText(TAX_CODE);
				
				// subTotal sums rounded price times quantity per ordered UOM, and totalDisc sums
				// that UOM's line and transaction discounts.
				double priceAmt = 0;
				String qtyString = "";

				double totalDisc = 0;
				double subTotal = 0;

				// Each ordered UOM adds " qty code x price" to qtyString, with " / " between UOMs.
				for (int i = 1; i <= MyApplication.MAX_UOM; i++) {
					if(item.get(ItemModel.CONTENT_URI + "/"+ "_uom_index_"+ i) != null){
						String sUOM = (String) item.get(ItemModel.CONTENT_URI + "/"+ "_uom_index_"+ i);
						
						if (item.get(CallCardDtlModel.CONTENT_URI + "/"	+ "_order_qty_"+ sUOM) != null) {	
							
							if(!qtyString.equals("")){
								qtyString += " / ";
							}
							
							qtyString += " ";
							qtyString += (String) item.get(CallCardDtlModel.CONTENT_URI + "/"	+ "_order_qty_"+ sUOM);
							qtyString += " ";
							qtyString += (String) item.get(ItemModel.CONTENT_URI + "/"	+ "_uom_code_"+ sUOM);
							qtyString += " x ";
							qtyString += MyApplication.displayCurrencyDecimalPlace(Double.parseDouble((String) item.get(ItemModel.CONTENT_URI + "/"+ "_unit_price_"+ sUOM)));
							
							double rSubTot = Double.parseDouble((String) item.get(ItemModel.CONTENT_URI + "/"+ "_unit_price_"+ sUOM)) * Integer.parseInt((String) item.get(CallCardDtlModel.CONTENT_URI + "/"+ "_order_qty_"+ sUOM));				
							rSubTot = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(rSubTot));
							subTotal += rSubTot;			
								
							double rLineDisc = 0;
							//Line Disc		 
							for (int x = 1; x <= MyApplication.MAX_DISC_LEVEL; x++) {
								double originalRate = rSubTot;
								rLineDisc += (originalRate - rLineDisc) * (MyApplication.getDiscRate(item, CallCardDtlModel.CONTENT_URI + "/"	+ "disc_percent_0" + x) / 100);
							}
							rLineDisc = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(rLineDisc));
								
							rSubTot -= rLineDisc;

							//Transaction Disc
							double rTransDisc = 0;
							// Header discounts compound the same way on the amount left after line
							// discounts. Example: 85.50 with a single header level of 10 gives
							// 8.55.
							for (int x = 1; x <= MyApplication.MAX_DISC_LEVEL; x++) {
								double originalRate = rSubTot;
								rTransDisc += (originalRate - rTransDisc) * (MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER, CallCardHdrModel.CONTENT_URI + "/"	+ "disc_percent_0" + x) / 100);
							}
								
							rTransDisc = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(rTransDisc));
									
							totalDisc += rLineDisc + rTransDisc;						
						}	
					}
				}
				totalDisc = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(totalDisc));
				// The taxable amount is the undiscounted subtotal minus all rounded discounts;
				// continuing the example, 100.00 - 14.50 - 8.55 = 76.95.
				priceAmt =  subTotal - totalDisc;
				
		     	holder.txtTaxableAmt.setVisibility(View.VISIBLE);
				holder.txtTaxableAmt.setText(this.ctx.getString(R.string.taxable_amt) + " : "
						+ MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/" +"symbol")
						+ " " + MyApplication.displayCurrencyDecimalPlace(priceAmt));
				
				//Tax 
				double tax_amt = 0;
				// Exclusive tax is added on top: 100.00 at rate 6 gives tax 6.00 and a nett of
				// 106.00. Inclusive tax is taken out of priceAmt with rate / (rate + 100): 106.00
				// at rate 6 gives 6.00, and the nett stays 106.00.
				if(inclusive.equals("N")){
					
					double tRate = (MyApplication.getTaxRate(item,ItemModel.CONTENT_URI+"/"+"_tax_rate")/ 100) * priceAmt;
					tax_amt = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(tRate));
					double amt = priceAmt + tax_amt;
					
					holder.txtNettAmount.setText(this.ctx.getString(R.string.Nett_Amt) + " : "
							+ MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/" +"symbol")
							+ " " + MyApplication.displayCurrencyDecimalPlace(amt));
				}else{
					double taxPerc = (MyApplication.getTaxRate(item,ItemModel.CONTENT_URI+"/"+"_tax_rate")) / (MyApplication.getTaxRate(item,ItemModel.CONTENT_URI+"/"+"_tax_rate") + 100);
					tax_amt = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(taxPerc * priceAmt));
					
					holder.txtNettAmount.setText(this.ctx.getString(R.string.Nett_Amt) + " : "
							+   MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/" +"symbol")
							+ " " + MyApplication.displayCurrencyDecimalPlace(priceAmt));
				}
				
				// The tax amount is shown only when it is above zero.
				if(tax_amt > 0){
					holder.txtTaxAmt.setVisibility(View.VISIBLE);
					holder.txtTaxAmt.setText(this.ctx.getString(R.string.Tax_Amt) + ": "
							+ MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/" +"symbol")
							+ " " + MyApplication.displayCurrencyDecimalPlace(tax_amt));
				}
				
				if(totalDisc > 0){
					holder.txtDiscAmt.setVisibility(View.VISIBLE);
					holder.txtDiscAmt.setText(this.ctx.getString(R.string.small_disc_amt) + " : "
							+ MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/" +"symbol")
							+ " " + MyApplication.displayCurrencyDecimalPlace(totalDisc));
				}else{
					holder.txtDiscAmt.setVisibility(View.GONE);
				}
				
				if (qtyString.equals("") == false) {
					holder.txtOrderQuantity.setText(this.ctx.getString(R.string.Order_Quantity)	+ " : " + qtyString);
				}else{
					holder.txtOrderQuantity.setVisibility(View.GONE);
				}
				
				holder.txtOrderQuantity.setVisibility(View.VISIBLE);
				holder.txtNettAmount.setVisibility(View.VISIBLE);
				
				//Disc
				String txtDiscPerc = "";
				if(MyApplication.getDiscRate(item,CallCardDtlModel.CONTENT_URI + "/"+ "disc_percent_01") > 0){
					txtDiscPerc = "";
					txtDiscPerc += MyApplication.displayCurrencyDecimalPlace(MyApplication.getDiscRate(item,CallCardDtlModel.CONTENT_URI + "/"+ "disc_percent_01"));
				}
				if(MyApplication.getDiscRate(item,CallCardDtlModel.CONTENT_URI + "/"+ "disc_percent_02") > 0){
					txtDiscPerc += ((txtDiscPerc.isEmpty())?"" : " + ");
					txtDiscPerc += MyApplication.displayCurrencyDecimalPlace(MyApplication.getDiscRate(item,CallCardDtlModel.CONTENT_URI + "/"+ "disc_percent_02"));
				}
				if(MyApplication.getDiscRate(item,CallCardDtlModel.CONTENT_URI + "/"+ "disc_percent_03") > 0){
					txtDiscPerc += ((txtDiscPerc.isEmpty())?"" : " + ");
					txtDiscPerc += MyApplication.displayCurrencyDecimalPlace(MyApplication.getDiscRate(item,CallCardDtlModel.CONTENT_URI + "/"+ "disc_percent_03"));
				}
				if(MyApplication.getDiscRate(item,CallCardDtlModel.CONTENT_URI + "/"+ "disc_percent_04") > 0){
					txtDiscPerc += ((txtDiscPerc.isEmpty())?"" : " + ");
					txtDiscPerc += MyApplication.displayCurrencyDecimalPlace(MyApplication.getDiscRate(item,CallCardDtlModel.CONTENT_URI + "/"+ "disc_percent_04"));
				}
								
				if(MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER,CallCardHdrModel.CONTENT_URI+"/"+"disc_percent_01") > 0){
					txtDiscPerc += ((txtDiscPerc.isEmpty())?"" : " + ");
					txtDiscPerc += MyApplication.displayCurrencyDecimalPlace(MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER,CallCardHdrModel.CONTENT_URI+"/"+"disc_percent_01"));
				}
				if(MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER,CallCardHdrModel.CONTENT_URI+"/"+"disc_percent_02") > 0){
					txtDiscPerc += ((txtDiscPerc.isEmpty())?"" : " + ");
					txtDiscPerc += MyApplication.displayCurrencyDecimalPlace(MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER,CallCardHdrModel.CONTENT_URI+"/"+"disc_percent_02"));
				}
				if(MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER,CallCardHdrModel.CONTENT_URI+"/"+"disc_percent_03") > 0){
					txtDiscPerc += ((txtDiscPerc.isEmpty())?"" : " + ");
					txtDiscPerc += MyApplication.displayCurrencyDecimalPlace(MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER,CallCardHdrModel.CONTENT_URI+"/"+"disc_percent_03"));
				}
				if(MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER,CallCardHdrModel.CONTENT_URI+"/"+"disc_percent_04") > 0){
					txtDiscPerc += ((txtDiscPerc.isEmpty())?"" : " + ");
					txtDiscPerc += MyApplication.displayCurrencyDecimalPlace(MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER,CallCardHdrModel.CONTENT_URI+"/"+"disc_percent_04"));
				}
				
				
				if(txtDiscPerc.isEmpty() == false){
					holder.txtDisc.setVisibility(View.VISIBLE);
					holder.txtDisc.setText(this.ctx.getString(R.string.small_disc_percent) + " : " + txtDiscPerc);							
					
				}
			}else if(item.get("FOC") != null){
				// Only a non-empty free quantity fills the row, which is then treated as free
				// ("F") by the click listener.
				if(item.get(CallCardDtlModel.CONTENT_URI + "/"	+ "_foc_qty") != null && !((String)item.get(CallCardDtlModel.CONTENT_URI + "/"	+ "_foc_qty")).equals("")  ){
					holder.lineType = "F";
					
					if(ctxCalCard.getThemeType() == ThemeType.Light)
						holder.imgPreview.setImageResource(R.drawable.free_26);
					else
						holder.imgPreview.setImageResource(R.drawable.free_white_26);
					
					if(item.get("SHORT_BALANCE") != null && ((String)item.get("SHORT_BALANCE")).equals("Y") && MyApplication.SYSTEM_SETTINGS.get("moVanSales") != null && MyApplication.SYSTEM_SETTINGS.get("moVanSales").equals("1")){
						holder.imgPreview.setImageResource(R.drawable.out_of_stock_48);
					}
					
					// The free quantity reads " qty uom", using the free UOM stored on the item.
					String qtyString = "";
					qtyString += " ";
					qtyString += (String) item.get(CallCardDtlModel.CONTENT_URI + "/"	+ "_foc_qty");					
					qtyString += " ";
					qtyString += (String) item.get(CallCardDtlModel.CONTENT_URI + "/"	+ "_foc_uom");	
						
					holder.txtOrderQuantity.setVisibility(View.VISIBLE);
					if (qtyString.equals("") == false) {
						holder.txtOrderQuantity.setText(this.ctx.getString(R.string.FOC)
								+ " : " + qtyString);
					}else{
						holder.txtOrderQuantity.setVisibility(View.GONE);
					}						
				}
			}else if(item.get("SERVICE") != null){
				// Service rows have no icon and take tax details from the sales line's own TAX_*
				// keys, not from the item keys the order branch uses.
				holder.lineType = "S";
				holder.imgPreview.setVisibility(View.GONE);
				
				String inclusive = (String) item.get("TAX_INCLUSIVE");
				
				if(inclusive == null){
					holder.txtTax.setVisibility(View.GONE);
				}else{
					holder.txtTax.setVisibility(View.VISIBLE);
				}
				
				inclusive = (inclusive == null || inclusive.equals("0"))? "N" : "Y";
				
				
				String TAX_CODE = this.ctx.getString(R.string.Tax_Code) + ": "+(String) item.get("TAX_CODE");
				TAX_CODE += "     "+this.ctx.getString(R.string.Tax_Rate)+ ": " + (String) item.get("TAX_RATE");
				TAX_CODE += "     "+this.ctx.getString(R.string.Inclusive)+ ": " + inclusive;
									
				holder.txtTax.setText(TAX_CODE);
				
				// Starts from the line's order_amt, rounded, instead of price times quantity. It
				// then applies the same compounding line and header discounts as the order branch,
				// and rounds the net after both.
				double order_amt = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(Double.parseDouble((String) item.get("order_amt"))));

				double totalDisc = 0;
				//Line Disc		
				double LineDisc = 0;
				 
				for (int x = 1; x <= MyApplication.MAX_DISC_LEVEL; x++) {
					double originalRate = order_amt;
					LineDisc += (originalRate - LineDisc) * (MyApplication.getDiscRate(item, CallCardDtlModel.CONTENT_URI + "/"	+ "disc_percent_0" + x) / 100);
				}
				LineDisc = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(LineDisc));
				
				order_amt -= LineDisc;
				
				//Trnx Disc
				double TrnxDisc = 0;
				
				for (int x = 1; x <= MyApplication.MAX_DISC_LEVEL; x++) {
					double originalRate = order_amt;
					TrnxDisc += (originalRate - TrnxDisc) * (MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER, CallCardHdrModel.CONTENT_URI + "/"	+ "disc_percent_0" + x) / 100);
				}
				
				TrnxDisc = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(TrnxDisc));
				
				order_amt -= TrnxDisc;		
				
				order_amt = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(order_amt));
				
				//Total 
				totalDisc = LineDisc + TrnxDisc;

		     	double tax_amt = 0;
		     	
		     	// Exclusive tax is added to order_amt, so the nett includes it; inclusive tax is
		     	// only extracted for display. The nett text set in the inclusive branch is
		     	// replaced further down.
		     	if(inclusive.equals("N")){
					double tax = ((Double.parseDouble(MyApplication.saveCurrencyDecimalPlace((MyApplication.getTaxRate(item,"TAX_RATE") /100) * order_amt)))); 
					
					order_amt += tax;
					tax_amt = tax;
				}else{
					double taxPerc = (MyApplication.getTaxRate(item,"TAX_RATE")) / (MyApplication.getTaxRate(item,"TAX_RATE") + 100);
					tax_amt = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(taxPerc * order_amt));
					
					holder.txtNettAmount.setText(this.ctx.getString(R.string.Nett_Amt) + " : "
							+ MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/" +"symbol")
							+ " " + MyApplication.displayCurrencyDecimalPlace(order_amt));
				}
				
				if(totalDisc > 0){
					holder.txtDiscAmt.setVisibility(View.VISIBLE);
					holder.txtDiscAmt.setText(this.ctx.getString(R.string.small_disc_amt) + " : "
							+ MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/" +"symbol")
							+ " " + MyApplication.displayCurrencyDecimalPlace(totalDisc));
				}else{
					holder.txtDiscAmt.setVisibility(View.GONE);
				}
				
				String txtDiscPerc = "";
				if(MyApplication.getDiscRate(item,CallCardDtlModel.CONTENT_URI + "/"+ "disc_percent_01") > 0){
					txtDiscPerc = "";
					txtDiscPerc += MyApplication.displayCurrencyDecimalPlace(MyApplication.getDiscRate(item,CallCardDtlModel.CONTENT_URI + "/"+ "disc_percent_01"));
				}
				if(MyApplication.getDiscRate(item,CallCardDtlModel.CONTENT_URI + "/"+ "disc_percent_02") > 0){
					txtDiscPerc += ((txtDiscPerc.isEmpty())?"" : " + ");
					txtDiscPerc += MyApplication.displayCurrencyDecimalPlace(MyApplication.getDiscRate(item,CallCardDtlModel.CONTENT_URI + "/"+ "disc_percent_02"));
				}
				if(MyApplication.getDiscRate(item,CallCardDtlModel.CONTENT_URI + "/"+ "disc_percent_03") > 0){
					txtDiscPerc += ((txtDiscPerc.isEmpty())?"" : " + ");
					txtDiscPerc += MyApplication.displayCurrencyDecimalPlace(MyApplication.getDiscRate(item,CallCardDtlModel.CONTENT_URI + "/"+ "disc_percent_03"));
				}
				if(MyApplication.getDiscRate(item,CallCardDtlModel.CONTENT_URI + "/"+ "disc_percent_04") > 0){
					txtDiscPerc += ((txtDiscPerc.isEmpty())?"" : " + ");
					txtDiscPerc += MyApplication.displayCurrencyDecimalPlace(MyApplication.getDiscRate(item,CallCardDtlModel.CONTENT_URI + "/"+ "disc_percent_04"));
				}
								
				if(MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER,CallCardHdrModel.CONTENT_URI+"/"+"disc_percent_01") > 0){
					txtDiscPerc += ((txtDiscPerc.isEmpty())?"" : " + ");
					txtDiscPerc += MyApplication.displayCurrencyDecimalPlace(MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER,CallCardHdrModel.CONTENT_URI+"/"+"disc_percent_01"));
				}
				if(MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER,CallCardHdrModel.CONTENT_URI+"/"+"disc_percent_02") > 0){
					txtDiscPerc += ((txtDiscPerc.isEmpty())?"" : " + ");
					txtDiscPerc += MyApplication.displayCurrencyDecimalPlace(MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER,CallCardHdrModel.CONTENT_URI+"/"+"disc_percent_02"));
				}
				if(MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER,CallCardHdrModel.CONTENT_URI+"/"+"disc_percent_03") > 0){
					txtDiscPerc += ((txtDiscPerc.isEmpty())?"" : " + ");
					txtDiscPerc += MyApplication.displayCurrencyDecimalPlace(MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER,CallCardHdrModel.CONTENT_URI+"/"+"disc_percent_03"));
				}
				if(MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER,CallCardHdrModel.CONTENT_URI+"/"+"disc_percent_04") > 0){
					txtDiscPerc += ((txtDiscPerc.isEmpty())?"" : " + ");
					txtDiscPerc += MyApplication.displayCurrencyDecimalPlace(MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER,CallCardHdrModel.CONTENT_URI+"/"+"disc_percent_04"));
				}
				
				if(txtDiscPerc.isEmpty() == false){
					holder.txtDisc.setVisibility(View.VISIBLE);
					holder.txtDisc.setText(this.ctx.getString(R.string.small_disc_percent) + " : " + txtDiscPerc);							
					
				}
				
				// For service rows the tax amount is always shown, even when it is zero.
				holder.txtTaxAmt.setVisibility(View.VISIBLE);
				holder.txtTaxAmt.setText(this.ctx.getString(R.string.Tax_Amt) + ": "
							+ MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/" +"symbol")
							+ " " + MyApplication.displayCurrencyDecimalPlace(tax_amt));
				
				String amtStr = MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/" +"symbol")
						+ " " + MyApplication.displayCurrencyDecimalPlace(order_amt);
				
				// A negative nett amount is wrapped in a red font tag and rendered through
				// Html.fromHtml.
				if (order_amt < 0)
					amtStr = "<font color='red'>" + amtStr + "</font>";
				
				holder.txtNettAmount.setVisibility(View.VISIBLE);
				holder.txtNettAmount.setText(Html.fromHtml(this.ctx.getString(R.string.Nett_Amt) + " : "+ amtStr));
			}
			return vi;
		}
	}

	//-----------------------------------
	static class ViewHolder {
		/**
		 * Row identity kept with the views: uuid for service lines, the promo fields for promotion
		 * rows, and itemCode for item rows. The click listener reads these through the row tag.
		 */
		String uuid = null;
		String promouuid = null;
		TextView txtItemCode = null;
		TextView txtItemDesc = null;
		TextView txtItemDesc1 = null;
		TextView txtItemDesc2 = null;
		TextView txtItemDimension = null;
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
		TextView txtDisc= null;
		TextView txtDiscAmt= null;
		TextView txtTaxableAmt= null;
		/**
		 * Defaults to "N"; getView sets "P", "F" or "S", and the click listener branches on that
		 * value.
		 */
		String lineType = "N";
		String promoType = null;
		String promoHeaderID = "";

		public String getItemCode() {
			return this.itemCode;
		}

		public void setItemCode(String _itemCode) {
			this.itemCode = _itemCode;
		}

		/**
		 * Empty until setItemCode runs for an item row; a recycled holder keeps the last item's
		 * code.
		 */
		String itemCode = "";

		public String getUUID() {
			return this.uuid;
		}

		public void setUUID(String _uuid) {
			this.uuid = _uuid;
		}
		public String getPromoUUID() {
			return this.promouuid;
		}

		public void setPromoUUID(String _uuid) {
			this.promouuid = _uuid;
		}
		
		public String getPromoType() {
			return this.promoType;
		}

		public void setPromoType(String _promoType) {
			this.promoType = _promoType;
		}
		
		public String getPromoHeaderID() {
			return this.promoHeaderID;
		}

		public void setPromoHeaderID(String _promoHeaderID) {
			this.promoHeaderID = _promoHeaderID;
		}
		
	}
	
	 ////////////////////////////////////////////////////////////
	// Load Data Task
	///////////////////////////////////////////////////////////

	private class LoadDataTask extends AsyncTask<Void, Integer, Void> {

		/**
		 * Created in onPreExecute and dismissed in onPostExecute; it cannot be cancelled by the
		 * user while loading.
		 */
		private ProgressDialog progressDialog = null;

		//-----------------------------------
		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(CallCardProductListViewV2.this.getActivity(), null, "Loading, please wait...", false, false);
		}

		//-----------------------------------
		@Override
		protected Void doInBackground(Void... params) {

			// Runs on the background thread. loadData reads the shared MyApplication lists,
			// queries SspDb, and posts the new adapter to the UI thread itself.
			loadData();

			return null;
		}

		//-----------------------------------
		@Override
		protected void onPostExecute(Void param) {
			// Only the dialog is dismissed once the activity is finishing.
			Activity act = CallCardProductListViewV2.this.getActivity();
			if (act != null) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				
				// Restoring the scroll needs the position saved by onPause. On the first load
				// index is -1, so the list stays at the top.
				if(!act.isFinishing() && index != -1){
					getListView().setSelectionFromTop(index, top);		
				}
			}
		}
	}
	
	/**
	 * Finds promotions for the call card's customer. It reads the customer's userfield_01,
	 * category_id and category_01_id, replacing each with "-1" when null or empty, and passes them
	 * to searchPromotion with an empty search text and the description comparator's class name. It
	 * runs on the loading thread inside loadData.
	 */
	private Vector<?> loadPromoHeaders()
	{
		SspDb db = new SspDb(getActivity());
		db.loadPriceGroupByCustId(getActivity(), MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI +"/"+"id"),MyApplication.CALLCARD_HEADER.get(DivisionModel.CONTENT_URI +"/"+ "id"));

		HashMap<String, String> custMap = db.loadCustById(getActivity(),MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI +"/"+"id"));

		String userfield01, categoryID, category01ID;

		if(custMap.get("userfield_01") != null && !custMap.get("userfield_01").isEmpty())
			userfield01 = custMap.get("userfield_01");
		else
			userfield01 = "-1";

		if(custMap.get("category_id") != null && !custMap.get("category_id").isEmpty())
			categoryID = custMap.get("category_id");
		else
			categoryID = "-1";

		if(custMap.get("category_01_id") != null && !custMap.get("category_01_id").isEmpty())
			category01ID = custMap.get("category_01_id");
		else
			category01ID = "-1";

		// The result is used by loadData only as a list of HashMap headers matched by their "id"
		// field.
		return db.searchPromotion(this.getActivity(),"","com.ixronex.ssp.comparer.ProductListByDescComparer", userfield01, categoryID, category01ID);
	}
}
