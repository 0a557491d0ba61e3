/*
 * Shows the promotions of type "m" for the customer and division held in the call card header.
 * Each resume starts a LoadDataTask. Its doInBackground runs loadData off the UI thread, which
 * gets the matching rows from loadPromoHeaders, tags them as promotion lines and then posts the
 * adapter setup back to the UI thread. A progress dialog is shown in onPreExecute and closed in
 * onPostExecute, so it covers the screen while the query runs.
 */
package com.ixronex.ssp.activities;

import android.app.Activity;
import android.app.ListFragment;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixronex.ssp.callcard.promo.CallCardPromotionsAdapter;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.DivisionModel;
import com.ixronex.ssp.promotion.PromoCriteria;
import com.ixronex.ssp.promotion.PromoDb;
import com.ixronex.ssp.util.MyApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class CallCardDisplayMustSellListViewV2 extends ListFragment {

    /**
     * Map key added to every loaded row with the value "Promo".
     */
    private static String LINETYPE = "LineType";

    @Override
    public void onResume() {
        super.onResume();

        // Every return to this fragment runs the query again and replaces the adapter with fresh
        // rows.
        new LoadDataTask().execute();
    }

    private void loadData() {
        final List loadedData = new ArrayList();
        final Vector<?> loadedPromotionData = loadPromoHeaders();

        if (loadedPromotionData != null) {
            // Walking backwards and inserting at index 0 leaves loadedData in the query's order.
            // The rows are the maps returned by findPromotions themselves, so promotion_hdr_id (a
            // copy of the row's id) and LineType are written into them directly.
            for (int i = loadedPromotionData.size() - 1; i >= 0; i--) {
                Map loadedProm = (Map) loadedPromotionData.get(i);
                loadedProm.put("promotion_hdr_id", (String) loadedProm.get("id"));
                loadedProm.put(LINETYPE, "Promo");
                loadedData.add(0, loadedProm);
            }
        }

        // This runs on the task's worker thread, so the fragment may have been detached by now.
        // With no activity there is nothing to bind, and the loaded rows are dropped.
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        final ListView listView = (ListView) activity.findViewById(android.R.id.list);
        listView.setTextFilterEnabled(true);

        // runOnUiThread only uses this Thread as a Runnable and never starts it, so the adapter is
        // created and set on the UI thread.
        Thread thread = new Thread() {
            @Override
            public void run() {
                CallCardPromotionsAdapter listAdapter = new CallCardPromotionsAdapter(activity, loadedData, "m");
                setListAdapter(listAdapter);
            }
        };

        activity.runOnUiThread(thread);
    }

    private Vector<?> loadPromoHeaders() {
        PromoDb promoDao = SFADatabase.getDao(PromoDb.class);
        // Both ids come from the shared call card header map, keyed by each model's content URI
        // followed by "/id".
        String divisionId = MyApplication.CALLCARD_HEADER.get(DivisionModel.CONTENT_URI + "/id");
        String customerId = MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/id");

        Map pg = promoDao.loadPriceGroupByCustId(getActivity(), customerId, divisionId);

        String price_group_id = "";
        if (pg != null) {
            price_group_id = (String) pg.get("price_group_id");
        }

        // The customer map is read without a null check, so loadCustById has to return a map for
        // the header's customer.
        Map customer = promoDao.loadCustById(getActivity(), MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/id"));
        String channel = "";
        // A missing or empty customer field falls back to "-1" for channel, category and category
        // 1. For example, an empty userfield_01 gives channel "-1".
        if (customer.get("userfield_01") != null && !((String) customer.get("userfield_01")).isEmpty())
            channel = (String) customer.get("userfield_01");
        else
            channel = "-1";

        String category = "";
        if (customer.get("category_id") != null && !((String) customer.get("category_id")).isEmpty())
            category = (String) customer.get("category_id");
        else
            category = "-1";

        String category1 = "";
        if (customer.get("category_01_id") != null && !((String) customer.get("category_01_id")).isEmpty())
            category1 = (String) customer.get("category_01_id");
        else
            category1 = "-1";

        PromoCriteria crit = new PromoCriteria();
        crit.setKeyword("");
        crit.setDivisionId(divisionId);
        crit.setCustomerId(customerId);
        crit.setCategoryId(category);
        crit.setCategory1Id(category1);
        crit.setChannel(channel);

        // Only promotions of type "m" are requested, and the adapter is built with the same "m"
        // type.
        crit.addType("m");

        return new Vector<>(promoDao.findPromotions(crit));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.call_card_preview_order_fragment, container, false);
    }

    private class LoadDataTask extends AsyncTask<Void, Integer, Void> {

        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            // The last argument makes the dialog non-cancelable, so the user cannot dismiss it
            // before onPostExecute runs.
            progressDialog = ProgressDialog.show(getActivity(), null, "Loading, please wait...", false, false);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            loadData();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Dismisses only while the fragment is attached and the dialog is still showing.
            if (getActivity() != null && progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }
}
