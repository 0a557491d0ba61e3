/*
 * Fragment that lists order totals grouped by customer or by one of three item groupings, under a
 * header showing the overall totals excluding and including tax. onActivityCreated reads the
 * "type" argument and then calls loadData, which cancels any unfinished LoadDataTask and starts a
 * new one. The task runs the db queries in the background using the selected group-by filter and
 * the type. On the UI thread it fills the header labels, gives the rows to the adapter and turns
 * the loading indicator off. The adapter reads the same selected filter when drawing rows, to pick
 * which field becomes the description.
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

import com.ixronex.ssp.R;
import com.ixronex.ssp.adapter.SalesSummaryAdapter;
import com.ixronex.ssp.util.GroupByType;
import com.ixronex.ssp.util.MyApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class CallCardSummaryListViewV2 extends SummaryListView {
    private String type;

    private SalesSummaryAdapter adapter;
    private HeaderViewHolder headerViewHolder;

    private LoadDataTask loadDataTask;

    /**
     * Appends four group-by choices to the base filters. Each carries a GroupByType that
     * LoadDataTask and the adapter read back through getSelectedFilter().getValue(). The three
     * item-group entries also pass a string key that the customer entry does not.
     */
    @Override
    protected List<FilterObject> getFilterItems() {
        List<FilterObject> items = super.getFilterItems();

        items.add(createGroupByObject(GroupByType.CUSTOMER, getString(R.string.Customer)));
        items.add(createGroupByObject(GroupByType.ITEM_GROUP,"moLblItemGroup",  getString(R.string.Group)));
        items.add(createGroupByObject(GroupByType.ITEM_GROUP1, "moLblItemGroup1", getString(R.string.Category)));
        items.add(createGroupByObject(GroupByType.ITEM_GROUP2, "moLblItemGroup2", getString(R.string.Brand)));

        return items;
    }

    @Override
    protected boolean filterEnabled() {
        return true;
    }

    @Override
    protected boolean datePickerEnabled() {
        return false;
    }

    @Override
    protected void initHeader(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.sales_summary_list_hdr_view, null);
        headerView.addView(view);
        headerViewHolder = new HeaderViewHolder(view);

        headerViewHolder.lblSalesType.setText(getString(R.string.sales_order));
    }

    @Override
    protected void initUI() {
        super.initUI();
        adapter = new CallCardSummaryAdapter(getActivity());
        listView.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        // type must be set before super.onActivityCreated and loadData, because every query
        // receives it. Without arguments it stays null, and with arguments but no "type" key it
        // becomes "m".
        Bundle args = getArguments();
        if(args != null){
            this.type = args.getString("type", "m");
        }
        super.onActivityCreated(savedInstanceState);
        loadData();

    }
    /**
     * Holds the three header labels, which ButterKnife.bind fills from the inflated header view.
     */
    class HeaderViewHolder {
        @BindView(R.id.lblSalesType) TextView lblSalesType;
        @BindView(R.id.lblTotalExclTax) TextView lblTotalExclTax;
        @BindView(R.id.lblTotalInclTax) TextView lblTotalInclTax;

        HeaderViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    class CallCardSummaryAdapter extends SalesSummaryAdapter {
        CallCardSummaryAdapter(Context context) {
            super(context);
        }

        @Override
        protected void updateGroupView(View itemView, int groupPosition) {
            HashMap<String, String> header = mList.get(groupPosition);

            ViewHolder holder = (ViewHolder) itemView.getTag();
            holder.lblNo.setText(String.valueOf(groupPosition + 1) + ")");

            GroupByType type = (GroupByType) getSelectedFilter().getValue();

            if (type == GroupByType.CUSTOMER) {
                holder.lblCode.setText(header.get("code"));
                holder.lblDesc.setText(header.get("company_name"));
            } else {
                holder.lblCode.setText(header.get("code"));
                holder.lblDesc.setText(header.get("description"));
            }

            holder.lblTotalInclTax.setText(MyApplication.convertPriceFormat(header.get("TotalAmt"), true, true));
            holder.lblTotalExclTax.setText(MyApplication.convertPriceFormat(header.get("TotalTaxableAmt"), true, true));
        }
    }


    /**
     * details and header are written in doInBackground on a worker thread and read in
     * onPostExecute on the UI thread.
     */
    private class LoadDataTask extends AsyncTask<Void, Void, Void> {
        private Vector<HashMap<String, String>> details;
        private HashMap<String , String> header;
        @Override
        protected Void doInBackground(Void... voids) {
            GroupByType type = (GroupByType) getSelectedFilter().getValue();

            // The overall totals do not depend on the group-by choice; only the row query does.
            header = db.loadTotalCCAmount(getActivity(), CallCardSummaryListViewV2.this.type);

            // CUSTOMER has its own query, and every other GroupByType is passed through to the
            // item-group query.
            if (type == GroupByType.CUSTOMER) {
                details = db.loadTotalCCByCust(getActivity(), CallCardSummaryListViewV2.this.type);
            } else {
                details = db.loadTotalCCByItemGroup(getActivity(), CallCardSummaryListViewV2.this.type, type);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void guide) {
            // A null or empty header map shows zero for both totals, using the one-argument
            // convertPriceFormat.
            if (header != null && !header.isEmpty()) {
                headerViewHolder.lblTotalExclTax.setText(MyApplication.convertPriceFormat(header.get("TotalTaxableAmt"), true, true));
                headerViewHolder.lblTotalInclTax.setText(MyApplication.convertPriceFormat(header.get("TotalAmt"), true, true));
            } else {
                headerViewHolder.lblTotalExclTax.setText(MyApplication.convertPriceFormat("0"));
                headerViewHolder.lblTotalInclTax.setText(MyApplication.convertPriceFormat("0"));
            }

            // A null or empty result clears the adapter so rows from an earlier load do not stay
            // visible. showEmptyList then follows the adapter's group count.
            if (details != null && details.size()>0) {
                adapter.setData(details);
            } else {
                adapter.clear();
            }
            showEmptyList(adapter.getGroupCount() == 0);
            CallCardSummaryListViewV2.this.enableDatePicker(true);
            CallCardSummaryListViewV2.this.showLoading(false);
        }
    }

    @Override
    protected void loadData() {
        // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so only the newest load
        // writes to the header and adapter.
        if (loadDataTask != null && loadDataTask.getStatus() != AsyncTask.Status.FINISHED)
            loadDataTask.cancel(true);

        // The picker stays disabled and the loading indicator stays visible until onPostExecute
        // resets them.
        CallCardSummaryListViewV2.this.enableDatePicker(false);
        CallCardSummaryListViewV2.this.showLoading(true);
        loadDataTask = new LoadDataTask();
        loadDataTask.execute();
    }
}
