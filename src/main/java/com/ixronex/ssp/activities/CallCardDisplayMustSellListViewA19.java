/*
 * Shows type "m" promotions for the customer and division held in MyApplication.CALLCARD_HEADER as
 * a list fragment. onActivityCreated starts LoadDataTask, whose background step runs loadData:
 * promotions are queried through PromoDb, tagged with LineType, and a CallCardPromotionsAdapter is
 * set on the UI thread. Clicking a row passes its id as an "Order" SelectedItemObject to the
 * hosting CallCardActivity.
 */
package com.ixronex.ssp.activities;

import android.app.Activity;
import android.app.ListFragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixronex.ssp.callcard.order.CallCardActivity;
import com.ixronex.ssp.callcard.promo.CallCardPromotionsAdapter;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.DivisionModel;
import com.ixronex.ssp.object.SelectedItemObject;
import com.ixronex.ssp.promotion.PromoCriteria;
import com.ixronex.ssp.promotion.PromoDb;
import com.ixronex.ssp.util.MyApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class CallCardDisplayMustSellListViewA19 extends ListFragment {
	
	private static String LINETYPE = "LineType";
	
	public void onResume() {
		super.onResume();
		
	}
	
	/**
	 * Runs on LoadDataTask's worker thread and writes promotion_hdr_id and LineType straight into
	 * the maps the query returned, without copying them.
	 */
	private void loadData() {
		final List<Map<String,Object>> loadedData = new ArrayList<Map<String,Object>>();
		
		
		Vector<?> loadedPromotionData = loadPromoHeaders();
		
		if ( loadedPromotionData != null) {
			// Walking backwards while inserting at index 0 keeps the query order.
			for (int i = loadedPromotionData.size() -1; i >= 0; i--) {
				Map<String,Object> promo = (Map<String,Object>) loadedPromotionData.get(i);
				promo.put("promotion_hdr_id", (String)promo.get("id"));			
				promo.put(LINETYPE, "Promo");
				loadedData.add(0, promo);
			}
		}
		
		final Activity activity = getActivity();
		// A detached fragment has no activity, so the load stops before touching any view.
		if (activity == null) {
			return;
		}
		ListView productList = (ListView) activity.findViewById(android.R.id.list);
		productList.setTextFilterEnabled(true);
		
		// The Thread is only used as a Runnable here: runOnUiThread runs its run() on the UI
		// thread and no new thread is started.
		Thread task = new Thread() {
			public void run() {
				
				// setup Listview adapter for display data
				CallCardPromotionsAdapter callCardRepMustSellProListAdapter = new CallCardPromotionsAdapter(
						activity, (List) loadedData, "m");

				setListAdapter(callCardRepMustSellProListAdapter);
			}
		};
		activity.runOnUiThread(task);
		
	}
	
	/**
	 * Builds the query keys from CALLCARD_HEADER using each model's CONTENT_URI plus "/id",
	 * defaults channel and both category ids to "-1" when missing or empty, and always queries
	 * type "m"; loadCustById must return a non-null map.
	 */
	private Vector<?> loadPromoHeaders() {
		PromoDb db = SFADatabase.getDao(PromoDb.class);
		String divId = MyApplication.CALLCARD_HEADER.get(DivisionModel.CONTENT_URI+"/id"); 
		String custId = MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI+"/id");
		String prGrpId = "";
		
		Map<String, String> priceGroup = db.loadPriceGroupByCustId(getActivity(), custId, divId);

		if (priceGroup != null) {
			prGrpId =  priceGroup.get("price_group_id");
		}
		
		String channel = "-1";
		String custCatId = "-1";
		String urgent = "-1";
		
		Map<String, String> customer = db.loadCustById(getActivity(), MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI+"/id"));
		if (customer.get("userfield_01") != null && !customer.get("userfield_01").isEmpty()) {
			channel = customer.get("userfield_01");
		}
		if (customer.get("category_id") != null && !customer.get("category_id").isEmpty()) {
			custCatId = customer.get("category_id");
		}
		if (customer.get("category_01_id") != null && !customer.get("category_01_id").isEmpty()) {
			urgent = customer.get("category_01_id");
		}
		
		PromoCriteria criteria = new PromoCriteria();
		criteria.setKeyword("");
		criteria.setDivisionId(divId);
		criteria.setCustomerId(custId);
		criteria.setCategoryId(custCatId);
		criteria.setCategory1Id(urgent);
		criteria.setChannel(channel);
		criteria.addType("m");
		
		return new Vector<>( db.findPromotions(criteria));
		
	}
	
	/**
	 * All work happens in doInBackground; the pre- and post-execute bodies do nothing.
	 */
	private class LoadDataTask extends AsyncTask<Void, Integer, Void> {
		
		protected void onPreExecute() {
			
		}
		
		protected Void doInBackground(Void... nope) {
			loadData();
			return null;
		}
		
		protected void onPostExecute(Void nada) {
			if (CallCardDisplayMustSellListViewA19.this.getActivity() != null
					&& !CallCardDisplayMustSellListViewA19.this.getActivity().isFinishing()) {
				
			}
			
		}
	}
	
	/**
	 * The load starts only once the activity exists, since loadData needs getActivity to reach the
	 * list view.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		super.onActivityCreated(savedInstanceState);
		
		// start an async task to load the data
		LoadDataTask loadTask = new LoadDataTask();
		
		loadTask.execute();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstancesState) {
		return inflater.inflate(R.layout.call_card_preview_order_fragment, container, false);
	}

	/**
	 * Expects the adapter's getItem to return a row map, and the host activity must be a
	 * CallCardActivity for the cast to succeed.
	 */
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		
		// Get Item Data
		Map<String,Object> itemInfo = (Map<String,Object>) getListAdapter().getItem(position);
		
		Log.e("Debug", "Clicked " + itemInfo.toString());
		SelectedItemObject selItem = new SelectedItemObject();
		selItem.setItemId((String) itemInfo.get("id"));
		selItem.setType("Order");
		
		CallCardActivity activity = (CallCardActivity) getActivity();
		activity.setSelectedItem(selItem);
	}
}
