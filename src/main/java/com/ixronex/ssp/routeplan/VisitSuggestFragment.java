/*
 * Shows customers suggested for a visit on a chosen date, taken from visit history on the same
 * week of the month and weekday in an earlier month. Picking a date stores year, month and day in
 * fields that both updateDisplay and the background LoadSuggestTask read. Each load cancels the
 * previous task before starting a new one. LoadSuggestTask queries SspDb and hands the rows to
 * CustListAdapter, which keeps the full list beside a filtered view searched by code. ViewHolder
 * draws each row. Tapping a row checks the app-wide check-in state in MyApplication before opening
 * CustomerActivity.
 */
package com.ixronex.ssp.routeplan;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.ixronex.ssp.activities.BaseFragment;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.RoutePlanViewBinding;
import com.ixronex.ssp.activities.databinding.RouteplanSubviewBinding;
import com.ixronex.ssp.customer.CustomerActivity;
import com.ixronex.ssp.customer.CustomersActivity;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.model.CustomerBranchModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.DoInvHdrModel;
import com.ixronex.ssp.util.MyApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

public class VisitSuggestFragment extends BaseFragment {
	public final String TAG = "VisitSuggestFragment";
	private SspDb db;
	/**
	 * Selected date as Calendar fields; mMonth is zero-based like Calendar.MONTH, so it is 0 to
	 * 11.
	 */
	private int mYear;
    private int mMonth;
    private int mDay;
    private RoutePlanViewBinding mBinding;
    private LoadSuggestTask loadSuggestTask;
    private CustListAdapter adapter;
	private int numRecords = Integer.MAX_VALUE;
	/**
	 * Result of loadIsGenRepByUser; the value 0 is what hides the Find Customer button in initUI.
	 */
	private int moIsGeneral = 0;
    private boolean moVanSales;
    
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mBinding = DataBindingUtil.inflate(inflater, R.layout.route_plan_view, container, 
				false);
		
