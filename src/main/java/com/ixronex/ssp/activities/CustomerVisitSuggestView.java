/*
 * Shows a list of customers suggested for a visit on a chosen date, found by looking up visit
 * history for the same weekday and week of month in an earlier month. onCreate sets the date
 * fields to today and starts loadData on a background thread. Picking a new date in the dialog
 * stores it and reloads, and the footer button reloads with a larger row limit. loadData queries
 * SspDb, then hands the rows to CustListAdapter on the UI thread, which renders each row map and
 * supports text filtering. Tapping a row checks the shared check-in state in MyApplication before
 * goToNextPage opens the customer detail screen.
 */
package com.ixronex.ssp.activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ViewSwitcher;

import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.databinding.CustRowSubviewBinding;
import com.ixronex.ssp.activities.databinding.RoutePlanViewBinding;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.DoInvHdrModel;
import com.ixronex.ssp.util.AppVersionService;
import com.ixronex.ssp.util.MyApplication;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

public class CustomerVisitSuggestView extends  BaseThemeListActivity {
	private RoutePlanViewBinding mBinding;
	private ViewSwitcher switcher;
	/**
	 * Amount added to numRecords each time the load-more footer button is clicked.
	 */
	private int numRecordsStep = 10;
	/**
	 * Row limit passed to loadCustomerVisitHistory; the footer is added only when a load returns
	 * at least this many rows.
	 */
	private int numRecords = Integer.MAX_VALUE;
	private CustListAdapter clAdapter;
	/**
	 * Result of SspDb.loadIsGenRepByUser; a value of 0, together with the moBlockTransaction
	 * setting, hides the find-customer button.
	 */
	private int moIsGeneral = 0;
	public final String TAG = "CustomerVisitSuggestView";


	/**
	 * Selected date in Calendar's field form: mMonth is zero-based, so loadData adds 1 when it
	 * writes the date as text.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;

	private static final int DATE_DIALOG_ID = 0;

	/**
	 * Adapter over a Vector of row HashMaps. mOriDataList keeps the full loaded list while
	 * mDataList holds what is shown; the filter narrows mDataList, and setNewSource or an empty
	 * filter restores it.
	 */
	private class CustListAdapter extends BaseAdapter implements Filterable {

		Vector<?> mDataList = null;
		Vector<?> mOriDataList = null;
		private CustFilter	mFilter		= null;

		/**
		 * Guards the swap of mDataList and the read of mOriDataList inside the filter, which runs
		 * on a worker thread.
		 */
		private final Object mLock = new Object();
		public CustListAdapter(Vector<?> mDataList) {
			super();
			this.mDataList = mDataList;
			this.mOriDataList = mDataList;
		}
		
		/**
		 * Replaces both the shown list and the full list, so any active filter has to be applied
		 * again afterwards, as loadData does.
		 */
		public void setNewSource(Vector<?> mDataList){
			this.mDataList = mDataList;
			this.mOriDataList = mDataList;
		}
		
		public int getCount() {
			return mDataList.size();
		}

		public Object getItem(int position) {
			return mDataList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}
		
		public Filter getFilter(){
			
			if(mFilter == null){
				mFilter = new CustFilter();
			}
			
			return mFilter;
		}
		
		private class CustFilter extends Filter{
			/**
			 * Runs off the UI thread. Matching is case-insensitive on the row's "code" value: a
			 * row is kept if the whole text, or any space-separated word in it, starts with the
			 * constraint. For constraint "ab", the text "xy abc" matches through its second word,
			 * while "xabc" does not.
			 */
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				Vector<?> filterList;
				if(mDataList == null){
					synchronized (mLock) {
						mDataList = new Vector<Object>();
					}
				}
				
				// A null or empty constraint returns the full list, undoing any earlier filtering.
				if(constraint == null || constraint.length() == 0){
					synchronized (mLock) {
						filterList = mOriDataList;
						results.values = filterList;
						results.count = filterList.size();
					}
				}
				else{
					String 			filterString = constraint.toString().toLowerCase();
					Vector<?> 	valuesCpy = mOriDataList;
					Vector<Object> 	newValues = new Vector<Object>(valuesCpy.size());
					String 			cellText;
					String[]		words;
					HashMap<String, Object> filterRow;
					
					//search for value that matches the same start as the search text
					//change to contains if needed
					for(int i = 0, total = valuesCpy.size(); i < total; i++){
						filterRow = (HashMap<String, Object>) valuesCpy.get(i);
						cellText = filterRow.get("code").toString().toLowerCase();
						if(cellText.startsWith(filterString)){
							newValues.add(filterRow);
						}else{
							words = cellText.split(" ");
							boolean match = false;
							for(String word: words){
								if(word.startsWith(filterString)){
									match = true;
									break;
								}
							}
							
							if(match){
								newValues.add(filterRow);
							}
						}
					}

					results.values = newValues;
					results.count = newValues.size();
				}

