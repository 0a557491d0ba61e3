/*
 * Shows call-card order totals for the type taken from the fragment arguments, with rows grouped
 * by the filter chosen in the spinner: customer or one of three item groupings. The date bar is
 * hidden and the filter spinner is shown. loadData cancels any unfinished LoadDataTask, disables
 * the date controls and shows the loading view. It then starts a new task that reads header totals
 * and grouped rows from the database in the background. onPostExecute fills the header and the
 * adapter, then restores the controls.
 */
package com.ixronex.ssp.summary.callcard;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.summary.SummariesFragment;
import com.ixronex.ssp.summary.sales.SalesSummaryAdapter;
import com.ixronex.ssp.util.GroupByType;
import com.ixronex.ssp.util.MyApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class CallCardSummariesFragment extends SummariesFragment {
    /**
     * Set from the argument "type", "m" when the key is missing; it stays null when there are no
     * arguments.
     */
    private String type;
    private CallCardSummariesFragment.HeaderViewHolder headerViewHolder;
    private LoadDataTask loadDataTask;
    private SalesSummaryAdapter adapter;

    @Override
    protected List<FilterObject> getFilterItems() {
        // Order fixes the spinner positions; Customer is first, so it is the initial selection.
        List<FilterObject> filterItems = super.getFilterItems();

        filterItems.add(createGroupByObject(GroupByType.CUSTOMER, getString(R.string.Customer)));

        // These three labels come from system settings keys, with the string resources as
        // fallback.
        filterItems.add(createGroupByObject(GroupByType.ITEM_GROUP, "moLblItemGroup", getString(R.string.Group)));
        filterItems.add(createGroupByObject(GroupByType.ITEM_GROUP1, "moLblItemGroup1", getString(R.string.Category)));
        filterItems.add(createGroupByObject(GroupByType.ITEM_GROUP2, "moLblItemGroup2", getString(R.string.Brand)));

        return filterItems;
    }

    @Override
    protected void initHeader(LayoutInflater inflater, ViewGroup container) {
        // Inflated without a parent and then added to the header container from the base binding.
        View row = inflater.inflate(R.layout.sales_summary_list_hdr_view, null);
        mBinding.header.addView(row);

        headerViewHolder = new CallCardSummariesFragment.HeaderViewHolder(row);
        // The caption is the sales order text for every type.
        headerViewHolder.lblSalesType.setText(getString(R.string.sales_order));
    }

    @Override
    protected void initUI() {
        super.initUI();
        // Runs after super.initUI, so the spinner and list view already exist in the binding.
        adapter = new CallCardSummaryAdapter(getActivity());
        mBinding.listview.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            // Read before super.onActivityCreated so the type is set before the UI is built and
            // any load starts.
            type = args.getString("type", "m");
        }
        super.onActivityCreated(savedInstanceState);

        loadData();
    }

    @Override
    protected void loadData() {
        // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so only the newest task
        // updates the UI and re-enables the controls.
        if (loadDataTask == null || loadDataTask.getStatus() == AsyncTask.Status.FINISHED) {
            // Do nothing
        } else {
            loadDataTask.cancel(true);
        }

        enableDatePicker(false);
        showLoading(true);

        loadDataTask = new LoadDataTask();
        loadDataTask.execute();
    }

    @Override
    protected boolean datePickerEnabled() {
        return false;
    }

    @Override
    protected boolean filterEnabled() {
        return true;
    }

    class HeaderViewHolder {
        @BindView(R.id.lblSalesType)
        TextView lblSalesType;
        @BindView(R.id.lblTotalExclTax)
        TextView lblTotalExclTax;
        @BindView(R.id.lblTotalInclTax)
        TextView lblTotalInclTax;

        HeaderViewHolder(View row) {
            ButterKnife.bind(this, row);
        }
    }

    private class LoadDataTask extends AsyncTask<Void, Void, Void> {
        private HashMap<String, String> header;
        private Vector<HashMap<String, String>> details;

        public LoadDataTask() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Every item from getFilterItems holds a GroupByType, which makes this cast hold for
            // all selections.
            GroupByType groupBy = (GroupByType) getSelectedFilter().getValue();

            //Load Header Data
            this.header = db.loadTotalCCAmount(getActivity(), type);
            //Load Details Data
            if (groupBy == GroupByType.CUSTOMER) {
                this.details = db.loadTotalCCByCust(getActivity(), type);
            } else {
                this.details = db.loadTotalCCByItemGroup(getActivity(), type, groupBy);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void res) {
            // TotalTaxableAmt is shown as excluding tax and TotalAmt as including tax; a null or
            // empty header shows zero for both.
            if (header != null && !header.isEmpty()) {
                headerViewHolder.lblTotalExclTax.setText(MyApplication.convertPriceFormat(header.get("TotalTaxableAmt"), true, true));
                headerViewHolder.lblTotalInclTax.setText(MyApplication.convertPriceFormat(header.get("TotalAmt"), true, true));
            } else {
                headerViewHolder.lblTotalExclTax.setText(MyApplication.convertPriceFormat("0"));
                headerViewHolder.lblTotalInclTax.setText(MyApplication.convertPriceFormat("0"));
            }

            if (details != null && details.size() > 0) {
                adapter.setData(details);
            } else {
                adapter.clear();
            }

            // The empty indicator follows the adapter's group count after setData or clear.
            showEmptyList(adapter.getGroupCount() == 0);

            enableDatePicker(true);
            showLoading(false);
        }
    }

    /**
     * Reuses the sales summary rows and only changes how a group row is filled.
     */
    class CallCardSummaryAdapter extends SalesSummaryAdapter {
        CallCardSummaryAdapter(Context ctx) {
            super(ctx);
        }

        @Override
        protected void updateGroupView(View row, int groupPosition) {
            Map<String, String> group = mList.get(groupPosition);
            ViewHolder holder = (ViewHolder) row.getTag();

            // Left-to-right evaluation adds the numbers first: position 0 gives 0+1 = 1, then
            // "1)".
            holder.binding.lblNo.setText(groupPosition+1 + ")");

            // The grouping is read at render time; customer rows show company_name, other
            // groupings show description, both with code.
            GroupByType groupBy = (GroupByType) getSelectedFilter().getValue();
            if(groupBy == GroupByType.CUSTOMER) {
                holder.binding.lblCode.setText(group.get("code"));
                holder.binding.lblDesc.setText(group.get("company_name"));
            } else {
                holder.binding.lblCode.setText(group.get("code"));
                holder.binding.lblDesc.setText(group.get("description"));
            }

            holder.binding.lblTotalInclTax.setText(MyApplication.convertPriceFormat(group.get("TotalAmt"), true, true));
            holder.binding.lblTotalExclTax.setText(MyApplication.convertPriceFormat(group.get("TotalTaxableAmt"), true, true));
        }
    }
}
