/*
 * Shows a searchable customer list with letter section headers and opens a detail screen for the
 * customer tapped. The search button, the keyboard search action, the load-more footer and each
 * resume all start LoadDataTask. The task runs loadData off the UI thread, which queries SspDb and
 * posts every view change back with runOnUiThread. loadData either builds a fresh CustListAdapter,
 * binding the side index bar and the row click handler, or swaps new rows into the current
 * adapter. A row click reads the shared location check-in state in MyApplication before
 * goToNextPage picks the detail activity from system settings.
 */
package com.ixronex.ssp.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.SortType;
import com.ixronex.ssp.widgets.SideBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

public class CustomerListView extends BaseListView {
	public final String TAG = this.toString();
	
	protected CustListAdapter clAdapter;
	protected SideBar indexBar;
	protected ViewSwitcher switcher;
	protected int numRecordsStep = 10;
	/**
	 * Row threshold handed to loadData as maxRows; the load-more footer is attached only when a
	 * result has at least this many rows.
	 */
	protected int numRecords = Integer.MAX_VALUE;
	/**
	 * Default sort order, replaced in onCreate by the stored "CustSort" preference when one
	 * exists.
	 */
	protected SortType custSortType = SortType.Code;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    	
		setContentView(R.layout.customer_list_view);
		
