/*
 * Shows past invoice lines for one product sold to the currently selected customer, and can return
 * one chosen line as a reference to the calling screen. onCreate reads the product id and an
 * optional invoice reference from the intent extras, fills the customer and product header from
 * SspDb, and loads the history. onResume loads it again on a new thread. loadItemPriceHistory
 * queries SspDb with the selected customer, division and branch, then hands the rows to
 * ItemPriceHistoryListAdapter on the UI thread. Pressing a row's Refer button puts that invoice
 * line into the activity result and closes the screen.
 */
package com.ixronex.ssp.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.databinding.ItemPriceHistoryViewBinding;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.SalesRetHdrModel;
import com.ixronex.ssp.util.MyApplication;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class ItemPriceHistoryView extends BaseListView {
	private static final String TAG = "ItemPriceHistoryView";
	private ItemPriceHistoryViewBinding mBinding;
	/**
	 * Stays "" when the intent has no extras, and is passed unchanged to both the product lookup
	 * and the history query.
	 */
	private String itemID = "";
	/**
	 * Non-empty only when the caller passed a "ReferInvoice" extra; getView checks it on every row
	 * to decide whether the Refer button is shown.
	 */
	private String referInvoice = "";
	private HashMap<String, String> selectedCustomer;
	private HashMap<String, String> selectedProduct;
	private ItemPriceHistoryListAdapter itemPriceHistoryListAdapter;
	/**
	 * Replaced on each load. The adapter keeps its own reference to the vector it was given, so a
	 * reload must either build a new adapter or call setNewSource.
	 */
	private Vector<HashMap<String, String>> priceHistoryDetail;
	int numRecords = Integer.MAX_VALUE;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBinding = (ItemPriceHistoryViewBinding) DataBindingUtil.setContentView(this, R.layout.item_price_history_view);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);		
		// Starts with the loading indicator hidden; loadItemPriceHistory shows it again while a
		// fresh load runs.
		MyApplication.closeProgressBar(this, findViewById(R.id.loading));
		
		Bundle extras = getIntent().getExtras();
		
		if (extras != null) {
			// The product id is keyed by the string form of ItemModel.CONTENT_URI, not by a plain
			// name.
			this.itemID = extras.getString(ItemModel.CONTENT_URI.toString());
			this.referInvoice = extras.getString("ReferInvoice");

			
			// The header must be filled before updateUI runs, because updateUI reads
			// selectedCustomer and selectedProduct, and selectedCustomer is null until
			// setSelectedCustomer assigns it.
			runOnUiThread(new Thread() {
				public void run() {
					setSelectedCustomer();
					setSelectedProduct(itemID);
					updateUI();
					loadItemPriceHistory(false, numRecords);
				}
			});
		}

		// Enables the up arrow, which onMenuItemSelected handles by finishing the activity.
		ActionBar actionBar = getActionBar();
	    if (actionBar != null) {
	        actionBar.setHomeButtonEnabled(true);
	        actionBar.setDisplayHomeAsUpEnabled(true);
	    }
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Only the home (up) item is handled here; any other item goes to the superclass.
		switch (item.getItemId()) {
		case android.R.id.home:
	    	finish();
	        return true;
	    }

		return super.onMenuItemSelected(featureId, item);
	}

	/**
	 * Copies four fields of the customer with MyApplication.SELECTED_CUSTOMER_ID into
	 * selectedCustomer. The map is created before the lookup, so when no customer is found it
	 * stays empty rather than null, and updateUI then shows blank customer fields.
	 */
	private void setSelectedCustomer() {
		SspDb sspDb = new SspDb(this);
		selectedCustomer = new HashMap<String, String>();
		
		HashMap<String, String> cust = sspDb.loadCustById(this, MyApplication.SELECTED_CUSTOMER_ID);

		if (cust == null) {
			return;
		}
		
		selectedCustomer.put("id", cust.get("id"));
		selectedCustomer.put("code", cust.get("code"));
		selectedCustomer.put("company_name", cust.get("company_name"));
		selectedCustomer.put("company_name_01", cust.get("company_name_01"));	
	}
	
	
	/**
	 * Same pattern for the product. selectedProduct is always a fresh map, left empty when itemID
	 * matches no product.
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
	
	/**
	 * Writes the cached header maps into the six header fields. A key missing from either map
	 * leaves its field blank.
	 */
	private void updateUI(){	
		
		EditText custCode = (EditText) findViewById(R.id.cust_code);
		EditText custName = (EditText) findViewById(R.id.cust_name);
		EditText custName01 = (EditText) findViewById(R.id.cust_name_01);
		
		custCode.setText((String) selectedCustomer.get("code"));
		custName.setText((String) selectedCustomer.get("company_name"));
		custName01.setText((String) selectedCustomer.get("company_name_01"));
		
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

		// Reloads each time the screen returns to the foreground, including right after onCreate.
		// The query runs on this new thread, and loadItemPriceHistory posts the adapter work back
		// to the UI thread.
		new Thread() {
			public void run() {
				loadItemPriceHistory(false, numRecords);
			}
		}.start();
	}

	/**
	 * Fetches the whole history for itemID and the selected customer, division and branch, then
	 * binds it. With loadMore false it shows the progress bar, creates a fresh adapter and hides
	 * the bar. With loadMore true it swaps the rows into the existing adapter, which must already
	 * exist, and reapplies any active text filter. A null query result binds nothing and only
	 * closes the bar on a fresh load.
	 */
	private void loadItemPriceHistory(final boolean loadMore, int numRecords){
		if(!loadMore){
			MyApplication.showProgressBar(this, findViewById(R.id.loading));
		}
		SspDb sspDb = new SspDb(this);	
		
		// An unset or empty selected branch is queried as "0". For example, SELECTED_BRANCH_ID ""
		// gives branchID "0", while "12" is used as is.
		String branchID = "0";
		if (MyApplication.SELECTED_BRANCH_ID != null && !MyApplication.SELECTED_BRANCH_ID.isEmpty()) {
			branchID = MyApplication.SELECTED_BRANCH_ID;
		}
		priceHistoryDetail 	= sspDb.loadItemPriceHistoryByCustDivItemID(this, itemID, MyApplication.SELECTED_CUSTOMER_ID, MyApplication.SELECTED_DIVISION, branchID);
		
		final ListView lv = (ListView) findViewById(android.R.id.list);
		lv.setTextFilterEnabled(false);
		
		if(priceHistoryDetail != null) {			
			runOnUiThread(new Thread() {
				public void run() {
					if(!loadMore){
						itemPriceHistoryListAdapter = new ItemPriceHistoryListAdapter(ItemPriceHistoryView.this, priceHistoryDetail);
						setListAdapter(itemPriceHistoryListAdapter);
						MyApplication.closeProgressBar(ItemPriceHistoryView.this, findViewById(R.id.loading));
					}else{
						itemPriceHistoryListAdapter.setNewSource(priceHistoryDetail);
						itemPriceHistoryListAdapter.notifyDataSetChanged();
						
						// Reapplying the current filter text makes the new rows filtered the same
						// way as the old ones.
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
	 * Binds each map in mDataList to one row of item_price_history_row_subview. Rows are read by
	 * position directly from mDataList, because getItem returns only the position.
	 */
	private class ItemPriceHistoryListAdapter extends BaseAdapter {
		Vector<?> mDataList;
		Context ctx;
		/**
		 * Reassigned on every getView call to the holder of the row being bound, so it is
		 * meaningful only during that call.
		 */
		ViewHolder holder;

		public ItemPriceHistoryListAdapter(Context ctx, Vector<?> mDataList) {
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
			// A recycled row already carries its ViewHolder in its tag, so child views are looked
			// up only when a new row is inflated.
			if (v == null) {
				LayoutInflater li = getLayoutInflater();
				v = li.inflate(R.layout.item_price_history_row_subview, parent,	false);
				holder = new ViewHolder();

				holder.docCode 		= (TextView) v.findViewById(R.id.doc_code);
				holder.docDate 		= (TextView) v.findViewById(R.id.doc_date);
				holder.unitPrice 	= (TextView) v.findViewById(R.id.unit_price);
				holder.nettAmount 	= (TextView) v.findViewById(R.id.nett_amt);
				holder.discAmount 	= (TextView) v.findViewById(R.id.disc_amt);
				holder.quantity 	= (TextView) v.findViewById(R.id.quantity);
				holder.taxAmount 	= (TextView) v.findViewById(R.id.tax_amt);
			
				holder.rightMenu = (LinearLayout) v.findViewById(R.id.rightMenu);
				holder.btnRefer = (Button) v.findViewById(R.id.btnRefer);
				holder.disc1 = (TextView) v.findViewById(R.id.txtDisc1);
				holder.disc2 = (TextView) v.findViewById(R.id.txtDisc2);
				holder.disc3 = (TextView) v.findViewById(R.id.txtDisc3);
				holder.disc4 = (TextView) v.findViewById(R.id.txtDisc4);

				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}
			
			// Refer button is shown only when an invoice reference was passed in
			if(referInvoice != null && !referInvoice.isEmpty()){
				holder.rightMenu.setVisibility(View.VISIBLE);
			} else {
				holder.rightMenu.setVisibility(View.GONE);
			}	
			
			
			// The cast is unchecked; an element of any other type fails here with
			// ClassCastException.
			HashMap<String, String> invoiceHistoryDetail = (HashMap<String, String>) mDataList.get(position);
			holder.docCode.setText(invoiceHistoryDetail.get("inv_code"));
			// doc_date is formatted through MyApplication.getDisplayDate here, while referInvoice
			// sends the stored value unchanged.
			holder.docDate.setText(ctx.getResources().getString(R.string.Doc_Date) + " : " + MyApplication.getDisplayDate(invoiceHistoryDetail.get("doc_date")));
			holder.unitPrice.setText(ctx.getResources().getString(R.string.Unit_price) + " : " + invoiceHistoryDetail.get("symbol") + " " + MyApplication.convertPriceFormat(invoiceHistoryDetail.get("price")));
			// The quantity is followed by the row's "code" value; qty "3" with code "C1" gives
			// "<Qty label> : 3 C1".
			holder.quantity.setText(ctx.getResources().getString(R.string.Qty) + " : " + invoiceHistoryDetail.get("qty") + " " + invoiceHistoryDetail.get("code"));
			holder.discAmount.setText(ctx.getResources().getString(R.string.Disc_Amt) + " : " + invoiceHistoryDetail.get("symbol") + " " + MyApplication.convertPriceFormat(invoiceHistoryDetail.get("disc_local_amt")));
			holder.nettAmount.setText(ctx.getResources().getString(R.string.Nett_Amt) + " : " + invoiceHistoryDetail.get("symbol") + " " + MyApplication.convertPriceFormat(invoiceHistoryDetail.get("net_local_amt")));
			
			String taxCode = "";
			String taxRate = "";
			
			// Tax code and rate show only when TAX_CODE is present, otherwise both are blank, and
			// the rate only when TAX_RATE is present too. For example, TAX_CODE "X" and TAX_RATE "6"
			// give "X 6%".
			if(invoiceHistoryDetail.get("TAX_CODE") != null){
				taxCode = invoiceHistoryDetail.get("TAX_CODE");
				if(invoiceHistoryDetail.get("TAX_RATE") != null)
					taxRate = invoiceHistoryDetail.get("TAX_RATE") + "%";
			}
			
			// Without TAX_CODE both tax parts are blank, so the line reads "<Tax_Code label> :
			// <Tax_Amt label> : " followed by the symbol and the formatted amount, which is still
			// shown.
			holder.taxAmount.setText(ctx.getResources().getString(R.string.Tax_Code) + " : " + taxCode + " " + taxRate + "  " + ctx.getResources().getString(R.string.Tax_Amt) + " : " + invoiceHistoryDetail.get("symbol") + " " + MyApplication.convertPriceFormat(invoiceHistoryDetail.get("tax_local_amt")));
	
			// The click handler reads the row position back from this tag, so each click refers to
			// the row the button was last bound to.
			holder.btnRefer.setTag(position);
			holder.btnRefer.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {		
					Integer position = (Integer) v.getTag();
					referInvoice(position);
				}	
			}); 
			
			// display disc
			
			if (Double.parseDouble(invoiceHistoryDetail.get("disc_percent_01")) > 0) {
				// Each discount label is set to VISIBLE or GONE on every bind, because a recycled
				// row may carry the previous row's state. A percentage that parses above 0, such
				// as "5", shows "<label> : 5", while "0" or "0.00" hides the label.
				holder.disc1.setVisibility(View.VISIBLE);
				holder.disc1.setText(ctx.getString(R.string.disc_1)+" : "+invoiceHistoryDetail.get("disc_percent_01"));
			} else {
				holder.disc1.setVisibility(View.GONE);
			}
			
			if (Double.parseDouble(invoiceHistoryDetail.get("disc_percent_02")) > 0) {            
				holder.disc2.setVisibility(View.VISIBLE);
				holder.disc2.setText(ctx.getString(R.string.disc_2)+" : "+invoiceHistoryDetail.get("disc_percent_02"));
			} else {
				holder.disc2.setVisibility(View.GONE);
			}
			
			if (Double.parseDouble(invoiceHistoryDetail.get("disc_percent_03")) > 0) {            
				holder.disc3.setVisibility(View.VISIBLE);
				holder.disc3.setText(ctx.getString(R.string.disc_3)+" : "+invoiceHistoryDetail.get("disc_percent_03"));
			} else {
				holder.disc3.setVisibility(View.GONE);
			}
			
			if (Double.parseDouble(invoiceHistoryDetail.get("disc_percent_04")) > 0) {            
				holder.disc4.setVisibility(View.VISIBLE);
				holder.disc4.setText(ctx.getString(R.string.disc_4)+" : "+invoiceHistoryDetail.get("disc_percent_04"));
			} else {
				holder.disc4.setVisibility(View.GONE);
			}
			
			return v;
		}
		
		/**
		 * Returns the chosen invoice line to the caller and closes the screen. With inv_code
		 * "INV1", the reference text is "REF INV:INV1 DATE:" followed by the stored doc_date.
		 */
		private void referInvoice(int position ) {
			HashMap<String, String> salesHistoryDetail = (HashMap<String, String>) mDataList.get(position);
			
			String INVOICE_DTL_ID =  salesHistoryDetail.get("INVOICE_DTL_ID");
			String refer = "REF INV:" + salesHistoryDetail.get("inv_code") + " DATE:" + salesHistoryDetail.get("doc_date");
			
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("INVOICE_DTL_ID", INVOICE_DTL_ID);
			bundle.putString("ReferInvoice", refer);
			// The whole bundle is nested as a single extra keyed by the string of
			// SalesRetHdrModel.CONTENT_URI, so the receiver has to read it with getBundleExtra
			// under that key.
			intent.putExtra(SalesRetHdrModel.CONTENT_URI.toString(), bundle);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}

	/**
	 * Holds one row's child views in the row's tag, so getView avoids repeated findViewById calls
	 * on recycled rows.
	 */
	static class ViewHolder {
		TextView docCode;
		TextView docDate;
		TextView unitPrice;
		TextView nettAmount;
		TextView discAmount;
		TextView quantity;
		TextView taxAmount;
		LinearLayout rightMenu;
		Button btnRefer;
		TextView disc1;
		TextView disc2;
		TextView disc3;
		TextView disc4;
	}	
}