				return results;
			}

			@SuppressWarnings("unchecked")
			protected void publishResults(CharSequence constraint,
					FilterResults results) {
				// Replaces the shown list on the UI thread; a zero count invalidates the view
				// instead of only refreshing it.
				mDataList = (Vector<?>) results.values;
				if (results.count > 0) {
					notifyDataSetChanged();
				} else {
					notifyDataSetInvalidated();
				}
			}
		}

		/**
		 * Reuses convertView when one is given and keeps its binding in a ViewWrapper tag. Because
		 * rows are recycled, each optional line below sets its visibility in both branches,
		 * otherwise a reused row would keep an earlier row's state.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View v;

			if (convertView == null) {
				CustRowSubviewBinding binding = DataBindingUtil.inflate(getLayoutInflater(),R.layout.cust_row_subview, parent, false);
				v = binding.getRoot();
				v.setTag(new ViewWrapper(binding));
			} else {
				v = convertView;
			}

			ViewWrapper wrapper = (ViewWrapper) v.getTag();

			@SuppressWarnings("unchecked")
			HashMap<String, Object> map = (HashMap<String, Object>) mDataList
					.get(position);

			// The id and customer id are stored on the wrapper so the list's item click handler
			// can read them back from the tapped view.
			wrapper.setId(String.valueOf(map.get("id")));
			wrapper.setCustomerId((String) map.get("customer_id"));
			wrapper.binding.txtCustName.setText((String) map.get("customer_code"));
			wrapper.binding.txtCustDesc.setText((String) map.get("company_name"));
			
			String companyName01 = (String) map.get("company_name_01");
			if(companyName01 != null ){
				wrapper.binding.txtCustDesc01.setVisibility(View.VISIBLE);
				wrapper.binding.txtCustDesc01.setText(companyName01);
			}
			else
				wrapper.binding.txtCustDesc01.setVisibility(View.GONE); 

			String areaCode = (String) map.get("area_code");
			if(areaCode != null ){
				wrapper.binding.txtAreaCode.setText("Area : "+areaCode);
				wrapper.binding.txtAreaCode.setVisibility(View.VISIBLE);
			}
			else
				wrapper.binding.txtAreaCode.setVisibility(View.GONE); 


			// A missing Visit value counts as "0"; only "1", in any case, shows the tick.
			String visit = "0";
			if(map.get("Visit") != null ){
				visit = (String) map.get("Visit");
			} 
			if(visit.equalsIgnoreCase("1"))wrapper.binding.imgTick.setVisibility(View.VISIBLE);
			else wrapper.binding.imgTick.setVisibility(View.GONE);

			String strDate = (String) map.get("checkin_date");
			if(strDate != null ){
				wrapper.binding.txtCheckInDate.setVisibility(View.VISIBLE);
				// The check-in value is parsed with LOAD_DATE_FORMAT and shown only as a 12-hour
				// time; if parsing fails, the raw string is shown instead.
				SimpleDateFormat timeFormat = new SimpleDateFormat( MyApplication.LOAD_DATE_FORMAT);
				SimpleDateFormat displayFormat = new SimpleDateFormat("hh:mm aa");
				try {
					wrapper.binding.txtCheckInDate.setText("Last Check-in : "+ displayFormat.format( timeFormat.parse( strDate ) ) );
				} catch (Exception e) {
					wrapper.binding.txtCheckInDate.setText("Last Check-in : "+ strDate);
				}
			}
			else
				wrapper.binding.txtCheckInDate.setVisibility(View.GONE); 

			// Invoice values are keyed by the DoInvHdrModel content URI plus the column name. The
			// invoice line shows only when an invoice code is present. Its date is reformatted to
			// dd/MM/yyyy; on a parse failure the error is logged and the unconverted value is
			// kept.
			String code = (String) map.get(DoInvHdrModel.CONTENT_URI+"/inv_code");
			strDate = (String) map.get(DoInvHdrModel.CONTENT_URI+"/doc_date");

			if(code != null ){
				SimpleDateFormat timeFormat = new SimpleDateFormat( MyApplication.LOAD_DATE_FORMAT);
				SimpleDateFormat displayFormat = new SimpleDateFormat("dd/MM/yyyy");

				try {
					strDate = displayFormat.format( timeFormat.parse( strDate ) );
				} catch (Exception e) {
					Log.e(TAG, e.getMessage(),e);
				}

				wrapper.binding.txtLastInvoice.setText("Last Invoice : "+ code+" ("+strDate+")");
				wrapper.binding.txtLastInvoice.setVisibility(View.VISIBLE);
			}
			else wrapper.binding.txtLastInvoice.setVisibility(View.GONE); 

			return v;
		}
	}
	
	/**
	 * View holder attached as the row view's tag; binding gives direct access to the row's
	 * widgets.
	 */
	private class ViewWrapper{
		public CustRowSubviewBinding binding;
		private String id = "";
		private String customerId = "";
		
