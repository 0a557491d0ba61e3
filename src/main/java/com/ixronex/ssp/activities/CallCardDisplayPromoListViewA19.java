/*
 * A list fragment that shows the promotions matching the current call card's customer. After the
 * activity is created it reads an optional "Type" argument into mType. An AsyncTask then loads
 * promotion rows on a worker thread, filtered by three of the customer's fields. The rows are
 * tagged and passed to a CallCardPromoListAdapterV2 on the UI thread. Tapping a row does one of
 * two things: for a single-item promotion it records the selection in the hosting
 * CallCardTabViewA19, and otherwise it opens a detail activity chosen by the row's promo type.
 * mType both picks the query and is passed to the adapter.
 */
package com.ixronex.ssp.activities;

import android.app.ListFragment;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixronex.ssp.adapter.CallCardPromoListAdapterV2;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.DivisionModel;
import com.ixronex.ssp.object.SelectedItemObject;
import com.ixronex.ssp.promotion.basketfoc.BasketFOCPromoActivity;
import com.ixronex.ssp.util.MyApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class CallCardDisplayPromoListViewA19 extends ListFragment {
	/**
	 * Map key added to every loaded row, always with the value "Promo".
	 */
	private static String LINETYPE = "LineType";
	
	/**
	 * Starts as an empty string, not null, so the later equalsIgnoreCase call is always safe; only
	 * the value "d" in any case selects the by-type search.
	 */
	private String mType = "";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.call_card_promo_preview_view_v2, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		Bundle args = getArguments();
		if ( args != null) {
			String type = args.getString("Type");
			if ( type != null ) {
				this.mType = type;
			}
		}
		// Loading starts here rather than in onCreateView because loadData calls getView(), which
		// only returns the inflated layout once onCreateView has finished.
		new LoadDataTask().execute();	
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * Builds the promotion query from the customer whose id is stored in
	 * MyApplication.CALLCARD_HEADER, with the product code left empty; returns the row maps from
	 * SspDb.
	 */
	private Vector<?> loadPromoHeaders() {
		SspDb db = new SspDb(getActivity());
		String productCode = "";
		
		HashMap<String, String> priceGroupHash = db.loadPriceGroupByCustId(getActivity(),
                MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/id"),
                MyApplication.CALLCARD_HEADER.get(DivisionModel.CONTENT_URI + "/id"));

        String priceGroupId = "";
        if(priceGroupHash != null) {
            priceGroupId = priceGroupHash.get("price_group_id");
        }

		// loadCustById must return a map here, because the field checks below call get on it
		// without a null check.
		HashMap<String, String> cust = db.loadCustById(getActivity(), MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI+"/id"));
		String area = "";
		String portal = "";
		String custCon = "";
		
		// A missing or empty field becomes the string "-1", e.g. userfield_01 = "" gives area =
		// "-1"; the same rule holds for portal and custCon.
		if ( cust.get("userfield_01") != null && !cust.get("userfield_01").isEmpty() ){
			area = cust.get("userfield_01");
		} else {
			area = "-1";
		}
		
		if ( cust.get("category_id") != null && !cust.get("category_id").isEmpty() ){
			portal = cust.get("category_id");
		} else {
			portal = "-1";
		}
		
		if ( cust.get("category_01_id") != null && !cust.get("category_01_id").isEmpty() ) {
			custCon = cust.get("category_01_id");
		} else {
			custCon = "-1";
		}
		
		// mType "D" or "d" runs searchPromotionByType and passes mType through; any other value,
		// including the default "", runs searchPromotionNotNPD.
		if ( mType.equalsIgnoreCase("d")) {
			return db.searchPromotionByType(getActivity(), productCode, mType, "com.ixronex.ssp.comparer.ProductListByDescComparer", area, portal, custCon);
		} else {
			return db.searchPromotionNotNPD(getActivity(), productCode, "com.ixronex.ssp.comparer.ProductListByDescComparer", area, portal, custCon);
		}
	}
	
	/**
	 * Runs on the LoadDataTask worker thread; only the adapter setup is posted back to the UI
	 * thread.
	 */
	private void loadData() {
		final Vector dataList = new Vector();
		
		Vector<?> loadedData = this.loadPromoHeaders();
		if ( loadedData != null ) {
			// Walking backwards and inserting at index 0 keeps the original order, e.g. [A,B,C]
			// becomes [C], then [B,C], then [A,B,C]. Both vectors therefore hold the same map
			// objects at the same positions, so the click handler can index loadedData by list
			// position.
			for (int i=loadedData.size()-1; i >= 0; i--){
				HashMap<String,String> item = (HashMap<String,String>) loadedData.get(i);
				// The click handler reads the promotion id from this key, so it must be copied
				// from "id" before the rows reach the adapter.
				item.put("promotion_hdr_id", item.get("id"));
				item.put(LINETYPE, "Promo");
				dataList.add(0, item);
			}
		}

		final ListView listView = (ListView) CallCardDisplayPromoListViewA19.this.getView().findViewById(android.R.id.list);
		listView.setTextFilterEnabled(true);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CallCardPromoListAdapterV2.ViewHolder holder = (CallCardPromoListAdapterV2.ViewHolder) view.getTag();
				if ( holder != null ) {
					Intent intent = null;

					HashMap<String,String> item = (HashMap<String,String>) loadedData.get(position);

					String promoId = item.get("promotion_hdr_id");

					// The single-promotion path applies only when the id is in
					// MyApplication.SINGLE_PROMOTION_IDS. It selects an item only when SspDb finds
					// exactly one item id and the host is a CallCardTabViewA19; in every other
					// case the tap does nothing.
					if(MyApplication.SINGLE_PROMOTION_IDS != null
							&& promoId != null
							&& MyApplication.SINGLE_PROMOTION_IDS.contains(promoId)) {

						SspDb db = new SspDb(getActivity());
						List<String> itemIds = db.findItemIdFromPromoId(getActivity(), promoId);

						if(itemIds != null && itemIds.size() == 1) {
							if(CallCardDisplayPromoListViewA19.this.getActivity() instanceof CallCardTabViewA19) {
								SelectedItemObject obj = new SelectedItemObject();
								obj.setItemId(itemIds.get(0));
								obj.setPromoId(promoId);

								CallCardTabViewA19 activity = (CallCardTabViewA19) CallCardDisplayPromoListViewA19.this.getActivity();
								activity.setSelectedItem(obj);
							}
						}
					} else {
						// The promo type comes from the row's ViewHolder and is compared
						// case-insensitively: "K" opens the basket screen, "F" opens the header
						// view with promo choice off, and any other type opens
						// CallCardPromoHeaderAdvView.
						if( holder.getPromoType().equalsIgnoreCase("K")) {
							intent = new Intent(getActivity(), BasketFOCPromoActivity.class);
						} else if( holder.getPromoType().equalsIgnoreCase("F")) {
							intent = new Intent(getActivity(), PromoHeaderAdvViewV2.class);
							intent.putExtra("CAN_CHOOSE_PROMO", false);
						} else {
							intent = new Intent(getActivity(), CallCardPromoHeaderAdvView.class);
						}
						// The id sent to the detail screen comes from the holder, not from the row
						// map.
						intent.putExtra("id", holder.getPromoHdrId());
						startActivityForResult(intent, 0);
					}


				}
			}
		});

		// The Thread is never started; it is only used as a Runnable for runOnUiThread, so the
		// adapter is created and attached on the UI thread. The adapter also becomes the list's
		// scroll listener.
		Thread t = new Thread() {
			@Override
			public void run() {
				CallCardPromoListAdapterV2 adapter = new CallCardPromoListAdapterV2(getActivity(), dataList, mType);
				getListView().setOnScrollListener(adapter);
				setListAdapter(adapter);
			}
		};
		getActivity().runOnUiThread(t);
	}

	/**
	 * All of the work happens in doInBackground through loadData; the pre and post hooks do
	 * nothing.
	 */
	private class LoadDataTask extends AsyncTask <Void, Integer, Void>{
		@Override
		protected void onPostExecute(Void result) {
			if ( getActivity() != null && !getActivity().isFinishing() ){
			}
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(Void... params) {
			loadData();
			return null;
		}	
	}
	
}
