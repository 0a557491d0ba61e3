/*
 * Lists the market visit detail lines held in MyApplication.SALES_DETAIL_LIST, one row each with
 * up to four Base64 photos and a delete button, and opens MarketVisitDtlView to add or edit a
 * line. onResume reloads the list through loadData. loadData builds MarketVisitListAdapter over
 * the shared list object itself, so edits and deletions made here or in the detail screen change
 * the same entries. Lines that have a database id are marked with status "-1" instead of being
 * removed. The adapter skips those lines by turning visible positions into data-list indexes.
 */
package com.ixronex.ssp.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ViewSwitcher;

import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.MarketVisitDtlModel;
import com.ixronex.ssp.util.AutoSave;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MarketVisitDtlListView extends BaseListView {
	public final String TAG = this.toString();

	int numRecordsStep = 10; // increment records
	/**
	 * With Integer.MAX_VALUE, the footer test in loadData (size >= numRecords) is met only by a
	 * list holding that many entries.
	 */
	int numRecords = Integer.MAX_VALUE; // total records to show
	private MarketVisitListAdapter marketVisitListAdapter;
	private String type = "";
	private ViewSwitcher switcher;
	private AutoSave isAutoSave = AutoSave.Yes;
	private Bundle extras = null;

	private String custId = "";
	private int index = -1;
	private int top = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.market_visit_dtl_list_view);

		// read auto-save setting from SharedPreferences, default to Yes
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = prefs.edit();

		String autoSaveOn = prefs.getString("AutoSave", null);

		// A stored value must be one of the AutoSave constant names, since valueOf throws
		// IllegalArgumentException for any other string.
		if(autoSaveOn != null) {
			isAutoSave = AutoSave.valueOf(autoSaveOn);
		}
		else {
			// On first run the default is written back so later reads find it.
			editor.putString("AutoSave", AutoSave.Yes.toString());
		}
		editor.commit();

		extras = getIntent().getExtras();
		if(extras != null) {
			// The customer id is read under the key CustomerModel.CONTENT_URI converted to a
			// string, with "" when absent.
			custId = extras.getString(CustomerModel.CONTENT_URI+"", "");
		}
		Button btnNew = (Button)findViewById(R.id.btnNewItem);
		btnNew.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramView) {
				// MAX_DTL_LINE of -1 means no limit. Otherwise the size counts every entry,
				// including hidden ones with status "-1", so with a limit of 5 and five entries of
				// which one is deleted, the alert still shows.
				if(MyApplication.MAX_DTL_LINE != -1 && MyApplication.SALES_DETAIL_LIST.size() >= MyApplication.MAX_DTL_LINE) {
					MyApplication.showAlertDialog(MarketVisitDtlListView.this, "Max Detail Line", "Can only insert "+MyApplication.MAX_DTL_LINE+" detail lines.");
				}
				else {
					Intent marketVisitDtlViewIntent = new Intent(MarketVisitDtlListView.this, MarketVisitDtlView.class);
					if(extras != null) {
						marketVisitDtlViewIntent.putExtras(extras);
					}
					startActivityForResult(marketVisitDtlViewIntent, 0);
				}
			}
		});
	}

	@Override
	public void onResume(){
		super.onResume();
		// loadData is entered from this worker thread, and its adapter and list changes are posted
		// back through runOnUiThread.
		Thread th = new Thread() {
			@Override
			public void run() {
				loadData(false, numRecords, true);
			}
		};
		th.start();

	}

	/**
	 * With loadMore false this builds a new adapter and item listener. With loadMore true it
	 * reuses the existing adapter and only swaps its source, so a call with false must come first.
	 */
	private void loadData(final boolean loadMore, final int numRecords, boolean reloadSummary) {
		if(!loadMore) {
			MyApplication.showProgressBar(this, findViewById(R.id.loading));
		}
		final List loadedData = MyApplication.SALES_DETAIL_LIST;
		final ListView listView = (ListView) findViewById(android.R.id.list);
		listView.setTextFilterEnabled(false);
		if(loadedData != null) {
			runOnUiThread(new Thread() {
				@Override
				public void run() {

					listView.removeFooterView(switcher);
					if(loadedData.size() >= numRecords ) {
						//add "tap to load more" again at the end of result set
						listView.addFooterView(switcher);
					}

					if(!loadMore) {
						marketVisitListAdapter = new MarketVisitListAdapter(MarketVisitDtlListView.this, loadedData);
						setListAdapter(marketVisitListAdapter);

						listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							public void onItemClick(AdapterView<?> av, final View view, int paramInt, long id) {
								MarketVisitWrapper wrapper = (MarketVisitWrapper) view.getTag();
								if(wrapper != null) {
									Intent marketVisitViewIntent = new Intent(MarketVisitDtlListView.this, MarketVisitDtlView.class);
									// The wrapper id is the data-list index as a string, which
									// MarketVisitDtlView reads back with getString("position") and
									// parses before editing that map in place.
									marketVisitViewIntent.putExtra("position", wrapper.getId());
									startActivity(marketVisitViewIntent);
								}
							}
						});

						MyApplication.closeProgressBar(MarketVisitDtlListView.this, findViewById(R.id.loading));
					}
					else {
						marketVisitListAdapter.setNewSource(loadedData);
						switcher.showPrevious();
						marketVisitListAdapter.notifyDataSetChanged();

						if(listView.hasTextFilter()) {
							listView.setFilterText(listView.getTextFilter().toString());
						}
					}

					if(index != -1) {
						getListView().setSelectionFromTop(index, top);
					}
				}
			});
		}
		else {
			if(!loadMore) {
				MyApplication.closeProgressBar(MarketVisitDtlListView.this, findViewById(R.id.loading));
			}
		}
	}

	/**
	 * Adapter over a list of HashMap rows that hides soft-deleted entries. reloadHidden must run
	 * after any change to the list, since getCount, getItem and getView all rely on hiddenItems.
	 */
	private class MarketVisitListAdapter extends BaseAdapter {
		List<?> mDataList = null;
		List<?> mOriDataList = null;
		private Context ctx = null;
		private final Object mLock = new Object();
		/**
		 * Data-list indexes of hidden rows, in ascending order as reloadHidden fills them; the
		 * position mapping depends on that order.
		 */
		List<Integer> hiddenItems;

		public MarketVisitListAdapter(Context c, List<?> l) {
			super();
			mDataList = l;
			// init mOriDataList the same as mDataList
			mOriDataList = l;
			ctx = c;
			reloadHidden();
		}

		/**
		 * A row is hidden only when it has an id and its status is exactly "-1". Rows without an
		 * id are removed outright by deleteTransaction and so never reach this list.
		 */
		public void reloadHidden() {
			hiddenItems = new ArrayList<Integer>();
			for(int i = 0; i < mDataList.size(); i++) {
				HashMap map = (HashMap)mDataList.get(i);
				if(map.get(MarketVisitDtlModel.CONTENT_URI+"/id") != null) {
					String _status = (String)map.get(MarketVisitDtlModel.CONTENT_URI+"/status");
					if(_status != null && _status.equals("-1")) {
						hiddenItems.add(i);
					}
				}
			}
		}

		public void setNewSource(List<?> l) {
			mDataList = l;
			mOriDataList = l;
			reloadHidden();
		}

		@Override
		public int getCount() {
			return mDataList.size()-hiddenItems.size();
		}

		/**
		 * Returns the data-list index as an Integer, not the row map. Each hidden index at or
		 * below the running position pushes it up by one: with hidden [1, 3] and position 2, 1 <=
		 * 2 gives 3, then 3 <= 3 gives 4.
		 */
		public Object getItem(int position) {
			for(Integer itemPosition : hiddenItems) {
				if(itemPosition <= position) {
					position = position + 1;
				}
			}
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			MarketVisitWrapper wrapper = null;

			// Recycled rows reuse the MarketVisitWrapper kept in their tag, so each row view looks
			// up its child views only once.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.market_visit_row_subview, parent, false);
				wrapper = new MarketVisitWrapper(convertView);
				convertView.setTag(wrapper);
			}
			else {
				wrapper = (MarketVisitWrapper) convertView.getTag();
			}

			// skip hidden (deleted) items to get the index in the data list
			int marketVisIdx = position;
			for(Integer itemPosition : hiddenItems) {
				if(itemPosition <= marketVisIdx) {
					marketVisIdx = marketVisIdx+1;
				}
			}

			final HashMap map = (HashMap) mDataList.get(marketVisIdx);

			// The wrapper and the delete button both carry the data-list index, so clicks reach
			// the right map even when hidden rows sit before it.
			wrapper.setId(marketVisIdx+"");

			// Rows are recycled, so the GONE branch is needed to clear a photo left from the row
			// this view showed before.
			if(map.get(MarketVisitDtlModel.CONTENT_URI+"/photo_01")!=null) {
				wrapper.getPhoto1().setVisibility(View.VISIBLE);
				String strPhoto01 = (String)map.get(MarketVisitDtlModel.CONTENT_URI+"/photo_01");
				wrapper.getPhoto1().setImageBitmap(Util.decodeBase64(strPhoto01));
			}
			else wrapper.getPhoto1().setVisibility(View.GONE);

			if(map.get(MarketVisitDtlModel.CONTENT_URI+"/photo_02")!=null) {
				wrapper.getPhoto2().setVisibility(View.VISIBLE);
				String strPhoto02 = (String)map.get(MarketVisitDtlModel.CONTENT_URI+"/photo_02");
				wrapper.getPhoto2().setImageBitmap(Util.decodeBase64(strPhoto02));
			}
			else wrapper.getPhoto2().setVisibility(View.GONE);

			if(map.get(MarketVisitDtlModel.CONTENT_URI+"/photo_03")!=null) {
				wrapper.getPhoto3().setVisibility(View.VISIBLE);
				String strPhoto03 = (String)map.get(MarketVisitDtlModel.CONTENT_URI+"/photo_03");
				wrapper.getPhoto3().setImageBitmap(Util.decodeBase64(strPhoto03));
			}
			else wrapper.getPhoto3().setVisibility(View.GONE);

			if(map.get(MarketVisitDtlModel.CONTENT_URI+"/photo_04")!=null) {
				wrapper.getPhoto4().setVisibility(View.VISIBLE);
				String strPhoto04 = (String)map.get(MarketVisitDtlModel.CONTENT_URI+"/photo_04");
				wrapper.getPhoto4().setImageBitmap(Util.decodeBase64(strPhoto04));
			}
			else wrapper.getPhoto4().setVisibility(View.GONE);

			View.OnClickListener delete_listener = new View.OnClickListener(){
				public void onClick (final View v) {
					new AlertDialog.Builder(v.getContext())
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle("Quit")
					.setMessage("Are you sure you want to delete this item?")
					.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							// The index is read from the button's tag when Yes is pressed, so it
							// is the value set by the latest getView for that button.
							Integer idx = (Integer) v.getTag();
							deleteTransaction(idx);
						}
					})
					.setNegativeButton("No", null)
					.show();

				}
			};

			wrapper.getBtnDelete().setTag(marketVisIdx);
			wrapper.getBtnDelete().setOnClickListener(delete_listener);
			//disable focus
			wrapper.getBtnDelete().setFocusable(false);

			return convertView;
		}

		/**
		 * Lines with an id stay in the shared list marked with status "-1". Lines without one are
		 * removed, which shifts later indexes down, so hiddenItems is rebuilt before the list
		 * redraws.
		 */
		private void deleteTransaction(int position) {
			HashMap map = (HashMap)mDataList.get(position);
			if(map.get(MarketVisitDtlModel.CONTENT_URI+"/id") != null) {
				map.put(MarketVisitDtlModel.CONTENT_URI+"/status", "-1");
			}
			else {
				mDataList.remove(position);
			}
			marketVisitListAdapter.reloadHidden();
			notifyDataSetChanged();
		}

	}

	/**
	 * Holds one row's view and looks up each child view on first use, caching it for later binds;
	 * id keeps the bound data-list index as a string.
	 */
	class MarketVisitWrapper {
		View rowView;
		ImageView imgPhoto1=null;
		ImageView imgPhoto2=null;
		ImageView imgPhoto3=null;
		ImageView imgPhoto4=null;
		ImageButton btnDelete=null;
		String id = "";

		public MarketVisitWrapper(View row) {
			this.rowView = row;
		}

		String getId() {
			return id;
		}

		void setId(String parId) {
			id = parId;
		}

		ImageButton getBtnDelete() {
			if (btnDelete==null)
			{
				btnDelete = (ImageButton)rowView.findViewById(R.id.btnDelete);
			}
			return btnDelete;
		}

		ImageView getPhoto1() {
			if (imgPhoto1==null)
			{
				imgPhoto1 = (ImageView)rowView.findViewById(R.id.img_photo_01);
			}
			return imgPhoto1;
		}
		ImageView getPhoto2() {
			if (imgPhoto2==null)
			{
				imgPhoto2 = (ImageView)rowView.findViewById(R.id.img_photo_02);
			}
			return imgPhoto2;
		}

		ImageView getPhoto3() {
			if (imgPhoto3==null)
			{
				imgPhoto3 = (ImageView)rowView.findViewById(R.id.img_photo_03);
			}
			return imgPhoto3;
		}

		ImageView getPhoto4() {
			if (imgPhoto4==null)
			{
				imgPhoto4 = (ImageView)rowView.findViewById(R.id.img_photo_04);
			}
			return imgPhoto4;
		}

	}
}
