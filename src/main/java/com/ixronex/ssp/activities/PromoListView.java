/*
 * Shows the promotions that apply to the selected customer in a searchable list and returns the id
 * of the tapped promotion to the calling activity. The search button, the keyboard's search action
 * and the initial load each start a worker thread that runs loadPromotionData. That method queries
 * SspDb and then builds or refreshes the list adapter on the UI thread. A footer ViewSwitcher
 * flips between a "load more" button and a progress view while more rows load, and typed text
 * filters rows by promotion code through the adapter's Filter.
 */
package com.ixronex.ssp.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.model.PromotionHdrModel;
import com.ixronex.ssp.util.MyApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

public class PromoListView extends BaseListView {

	/**
	 * Footer with two children: the load-more button first and the progress view second, so
	 * showNext shows progress and showPrevious brings the button back.
	 */
	private ViewSwitcher switcher = null;
	Bundle extras;
	private PromoListAdapter promoAdapter;

	/**
	 * Added to numRecords on each load-more click before the reload.
	 */
	int numRecordsStep = 10;
	/**
	 * Row-count threshold passed to loadPromotionData; the footer is re-added only when the loaded
	 * list has at least this many rows, so from this start value it appears only once a result
	 * reaches Integer.MAX_VALUE rows.
	 */
	int numRecords = Integer.MAX_VALUE;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.promo_list_view);
		// Keeps the soft keyboard closed when the screen opens, even though the search field is
		// present.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// footer
		this.createSwitcher();

		extras = this.getIntent().getExtras();

		Button btn_search = this.findViewById(R.id.button_search);
		btn_search.setOnClickListener(new Button.OnClickListener()
		{
			public void onClick(View v)
			{
				// The database search runs off the UI thread; loadPromotionData posts its view
				// changes back with runOnUiThread.
				Thread t = new Thread()
				{
					public void run() {
						loadPromotionData(false, numRecords);
					}
				};
				t.start();
			}
		});

		Button btn_back = this.findViewById(R.id.btnBack);
		btn_back.setOnClickListener(new Button.OnClickListener()
		{
			public void onClick(View v)
			{
				finish();
			}
		});

		EditText query = this.findViewById(R.id.input_search_query);

		query.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					Thread t = new Thread()
					{
						public void run() {
							loadPromotionData(false, numRecords);
						}
					};
					t.start();
				}
				// Returning false lets the editor still apply its default handling of the action.
				return false;
			}
		});

		// Runs the search once with whatever the query field holds, so the list fills on open.
		btn_search.performClick();//load Data
	}
	
	private void createSwitcher() {
		
		this.switcher = new ViewSwitcher(this);

		// Inflated with no parent because the switcher, not a layout, becomes its container.
		Button load_more_but = (Button) View.inflate(this, R.layout.list_footer_subview, null);
		load_more_but.setText(getString(R.string.load_more_product));
		load_more_but.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Shows the progress view before the reload starts; the load-more branch of
				// loadPromotionData calls showPrevious to restore the button.
				switcher.showNext();
				Thread t = new Thread() 
				{
					public void run() 
					{
						// The new threshold is set on the worker thread and then passed on as the
						// argument.
						numRecords += numRecordsStep;
						loadPromotionData(true, numRecords);
					}
				};

				t.start();
			}
			
		});
		
		View progress_bar = View.inflate(this, R.layout.list_footer_progress_subview, null);
		
		this.switcher.addView(load_more_but);
		this.switcher.addView(progress_bar);
	}

	/**
	 * Holds two references: mDataList is what the list shows, and mOriDataList is the unfiltered
	 * source that every filter pass reads. Both point to the same vector until a filter result
	 * replaces mDataList.
	 */
	private class PromoListAdapter extends BaseAdapter implements Filterable {
		
		Vector<?> mDataList = null;
		Vector<?> mOriDataList = null;
		private ProductFilter mFilter = null;
		private final Object mLock = new Object();

		public PromoListAdapter(Context context, Vector<?> data)
		{
			this.mDataList = data;
			this.mOriDataList = data;
		}

		/**
		 * Resets both lists to the new data, so any active filter is dropped until it is applied
		 * again.
		 */
		public void setNewSource(Vector<?> data) {
			this.mDataList = data;
			this.mOriDataList = data;
		}

		@Override
		public int getCount() {
			return mDataList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the row's map.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Filter getFilter() {
			if(mFilter == null)
			{
				mFilter = new ProductFilter();
			}

			return mFilter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			PromoListViewWrapper wrapper = null;

			// A fresh row gets a wrapper stored in its tag; a recycled row reuses that wrapper and
			// its cached child views.
			if(row == null)
			{
				LayoutInflater inflater = getLayoutInflater();

				row = inflater.inflate(R.layout.promo_row_subview, parent, false);
				wrapper = new PromoListViewWrapper(row);
				row.setTag(wrapper);
			}
			else
			{
				wrapper = (PromoListViewWrapper) row.getTag();
			}

			@SuppressWarnings("unchecked")
			HashMap<String, String> item = (HashMap<String, String>) this.mDataList.get(position);

			wrapper.setId(item.get("id"));
			wrapper.getPromoCode().setText(item.get("code"));
			wrapper.getPromoDesc().setText(item.get("description"));

			//Handle Additional Description
			if(item.get("description_01").isEmpty()){
				wrapper.getPromoDesc1().setVisibility(View.GONE);
			}
			else {
				wrapper.getPromoDesc1().setVisibility(View.VISIBLE);
				wrapper.getPromoDesc1().setText(item.get("description_01"));
			}

			//DescriptionLine2
			if(item.get("description_02").isEmpty()){
				wrapper.getPromoDesc2().setVisibility(View.GONE);
			}
			else {
				wrapper.getPromoDesc2().setVisibility(View.VISIBLE);
				wrapper.getPromoDesc2().setText(item.get("description_02"));
			}


			//Handle ValidDate
			SimpleDateFormat s1 = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
			SimpleDateFormat s2 = new SimpleDateFormat(MyApplication.SUBROW_DISPLAY_DATE_FORMAT);
			try {

				Date validFrom = s1.parse(item.get("valid_from"));
				Date validTo= s1.parse(item.get("valid_to"));
				wrapper.getValidDate().setText(row.getContext().getString(R.string.Valid_From)
						+ " " +s2.format(validFrom.getTime()) + " "+ row.getContext().getString(R.string.To)+ " "+  s2.format(validTo.getTime()));

			} catch (ParseException e) {
				e.printStackTrace();
			}

			return row;
		}

		private class ProductFilter extends Filter {

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				// Filter runs this on its own worker thread; publishResults later runs on the UI
				// thread.
				FilterResults result = new FilterResults();
				if(mDataList == null)
				{
					synchronized(mLock){
						mDataList = new Vector<Object>();	
					}
				}

				// A row matches when its lowercased code starts with the lowercased text, or when
				// any space-separated word of the code does. For example, the code "Summer Sale"
				// with text "sa" fails the first check, but the word "sale" matches.
				if(constraint != null && constraint.length() != 0)
				{
					String pattern = constraint.toString().toLowerCase();

					Vector<?> list = mOriDataList;
					int count = list.size();

					Vector<HashMap<String, String>> nList = new Vector<HashMap<String, String>>(count);
					String filterableText;

					for (int i = 0; i < count; i++) {

						@SuppressWarnings("unchecked")
						HashMap<String, String> item = (HashMap<String, String>) list.get(i);
						filterableText = item.get("code").toString().toLowerCase();

						if (filterableText.startsWith(pattern)) nList.add(item);
						else {

							String[] split_text = filterableText.split(" ");
							for (String s : split_text) {
								if (s.toString().startsWith(pattern)) {
									nList.add(item);
									break;
								}

							}

						}

					}

					result.values = nList;
					result.count = nList.size();

				} else {

					// Empty or null text restores the full unfiltered list.
					synchronized (mLock) {
						result.values = mOriDataList;
						result.count = mOriDataList.size();
					}

				}

				return result;
			}

			@SuppressWarnings("unused") 
			@Override 
			protected void publishResults(CharSequence constraint, FilterResults results) {

				// The list is swapped in before notifying, so the views read the new rows; a count
				// of zero invalidates the data set instead of reporting a change.
				mDataList = (Vector<?>) results.values; 

				if (results.count > 0)
				{ 
					notifyDataSetChanged();

				} else { 
					notifyDataSetInvalidated(); 
				} 

			}

		}

	}

	/**
	 * loadMore false is the first load or a new search: it shows the page progress bar and later
	 * creates a new adapter. loadMore true only swaps the adapter's source and restores the footer
	 * button.
	 */
	private void loadPromotionData(boolean loadMore, int numRecords) {
		
		View loadingBar = this.findViewById(R.id.loading);
		
		if(!loadMore)
			MyApplication.showProgressBar(this, loadingBar);
		
		SspDb db = new SspDb(this);
		Log.v("","Division "+MyApplication.SELECTED_DIVISION);
		HashMap<String, String> custMap = db.loadPriceGroupByCustId(this,MyApplication.SELECTED_CUSTOMER_ID,MyApplication.SELECTED_DIVISION);
		String priceGroupId = null;
		if(custMap != null) {
			priceGroupId = custMap.get("price_group_id");
		}

		EditText search_query = this.findViewById(R.id.input_search_query);
		//Get userfield_01 and categories from customer
		HashMap<String,String> customer = db.loadCustById(this,MyApplication.SELECTED_CUSTOMER_ID);
		// "-1" is sent to the search in place of any customer field that is null or empty.
		String user_field_01 = "-1";
		if(null!=customer.get("userfield_01")&&!customer.get("userfield_01").isEmpty())
			user_field_01 =customer.get("userfield_01");
		String cat_id="-1";
		if(null!=customer.get("category_id")&&!customer.get("category_id").isEmpty())
			cat_id =customer.get("category_id");
		String cat_01_id="-1";
		if(null!=customer.get("category_01_id")&&!customer.get("category_01_id").isEmpty())
			cat_01_id =customer.get("category_01_id");
		// The search takes the typed query, a comparer class name given as a string, and the three
		// customer values worked out above.
		final Vector<HashMap<String, String>> loadedPromotionData = (Vector) db.searchPromotion(
				this,
				search_query.getText().toString(),
				"com.ixronex.ssp.comparer.ProductListByDescComparer",user_field_01,cat_id,cat_01_id);
		final ListView listView = (ListView) this.findViewById(android.R.id.list);
		// Lets typed text reach the adapter's Filter; the load-more branch checks this text filter
		// later.
		listView.setTextFilterEnabled(true);
		
		if(loadedPromotionData != null) {
			
			this.runOnUiThread(new Thread() {
				public void run() {
					// The footer is removed first so that adding it back cannot leave two copies.
					listView.removeFooterView(switcher);

					if(loadedPromotionData.size() >= numRecords)
						listView.addFooterView(switcher);
					
					if (!loadMore) {
						// Each new search gets a new adapter and item-click listener, which
						// replace the earlier ones.
						promoAdapter = new PromoListAdapter(
								PromoListView.this, loadedPromotionData);
						setListAdapter(promoAdapter);

						listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
								
								// The row tag holds the wrapper that getView filled, so the
								// promotion id comes from there. The id is returned in a Bundle
								// stored under the promotion content URI string, and the activity
								// then closes.
								PromoListViewWrapper wrapper = (PromoListViewWrapper) view.getTag();

								if (wrapper != null) {
									Intent intent = new Intent();
									Bundle extras = new Bundle();

									extras.putString("id", wrapper.getId());

									intent.putExtra(PromotionHdrModel.CONTENT_URI.toString(), extras);

									PromoListView.this.setResult(RESULT_OK, intent);
									PromoListView.this.finish();
								}
							}
						});

						MyApplication.closeProgressBar(PromoListView.this, findViewById(R.id.loading));
					} else {
						// setNewSource clears any filter result, so the current text filter is set
						// again below to filter the enlarged list.
						promoAdapter.setNewSource(loadedPromotionData);
						switcher.showPrevious();
						promoAdapter.notifyDataSetChanged();

						if(listView.hasTextFilter())
							listView.setFilterText(listView.getTextFilter().toString());
					}
				}
			});
			
		} else {

			// With no data on a first load, only the progress bar is closed and the list is left
			// as it was.
			if (!loadMore) {
				MyApplication.closeProgressBar(PromoListView.this, findViewById(R.id.loading));
			}
		}
	}

	/**
	 * Caches a row's child TextViews, looking each one up on first use only, and holds the
	 * promotion id that getView sets for that row.
	 */
	class PromoListViewWrapper {

		View base;
		TextView promoCode = null;
		TextView promoDesc = null;
		TextView promoDesc1 = null;
		TextView promoDesc2 = null;
		TextView validDate = null;
		String id = "";

		PromoListViewWrapper(View base) {
			this.base = base;
		}

		String getId() {
			return this.id;
		}

		void setId(String id) {
			this.id = id;
		}

		TextView getPromoCode() {
			if (this.promoCode == null) {
				this.promoCode = (TextView) this.base.findViewById(R.id.txtPromoCode);
			}

			return this.promoCode;
		}

		TextView getPromoDesc() {
			if (this.promoDesc == null) {
				this.promoDesc = (TextView) this.base.findViewById(R.id.txtPromoDesc);
			}

			return this.promoDesc;
		}

		TextView getPromoDesc1() {
			if (this.promoDesc1 == null) {
				this.promoDesc1 = (TextView) this.base.findViewById(R.id.txtPromoDesc1);
			}

			return this.promoDesc1;
		}

		TextView getPromoDesc2() {
			if (this.promoDesc2 == null) {
				this.promoDesc2 = (TextView) this.base.findViewById(R.id.txtPromoDesc2);
			}

			return this.promoDesc2;
		}
		TextView getValidDate() {
			if (this.validDate == null) {
				this.validDate = (TextView) this.base.findViewById(R.id.txtValidDate);
			}

			return this.validDate;
		}
	}
}
