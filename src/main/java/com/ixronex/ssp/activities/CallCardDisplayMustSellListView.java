/*
 * Shows promotion rows of type "m" for the customer and division selected in MyApplication, in a
 * list that can be text-filtered. Each resume starts a background thread that calls loadData,
 * which queries PromoDb through loadPromoHeaders, turns each promotion into a row tagged with
 * LineType, and posts the result to the UI thread. On the first load a CallCardProdListAdapter is
 * created; a load-more footer (a ViewSwitcher holding a button and a progress view) raises
 * numRecords, reloads and swaps the adapter's source. The adapter filters on the "code" field and
 * styles each promotion row by its Type and the theme, loading images through the row's
 * ViewHolder.
 */
package com.ixronex.ssp.activities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.promotion.PromoCriteria;
import com.ixronex.ssp.promotion.PromoDb;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.ThemeType;
import com.ixronex.ssp.widgets.LazyLoadPromoImage;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class CallCardDisplayMustSellListView extends BaseListView {
	public final String TAG = this.toString();
	
	/**
	 * Promotion type from the launching intent's "Type" extra; loadPromoHeaders queries only when
	 * it equals "m" in any case, while the adapter picks its short row layout only for an exact
	 * lowercase "m".
	 */
	private String type = "";

	private static String LINETYPE = "LineType";

	/**
	 * Result of the latest promotion query; it stays null until loadPromoHeaders runs with type
	 * "m", and otherwise keeps whatever an earlier query stored.
	 */
	Vector<?> loadedPromotionData;
	
	int numRecordsStep = 10;
	/**
	 * The footer is added only when the row count reaches numRecords, so starting at the largest
	 * int keeps it hidden on the first load.
	 */
	int numRecords = Integer.MAX_VALUE;
	
	/**
	 * Created by the first (non load-more) loadData call; load-more calls reuse it through
	 * setNewSource, so a full load must come first.
	 */
	private CallCardProdListAdapter callCardProListAdapter;

	// define switcher for view more
	private ViewSwitcher switcher;

	/**
	 * Builds the footer switcher before any load can run, reads the optional type, and enables the
	 * tab at index 2 of the parent's TabHost, so this activity must be hosted by a parent whose
	 * layout contains android.R.id.tabhost.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.call_card_preview_view);

		// loadData's UI step removes and adds this switcher as the list footer, so it must exist
		// before onResume starts a load.
		createSwitcher();

		// read the optional promotion type passed by the caller
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			String _type = extras.getString("Type");
			if (_type != null) {
				this.type = _type;
			}
		}

		TabWidget tw = ((TabHost) getParent().findViewById(
				android.R.id.tabhost)).getTabWidget();
		// enable current tab
		View _curView = tw.getChildTabViewAt(2);
		_curView.setEnabled(true);
	}

	public void onResume() {
		super.onResume();

		// Every resume reloads from scratch with loadMore false, which builds a new adapter;
		// loadData hands its view work back through runOnUiThread.
		new Thread() {

			@Override
			public void run() { 
				loadData(false, numRecords, true);			
			}
		}.start();
	}

	/**
	 * Child 0 is the load-more button and child 1 the progress view; a click flips to the progress
	 * view with showNext, and loadData flips back with showPrevious once the new rows are set.
	 */
	private void createSwitcher() {
		
		switcher = new ViewSwitcher(this);
		Button btnMore = (Button) View.inflate(this, R.layout.list_footer_subview, null);
		btnMore.setText(getString(R.string.load_more_product));
		btnMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switcher.showNext();
				new Thread() {
					@Override
					public void run() {
						// The threshold is raised before the reload so loadData compares the new
						// row count against the larger value.
						numRecords += numRecordsStep;
						loadData(true, numRecords, true);
					}
				}.start();
			}
		});

		View progressView = View.inflate(this,
				R.layout.list_footer_progress_subview, null);

		switcher.addView(btnMore);
		switcher.addView(progressView);
	}

	/**
	 * Case-insensitive substring match on ProductCode or ProductDesc, returning a new vector and
	 * leaving the input unchanged; for example key "abc" keeps a row whose code is "XABC1".
	 */
	private Vector<HashMap<String, String>> filterBySearchKey(
			Vector<HashMap<String, String>> data, String searchKey) {
		Vector<HashMap<String, String>> result = new Vector<HashMap<String, String>>();
		for (int i = 0; i < data.size(); i++) {
			HashMap<String, String> lineData = data.get(i);
			boolean found = lineData.get("ProductCode").toLowerCase()
					.contains(searchKey.toLowerCase());
			if (lineData.get("ProductDesc").toLowerCase()
					.contains(searchKey.toLowerCase())) {
				found = true;
			}
			if (found) {
				result.add(lineData);
			}
		}
		return result;
	}

	/**
	 * Rebuilds the whole row list on every call, so load-more replaces the rows rather than
	 * appending to them; the numRecords parameter shadows the field, and with includePromos false
	 * the list comes out empty.
	 */
	private void loadData(final boolean loadMore, final int numRecords, boolean includePromos) {

		if (!loadMore) {
			// The progress bar is used only for a full load; load-more shows progress through the
			// footer switcher instead.
			MyApplication.showProgressBar(this, findViewById(R.id.loading));
		}
		
		final Vector<HashMap<String, Object>> loadedData = new Vector<>();
		
		// Runs the database query on the calling thread, which is one of the background threads
		// started by onResume or the load-more click.
		loadPromoHeaders();
		if (includePromos && loadedPromotionData != null) {
			// Walking backwards while inserting at index 0 keeps the query order. Each promo map
			// is copied into a HashMap, the row type the list reads, and the LineType key is what
			// getView uses to style a row as a promotion.
			for (int i = loadedPromotionData.size() -1; i >= 0; i--) {
				// Walking backwards while inserting at index 0 keeps the query order; each map is
				// copied, so the extra keys are added to the copy, not to the query result.
				HashMap<String,Object> promo = new HashMap<String,Object>((Map<String,Object>) loadedPromotionData.get(i));
				promo.put("promotion_hdr_id", (String)promo.get("id"));			
				promo.put(LINETYPE, "Promo");
				loadedData.add(0, promo);
			}
		}
		
		ListView productList = (ListView) findViewById(android.R.id.list);
		// Lets typed text reach the adapter through its Filterable getFilter.
		productList.setTextFilterEnabled(true);
		
		runOnUiThread(new Thread(){
			public void run() {
				ListView listView = (ListView) findViewById(android.R.id.list);
				// add footer view after load data
				listView.removeFooterView(switcher);
				// For example with numRecords 10, 12 rows show the load-more footer and 8 rows
				// hide it; removing it first stops a second footer being added.
				if (loadedData.size() >= numRecords) {
					listView.addFooterView(switcher);
				}
				
				if (!loadMore) {
					// setup Listview adapter for display data
					callCardProListAdapter = new CallCardProdListAdapter(
							CallCardDisplayMustSellListView.this, loadedData, type);

					setListAdapter(callCardProListAdapter);
					MyApplication.closeProgressBar(CallCardDisplayMustSellListView.this, findViewById(R.id.loading));
				} else {
					// setNewSource replaces both the shown and the unfiltered lists, dropping any
					// filtered view, so the current filter text is applied again below to
					// re-filter the new rows.
					callCardProListAdapter.setNewSource(loadedData);				
					// Switches the footer back from the progress view to the load-more button.
					switcher.showPrevious();
					callCardProListAdapter.notifyDataSetChanged();
					ListView productList = (ListView) findViewById(android.R.id.list);
					if (productList.hasTextFilter()) {
						productList.setFilterText(productList.getTextFilter().toString());
					}
				}
			}
		});

	}
		
	/**
	 * Reads the selected division and customer from MyApplication, looks up the customer's channel
	 * (userfield_01), category and category_01 fields with "-1" where a field is missing or empty,
	 * and only for type "m" runs the promotion query; loadCustById must return a non-null map.
	 */
	private void loadPromoHeaders() {
		PromoDb db = SFADatabase.getDao(PromoDb.class);
		String divId = MyApplication.SELECTED_DIVISION;
		String custId = MyApplication.SELECTED_CUSTOMER_ID;
		String prGrpId = "";
		
		Map<String, String> priceGroup = db.loadPriceGroupByCustId(this, custId, divId);

		if (priceGroup != null) {
			prGrpId =  priceGroup.get("price_group_id");
		}
		
		String channel = "-1";
		String custCatId = "-1";
		String urgent = "-1";

		Map<String, String> customer = db.loadCustById(this, MyApplication.SELECTED_CUSTOMER_ID);
		if (customer.get("userfield_01") != null && !customer.get("userfield_01").isEmpty()) {
			channel = customer.get("userfield_01");
		}
		if (customer.get("category_id") != null && !customer.get("category_id").isEmpty()) {
			custCatId = customer.get("category_id");
		}
		if (customer.get("category_01_id") != null && !customer.get("category_01_id").isEmpty()) {
			urgent = customer.get("category_01_id");
		}
		
		// equalsIgnoreCase, so "M" also runs the query.
		if (type.equalsIgnoreCase("m")) {
			PromoCriteria criteria = new PromoCriteria();
			criteria.setKeyword("");
			criteria.setDivisionId(divId);
			criteria.setCustomerId(custId);
			criteria.setCategoryId(custCatId);
			criteria.setCategory1Id(urgent);
			criteria.setChannel(channel);
			criteria.addType("m");
			
			loadedPromotionData = new Vector<>( db.findPromotions(criteria));
		}
	}

	private class CallCardProdListAdapter extends BaseAdapter implements
			Filterable {
		/**
		 * mDataList is what the list shows; mOriDataList is the unfiltered source that the filter
		 * always reads from.
		 */
		Vector<?> mDataList = null, mOriDataList = null;
		/**
		 * One holder field shared by all rows, reassigned on every getView call before it is used.
		 */
		ViewHolder holder;
		private Context ctx = null;
		private ProductFilter mFilter = null;
		private final Object mLock = new Object();
		private String type = "";

		public CallCardProdListAdapter(Context ctx, Vector<?> data,
				String type) {
			this.mDataList = data;
			this.mOriDataList = this.mDataList;
			this.ctx = ctx;
			this.type = type;
		}
		
		/**
		 * Does not notify the list itself; the caller must call notifyDataSetChanged afterwards.
		 */
		public void setNewSource(Vector<?> data) {
			this.mDataList = data;
			this.mOriDataList = this.mDataList;
		}

		public int getCount() {

			return mDataList.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * Created on first request and reused for every later filter pass.
		 */
		public Filter getFilter() {
			if (mFilter == null)
			{
				mFilter = new ProductFilter();
			}
			return mFilter;
		}
		
		private class ProductFilter extends Filter {
			
			/**
			 * Runs on Filter's worker thread; an empty or null prefix returns the unfiltered list,
			 * otherwise a row is kept when its lowercased "code" starts with the lowercased prefix
			 * or any space-separated word of it does, e.g. prefix "ab" keeps code "XY ABC" through
			 * the word "abc".
			 */
			protected FilterResults performFiltering(CharSequence prefix) {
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
					} else {
						String prefixString = prefix.toString().toLowerCase();
						
						Vector<?> values = mOriDataList;
					
						int count = values.size();
						
						Vector<HashMap<String,String>> mDataListFilter = new Vector<HashMap<String,String>>(count);
						
						
						for (int i = 0; i < count; i++) {
							
							HashMap<String,String> line = (HashMap<String, String>) values.get(i);
												
							String productCode = line.get("code").toString().toLowerCase();
							
							// Compare item by itemCode in the beginning of the string
							if (productCode.startsWith(prefixString)) {
								mDataListFilter.add(line);
							} else {
								// Compare item by itemCode in every word of the string
								final String[] words = productCode.split(" ");
								
								for (String word : words) {
									
									if (word.startsWith(prefixString)) {
										mDataListFilter.add(line);
										break;
									}
								}
							}
						}

						results.values = mDataListFilter;
						results.count = mDataListFilter.size();
					}
					
					return results;
			}

			@SuppressWarnings("unchecked")
			
			protected void publishResults(CharSequence constraint, FilterResults results) {
				
				// Swaps in the filtered list on the UI thread; zero matches invalidate the list
				// instead of notifying a change.
				mDataList = (Vector<?>) results.values;
				
				if (results.count > 0) {
					notifyDataSetChanged();
				} else {
					notifyDataSetInvalidated();
				}
				
				
			}
		}

		/**
		 * Reuses a recycled row through its tagged holder, hides every quantity and discount
		 * field, and keeps the unit-price field visible to carry the validity text; rows get their
		 * text only when they carry LineType, which loadData sets on every promotion row.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) { // if it's not recycled, initialize some
										// attributes
				convertView = getLayoutInflater().inflate(
						R.layout.callcard_preview_promo_image_subview,
						parent, false);
				holder = new ViewHolder();
				holder.txtItemCode = (TextView) convertView
						.findViewById(R.id.txtItemCode);
				holder.txtItemDesc = (TextView) convertView
						.findViewById(R.id.txtItemDesc);
				holder.txtItemDesc2 = (TextView) convertView
						.findViewById(R.id.txtItemDesc2);
				holder.txtUnitPrice = (TextView) convertView
						.findViewById(R.id.txtUnitPrice);
				holder.txtBalanceQuantity = (TextView) convertView
						.findViewById(R.id.txtBalanceQuantity);
				holder.txtShelfQuantity = (TextView) convertView
						.findViewById(R.id.txtShelfQuantity);
				holder.txtOrderQuantity = (TextView) convertView
						.findViewById(R.id.txtOrderQuantity);
				holder.txtNettAmount = (TextView) convertView
						.findViewById(R.id.txtNettAmount);
				holder.txtDisc1 = (TextView) convertView
						.findViewById(R.id.txtDisc1);
				holder.txtDisc2 = (TextView) convertView
						.findViewById(R.id.txtDisc2);
				holder.txtDisc3 = (TextView) convertView
						.findViewById(R.id.txtDisc3);
				holder.txtDisc4 = (TextView) convertView
						.findViewById(R.id.txtDisc4);
				holder.txtDiscAmt = (TextView) convertView
						.findViewById(R.id.txtDiscAmt);
								
				holder.promoImage = (ImageView) convertView
						.findViewById(R.id.promo_image);
				
				convertView.setTag(holder);
			} else { // if it's recycled, instead of re-initialize, reuse the
						// attributes you've already initialize
				
				holder = (ViewHolder) convertView.getTag();
				// Cancels the image loader held by this recycled view before the view is bound to
				// another row.
				holder.getLzPromoImage().cancel(true);
				
			}

			HashMap<String, String> data = (HashMap<String, String>) (mDataList
					.get(position));

			
			holder.txtUnitPrice.setVisibility(View.VISIBLE);
			holder.txtBalanceQuantity.setVisibility(View.GONE);
			holder.txtOrderQuantity.setVisibility(View.GONE);
			holder.txtNettAmount.setVisibility(View.GONE);
			holder.txtShelfQuantity.setVisibility(View.GONE);
			holder.txtDisc1.setVisibility(View.GONE);
			holder.txtDisc2.setVisibility(View.GONE);
			holder.txtDisc3.setVisibility(View.GONE);
			holder.txtDisc4.setVisibility(View.GONE);
			holder.txtDiscAmt.setVisibility(View.GONE);
			
			// background colour of promotion lines
			if (data.get(LINETYPE) != null) {
				// normal promo
				convertView.setBackgroundColor(0xffffebcd);
				holder.lineType = "P";
				if (!"d".equals(data.get("Type"))) {
					if (themeType == ThemeType.Light) {
						convertView.setBackgroundColor(0xffffebcd);
					} else {
						convertView.setBackgroundColor(Color.rgb(67, 77, 3));
					}
				} else if ("d".equals(data.get("Type"))) {
					if (themeType == ThemeType.Light) {
						convertView.setBackgroundColor(Color.rgb(255, 204, 204));
					} else {
						convertView.setBackgroundColor(Color.rgb(92, 0, 0));
					}
					
					
				}
				// Numbering is 1-based, e.g. position 0 with code "A1" shows "1) A1".
				holder.txtItemCode.setText((position + 1)
						+ ") " + data.get("code"));
				holder.txtItemDesc.setText(data.get("description"));
				// An exact "m" type gets a short row with description1/description2 and no price
				// line; any other type shows the validity dates and a lazily loaded image.
				if (!"m".equals(type)) {
					holder.txtItemDesc2.setText(data.get("description_01") + " "
							+ data.get("description_02"));
					SimpleDateFormat sdf = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
					SimpleDateFormat sdf2 = new SimpleDateFormat(MyApplication.SUBROW_DISPLAY_DATE_FORMAT);
					String validFrom = "";
					
					// If either date fails to parse, validFrom stays empty and the price field
					// shows a blank line.
					try {
						Date from = sdf.parse(data.get("valid_from"));
						Date to = sdf.parse(data.get("valid_to"));
						
						validFrom = convertView.getContext().getString(R.string.Valid_From) + " " +  sdf2.format(from.getTime()) + " " + convertView.getContext().getString(R.string.To) + " " + sdf2.format(to.getTime());
					
					} catch (ParseException e) {
						e.printStackTrace();
					}
					
					holder.txtUnitPrice.setText(validFrom);
					
					// The loading drawable must be an AnimationDrawable for the cast below to
					// succeed.
					holder.promoImage.setImageResource(R.drawable.loading);
					holder.promoImage.setScaleType(ImageView.ScaleType.CENTER);
					
					AnimationDrawable frameAnimation = (AnimationDrawable) holder.promoImage.getDrawable();
					frameAnimation.start();
							
							
					// Each bind stores a new loader in the holder so a later recycle cancels this
					// one; the promotion id is what it is given to load.
					holder.setLzPromoImage(new LazyLoadPromoImage());
					holder.getLzPromoImage().execute(CallCardDisplayMustSellListView.this, holder.promoImage, data.get("id"));
				}
				
				else {
					holder.txtItemDesc2.setText(data.get("description1") + " "
							+ data.get("description2"));
					holder.txtUnitPrice.setVisibility(View.GONE);
				}
				
			}
			

			return convertView;
		}

	}

	/**
	 * Caches a row's child views and its image loader so a recycled view skips the findViewById
	 * lookups.
	 */
	static class ViewHolder {

		TextView txtItemCode = null;
		TextView txtItemDesc = null;
		TextView txtItemDesc2 = null;
		TextView txtUnitPrice = null;
		TextView txtBalanceQuantity = null;
		TextView txtOrderQuantity = null;
		TextView txtShelfQuantity = null;
		TextView txtNettAmount = null;
		TextView txtDisc1 = null, txtDisc2 = null, txtDisc3 = null,
				txtDisc4 = null, txtDiscAmt = null;

		String lineType = "N";

	
		ImageView promoImage = null;
		
		LazyLoadPromoImage lzPromoImage = null;


		/**
		 * Created on first request so getView can cancel a loader even on a view that never
		 * started one.
		 */
		public LazyLoadPromoImage getLzPromoImage() {
			if (lzPromoImage == null) {
				lzPromoImage = new LazyLoadPromoImage();
			}
			return lzPromoImage;
		}


		public void setLzPromoImage(LazyLoadPromoImage lzPromoImage) {
			this.lzPromoImage = lzPromoImage;
		}

	}

	/**
	 * Does not call super, so the default back handling is not run from this screen.
	 */
	public void onBackPressed() {
		return;
	}
	
	
}
