/*
 * Shows the detail lines of the sales document being edited, read from the shared
 * MyApplication.SALES_DETAIL_LIST, and lets the user add, edit or delete them. Loading runs on a
 * background thread started from onResume, the search controls or the load-more footer, and
 * loadData then posts adapter setup back to the UI thread with runOnUiThread. Child screens for
 * new items, suggestions and FOC lines are started for a result, and onActivityResult turns their
 * returned extras into a status line. Deleting a row moves it into
 * MyApplication.TO_DELETE_SALES_DETAIL_LIST and, when the AutoSave preference is Yes,
 * recalculates, validates and writes the order through SspDb. The scroll position is captured in
 * onPause and reapplied after each load.
 */
package com.ixronex.ssp.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.rallevia.frameworkui.error.ErrorMessage;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.databinding.SalesDetailViewBinding;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.SalesOdrDtlModel;
import com.ixronex.ssp.salesorder.SalesOrderValidator;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.util.AutoSave;
import com.ixronex.ssp.util.DocumentType;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.ThemeType;
import com.ixronex.ssp.util.ViewUtil;
import com.ixronex.ssp.wrapper.SalesProdWrapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class SalesProductListView extends BaseListView {
	/**
	 * Request codes passed to startActivityForResult; onActivityResult handles the first four here
	 * and hands any other code, including ADD_PROMO, to the superclass.
	 */
	private static final int ADD_ITEM = 0;
	private static final int EDIT_ITEM = 1;
	private static final int SUGGEST = 2;
	private static final int ADD_FOC = 3;
	private static final int ADD_PROMO = 4;

	/**
	 * numRecords is the threshold that decides whether the load-more footer is shown, and each
	 * footer click raises it by numRecordsStep.
	 */
	int numRecordsStep = 10, numRecords = Integer.MAX_VALUE;

	private SalesProdListAdapter salesProListAdapter;
	private ViewSwitcher switcher;
	private SysSettings sysSettings;
	private SalesDetailViewBinding mBinding;
	private SalesOrderValidator validator;
	private String type = "";
	/**
	 * Defaults to Yes and is replaced in onCreate by the stored "AutoSave" preference;
	 * deleteSalesDetail only writes to the database when this is Yes.
	 */
	private AutoSave isAutoSave = AutoSave.Yes;
	public final static String TAG = SalesProductListView.class.getSimpleName();

	private Bundle extras = null;
	/**
	 * Customer id from the launching intent, forwarded to the edit screens so they work against
	 * the same customer.
	 */
	private String custId = "";
	private boolean viewOnly = false;

	/**
	 *
	 * Variables to keep scroll position
	 *
	 **/
	private int index = -1;
    private int top = 0;
    /*
     * End of scroll position variables
     */


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBinding = DataBindingUtil.setContentView(this, R.layout.sales_detail_view);

		sysSettings = new SysSettings(this);

		createSwitcher();

		// When the "AutoSave" preference has never been stored, Yes is written so later reads find
		// a value; apply is called on both paths, with nothing pending when the key already
		// existed.
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(SalesProductListView.this);
		SharedPreferences.Editor editor = sp.edit();

		String as = sp.getString("AutoSave", null);

		if (as != null) {
			// AutoSave.valueOf needs the stored string to match an enum constant name exactly.
			isAutoSave = AutoSave.valueOf(as);
		} else {
			editor.putString("AutoSave", AutoSave.Yes.toString());
		}

		editor.apply();

		// The launching extras are kept in a field so the add-item and FOC buttons can pass the
		// same document context on to their child screens.
		extras = getIntent().getExtras();

		if (extras != null) {
			type = extras.getString("Type");
			custId = extras.getString(CustomerModel.CONTENT_URI.toString(), "");
			viewOnly = extras.getBoolean("ViewOnly", false);
		}

		mBinding.btnNewItem.setOnClickListener(v -> {
			// The line limit is checked before the child screen opens, so a full document never
			// reaches the add screen.
			if (validateMaxDetails()) {
				showMaxDetails();
				return;
			}
			Intent i = new Intent(SalesProductListView.this, SalesProductView.class);
			if (extras != null) {
				// Copied extras go in first and "Type" is put afterwards, so the field value wins
				// over any "Type" carried in the extras.
				i.putExtras(extras);
			}
			i.putExtra("Type", type);
			startActivityForResult(i, ADD_ITEM);
		});

		mBinding.btnSuggest.setOnClickListener(v -> {
			Intent i = new Intent(SalesProductListView.this, SalesSuggestView.class);
			i.putExtra("Type", type);
			startActivityForResult(i, SUGGEST);
		});

		// The FOC button is shown only when the system setting allows it; DO documents and
		// view-only mode hide it again below.
		boolean mo = sysSettings.isMoSOFOC();

		mBinding.btnFOC.setVisibility(mo ? View.VISIBLE : View.GONE);
		mBinding.btnFOC.setOnClickListener(v -> {
			if (validateMaxDetails()) {
				showMaxDetails();
				return;
			}
			Intent i = new Intent(SalesProductListView.this, SalesFocView.class);
			i.putExtra("Type", type);
			if (extras != null) {
				i.putExtras(extras);
			}
			startActivityForResult(i, ADD_FOC);
		});

		// The promotion button starts out hidden here and nothing later in onCreate makes it
		// visible.
		mBinding.btnPromo.setVisibility(View.GONE);
		mBinding.btnPromo.setOnClickListener(v -> {
			if (validateMaxDetails()) {
				showMaxDetails();
				return;
			}
			Intent i = new Intent(SalesProductListView.this, PromoHeaderAdvView.class);
			startActivityForResult(i, ADD_PROMO);
		});

		if (type.equalsIgnoreCase("DO")) {
			mBinding.btnFOC.setVisibility(View.GONE);
			mBinding.btnPromo.setVisibility(View.GONE);
		}

		// Search button and query field are hidden, but their handlers still run a filtered load
		// (fullList false) on a background thread if they are ever shown.
		Button searchBtn = (Button) findViewById(R.id.button_search);
		searchBtn.setVisibility(View.GONE);

		searchBtn.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {

				Thread thread = new Thread() {
					public void run() {
						loadData(false, numRecords, false);
					}
				};

				thread.start();
			}
		});

		EditText search = (EditText) findViewById(R.id.input_search_query);
		search.setVisibility(View.GONE);
		search.setOnEditorActionListener(new EditText.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,	KeyEvent event) {
				// Only the IME search action triggers a load; returning false lets the editor keep
				// its default handling of the key.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					Thread thread = new Thread() {
						public void run() {
							loadData(false, numRecords, false);
						}
					};

					thread.start();
				}

				return false;
			}
		});

		// In view-only mode the screens that add lines are hidden; rows also lose their delete
		// button and item-click listener in the adapter and loadData.
		if (viewOnly) {
			mBinding.btnNewItem.setVisibility(View.GONE);
			mBinding.btnFOC.setVisibility(View.GONE);
			mBinding.btnSuggest.setVisibility(View.GONE);
		}
	}

	/**
	 * A MAX_DTL_LINE of -1 means no limit. With a limit of 20 and 20 lines already in the list, 20
	 * >= 20 gives true and adding is blocked.
	 */
	protected boolean validateMaxDetails() {
		return MyApplication.MAX_DTL_LINE != -1 && MyApplication.SALES_DETAIL_LIST.size() >= MyApplication.MAX_DTL_LINE;
	}

	protected void showMaxDetails() {
		SimpleDialog.error(this).setMessage("Can only insert " + MyApplication.MAX_DTL_LINE + " detail lines.").show();
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Every return to this screen reloads the full list from the shared detail list, so lines
		// added or edited in a child screen show up; the search text is cleared to match.
		Thread thread = new Thread() {
			public void run() {
				loadData(false, numRecords, true);
			}
		};

		thread.start();

		EditText search = (EditText) findViewById(R.id.input_search_query);
		search.setText("");
	}
	
	@Override
	public void onBackPressed() {
		
		this.getParent().onBackPressed();
		
	}

	/**
	 *
	 * This is run just before the screen goes onto the background. So we save
	 * the scroll positions here.
	 *
	 **/
	@Override
	public void onPause() {
		super.onPause();

		// The first visible position and the pixel offset of the first child are what
		// setSelectionFromTop needs in loadData to put the list back where it was.
		try {
            index = getListView().getFirstVisiblePosition();
            View v = getListView().getChildAt(0);
            // With no rows drawn there is no child, so the offset falls back to 0.
            top = (v == null) ? 0 : v.getTop();
		} catch (Throwable e) {
			Log.e(TAG, e.getMessage());
		}
	}

	/**
	 * The footer holds two views: child 0 is the load-more button and child 1 the progress view.
	 * showNext swaps to progress on click, and loadData calls showPrevious to switch back once the
	 * extra rows are in place.
	 */
	private void createSwitcher() {
		switcher = new ViewSwitcher(this);
		Button btn = (Button) View.inflate(this, R.layout.list_footer_subview, null);
		btn.setText(getString(R.string.load_more_product));

		btn.setOnClickListener(v -> {
            switcher.showNext();

            Thread thread1 = new Thread() {
                public void run() {
                    // The enlarged threshold is stored in the field before the call, so later
                    // reloads from onResume use the same count.
                    numRecords = numRecords + numRecordsStep;
                    loadData(true, numRecords, true);
                }
            };

            thread1.start();
        });

		View view = View.inflate(this, R.layout.list_footer_progress_subview, null);

		switcher.addView(btn);
		switcher.addView(view);
	}
	
	/**
	 * Keeps an entry when the query appears anywhere in its ProductCode or ProductDesc, ignoring
	 * case; for example the query "cola" keeps an entry with code "COLA-01". An empty query keeps
	 * every entry, and each entry must have both keys.
	 */
	private Vector<Map<String, String>> filterBySearchKey(List<Map<String, String>> fullDataList, String query) {

		Map<String, String> item;
		Vector<Map<String, String>> filteredList = new Vector<Map<String, String>>();
		boolean stat;

		for (int i = 0; i < fullDataList.size(); i++) {

			item = fullDataList.get(i);
			stat = false;
			if (item.get("ProductCode").toLowerCase().contains(query.toLowerCase())) {
				stat = true;
			}
			if (item.get("ProductDesc").toLowerCase().contains(query.toLowerCase())) {
				stat = true;
			}

			if (stat) {
				filteredList.add(item);
			}
		}

		return filteredList;
	}

	/**
	 * loadMore true means the footer triggered the call: no progress bar is shown and the existing
	 * adapter is refreshed instead of replaced. fullList true takes the shared list itself, while
	 * false takes a filtered copy built from the search text.
	 */
	private void loadData(final boolean loadMore, final int numRecords, boolean fullList) {

		if (!loadMore) {
			MyApplication.showProgressBar(this, findViewById(R.id.loading));
		}
		final List<Map<String, String>> loadedData;

		if (fullList) {
			loadedData = MyApplication.SALES_DETAIL_LIST;
		} else {
			EditText search = (EditText) findViewById(R.id.input_search_query);
			loadedData = filterBySearchKey(MyApplication.SALES_DETAIL_LIST, search.getText().toString());
		}

		final ListView listView = (ListView) findViewById(android.R.id.list);
		listView.setTextFilterEnabled(false);
		

		// All view work below runs on the UI thread; this method is called from background
		// threads.
		if (loadedData != null) {
			this.runOnUiThread(new Thread() {

				@Override
				public void run() {
					// The footer is removed first and re-added only when the data has reached the
					// threshold, so it is never attached twice.
					listView.removeFooterView(switcher);

					if (loadedData.size() >= numRecords) {
						listView.addFooterView(switcher);
					}

					if (!loadMore) {
						// The adapter keeps a reference to loadedData, not a copy, so with
						// fullList it shares the list that deleteSalesDetail removes from.
						salesProListAdapter = new SalesProdListAdapter(SalesProductListView.this, loadedData);
						setListAdapter(salesProListAdapter);

						if (!viewOnly) {
							listView.setOnItemClickListener((parent, view, position, id) -> {
                                // Each row's tag is the SalesProdWrapper set in getView, whose
                                // line type there is "N", "F" for FOC or "P" for promotion.
                                SalesProdWrapper wrapper = (SalesProdWrapper) view.getTag();

                                if (wrapper != null) {
                                    // Promotion rows open nothing; FOC rows open the FOC screen
                                    // and all others the product screen, both in update mode under
                                    // EDIT_ITEM.
                                    if (wrapper.getLineType().equals("P")) {
                                        // Promotion lines are not opened from this list
                                    } else {
                                        Intent intent;

                                        if (wrapper.getLineType().equals("F")) {
                                            intent = new Intent(SalesProductListView.this, SalesFocView.class);
                                            intent.putExtra(SalesOdrDtlModel.CONTENT_URI.toString(), wrapper.getId());
                                            intent.putExtra("Type", type);
                                            intent.putExtra(CustomerModel.CONTENT_URI.toString(), custId);
                                        } else if (wrapper.getLineType().equals("P")) {
                                            intent = new Intent(SalesProductListView.this, PromoHeaderAdvView.class);
                                            intent.putExtra(SalesOdrDtlModel.CONTENT_URI.toString(), wrapper.getPromo_uuid());
                                            intent.putExtra("promotion_hdr_id", wrapper.getPromo_hdr_id());
                                            intent.putExtra(CustomerModel.CONTENT_URI.toString(), custId);
                                            intent.putExtra("Type", type);
                                        } else {
                                            intent = new Intent(SalesProductListView.this, SalesProductView.class);
                                            intent.putExtra(SalesOdrDtlModel.CONTENT_URI.toString(), wrapper.getId());
                                            intent.putExtra("Type", type);
                                            intent.putExtra(CustomerModel.CONTENT_URI.toString(), custId);
                                            intent.putExtra("Postion", position);
                                        }
                                        intent.putExtra("Update", "Update");
                                        startActivityForResult(intent, EDIT_ITEM);
                                    }
                                }
                            });
						}

						MyApplication.closeProgressBar(SalesProductListView.this, findViewById(R.id.loading));
					} else {
						// On a load-more pass the new source replaces both the shown and original
						// lists, then any active text filter is reapplied so the list stays
						// filtered.
						salesProListAdapter.setNewSource(loadedData);
						switcher.showPrevious();
						salesProListAdapter.notifyDataSetChanged();

						if (listView.hasTextFilter()) {
							listView.setFilterText(listView.getTextFilter().toString());
						}
					}

					// index stays -1 until onPause first records a position, so the first load
					// leaves the list at the top.
					if (index != -1) {
                        getListView().setSelectionFromTop(index, top);
                    }
				}
			});
		} else {
			// With no data there is nothing to post, but a progress bar opened above must still be
			// closed.
			if (!loadMore) {
				MyApplication.closeProgressBar(SalesProductListView.this, findViewById(R.id.loading));
			}
		}
	}
	
	protected void handleError(ErrorMessage errMsg) {
		showStatus("Autosave failed: "+SalesOrderHeaderView.getErrorMessage(this, errMsg));
	}

	protected void showStatus(List<String> msg) {
		// Messages are joined with ". ", so ["Saved A1", "Autosaved D9"] becomes "Saved A1.
		// Autosaved D9"; an empty list passes null to ViewUtil.showStatus.
		String sum = msg.isEmpty() ? null : String.join(". ", msg);

		ViewUtil.showStatus(mBinding.hintLbl, sum);
	}

	protected void showStatus(String msg) {
		ViewUtil.showStatus(mBinding.hintLbl, msg);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results from the four child screens are turned into a status line; any result code other
		// than RESULT_OK is ignored.
		if (requestCode == ADD_ITEM || requestCode == EDIT_ITEM || requestCode == SUGGEST || requestCode ==  ADD_FOC) {
			switch (resultCode) {
				case Activity.RESULT_OK:
					List<String> status = new ArrayList<>();
					// With RESULT_OK the returned intent is read without a null check, so the
					// child screens must return one.
					String item = data.getStringExtra("ItemCode");
					if (item != null) {
						status.add("Saved "+item);
					}
					boolean autosaved = data.getBooleanExtra("AutoSave", false);
					if (autosaved) {
						String autoSaveDocNo = data.getStringExtra("AutoSaveDocNo");
						String autoSaveErr = data.getStringExtra("AutoSaveError");

						// A returned document number takes precedence; the error text is shown
						// only when no number came back.
						if (autoSaveDocNo != null) {
							status.add("Autosaved "+autoSaveDocNo);
						} else if (autoSaveErr != null) {
							status.add("Autosave failed: "+autoSaveErr);
						}
					}
					showStatus(status);
					break;
				default:
					break;
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Backs the list with the detail maps and offers a prefix filter on product code. mDataList is
	 * what is displayed and can be a filtered subset, while mOriDataList holds the full source the
	 * filter starts from.
	 */
	private class SalesProdListAdapter extends BaseAdapter implements Filterable {
		List<?> mDataList = null;
		List<?> mOriDataList = null;
		private Context ctx = null;
		private ProductFilter mFilter = null;
		/**
		 * Guards the list swaps inside the filter, which the Filter class runs on a worker thread.
		 */
		private final Object mLock = new Object();

		SalesProdListAdapter(Context context, List<?> value) {
			this.mDataList = value;
			this.mOriDataList = value;
			ctx = context;
		}

		/**
		 * Both references point to the new list, so a later filter pass starts from the new data.
		 */
		public void setNewSource(List<?> value) {
			this.mDataList = value;
			this.mOriDataList = value;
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
		public Filter getFilter() {
			if (mFilter == null) {
				mFilter = new ProductFilter();
			}
			return mFilter;
		}

		private class ProductFilter extends Filter {

			@SuppressWarnings("unchecked")
			@Override
			protected FilterResults performFiltering(CharSequence prefix) {
				FilterResults results = new FilterResults();

				// A missing list is replaced with an empty one so later size and get calls do not
				// fail.
				if (mDataList == null) {
					synchronized (mLock) {
						mDataList = new Vector<Map<String, String>>();
					}
				}

				// An empty or null prefix restores the full original list.
				if (prefix == null || prefix.length() == 0) {
					synchronized (mLock) {
						results.values = mOriDataList;
						results.count = mOriDataList.size();
					}
				} else {
					String prefixString = prefix.toString().toLowerCase();
					// The original list is read as a Vector and each entry as a HashMap, so the
					// source passed to the adapter must have those types for a non-empty prefix.
					final Vector<?> values = (Vector<?>) mOriDataList;
					final int count = values.size();
					final Vector<HashMap<String, String>> newValues = new Vector<HashMap<String, String>>(count);

					for (int i = 0; i < count; i++) {
						HashMap<String, String> item = (HashMap<String, String>) values.get(i);
						boolean stat = false;
						String body = item.get("ProductCode").toString().toLowerCase();

						// A row matches when its product code, in lower case, starts with the
						// prefix or has a space-separated word that does. For code "ab 12" and
						// prefix "12", the first test fails, then the words "ab" and "12" are
						// checked and "12" matches.
						if (body.startsWith(prefixString)) {
							stat = true;
						} else {
							final String[] words = body.split(" ");
							int k = 0;
							for (final int wordCount = words.length; k < wordCount; k++) {
								if (words[k].startsWith(prefixString)) {
									stat = true;
									break;
								}
							}
						}
						if (stat) {
							newValues.add(item);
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
				mDataList = (Vector<Map<String, String>>) results.values;

				// With no matches the data set is marked invalid rather than changed.
				if (results.count > 0) {
					notifyDataSetChanged();
				} else {
					notifyDataSetInvalidated();
				}
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SalesProdWrapper wrapper;
			View row;

			// Rows are recycled, so every field, colour and visibility below is set on both
			// branches of each test; otherwise a recycled row would keep values from its earlier
			// position.
			if (convertView == null) {
				LayoutInflater inflater = getLayoutInflater();
				row = inflater.inflate(R.layout.sales_prod_row_subview, parent, false);

				wrapper = new SalesProdWrapper(row);
				row.setTag(wrapper);
			} else {
				wrapper = (SalesProdWrapper) convertView.getTag();
				row = convertView;
			}

			HashMap<String, String> item = (HashMap<String, String>) mDataList.get(position);
			wrapper.setId(item.get("UUID"));
			// The line type starts as "N"; foc_flag "1" changes it to "F" and a usable promotion
			// header id then changes it to "P", so a row with both ends up as a promotion line.
			wrapper.setLineType("N");
			row.setBackgroundColor(Color.TRANSPARENT);

			if (item.get("foc_flag") != null && item.get("foc_flag").equalsIgnoreCase("1")) {
				Log.v(toString(), item.get("foc_flag"));
				wrapper.setIsFOC(true);
				wrapper.setLineType("F");

				if (themeType == ThemeType.Light) {
					row.setBackgroundColor(0xFFAFEEEE);
				} else {
					row.setBackgroundColor(Color.rgb(0, 0, 153));// Blue
				}
			}

			// Each discount and amount field must hold a numeric string; a missing key makes
			// Double.parseDouble throw. A value of 0 hides its label.
			if (Double.parseDouble(item.get("disc_percent_01")) > 0) {
				wrapper.getDisc1().setVisibility(View.VISIBLE);
				wrapper.getDisc1().setText(ctx.getString(R.string.disc_1) + " : " + item.get("disc_percent_01"));
			} else
				wrapper.getDisc1().setVisibility(View.GONE);

			if (Double.parseDouble(item.get("disc_percent_02")) > 0) {
				wrapper.getDisc2().setVisibility(View.VISIBLE);
				wrapper.getDisc2().setText(ctx.getString(R.string.disc_2) + " : " + item.get("disc_percent_02"));
			} else
				wrapper.getDisc2().setVisibility(View.GONE);

			if (Double.parseDouble(item.get("disc_percent_03")) > 0) {
				wrapper.getDisc3().setVisibility(View.VISIBLE);
				wrapper.getDisc3().setText(ctx.getString(R.string.disc_3) + " : " + item.get("disc_percent_03"));
			} else
				wrapper.getDisc3().setVisibility(View.GONE);

			if (Double.parseDouble(item.get("disc_percent_04")) > 0) {
				wrapper.getDisc4().setVisibility(View.VISIBLE);
				wrapper.getDisc4().setText(ctx.getString(R.string.disc_4) + " : " + item.get("disc_percent_04"));
			} else
				wrapper.getDisc4().setVisibility(View.GONE);

			if (Double.parseDouble(item.get("disc_amt")) > 0) {
				wrapper.getDiscAmt().setVisibility(View.VISIBLE);
				wrapper.getDiscAmt().setText(ctx.getString(R.string.Disc_Amt) +  " : " + MyApplication.SELECTED_CURRENCY_SYMBOL + " "
						+ MyApplication.convertPriceFormat(item.get("disc_amt")));
			} else
				wrapper.getDiscAmt().setVisibility(View.GONE);

			// A promotion header id counts only when it is non-blank and not the text "null" or
			// "0".
			if (item.get("promotion_hdr_id") != null && !item.get("promotion_hdr_id").trim().isEmpty()
					&& !item.get("promotion_hdr_id").equalsIgnoreCase("null")  && !item.get("promotion_hdr_id").equalsIgnoreCase("0")) {
				wrapper.setIsPromo(true);
				wrapper.setLineType("P");
				wrapper.setPromo_uuid(item.get("promo_uuid"));
				wrapper.setPromo_hdr_id(item.get("promotion_hdr_id"));
				row.setBackgroundColor(0xFFFFEBCD);

				if (themeType == ThemeType.Light) {
					row.setBackgroundColor(0xFFFFEBCD);
				} else {
					row.setBackgroundColor(Color.rgb(0, 102, 0)); // Green
				}
			}

			// The number shown is position plus one, so the first row reads "1) " followed by the
			// code.
			wrapper.getTxtItemCode().setText((position + 1) + ") " + item.get("PRODUCT_CODE"));
			wrapper.getTxtItemDesc().setText(item.get("PRODUCT_DESC"));
			wrapper.getTxtQuantity().setText(ctx.getString(R.string.Qty) + " : " + item.get("qty") + " " + item.get("UOM_CODE"));
			wrapper.getTxtNettAmount().setText(ctx.getString(R.string.Nett_Amt) +  " : " +  MyApplication.SELECTED_CURRENCY_SYMBOL + " "
					+ MyApplication.convertPriceFormat(Double.parseDouble(item.get("net_amt"))));
			wrapper.getTxtItemDesc2().setText(item.get("PRODUCT_DESC_1"));

			if (item.get("PRODUCT_DESC_2") != null && !item.get("PRODUCT_DESC_2").isEmpty()) {
				wrapper.getTxtItemDesc3().setVisibility(View.VISIBLE);
				wrapper.getTxtItemDesc3().setText(item.get("PRODUCT_DESC_2"));
			} else {
				wrapper.getTxtItemDesc3().setVisibility(View.GONE);
			}

			if (item.get("dimension") != null && !item.get("dimension").isEmpty()) {
				wrapper.getTxtItemDimension().setVisibility(View.VISIBLE);
				wrapper.getTxtItemDimension().setText(item.get("dimension"));
			} else {
				wrapper.getTxtItemDimension().setVisibility(View.GONE);
			}

			wrapper.getTxtUnitPrice().setText(ctx.getString(R.string.Sell_Price) + " : " +  MyApplication.SELECTED_CURRENCY_SYMBOL + " "
					+ MyApplication.convertPriceFormat(Double.parseDouble(item.get("price"))));

			// Missing tax fields fall back to "-", "0.0" and "0"; inclusive is true for any stored
			// value except "0" and false when the key is absent.
			String taxCode = item.get("TAX_CODE") != null ? item.get("TAX_CODE") : "-";
			String taxAmt = item.get("tax_amt") != null ? item.get("tax_amt") : "0.0";
			String taxRate =  item.get("TAX_RATE") != null ? item.get("TAX_RATE") : "0";
			boolean taxInclusive = item.get("TAX_INCLUSIVE") != null ? !item.get("TAX_INCLUSIVE").equalsIgnoreCase("0") : false;

			wrapper.getTax().setVisibility(View.VISIBLE);
			wrapper.getTax().setText(ctx.getString(R.string.Tax_Code) + " : " + taxCode + " " + ctx.getString(R.string.Tax_Rate)  + " : " + taxRate + " "
					+ ctx.getString(R.string.Inclusive) + " : " + (taxInclusive ? "Y" : "N") + "\n" + ctx.getString(R.string.Tax_Amt) + " : " + taxAmt);

			// The position is stored on the button and read back when the dialog is confirmed, so
			// a recycled button deletes the row it now shows.
			wrapper.getBtnDelete().setTag(position);
			wrapper.getBtnDelete().setOnClickListener(view -> SimpleDialog.error(view.getContext())
                    .setMessage(R.string.confirm_delete_item)
                    .setPositiveButton(R.string.Yes, (dialog, which) -> deleteSalesDetail((int)view.getTag()))
                    .setNegativeButton(R.string.No, null)
                    .show());
			// A focusable button inside a list row would take the row's clicks, so turning its
			// focus off keeps the item-click listener working.
			wrapper.getBtnDelete().setFocusable(false);

			if (viewOnly) {
				wrapper.getBtnDelete().setVisibility(View.GONE);
			}

			return (row);
		}

		/**
		 * tag is a position in mDataList, which may be a filtered subset; the matching entry is
		 * then found in the shared detail list by its UUID or promo_uuid.
		 */
		private void deleteSalesDetail(int tag) {
			Map<String, String> item = (Map<String, String>) mDataList.get(tag);
			int i;
			String uuid;

			// Without a promo_uuid only the first entry whose UUID matches is queued for deletion.
			if (item.get("promo_uuid") == null || item.get("promo_uuid").equalsIgnoreCase("")) {
				uuid = item.get("UUID");

				for (i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); i++) {
					item = MyApplication.SALES_DETAIL_LIST.get(i);

					if (item.get("UUID").equalsIgnoreCase(uuid)) {
						MyApplication.TO_DELETE_SALES_DETAIL_LIST.add(item);
						break;
					}
				}

				// Every queued entry is removed from the shared list; entries queued by earlier
				// deletes are already gone, so removing them again changes nothing.
				for (i = 0; i < MyApplication.TO_DELETE_SALES_DETAIL_LIST.size(); i++) {
					Map<String, String> hm = MyApplication.TO_DELETE_SALES_DETAIL_LIST.get(i);
					MyApplication.SALES_DETAIL_LIST.remove(hm);
				}
			} else {
				// Removing a promotion line removes every line of the same promotion
				uuid = item.get("promo_uuid");

				// Every entry with the same promo_uuid, compared without case, is queued, so the
				// whole promotion leaves the document together.
				for (i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); i++) {
					item = MyApplication.SALES_DETAIL_LIST.get(i);
					
					if ( item.get("promo_uuid") != null ){

						if (item.get("promo_uuid").equalsIgnoreCase(uuid)) {
							MyApplication.TO_DELETE_SALES_DETAIL_LIST.add(item);
						}
						
					}
				}

				for (i = 0; i < MyApplication.TO_DELETE_SALES_DETAIL_LIST.size(); i++) {
					Map<String, String> hm = MyApplication.TO_DELETE_SALES_DETAIL_LIST.get(i);
					MyApplication.SALES_DETAIL_LIST.remove(hm);
				}
			}

			// Changes are written only when autosave is on; otherwise the removal stays in memory
			// until the document is saved elsewhere.
			if (isAutoSave.equals(AutoSave.Yes)) {
				SspDb db = null;

				try {
					db = new SspDb(SalesProductListView.this);

					// Totals are recalculated before validation so the validator sees amounts
					// without the removed lines.
					MyApplication.calculateNewAmount();

					boolean isAfterStml = false;
					if (MyApplication.SYSTEM_SETTINGS.get("moAdaptiveGST") != null) {
						SimpleDateFormat format = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
						// Formatting today and parsing it back truncates the current time to the
						// precision of SAVE_DATE_FORMAT, so the comparison uses the same precision
						// as the stored setting date.
						Date scDate = format.parse(format.format(new Date()));

						try {
							// The adaptive calculation runs when today is on or after the
							// configured date; a date that fails to parse leaves the totals as
							// calculated above.
							isAfterStml = scDate.compareTo(format.parse(MyApplication.SYSTEM_SETTINGS.get("moAdaptiveGST"))) >= 0;
							if (isAfterStml) {
								SalesOrderHeaderView.updateTotalAmtByAdaptiveCalculation();
							}
						} catch (Exception err) {
							// ignored
						}
					}

					validator = new SalesOrderValidator(MyApplication.SALES_HEADER, MyApplication.SALES_DETAIL_LIST);
					ErrorMessage errMsg = validator.validate();

					// A validation error stops the save and shows the reason in the status line;
					// the rows are still refreshed below.
					if (errMsg != null) {
						handleError(errMsg);
					} else {
						// Only SO documents are written here. A header without an id is inserted
						// using its running-number fields; one with an id updates the existing
						// record.
						if ("SO".equalsIgnoreCase(type)) {
							if (MyApplication.SALES_HEADER.get("id") == null) {
								// RUNNING_NO must be present and numeric, or parseInt throws into
								// the catch below.
								int runningNo = Integer.parseInt(MyApplication.SALES_HEADER.get("RUNNING_NO"));
								String runningNoId = MyApplication.SALES_HEADER.get("RUNNING_NO_ID");
								String runningNoRemark = MyApplication.SALES_HEADER.get("RUNNING_NO_REMARK");

								db.insertAutoSalesOrder(SalesProductListView.this, MyApplication.SALES_HEADER, DocumentType.SO, runningNo, runningNoId, runningNoRemark);
							} else {
								db.updateAutoSalesOrder(SalesProductListView.this, MyApplication.SALES_HEADER, DocumentType.SO);
							}

							showStatus("Autosaved " + MyApplication.SALES_HEADER.get("doc_code"));
						}
					}
				} catch (Exception err) {
					// Any failure is logged and shown in a dialog, and the list is refreshed
					// before returning so removed rows disappear from view even though the save
					// failed.
					Log.e(TAG, err.getMessage(), err);

					SimpleDialog.error(SalesProductListView.this).setMessage(err.getMessage()).show();
					this.notifyDataSetChanged();
					return;
				}
			}

			// The adapter's list is often the same shared list the entries were removed from, so
			// this refresh is what removes the row from view.
			this.notifyDataSetChanged();
		}
	}
}