		ViewWrapper(CustRowSubviewBinding binding){
			this.binding = binding;
		}
		
		String getId(){
			return id;
		}
		void setId(String id){
			this.id = id;
		}
		String getCustomerId(){
			return customerId;
		}
		void setCustomerId(String customerId){
			this.customerId = customerId;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBinding = DataBindingUtil.setContentView(this, R.layout.route_plan_view);

		// showDialog leads to onCreateDialog with DATE_DIALOG_ID.
		mBinding.pickDate.setOnClickListener(v-> showDialog(DATE_DIALOG_ID));

		mBinding.btnFindCustomer.setOnClickListener(v->
				startActivity(new Intent(CustomerVisitSuggestView.this, 
						AppVersionService.getCustomerListClass())));

		SspDb openHelper = new SspDb(this);
		moIsGeneral = openHelper.loadIsGenRepByUser(this);
		// The find-customer button is hidden only when DMS_MOBILE is set, the moBlockTransaction
		// system setting is "1" and moIsGeneral is 0.
		if(MyApplication.DMS_MOBILE != null &&
				MyApplication.SYSTEM_SETTINGS.get("moBlockTransaction") != null  &&
				"1".equalsIgnoreCase(MyApplication.SYSTEM_SETTINGS.get("moBlockTransaction")) &&
				moIsGeneral == 0){
			mBinding.btnFindCustomer.setVisibility(View.GONE);
		}

		mBinding.btnCancel.setOnClickListener(v-> finish());
		// get the current date
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);

		// display the current date
		updateDisplay();



		Log.v(TAG, "On Create");
		createSwitcher();

