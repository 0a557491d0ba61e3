/*
 * Full-screen dialog for editing the stock quantity filter. It shares the activity-scoped
 * CallCardStockQtyViewModel with the stock screen, observes its filter criteria and copies them
 * into a private working criteria. The search box, barcode scan and inventory spinner then edit
 * that copy in place. Search passes the copy to the view model with applyFilter and closes, Reset
 * loads the view model's default criteria, and Back closes without applying anything. The view
 * model must be bound in onCreate before onCreateDialog starts observing it.
 */
package com.ixronex.ssp.callcard.stock.filter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.listener.SimpleTextWatcher;
import com.rallevia.frameworkui.spinner.SpinnerAdapter;
import com.rallevia.frameworkui.spinner.SpinnerItem;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.CallcardStkFilterSubviewBinding;
import com.ixronex.ssp.barcode.SspScanBarcodeUtil;
import com.ixronex.ssp.base.SFADialog;
import com.ixronex.ssp.callcard.stock.CallCardStockQtyViewModel;

public class CallCardStockQtyFilterDialog extends SFADialog {
	/**
	 * Request code that onActivityResult matches to pick out the barcode scan result.
	 */
	private static final int SCAN_BARCODE = 0x01;
	
	protected CallCardStockQtyViewModel ccStkQtyVM;
	protected SpinnerAdapter invAdapter;
	private CallcardStkFilterSubviewBinding mBinding;
	
	/**
	 * Working copy that the widgets edit; it is set by updateUI or actionReset, so the listeners
	 * that write into it need one of those to have run first.
	 */
	private CallCardStockQtyCriteria fCriteria;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.bindViewModels();
	}
	
	protected void bindViewModels() {
		FragmentActivity activity = getActivity();
		// Scoped to the host activity, so the dialog and the stock screen get the same view model
		// instance.
		ccStkQtyVM = new ViewModelProvider(activity).get(CallCardStockQtyViewModel.class);
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = initDialog(savedInstanceState);
		
		// The dialog is the lifecycle owner here; each non-null criteria delivered replaces the
		// working copy and refreshes the widgets.
		ccStkQtyVM.getFilterCriteria().observe(this, criteria -> {
			if (criteria != null) {
				updateUI(criteria);
			}
		});
		
		return dialog;
	}
	
	protected Dialog initDialog(Bundle savedInstanceState) {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		mBinding = DataBindingUtil.inflate(inflater, R.layout.callcard_stk_filter_subview, null, false);
		
		mBinding.searchTxt.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// Every change to the box, whether typed, scanned or set by updateUI, overwrites
				// the keyword on the working copy only; the view model sees it only on Search.
				fCriteria.setKeyword(s.toString());
			}
		});
		
		mBinding.barcodeBtn.setOnClickListener(view -> actionBarcode());
		
		mBinding.resetBtn.setOnClickListener(view -> actionReset());
		mBinding.searchBtn.setOnClickListener(view -> actionSave());
		mBinding.backBtn.setOnClickListener(view -> dismiss());
		
		initInvSpinner();
		
		Dialog dialog   = super.onCreateDialog(savedInstanceState);
		// The feature request has to come before setContentView, because Android rejects window
		// feature requests once content has been added.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(mBinding.getRoot());
		// Stretches the window to the full screen width and height.
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		
		return dialog;
	}
	
	private void actionBarcode() {
		SspScanBarcodeUtil.scanBarcodeActivity(this, SCAN_BARCODE);
	}
	
	protected void actionSave() {
		// Passes the working copy to the view model, then closes the dialog.
		ccStkQtyVM.applyFilter(fCriteria);
		dismiss();
	}
	
	protected void initInvSpinner() {
		invAdapter = new SpinnerAdapter(getContext());
		mBinding.invSpinner.setAdapter(invAdapter);
		
		// Items are added in a fixed order, so position 0 holds SHOW_ALL and position 1 holds
		// HAS_BALANCE; updateUI looks positions up by value, not by index.
		invAdapter.add(new SpinnerItem(getContext().getString(R.string.all), InventoryBalance.SHOW_ALL));
		invAdapter.add(new SpinnerItem(getContext().getString(R.string.view_stock_items), InventoryBalance.HAS_BALANCE));
		
		mBinding.invSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				SpinnerItem  spinnerItem  = (SpinnerItem) adapterView.getSelectedItem();
				// The item's value is the InventoryBalance that was attached when the item was
				// added in this method.
				InventoryBalance invBal = (InventoryBalance) spinnerItem.getValue();
				fCriteria.setInventoryBalance(invBal);
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
			
			}
		});
	}
	
	protected void actionReset() {
		// The default criteria go through updateUI, which copies them, so later widget edits leave
		// the defaults object unchanged.
		fCriteria   = ccStkQtyVM.getDefFilterCriteria();
		updateUI(fCriteria);
	}
	
	protected void updateUI(CallCardStockQtyCriteria criteria) {
		// Copying means widget edits never touch the view model's object; fCriteria is reassigned
		// before setText, so the text watcher writes into this new copy.
		fCriteria = new CallCardStockQtyCriteria(criteria.getKeyword(), criteria.getInventoryBalance());
		mBinding.searchTxt.setText(fCriteria.getKeyword());
		
		// Enum values are compared with ==; for example, HAS_BALANCE selects position 1. If
		// nothing matches, the spinner keeps its current selection.
		for (int i = 0; i < invAdapter.getCount(); i++) {
			InventoryBalance invBal = (InventoryBalance) invAdapter.getItem(i).getValue();
			if (invBal == fCriteria.getInventoryBalance()) {
				mBinding.invSpinner.setSelection(i);
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode){
			case SCAN_BARCODE:
				if ( resultCode == Activity.RESULT_OK) {
					// The scanned text replaces the search box contents, and the text watcher then
					// copies it into the keyword.
					String barcode = data.getStringExtra("SCAN_RESULT");
					mBinding.searchTxt.setText(barcode);
				}
				break;
			default:
				// Results for other request codes go to the default handling.
				super.onActivityResult(requestCode, resultCode, data);
				break;
		}
	}
}
