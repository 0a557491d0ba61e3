/*
 * Lists sales order totals as a header with overall amounts above a list with one group per
 * customer. Loading starts in onActivityCreated and runs through an AsyncTask: its background step
 * queries db, and its onPostExecute fills the header and the adapter and then turns the controls
 * back on. headerViewHolder and adapter, set in initHeader and initUI, must exist before a task's
 * onPostExecute runs.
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

import com.ixronex.ssp.adapter.SalesSummaryAdapter;
import com.ixronex.ssp.util.MyApplication;

import java.util.HashMap;
import java.util.Vector;

public class SalesOrderSummaryListViewV2 extends SummaryListView {
    private HeaderViewHolder headerViewHolder;
    private SalesSummaryAdapter adapter;

    private LoadDataTask loadDataTask;

    @Override
    protected void initHeader(LayoutInflater inflater, ViewGroup layout) {
        View header = inflater.inflate(R.layout.sales_summary_list_hdr_view, null);
        headerView.addView(header);

        headerViewHolder = new HeaderViewHolder(header);
        headerViewHolder.lblSalesType.setText(getString(R.string.sales_order));
    }

    @Override
    protected void initUI() {
        super.initUI();

        adapter = new SOSummaryAdapter(getActivity());
        listView.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadData();
    }


    @Override
    protected void loadData() {
        // Only one load runs at a time. An unfinished earlier task is cancelled, and AsyncTask
        // then calls onCancelled instead of onPostExecute, so old results never reach the views.
        if (loadDataTask != null && loadDataTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadDataTask.cancel(true);
        }

        // onPostExecute turns the date picker back on and hides the loading indicator.
        enableDatePicker(false);
        showLoading(true);

        loadDataTask = new LoadDataTask();
        loadDataTask.execute();
    }

    private class LoadDataTask extends AsyncTask<Void, Void, Void> {
        private HashMap<String, String> header;
        private Vector<HashMap<String, String>> details;

        @Override
        protected Void doInBackground(Void... voids) {
            // Both queries run off the UI thread, and the results are kept in task fields for
            // onPostExecute.
            header = db.loadTotalSOAmount(getActivity());
            details = db.loadTotalSOByCust(getActivity());
            return null;
        }

        @Override
        protected void onPostExecute(Void nothing) {
            // When the header result is null or empty, both totals show as a formatted zero.
            if (header != null && !header.isEmpty()) {
                headerViewHolder.lblTotalExclTax.setText(MyApplication.convertPriceFormat(header.get("TotalTaxableAmt"), true, true));
                headerViewHolder.lblTotalInclTax.setText(MyApplication.convertPriceFormat(header.get("TotalAmt"), true, true));
            } else {
                headerViewHolder.lblTotalExclTax.setText(MyApplication.convertPriceFormat("0"));
                headerViewHolder.lblTotalInclTax.setText(MyApplication.convertPriceFormat("0"));
            }

            // Null or empty details clear the list instead of keeping rows from an earlier load.
            if (details != null && details.size() > 0) {
                adapter.setData(details);
            } else {
                adapter.clear();
            }

            // The empty-state view follows the adapter's group count after the update.
            showEmptyList(adapter.getGroupCount() == 0);
            enableDatePicker(true);
            showLoading(false);
        }
    }

    class HeaderViewHolder {
        @BindView(R.id.lblSalesType)
        TextView lblSalesType;
        @BindView(R.id.lblTotalExclTax)
        TextView lblTotalExclTax;
        @BindView(R.id.lblTotalInclTax)
        TextView lblTotalInclTax;

        HeaderViewHolder(View header) {
            ButterKnife.bind(this, header);
        }
    }

    class SOSummaryAdapter extends SalesSummaryAdapter {

        SOSummaryAdapter(Context ctx) {
            super(ctx);
        }

        @Override
        protected void updateGroupView(View v, int groupPosition) {
            // Numbering starts at 1, so group position 0 is shown as "1)".
            HashMap<String, String> data = mList.get(groupPosition);

            ViewHolder viewHolder = (ViewHolder) v.getTag();
            viewHolder.lblNo.setText(String.valueOf(groupPosition + 1) + ")");
            viewHolder.lblCode.setText(data.get("code"));
            viewHolder.lblDesc.setText(data.get("company_name"));
            viewHolder.lblTotalInclTax.setText(MyApplication.convertPriceFormat(data.get("TotalAmt"), true, true));
            viewHolder.lblTotalExclTax.setText(MyApplication.convertPriceFormat(data.get("TotalTaxableAmt"), true, true));
        }
    }

    @Override
    protected boolean datePickerEnabled() {
        // This list has no date filter, so the picker is off for it.
        return false;
    }
}
