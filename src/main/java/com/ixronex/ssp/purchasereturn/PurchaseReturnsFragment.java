/*
 * Lists the selected division's purchase returns with a date heading, search, date picker, create,
 * open and delete. Rows come from a PurchaseReturnsViewModel scoped to this fragment and are
 * pushed in through setData by an observer. The list is reloaded when the fragment resumes, after
 * a delete, and when the create or open screen finishes with RESULT_OK. Opening a row starts
 * PurchaseReturnActivity with the row's id and order type under keys built from the purchase
 * return content URI. The date picker only fills the search box, and the filter compares that text
 * with each row's display date, code and description.
 */
package com.ixronex.ssp.purchasereturn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.datepicker.DatePickerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleDataFilter;
import com.rallevia.frameworkui.recyclerview.simple.SimpleDataSource;
import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleOnItemClickListener;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowConfigurer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.PurchaseReturnSubviewBinding;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.model.PurchaseRetHdrModel;
import com.ixronex.ssp.util.MyApplication;

import java.util.Calendar;
import java.util.Map;

public class PurchaseReturnsFragment extends SimpleRecyclerFragment<Map<String, String>, PurchaseReturnSubviewBinding> {
	/**
	 * Both request codes trigger a reload when the started screen returns RESULT_OK.
	 */
	private static final int NEW_TRANSFER = 0;
	private static final int VIEW_TRANSFER = 1;
	
	protected DatePickerFragment dialogFrag;
	protected SspDb db;
	protected PurchaseReturnsViewModel purchaseReturnsVM; 

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		bindViewModels();
	}
	
	private void bindViewModels() {
		// Owned by this fragment, unlike the activity-scoped view model the vendor fragment uses.
		purchaseReturnsVM = new ViewModelProvider(this).get(PurchaseReturnsViewModel.class);
		purchaseReturnsVM.getPurchaseReturns().observe(getViewLifecycleOwner(), purchaseReturns -> {
			if(purchaseReturns != null) {
				setData(purchaseReturns);
			}
		});
		
		purchaseReturnsVM.load();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// On first display this follows the load made in bindViewModels, and load first hands the
		// previous task to cancelTask.
		purchaseReturnsVM.load();
	}
	
	@Override
	protected void initProperties() {
		db = SFADatabase.getDao(SspDb.class);
	}
	
	@Override
	protected void initUI() {
		super.initUI();
		
		mBinding.defButton.setImageResource(R.mipmap.calendar);
		mBinding.defButton.setVisibility(View.VISIBLE);
		mBinding.defButton.setOnClickListener((v) -> { actionDatePicker(); });
		mBinding.searchPanel.setVisibility(View.VISIBLE);
		mBinding.actionBtn.setImageResource(R.mipmap.add);
		mBinding.actionBtn.setOnClickListener((v) -> {
			actionNewPurchaseReturn();
		});
		mBinding.actionBtn.show();
		// Clears the hint text in the list layout.
		mBinding.hintLbl.setText("");
	}
	
	@Override
	protected SimpleLayoutRenderer<PurchaseReturnSubviewBinding> initLayoutRenderer() {
		return (type) -> {
			return DataBindingUtil.inflate(getLayoutInflater(), R.layout.purchase_return_subview, type, false);
		};
	}
	
	@Override
	protected SimpleRowRenderer<Map<String, String>, PurchaseReturnSubviewBinding> initRowRenderer() {
		return (pos, row, binding, data) -> {
			String header = getHeader(row);
			// Show the date header only on the first row of each date
			if(pos > 0 && getHeader(data.get(pos - 1)).equalsIgnoreCase(header)) {
				// With rows dated A, A, B the heading appears on positions 0 and 2 only. Dates are
				// compared after display formatting, case-insensitively.
				header = null;
			}
			
			setText(binding.txtHeader, header);
			setText(binding.txtDocCode, row.get("doc_code"));
			
			// The amount is formatted by convertPriceFormat behind a fixed English label.
			setText(binding.txtNetAmount, "Net amount: " + MyApplication.convertPriceFormat(row.get("net_amt")));
		};
	}
	
	private String getHeader(Map<String, String> row) {
		return MyApplication.formatDisplayDate(row.get("doc_date"));
	}
	
	@Override
	protected SimpleRowConfigurer<Map<String, String>, PurchaseReturnSubviewBinding> initRowConfigurer() {
		return (binding, data) -> {
			binding.btnDelete.setOnClickListener((v) -> {
				// getCurrentData is called when the button is tapped, not when the row is
				// configured, so the id is whatever row the binding shows at that moment.
				actionDelete(data.getCurrentData().get("id"));
			});
		};
	}
	
	@Override
	protected SimpleOnItemClickListener<Map<String, String>> initOnItemClickListener() {
		return (pos, row) -> {
			// The order type travels with the id so the opened screen does not fall back to its
			// default.
			actionViewTransfer(row.get("id"), row.get("order_type"));
		};
	}
	
	protected void actionViewTransfer(String id, String orderType) {
		
		Intent intent;
		intent = new Intent(getContext(), PurchaseReturnActivity.class);
		intent.putExtra(PurchaseRetHdrModel.CONTENT_URI.toString(), id);
		intent.putExtra(PurchaseRetHdrModel.CONTENT_URI + "/order_type", orderType);
		startActivityForResult(intent, VIEW_TRANSFER);
	}
	
	@Override
	protected SimpleDataSource<Map<String, String>> initDataSource() {
		// No data source is given; rows arrive only through setData from the view model observer.
		return null;
	}
	
	private void actionDatePicker() {
		// The dialog is created once and reused, and its listener is attached only at creation.
		if(dialogFrag == null) {
			dialogFrag = new DatePickerFragment();
			dialogFrag.setOnDateSetListener((view, year, monthOfYear, dayOfMonth) -> {
				// Only year, month and day are replaced, so the current time of day is kept.
				// monthOfYear is zero-based like Calendar.MONTH, so picking 5 March gives 2 and
				// passes it unchanged.
				Calendar newDate = Calendar.getInstance();
				newDate.set(Calendar.YEAR, year);
				newDate.set(Calendar.MONTH, monthOfYear);
				newDate.set(Calendar.DATE, dayOfMonth);
				
				// Fills the search box with the picked date in display form, which the data filter
				// then matches against each row's formatted date.
				mBinding.searchText.setText(MyApplication.formatDisplayDate(newDate.getTime()));
			});
		}
		
		dialogFrag.show(getActivity().getFragmentManager(), "datePicker");
	}
	
	@Override
	protected SimpleDataFilter<Map<String, String>> initDataFilter() {
		return (search, row) -> {
			return containsIgnoreCase(search, getHeader(row), 
									row.get("doc_code"), 
									row.get("description"));
		};
	}
	

	protected void actionNewPurchaseReturn() {		
		Intent intent = new Intent(getContext(), PurchaseReturnActivity.class);
		// No extras are added, so no record id reaches the opened screen.
		startActivityForResult(intent, NEW_TRANSFER);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled screen does not reload here. Results for any other request code go to the
		// superclass.
		if(requestCode == NEW_TRANSFER || requestCode == VIEW_TRANSFER) {
			if(resultCode == Activity.RESULT_OK) {
				purchaseReturnsVM.load();
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	
	public void actionDelete(final String id) {
		// Only the Yes button deletes. No has no listener and just closes the dialog.
		SimpleDialog.error(getContext())
					.setMessage(R.string.confirm_delete_pr)
					.setPositiveButton(R.string.Yes, (dialog, which) -> {
						purchaseReturnsVM.delete(id);
					})
					.setNegativeButton(R.string.No, null)
					.show();
	}

}
