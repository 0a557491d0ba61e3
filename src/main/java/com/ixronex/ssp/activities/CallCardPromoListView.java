/*
 * Lists the promotions that apply to the selected customer and to the item passed in the intent,
 * and lets the user open one of them. loadPromotionData builds a PromoCriteria from the customer's
 * division, channel and category fields, adds the excluded ids and type "m", and queries PromoDb
 * on whatever thread calls it. It then posts the list work to the UI thread. The first load
 * creates the adapter and the row click handler. Later loads, started from the footer ViewSwitcher
 * on a worker thread, swap the adapter's data and flip the footer back. Tapping a row opens one of
 * two header screens with request code 0, and a RESULT_OK reply closes this list as well.
 */
package com.ixronex.ssp.activities;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.promotion.PromoCriteria;
import com.ixronex.ssp.promotion.PromoDb;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.widgets.LazyLoadPromoImage;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class CallCardPromoListView extends BaseListView {
	/**
	 * Intent extra key for a string array of promotion ids to leave out of the query; it may be
	 * absent, in which case nothing is excluded.
	 */
	public static final String EXCLUDE_PROMOS="EXCLUDE_PROMOS";
	private static final String TAG = CallCardPromoListView.class.getSimpleName();
	/**
	 * Amount added to numRecords each time the load-more footer is tapped.
	 */
	int numRecordsStep = 10;
	/**
	 * Only compared against the result size to decide whether the footer appears; it is not passed
	 * into the query. At its starting value the footer is added only if the query returns
	 * Integer.MAX_VALUE rows.
	 */
	int numRecords = Integer.MAX_VALUE;
	
	private PromoListAdapter promoAdapter;
	private ViewSwitcher switcher;
	/**
	 * Sent into the criteria as an item id and forwarded to the detail screen as "item_id".
	 */
	String itemId = "";
	String[] excludePromos;
	Bundle extras;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.promo_list_view);
		// Keep the soft keyboard hidden when the activity loads
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		// The switcher must exist before the first load, because the UI update removes it from and
		// re-adds it to the list footer.
		createSwitcher();
		
		extras = getIntent().getExtras();
		itemId = extras.getString("id");
		excludePromos = extras.getStringArray(EXCLUDE_PROMOS);

		// The search controls are hidden, so the list is narrowed only through the ListView's own
		// text filter, which uses PromoListAdapter.getFilter.
		Button btnSearch = (Button) this.findViewById(R.id.button_search);
		btnSearch.setVisibility(View.GONE);
		EditText inputSearch = (EditText) this.findViewById(R.id.input_search_query);
		inputSearch.setVisibility(View.GONE);
		
		Button btnBack = (Button) this.findViewById(R.id.btnBack);
		btnBack.setOnClickListener(v -> finish());
		
		// First load runs on the main thread with loadMore false, so it shows the progress bar and
		// builds the adapter.
		this.loadPromotionData(false, numRecords);
		
		ActionBar actionBar = this.getActionBar();
		if (actionBar != null) {
			// enable the button
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch(item.getItemId()){
	    case android.R.id.home:
	    	this.finish();
	    	return true;
        default:
        	return super.onMenuItemSelected(featureId, item);
	    }
	}
	
	/**
	 * Child 0 is the "load more" button and child 1 is the progress view. showNext here and
	 * showPrevious in the load-more branch toggle between them.
	 */
	private void createSwitcher() {
		switcher = new ViewSwitcher(this);
		
		Button v = (Button) View.inflate(this, R.layout.list_footer_subview, null);
		v.setText(this.getString(R.string.load_more_product));
		
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows the progress view before the worker starts, so the button cannot be tapped
				// again while a load is running.
				switcher.showNext();
				new Thread(){
					@Override
					public void run() {
						// Increments the shared field off the UI thread; the new value becomes the
						// threshold that the posted UI work compares against.
						numRecords += numRecordsStep;
						loadPromotionData(true, numRecords);
					}
				}.start();
			}
		});
		
		View progressV = View.inflate(this, R.layout.list_footer_progress_subview, null);
		
		switcher.addView(v);
		switcher.addView(progressV);
	}
	
	@Override
	public void onActivityResult(int myRequestCode,	int myResultCode, Intent myIntent) {
		super.onActivityResult(myRequestCode, myResultCode, myIntent);
		// Request code 0 matches the startActivityForResult call in the row click handler, so a
		// confirmed choice on the detail screen also closes this list.
		if (myRequestCode == 0 && myResultCode == RESULT_OK) {
			finish();
		}
	}

	private void loadPromotionData(final boolean loadMore, final int numRecords) {
		if (!loadMore) {
			MyApplication.showProgressBar(CallCardPromoListView.this, findViewById(R.id.loading));
		}
		
		PromoDb promoDao        = SFADatabase.getDao(PromoDb.class);
		String customerId     	= MyApplication.SELECTED_CUSTOMER_ID;
		String divisionId 		= MyApplication.SELECTED_DIVISION;
		String priceGroupId 	= "";
		Map<String, String> map = promoDao.loadPriceGroupByCustId(this, customerId, divisionId);

		if (map != null) {
			priceGroupId = map.get("price_group_id");
		}
		
		//For promo channel selection
		Map<String,String> customerDetails = promoDao.loadCustById(this, MyApplication.SELECTED_CUSTOMER_ID);
		// Each of channel, categoryId and category1Id falls back to "-1" when its key is missing
		// or empty. For example, userfield_01 of "" yields channel "-1".
		String channel     	= (customerDetails.get("userfield_01") != null ? (customerDetails.get("userfield_01").isEmpty() == false 
				? customerDetails.get("userfield_01") : "-1") : "-1");
		String categoryId	= (customerDetails.get("category_id") != null ? (customerDetails.get("category_id").isEmpty() == false 
				? customerDetails.get("category_id") : "-1") : "-1");
		String category1Id	= (customerDetails.get("category_01_id") != null ? (customerDetails.get("category_01_id").isEmpty() == false 
				? customerDetails.get("category_01_id") : "-1") : "-1");
		
		PromoCriteria promoCriteria = new PromoCriteria();
		promoCriteria.setKeyword("");
		promoCriteria.setDivisionId(divisionId);
		promoCriteria.setCustomerId(customerId);
		promoCriteria.setCategoryId(categoryId);
		promoCriteria.setCategory1Id(category1Id);
		promoCriteria.setChannel(channel);
		
		if (excludePromos != null) {
			List<String> strList = Arrays.asList(excludePromos);
			promoCriteria.setExcludeIds(strList);
		}
		
		promoCriteria.addItemId(itemId);
		promoCriteria.addExcludeType("m");
		
		// The query runs on the calling thread, which is main on the first load and the worker on
		// load-more, so all view changes below are posted with runOnUiThread.
		final List<Map<String, String>> promoData = promoDao.findPromotions(promoCriteria);

			
		final ListView listView = (ListView) findViewById(android.R.id.list);
		listView.setTextFilterEnabled(true);
		
		// Captures the item id at load time for the click listener created below.
		final String selectItemID = itemId;	
		
		// A null result posts no UI work, and only the first load closes the progress bar.
		if (promoData != null) {
			this.runOnUiThread(new Thread(){
				
				@Override
				public void run() {
					// Removing the footer first keeps it from being added twice. It is re-added
					// only when the result fills the requested count, e.g. 20 rows with numRecords
					// 20.
					listView.removeFooterView(switcher);
					int totalValue = promoData.size();
					if (totalValue >= numRecords) {
						listView.addFooterView(switcher);	
					}
					
					if (!loadMore) {
						promoAdapter = new PromoListAdapter(CallCardPromoListView.this, promoData);
	
						CallCardPromoListView.this.setListAdapter(promoAdapter);
	
						listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						   	 @Override
						   	 public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
						   		
						   		// Rows carry their PromoListViewWrapper as a tag. The footer
						   		// switcher has no tag set, so a tap on it gets null and is
						   		// ignored.
						   		PromoListViewWrapper wrapper = (PromoListViewWrapper)v.getTag();
						   		if (wrapper != null) {
						   			Intent i;
						   			// Promotion type "F", in any case, opens PromoHeaderAdvViewV2.
						   			// Every other type opens CallCardPromoHeaderAdvView, with
						   			// choosing a promo turned off.
						   			if (wrapper.getPromoType().equalsIgnoreCase("F")) {
						   				i = new Intent(CallCardPromoListView.this, PromoHeaderAdvViewV2.class);
						   			} else {
						   				i = new Intent(CallCardPromoListView.this, CallCardPromoHeaderAdvView.class);
						   			}
						   			i.putExtra("id", wrapper.getId());
						   			i.putExtra("item_id", selectItemID);
						   			i.putExtra("CAN_CHOOSE_PROMO", false);
						   			startActivityForResult(i,0);
						   		}
						   	 }
						});
						
						MyApplication.closeProgressBar(CallCardPromoListView.this, findViewById(R.id.loading));
					} else {
						// setNewSource replaces both the original and displayed lists, which drops
						// any active filter. The following lines re-apply the current filter text
						// to the new data.
						promoAdapter.setNewSource(promoData);
						switcher.showPrevious();
						promoAdapter.notifyDataSetChanged();
	   		   			if (listView.hasTextFilter()) {
	   		   			    CharSequence term = listView.getTextFilter();
	   		   				listView.setFilterText(term.toString());
	   		   			}
					}
				}
				
			});
		} else {
			if (!loadMore) {
				MyApplication.closeProgressBar(CallCardPromoListView.this, findViewById(R.id.loading));
			}
		}
	}

	/**
	 * Keeps mOriDataList as the unfiltered source and mDataList as the rows on screen. Filtering
	 * replaces only mDataList, while setNewSource resets both.
	 */
	private class PromoListAdapter extends BaseAdapter implements Filterable {
		List mOriDataList;
		List mDataList;
		Context ctx;
		private ProductFilter mFilter = null;
        private final Object mLock = new Object();

		PromoListAdapter(Context ctx, List data){
			this.ctx = ctx;
			mDataList = data;
			mOriDataList = data;
		}

		public void setNewSource(List data) {
			mDataList = data;
			mOriDataList = data;
		}

		@Override
		public int getCount() {
			return mDataList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the row map; rows are read from mDataList
			// directly in getView.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			PromoListViewWrapper wrapper = null;

			if (row == null) {
				LayoutInflater inflater = getLayoutInflater();
				row = inflater.inflate(R.layout.promo_row_subview, parent, false);
				wrapper = new PromoListViewWrapper(row);
				row.setTag(wrapper);
			} else {
				wrapper = (PromoListViewWrapper) row.getTag();
				// Cancels the image loader left from this recycled row's previous binding, so an
				// older image cannot land in the reused ImageView.
				wrapper.getLzPromoImage().cancel(true);
			}

			Map<String, String> data = (Map<String,String>) mDataList.get(position);
			wrapper.setId(data.get("id"));
			wrapper.setPromoType(data.get("promotion_type"));
			wrapper.getPromoCode().setText(data.get("code"));
			wrapper.getPromoDesc().setText(data.get("description"));
			// description_01 and description_02 must be present in the map. Visibility is set in
			// both branches because a recycled row may still carry the other state.
			if (data.get("description_01").isEmpty()) {
				wrapper.getPromoDesc1().setVisibility(View.GONE);
			}
			else {
				wrapper.getPromoDesc1().setVisibility(View.VISIBLE);
				wrapper.getPromoDesc1().setText(data.get("description_01"));
			}
			
			if (data.get("description_02").isEmpty()) {
				wrapper.getPromoDesc2().setVisibility(View.GONE);
			}
			else {
				wrapper.getPromoDesc2().setVisibility(View.VISIBLE);
				wrapper.getPromoDesc2().setText(data.get("description_02"));
			}
			
			// The stored format parses valid_from and valid_to, and the UI format renders them as
			// "<from>  <To>  <to>".
			SimpleDateFormat formatter = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
			SimpleDateFormat uiFormatter = new SimpleDateFormat(MyApplication.UI_DATE_FORMAT);
			// If either date fails to parse, the error is logged and the text view keeps whatever
			// a recycled row last showed.
			try {
				Date validFrom = formatter.parse(data.get("valid_from"));
				Date validTo = formatter.parse(data.get("valid_to"));
				wrapper.getValidDate().setText(uiFormatter.format(validFrom.getTime()) + "  " + 
						row.getContext().getString(R.string.To) + "  " + 
						uiFormatter.format(validTo.getTime()));
			} catch (ParseException e) {
				Log.e(TAG, e.getMessage(), e);
			}
   		    // Shows the loading animation as a placeholder. The cast assumes R.drawable.loading
   		    // inflates to an AnimationDrawable.
   		    wrapper.getPromoImage().setImageResource(R.drawable.loading);
   		    wrapper.getPromoImage().setScaleType(ImageView.ScaleType.CENTER);
   		    AnimationDrawable anim = (AnimationDrawable)wrapper.getPromoImage().getDrawable();
   		    anim.start();
			// Each binding gets its own loader keyed by the promotion id. This is the one that
			// gets cancelled when the row is next recycled.
			wrapper.setLzPromoImage(new LazyLoadPromoImage());
			wrapper.getLzPromoImage().execute(CallCardPromoListView.this, wrapper.getPromoImage(), data.get("id"));

			return row;
		}

		@Override
		public Filter getFilter() {
            // Created once and reused for every later filter request on this adapter.
            if (mFilter == null) {
                mFilter = new ProductFilter();
            }
            return mFilter;
        }

        private class ProductFilter extends Filter {
            // Invoked in a worker thread to filter the data according to the constraint.
        	 @Override
        	 protected FilterResults performFiltering(CharSequence prefix) {

                 FilterResults results = new FilterResults();

                 if (mDataList == null) {
                     synchronized (mLock) {
                         mDataList = new ArrayList();
                     }
                 }


                 // An empty or null prefix restores the full original list.
                 if (prefix == null || prefix.length() == 0) {
                     synchronized (mLock) {
                         List<?> list = mOriDataList;
                         results.values = list;
                         results.count = list.size();
                     }
                 } else {
                     // Matching is case-insensitive on the "code" field. For example, prefix "ab"
                     // matches code "XY ABC" through its second word "abc", but not "XABC".
                     String prefixString = prefix.toString().toLowerCase();

                     final List<?> mOriginalValues = mOriDataList;

                     final int count = mOriginalValues.size();
                     final List newValues = new ArrayList(count);

                     //Start to filter here
                     for (int i = 0; i < count; i++) {
                    	 Map item = (Map<String, String>) mOriginalValues.get(i);
                         // Every row's "code" value must be non-null here.
                         final String prodCode = item.get("code").toString().toLowerCase(); 

                         //match the beginning of the code
                         //or the beginning of each word of the code
                         if (prodCode.startsWith(prefixString)) { 
                             newValues.add(item);
                         } else {                                 	
                             final String[] words = prodCode.split(" ");
                             final int wordCount = words.length;

                             for (int k = 0; k < wordCount; k++) {

                                 if (words[k].startsWith(prefixString)) {
                                     
                                     newValues.add(item);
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
        	 /**
        	  * Runs on the UI thread and swaps in the filtered rows. A zero count invalidates the
        	  * list instead of just refreshing it.
        	  */
        	 @Override
        	 protected void publishResults(CharSequence constraint, FilterResults results) {
                 //noinspection unchecked
        		 mDataList = (List<?>) results.values;
                 if (results.count > 0) {
                     notifyDataSetChanged();
                 } else {
                     notifyDataSetInvalidated();
                 }
             }
        }
	}

	/**
	 * View holder stored in each row's tag. It looks up child views on first access and caches
	 * them, and it carries the row's id and promotion type for the click handler.
	 */
	class PromoListViewWrapper {
		View base;
		TextView promoCode = null;
		TextView promoDesc = null;
		TextView promoDesc1 = null;
   		TextView promoDesc2 = null;
   		TextView validDate = null;
   		ImageView imgValidDate = null;
   		ImageView promoImage = null;
   		LazyLoadPromoImage lzPromoImage = null;
   		String id = "";
   		String promoType = "";

   		PromoListViewWrapper(View base) {
   			this.base = base;
   		}

   		/**
   		 * Creates a loader on demand, so a caller such as the cancel call in getView never
   		 * receives null.
   		 */
   		LazyLoadPromoImage getLzPromoImage() {
   			if (lzPromoImage == null) {
   				lzPromoImage = new LazyLoadPromoImage();
   			}
   			return lzPromoImage;
   		}

		public void setLzPromoImage(LazyLoadPromoImage lzPromoImage) {
			this.lzPromoImage = lzPromoImage;
		}

		String getId() {
			return id;
		}

		void setId(String id) {
			this.id = id;
		}
		
		String getPromoType() {
			return promoType;
		}

		void setPromoType(String promoType) {
			this.promoType = promoType;
		}

		TextView getPromoCode() {
			if (promoCode == null) {
				promoCode = (TextView) base.findViewById(R.id.txtPromoCode);
			}
			return promoCode;
		}

		TextView getPromoDesc() {
			if (promoDesc == null){
				promoDesc = (TextView) base.findViewById(R.id.txtPromoDesc);
			}
			return promoDesc;
		}

		TextView getPromoDesc1() {
			if (promoDesc1 == null){
				promoDesc1 = (TextView) base.findViewById(R.id.txtPromoDesc1);
			}
			return promoDesc1;
		}

		TextView getPromoDesc2() {
			if (promoDesc2 == null){
				promoDesc2 = (TextView) base.findViewById(R.id.txtPromoDesc2);
			}
			return promoDesc2;
		}

		TextView getValidDate() {
			if (validDate == null) {
				validDate = (TextView) base.findViewById(R.id.txtValidDate);
			}
			return validDate;
		}

		ImageView getPromoImage() {
			if (promoImage == null) {
				promoImage = (ImageView) base.findViewById(R.id.promo_image);
			}
			return promoImage;
		}
	}
}
