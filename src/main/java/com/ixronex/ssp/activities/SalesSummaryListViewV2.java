/*
 * Lists sales totals for one date, grouped by customer, item or item group according to the
 * GroupBy argument, under a header of overall totals. onActivityCreated reads type and GroupBy
 * from the arguments before calling the superclass. getFilterItems offers filter choices that
 * depend on the grouping. loadData runs a LoadDataTask that queries db with mDate, the type and
 * the selected filter value, then fills the header and the adapter. The date picker is disabled
 * while a load runs and re-enabled when it completes.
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
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.util.MyApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class SalesSummaryListViewV2 extends SummaryListView {
    private HeaderViewHolder headerViewHolder;
    private SalesSummaryAdapter adapter;
    /**
     * Set only from the arguments in onActivityCreated. Every grouping branch below calls
     * groupBy.equals, so arguments must be supplied before the activity is created.
     */
    private String type;
    private String groupBy;
    private LoadDataTask loadDataTask;
    public SalesSummaryListViewV2() {

    }

    @Override
    protected void initHeader(LayoutInflater inflater, ViewGroup header) {
        View headerRoot = inflater.inflate(R.layout.sales_summary_list_hdr_view, null);
        headerView.addView(headerRoot);
        headerViewHolder = new HeaderViewHolder(headerRoot);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Bundle b = getArguments();
        if (b != null) {
            // When arguments exist but lack a key, type falls back to "w" and groupBy to
            // "Customer".
            type = b.getString("type", "w");
            groupBy = b.getString("GroupBy", "Customer");
        }
        // The arguments are read before the superclass call, so type and groupBy are already set
        // for any overridden method the superclass runs during it.
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void initUI() {
        super.initUI();

        adapter = new SimpleSalesSummaryAdapter(getActivity());
        listView.setAdapter(adapter);
    }

    @Override
    protected List<FilterObject> getFilterItems() {
        List<SummaryListView.FilterObject> filters = super.getFilterItems();

        // Customer grouping offers All, Cash and Credit filters. Every other grouping offers the
        // item level or one of three item group levels instead.
        if (groupBy.equals("Customer")) {
            filters.add(createGroupByObject("All", "All"));
            filters.add(createGroupByObject("c", "Cash"));
            filters.add(createGroupByObject("r", "Credit"));
        } else {
            filters.add(createGroupByObject( "Item", getString(R.string.Item)));
            filters.add(createGroupByObject("Item Group", "moLblItemGroup", getString(R.string.Group)));
            filters.add(createGroupByObject("Item Group 1", "moLblItemGroup1", getString(R.string.Category)));
            filters.add(createGroupByObject("Item Group 2", "moLblItemGroup2", getString(R.string.Brand)));
        }

        return filters;
    }

    protected void loadData() {
        if (loadDataTask != null && loadDataTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadDataTask.cancel(true);
        }
        // Re-enabled in onPostExecute. A cancelled task skips that, but the new task started below
        // re-enables the picker when it finishes.
        enableDatePicker(false);
        showLoading(true);

        loadDataTask = new LoadDataTask();
        loadDataTask.execute();
    }

    class HeaderViewHolder {
        @BindView(R.id.lblTotalInclTax) TextView lblTotalInclTax;
        @BindView(R.id.lblTotalExclTax) TextView lblTotalExclTax;

        HeaderViewHolder(View root) {
            ButterKnife.bind(this, root);
        }
    }

    class SimpleSalesSummaryAdapter extends SalesSummaryAdapter {
        SimpleSalesSummaryAdapter(Context ctx) {
            super(ctx);
        }

        @Override
        protected void updateGroupView(View convertView, int groupPosition) {
            Map<String, String> data = mList.get(groupPosition);
            ViewHolder holder = (ViewHolder)convertView.getTag();

            if (groupBy.equals("Item Group")) {
                // Set back to visible first because a recycled row may still have the section
                // hidden from an earlier position.
                holder.hdrLblSection.setVisibility(View.VISIBLE);
                // The section header shows only on the first row or where HdrLblCode changes from
                // the previous row. For example, codes A, A, B show headers on rows 0 and 2. This
                // relies on rows arriving grouped by HdrLblCode.
                if (groupPosition == 0 || !mList.get(groupPosition - 1).get("HdrLblCode").equals(data.get("HdrLblCode"))) {
                    holder.hdrCodeLbl.setText(data.get("HdrLblCode"));
                    holder.hdrDescLbl.setText(data.get("HdrLblDescription"));
                } else {
                    holder.hdrLblSection.setVisibility(View.GONE);
                }
                // In item group mode the code and name are read from keys prefixed with
                // CustomerModel.CONTENT_URI and "/", not from the plain keys used below.
                holder.lblCode.setText(data.get(CustomerModel.CONTENT_URI + "/code"));
                holder.lblDesc.setText(data.get(CustomerModel.CONTENT_URI + "/company_name"));
            } else {
                // Only the non-item-group modes number their rows, starting with "1)".
                holder.lblNo.setText(String.valueOf(groupPosition + 1) + ")");

                if (groupBy.equals("Customer")) {
                    holder.lblCode.setText(data.get("code"));
                    holder.lblDesc.setText(data.get("company_name"));
                } else {
                    holder.lblCode.setText(data.get("code"));
                    holder.lblDesc.setText(data.get("description"));
                }
            }

            holder.lblTotalInclTax.setText(MyApplication.convertPriceFormat(data.get("TotalAmt"), true, true));
            holder.lblTotalExclTax.setText(MyApplication.convertPriceFormat(data.get("TotalTaxableAmt"), true, true));
        }
    }
    private class LoadDataTask extends AsyncTask<Void, Void, Void> {
        private HashMap<String, String> header;
        private Vector<HashMap<String, String>> details;

        @Override
        protected Void doInBackground(Void... voids) {
            // The selected filter's value is cast to String, so every filter object's value must
            // be a String.
            String filter = (String)getSelectedFilter().getValue();

            if (groupBy.equals("Customer")) {
                // Joda's getMonthOfYear runs 1 to 12, and the minus 1 passes 0 to 11, so March (3)
                // is sent as 2.
                header = db.loadTotalSalesAmountBySLSType(getActivity(), mDate.getYear(), mDate.getMonthOfYear() - 1, mDate.getDayOfMonth(), type, filter);
                details = db.loadTotalSalesBySLSType(getActivity(), mDate.getYear(), mDate.getMonthOfYear() - 1, mDate.getDayOfMonth(), type, filter);
            } else if (groupBy.equals("Item")) {
                // For the item groupings only the detail rows take the filter; the header total
                // uses the date and type alone.
                header = db.loadTotalSalesAmount(getActivity(), mDate.getYear(), mDate.getMonthOfYear() - 1, mDate.getDayOfMonth(), type);
                details = db.loadTotalSalesByItem(getActivity(), mDate.getYear(), mDate.getMonthOfYear() - 1, mDate.getDayOfMonth(), type, filter);
            } else if (groupBy.equals("Item Group")) {
                header = db.loadTotalSalesAmount(getActivity(), mDate.getYear(), mDate.getMonthOfYear() - 1, mDate.getDayOfMonth(), type);
                details = db.loadTotalSalesByItemGroup(mDate.getYear(), mDate.getMonthOfYear() - 1, mDate.getDayOfMonth(), type, filter);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (header != null && !header.isEmpty()) {
                headerViewHolder.lblTotalExclTax.setText(MyApplication.convertPriceFormat(header.get("TotalTaxableAmt"), true, true));
                headerViewHolder.lblTotalInclTax.setText(MyApplication.convertPriceFormat(header.get("TotalAmt"), true, true));
            } else {
                // A null or empty header map shows formatted zeros instead of leaving the previous
                // totals in place.
                headerViewHolder.lblTotalExclTax.setText(MyApplication.convertPriceFormat("0"));
                headerViewHolder.lblTotalInclTax.setText(MyApplication.convertPriceFormat("0"));
            }

            if (details != null && details.size() > 0) {
                adapter.setData(details);
            } else {
                // Null or empty details clear the adapter, so getGroupCount is 0 and the empty
                // state is shown.
                adapter.clear();
            }

            showEmptyList(adapter.getGroupCount() == 0);
            enableDatePicker(true);
            showLoading(false);
        }
    }

    @Override
    protected boolean filterEnabled() {
        // Always true, which turns on the filter choices that getFilterItems builds for this
        // fragment.
        return true;
    }
}
