/*
 * Shows call-card totals for one date, either by customer or by one of three item groupings chosen
 * in the filter. onActivityCreated reads the "type" argument, runs the parent setup and then calls
 * loadData. loadData starts a LoadDataTask, which reads a header total and detail rows from db on
 * a background thread. onPostExecute then fills the header labels and the list adapter on the UI
 * thread. A new load cancels any earlier task that has not finished, and the date picker stays
 * disabled until a load completes.
 */
package com.ixronex.ssp.summary.callcard;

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
import com.ixronex.ssp.summary.SummariesFragment;
import com.ixronex.ssp.summary.sales.SalesSummaryAdapter;
import com.ixronex.ssp.util.GroupByType;
import com.ixronex.ssp.util.MyApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class CallCardSyncedSummariesFragment extends SummariesFragment {
	private SalesSummaryAdapter adapter;
	private HeaderViewHolder headerViewHolder;
	private LoadDataTask loadDataTask;
	private String type;

	/**
	 * The four choices added here carry GroupByType values, because LoadDataTask and
	 * CallCardSummaryAdapter cast the selected filter value to GroupByType.
	 */
	@Override
	protected List<SummariesFragment.FilterObject> getFilterItems() {
		List<FilterObject> result = super.getFilterItems();

		result.add(createGroupByObject(GroupByType.CUSTOMER, getString(R.string.Customer)));
		result.add(createGroupByObject(GroupByType.ITEM_GROUP, "moLblItemGroup", getString(R.string.Group)));
		result.add(createGroupByObject(GroupByType.ITEM_GROUP1, "moLblItemGroup1", getString(R.string.Category)));
		result.add(createGroupByObject(GroupByType.ITEM_GROUP2, "moLblItemGroup2", getString(R.string.Brand)));

		return result;
	}

	@Override
	protected void initHeader(LayoutInflater inflater, ViewGroup parent) {
		// With a null parent, the layout params of the header layout's root are not applied before
		// the view is added to the header container.
		View v = inflater.inflate(R.layout.sales_summary_list_hdr_view, null);
		mBinding.header.addView(v);
		this.headerViewHolder = new HeaderViewHolder(v);
		// The type label is set once here to the sales order text; later loads only change the two
		// totals.
		headerViewHolder.lblSalesType.setText(getString(R.string.sales_order));
	}

	@Override
	protected void initUI() {
		super.initUI();

		adapter = new CallCardSummaryAdapter(getActivity());
		mBinding.listview.setAdapter(adapter);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		if (bundle != null) {
			// Falls back to "m" when the key is absent; with no arguments at all, type stays null
			// and is passed to the db queries as null.
			type = bundle.getString("type", "m");
		}
		// type is set before loadData, because LoadDataTask reads it on the background thread.
		super.onActivityCreated(savedInstanceState);
		loadData();
	}

	@Override
	protected void loadData() {
		// A task cancelled this way does not reach onPostExecute, so only the newest task writes
		// the header and the list.
		if (loadDataTask != null) {
			if (loadDataTask.getStatus() != AsyncTask.Status.FINISHED) {
				loadDataTask.cancel(true);
			}
		}
		enableDatePicker(false);
		showLoading(true);
		loadDataTask = new LoadDataTask();
		loadDataTask.execute();
	}

	@Override
	protected boolean filterEnabled() {
		return true;
	}

	private class LoadDataTask extends AsyncTask<Void, Void, Void> {
		private Vector<HashMap<String, String>> details;
		private HashMap<String, String> header;

		@Override
		protected Void doInBackground(Void... unused) {
			// Dates are passed as getMonthOfYear() - 1, so a month value of 3 reaches db as 2.
			GroupByType groupType = (GroupByType) getSelectedFilter().getValue();

			// The header total does not depend on the grouping; only the detail query changes with
			// the selected filter.
			header = db.loadTotalSentCCAmount(getActivity(), mDate.getYear(), mDate.getMonthOfYear() - 1,
					mDate.getDayOfMonth(), type);

			if (groupType == GroupByType.CUSTOMER) {
				details = db.loadTotalSentCCByCust(getActivity(), mDate.getYear(), mDate.getMonthOfYear() - 1,
						mDate.getDayOfMonth(), type);
			} else {
				details = db.loadTotalSentCCByItemGroup(getActivity(), mDate.getYear(), mDate.getMonthOfYear() - 1,
						mDate.getDayOfMonth(), type, groupType);
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			// A missing or empty header shows zero totals, so totals from an earlier date are not
			// left on screen.
			if (header != null && !header.isEmpty()) {
				headerViewHolder.lblTotalExclTax.setText(MyApplication.convertPriceFormat(header.get("TotalTaxableAmt"),
						true, true));
				headerViewHolder.lblTotalInclTax
						.setText(MyApplication.convertPriceFormat(header.get("TotalAmt"), true, true));
			} else {
				headerViewHolder.lblTotalExclTax.setText(MyApplication.convertPriceFormat("0"));
				headerViewHolder.lblTotalInclTax.setText(MyApplication.convertPriceFormat("0"));
			}

			// An empty result clears the adapter, so showEmptyList reads a count of 0 instead of
			// the rows from the last load.
			if (details != null && details.size() > 0) {
				adapter.setData(details);
			} else {
				adapter.clear();
			}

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

		HeaderViewHolder(View v) {
			ButterKnife.bind(this, v);
		}
	}

	/**
	 * Numbers rows from 1, for example "1)" for position 0, and labels each row by its "code" key.
	 */
	class CallCardSummaryAdapter extends SalesSummaryAdapter {
		CallCardSummaryAdapter(Context context) {
			super(context);
		}

		@Override
		protected void updateGroupView(View v, int groupPosition) {
			Map<String, String> row = mList.get(groupPosition);
			ViewHolder holder = (ViewHolder) v.getTag();
			holder.binding.lblNo.setText((groupPosition + 1) + ")");
			// The filter is read when the row is bound, not when the data was loaded. Customer
			// rows show company_name, and item group rows show description.
			if ((GroupByType) getSelectedFilter().getValue() == GroupByType.CUSTOMER) {
				holder.binding.lblCode.setText(row.get("code"));
				holder.binding.lblDesc.setText(row.get("company_name"));
			} else {
				holder.binding.lblCode.setText(row.get("code"));
				holder.binding.lblDesc.setText(row.get("description"));
			}

			holder.binding.lblTotalInclTax
					.setText(MyApplication.convertPriceFormat(row.get("TotalAmt"), true, true));
			holder.binding.lblTotalExclTax
					.setText(MyApplication.convertPriceFormat(row.get("TotalTaxableAmt"), true, true));
		}
	}
}
