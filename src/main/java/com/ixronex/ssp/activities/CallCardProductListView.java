/*
 * Builds and shows a read-only preview of the current call card as a list of coloured rows. On
 * each resume a background thread loads promotion headers from the database and merges them with
 * the shared MyApplication.SALES_DETAIL_LIST into one row list. Promotion headers come first, then
 * order rows, then balance rows, and headers whose summed quantity is zero are dropped. The
 * finished list is posted to the UI thread, which either creates the inner adapter or swaps its
 * data. The adapter picks colours and fields per row type and filters rows by ProductCode prefix,
 * with a footer switcher offering to load more rows.
 */
package com.ixronex.ssp.activities;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.ThemeType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class CallCardProductListView extends BaseListView {
	public final String TAG = this.toString();
	/**
	 * Footer view with two children: index 0 is the load-more button and index 1 is a progress
	 * view. showNext swaps to the progress view when loading starts, and the UI runnable in
	 * loadData calls showPrevious to bring the button back.
	 */
	private ViewSwitcher switcher;
	/**
	 * Amount added to numRecords on each load-more click.
	 */
	int numRecordsStep = 10;
	/**
	 * Row-count threshold passed into loadData, where it only decides whether the footer is
	 * attached. It does not limit how many rows are built.
	 */
	int numRecords = Integer.MAX_VALUE;
	
	private CallCardProdListAdapter callCardProListAdapter;
	private static String LINETYPE="LineType";
	/**
	 * Filled by loadPromoHeaders and read by loadData straight afterwards on the same background
	 * thread. loadData edits its maps in place and reuses them as list rows.
	 */
	Vector<?> loadedPromotionData;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);			
    	getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.call_card_preview_view);
        
        // The switcher must exist before onResume starts loadData, because loadData's UI runnable
        // removes it from and adds it to the list as a footer.
        createSwitcher();
    }			
             
		@Override
		public void onResume() {
			super.onResume();
			// Hides the keyboard again on every resume; the soft input mode set in onCreate covers
			// only the window's initial state.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 		
			imm.hideSoftInputFromWindow(getListView().getWindowToken(),0);
			
			// The database work runs off the UI thread, and loadData posts its view changes back
			// through runOnUiThread. Each resume passes isLoadMore false, so the whole list is
			// rebuilt and a fresh adapter is installed.
			new Thread() {
				@Override
				public void run() {
					loadData(false, numRecords, true);
				}
			}.start();
	}
		
		private void createSwitcher() {
			switcher = new ViewSwitcher(this);
	        
	        Button btn = (Button)View.inflate(this, R.layout.list_footer_subview, null);
	        btn.setText(getString(R.string.load_more_product));
	        btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Shows the progress child until loadData's UI runnable calls showPrevious.
					switcher.showNext();
					new Thread() {
						@Override
						public void run() {
							// This raises the field, and the new value is passed as loadData's
							// numRecords parameter, which shadows the field inside loadData.
							numRecords = numRecords + numRecordsStep;
							loadData(true, numRecords, true);
						}
					}.start();
				}
			});
	        
	        View loadingView = View.inflate(this, R.layout.list_footer_progress_subview, null);
	        
	        switcher.addView(btn);
	        switcher.addView(loadingView);
		}
		
		/**
		 * Keeps a record when the keyword occurs anywhere in ProductCode or ProductDesc, ignoring
		 * case. Each record is added at most once even if both fields match, so keyword "ab" keeps
		 * a record with code "XAB1". A record missing either key throws NullPointerException.
		 */
		private Vector<HashMap<String, String>> filterBySearchKey(Vector<HashMap<String, String>> records, String keyWord) {
		    Vector<HashMap<String, String>> filteredList = new Vector<HashMap<String, String>>();
		    
		    for(int i = 0; i < records.size(); i++) {
		        boolean include = false;
		        HashMap<String, String> rec = records.get(i);
		        String code = rec.get("ProductCode");
		        String desc = rec.get("ProductDesc");
		        
		        if(code.toLowerCase().contains(keyWord.toLowerCase()))
		            include = true;
		        
		        if(desc.toLowerCase().contains(keyWord.toLowerCase()))
		            include = true;
		        
		        if(include)
		            filteredList.add(rec);
		    }
		    
		    return filteredList;
		}
		
		/*
	    1) Get Promotion Discounts
	    2) Place promotion headers in the front, followed by order lines and balance lines
		 */
		
		private void loadData(final boolean isLoadMore, final int numRecords, boolean isIncludeFoc) {
			// Final so that the UI runnable at the end can capture it.
			final Vector<HashMap<String, String>> loadedData = new Vector<HashMap<String, String>>();
			HashMap<String, String> headerID;
			
			// Only the first load shows the screen-wide progress bar; load-more relies on the
			// switcher's progress child instead.
			if(!isLoadMore)
				MyApplication.showProgressBar(this, this.findViewById(R.id.loading));
			
			// Reloads loadedPromotionData from the database before it is read below.
			loadPromoHeaders();
			
			if (isIncludeFoc) {					
				if (loadedPromotionData != null) {
					// Walks backwards and inserts each header at index 0, which keeps the database
					// order at the front of the list. For headers [A,B,C], C is added first, then
					// B goes before it, then A, giving [A,B,C].
					for(int a = loadedPromotionData.size()-1; a >= 0; a--) {
						headerID = ((HashMap<String, String>) loadedPromotionData.get(a));
									
						// Copies id into promotion_hdr_id so the header can be matched to sales
						// lines further down. LineType is the marker the adapter and the totalling
						// loop use to recognise a header. The order_qty and net_local_amt values
						// are placeholders that the totalling loop overwrites.
						headerID.put("promotion_hdr_id", headerID.get("id"));
						headerID.put("promotion_type", headerID.get("promotion_type"));
						headerID.put(LINETYPE, "Promo");
						headerID.put("order_qty", "0");
						headerID.put("net_local_amt", "0.0");
						headerID.put("UOMCode", "Set");
						
						loadedData.add(0,headerID);
					}
				}

				// Order pass. Lines tied to a promotion (promotion_hdr_id present and not "0") are
				// skipped because they are counted under their header instead. Since && binds
				// tighter than ||, a line qualifies when either its loose or its case order qty is
				// present and not "-1".
				for(int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); i++) {
					headerID = (HashMap<String, String>) MyApplication.SALES_DETAIL_LIST.get(i);
										
					if(headerID.get("promotion_hdr_id") != null && !headerID.get("promotion_hdr_id").equalsIgnoreCase("0"))
						continue;
					
						
					if(headerID.get("loose_order_qty") != null && !headerID.get("loose_order_qty").equalsIgnoreCase("-1")
					|| headerID.get("case_order_qty") != null && !headerID.get("case_order_qty").equalsIgnoreCase("-1")) {
						// The row added is the shared SALES_DETAIL_LIST map itself, so this
						// "Order" marker stays on the shared entry.
						headerID.put("Order", "Order");
						loadedData.add(headerID);
					}	
				}						
				
				// Balance pass with the same promotion skip. A line qualifies when any of its
				// balance or shelf quantities is present and not "-1", so a line with both an
				// order and a balance appears twice in the list.
				for(int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); i++) {
                    headerID = (HashMap<String, String>) MyApplication.SALES_DETAIL_LIST.get(i);
                                        
                    if(headerID.get("promotion_hdr_id") != null && !headerID.get("promotion_hdr_id").equalsIgnoreCase("0"))
                        continue;
                    
                    if(headerID.get("loose_balance_qty") != null && !headerID.get("loose_balance_qty").equalsIgnoreCase("-1")
                    || headerID.get("case_balance_qty") != null && !headerID.get("case_balance_qty").equalsIgnoreCase("-1") 
                    || headerID.get("loose_shelf_qty") != null && !headerID.get("loose_shelf_qty").equalsIgnoreCase("-1")
                    || headerID.get("case_shelf_qty") != null && !headerID.get("case_shelf_qty").equalsIgnoreCase("-1")) {
                        // Cloning lets the balance row drop "Order" and gain "Balance" without
                        // changing the order row or the shared entry. The clone is shallow, which
                        // is enough here because the values are immutable strings.
                        HashMap<String, String> map = (HashMap<String,String>)headerID.clone();
                        if(map.get("Order") != null)
                            map.remove("Order");
                        map.put("Balance", "Balance");
                        
                        loadedData.add(map);
                    }                   
                }
				
				
				// Headers are collected here and removed after the loop, so indices do not shift
				// while the loop is still walking loadedData.
				Vector<HashMap<String, String>> removeZeroQtyPromoList = new Vector<HashMap<String, String>>();
				
				for(int i = 0; i < loadedData.size(); i++) {
					List<Map<String,String>> promoDataList = MyApplication.SALES_DETAIL_LIST;
					HashMap<String, String> item = loadedData.get(i);
					
					// Only promotion headers get LineType set in this method, so order and balance
					// rows built above are skipped here.
					if(item.get(LINETYPE) == null)
					    continue;
					
					String promotionHdrId;
					Map<String, String> record;
					String promoUuid;
					int totalOrderQty = 0;
					double totalNetAmt = 0;
					
					// Totals each header over every SALES_DETAIL_LIST line whose promotion_hdr_id
					// matches, ignoring case. promo_qty is counted once per distinct promo_uuid,
					// using the uuid itself as a marker key written into the header map, while
					// net_local_amt is summed over every matching line. For example, lines (u1,
					// qty 2, 5.0), (u1, qty 2, 3.0) and (u2, qty 1, 4.0) give order_qty 3 and net
					// 12.0.
					for (int num = 0; num < promoDataList.size(); num++) {
						record = promoDataList.get(num);
						promotionHdrId = record.get("promotion_hdr_id");
						promoUuid = record.get("promo_uuid");
						
						if (loadedData.get(i).get("promotion_hdr_id").equalsIgnoreCase(promotionHdrId)) {
							if (item.get(promoUuid) == null) {
								item.put(promoUuid, "X");
								// Integer.valueOf and Double.valueOf below throw
								// NumberFormatException on a missing or non-numeric value, which
								// would end the loading thread.
								totalOrderQty = totalOrderQty + Integer.valueOf(record.get("promo_qty"));
							}
							
							totalNetAmt = totalNetAmt + Double.valueOf(record.get("net_local_amt"));
						}
					}
					
					item.put("order_qty", String.valueOf(totalOrderQty));
					item.put("net_local_amt", String.valueOf(MyApplication.roundToDisplayDecimalPlace(totalNetAmt)));
					
					if(totalOrderQty == 0) {//if promotion is not applied in item, do not display it 
						removeZeroQtyPromoList.add(item);
					}
				}
				
				for(int i = 0; i < removeZeroQtyPromoList.size(); i++) {
					// Vector.remove(Object) matches by equals, which for HashMap compares content,
					// and removes the first equal element.
					loadedData.remove(removeZeroQtyPromoList.get(i));
				}
			}
			
			final ListView listView = (ListView)findViewById(android.R.id.list);
			// Lets typed text on the list reach the adapter's getFilter.
			listView.setTextFilterEnabled(true);
			
			// The Thread object is used only as a Runnable; its run body executes on the UI thread
			// and no new thread is started.
			this.runOnUiThread(new Thread() {
				@Override
				public void run() {						
					
					// Removing the footer first prevents it from being added twice. It is re-added
					// only when the row count reaches numRecords.
					listView.removeFooterView(switcher);
					if(loadedData.size() >= numRecords)
						listView.addFooterView(switcher);
					
					if(!isLoadMore) {
						callCardProListAdapter = new CallCardProdListAdapter(CallCardProductListView.this, loadedData);				        
				        CallCardProductListView.this.setListAdapter(callCardProListAdapter);
				        MyApplication.closeProgressBar(CallCardProductListView.this, CallCardProductListView.this.findViewById(R.id.loading));
					}
					else {
						// The load-more branch assumes an adapter already exists from an earlier
						// call with isLoadMore false.
						callCardProListAdapter.setNewSource(loadedData);
						switcher.showPrevious();
						callCardProListAdapter.notifyDataSetChanged();
						
						// setNewSource replaced the shown rows with the unfiltered list, so the
						// current filter text is applied again.
						if(listView.hasTextFilter())
							listView.setFilterText(listView.getTextFilter().toString());		            
					}
				}
			});
		}	
		
		/**
		 * Looks up the selected customer's type and two category ids, using "-1" for each one that
		 * is null or empty, and passes them to searchPromotion. customerMap is read without a null
		 * check, so loadCustById must return a map for the selected customer.
		 */
		private void loadPromoHeaders() {
		    SspDb db=new SspDb(this);
	        final HashMap<String, String> priceGroupMap = db.loadPriceGroupByCustId(this, MyApplication.SELECTED_CUSTOMER_ID, MyApplication.SELECTED_DIVISION);
	        String price_group_id = "";
	        if(priceGroupMap != null)
	            price_group_id = priceGroupMap.get("price_group_id");
	        
		   HashMap<String,String> customerMap = db.loadCustById(CallCardProductListView.this, MyApplication.SELECTED_CUSTOMER_ID);
        String custTypeUsed =  customerMap.get("userfield_01")!=null && !customerMap.get("userfield_01").isEmpty()? customerMap.get("userfield_01") : "-1";
        String cutCat1 = customerMap.get("category_id")!=null && !customerMap.get("category_id").isEmpty()? customerMap.get("category_id") : "-1";
        String cutCat2 = customerMap.get("category_01_id")!=null && !customerMap.get("category_01_id").isEmpty()? customerMap.get("category_01_id") : "-1";
        
		   loadedPromotionData = db.searchPromotion(CallCardProductListView.this, "", "com.ixronex.ssp.comparer.ProductListByDescComparer", custTypeUsed,cutCat1,cutCat2);
		}
		
	/**
	 * mOriDataList holds the full row set and mDataList the rows currently shown. The constructor
	 * and setNewSource point both at the same vector, and only the filter's publishResults makes
	 * mDataList differ.
	 */
	private class CallCardProdListAdapter extends BaseAdapter implements Filterable {
    	Vector<?> mDataList = null;
    	Vector<?> mOriDataList = null;	
    	private Context ctx = null;
		/**
		 * Reassigned on every getView call. Its lineType is per-row state that each branch of
		 * getView sets again.
		 */
		ViewHolder holder;
		private ProductFilter mFilter = null;
		private final Object mLock = new Object();
		
    	public CallCardProdListAdapter(Context ctx, Vector<?> dataList) {			
    		this.mDataList = dataList;
    		this.mOriDataList = dataList;
    		this.ctx = ctx;
		}		
    	
    	public void setNewSource(Vector<?> dataList) {
    		this.mDataList = dataList;
    		this.mOriDataList = dataList;
    	}		
    	
    	@Override
    	public int getCount() {
    		return this.mDataList.size();
    	}
    
    	@Override
    	public Object getItem(int arg0) {    		
    		// Returns the position, not the row map.
    		return arg0;
    	}
    
    	@Override
    	public long getItemId(int arg0) {    	
    		return arg0;
    	}
    	
    	/**
    	 * Creates one filter on first use and returns it on every later call.
    	 */
    	public Filter getFilter() {
			if (mFilter == null) {
				mFilter = new ProductFilter();
			}
			return mFilter;
		}
    
    	@SuppressWarnings("unchecked")
    	@Override
    	public View getView(int position, View convertView, ViewGroup parent) {
    		View v = null;
    		
    		if (convertView == null) {
    			LayoutInflater inflater = getLayoutInflater();
    			v = inflater.inflate(R.layout.callcard_preview_row_subview, parent, false);
    			
    			holder = new ViewHolder();
    			holder.txtItemCode = (TextView)v.findViewById(R.id.txtItemCode);
    			holder.txtItemDesc = (TextView)v.findViewById(R.id.txtItemDesc);
    			holder.txtItemDesc2 = (TextView)v.findViewById(R.id.txtItemDesc2);
    			holder.txtUnitPrice = (TextView)v.findViewById(R.id.txtUnitPrice);
			holder.txtBalanceQuantity = (TextView)v.findViewById(R.id.txtBalanceQuantity);
			holder.txtShelfQuantity = (TextView)v.findViewById(R.id.txtShelfQuantity);
    			holder.txtOrderQuantity = (TextView)v.findViewById(R.id.txtOrderQuantity);
    			holder.txtNettAmount = (TextView)v.findViewById(R.id.txtNettAmount);    			
			holder.txtOrderQuantityCase = (TextView)v.findViewById(R.id.txtOrderQuantityCase);
    			
    			holder.txtDisc1 = (TextView)v.findViewById(R.id.txtDisc1);
    			holder.txtDisc2 = (TextView)v.findViewById(R.id.txtDisc2);
    			holder.txtDisc3 = (TextView)v.findViewById(R.id.txtDisc3);
    			holder.txtDisc4 = (TextView)v.findViewById(R.id.txtDisc4);
    			holder.txtDiscAmt = (TextView)v.findViewById(R.id.txtDiscAmt);
    			
    			v.setTag(holder);    			
    		}
    		else {   			
    			v = convertView;
    			holder = (ViewHolder)v.getTag();
    		}
    					
			HashMap<String, String> record = (HashMap<String, String>) mDataList.get(position);
			// Recycled row views keep the visibility, text and colour of whatever row they showed
			// last, so every optional field is reset before the row is filled in.
			holder.txtUnitPrice.setVisibility(View.GONE);
			holder.txtOrderQuantity.setVisibility(View.GONE);
			holder.txtOrderQuantityCase.setVisibility(View.GONE);
			holder.txtNettAmount.setVisibility(View.GONE);
			holder.txtBalanceQuantity.setVisibility(View.GONE);
			holder.txtShelfQuantity.setVisibility(View.GONE);
			
			holder.txtDisc1.setVisibility(View.VISIBLE);
			holder.txtDisc2.setVisibility(View.VISIBLE);
			holder.txtDisc3.setVisibility(View.VISIBLE);
			holder.txtDisc4.setVisibility(View.VISIBLE);
			holder.txtDiscAmt.setVisibility(View.VISIBLE);
			
			// Promotion header row. lineType "P" stops the order and balance sections below from
			// recolouring it. The colour depends on whether promotion_type is "d" and on the
			// theme. promotion_type must be present, because calling equalsIgnoreCase on null
			// throws NullPointerException.
			if (record.get(LINETYPE) != null) {  
				v.setBackgroundColor(0xFFFFEBCD);
                holder.lineType = "P";

            if(!record.get("promotion_type").equalsIgnoreCase("d"))
				if (themeType == ThemeType.Light) {
					v.setBackgroundColor(0xFFFFEBCD);
				} else {
					v.setBackgroundColor(Color.rgb(102, 102, 0));
                                                             
				}
            else if(record.get("promotion_type").equalsIgnoreCase("d")){
			         if (themeType == ThemeType.Light) {
			                    v.setBackgroundColor(Color.rgb(255, 204, 204));
			                } else {
                                                                      v.setBackgroundColor(Color.rgb(0, 105, 94));
			                }
            }
			            			
		            holder.txtOrderQuantity.setVisibility(View.VISIBLE);
		            holder.txtNettAmount.setVisibility(View.VISIBLE);			            
		            holder.txtUnitPrice.setVisibility(View.GONE);
		            
		            // Header rows read lowercase keys (code, description) from the promotion data,
		            // while product rows below read upper-case PRODUCT_* keys.
		            holder.txtItemCode.setText((position + 1) + ") " + record.get("code"));
			        holder.txtItemDesc.setText(record.get("description"));
			        holder.txtItemDesc2.setText(record.get("description_01")	+ " - " +record.get("description_02"));
			        
			        holder.txtOrderQuantity.setText(ctx.getString(R.string.Order_Quantity)	+ " : "	+ record.get("order_qty") + " "	+ record.get("UOMCode"));
			        holder.txtNettAmount.setText(ctx.getString(R.string.Nett_Amt) + " : " + MyApplication.SELECTED_CURRENCY_SYMBOL + " "	+ record.get("net_local_amt"));
			        
			} else {			
				holder.txtItemCode.setText((position + 1) + ") " + record.get("PRODUCT_CODE"));
				holder.txtItemDesc.setText(record.get("PRODUCT_DESC"));
				holder.txtItemDesc2.setText(record.get("PRODUCT_DESC_1"));
				holder.lineType = "N";

				v.setBackgroundColor(Color.TRANSPARENT);
	            
	            // foc_flag "1" gives the row type "F" and its own colour, except that a Balance or
	            // Order section below recolours it.
	            if (record.get("foc_flag") != null && record.get("foc_flag").toString().equalsIgnoreCase("1")) {
					holder.lineType = "F";

					//customer free item
					if (themeType == ThemeType.Light) {
						v.setBackgroundColor(Color.rgb(175, 238, 238));
					} else {
						v.setBackgroundColor(Color.rgb(0, 0, 153));
					}
	            }
            	
            }

			if (record.get("Balance") != null) {
				// != compares references, which works here only because every lineType value is a
				// string literal and literals are interned.
				if (holder.lineType != "P") {
					v.setBackgroundColor(0xFFFFEBCD);
					if (themeType == ThemeType.Light) {
						v.setBackgroundColor(Color.rgb(255, 153, 153));
					} else {
						v.setBackgroundColor(Color.rgb(204, 0, 0));						
					}
				}
                                                    
                                                  
				// " - " means no value to show; a stored "-1" is treated the same as a missing
				// key. For case_shelf_qty 2 and loose_shelf_qty -1, the shelf line becomes the
				// label, " : ", then "2 CTN    ".
				String overall_bal_case_qty = " - ";
				String overall_bal_loose_qty = " - ";
				String overall_shelf_case_qty = " - ";
				String overall_shelf_loose_qty = " - ";
				
				holder.txtBalanceQuantity.setVisibility(View.VISIBLE);
				holder.txtShelfQuantity.setVisibility(View.VISIBLE);
				
				if(record.get("case_balance_qty") != null && !record.get("case_balance_qty").equalsIgnoreCase("-1")) 
					overall_bal_case_qty = record.get("case_balance_qty");
				if(record.get("loose_balance_qty") != null && !record.get("loose_balance_qty").equalsIgnoreCase("-1"))
					overall_bal_loose_qty = record.get("loose_balance_qty");
				if(record.get("case_shelf_qty") != null && !record.get("case_shelf_qty").equalsIgnoreCase("-1"))
					overall_shelf_case_qty = record.get("case_shelf_qty");
				if(record.get("loose_shelf_qty") != null && !record.get("loose_shelf_qty").equalsIgnoreCase("-1"))
					overall_shelf_loose_qty = record.get("loose_shelf_qty");
				
				String bal_str = "";
				String shelf_str = "";
				
				holder.txtShelfQuantity.setVisibility(View.VISIBLE);
				
				shelf_str = ctx.getString(R.string.Shelf_Quantity) + " : ";
				
				if(!overall_shelf_case_qty.equalsIgnoreCase(" - "))
					shelf_str += overall_shelf_case_qty + " CTN    ";
				
				if(!overall_shelf_loose_qty.equalsIgnoreCase(" - "))
					shelf_str += overall_shelf_loose_qty + " " + record.get("LooseUOMCode");
				
				holder.txtShelfQuantity.setText(shelf_str);
				
				bal_str = ctx.getString(R.string.balance_qty) + " : ";
				
				if(!overall_bal_case_qty.equalsIgnoreCase(" - "))
					bal_str += overall_bal_case_qty + " CTN    ";
				if(!overall_bal_loose_qty.equalsIgnoreCase(" - "))
					bal_str += overall_bal_loose_qty + " " + record.get("LooseUOMCode");
	            
				holder.txtBalanceQuantity.setText(bal_str);
			} else if(record.get("Order") != null){
				if (holder.lineType != "P") {
					v.setBackgroundColor(0xFFFFEBCD);
					if (themeType == ThemeType.Light) {
						v.setBackgroundColor(Color.rgb(153, 255, 153));
					} else {
						v.setBackgroundColor(Color.rgb(0, 102, 0));
					}
				}
                                                   
				// Case and loose order quantities go on separate lines, and each line is hidden
				// when its quantity is absent or "-1".
				String overall_once_qty = " - ";
				String overall_loose_qty = " - ";
				
				if(record.get("case_order_qty") != null && !record.get("case_order_qty").equalsIgnoreCase("-1"))
					overall_once_qty = record.get("case_order_qty");
				if(record.get("loose_order_qty") != null && !record.get("loose_order_qty").equalsIgnoreCase("-1"))
					overall_loose_qty = record.get("loose_order_qty");	
								
				holder.txtOrderQuantity.setVisibility(View.VISIBLE);
				holder.txtOrderQuantityCase.setVisibility(View.VISIBLE);
				holder.txtNettAmount.setVisibility(View.VISIBLE);
				
				if(!overall_once_qty.equalsIgnoreCase(" - ")){
					holder.txtOrderQuantityCase.setText(ctx.getString(R.string.Order_Quantity) + " : " + overall_once_qty + " " + record.get("CaseUOMCode") + " x "+record.get("case_price") );	
				}
				else
					holder.txtOrderQuantityCase.setVisibility(View.GONE);
				
				if(!overall_loose_qty.equalsIgnoreCase(" - ")){
					holder.txtOrderQuantity.setText(ctx.getString(R.string.Order_Quantity) + " : " + overall_loose_qty + " " + record.get("LooseUOMCode")+ " x "+record.get("loose_price"));
				}
				else 
					holder.txtOrderQuantity.setVisibility(View.GONE);
				
				holder.txtNettAmount.setText(ctx.getString(R.string.Nett_Amt) + " : " + MyApplication.SELECTED_CURRENCY_SYMBOL + " " + record.get("net_local_amt"));
				
			}
			
			// Each discount line appears only when its value parses to more than zero; a missing
			// key counts as 0. parseDouble throws NumberFormatException on non-numeric text.
			double disc_percent_01 = 0;
			if(record.get("disc_percent_01") != null)
				disc_percent_01 = Double.parseDouble(record.get("disc_percent_01"));
			
			if(disc_percent_01 > 0) {			
				holder.txtDisc1.setVisibility(View.VISIBLE);
				holder.txtDisc1.setText(ctx.getString(R.string.disc_1) + " : " + record.get("disc_percent_01"));
			}
			else 
				holder.txtDisc1.setVisibility(View.GONE);
				
			double disc_percent_02 = 0;
			if(record.get("disc_percent_02") != null)
				disc_percent_02 = Double.parseDouble(record.get("disc_percent_02"));
						
			if(disc_percent_02 > 0) {			
				holder.txtDisc2.setVisibility(View.VISIBLE);
				holder.txtDisc2.setText(ctx.getString(R.string.disc_2) + " : " + record.get("disc_percent_02"));
			}
			else 
				holder.txtDisc2.setVisibility(View.GONE);
					
			double disc_percent_03 = 0;
			if(record.get("disc_percent_03") != null)
				disc_percent_03 = Double.parseDouble(record.get("disc_percent_03"));
						
			if(disc_percent_03 > 0) {			
				holder.txtDisc3.setVisibility(View.VISIBLE);
				holder.txtDisc3.setText(ctx.getString(R.string.disc_3) + " : " + record.get("disc_percent_03"));
			}
			else 
				holder.txtDisc3.setVisibility(View.GONE);
				
			double disc_percent_04 = 0;
			if(record.get("disc_percent_04") != null)
				disc_percent_04 = Double.parseDouble(record.get("disc_percent_04"));
						
			if(disc_percent_04 > 0) {			
				holder.txtDisc4.setVisibility(View.VISIBLE);
				holder.txtDisc4.setText(ctx.getString(R.string.disc_4) + " : " + record.get("disc_percent_04"));
			}
			else 
				holder.txtDisc4.setVisibility(View.GONE);
				
			double disc_amt = 0;
			if(record.get("disc_amt") != null)
				disc_amt = Double.parseDouble(record.get("disc_amt"));
						
			if(disc_amt > 0) {			
				holder.txtDiscAmt.setVisibility(View.VISIBLE);
				holder.txtDiscAmt.setText(ctx.getString(R.string.Disc_Amt) + " : " + MyApplication.SELECTED_CURRENCY_SYMBOL + " " + MyApplication.convertPriceFormat(record.get("disc_amt")));
			}
			else 
				holder.txtDiscAmt.setVisibility(View.GONE);
    		
    		return v;
    	}
    	
		/**
		 * Android runs performFiltering on a worker thread and publishResults on the UI thread, so
		 * mDataList is replaced only on the UI thread.
		 */
		private class ProductFilter extends Filter {
					
					@Override
					protected FilterResults performFiltering(CharSequence prefix) {
						FilterResults results = new FilterResults();
			
						if (mDataList == null) {
							synchronized (mLock) {
								mDataList = new Vector<HashMap<String, String>>();
							}
						}
			
						// An empty or null prefix restores the full list from mOriDataList.
						if (prefix == null || prefix.length() == 0) {					
							synchronized (mLock) {					
								results.values = mOriDataList;
								results.count = mOriDataList.size();
							}
						} else {
							// Keeps a row when its lowercased ProductCode starts with the prefix
							// or any space-separated word in it does; "500" matches "cola 500ml"
							// through its second word. Every row must carry ProductCode, or
							// toString throws NullPointerException.
							String prefixString = prefix.toString().toLowerCase();
			
							Vector<?> recordList = mOriDataList;
							int count = recordList.size();
			
							final Vector<HashMap<String, String>> newRecordList = new Vector<HashMap<String, String>>(count);
							HashMap<String, String> record;
							
							for (int i = 0; i < count; i++) {
								record = (HashMap<String, String>)recordList.get(i);
								
								String ProductCode = record.get("ProductCode").toString().toLowerCase();
								if (ProductCode.startsWith(prefixString)) {
									newRecordList.add(record);								
								}					
								else {
									// match the prefix against each word of the product code
									for (String word : ProductCode.split(" ")) {
										if (word.startsWith(prefixString)) {
											newRecordList.add(record);
											break;
										}
									}
								}	
							}
			
							results.values = newRecordList;
							results.count = newRecordList.size();
							
						}
						return results;
					}
			
					@Override
					protected void publishResults(CharSequence prefix, FilterResults results) {
						//noinspection unchecked
						mDataList = (Vector<HashMap<String, String>>) results.values;
						// With no matches the adapter reports itself invalidated instead of merely
						// changed.
						if (results.count > 0) {
							notifyDataSetChanged();
						} else {
							notifyDataSetInvalidated();
						}
					}
				}
	
    } 
	    
    /**
     * Caches one row's views via setTag so getView skips findViewById on recycled rows. lineType
     * starts as "N" and is overwritten for each row shown.
     */
    static class ViewHolder {
        TextView txtItemCode = null;
		 TextView txtItemDesc = null;
        TextView txtItemDesc2 = null;
	TextView txtUnitPrice = null;
	TextView txtBalanceQuantity = null;
	TextView txtShelfQuantity = null;
        TextView txtOrderQuantity = null;
        TextView txtOrderQuantityCase = null;
        TextView txtNettAmount = null;
               
        TextView txtDisc1 = null; 
        TextView txtDisc2 = null; 
        TextView txtDisc3 = null; 
        TextView txtDisc4 = null; 
        TextView txtDiscAmt = null; 
        

        String lineType="N";

    }

    // Back navigation is disabled on this screen
    @Override
    public void onBackPressed() { 
    }
    
}