		indexBar = (SideBar) findViewById(R.id.sideBar);	
		// Keeps the soft keyboard closed when the screen opens, even though the search box is on
		// it.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		//init switcher
		createSwitcher();
		
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this); 
		SharedPreferences.Editor editor = settings.edit();
		
		// SortType.valueOf throws IllegalArgumentException if the stored name matches no SortType
		// constant. When nothing is stored, the default "Code" is written so later reads find a
		// value.
		String prefSort = settings.getString("CustSort", null);
		if(prefSort != null){
			custSortType = SortType.valueOf(prefSort);
		}else{
			editor.putString("CustSort", SortType.Code.toString());
		}
		editor.commit();
		
		Button searchButton = findViewById(R.id.button_search);
		searchButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new LoadDataTask()
				.execute();
			}
		});
		
		Button backButton = findViewById(R.id.btnBack);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		EditText inputSearch = findViewById(R.id.input_search_query);
		inputSearch.setOnEditorActionListener(new TextView.OnEditorActionListener(){
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if(actionId == EditorInfo.IME_ACTION_SEARCH){
					new LoadDataTask()
					.execute();
				}
				// Returning false leaves the action unhandled, so the keyboard's default handling
				// of the search key still runs after the load is started.
				return false;
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads each time the screen comes to the foreground, which also covers the first
		// display after onCreate.
		new LoadDataTask()
			.execute();
	}
	
	/**
	 * Builds the list footer as a two-child switcher: the load-more button first, then a progress
	 * view. A click flips to the progress view before loading, and the paging branch of loadData
	 * flips back with showPrevious.
	 */
	private void createSwitcher(){
		switcher = new ViewSwitcher(this);
		final Button btn = (Button) View.inflate(this, R.layout.list_footer_subview, null);
		btn.setText(getString(R.string.load_more_cust));
		btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				switcher.showNext();
				new LoadDataTask()
					.execute();
			}
		});
		
		View progress = View.inflate(this, R.layout.list_footer_progress_subview, null);
		
		switcher.addView(btn);
		switcher.addView(progress);
	}
	
	/**
	 * Runs on the calling thread, which is the task's background thread, so the database query
	 * stays off the UI thread. Only the view updates are posted with runOnUiThread; the Thread
	 * objects passed there serve as plain Runnables and are never started. A null query result
	 * hides the list and shows the empty view instead.
	 */
	protected void loadData(boolean page, int limit){
		final boolean loadPage = page;
		final int maxRows = limit;
		final SspDb db = new SspDb(CustomerListView.this);
		final Vector tempData = db.searchCustomer(CustomerListView.this, ((EditText)findViewById(R.id.input_search_query)).getText().toString(), MyApplication.SELECTED_DIVISION, this.custSortType);
		final ListView listView = (ListView)findViewById(android.R.id.list);
		listView.setTextFilterEnabled(true);
		if(tempData != null){
			runOnUiThread(new Thread(){
				public void run(){
					// The footer is removed first so it is never attached twice. It is re-added
					// only for a full page: with maxRows 10, a 10-row result shows it and a 9-row
					// result does not.
					listView.removeFooterView(switcher);
					
					if (tempData.size() >= maxRows){
						listView.addFooterView(switcher);
					}
					
					if(loadPage == false){
						// A result whose size equals MAX_CUSTOMER_LIST is reported with a toast as
						// a list cut at that limit.
						if(tempData.size() == MyApplication.MAX_CUSTOMER_LIST){
                                                        MyApplication.showToast(CustomerListView.this, "Only first " + MyApplication.MAX_CUSTOMER_LIST + " customers was listed..");
                                                }
						clAdapter = new CustListAdapter(CustomerListView.this, tempData);
						setListAdapter(clAdapter);
						
						// Rebinds the side index bar to the new adapter so its jumps use the new
						// rows.
						indexBar.setListView(getListView(), clAdapter);
						
						listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        	
	                        	// The tag set in getView carries the id of the customer shown in
	                        	// the tapped row.
	                        	ViewWrapper myView =(ViewWrapper) v.getTag();
	                        	if(myView != null){
									// A non-negative locationCheckInID means a check-in is still
									// open. Tapping that same customer continues at once. Any
									// other customer needs a Yes, which clears the check-in to -1
									// first; No leaves everything unchanged.
									if (MyApplication.locationCheckInID >= 0) {
										if (MyApplication.locationCheckInCustId.equals(myView.getId())) {
												MyApplication.VIEW_FLOW_INDEX = "1";
												goToNextPage(myView);
										} else {
											new AlertDialog.Builder(CustomerListView.this)
													.setIcon(android.R.drawable.ic_dialog_alert)
													.setTitle("Location Checkout")
													.setMessage("Previous customer haven't checkout, are you sure you want to continue?")
													.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
														@Override
														public void onClick(DialogInterface dialog, int which) {
															MyApplication.locationCheckInID = -1;
															MyApplication.VIEW_FLOW_INDEX = "1";
															goToNextPage(myView);
														}
													}).setNegativeButton("No", null).show();
										}
									} else {
										MyApplication.locationCheckInID = -1;
										MyApplication.VIEW_FLOW_INDEX = "1";
										goToNextPage(myView);
									}
	                        	}

                        }
                        });
					}else{
						// Paging path: swaps in the new rows, flips the footer back to its button,
						// and re-sets the active text filter so the new rows are filtered as well.
						clAdapter.setNewSource(tempData);
						switcher.showPrevious();
						clAdapter.notifyDataSetChanged();
						indexBar.setListView(getListView(), clAdapter);
						if(listView.hasTextFilter()){
							String text = listView.getTextFilter().toString();
							listView.setFilterText(text);
						}
					}
				}
			});
		}else{
			runOnUiThread(new Thread(){
				public void run(){
					listView.setVisibility(View.INVISIBLE);
					((TextView)findViewById(android.R.id.empty)).setVisibility(View.VISIBLE);
				}
			});
		}
		
	}
	
        /**
         * Records the customer as the check-in customer and resets the flow before choosing a
         * target. The van sales view is used when setting "moVanSales" is "1". Otherwise
         * CustomerDetailView is used when DMS_MOBILE is null, and DMSCustomerDetailView in all
         * other cases, with an extra FROM_CUSTOMER_LIST flag. Every target gets the id under the
         * CustomerModel.CONTENT_URI string key.
         */
        protected void goToNextPage(ViewWrapper view){
                MyApplication.locationCheckInCustId = view.getId();
                MyApplication.resetFlow();
                if(MyApplication.SYSTEM_SETTINGS.get("moVanSales") != null && MyApplication.SYSTEM_SETTINGS.get("moVanSales").equals("1")){
                        Intent intent = new Intent(CustomerListView.this, VanCustomerDetailView.class);
                        intent.putExtra(CustomerModel.CONTENT_URI.toString(), view.getId());
                        intent.putExtra("ENABLE_DIVISION", true);
                        startActivity(intent);
                }else if(MyApplication.DMS_MOBILE == null){
                        Intent intent = new Intent(CustomerListView.this, CustomerDetailView.class);
                        intent.putExtra(CustomerModel.CONTENT_URI.toString(), view.getId());
                        intent.putExtra("ENABLE_DIVISION", true);
                        startActivity(intent);
                }else{
                        Intent intent = new Intent(CustomerListView.this, DMSCustomerDetailView.class);
                        intent.putExtra(CustomerModel.CONTENT_URI.toString(), view.getId());
                        intent.putExtra("ENABLE_DIVISION", true);
                        intent.putExtra("FROM_CUSTOMER_LIST", true);
                        startActivity(intent);
                }
        }
        
	/**
	 * Shows a modal, non-cancelable progress dialog, runs the query in the background and
	 * dismisses the dialog afterwards. Every run asks for a full load, with page set to false,
	 * using numRecords.
	 */
	private class LoadDataTask extends AsyncTask<Void, Integer, Void>{
		private ProgressDialog progressDialog;
		
        protected void onPreExecute() {
        	progressDialog = ProgressDialog.show(CustomerListView.this,null,"Loading, please wait...",false,false);
        }

        @Override
		protected Void doInBackground(
				Void... params) {
			loadData(false,numRecords);
			
			return null;
		}

        @Override
        protected void onPostExecute(Void result) {
                // Once the activity is finishing, nothing further is done.
                if(isFinishing()) return;
                if(progressDialog != null && progressDialog.isShowing()){
                	progressDialog.dismiss();
                }
        }
	}
	/**
	 * Holds two row lists: mOriDataList is the full query result and mDataList is the rows
	 * currently shown. Both start as the same Vector, and filtering replaces only mDataList. Each
	 * row is a HashMap of column name to value.
	 */
	protected class CustListAdapter extends BaseAdapter implements Filterable, SectionIndexer{
		Vector<?> mDataList = null;
		Vector<?> mOriDataList=null;
	    private CustFilter mFilter = null;   
	    private final Object mLock = new Object();
	    /**
	     * Parses DebtTransDate strings in SAVE_DATE_FORMAT with a US locale so the parse does not
	     * depend on the device language.
	     */
	    SimpleDateFormat sdf = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT, Locale.US);
	    
		private Context mContext;

	    
		public CustListAdapter(Context context, Vector<?> dataList){
			mDataList = dataList;
			mOriDataList= dataList;
	        mContext=context;
	        
		}
		
		@Override
		public int getCount() {
			return mDataList.size();
		}
		
		/**
		 * Resets both lists, so any earlier filtered view is dropped until the filter is applied
		 * again.
		 */
		public void setNewSource(Vector<?> dataList){
			mDataList = dataList;
			mOriDataList= dataList;
			
		}
		@Override
		public Object getItem(int position) {
			return mDataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Item ids are just positions; clicks identify customers through the row tag instead.
			return position;
		}
		
	    public Filter getFilter() {   
	        if (mFilter == null) {
	        	mFilter = new CustFilter(); 
	        }       
	        return mFilter;   
	    } 
	    
	    private class CustFilter extends Filter {
	    	 
	        @Override   
	        protected FilterResults performFiltering(CharSequence prefix) {   
	            FilterResults results = new FilterResults();   
	   
	            if (mDataList == null) {
	                synchronized (mLock) {
	                	mDataList = new Vector();
	                }
	            }       
	   
	            // An empty or null prefix restores the full unfiltered list.
	            if (prefix == null || prefix.length() == 0) {   
	                synchronized (mLock) {   
	                    results.values = mOriDataList;   
	                    results.count = mOriDataList.size();   
	                }   
	            } else {   
	                // Matching ignores case and always runs against the full list. A row is kept
	                // once if its whole sort value or any space-separated word starts with the
	                // prefix. For example, sort value "tan hock seng" with prefix "ho" fails the
	                // whole-value test, then matches on "hock".
	                String prefixString = prefix.toString().toLowerCase();
	                   
	                Vector values = mOriDataList;   
	                int count = values.size();   
	                   
	                Vector newValues = new Vector(count);   

	                for (int i = 0; i < count; i++) {   
	                    HashMap value = (HashMap) values.get(i);
	                    // Every row must carry a non-null "<CONTENT_URI>/_sort_value" entry, or
	                    // toString throws.
	                    String valueText = value.get(CustomerModel.CONTENT_URI + "/_sort_value").toString().toLowerCase();
	                       
	                    // First match against the whole, non-splitted value   
	                    if (valueText.startsWith(prefixString)) {   
                                newValues.add(value);
	                    } else {   
	                        String[] words = valueText.split(" ");   
	                           
	                        for (String aWord: words) {   
	                            if (aWord.startsWith(prefixString)) {   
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
	        protected void publishResults(CharSequence constraint, FilterResults results) {   

	            //noinspection unchecked   
	        	mDataList = (Vector<?>) results.values;

	            // An empty result invalidates the data set so the list can show its empty state;
	            // any other result is a normal change.
	            if (results.count > 0) {   
	                notifyDataSetChanged();   
	            } else {   
	                notifyDataSetInvalidated();   
	            }   
	        }   
	    } 
	    
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewWrapper wrapper = null;
			
			// Recycled rows reuse the wrapper stored in their tag, so child views are looked up
			// only once per row view.
			if(convertView == null){
				convertView = CustomerListView.this.getLayoutInflater().inflate(R.layout.cust_row_subview, parent, false);
				wrapper = new ViewWrapper(convertView);
				convertView.setTag(wrapper);
			}else
				wrapper = (ViewWrapper) convertView.getTag();

			LinearLayout ll =(LinearLayout) convertView.findViewById(R.id.section);
		    HashMap temp = (HashMap) mDataList.get(position);

		    // Resets the background because recycled row views keep their earlier state.
		    convertView.setBackgroundColor(Color.TRANSPARENT);
		    // HasDebtTrans is a string; only "true", in any case, gives true, and a missing value
		    // gives false.
		    boolean hasDebtTrans = Boolean.parseBoolean((String) temp.get("HasDebtTrans"));
		    
		    if(MyApplication.DMS_MOBILE != null || hasDebtTrans == false){
                    	wrapper.getImgDebtorDate().setVisibility(View.INVISIBLE);
		    }else{
				wrapper.getImgDebtorDate().setVisibility(View.VISIBLE);
				
				// If DebtTransDate fails to parse, debtDate stays at the current time, which gives
				// an age of 0 days and the under-30 icon.
				Date debtDate = new Date();
				Date todayDate = new Date();
				try
				{
					String encDebtDate = (String) temp.get("DebtTransDate");
			       	 debtDate = sdf.parse(encDebtDate);
			        
				}
				catch (ParseException e)
				{
				}
				long diff = todayDate.getTime() -debtDate.getTime();
				// The age in whole days comes from integer division of the millisecond gap. The
				// checks are separate ifs, so the last true one wins: 100 days ends on less_120,
				// and 45 days ends on less_60.
				long day = diff / (24 * 60 * 60 * 1000);
				
				if(day >= 150 ){
					wrapper.getImgDebtorDate().setImageResource(R.drawable.over_150_32);
				}if(day < 150){
					wrapper.getImgDebtorDate().setImageResource(R.drawable.less_150_32);
				}if(day < 120){
					wrapper.getImgDebtorDate().setImageResource(R.drawable.less_120_32);
				}if(day < 90){
					wrapper.getImgDebtorDate().setImageResource(R.drawable.less_90_32);
				}if(day < 60){
					wrapper.getImgDebtorDate().setImageResource(R.drawable.less_60_32);
				}if(day < 30){
					wrapper.getImgDebtorDate().setImageResource(R.drawable.less_30_32);
				}
		    
		    }
		    
		  //get Sorting value, non-letters are grouped under '#'
            char key = ((String)temp.get(CustomerModel.CONTENT_URI + "/_sort_value")).toUpperCase().charAt(0);
            if(!Character.isLetter(key))
            	key = '#';

		    //set section for listAdapter
		    if(position == 0){
                        setSection(ll, key);
		    }else{
		    	HashMap prevtemp = (HashMap)mDataList.get(position-1);
                char preKey = ((String)prevtemp.get(CustomerModel.CONTENT_URI + "/_sort_value")).toUpperCase().charAt(0);
                if(!Character.isLetter(preKey))
                	preKey = '#';
		    	          	
            	if(key != preKey)
            		setSection(ll, key);
            	else{
            		ll.removeAllViews();
            	}	
		    }
		    	    	    
		    // Stores the row's id where the click handler reads it.
		    wrapper.setId((String)temp.get("id"));
		    String ref_code = (String)temp.get("ref_code");
			// The reference code is appended only when it is non-empty and differs from the code,
			// ignoring case: code "C001" with ref "R9" shows "C001 - R9".
			if(ref_code != null && !ref_code.isEmpty() && !ref_code.equalsIgnoreCase((String)temp.get("code"))) {
				wrapper.getCustName().setText((String)temp.get("code")+" - "+ref_code);	
			}else {
				wrapper.getCustName().setText((String)temp.get("code"));
			}
			wrapper.getCustDesc().setText((String)temp.get("company_name"));
			wrapper.getCustDesc_01().setText((String)temp.get("company_name_01"));
                        wrapper.getAreaCode().setText((String)temp.get("AREA_CODE"));
			
			// A missing Visit value counts as "0"; only "1" shows the tick, and GONE frees the
			// tick's space otherwise.
			String visit = "0";
			if(temp.get("Visit") != null){
				visit = (String)temp.get("Visit");
			}
			
		    if(visit.equalsIgnoreCase("1")){
		    	wrapper.getImgTick().setVisibility(View.VISIBLE);
		    }else{
		    	wrapper.getImgTick().setVisibility(View.GONE);
		    }

		    // Keeps the image from taking focus so the row itself still gets the item click.
		    wrapper.getImgTick().setFocusable(false);

	    	// Longitude comes before latitude. A missing value shows as "null" through string
	    	// concatenation.
	    	wrapper.getLastGPS().setText((String)temp.get("lng")+" | "+(String)temp.get("lat"));
			
			return convertView;
		}
		
		/**
		 * Replaces whatever is in the section layout with a single dark gray header holding the
		 * key letter.
		 */
		private void setSection(LinearLayout ll, char key){
                    TextView sectionView = new TextView(mContext);
                    ll.setBackgroundColor(Color.DKGRAY);
                    sectionView.setTextColor(Color.WHITE);
                    sectionView.setText(String.valueOf(key).toUpperCase());
                    sectionView.setTextSize(15);
                    sectionView.setPadding(5, 0, 0, 0);
                    sectionView.setGravity(Gravity.CENTER_VERTICAL);
                    ll.removeAllViews();
                    ll.addView(sectionView); 
		}
		@Override
		public Object[] getSections() {
			return null;
		}

		@Override
		public int getPositionForSection(int section) {
	        // The section number is compared with character codes, so callers pass the letter
	        // itself, for example 'B' (66). '#' returns 0 at once. A letter returns the index of
	        // the first row with that key, so 'B' gives 2 for keys A, A, B, and an absent letter
	        // gives -1.
	        if(section == '#')
	        	return 0;

	        Iterator<?> i = mDataList.iterator();
	        int m = 0;
	        while(i.hasNext()){
	        	HashMap temp =(HashMap) i.next();
	        	char firstChar = ((String)temp.get(CustomerModel.CONTENT_URI + "/_sort_value")).toUpperCase().charAt(0);
	        	if(!Character.isLetter(firstChar))
	        		firstChar = '#';
	            if(firstChar == section)
	                return m;
	            
	            m++;
	        }
	        return -1;
		}

		@Override
		public int getSectionForPosition(int pos) {
			return 0;
		}
	}
                        
	/**
	 * Caches a row's child views, each looked up on first use, together with the customer id last
	 * bound to the row.
	 */
	protected class ViewWrapper{
		View base;
		TextView title = null;
		TextView date= null;
		TextView custDesc_01= null;
        TextView areaCode = null;
		LinearLayout rightMenu=null;
		ImageView imgTick=null;
		ImageView imgDebtorDate=null;
		TextView txtLastGPS = null;
		
		String id = "";

		ViewWrapper(View base) {
	        this.base = base;
	    }
		
		String getId(){
			return id;
		}
	    
	    void setId(String id){
	    	this.id = id;
	    }
	    
	    TextView getCustName(){
	    	if (title == null) {
				title = (TextView) base.findViewById(R.id.txtCustName);
			}
			return title;
	    }
	    
	    TextView getCustDesc(){
	    	if (date == null) {
	    		date = (TextView) base.findViewById(R.id.txtCustDesc);
			}
			return date;
	    }
	    
	    TextView getCustDesc_01(){
	    	if (custDesc_01 == null) {
	    		custDesc_01 = (TextView) base.findViewById(R.id.txtCustDesc_01);
			}
			return custDesc_01;
	    }

        TextView getAreaCode() {
            if (areaCode == null) {
                areaCode = (TextView) base.findViewById(R.id.txtArea_Code);
            }
            return areaCode;
        }
	    
	    public ImageView getImgTick() {
            if (imgTick == null) {
            	imgTick = (ImageView) base.findViewById(R.id.imgTick);
            }
            return imgTick;
        }
	    
	    public ImageView getImgDebtorDate() {
            if (imgDebtorDate == null) {
            	imgDebtorDate = (ImageView) base.findViewById(R.id.imgDebtorDate);
            }
            return imgDebtorDate;
        }
	    
	    TextView getLastGPS(){
	    	if (txtLastGPS == null) {
	    		txtLastGPS = (TextView) base.findViewById(R.id.txtLastGPS);
			}
			return txtLastGPS;
	    }
	}
}
