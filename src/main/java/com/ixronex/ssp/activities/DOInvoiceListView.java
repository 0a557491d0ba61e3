/*
 * Lists document headers loaded from SspDb for the "Type" extra, lets the user narrow them by
 * company name, open one in SalesOrderTabView or delete one. onResume starts a worker thread that
 * runs loadData, which queries the database off the UI thread and then posts the list work through
 * runOnUiThread. The first load builds the adapter, and a later "load more" swaps its source in
 * place and re-applies any active text filter. The adapter keeps an unfiltered Vector and a
 * displayed Vector of HashMap rows, and the filter and delete code keep the two in step.
 */
package com.ixronex.ssp.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.model.SalesOdrHdrModel;
import com.ixronex.ssp.util.MyApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Vector;

public class DOInvoiceListView extends BaseListView{
	private DOInvoiceListAdapter salesOrderHeaderAdapter;
	String type;
	private ViewSwitcher switcher;
	/**
	 * Amount added to numRecords each time the footer's load-more button is pressed.
	 */
	int numRecordsStep = 10;
	/**
	 * Row threshold compared with the loaded row count to decide whether the load-more footer is
	 * attached.
	 */
	int numRecords = Integer.MAX_VALUE;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sales_order_list_view);
		
		createSwitcher();
		
		Button btnBack  = (Button)findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v){
				finish();
			}
		});
		
		// The title is only set for types "R", "C" and "D". Any other value leaves the default
		// title, and with no extras type stays null.
		Bundle extras = getIntent().getExtras();
		if(extras != null) {
			type = extras.getString("Type");
			if(type.equalsIgnoreCase("R")) {
				setTitle(getResources().getString(R.string.Sales_Credit_List));
			}else if(type.equalsIgnoreCase("C")) {
				setTitle(getResources().getString(R.string.Sales_Cash_List));
			}else if(type.equalsIgnoreCase("D")) {
				setTitle(getResources().getString(R.string.Delivery_Order_List));
			}
		}
	}
	
	public void onResume() {
		super.onResume();

		// The database query runs on a worker thread, so each resume reloads the list without
		// blocking the UI.
		new Thread() {
			public void run() {
				loadData(false, numRecords);
			}
		}.start();
	}
	
	private void createSwitcher() {
		// The footer flips between two children: index 0 is the load-more button and index 1 is a
		// progress view. showNext and showPrevious rely on that order.
		switcher = new ViewSwitcher(this);
		Button btnLoadMore = (Button)View.inflate(this, R.layout.list_footer_subview, null);
		
		btnLoadMore.setText(getString(R.string.load_more_product));
		btnLoadMore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The progress view is shown at once. loadData later calls showPrevious to bring
				// the button back.
				switcher.showNext();
				new Thread() {
					public void run(){
						numRecords += numRecordsStep;						
						loadData(true, numRecords);
					}
				}.start();				
			}
		});
		
		View progress = View.inflate(this, R.layout.list_footer_progress_subview, null);
		switcher.addView(btnLoadMore);
		switcher.addView(progress);	
	}
	
	/**
	 * Runs on a worker thread. The loadMore flag picks between building a new adapter and swapping
	 * data into the existing one, and only a non-load-more call shows and closes the loading
	 * indicator.
	 */
	private void loadData(final boolean loadMore, final int numRecords) {
		if(!loadMore){
			MyApplication.showProgressBar(this, findViewById(R.id.loading));
		}
		SspDb sspDb = new SspDb(this);
		
		final Vector<?> loadedData = sspDb.loadPartial_DO_Invoice_Header(this, type, MyApplication.SELECTED_DIVISION, MyApplication.SELECTED_DIVISION_ALL);
		final ListView listView = (ListView)findViewById(android.R.id.list);		
		listView.setTextFilterEnabled(true);

		// A null result just closes the indicator and leaves the list unchanged.
		if(loadedData != null){
			runOnUiThread(new Thread(){
				@Override
				public void run(){
					// The footer is removed first so it is never attached twice when it is added
					// again below.
					listView.removeFooterView(switcher);

					// Offer "load more" only when the page came back full
					if(loadedData.size() >= numRecords)
						listView.addFooterView(switcher);

					if(!loadMore){
						salesOrderHeaderAdapter  = new DOInvoiceListAdapter(DOInvoiceListView.this, loadedData);  
						setListAdapter(salesOrderHeaderAdapter);
						// Each row's tag holds its ViewWrapper, whose id is sent on as the record
						// key with a "Type" of "DO".
						listView.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0, View view, int arg2,
									long arg3) {
								ViewWrapper wrapper = (ViewWrapper)view.getTag();
								if(wrapper != null) {
									Intent intent = new Intent(DOInvoiceListView.this, SalesOrderTabView.class);
									intent.putExtra(SalesOdrHdrModel.CONTENT_URI.toString(), wrapper.getId());
									intent.putExtra("Type", "DO");
									startActivity(intent);
								}
							}
						});
						MyApplication.closeProgressBar(DOInvoiceListView.this, findViewById(R.id.loading));
					}else{
						// setNewSource resets both the displayed and the original lists to the
						// unfiltered data. The current filter text is therefore applied again
						// afterwards so the visible rows stay narrowed.
						salesOrderHeaderAdapter.setNewSource(loadedData);
						switcher.showPrevious();
						salesOrderHeaderAdapter.notifyDataSetChanged();
						if (listView.hasTextFilter()) {
							listView.setFilterText(listView.getTextFilter().toString());
						}  
					}					
				}				
			});			
		}else{
			if(!loadMore){
				MyApplication.closeProgressBar(this, findViewById(R.id.loading));
			}
		}
	}

	/**
	 * Holds one inflated row and looks up each child view on first use, caching it so that
	 * recycled rows skip repeated findViewById calls.
	 */
	class ViewWrapper {
		View base;
		TextView salesOrderCode = null;
		TextView salesDate = null;
		TextView customerCode = null;
		TextView customerName = null;
		TextView nettAmount = null;
		TextView disc1 = null;
		TextView disc2 = null;
		TextView disc3 = null;
		TextView disc4 = null;
		TextView discAmt = null;
		ImageButton btnDelete = null;
		/**
		 * Set from the row map's "id" in getView, and read by the list's item-click handler.
		 */
		String id = "";

		ViewWrapper(View base) {
			this.base = base;
		}
		
		String getId() {
			return id;
		}
		
		void setId(String id) {
			this.id = id;
		}

		TextView getSalesOrderCode(){
			if(salesOrderCode == null) 
				salesOrderCode = (TextView) base.findViewById(R.id.txtSalesOrderCode);
			return(salesOrderCode);
		}

		TextView getSalesDate(){
			if(salesDate == null) 
				salesDate = (TextView) base.findViewById(R.id.txtDate);
			return(salesDate);
		}

		TextView getCustomerCode(){
			if(customerCode == null) 
				customerCode = (TextView) base.findViewById(R.id.txtCustomerCode);
			return(customerCode);
		}

		TextView getCustomerName(){
			if(customerName == null) 
				customerName = (TextView) base.findViewById(R.id.txtCustomerName);
			return(customerName);
		}		

		TextView getNettAmount(){
			if(nettAmount == null) 
				nettAmount = (TextView) base.findViewById(R.id.txtNettAmount);
			return(nettAmount);
		}		

		TextView getDisc1(){
			if(disc1 == null) 
				disc1 = (TextView) base.findViewById(R.id.txtDisc1);
			return(disc1);
		}		

		TextView getDisc2(){
			if(disc2 == null) 
				disc2 = (TextView) base.findViewById(R.id.txtDisc2);
			return(disc2);
		}		

		TextView getDisc3(){
			if(disc3 == null) 
				disc3 = (TextView) base.findViewById(R.id.txtDisc3);
			return(disc3);
		}		

		TextView getDisc4(){
			if(disc4 == null) 
				disc4 = (TextView) base.findViewById(R.id.txtDisc4);
			return(disc4);
		}		

		TextView getDiscAmt(){
			if(discAmt == null) 
				discAmt = (TextView) base.findViewById(R.id.txtDiscAmt);
			return(discAmt);
		}
		
		public ImageButton getBtnDelete(){
			if(btnDelete == null)
				btnDelete = (ImageButton)base.findViewById(R.id.btnDelete);
			return btnDelete;
		}	
	}

	/**
	 * mOriDataList is the full data set and mDataList is what is shown. They are the same Vector
	 * until the filter publishes a new one.
	 */
	private class DOInvoiceListAdapter extends BaseAdapter implements Filterable{
		Vector<?> mDataList = null;
		Vector<?> mOriDataList = null;		
		private SalesOrderFilter mFilter = null;
		private final Object mLock = new Object();
		private Context ctx;

		public DOInvoiceListAdapter(Context context, Vector<?> dataList){
			mDataList = dataList;
			mOriDataList = dataList;
			ctx = context;
		}

		public void setNewSource(Vector<?> dataList){
			mDataList = dataList;
			mOriDataList = dataList;
		}

		@Override
		public int getCount() {
			return mDataList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}
		
		public Filter getFilter() {
			if (mFilter == null) {
				mFilter = new SalesOrderFilter();
			}
			return mFilter;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View row = convertView;
			ViewWrapper wrapper = null;

			// A new row is inflated only when there is no recycled view. Otherwise the cached
			// wrapper comes back from the tag.
			if(row == null){
				LayoutInflater inflater = getLayoutInflater();
				row = inflater.inflate(R.layout.sales_order_row_subview, parent, false);
				wrapper = new ViewWrapper(row);
				row.setTag(wrapper);
			}else{
				wrapper = (ViewWrapper)row.getTag();
			}

			HashMap<?, ?> dataMap = (HashMap<?, ?>)mDataList.get(position);
			// Each value is read from the row's HashMap and cast to String. The amounts and
			// discount fields are parsed with Double.parseDouble, so they must hold numeric text.
			wrapper.setId((String)dataMap.get("id"));
			
			wrapper.getSalesDate().setText(getDocDate((String)dataMap.get("doc_date")));
			wrapper.getNettAmount().setText(ctx.getString(R.string.Nett_Amt) + " : " + (String)dataMap.get("symbol") + " " + MyApplication.convertPriceFormat(Double.parseDouble((String)dataMap.get("net_amt"))));
			wrapper.getCustomerCode().setText((String)dataMap.get("code") + " - " + (String)dataMap.get("company_name"));
			String invCode = "";
			if(dataMap.get("inv_code") != null) invCode = (String)dataMap.get("inv_code");
			
			// Without an invoice code the DO code is shown instead
			if (invCode.equalsIgnoreCase("-") || invCode.isEmpty()){
				wrapper.getSalesOrderCode().setText((String)dataMap.get("do_code"));
			}else{
				invCode =  (String)dataMap.get("inv_code");
				wrapper.getSalesOrderCode().setText(invCode);
			}
			// Every discount line is set to VISIBLE or GONE on every bind. A recycled row would
			// otherwise keep the visibility left over from its previous item.
			if(Double.parseDouble((String)dataMap.get("disc_percent_01")) > 0 ) {
				wrapper.getDisc1().setVisibility(View.VISIBLE);
				wrapper.getDisc1().setText(ctx.getString(R.string.disc_1) + " : " + (String)dataMap.get("disc_percent_01"));
			}else{
				wrapper.getDisc1().setVisibility(View.GONE);
			}
			if(Double.parseDouble((String)dataMap.get("disc_percent_02")) > 0 ) {
				wrapper.getDisc2().setVisibility(View.VISIBLE);
				wrapper.getDisc2().setText(ctx.getString(R.string.disc_2) + " : " + (String)dataMap.get("disc_percent_02"));
			}else{
				wrapper.getDisc2().setVisibility(View.GONE);
			}
			if(Double.parseDouble((String)dataMap.get("disc_percent_03")) > 0 ) {
				wrapper.getDisc3().setVisibility(View.VISIBLE);
				wrapper.getDisc3().setText(ctx.getString(R.string.disc_3) + " : " + (String)dataMap.get("disc_percent_03"));
			}else{
				wrapper.getDisc3().setVisibility(View.GONE);
			}
			if(Double.parseDouble((String)dataMap.get("disc_percent_04")) > 0 ) {
				wrapper.getDisc4().setVisibility(View.VISIBLE);
				wrapper.getDisc4().setText(ctx.getString(R.string.disc_4) + " : " + (String)dataMap.get("disc_percent_04"));
			}else{
				wrapper.getDisc4().setVisibility(View.GONE);
			}
			if(Double.parseDouble((String)dataMap.get("disc_amt")) > 0 ) {
				wrapper.getDiscAmt().setVisibility(View.VISIBLE);
				wrapper.getDiscAmt().setText(ctx.getString(R.string.Disc_Amt) + " : " + (String)dataMap.get("symbol") + " " +MyApplication.convertPriceFormat((String)dataMap.get("disc_amt")));
			}else{
				wrapper.getDiscAmt().setVisibility(View.GONE);
			}

         	// The position is stored on the button so the confirm handler deletes the row the
         	// button belonged to when clicked.
         	wrapper.getBtnDelete().setTag(position);
			wrapper.getBtnDelete().setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(final View v) {
		            new AlertDialog.Builder(v.getContext())
		            .setIcon(android.R.drawable.ic_dialog_alert)
		            .setTitle("Quit")
		            .setMessage("Are you sure you want to delete this transaction?")
		            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int which) {
		                    Integer i = (Integer)v.getTag();
		                    deleteTransaction(i);
		                }
		            })
		            .setNegativeButton("No", null)
		            .show();					
				}
			});
			// A focusable button inside a ListView row would take focus and stop the row's item
			// click from firing.
			wrapper.getBtnDelete().setFocusable(false);
			return(row);
		}

		/**
		 * Deletes the record by its "id" in the database, then drops the row from the displayed
		 * list. When a filter is active the two lists differ, so the same object is also removed
		 * from the original list, and clearing the filter will not bring it back. Any database
		 * exception is printed, and the row is removed anyway.
		 */
		private void deleteTransaction(int i) {
			String id = (String)((HashMap<?, ?>)mDataList.get(i)).get("id");
			try {
				new SspDb(ctx).delete_DO_Invoice(ctx, id);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Object removed = mDataList.remove(i);
			if (mOriDataList != mDataList) mOriDataList.remove(removed);
			notifyDataSetChanged();
		}		
		
		private class SalesOrderFilter extends Filter {

			@Override
			protected FilterResults performFiltering(CharSequence prefix){
				FilterResults results = new FilterResults();

				if (mDataList == null) {
					synchronized (mLock) {
						mDataList = new Vector<Object>();
					}
				}

				if (prefix == null || prefix.length() == 0) {
					synchronized (mLock) {
						results.values = mOriDataList;
						results.count = mOriDataList.size();
					}
				}else{
					String prefixString = prefix.toString().toLowerCase();
					Vector<?> values = mOriDataList;
					int count = values.size();

					// Match the company name, or any word in it, by prefix
					Vector<Object> newValues = new Vector<Object>(count);
					for(int i = 0; i < count; i++){
						HashMap<?, ?> value = (HashMap<?, ?>) values.get(i);
						String valueText = value.get("company_name").toString().toLowerCase();

						if (valueText.startsWith(prefixString)){
							newValues.add(value);
						}else{
							final String[] words = valueText.split(" ");
							final int wordCount = words.length;

							for (int k = 0; k < wordCount; k++) {
								if (words[k].startsWith(prefixString)){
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

			@SuppressWarnings("unchecked")	
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// The displayed list is replaced. mOriDataList stays as it is, so a later filter
				// still searches every row.
				mDataList = (Vector<Object>) results.values;
				if (results.count > 0){
					notifyDataSetChanged();
				}else{
					notifyDataSetInvalidated();
				}
			}
		}
		
		/**
		 * Converts a stored date string from SAVE_DATE_FORMAT to SUBROW_DISPLAY_DATE_FORMAT. Text
		 * that fails to parse yields an empty string.
		 */
		private String getDocDate(String sourceDate){

			String assignedDate = "";
			try{
				SimpleDateFormat fromDate = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
				Calendar calDate = Calendar.getInstance();

				calDate.setTime(fromDate.parse(sourceDate));

				SimpleDateFormat toDate = new SimpleDateFormat(MyApplication.SUBROW_DISPLAY_DATE_FORMAT);
				assignedDate = toDate.format(calDate.getTime().getTime());
			}catch(ParseException err){
				assignedDate = "";
				err.printStackTrace();
			}

			return (assignedDate);
		}

	}

}