		// create a background thread to load data
		new Thread() {
			@Override
			public void run() {
				// The first load runs off the UI thread on the full-load path, which shows the
				// progress bar and builds a new adapter.
				loadData(false, numRecords);
			}
		}.start();
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID:
			// The dialog opens on the currently stored date; any other id returns null.
			return new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
		}
		return null;
	}

	// updates the date in the TextView
	private void updateDisplay() {
		// Rebuilds a Calendar from the stored fields so the button label follows the selection,
		// formatted with DISPLAY_DATE_FORMAT.
		final Calendar c = Calendar.getInstance();
		c.set(Calendar.YEAR, mYear);
		c.set(Calendar.MONTH, mMonth);
		c.set(Calendar.DAY_OF_MONTH, mDay);

		SimpleDateFormat displayDateFormat = new SimpleDateFormat( MyApplication.DISPLAY_DATE_FORMAT );

		mBinding.pickDate.setText(displayDateFormat.format(c.getTime().getTime()));
	}

	// the callback received when the user "sets" the date in the dialog
	private DatePickerDialog.OnDateSetListener mDateSetListener =
			new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, 
				int monthOfYear, int dayOfMonth) {
			// Stores the picked date before the reload starts, because loadData reads these fields
			// when it builds its query dates.
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;

			// create a background thread to load data
			new Thread() {
				@Override
				public void run() {
					loadData(false, numRecords);
				}
			}.start();
			updateDisplay();
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		Log.v(TAG, "On Resume");
	}

	private void createSwitcher() {
		// Footer with two children: index 0 is the load-more button and index 1 a progress view.
		// showNext swaps to the progress view, and loadData's showPrevious swaps back once the
		// extra rows are in.
		switcher = new ViewSwitcher(this);
		Button btn = (Button) View.inflate(this, R.layout.list_footer_subview,
				null);
		btn.setText(R.string.load_more_cust);

		btn.setOnClickListener(v-> {
			// switch the buttons
			switcher.showNext();
			// load additional data
			new Thread() {
				@Override
				public void run() {
					// Raising the limit and passing moreData as true makes loadData keep the
					// adapter and only swap its source.
					numRecords = numRecords + numRecordsStep;
					loadData(true, numRecords);
				}
			}.start();
		});

		View progress = View.inflate(this,
				R.layout.list_footer_progress_subview, null);
		switcher.addView(btn);
		switcher.addView(progress);
	}

	/**
	 * Runs on a background thread, and every view change after the query is posted with
	 * runOnUiThread. The lookup compares the selected date with a reference date in an earlier
	 * month. When the first lookup returns no rows, it falls back one more month.
	 */
	private void loadData(final boolean moreData, final int numRecords) {
		if (moreData == false) {
			// show the loading spinner here!
			MyApplication.showProgressBar(this, mBinding.loading);
		}

		SspDb openHelper = new SspDb(this);

		Vector<?> customers 	= null;

		DateFormat formatter 		= null;
		Date selectedDate1 		= null;
		Date selectedDate2 		= null;

		Vector<Date> dates 	= new Vector<Date>();
		Calendar calender1 = null;
		Calendar calender2 = null;

		// define the date format
		formatter = new SimpleDateFormat("yyyy-MM-dd");


		try {

			// The month is written one-based, hence mMonth+1.
			selectedDate1 = formatter.parse(String.valueOf(mYear)+"-"+ String.valueOf(mMonth+1)+"-"+String.valueOf(mDay));
			calender1 = Calendar.getInstance();
			calender1.setTime(selectedDate1);
			if(selectedDate1!= null){

				// Extract Day of week and week of month
				int day = 0;
				int week = 0;

				// DAY_OF_WEEK runs from Sunday as 1 to Saturday as 7; WEEK_OF_MONTH counts weeks
				// of the month using the default locale's rules.
				day = calender1.get(Calendar.DAY_OF_WEEK);
				week = calender1.get(Calendar.WEEK_OF_MONTH);

				// Date selectedDate2 := same day of week and week of month in the previous month
				calender2 = Calendar.getInstance();

				// Writing mMonth without +1 into a one-based string gives the first of the
				// previous month. With mMonth 4 (May), the selected date uses month 5 and this
				// string uses month 4, April. With the default lenient parsing, a month of 0 rolls
				// back to December of the year before.
				selectedDate2 = formatter.parse(String.valueOf(mYear)+"-"+ String.valueOf(mMonth   )+"-"+"1");
				calender2.setTime(selectedDate2);

				// Setting the same weekday and week number within that month gives the reference
				// date, for example the Tuesday of week 2.
				calender2.set(Calendar.DAY_OF_WEEK, day);
				calender2.set(Calendar.WEEK_OF_MONTH, week);
				selectedDate2 = calender2.getTime();

				//Days in a week Sunday 1 to Saturday 7 (Visit plan day)


				// Get records from routing table by day and week of selected date
				customers = openHelper.loadCustomerVisitHistory(this,
						numRecords,
						selectedDate1, selectedDate2);

				final String strDisplayMsg = "Customer List suggested based on "+formatter.format(selectedDate2)+" (Week "+ week + " Day " + day+")";
				runOnUiThread(new Thread(){
					@Override
					public void run(){
						mBinding.lblSuggestDate.setVisibility(View.VISIBLE);
						mBinding.lblSuggestDate.setText(strDisplayMsg);
					}
				});

				if(customers.size() <= 0){

					// mMonth-1 goes two months back from the selected month, and the label is
					// replaced so it names this new reference date.
					selectedDate2 = formatter.parse(String.valueOf(mYear)+"-"+ String.valueOf(mMonth-1)+"-"+"1");
					calender2.setTime(selectedDate2);

					calender2.set(Calendar.DAY_OF_WEEK, day);
					calender2.set(Calendar.WEEK_OF_MONTH, week);
					selectedDate2 = calender2.getTime();
					final String strMessage = "Customer List suggested base on "+formatter.format(selectedDate2) +" (Week "+ week + " Day " + day+")";
					runOnUiThread(new Thread(){
						@Override
						public void run(){
							mBinding.lblSuggestDate.setVisibility(View.VISIBLE);
							mBinding.lblSuggestDate.setText(strMessage);
						}
					});

					customers = openHelper.loadCustomerVisitHistory(this,
							numRecords,
							selectedDate1, selectedDate2);
				}
			}
		} catch (Exception e) {
			// Any parse or query failure is only logged; customers then stays null or keeps the
			// last result.
			Log.e(TAG, e.getMessage(),e);
		}
		mBinding.list.setTextFilterEnabled(true);

		if (customers != null) {
			// If data was loaded
			final Vector<?> loadedData = customers;

			runOnUiThread(new Thread() {
				@Override
				public void run() {
					// remove the previous view if necessary
					mBinding.list.removeFooterView(switcher);

					// A full page, with at least as many rows as the limit, means more rows may
					// exist, so the load-more footer is added again.
					if (loadedData.size() >= numRecords) {
						// add the footer view
						// the add more products button should be visible
						mBinding.list.addFooterView(switcher);
					}

					// Update the list
					if (moreData == false) {

						// Full load: a new adapter replaces the list, and the click handler is set
						// once for each full load.
						clAdapter = new CustListAdapter(loadedData);
						setListAdapter(clAdapter);

						mBinding.list
						.setOnItemClickListener((parent, view, position, id) -> {
							ViewWrapper wrapper = (ViewWrapper) view
									.getTag();
							// get the associating extended view
							// and get the requested action
							if (wrapper != null) {
								// A check-in is active when locationCheckInID is 0 or more.
								// Tapping the checked-in customer continues directly. Tapping any
								// other customer asks for confirmation, and Yes clears the
								// check-in and sets VIEW_FLOW_INDEX to "1" before opening that
								// customer.
								if (MyApplication.locationCheckInID >= 0) {
									if (MyApplication.locationCheckInCustId.equals(wrapper.getId())) {
										goToNextPage(wrapper);
									} else {
										SimpleDialog.warning(CustomerVisitSuggestView.this)
										.setMessage("Previous customer haven't checkout, are you sure you want to continue?")
										.setPositiveButton(R.string.Yes, (message, option) -> {
											MyApplication.locationCheckInID = -1;
											MyApplication.VIEW_FLOW_INDEX = "1";
											goToNextPage(wrapper);
										})
										.setNegativeButton(R.string.No, null).show();
									}
								} else {
									MyApplication.locationCheckInID = -1;
									goToNextPage(wrapper);
								}
							}
						});
						MyApplication.closeProgressBar( CustomerVisitSuggestView.this,
								findViewById(
										R.id.loading));
					} else {
						// we are adding more data here
						clAdapter.setNewSource(loadedData);
						// switch back the footer
						switcher.showPrevious();
						// Used when a filter text was applied before increasing list.
						clAdapter.notifyDataSetChanged();
						// setNewSource dropped the filtered view, so the existing filter text is
						// applied again to the new rows.
						if(mBinding.list.hasTextFilter()){
							mBinding.list.setFilterText(mBinding.list.getTextFilter().toString());
						}
					}
				}
			});
		} else if (moreData == false) {
			// When a full load returns nothing, only the progress bar is closed and the list is
			// left as it was.
			MyApplication.closeProgressBar( CustomerVisitSuggestView.this,
					mBinding.loading);
		}
	}
	
	private void goToNextPage(ViewWrapper wrapper){
		// Clears the shared flow state, then opens the DMS or non-DMS detail screen depending on
		// whether DMS_MOBILE is set, passing the row's customer id under the customer content URI
		// key.
		MyApplication.resetFlow();
		if(MyApplication.DMS_MOBILE  == null ){
			Intent intent = new Intent(CustomerVisitSuggestView.this, CustomerDetailView.class);
			intent.putExtra(CustomerModel.CONTENT_URI.toString(), wrapper.getCustomerId());
			intent.putExtra("ENABLE_DIVISION", true);
			startActivity(intent);
		}else{
			Intent intent = new Intent(CustomerVisitSuggestView.this, DMSCustomerDetailView.class);
			intent.putExtra(CustomerModel.CONTENT_URI.toString(), wrapper.getCustomerId());
			intent.putExtra("ENABLE_DIVISION", true);
			startActivity(intent);
		}
	}
	

	private boolean checkSelectedDate()
	{
		final Calendar c = Calendar.getInstance();
		// True only when the stored year, month and day match today's date.
		return c.get(Calendar.YEAR) == mYear && c.get(Calendar.MONTH) == mMonth && c.get(Calendar.DAY_OF_MONTH) == mDay;
	}

}
