/*
 * Shows sales totals and per-row sales for one date in one tab of the sales summary. The "GroupBy"
 * argument chooses a breakdown by customer, by item or by item group. The filter then chooses all,
 * cash or credit for customers, or the grouping level for items. onActivityCreated reads the
 * arguments and the selected division. LoadDataTask builds a SummaryCriteria from division, date,
 * type and filter, and picks the db queries by groupBy. onPostExecute fills the header binding and
 * the adapter, and each new load cancels any task that has not finished.
 */
package com.ixronex.ssp.summary.sales;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.SalesSummaryListHdrViewBinding;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.summary.SummariesFragment;
import com.ixronex.ssp.summary.SummaryCriteria;
import com.ixronex.ssp.util.MyApplication;

import java.util.List;
import java.util.Map;

public class SalesSummariesFragment extends SummariesFragment {
	private SalesSummaryAdapter adapter;
	private String type;
	private String divisionId;
	private LoadDataTask loadDataTask;
	private String groupBy;
	private SalesSummaryListHdrViewBinding hBinding;

	@Override
	protected void initHeader(LayoutInflater inflater, ViewGroup parent) {
		// attachToRoot is false, so the view picks up layout params from the parent without being
		// attached; the following addView does the attaching.
		hBinding = SalesSummaryListHdrViewBinding.inflate(inflater, parent, false);
		mBinding.header.addView(hBinding.getRoot());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		if (bundle != null) {
			// The arguments bundle is a precondition here. Without it groupBy stays null, yet
			// getFilterItems, LoadDataTask and the adapter all call groupBy.equals.
			type = bundle.getString("type", "w");
			groupBy = bundle.getString("GroupBy", "Customer");
		}
		// When all divisions are selected, divisionId is null in the criteria; otherwise it holds
		// the selected division.
		divisionId = MyApplication.SELECTED_DIVISION_ALL ? null : MyApplication.SELECTED_DIVISION;
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	protected void initUI() {
		super.initUI();
		adapter = new SimpleSalesSummaryAdapter(getActivity());
		mBinding.listview.setAdapter(adapter);
	}

	@Override
	protected List<FilterObject> getFilterItems() {
		List<FilterObject> result = super.getFilterItems();
		// All values added here are Strings, because doInBackground casts the selected value to
		// String. Customer tabs pass "All", "c" or "r" as the sales type, and item tabs pass a
		// grouping label as groupBy.
		if (groupBy.equals("Customer")) {
			result.add(createGroupByObject("All", "All"));
			result.add(createGroupByObject("c", "Cash"));
			result.add(createGroupByObject("r", "Credit"));
		} else {
			result.add(createGroupByObject("Item", getString(R.string.Item)));
			result.add(createGroupByObject("Item Group", "moLblItemGroup", getString(R.string.Group)));
			result.add(createGroupByObject("Item Group 1", "moLblItemGroup1", getString(R.string.Category)));
			result.add(createGroupByObject("Item Group 2", "moLblItemGroup2", getString(R.string.Brand)));
		}
		return result;
	}

	@Override
	protected void loadData() {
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
		private List<Map<String, String>> details;
		private Map<String, String> header;

		@Override
		protected Void doInBackground(Void... unused) {
			String filter = (String) getSelectedFilter().getValue();
			// The month is passed as getMonthOfYear() - 1, so a month value of 3 becomes 2 before
			// getSaveDate formats the date.
			String date = MyApplication.getSaveDate(mDate.getYear(), mDate.getMonthOfYear() - 1, mDate.getDayOfMonth());

			SummaryCriteria criteria = new SummaryCriteria();

			criteria.setDivisionId(divisionId);
			criteria.setDate(date);
			criteria.setOrderType(type);

			// For "Item" and "Item Group" the filter value goes to setGroupBy instead of
			// setSalesType. Any other groupBy leaves header and details null, which onPostExecute
			// shows as zero totals and an empty list.
			if (groupBy.equals("Customer")) {
				criteria.setSalesType(filter);
				header = db.findTotalSales(criteria);
				details = db.findSalesByCust(criteria);
			} else if (groupBy.equals("Item")) {
				criteria.setGroupBy(filter);
				header = db.findTotalSales(criteria);
				details = db.findSalesByItem(criteria);
			} else if (groupBy.equals("Item Group")) {
				criteria.setGroupBy(filter);
				header = db.findTotalSales(criteria);
				details = db.findSalesByItemGroup(criteria);
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			// Missing totals become zero instead of keeping the figures from an earlier date.
			if (header != null && !header.isEmpty()) {
				hBinding.lblTotalExclTax
						.setText(MyApplication.convertPriceFormat(header.get("TotalTaxableAmt"), true, true));
				hBinding.lblTotalInclTax.setText(MyApplication.convertPriceFormat(header.get("TotalAmt"), true, true));
			} else {
				hBinding.lblTotalExclTax.setText(MyApplication.convertPriceFormat("0"));
				hBinding.lblTotalInclTax.setText(MyApplication.convertPriceFormat("0"));
			}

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

	class SimpleSalesSummaryAdapter extends SalesSummaryAdapter {
		SimpleSalesSummaryAdapter(Context context) {
			super(context);
		}

		@Override
		protected void updateGroupView(View v, int groupPosition) {
			Map<String, String> row = mList.get(groupPosition);
			ViewHolder holder = (ViewHolder) v.getTag();
			// Rows are expected to arrive ordered by HdrLblCode. A section header shows on the
			// first row and wherever the code differs from the row before, so codes A, A, B show
			// headers on rows 0 and 2. The section is made visible first because a reused row may
			// have been hidden. These rows read code and name through keys prefixed with
			// CustomerModel.CONTENT_URI and are not numbered.
			if (groupBy.equals("Item Group")) {
				holder.binding.hdrLblSection.setVisibility(View.VISIBLE);
				if (groupPosition == 0
						|| !mList.get(groupPosition - 1).get("HdrLblCode").equals(row.get("HdrLblCode"))) {
					holder.binding.hdrCodeLbl.setText(row.get("HdrLblCode"));
					holder.binding.hdrDescLbl.setText(row.get("HdrLblDescription"));
				} else {
					holder.binding.hdrLblSection.setVisibility(View.GONE);
				}
				holder.binding.lblCode.setText(row.get(CustomerModel.CONTENT_URI + "/code"));
				holder.binding.lblDesc.setText(row.get(CustomerModel.CONTENT_URI + "/company_name"));
			} else {
				// Numbers rows from 1, so position 0 shows "1)".
				holder.binding.lblNo.setText((groupPosition + 1) + ")");
				if (groupBy.equals("Customer")) {
					holder.binding.lblCode.setText(row.get("code"));
					holder.binding.lblDesc.setText(row.get("company_name"));
				} else {
					holder.binding.lblCode.setText(row.get("code"));
					holder.binding.lblDesc.setText(row.get("description"));
				}
			}

			holder.binding.lblTotalInclTax
					.setText(MyApplication.convertPriceFormat(row.get("TotalAmt"), true, true));
			holder.binding.lblTotalExclTax
					.setText(MyApplication.convertPriceFormat(row.get("TotalTaxableAmt"), true, true));
		}
	}
}
