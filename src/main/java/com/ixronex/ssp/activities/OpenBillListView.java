/*
 * Shows a customer's outstanding bills filtered by division, with a count and total of their
 * balances. In multi-select mode it returns the chosen bills to the caller. onCreate reads the
 * extras and wires the views, then runs LoadDivisionsTask, whose result fills the division
 * spinner. A division selection runs LoadOpenBillsTask for that division. Both tasks query
 * CollectionDb in doInBackground and update the views in onPostExecute. The add button returns the
 * checked bills' document numbers and DO codes as comma-joined strings in the result intent.
 */
package com.ixronex.ssp.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.databinding.DataBindingUtil;

import com.ixronex.ssp.activities.databinding.BillSubviewBinding;
import com.ixronex.ssp.adapter.BillAdapter;
import com.ixronex.ssp.collection.CollectionDb;
import com.ixronex.ssp.comparer.DebtorTransListByDueDateComparer;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.object.DivisionObject;
import com.ixronex.ssp.util.MyApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Deprecated
public class OpenBillListView extends BaseAppCompatActivity {
	public final String TAG = "OpenBillListView";
	
	private BillSubviewBinding mBinding;
	private BillAdapter billAdapter;
	private CollectionDb db; 
	private ArrayAdapter<DivisionObject> divisionAdapter;
	
	private String customerId;
	private String divisionId;
	private String docType;
	/**
	 * Decides whether the select-all checkbox and the add button are shown, and is passed to
	 * BillAdapter.
	 */
	private boolean multiSelect = false;
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mBinding = DataBindingUtil.setContentView(this, R.layout.bill_subview);
		
		db = new CollectionDb(this);
		
		initProperties();
		initUI();
			
		showLoading(true);
		new LoadDivisionsTask().execute();
	}
	
	private void initProperties() {
		Bundle extras = getIntent().getExtras();
		
		if (extras != null) {
			this.customerId = extras.getString(CustomerModel.CONTENT_URI.toString(), "");
			this.multiSelect = extras.getBoolean("MultiSelect", false);
			// Null leaves the bill query without a document type.
			this.docType = extras.getString("DocType", null);
		}
	}
	
	private void initUI() {
		this.setTitle(R.string.OpenBills);
		
		this.divisionAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, new ArrayList<>());
		this.divisionAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
		this.mBinding.spinnerDivisionList.setAdapter(divisionAdapter);
		this.mBinding.spinnerDivisionList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				DivisionObject division = (DivisionObject) parent.getSelectedItem();
				// Each selection clears the totals, shows loading and starts a fresh load. The
				// "All" entry at position 0 carries id "0".
				divisionId = division.getId();
				
				showLoading(true);
				
				mBinding.txtTotalResults.setText("");
				mBinding.txtTotalAmount.setText("");
				
				new LoadOpenBillsTask().execute();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) { }
		});

		this.billAdapter = new BillAdapter(this, multiSelect); 
		
		this.mBinding.listView.setAdapter(this.billAdapter);
		
		this.mBinding.checkBox.setVisibility(multiSelect ? View.VISIBLE : View.GONE);
		this.mBinding.checkBox.setOnClickListener(v -> {
			if (mBinding.checkBox.isChecked()) {
				billAdapter.checkAll();
			} else {
				billAdapter.uncheckAll();
			}
		});
		
		// Without multi-select there is no add button, so the activity finishes without a result.
		this.mBinding.btnAdd.setVisibility(!multiSelect ? View.GONE : View.VISIBLE);
		if (multiSelect) {
			this.mBinding.btnAdd.setOnClickListener(view -> {
				Intent intent = new Intent();
				// For example, checked bills with doc_no A1 and B2 give Ref "A1,B2".
				intent.putExtra("Ref", TextUtils.join(",", getCheckedDocNos()));
				intent.putExtra("RefDO", TextUtils.join(",", getCheckedDOCodes()));
				
				setResult(RESULT_OK, intent);
				finish();
			});
		}
	}
	
	private List<String> getCheckedDocNos() {
		List<String> list = new ArrayList<>();
		
		for (Map<String, Object> data : this.billAdapter.getCheckedBills()) {
			list.add((String) data.get("doc_no"));
		}
		
		return list;
	}
	
	private List<String> getCheckedDOCodes() {
		List<String> list = new ArrayList<>();
		
		for (Map<String, Object> data : this.billAdapter.getCheckedBills()) {
			// Bills with a null or blank do_code are skipped, so RefDO can hold fewer entries than
			// Ref, and the two lists do not line up by position.
			String phDocNo = (String) data.get("do_code");
			if (phDocNo != null && phDocNo.trim().length() > 0) {
				list.add(phDocNo);
			}
		}
		
		return list;
	}
	
	private class LoadDivisionsTask extends AsyncTask<Void, Void, Void> {
		private ArrayList<DivisionObject> divisions;
		
		@Override
		protected Void doInBackground(Void... params) {
			divisions = db.loadDivisionByOpenBill(OpenBillListView.this, MyApplication.SELECTED_CUSTOMER_ID);
			// An "All" entry is inserted at index 0, ahead of the loaded divisions, so the spinner
			// lists it first.
			DivisionObject all = new DivisionObject("0", "All", "All", "0", "0", "0", "", "", "");
			divisions.add(0, all);
			return null;
		}
		
		@Override
		protected void onPostExecute(Void aVoid) {
			divisionAdapter.clear();
			divisionAdapter.addAll(divisions);
			
			if (divisionAdapter.getCount() > 0) {
				mBinding.spinnerDivisionList.setSelection(0);
			}
		}
	}
	
	private class LoadOpenBillsTask extends AsyncTask<Void, Void, Void> {
		private List<Map<String, Object>> openBills;
		
		@Override
		protected Void doInBackground(Void... params) {
			// The comparer orders the bills by due date.
			openBills = db.loadOutstandingDebtorTrans(customerId, divisionId, docType, new DebtorTransListByDueDateComparer());
			return null;
		}
		
		@Override
		protected void onPostExecute(Void aVoid) {
			double totalAmount = 0;
			for (int i = 0; i < openBills.size(); i++) {
				Map<String, Object> data = openBills.get(i);
				// Each bill's Balance is a string that is parsed and summed here. For example,
				// "100.50" and "20" give 120.5, which convertPriceFormat then formats for display.
				totalAmount += Double.parseDouble((String) data.get("Balance"));
			}
			
			mBinding.txtTotalResults.setText(getString(R.string.total_results, String.valueOf(openBills.size())));
			mBinding.txtTotalAmount.setText(MyApplication.convertPriceFormat(totalAmount));
			
			billAdapter.setData(openBills);
			showLoading(false);
		}
	}
}
