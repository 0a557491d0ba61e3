/*
 * Shows month-by-month sales quantities of one product for the currently selected customer,
 * division and branch. onCreate reuses the item_price_history_view layout, makes the back button
 * finish the activity, reads the product id from the "id" extra and fills the product header from
 * SspDb. onResume then loads the monthly rows on a new thread, and loadItemSalesHistory hands them
 * to ItemSalesHistoryListAdapter on the UI thread. The customer header fields in the shared layout
 * are never filled here.
 */
package com.ixronex.ssp.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.util.MyApplication;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class ItemSalesHistoryView extends BaseListView {
	/**
	 * Built from this.toString(), so each instance gets its own tag value rather than a fixed
	 * class name.
	 */
	public final String TAG = this.toString();
	private String itemID = "";
	private HashMap<String, String> selectedCustomer;
	private HashMap<String, String> selectedProduct;	
	private ItemSalesHistoryListAdapter itemPriceHistoryListAdapter;
	private Vector<HashMap<String, String>> itemHistoryDetail;
	int numRecords = Integer.MAX_VALUE;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_price_history_view);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// The listener is attached before the extras are read, so Back works even when no product
		// id was passed.
		hookUIListeners();
		
		MyApplication.closeProgressBar(this, findViewById(R.id.loading));
		
		Bundle extras = getIntent().getExtras();
		
		if (extras != null) {
			// Unlike ItemPriceHistoryView, the product id is read from the plain key "id".
			this.itemID = extras.getString("id");
			
			// setSelectedProduct must run before updateUI, which reads selectedProduct and would
			// otherwise meet a null map.
			runOnUiThread(new Thread() {
				public void run() {
					setSelectedProduct(itemID);
					updateUI();
				}
			});
		}
	}

	private void hookUIListeners() {
		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				finish();
			}
		});
		
	}

	/**
	 * Leaves an empty map when the product is not found, so updateUI shows blank product fields.
	 */
	private void setSelectedProduct(String itemID) {
		SspDb sspDb = new SspDb(this);
		Map<String, String> dbProduct = sspDb.loadProductById(itemID);
				
		selectedProduct = new HashMap<String, String>();

		if (dbProduct == null) {
			return;
		}
		
		selectedProduct.put("id", dbProduct.get("id"));
		selectedProduct.put("code", dbProduct.get("code"));
		selectedProduct.put("description", dbProduct.get("description"));
		selectedProduct.put("description1", dbProduct.get("description1"));
	}
	
	private void updateUI(){	
		
		
		EditText prdCode 	= (EditText) findViewById(R.id.product_code);
		EditText prdDesc1 	= (EditText) findViewById(R.id.prd_desc_1);
		EditText prdDesc2 	= (EditText) findViewById(R.id.prd_desc_2);
		
		prdCode.setText((String) selectedProduct.get("code"));
		prdDesc1.setText((String) selectedProduct.get("description"));
		prdDesc2.setText((String) selectedProduct.get("description1"));
		
	}
	
	@Override
	public void onResume() {
		super.onResume();

		// Loads on each return to the foreground, including right after onCreate, which does no
		// history loading itself.
		new Thread() {
			public void run() {
				loadItemSalesHistory(false, numRecords);
			}
		}.start();
	}

	/**
	 * Same flow as the price history load. The branch defaults to "0" when unset or empty. A fresh
	 * load builds a new adapter between showing and hiding the progress bar, a load-more swaps in
	 * the rows and reapplies the text filter, and a null result binds nothing and only hides the
	 * bar.
	 */
	private void loadItemSalesHistory(final boolean loadMore, int numRecords){
		if(!loadMore){
			MyApplication.showProgressBar(this, findViewById(R.id.loading));
		}
		SspDb sspDb = new SspDb(this);
		String branchID = "0";
		if (MyApplication.SELECTED_BRANCH_ID != null && !MyApplication.SELECTED_BRANCH_ID.isEmpty()) {
			branchID = MyApplication.SELECTED_BRANCH_ID;
		}
		itemHistoryDetail 	= sspDb.loadItemSalesHistoryByCustDivItemID(this, itemID, MyApplication.SELECTED_CUSTOMER_ID, MyApplication.SELECTED_DIVISION, branchID);
		final ListView lv = (ListView) findViewById(android.R.id.list);	
		lv.setTextFilterEnabled(false);
		
		if(itemHistoryDetail != null) {
			runOnUiThread(new Thread() {
				public void run() {

					if(!loadMore){
						itemPriceHistoryListAdapter = new ItemSalesHistoryListAdapter(ItemSalesHistoryView.this, itemHistoryDetail);
						setListAdapter(itemPriceHistoryListAdapter);
						MyApplication.closeProgressBar(ItemSalesHistoryView.this, findViewById(R.id.loading));
					}else{
						itemPriceHistoryListAdapter.setNewSource(itemHistoryDetail);
						itemPriceHistoryListAdapter.notifyDataSetChanged();
						
						CharSequence filter = lv.getTextFilter(); 
						if (lv.hasTextFilter()) {
			        	   lv.setFilterText(filter.toString());
						}
					}
				}
			});			
		} else {
			if(!loadMore){
				MyApplication.closeProgressBar(this, findViewById(R.id.loading));
			}
		}		
	}
	
	/**
	 * Binds each month map to a row showing the month and the total quantity. getItem returns the
	 * position, so rows are read directly from mDataList.
	 */
	private class ItemSalesHistoryListAdapter extends BaseAdapter {
		
		Vector<?> mDataList;
		Context ctx;
		ViewHolder holder;

		public ItemSalesHistoryListAdapter(Context ctx, Vector<?> mDataList) {
			this.mDataList = mDataList;
			this.ctx = ctx;
		}
		public void setNewSource(Vector<?> mDataList) {
			this.mDataList = mDataList;
		}
		@Override
		public int getCount() {
			return mDataList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater li = getLayoutInflater();
				v = li.inflate(R.layout.item_sales_history_row_subview, parent,	false);
				holder = new ViewHolder();

				holder.month 		= (TextView) v.findViewById(R.id.month);
				holder.quantity = (TextView) v.findViewById(R.id.quantity);				

				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}
			
			
			HashMap<String, String> itemSalesHistoryDetail = (HashMap<String, String>) mDataList.get(position);
			
			holder.month.setText(itemSalesHistoryDetail.get("MONTH"));
			// MONTH is shown as stored; TOTAL_QTY "12" gives "<Qty label> : 12 <Unit label>".
			holder.quantity.setText(ctx.getResources().getString(R.string.Qty) + " : " + itemSalesHistoryDetail.get("TOTAL_QTY") + " " + ctx.getResources().getString(R.string.Unit));	
			
			return v;
		}
	}

	/**
	 * Holds the two text views of a sales row, kept in the row's tag for reuse when the row is
	 * recycled.
	 */
	static class ViewHolder {
		TextView month;
		TextView quantity;
	}	
}
