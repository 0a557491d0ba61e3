/*
 * Shows sales return totals per customer, with a header of overall totals, in a list fragment
 * built on SummaryListView. Loading starts once the activity is created. loadData cancels any
 * unfinished LoadDataTask, shows the loading state and starts a new task. That task reads the
 * overall and per-customer totals from db in the background, then fills the header holder and the
 * adapter on the UI thread. onPostExecute depends on the header holder from initHeader and the
 * adapter from initUI already being set.
 */
package com.ixronex.ssp.activities;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.adapter.SalesSummaryAdapter;
import com.ixronex.ssp.util.MyApplication;

import java.util.HashMap;
import java.util.Vector;

public class SalesReturnSummaryListViewV2 extends SummaryListView {
    private SalesReturnSummaryAdapter adapter;
    private HeaderViewHolder headerViewHolder;
    private LoadDataTask loadDataTask;
    public SalesReturnSummaryListViewV2() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Called after the superclass call, so the first load starts only once the base fragment's
        // own onActivityCreated has finished.
        loadData();
    }

    @Override
    protected void initHeader(LayoutInflater inflater, ViewGroup header) {
        // Inflated without a parent and then attached to the base class's headerView rather than
        // the header parameter.
        View headerRoot = inflater.inflate(R.layout.sales_summary_list_hdr_view, null);
        headerView.addView(headerRoot);
        headerViewHolder = new HeaderViewHolder(headerRoot);
    }

    @Override
    protected void initUI() {
        super.initUI();

        adapter = new SalesReturnSummaryAdapter(getActivity());
        listView.setAdapter(adapter);

        // The return totals are loaded without any date, so the date panel has nothing to control
        // and is hidden.
        datePanel.setVisibility(View.GONE);
    }

    protected void loadData() {
        // A cancelled AsyncTask does not run onPostExecute, so only the newest load writes to the
        // header and the list.
        if (loadDataTask != null && loadDataTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadDataTask.cancel(true);
        }

        showLoading(true);

        loadDataTask = new LoadDataTask();
        loadDataTask.execute();
    }

    /**
     * Renders each group row from a map. It shows a 1-based index, the customer code and company
     * name, and the tax-inclusive and tax-exclusive totals formatted as prices.
     */
    class SalesReturnSummaryAdapter extends SalesSummaryAdapter {
        public SalesReturnSummaryAdapter(Context context) {
            super(context);
        }

        @Override
        protected void updateGroupView(View convertView, int groupPosition) {
            HashMap<String, String> data = mList.get(groupPosition);
            ViewHolder holder = (ViewHolder)convertView.getTag();
            // Position 0 is shown as "1)", position 1 as "2)", and so on.
            holder.lblNo.setText(String.valueOf(groupPosition + 1) + ")");
            holder.lblCode.setText(data.get("code"));
            holder.lblDesc.setText(data.get("company_name"));
            holder.lblTotalInclTax.setText(MyApplication.convertPriceFormat(data.get("TotalAmt"), true, true));
            holder.lblTotalExclTax.setText(MyApplication.convertPriceFormat(data.get("TotalTaxableAmt"), true, true));
        }
    }

    class HeaderViewHolder {
        @BindView(R.id.lblTotalInclTax) TextView lblTotalInclTax;
        @BindView(R.id.lblTotalExclTax) TextView lblTotalExclTax;

        HeaderViewHolder(View root) {
            ButterKnife.bind(this, root);
        }
    }
    private class LoadDataTask extends AsyncTask<Void, Void, Void> {
        /**
         * Filled on the background thread in doInBackground and read only afterwards in
         * onPostExecute on the UI thread.
         */
        private HashMap<String, String> header;
        private Vector<HashMap<String, String>> details;

        @Override
        protected Void doInBackground(Void... voids) {
            header = db.loadTotalSRAmount(getActivity());
            details = db.loadTotalSRByCust(getActivity());

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Made visible first; showEmptyList below then decides between the list and the empty
            // state.
            emptyView.setVisibility(View.VISIBLE);

            if (header != null && !header.isEmpty()) {
                headerViewHolder.lblTotalExclTax.setText(MyApplication.convertPriceFormat(header.get("TotalTaxableAmt"), true, true));
                headerViewHolder.lblTotalInclTax.setText(MyApplication.convertPriceFormat(header.get("TotalAmt"), true, true));
            } else {
                // A null or empty header map shows formatted zeros instead of leaving the previous
                // totals in place.
                headerViewHolder.lblTotalExclTax.setText(MyApplication.convertPriceFormat("0"));
                headerViewHolder.lblTotalInclTax.setText(MyApplication.convertPriceFormat("0"));
            }

            // Null or empty details clear the adapter, so getGroupCount is 0 and the empty state
            // is shown.
            if (details != null && details.size() > 0) {
                adapter.setData(details);
            } else {
                adapter.clear();
            }

            showEmptyList(adapter.getGroupCount() == 0);
            showLoading(false);
        }
    }
}
