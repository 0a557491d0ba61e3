/*
 * Lists sales order history for the selected division, narrowed to one customer when the activity
 * extras carry a customer id. Rows are grouped under date headers, and each date is shown only on
 * the first row of a run with the same date. A calendar button opens a reusable date picker, which
 * writes the chosen date into the search text using MyApplication.formatDisplayDate, the same
 * helper that builds the headers the filter matches. Tapping a row opens the order in view-only
 * mode.
 */
package com.ixronex.ssp.salesorder.history;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.rallevia.frameworkui.datepicker.DatePickerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleDataFilter;
import com.rallevia.frameworkui.recyclerview.simple.SimpleDataSource;
import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleOnItemClickListener;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.SalesOrderTabView;
import com.ixronex.ssp.activities.databinding.SalesOrderHistSubviewBinding;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.model.CurrencyModel;
import com.ixronex.ssp.model.CustomerBranchModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.SalesOdrHdrModel;
import com.ixronex.ssp.salesorder.SalesOrderCriteria;
import com.ixronex.ssp.salesorder.SalesOrderDb;
import com.ixronex.ssp.util.MyApplication;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;
import java.util.stream.Collectors;

public class SalesOrderHistFragment extends SimpleRecyclerFragment<Map<String, String>, SalesOrderHistSubviewBinding> {
	/**
	 * The division is always set from SELECTED_DIVISION; the customer is set only when extras
	 * exist.
	 */
	private SalesOrderCriteria criteria;
	private SalesOrderDb db;
	private DatePickerFragment dialogFrag;
	
	@Override
	protected void initProperties(){
		super.initProperties();
		db = SFADatabase.getDao(SalesOrderDb.class);
		
		criteria = new SalesOrderCriteria();
		criteria.setDivisionId(MyApplication.SELECTED_DIVISION);

		Bundle extra = this.getActivityExtras();
		
		if (null != extra) {
			// The key is the customer content URI plus "/id"; it yields null when the key is
			// absent.
			String customerId = extra.getString(CustomerModel.CONTENT_URI +"/id", null);
			criteria.setCustomerId(customerId);
		}
	}
	
	@Override
	protected void initUI() {
		super.initUI();
		
		mBinding.defButton.setImageResource(R.mipmap.calendar);
		mBinding.defButton.setVisibility(View.VISIBLE);
		mBinding.defButton.setOnClickListener((v) -> {
			actionDatePicker();
		});
	}
	
	protected void actionDatePicker() {
		// Created once and reused, so the date-set listener is attached only on the first open.
		if (null == dialogFrag) {
			dialogFrag = new DatePickerFragment();
			dialogFrag.setOnDateSetListener((view, year, month, day) -> {
				// Starts from the current time, so only year, month and day are replaced;
				// Calendar.MONTH is zero-based, so the month is expected zero-based here.
				Calendar cal = Calendar.getInstance();
				cal.set(Calendar.YEAR, year);
				cal.set(Calendar.MONTH, month);
				cal.set(Calendar.DATE, day);
				
				mBinding.searchText.setText(MyApplication.formatDisplayDate(cal.getTime()));
			});
		}
		// Shown through the activity's getFragmentManager() with the tag "datePicker".
		dialogFrag.show(getActivity().getFragmentManager(), "datePicker");
	}
	
	@Override
	protected SimpleDataSource<Map<String, String>> initDataSource(){
		// Deferred, so it reads the criteria at load time.
		return () -> db.findHist(criteria);
	}
	
	@Override
	protected SimpleLayoutRenderer<SalesOrderHistSubviewBinding> initLayoutRenderer(){
		return (inflater) -> inflate(inflater, R.layout.sales_order_hist_subview);
	}
	
	@Override
	protected SimpleRowRenderer<Map<String, String>, SalesOrderHistSubviewBinding> initRowRenderer(){
		return (pos, row, binding, dataSource) -> {
			String header = getHeader(row);
			String prevHeader = null;

			if (pos > 0) {
				Map<String, String> prevItem = dataSource.get(pos -1);
				prevHeader = getHeader(prevItem);
			}

			// Example: rows at pos 2 and 3 with the same formatted date give pos 3 a null header,
			// so its header text is cleared.
			if (pos > 0 && header.equalsIgnoreCase(prevHeader)) {
				header = null;
			}

			this.setText(binding.headerTxt, header);
			this.setText(binding.custCode, row.get(CustomerModel.CONTENT_URI +"/code"));
			this.setText(binding.custName, row.get(CustomerModel.CONTENT_URI +"/company_name"));
			this.setText(binding.docCode, row.get("doc_code"));
			this.setText(binding.branchInfo, getBranchInfo(row));

			String status = row.get("status");
			// Only "1", compared ignoring case, shows the voided label; null or any other status
			// hides it.
			boolean statusVoided = "1".equalsIgnoreCase(status);
			binding.voidedLbl.setVisibility(statusVoided ? View.VISIBLE : View.GONE);
			// Unlike the other fields, net_amt goes through convertPriceFormat before the currency
			// symbol and a space are prefixed.
			binding.nettAmt.setText(row.get(CurrencyModel.CONTENT_URI +"/symbol") + " " + MyApplication.convertPriceFormat(row.get("net_amt"), true, false));
		};
	}

	protected String getHeader(Map<String, String> item) {
		return MyApplication.formatDisplayDate(item.get("doc_date"));
	}

	private String getBranchInfo(Map<String, String> row) {
		String branchCode = row.get(CustomerBranchModel.CONTENT_URI +"/code");
		String branchName = row.get(CustomerBranchModel.CONTENT_URI +"/name");
		// Drops the null parts before joining: "B01" and "Main" give "B01 - Main", a name alone
		// gives "Main", and both null give an empty string.
		return TextUtils.join(" - ", Arrays.asList(branchCode, branchName).stream().filter(s -> null != s).collect(Collectors.toList()));
	}
	
	@Override
	protected SimpleDataFilter<Map<String, String>> initDataFilter() {
		// Any single field containing the term keeps the row; evaluation stops at the first match.
		return (term, item) ->
			containsIgnoreCase(term, item.get("doc_code")) ||
			containsIgnoreCase(term, item.get(CustomerModel.CONTENT_URI+"/code")) ||
			containsIgnoreCase(term, item.get(CustomerModel.CONTENT_URI+"/company_name")) ||
			containsIgnoreCase(term, item.get(CustomerBranchModel.CONTENT_URI+"/code")) ||
			containsIgnoreCase(term, item.get(CustomerBranchModel.CONTENT_URI+"/name")) ||
			containsIgnoreCase(term, getHeader(item));
	}

	@Override
	protected SimpleOnItemClickListener<Map<String, String>> initOnItemClickListener() {
		// Opened with startActivity rather than for a result, so the list does not reload on
		// return; ViewOnly is passed as true.
		return (pos, row) -> {
			Intent intent = new Intent(getContext(), SalesOrderTabView.class);
			intent.putExtra(SalesOdrHdrModel.CONTENT_URI.toString(), row.get("id"));
			intent.putExtra("ViewOnly", true);
			intent.putExtra("Type", "SO");
			startActivity(intent);
		};
	}
}
