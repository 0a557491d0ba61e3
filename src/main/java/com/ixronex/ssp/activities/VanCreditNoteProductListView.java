/*
 * Lists the credit note detail lines kept in the shared MyApplication.SALES_DETAIL_LIST. The user
 * can open a line to edit it, add a line up to a line cap, or delete one after confirming. Loading
 * runs on worker threads through loadData, which builds or refreshes the SalesProdListAdapter on
 * the UI thread and restores the scroll position captured in onPause. The adapter may point at the
 * shared list itself, so a delete changes that global list and also records the removed line in
 * TO_DELETE_SALES_DETAIL_LIST. When the extras carry UPDATE, the screen is read-only: the add and
 * delete buttons are hidden and row clicks are not wired.
 */
package com.ixronex.ssp.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.RrCnDtlModel;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.Status;
import com.ixronex.ssp.wrapper.SalesProdWrapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class VanCreditNoteProductListView extends BaseListView {
	public final String TAG = toString();
	/**
	 * numRecordsStep is the amount the load-more footer adds to numRecords. numRecords is the row
	 * count at or above which loadData shows that footer, and it starts at Integer.MAX_VALUE.
	 */
	int numRecordsStep = 10;
	int numRecords = Integer.MAX_VALUE;
	
	private SalesProdListAdapter salesProListAdapter;
	
	private ViewSwitcher switcher;
	
	Bundle extras = null;
	
	private String custId = "";
	
	/**
	 * Scroll position saved in onPause and reapplied after each load; an index of -1 means nothing
	 * has been saved yet, so no restore happens.
	 */
	private int index = -1, top = 0;
	
	/**
	 * Stays Add unless the launching extras set UPDATE to true; Update hides the add and delete
	 * buttons and skips wiring the row click handler.
	 */
	private Status status = Status.Add;
	
	@Override
	public void onCreate(Bundle b) {
		super.onCreate(b);
		
		setContentView(R.layout.sales_return_detail_view);
		createSwitcher();
		
		extras = this.getIntent().getExtras();
		if (extras != null) {
			// The customer id is stored under the CustomerModel content URI string as its key,
			// defaults to empty, and is forwarded when a row is opened.
			custId = extras.getString(CustomerModel.CONTENT_URI.toString(),"");
			
			if (extras.getBoolean("UPDATE", false)) {
				status = Status.Update;
			}
		}
		
		Button btnNewItem = (Button) findViewById(R.id.btnNewItem);
		btnNewItem.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A MAX_DTL_LINE of -1 means no cap. Otherwise, with a cap of 20 and 20 lines
				// already present, the alert is shown instead of opening the editor.
				if(MyApplication.MAX_DTL_LINE == -1 || MyApplication.SALES_DETAIL_LIST.size() < MyApplication.MAX_DTL_LINE){
					Intent intent = new Intent(VanCreditNoteProductListView.this, VanCreditNoteProductView.class);
					if (extras != null) {
						// The editor receives the same extras this screen was started with.
						intent.putExtras(extras);
					}
					startActivityForResult(intent, 0);
				}else{
					MyApplication.showAlertDialog(VanCreditNoteProductListView.this, "Max Detail Line", 
							"Can only insert "+MyApplication.MAX_DTL_LINE+" detail lines.");
				}
			}	
		});
		
		Button btnSearch = (Button) findViewById(R.id.button_search);
		// The search controls are hidden but still wired, so either one triggers a filtered load
		// using the query text.
		btnSearch.setVisibility(View.GONE);
		btnSearch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new Thread(){
					@Override
					public void run() {
						loadData(false, numRecords, false);
					}
					
				}.start();
				
			}
		});
		
		EditText inputSearchQuery = (EditText) findViewById(R.id.input_search_query);
		inputSearchQuery.setVisibility(View.GONE);
		
		inputSearchQuery.setOnEditorActionListener(new TextView.OnEditorActionListener() {
		    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
		        	
		        	new Thread(){
						@Override
						public void run() {
							loadData(false, numRecords,false);
						}
						
					}.start();
		        }
		        // Returning false leaves the default editor action handling in place.
		        return false;
		    }
		});
		
		if(status == Status.Update){
        	btnNewItem.setVisibility(View.GONE);
        }
		
	}
	
	@Override
	public void onResume(){
		super.onResume();
		
		// Reloads on every resume so lines added or edited in the product editor appear; the
		// unfiltered load hands the shared list itself to the adapter.
		new Thread() {
			@Override
			public void run() {
				loadData(false, numRecords,true);
			}
		}.start();
		
		// The query is cleared after the load starts; the unfiltered load never reads it.
		EditText inputSearchQuery = (EditText) findViewById(R.id.input_search_query);
		inputSearchQuery.setText("");
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
		
		try {
			// Records the first visible row and its pixel offset; when there is no child, the
			// offset is 0.
			index = getListView().getFirstVisiblePosition();
			View v = getListView().getChildAt(0);
			top = (v == null) ? 0 : v.getTop();
		}
		catch (Throwable t) { t.printStackTrace(); }
	}
	
	/**
	 * Builds a footer that toggles between a load-more button (child 0) and a progress view (child
	 * 1); loadData adds it only when the data is at least numRecords long.
	 */
	private void createSwitcher() {
		switcher = new ViewSwitcher(this);
		
		final Button btnLoadMore = (Button) View.inflate(this, R.layout.list_footer_subview, null);
		btnLoadMore.setText(getString(R.string.load_more_product));
		btnLoadMore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Shows the progress view; the load-more branch of loadData switches back with
				// showPrevious.
				switcher.showNext();
				new Thread() { //Worker thread
					@Override
					public void run() {
						numRecords += numRecordsStep;
						loadData(true, numRecords,true);
					}
				}.start();
			}
		});
		View progressView = View.inflate(this,R.layout.list_footer_progress_subview, null);
		
		switcher.addView(btnLoadMore);
		switcher.addView(progressView);
	}
	
	/**
	 * Holds mDataList, the rows currently shown, and mOriDataList, the unfiltered source that
	 * ProductFilter searches; both start as the same list object.
	 */
	private class SalesProdListAdapter extends BaseAdapter implements Filterable{
		List<?> mDataList = null;
		List<?> mOriDataList = null;
		private Context ctx = null;
		

		public SalesProdListAdapter(Context c, List<?> dataList) {
			mDataList = dataList;
			mOriDataList = dataList;
			ctx = c;
		}

		public int getCount() {
			return this.mDataList.size();
		}

		/**
		 * Returns the position itself rather than the row map, so callers read rows from mDataList
		 * directly.
		 */
		public Object getItem(int index) {
			return index;
		}

		public long getItemId(int position) {
			return position;
		}
		
		
		// Get SalesProdWrapper from layout XML and associate UI components
	   public View getView(int position, View convertView, ViewGroup parent){
		   // Binds one row map from mDataList into a recycled or newly inflated view and caches a
		   // SalesProdWrapper in the view tag. net_amt, price, the four disc_percent values and
		   // disc_amt must be present and numeric, because they go through Double.parseDouble with
		   // no fallback.
		   SalesProdWrapper wrapper;
		   if(convertView == null){
			   convertView = getLayoutInflater().inflate(R.layout.sales_prod_row_subview, parent, false);
			   wrapper = new SalesProdWrapper(convertView);
			   convertView.setTag(wrapper);
		   }else{
			   wrapper = (SalesProdWrapper)convertView.getTag();
		   }

		   final HashMap<String,String> data = (HashMap<String,String>) mDataList.get(position);
		   wrapper.setId(data.get("UUID"));
		   // The numbering is 1-based, so position 0 with code ABC reads 1) ABC.
		   wrapper.getTxtItemCode().setText((position+1)+") "+data.get("ProductCode"));
		   wrapper.getTxtItemDesc().setText(data.get("ProductDesc"));
		   wrapper.getTxtQuantity().setText(ctx.getString(R.string.Qty) + " : " + data.get("qty")+" "+data.get("UOMCode"));
		   wrapper.getTxtNettAmount().setText(ctx.getString(R.string.Nett_Amt)+" : "+MyApplication.SELECTED_CURRENCY_SYMBOL+" "+
				   MyApplication.convertPriceFormat((Double.parseDouble(data.get("net_amt")))));
		   wrapper.getTxtItemDesc2().setText(data.get("ProductDesc2"));
		   wrapper.getTxtUnitPrice().setText(ctx.getString(R.string.Sell_Price)+" : "+MyApplication.SELECTED_CURRENCY_SYMBOL+" "+
				   MyApplication.convertPriceFormat((Double.parseDouble(data.get("price")))));
		   
		   // The dialog reads the position back from this tag on confirm, so it reflects the row
		   // most recently bound to this recycled view.
		   wrapper.getBtnDelete().setTag(position);
		   wrapper.getBtnDelete().setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(final View v) {
					new AlertDialog.Builder(v.getContext())
					.setIcon(android.R.drawable.ic_dialog_alert)
				    .setTitle("Quit")
				    .setMessage("Are you sure you want to delete this item?")
				    .setPositiveButton("Yes", new DialogInterface.OnClickListener()
				    {
				        @Override
				        public void onClick(DialogInterface dialog, int which)
				        {
				        	Integer position = (Integer)v.getTag();
				        	deleteSalesDetail(position);
				        }
	
				    })
				    .setNegativeButton("No", null)
				    .show();
					
				}
			});
		   
		   wrapper.getBtnDelete().setFocusable(false);
		   
		   // Each discount line is shown only when its value parses above zero and is hidden
		   // otherwise, which also resets recycled views.
		   if(Double.parseDouble(data.get("disc_percent_01")) > 0){
			   wrapper.getDisc1().setVisibility(View.VISIBLE);
			   wrapper.getDisc1().setText(ctx.getString(R.string.disc_1)+" : "+data.get("disc_percent_01"));
		   }else{
			   wrapper.getDisc1().setVisibility(View.GONE);
		   }
		   
		   if(Double.parseDouble(data.get("disc_percent_02")) > 0){
			   wrapper.getDisc2().setVisibility(View.VISIBLE);
			   wrapper.getDisc2().setText(ctx.getString(R.string.disc_2)+" : "+data.get("disc_percent_02"));
		   }else{
			   wrapper.getDisc2().setVisibility(View.GONE);
		   }
		   
		   if(Double.parseDouble(data.get("disc_percent_03")) > 0){
			   wrapper.getDisc3().setVisibility(View.VISIBLE);
			   wrapper.getDisc3().setText(ctx.getString(R.string.disc_3)+" : "+data.get("disc_percent_03"));
		   }else{
			   wrapper.getDisc3().setVisibility(View.GONE);
		   }

		   if(Double.parseDouble(data.get("disc_percent_04")) > 0){
			   wrapper.getDisc4().setVisibility(View.VISIBLE);
			   wrapper.getDisc4().setText(ctx.getString(R.string.disc_4)+" : "+data.get("disc_percent_04"));
		   }else{
			   wrapper.getDisc4().setVisibility(View.GONE);
		   }
		   
		   if(Double.parseDouble(data.get("disc_amt")) > 0){
			   wrapper.getDiscAmt().setVisibility(View.VISIBLE);
			   wrapper.getDiscAmt().setText(ctx.getString(R.string.Disc_Amt)+" : "+MyApplication.SELECTED_CURRENCY_SYMBOL+" "+
				   MyApplication.convertPriceFormat(data.get("disc_amt")));
		   }else{
			   wrapper.getDiscAmt().setVisibility(View.GONE);
		   }
		   
		   // Absent tax fields fall back to -, 0.0 and 0, and the tax line is always visible.
		   String taxCode = (data.get("TAX_CODE") != null)?data.get("TAX_CODE"):"-";
		   String taxAmt = (data.get("tax_amt") != null)?data.get("tax_amt"):"0.0";
		   String taxRate = (data.get("TAX_RATE") != null)?data.get("TAX_RATE"):"0";
		   String incl = "N";
		   // Any TAX_INCLUSIVE value other than null or 0 (case-insensitive) shows as Y; for
		   // example, 1 gives Y.
		   if(data.get("TAX_INCLUSIVE") != null && !data.get("TAX_INCLUSIVE").equalsIgnoreCase("0")){
			   incl = "Y";
		   }
		   
		   	wrapper.getTax().setVisibility(View.VISIBLE);
			wrapper.getTax().setText(ctx.getString(R.string.Tax_Code) + " : " + taxCode 
					+ " " + ctx.getString(R.string.Tax_Rate) + " : " + taxRate 
					+ " " + ctx.getString(R.string.Inclusive) + " : " + incl 
					+ "\n" + ctx.getString(R.string.Tax_Amt) + " : " + taxAmt);
		   
		   
		   
		   // status is set only in onCreate, so a recycled view never needs its delete button made
		   // visible again.
		   if(status == Status.Update){
        		wrapper.getBtnDelete().setVisibility(View.GONE);
		   }			  

		   return convertView;
	   }
	   
	   /**
	    * Deletes by UUID. The first matching entry in SALES_DETAIL_LIST is queued in
	    * TO_DELETE_SALES_DETAIL_LIST, then every queued entry is removed from the shared list;
	    * entries queued earlier are already gone, so removing them again changes nothing. The UUID
	    * match ignores case, and an entry without a UUID throws.
	    */
	   private void deleteSalesDetail(int ii){
		   String id = ((HashMap<String, String>)mDataList.get(ii)).get("UUID");
		   
		   for(int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); i++){
			   Map<String, String> item = MyApplication.SALES_DETAIL_LIST.get(i);
			   if(item.get("UUID").equalsIgnoreCase(id)){
				   MyApplication.TO_DELETE_SALES_DETAIL_LIST.add(item);
				   break;
			   }
		   }
		   
		   for(int i = 0; i < MyApplication.TO_DELETE_SALES_DETAIL_LIST.size(); i++){
			   Map<String, String> item = MyApplication.TO_DELETE_SALES_DETAIL_LIST.get(i);//remove to delete from sales order list
			   MyApplication.SALES_DETAIL_LIST.remove(item);
		   }
		   
		   // When mDataList is the shared list, the loop above has already removed the row, and
		   // removing by index again would drop a second line; only a separate filtered list needs
		   // its own removal.
		   if(mDataList != MyApplication.SALES_DETAIL_LIST){
			   mDataList.remove(ii);
		   }
		   
		   notifyDataSetChanged();
		   
	   }
	   
	   //Filter
	   private final Object mLock = new Object();
	   /**
	    * Replaces both the shown and original lists, which discards any active filter result.
	    */
	   public void setNewSource(List<?> newSource){
		   mDataList = newSource;
		   mOriDataList = newSource;
	   }
	   
	   private ProductFilter mFilter = null;
	   public Filter getFilter(){
		   if(mFilter == null)
			   mFilter = new ProductFilter();
		   
		   return mFilter;
	   }
	   /**
	    * Keeps rows whose lowercased ProductCode starts with the prefix or has a space-separated
	    * word that does; for example, prefix xy keeps code ab xyz through its second word. An
	    * empty or null prefix returns the original list.
	    */
	   private class ProductFilter extends Filter{
		   @Override
			protected FilterResults performFiltering(CharSequence prefix) {
				final FilterResults oReturn = new FilterResults();
				if (mDataList == null) {
				      synchronized (mLock) {
				    	  mDataList = new Vector<HashMap<String,String>>();	
				      }
				  }
				if (prefix == null || prefix.length() == 0) {
					synchronized (mLock) {
						oReturn.values = mOriDataList;
						oReturn.count = mOriDataList.size();
					}
				} else {
				      String prefixString = prefix.toString().toLowerCase();
				      
				      final List<?> values = mOriDataList;
				      final int count = values.size();
	
				      final Vector<HashMap<String,String>> newValues = new Vector<HashMap<String,String>>(count);						      
				      for (int i = 0; i < count; i++) {
				    	  
				    	  HashMap<String,String> valueText = (HashMap<String,String>) values.get(i);
				    	  
				    	  String filter_colum = valueText.get("ProductCode").toString().toLowerCase();
					    	  
				    	  if (filter_colum.startsWith(prefixString)) {
				    		  newValues.add(valueText);
				    	  } else {
				    		  final String[] words = filter_colum.split(" ");
				    		  final int wordCount = words.length;
	
			    				// Start at index 0, in case the product code starts with space(s)
						      for (int k = 0; k < wordCount; k++) {
						        if (words[k].startsWith(prefixString)) {
						        	newValues.add(valueText);
						        	break;
						        }
						      }	    		  
						   }
				      }
				      oReturn.values = newValues;
				      oReturn.count = newValues.size();
				  }
				return oReturn;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint,FilterResults results) {
				// The results replace mDataList; an empty result invalidates the data set instead
				// of only notifying a change.
				mDataList = (Vector<HashMap<String,String>>)results.values;
				if (results.count > 0) {
					notifyDataSetChanged();
				} else {
					notifyDataSetInvalidated();
				}
			}
		   }
	}
	
	/**
	 * Keeps rows whose ProductCode or ProductDesc contains searchKey, ignoring case. An empty key
	 * matches every row, and a row missing either field throws.
	 */
	private List<Map<String, String>> filterBySearchKey(List<Map<String, String>> arraylist, String searchKey) {
		List<Map<String, String>> returnList = new Vector<>();
		
			for (int i = 0; i < arraylist.size(); i++) {
				Map<String, String> map = arraylist.get(i);
				
				boolean isValid = false;
				String comp = (map.get("ProductCode")).toLowerCase();
				if (comp.contains(searchKey.toLowerCase())) {
					isValid = true;
				}
				comp = (map.get("ProductDesc")).toLowerCase();
				if (comp.contains(searchKey.toLowerCase())) {
					isValid = true;
				}
				
				if (isValid) {
					returnList.add(map);
				}
			}
		
		return returnList;
	}
	
	/**
	 * Runs on a worker thread and hands view work to the UI thread. With loadMore false it builds
	 * a fresh adapter and wires row clicks; with loadMore true it swaps the adapter's source and
	 * returns the footer to its button. With unfiltered true it uses SALES_DETAIL_LIST itself;
	 * otherwise it uses a copy filtered by the search text.
	 */
	@SuppressWarnings("unchecked")
	private void loadData(final boolean loadMore, final int numRecords, boolean unfiltered) {
		if (!loadMore)
			MyApplication.showProgressBar(VanCreditNoteProductListView.this, findViewById(R.id.loading));
		
		final List<Map<String, String>> loadedData;
		if (unfiltered) {
			loadedData = MyApplication.SALES_DETAIL_LIST;
	
		} else {
			EditText inputSearchQuery = (EditText) findViewById(R.id.input_search_query);
			loadedData = filterBySearchKey(MyApplication.SALES_DETAIL_LIST, inputSearchQuery.getText().toString());
		}

		final ListView listView = (ListView) findViewById(android.R.id.list);
		listView.setTextFilterEnabled(true);
				
		if (loadedData != null) {

			
			runOnUiThread(new Thread() {
				@Override
				public void run() {
					listView.removeFooterView(switcher);
					// The footer is removed first so it is never added twice, and it is re-added
					// only when the data reaches numRecords rows.
					if (loadedData.size() >= numRecords)
						listView.addFooterView(switcher);
					
					if(!loadMore){
						salesProListAdapter = new SalesProdListAdapter(VanCreditNoteProductListView.this, loadedData);
				        setListAdapter(salesProListAdapter);    
				        
					        
						if(status != Status.Update){
					        listView.setOnItemClickListener(new OnItemClickListener() {
					
								@Override
								public void onItemClick(AdapterView<?> arg0,
										View arg1, int arg2, long arg3) {
									SalesProdWrapper vh = (SalesProdWrapper)arg1.getTag();
									
					    			if(vh != null){
										Intent i = new Intent(VanCreditNoteProductListView.this,VanCreditNoteProductView.class);
										// The row's UUID goes under the RrCnDtlModel URI key to
										// identify the line. The editor is started without a
										// result, and onResume reloads the list afterwards.
										i.putExtra(RrCnDtlModel.CONTENT_URI.toString(),vh.getId());
										i.putExtra(CustomerModel.CONTENT_URI.toString(),custId);
										i.putExtra("Update", "Update");
										startActivity(i);
					    			 }
							    
								}
					       });
						}
					
						MyApplication.closeProgressBar(VanCreditNoteProductListView.this, findViewById(R.id.loading));
					}
			        
			        // Refresh list with the newly loaded records
					else {    		
			        	  
						salesProListAdapter.setNewSource(loadedData);
						switcher.showPrevious();
			        	  
						salesProListAdapter.notifyDataSetChanged();
						// Reapplies any active text filter to the refreshed data.
						if (listView.hasTextFilter()) {
							listView.setFilterText(listView.getTextFilter().toString());
						}
					}
					
					// Restores the scroll position saved in onPause, if one was saved.
					if(index != -1){
						getListView().setSelectionFromTop(index, top);
					}
					
				}
			});
		} else {
			if (!loadMore)
				MyApplication.closeProgressBar(VanCreditNoteProductListView.this, findViewById(R.id.loading));
			
		}
    }
	
	/**
	 * Back presses are ignored on this screen.
	 */
	@Override
	public void onBackPressed() {/*do nothing*/}

}
