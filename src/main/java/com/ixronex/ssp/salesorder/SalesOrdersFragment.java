/*
 * Lists pending sales orders that match a criteria object built from the launching activity's
 * extras. Each row sits under a date header that is shown only when it differs, ignoring case,
 * from the previous row's header. The delete button on a row asks for confirmation, deletes the
 * order through the DAO and reloads the list. Tapping a row sets the division on the
 * activity-scoped division view model, then opens the order editor, and the list reloads when that
 * editor returns. The criteria and the DAO must be set in initProperties before the data source
 * lambda reads them.
 */
package com.ixronex.ssp.salesorder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.recyclerview.simple.SimpleDataFilter;
import com.rallevia.frameworkui.recyclerview.simple.SimpleDataSource;
import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleOnItemClickListener;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowConfigurer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.SalesOrderTabView;
import com.ixronex.ssp.activities.databinding.SalesOrderSubviewBinding;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.division.DivisionViewModel;
import com.ixronex.ssp.model.CurrencyModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.SalesOdrHdrModel;
import com.ixronex.ssp.util.MyApplication;

import java.util.Map;

public class SalesOrdersFragment extends SimpleRecyclerFragment<Map<String, String>, SalesOrderSubviewBinding> {
	/**
	 * Read on every run of findPending; its fields are set only when the activity supplied extras,
	 * so otherwise they keep SalesOrderCriteria's defaults.
	 */
	private SalesOrderCriteria criteria;
	/**
	 * Request code for the editor; onActivityResult reloads on this code whatever the result code
	 * is.
	 */
	private static final int EDIT_SO = 0;
	/**
	 * Obtained with the activity as owner, so fragments of the same activity share one
	 * DivisionViewModel instance.
	 */
	private DivisionViewModel divisionVM;
	
	protected SalesOrderDb salesOrderDb;
	
	@Override
	protected void initProperties(Bundle savedInstaceState){
		super.initProperties(savedInstaceState);
		this.criteria = new SalesOrderCriteria();
		
		Bundle extra = this.getActivityExtras();
		if (null != extra) {
			// Falls back to MyApplication.SELECTED_DIVISION only when the key is absent from the
			// extras.
			String divisionId = extra.getString("division_id", MyApplication.SELECTED_DIVISION);
			String customerId = extra.getString("customer_id");
			Boolean filterAll = extra.getBoolean("All", false);
			
			this.criteria.setDivisionId(divisionId);
			this.criteria.setAllDivision(filterAll);
			this.criteria.setCustomerId(customerId);
		}
		
		// Must be assigned before any load, because the data source lambda dereferences it lazily.
		this.salesOrderDb = SFADatabase.getDao(SalesOrderDb.class);
		this.bindViewModels();
	}
	
	private void bindViewModels() {
		this.divisionVM = new ViewModelProvider(getActivity()).get(DivisionViewModel.class);
		this.divisionVM.load();
	}
	
	@Override
	protected SimpleDataSource<Map<String, String>> initDataSource(){
		// Deferred: the query runs whenever the framework loads or reloads, using the criteria as
		// they are at that moment.
		return () -> salesOrderDb.findPending(criteria);
	}
	
	@Override
	protected SimpleLayoutRenderer<SalesOrderSubviewBinding> initLayoutRenderer() {
		return (inflater) -> inflate(inflater, R.layout.sales_order_subview);
	}
	
	@Override
	protected SimpleRowConfigurer<Map<String, String>, SalesOrderSubviewBinding> initRowConfigurer(){
		return (binding, data) -> {
			// The order id is read from data when Yes is pressed, not when the listener is
			// attached.
			binding.btnDelete.setOnClickListener(v -> {
				SimpleDialog.error(getContext())
					.setMessage("Are you sure you want to delete this transaction?")
					.setPositiveButton(
						R.string.Yes,
						(dialog, which) -> this.deleteSalesOrder(data.getCurrentData().get("id"))
					).setNegativeButton(R.string.No, null)
					.show();
			});
			binding.btnDelete.setVisibility(View.VISIBLE);
		};
	}
	
	/**
	 * Reloading re-runs findPending, so the deleted row drops out of the list.
	 */
	private void deleteSalesOrder(String salesId) {
		this.salesOrderDb.deleteSalesOrder(salesId);
		reloadData();
	}

	@Override
	protected SimpleRowRenderer<Map<String, String>, SalesOrderSubviewBinding> initRowRenderer(){
		return (position, item, binding, dataSource) -> {
			// Example: if rows 0 and 1 share a doc_date, row 1's header becomes null and only row
			// 0 shows the date.
			String header = getHeader(item);
			String prevHeader = null;

			if (position > 0) {
				Map<String, String> prevItem = dataSource.get(position -1);
				prevHeader = getHeader(prevItem);
			}

			if (position > 0 && prevHeader.equalsIgnoreCase(header)) {
				header = null;
			}

			this.setText(binding.headerTxt, header);
			this.setText(binding.custCode, item.get(CustomerModel.CONTENT_URI+"/code"));
			this.setText(binding.custName, item.get(CustomerModel.CONTENT_URI+"/company_name"));
			this.setText(binding.docCode, item.get("doc_code"));
			String nettAmt = item.get(CurrencyModel.CONTENT_URI+"/symbol") + " " + item.get("net_amt");
			this.setText(binding.nettAmt, nettAmt);

			String status = item.get("status");
			// Matches status "5" or the literal text "null" (not a Java null); any other value
			// hides the proposed label.
			boolean isProposed = (status.equals("5") || status.equals("null"));

			binding.proposedLbl.setVisibility(isProposed ? View.VISIBLE : View.GONE);
		};
	}

	private String getHeader(Map<String, String> item) {
		return MyApplication.formatDisplayDate(item.get("doc_date"));
	}
	
	@Override
	protected SimpleOnItemClickListener<Map<String, String>> initOnItemClickListener(){
		return (rowIdx, pos) -> {
			// Set before the editor starts, so the shared view model already holds this order's
			// division.
			divisionVM.setDivision(pos.get("division_id"));
			Intent intent = new Intent(getContext(), SalesOrderTabView.class);
			intent.putExtra(SalesOdrHdrModel.CONTENT_URI.toString(), pos.get("id"));
			intent.putExtra(CustomerModel.CONTENT_URI.toString(), pos.get("customer_id"));
			intent.putExtra("Type", "SO");

			startActivityForResult(intent, EDIT_SO);
		};
	}
	
	@Override
	protected SimpleDataFilter<Map<String, String>> initDataFilter() {
		// The formatted date header is included so that typing the displayed date text finds that
		// day's orders.
		return (term, item) -> containsIgnoreCase(term, item.get("doc_code"), item.get(CustomerModel.CONTENT_URI+"/code"), item.get(CustomerModel.CONTENT_URI+"/company_name"), getHeader(item));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case EDIT_SO:
				this.reloadData();
				break;
			default:
				// Codes other than EDIT_SO are left to the superclass.
				super.onActivityResult(requestCode, resultCode, data);
				break;
		}
	}
}