		return mBinding.getRoot();
	}
	
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
		initProperties();
		initUI();
		loadData();
    }
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Cancelling with interrupt makes AsyncTask skip onPostExecute, so a finished query cannot
		// write to the binding after the fragment is gone.
		if (loadSuggestTask != null) {
			loadSuggestTask.cancel(true);
		}
	}
	
	protected void initProperties() {
		db = SFADatabase.getDao(SspDb.class);
		
		moIsGeneral = db.loadIsGenRepByUser(getContext());
		// The setting counts as on only when its stored value is exactly "1"; a missing key leaves
		// moVanSales false.
		moVanSales = (MyApplication.SYSTEM_SETTINGS.get("moVanSales") != null && "1".equals(MyApplication.SYSTEM_SETTINGS.get("moVanSales")));
	}
	
	protected void initUI() {
		adapter = new CustListAdapter();		
		mBinding.routeList.setAdapter(adapter);
		mBinding.routeList.setOnItemClickListener((adapterView, view, position, id) -> {
			// The tag is the ViewHolder set in getView, which gives access to the row's customer
			// id and raw data.
			final ViewHolder item = (ViewHolder)view.getTag();  
			if (item != null) {
			    // A negative locationCheckInID means no check-in is open, so the row opens at
			    // once; any negative value is reset to -1.
			    if (MyApplication.locationCheckInID < 0) {
                    MyApplication.locationCheckInID = -1;
                    goToNextPage(item);
                } else {
                    // An open check-in for the same customer continues without asking. A different
                    // customer needs confirmation, and Yes clears the open check-in before moving
                    // on.
                    if (MyApplication.locationCheckInCustId.equals(item.getCustomerId())) {
                        goToNextPage(item);
                    } else {
                        AlertDialog.Builder altDlgBuilder = new AlertDialog.Builder(getContext());
                        altDlgBuilder.setIcon(android.R.drawable.ic_dialog_alert);
                        altDlgBuilder.setTitle("Location Checkout");			        
                        altDlgBuilder.setMessage("Previous customer haven't checkout, are you sure you want to continue?");
                        altDlgBuilder.setPositiveButton("Yes", (dialog, which) -> {
                            MyApplication.locationCheckInID = -1;
                            MyApplication.VIEW_FLOW_INDEX = "1";
                            goToNextPage(item);
                        });
                        altDlgBuilder.setNegativeButton("No", null);
                        altDlgBuilder.show();
                    }
                }
			}
		});
		
		
		mBinding.pickDate.setOnClickListener(v -> actionDatePicker());
		mBinding.chgDate.setOnClickListener(v -> actionDatePicker());
		mBinding.btnFindCustomer.setOnClickListener(v -> {
			Intent intent = new Intent(getContext(), CustomersActivity.class);
			startActivity(intent);
		});
		
		// The button is hidden only when all three hold: DMS_MOBILE is set, moBlockTransaction is
		// "1", and loadIsGenRepByUser returned 0.
		if (MyApplication.DMS_MOBILE != null && MyApplication.SYSTEM_SETTINGS.get("moBlockTransaction") != null && "1".equals(MyApplication.SYSTEM_SETTINGS.get("moBlockTransaction")) &&
				moIsGeneral == 0) {
			mBinding.btnFindCustomer.setVisibility(View.GONE);
		}

		// Starts on today's date, so the first load and the label both use the current day.
		Calendar calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);
        
		updateDisplay();
	}
	
	private void loadData() {
		// Cancelling the earlier task stops results for a previous date from landing after the
		// newer request, since a cancelled task never runs onPostExecute.
		if (loadSuggestTask != null) {
			loadSuggestTask.cancel(true);
		}
		
		loadSuggestTask = new LoadSuggestTask();
		loadSuggestTask.execute();
	}
	
	protected void actionDatePicker() {
		// The dialog opens on the currently selected date, and mDateSetListener receives the
		// choice.
		DatePickerDialog picker = new DatePickerDialog(getContext(), mDateSetListener, mYear, mMonth, mDay);
        picker.show();
	}
	
    private DatePickerDialog.OnDateSetListener mDateSetListener =
            new DatePickerDialog.OnDateSetListener() {
                @Override
				public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                    // The fields are stored before loadData, because the new task reads them when
                    // it runs in the background.
                    mYear = year;
                    mMonth = monthOfYear;
                    mDay = dayOfMonth;
                    
                    loadData();
                    
                    updateDisplay();
                }
            };
	
    private void updateDisplay() {
    	// Starts from the current time and overwrites only year, month and day; the time of day
    	// has no effect on the formatted date.
    	Calendar cal = Calendar.getInstance();
    	cal.set(Calendar.YEAR, mYear);
    	cal.set(Calendar.MONTH, mMonth);
    	cal.set(Calendar.DATE, mDay);
    	
        SimpleDateFormat dtSDF = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT);
        mBinding.pickDate.setText(dtSDF.format(cal.getTimeInMillis()));
    }
    
    private void goToNextPage(ViewHolder item) {
    	// Records which customer is being opened, so the click handler can later tell whether an
    	// open check-in belongs to the tapped row.
    	MyApplication.locationCheckInCustId = item.getCustomerId();
    	
    	MyApplication.resetFlow();

        Map<String, Object> data = item.getData();
        Intent intentView = new Intent(getContext(), CustomerActivity.class);
    	
        
    	// The customer id is passed under the string form of CustomerModel.CONTENT_URI as the key.
    	intentView.putExtra(CustomerModel.CONTENT_URI.toString(), item.getCustomerId());
      	intentView.putExtra("ENABLE_DIVISION", true);
      	intentView.putExtra("FROM_CUSTOMER_LIST", true);
    	
        String branchId = (String)data.get("branch_id");
        // Uses the same rule as ViewHolder.setData: a null or "0" branch_id means no branch, so
        // the branch extra is added only for a real branch.
        if (branchId != null && !"0".equals(branchId)) {
        	intentView.putExtra(CustomerBranchModel.CONTENT_URI + "/id", branchId);
        }
        
		startActivity(intentView);
    }
    
    /**
     * Keeps two lists. mOriDataList holds every loaded row and mDataList holds what is shown.
     * Filtering replaces only mDataList, so clearing the filter restores the full list.
     */
    private class CustListAdapter extends BaseAdapter implements Filterable {
		private CustFilter mFilter;
		private final Object mLock = new Object();
        private List<?> mDataList = new ArrayList<>();
        private List<?> mOriDataList = new ArrayList<>();
		
		public CustListAdapter() {
			super();
		}
		
		public void setData(List<?> listData) {
			// Both references point to the same new list, so any earlier filter result is dropped
			// until a filter runs again.
			mDataList = mOriDataList = listData;
			
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mDataList.size();
		}

		@Override
		public Object getItem(int position) {
			return mDataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are just positions, since the rows carry no stable numeric key here.
			return position;
		}
		
		@Override
		public Filter getFilter() {
			if (mFilter == null) {
				mFilter = new CustFilter();
			}
			
			return mFilter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			RouteplanSubviewBinding binding;
			
			// A recycled row keeps its ViewHolder in the tag, so the layout is inflated only for
			// new rows.
			if (convertView == null) {
				binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.routeplan_subview, parent, false);
				convertView = binding.getRoot();

				holder = new ViewHolder(binding);
				convertView.setTag(holder);
				
			} else {
				holder = (ViewHolder)convertView.getTag();
			}
			// Every row must be a HashMap, because the cast fails for any other list element.
			holder.setData((HashMap<String, Object>)mDataList.get(position));
			
			return convertView;
		}
        
		private class CustFilter extends Filter {

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				
				// A null shown list becomes an empty one under mLock, so getCount cannot fail
				// while filtering runs.
				if (mDataList == null) {
		            synchronized (mLock) {
		            	mDataList = new ArrayList<>();
		            }
		        }
				
				// An empty or null constraint returns the full original list, which is how
				// clearing the search text restores every row.
				if (constraint == null || constraint.length() == 0) {
		           synchronized (mLock) {
		        	   List<?> list = mOriDataList;
		               results.values = list;
		               results.count = list.size();
		           }
		        } else {
		        	String prefixString = constraint.toString().toLowerCase();
	        		List<?> dataSet = mOriDataList;

	                final int count = dataSet.size();
	                List<Map<String, Object>> newValues = new ArrayList<>();

	                for (int i = 0; i < count; i++) {
	                    Map<String, Object> data = (HashMap<String, Object>) dataSet.get(i);
	                    // Each row needs a non-null "code" entry, because toString is called on it
	                    // directly.
	                    final String valueText = data.get("code").toString().toLowerCase();

	                    // First match against the whole, non-splitted value
	                    if (valueText.startsWith(prefixString)) {
	                    	newValues.add(data);
	                    } else {
	                        // With constraint "ab", code "xy abc" fails the whole-value test, but
	                        // its word "abc" matches, so the row is kept; it is added once because
	                        // of the break.
	                        final String[] words = valueText.split(" ");
	                        final int wordCount = words.length;

	                        // Start at index 0, in case valueText starts with space(s)
	                        for (int k = 0; k < wordCount; k++) {
	                            if (words[k].startsWith(prefixString)) {
	                            	newValues.add(data);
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
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// Replaces only the shown list, which leaves mOriDataList intact for the next
				// search.
				mDataList = (List<Map<String, Object>>)results.values;
				
				// An empty result invalidates the list instead of just notifying a change.
				if (results.count > 0) {
	                notifyDataSetChanged();
	            } else {
	                notifyDataSetInvalidated();
	            }
			}
			
		}
	}
    
    private class LoadSuggestTask extends AsyncTask<Void, Void, Void> {
    	/**
    	 * Set in doInBackground and read in onPostExecute; message stays null after a failure, and
    	 * that null hides the label.
    	 */
    	private List<?> data;
    	private String message;
		
		@Override
		protected void onPreExecute() {
			showLoading(true);
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
			try {
				// One is added to the zero-based month so the text parses as a normal yyyy-MM-dd
				// date.
				Date selectedDate = dateFormat.parse(mYear + "-" + (mMonth+1) + "-" + mDay);
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(selectedDate);
				
				// DAY_OF_WEEK runs 1 to 7 and WEEK_OF_MONTH counts weeks from the start of the
				// month; together they locate the matching day in an earlier month.
				int day = calendar.get(Calendar.DAY_OF_WEEK);
				int week = calendar.get(Calendar.WEEK_OF_MONTH);
				
				// mMonth is zero-based, so this parses the first day of the previous month
				calendar.setTime(dateFormat.parse(mYear + "-" + mMonth + "-1"));
				// Setting both fields after moving to the first of the earlier month makes
				// Calendar resolve to the same weekday in the same week number there, not the same
				// day of the month.
				calendar.set(Calendar.DAY_OF_WEEK, day);
				calendar.set(Calendar.WEEK_OF_MONTH, week);
				
				Date lastMonthSameDate = calendar.getTime();
				message = "Customer List suggested based on " + dateFormat.format(lastMonthSameDate) + " (Week " + week + " Day " + day + ")";
				data = db.loadCustomerVisitHistory(selectedDate, lastMonthSameDate);
				// With no history for one month back, the search moves to two months back. mMonth
				// - 1 can be -1 or 0, and the default lenient parsing rolls such months into the
				// previous year.
				if (data.size() <= 0) {
					calendar.setTime(dateFormat.parse(mYear + "-" + (mMonth-1) + "-1"));
					calendar.set(Calendar.DAY_OF_WEEK, day);
					calendar.set(Calendar.WEEK_OF_MONTH, week);
					
					lastMonthSameDate = calendar.getTime();
					message = "Customer List suggested base on " + dateFormat.format(lastMonthSameDate) + " (Week " + week + " Day " + day + ")";
					data = db.loadCustomerVisitHistory(selectedDate, lastMonthSameDate);
				}
				
			} catch (Exception e) {
				data = new ArrayList<>();
				message = null;
				Log.e(TAG, e.getMessage(), e);
			}
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Text filtering must be on for the list to keep and reapply its filter text.
			mBinding.routeList.setTextFilterEnabled(true);
			adapter.setData(data);
			
			// setData reset the adapter to the full list, so any search text already typed is
			// applied again to the new rows.
			if (mBinding.routeList.hasTextFilter()) {
				mBinding.routeList.setFilterText(mBinding.routeList.getTextFilter().toString());
			}

			// The empty text depends on the adapter count right after setData.
			mBinding.txtEmpty.setVisibility(adapter.getCount() > 0 ? View.GONE : View.VISIBLE);
			
			if (message != null) {
				mBinding.lblSuggestDate.setText(message);
				mBinding.lblSuggestDate.setVisibility(View.VISIBLE);
			} else {
				mBinding.lblSuggestDate.setVisibility(View.GONE);
			}
			
			showLoading(false);
		}
    	
    }
    
    /**
     * Holds one row's binding and its data. The click handler reads the customer id and raw map
     * from it through the view's tag.
     */
    class ViewHolder {
        private Map<String, Object> data;
        private String id = "";
        private String customerId = "";
        private RouteplanSubviewBinding binding;
        
        ViewHolder(RouteplanSubviewBinding rsb) {
        	binding = rsb;
        }
        
        public Map<String, Object> getData() {
			return data;
		}
        
        public void setData(HashMap<String, Object> pData) {
            this.data = pData;
            // String.valueOf turns a missing id into the text "null", not a null reference.
            setId(String.valueOf(pData.get("id")));
            setCustomerId((String)pData.get("customer_id"));
        	
        	setText(binding.custCodeLbl, (String)pData.get("customer_code"));
        	setText(binding.custDescLbl, (String)pData.get("company_name"));
        	
        	Object branchId = pData.get("branch_id");
        	// A null or "0" branch_id marks a row without a branch. Any other value shows the
        	// branch details instead of the customer's own area and description.
        	boolean isMChecked = branchId == null || "0".equals(branchId);
        	
        	if (!isMChecked) { //Branch
        		List<String> branchFields = new ArrayList<>();
        		branchFields.add((String)pData.get(CustomerBranchModel.CONTENT_URI + "/code"));
        		branchFields.add((String)pData.get(CustomerBranchModel.CONTENT_URI + "/name"));
        		branchFields.add((String)pData.get(CustomerBranchModel.CONTENT_URI + "/branch_name_2"));
        		
        		// Empty or missing branch parts are dropped before joining, so the label has no
        		// stray commas; with code and name only it reads "Branch: code, name".
        		branchFields = branchFields.stream().filter(o -> o != null && !o.isEmpty()).collect(Collectors.toList());
        		
        		binding.branchLbl.setVisibility(View.VISIBLE);
            	binding.branchLbl.setText(getString(R.string.Branch) + ": " + String.join(", ", branchFields));
            	
        		String branch_area = (String)pData.get(CustomerBranchModel.CONTENT_URI + "/area_code");
        		setText(binding.areaLbl, branch_area);
                
        		String branch_desc1 = (String)pData.get(CustomerBranchModel.CONTENT_URI + "/branch_name_2");
                setText(binding.desc1Lbl, branch_desc1);
                
            } else {
            	binding.branchLbl.setVisibility(View.GONE);
            	
        		String area = (String)pData.get("area_code");
        		setText(binding.areaLbl, area);
        		String desc1 = (String)pData.get("company_name_01");
                setText(binding.desc1Lbl, desc1);
            }
            
            // A missing Visit value counts as "0", and only "1", ignoring case, shows the tick.
            String visit = pData.get("Visit") != null ? (String)pData.get("Visit") : "0";
            if("1".equalsIgnoreCase(visit)) {
            	binding.imgTick.setVisibility(View.VISIBLE);
            } else {
            	binding.imgTick.setVisibility(View.GONE);
            }
            
            String checkInDate = (String)pData.get("checkin_date");
            
            String lastInvoice = (String)pData.get(DoInvHdrModel.CONTENT_URI + "/inv_code");
            String lastInvoiceDate = (String)pData.get(DoInvHdrModel.CONTENT_URI + "/doc_date");
            
            if(checkInDate != null) {
            	binding.checkInDateLbl.setVisibility(View.VISIBLE);
                // The check-in value is parsed with LOAD_DATE_FORMAT and only the time, such as
                // "09:30 AM", is shown. If parsing fails, the raw string is shown instead.
                SimpleDateFormat dtSdf = new SimpleDateFormat(MyApplication.LOAD_DATE_FORMAT, Locale.US);
                SimpleDateFormat timeSdf = new SimpleDateFormat("hh:mm aa", Locale.US);
                try {
                	binding.checkInDateLbl.setText("Last Check-in : " + timeSdf.format(dtSdf.parse(checkInDate)));
        		} catch (Exception e) {
        			binding.checkInDateLbl.setText("Last Check-in : " + checkInDate);
        		}
            } else {
            	binding.checkInDateLbl.setVisibility(View.GONE);
            }
            
            // The invoice line appears whenever an invoice code exists. Its date is reformatted to
            // dd/MM/yyyy, and if that parse fails the raw date value is kept.
            if(lastInvoice != null) {
                SimpleDateFormat dtSdf = new SimpleDateFormat(MyApplication.LOAD_DATE_FORMAT, Locale.US);
                SimpleDateFormat displaySdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                try {
                	String formattedDate = lastInvoiceDate;
                	formattedDate = displaySdf.format(dtSdf.parse(formattedDate));

                	binding.lastInvoiceLbl.setVisibility(View.VISIBLE);
            		binding.lastInvoiceLbl.setText("Last Invoice : " + lastInvoice + " (" + formattedDate + ")");
        		} catch (Exception e) {
        			Log.e(TAG, e.getMessage(), e);
                	binding.lastInvoiceLbl.setVisibility(View.VISIBLE);
            		binding.lastInvoiceLbl.setText("Last Invoice : " + lastInvoice + " (" + lastInvoiceDate + ")");
        		}
            	
            } else {
            	binding.lastInvoiceLbl.setVisibility(View.GONE);
            }
        }

        String getId() {
			return id;
		}

		void setId(String id) {
			this.id = id;
		}

		String getCustomerId() {
			return customerId;
		}

		void setCustomerId(String customerId) {
			this.customerId = customerId;
		}
		
		/**
		 * Blank or whitespace-only text hides the view, so empty fields leave no gap in the row.
		 * Otherwise it sets the text and makes the view visible again, which matters for recycled
		 * rows.
		 */
		private void setText(TextView view, String text) {
			if (text != null && !text.trim().isEmpty()) {
				view.setText(text);
				view.setVisibility(View.VISIBLE);
				return;
			}
			view.setVisibility(View.GONE);
        }
    }
}
