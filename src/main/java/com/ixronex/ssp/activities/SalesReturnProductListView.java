/*
 * Shows the lines of a sales return being built and lets the user add, open or delete them. Every
 * line lives in the shared MyApplication.SALES_DETAIL_LIST. onResume reloads that list on a
 * background thread with loadData, which swaps the list adapter in on the UI thread. New lines and
 * edits are made in SalesReturnProductView, and rows are removed here through deleteSalesDetail.
 * The scroll position saved in onPause is restored after each reload, and a footer ViewSwitcher
 * toggles between a load-more button and a progress view.
 */
package com.ixronex.ssp.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.SalesRetDtlModel;
import com.ixronex.ssp.model.SalesRetHdrModel;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.wrapper.SalesProdWrapper;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class SalesReturnProductListView extends BaseListView {
	public final String TAG = this.toString();
	private ViewSwitcher switcher;
	private SalesProdListAdapter salesProListAdapter;
	/**
	 * Rows added to the load threshold each time load-more is pressed.
	 */
	int numRecordsStep = 10;
	/**
	 * Threshold that decides whether the load-more footer is shown: the footer appears only when
	 * the loaded list has at least this many rows.
	 */
	int numRecords = Integer.MAX_VALUE;
	
	/**
	 * Normalized return type passed on to the line editor: "v" when the header's order type is V
	 * in any case, and "m" otherwise, including when it is missing.
	 */
	String tradeReturnType = "m";
	Bundle extras = null;
	
	private String custId = "";
	/**
	 * First visible list position saved in onPause; it stays -1 until the screen has been paused
	 * once, and loadData skips restoring the scroll until then.
	 */
	private int index = -1;
	/**
	 * Pixel offset of the first visible row from the top of the list, saved with index so the
	 * exact scroll position can be restored.
	 */
	private int top = 0;


	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sales_return_detail_view);

		// The switcher must exist before loadData runs from onResume, because loadData removes it
		// as a list footer and may add it again.
		createSwitcher();
		
		extras = getIntent().getExtras();
		if (extras != null) {
			// Falls back to an empty customer id when the extra is absent, so the click handler
			// never puts a null id in the update intent.
			custId = extras.getString(CustomerModel.CONTENT_URI.toString(),"");

			tradeReturnType = extras.getString(SalesRetHdrModel.CONTENT_URI + "/order_type");
			
			if (null != tradeReturnType && tradeReturnType.equalsIgnoreCase("V") && !tradeReturnType.isEmpty()) {
				tradeReturnType = "v";
			} else {
				tradeReturnType = "m";
			}
				
		}
		
	    Button btnNewItem = (Button) findViewById(R.id.btnNewItem);  
		btnNewItem.setOnClickListener(new View.OnClickListener() { 
			public void onClick(View v) {
				// A MAX_DTL_LINE of -1 means no limit; for example, with a limit of 5 and 5 lines
				// already in the shared list, the alert shows and no editor opens.
				if(MyApplication.MAX_DTL_LINE != -1 && MyApplication.SALES_DETAIL_LIST.size() >= MyApplication.MAX_DTL_LINE){
					MyApplication.showAlertDialog(SalesReturnProductListView.this, "Max Detail Line", "Can only insert "+MyApplication.MAX_DTL_LINE+" detail lines.");
				} else {
					Intent intent = new Intent(SalesReturnProductListView.this, SalesReturnProductView.class);
					// The extras bundle is copied before the normalized order type, so the
					// value set below replaces any "/order_type" key already in it.
					if (extras != null)
						intent.putExtras(extras);
					intent.putExtra(SalesRetHdrModel.CONTENT_URI + "/order_type", tradeReturnType);					
					startActivityForResult(intent, 0);
				}
			} 		   
		}); 
		Button searchBtn = (Button) findViewById(R.id.button_search);
		// The search button and field are hidden, so their listeners only run if the views are
		// made visible; they then filter by the typed text instead of showing every line.
		searchBtn.setVisibility(View.GONE);
		searchBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				new Thread(){
					public void run(){
						loadData(false, numRecords, false);
					}
				}.start();
			}
			
		});
	    EditText inputSearch = (EditText) findViewById(R.id.input_search_query);
	    inputSearch.setVisibility(View.GONE);
	    inputSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					new Thread(){
						public void run(){
							loadData(false, numRecords, false);
						}
					}.start();
				}
				// Returning false leaves the editor's default handling of the action in place.
				return false;
			}
	    	
	    });
		
	}
	
	@Override
	public void onResume(){
		super.onResume();
		
		// Reloads on every resume so that lines added or edited in SalesReturnProductView, which
		// change the shared list, appear when the user comes back.
		new Thread() {
			public void run() {
				loadData(false, numRecords, true);
		    }
		}.start();
		
		EditText inputSearch = (EditText) findViewById(R.id.input_search_query);
		// Clears the search text so that it matches the full list loaded above.
		inputSearch.setText("");
	}
	
	@Override
	public void onBackPressed(){
		// Back navigation is intentionally ignored on this screen
	}
	
	@Override
	public void onPause(){
		super.onPause();
		
		try{
			// Saves the scroll position here so that loadData can restore it after the next reload
			// rebuilds the adapter.
			index = getListView().getFirstVisiblePosition();
			View v = getListView().getChildAt(0);
			top = (v == null) ? 0 : v.getTop();
    	}catch(Throwable e){
    		e.printStackTrace();
    	}
	}
	
	private void createSwitcher(){
		switcher = new ViewSwitcher(this);
		
	    final Button btnLoadMore = (Button) View.inflate(this, R.layout.list_footer_subview,null);
	    btnLoadMore.setText(getString(R.string.load_more_product));
	    btnLoadMore.setOnClickListener(new View.OnClickListener() {
	    	public void onClick(View v) {
	    		
	    		// Shows the progress view while loading; loadData switches back to the button with
	    		// showPrevious once the new data is in place.
	    		switcher.showNext();
	    		
	    		new Thread(){
	    			public void run(){
	    				numRecords += numRecordsStep;
	    				loadData(true, numRecords, true);
	    			}
	    		}.start();
			
	    	}
	    });
	    
	    final View progressBarView = View.inflate(this, R.layout.list_footer_progress_subview,null);
	    switcher.addView(btnLoadMore);
	    switcher.addView(progressBarView);

	}
	
	/**
	 * Keeps a row when the key appears anywhere in its ProductCode or ProductDesc, ignoring case;
	 * for example, key "ab" keeps code "XAB1". An empty key keeps every row, and each map must
	 * hold both keys.
	 */
	private Vector<HashMap<String, String>> filterBySearchKey(Vector<HashMap<String, String>> vec, String searchKey){
		Vector<HashMap<String,String>> filteredList = new Vector<HashMap<String,String>>();
		for(int i=0; i<vec.size(); i++){
			HashMap<String,String> hm = vec.get(i);
			boolean keep = false;
			if(hm.get("ProductCode").toLowerCase().contains(searchKey.toLowerCase()))
				keep = true;
			if(hm.get("ProductDesc").toLowerCase().contains(searchKey.toLowerCase()))
				keep = true;
			if(keep)
				filteredList.add(hm);
		}
		return filteredList;
	}
	
	/**
	 * Runs off the UI thread: it reads the shared list here and posts all view changes through
	 * runOnUiThread. With loadMore false it builds a new adapter behind a progress bar; with it
	 * true it only replaces the current adapter's data.
	 */
	private void loadData(final boolean loadMore, final int numRecords, boolean searchAll) {
		Vector<HashMap<String, String>> loadedData = null;
		
		if(!loadMore)
			MyApplication.showProgressBar(this, findViewById(R.id.loading));

		if(searchAll){
			// Uses the shared list object itself, not a copy, so the adapter and MyApplication
			// then hold the same Vector; deleteSalesDetail relies on this.
			loadedData = (Vector) MyApplication.SALES_DETAIL_LIST;
		}
		else{
			EditText inputSearch = (EditText) findViewById(R.id.input_search_query);
			loadedData = filterBySearchKey((Vector) MyApplication.SALES_DETAIL_LIST, inputSearch.getText().toString());
		}
		
		final ListView listView = (ListView) findViewById(android.R.id.list);
		listView.setTextFilterEnabled(true);
		
		if(null != loadedData) {
			
			final Vector<HashMap<String, String>> loadedDetailData = loadedData;
			
		    runOnUiThread(new Thread(){
		        public void run(){
					// Removes the footer first so that it is never added twice, then adds it back
					// only when the row count reaches the threshold.
					listView.removeFooterView(switcher);
					if(loadedDetailData.size() >= numRecords)
						listView.addFooterView(switcher);
		        	
					if (!loadMore) {
		    	    	// Each full load creates a new adapter, which drops any filter results
		    	    	// held by the previous one.
		    	    	salesProListAdapter = new SalesProdListAdapter(SalesReturnProductListView.this, loadedDetailData);
						setListAdapter(salesProListAdapter);
						
			    	    // ListView Item Click Listener
						listView.setOnItemClickListener( new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick( AdapterView<?> parent, View v, int position, long id) {
									// The tag is the SalesProdWrapper that getView stores on each
									// row; its id is the line's UUID, which the editor receives
									// together with the "Update" flag to open that line.
									SalesProdWrapper wrapper = (SalesProdWrapper) v.getTag();
								
				                    if (wrapper != null) {
				                          Intent intent = new Intent(SalesReturnProductListView.this, SalesReturnProductView.class);
				                          intent.putExtra(SalesRetDtlModel.CONTENT_URI.toString(), wrapper.getId());
				                          intent.putExtra(CustomerModel.CONTENT_URI.toString(), custId);
				                          intent.putExtra("Update", "Update");
				                          intent.putExtra(SalesRetDtlModel.CONTENT_URI + "/order_type", tradeReturnType);
				                          startActivity(intent);
				                    }
									
								}
							});
						MyApplication.closeProgressBar(SalesReturnProductListView.this, findViewById(R.id.loading));
					} else {
						// In the load-more path the adapter from an earlier full load is reused,
						// so a full load must have run first.
						salesProListAdapter.setNewSource(loadedDetailData);
						switcher.showPrevious();
						salesProListAdapter.notifyDataSetChanged();
						// Re-applies the active text filter, because setNewSource restored the
						// unfiltered data.
						if (listView.hasTextFilter())
							listView.setFilterText(listView.getTextFilter().toString());
					}
					
					if(index!= -1){
						getListView().setSelectionFromTop(index, top);
					}
		        	
		        }});
		}
		else if(!loadMore)
			MyApplication.closeProgressBar(this, findViewById(R.id.loading));
	}

	private class SalesProdListAdapter extends BaseAdapter implements Filterable {
		/**
		 * Rows currently shown, which the filter may narrow; mOriDataList keeps the unfiltered
		 * source that the filter reads from.
		 */
		Vector<?> mDataList = null;
		Vector<?> mOriDataList = null;
		private Context ctx = null;
		private ProductFilter mFilter = null;
		
		/**
		 * Lock used when replacing the data list. It is also used by the
		 * filter (see {@link #getFilter()}) when reading the original data.
		 */
		private final Object mLock = new Object();

		public SalesProdListAdapter(Context ctx, Vector<?> vector) {
			mDataList = vector;
			mOriDataList = vector;
			
			this.ctx = ctx;
		}

		public void setNewSource(Vector<?> vector){
			mDataList = vector;
			mOriDataList = vector;
		}
		
		public int getCount() {
			return mDataList.size();
		}

		public Object getItem(int position) {
			// Returns the position, not the row map; callers get row data through the view tag
			// instead.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}
		
		public Filter getFilter() {
			if (mFilter == null) {
				mFilter = new ProductFilter();
			}
			
			return mFilter;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			SalesProdWrapper keeper = null;
			final View row;
			
			// Recycled rows keep their SalesProdWrapper in the tag, so inflation and view lookup
			// happen only for new rows.
			if(convertView==null){
				row = getLayoutInflater().inflate(R.layout.sales_prod_row_subview, parent, false);

				keeper = new SalesProdWrapper(row);
	            row.setTag(keeper);
			}else{
				row = convertView; 
				keeper = (SalesProdWrapper) row.getTag();
			}

			HashMap<String, String> hm = (HashMap<String, String>) mDataList.get(position);
			
			keeper.setId(hm.get("UUID"));			
			// Rows are numbered from 1; position 0 with code "P01" shows "1) P01".
			keeper.getTxtItemCode().setText((position + 1) + ") " + hm.get("ProductCode"));
			keeper.getTxtItemDesc().setText(hm.get("ProductDesc"));			
			keeper.getTxtQuantity().setText(ctx.getString(R.string.Qty) + " : " + hm.get("qty") + " " + hm.get("UOMCode"));	
			// Double.parseDouble requires net_amt, price, disc_amt and the four disc_percent
			// values to be numeric strings in every row.
			keeper.getTxtNettAmount().setText(ctx.getString(R.string.Nett_Amt) + " : " + MyApplication.SELECTED_CURRENCY_SYMBOL + " " + MyApplication.convertPriceFormat(Double.parseDouble(hm.get("net_amt"))));
			
			
			String batchNo = hm.get("batch_no");
			if (batchNo != null && !batchNo.equals("")) {
				keeper.getTxtItemBatchNo().setVisibility(View.VISIBLE);
				keeper.getTxtItemBatchNo().setText("BATCH : " + batchNo);
			} else {
				keeper.getTxtItemBatchNo().setVisibility(View.GONE);
			}
			
			keeper.getTxtItemDesc2().setText(hm.get("ProductDesc2"));
			keeper.getTxtUnitPrice().setText(ctx.getString(R.string.Sell_Price) + " : " + MyApplication.SELECTED_CURRENCY_SYMBOL + " " + MyApplication.convertPriceFormat(Double.parseDouble(hm.get("price"))));

			// Stores the position on the button, and the confirm handler reads it back from the
			// tag when Yes is pressed, so a recycled row deletes the position it shows at that
			// moment.
			keeper.getBtnDelete().setTag(position);  
			keeper.getBtnDelete().setOnClickListener(new View.OnClickListener() {  
		        public void onClick(final View v) {  
		        	 new AlertDialog.Builder(v.getContext())
		             .setIcon(android.R.drawable.ic_dialog_alert)
		             .setTitle("Quit")
		             .setMessage("Are you sure you want to delete this item?")
		             .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

		                  public void onClick(DialogInterface dialog, int which) {
		          
		                	 Integer index = (Integer) v.getTag();  
		                     deleteSalesDetail(index.intValue());  
		             }

		         })
		         .setNegativeButton("No", null)
		         .show();
		        }  
		    });
			
			// A focusable button inside a list row stops the ListView from receiving item clicks,
			// so it is made non-focusable to keep the row click working.
			keeper.getBtnDelete().setFocusable(false);
			
			// Each discount label is shown only when its value is above zero; "0" or "0.00" hides
			// it.
			if(Double.parseDouble(hm.get("disc_percent_01")) > 0 ){
				keeper.getDisc1().setVisibility(View.VISIBLE);
				keeper.getDisc1().setText(ctx.getString(R.string.disc_1) + " : " + hm.get("disc_percent_01"));
			} else {
				keeper.getDisc1().setVisibility(View.GONE);
			}
			
			if(Double.parseDouble(hm.get("disc_percent_02")) > 0 ){
				keeper.getDisc2().setVisibility(View.VISIBLE);
				keeper.getDisc2().setText(ctx.getString(R.string.disc_2) + " : " + hm.get("disc_percent_02"));
			} else {
				keeper.getDisc2().setVisibility(View.GONE);
			}
			
			if(Double.parseDouble(hm.get("disc_percent_03")) > 0 ){
				keeper.getDisc3().setVisibility(View.VISIBLE);
				keeper.getDisc3().setText(ctx.getString(R.string.disc_3) + " : " + hm.get("disc_percent_03"));
			} else {
				keeper.getDisc3().setVisibility(View.GONE);
			}
			
			if(Double.parseDouble(hm.get("disc_percent_04")) > 0 ){
				keeper.getDisc4().setVisibility(View.VISIBLE);
				keeper.getDisc4().setText(ctx.getString(R.string.disc_4) + " : " + hm.get("disc_percent_04"));
			} else {
				keeper.getDisc4().setVisibility(View.GONE);
			}
			
			if(Double.parseDouble(hm.get("disc_amt")) > 0 ){
				keeper.getDiscAmt().setVisibility(View.VISIBLE);
				keeper.getDiscAmt().setText(ctx.getString(R.string.Disc_Amt) + " : " + MyApplication.SELECTED_CURRENCY_SYMBOL + " " + MyApplication.convertPriceFormat(hm.get("disc_amt")));
			} else {
				keeper.getDiscAmt().setVisibility(View.GONE);
			}
			
			String taxCode = "";
			String taxAmt = "";
			// Inclusive shows Y whenever TAX_INCLUSIVE is present and not "0"; for example, "1"
			// gives Y and a missing value gives N.
			String yn = "N";
			String taxRate = "";
			if (hm.get("TAX_CODE") != null) {
				taxCode = hm.get("TAX_CODE");
			} else {
				taxCode = "-";
			}
			
			if (hm.get("tax_amt") != null) {
				taxAmt = hm.get("tax_amt");
			} else {
				taxAmt = "0.0";
			}
			
			if (hm.get("TAX_RATE") != null) {
				taxRate = hm.get("TAX_RATE");
			} else {
				taxRate = "0";
			}
			if (hm.get("TAX_INCLUSIVE") != null) {
				if(!hm.get("TAX_INCLUSIVE").equalsIgnoreCase("0"))
					yn = "Y";
			}
			
			keeper.getTax().setVisibility(View.VISIBLE);
			keeper.getTax().setText(
					ctx.getString(R.string.Tax_Code) + " : " +  taxCode + " " 
					+ ctx.getString(R.string.Tax_Rate) + " : " +  taxRate + " " 
					+ ctx.getString(R.string.Inclusive) + " : " +   yn
					+ "\n" + ctx.getString(R.string.Tax_Amt) + " : " +  taxAmt 
					);
			
			return row;
		}
		
		/**
		 * Finds the first shared line with a matching UUID (compared ignoring case) and records it
		 * in TO_DELETE_SALES_DETAIL_LIST, then removes every recorded map from the shared list.
		 * Maps recorded earlier were already removed, so removing them again changes nothing.
		 */
		private void deleteSalesDetail(int position){
			
			HashMap<String, String> hMap = (HashMap<String, String>) mDataList.get(position);
			String uuid = hMap.get("UUID");
			
			for(int i=0; i < MyApplication.SALES_DETAIL_LIST.size(); i++){
				
				Map<String, String> tempMap = MyApplication.SALES_DETAIL_LIST.get(i);
				if(tempMap.get("UUID").equalsIgnoreCase(uuid)){
					MyApplication.TO_DELETE_SALES_DETAIL_LIST.add(tempMap);
					break;					
				}				
			}
			
			for(int i=0; i < MyApplication.TO_DELETE_SALES_DETAIL_LIST.size(); i++){
				
				Map<String, String> tempMap2 = MyApplication.TO_DELETE_SALES_DETAIL_LIST.get(i);
				MyApplication.SALES_DETAIL_LIST.remove(tempMap2);									
			}
			
			// When the adapter shows the shared list itself, the removal above already took the
			// row out, so it is removed a second time only from a separate filtered list.
			if (mDataList != MyApplication.SALES_DETAIL_LIST)
				mDataList.remove(hMap);
			
			notifyDataSetChanged();
		}
				
		private class ProductFilter extends Filter {

			@Override
			protected FilterResults performFiltering(CharSequence prefix) {
				FilterResults results = new FilterResults();

				if (mDataList == null) {
					synchronized (mLock) {
						mDataList = new Vector<Object>();
					}
				}

				if (prefix == null || prefix.length() == 0) {
					synchronized (mLock) {
						Vector<?> list = mOriDataList;
						results.values = list;
						results.count = list.size();
					}
				} else {
					String prefixString = prefix.toString().toLowerCase();

					final Vector<?> values = mOriDataList;
					final int count = values.size();

					final Vector<HashMap<String, String>> newValues = new Vector<HashMap<String, String>>(count);

					for (int i = 0; i < count; i++) {
						final HashMap<String, String> value = (HashMap<String, String>) values.get(i);
						final String valueText = value.get("ProductCode").toString().toLowerCase();

						// First match against the whole, non-splitted value
						if (valueText.startsWith(prefixString)) {
							newValues.add(value);
						} else {
							final String[] words = valueText.split(" ");
							final int wordCount = words.length;

							for (int k = 0; k < wordCount; k++) {
								if (words[k].startsWith(prefixString)) {
									newValues.add(value);
									break;
								}
							}
						}
					}

					results.values = newValues;
					results.count = newValues.size();
				}

				return results;
			}

			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {
				// Runs on the UI thread; an empty result invalidates the list rather than just
				// refreshing it.
				mDataList = (Vector<?>) results.values;

				if (results.count > 0) {
					notifyDataSetChanged();
				} else {
					notifyDataSetInvalidated();
				}
			}
		}

		
	}
}
