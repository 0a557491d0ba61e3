/*
 * Shows the units of measure attached to a draft product as an editable list, where each row has a
 * conversion rate, optional selling and cost prices, a barcode button and a delete button. The
 * list state lives in a DrfProductViewModel shared at activity scope. The fragment observes its
 * uom list to refresh rows and its error stream to prompt the user, and sends each rate, price or
 * delete edit back through view model calls keyed by the row's "uom_id". Adding a unit opens
 * UomsActivity and adding a barcode opens a scanner, and both results are handed to the view model
 * in onActivityResult.
 */
package com.ixronex.ssp.product.draft;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.error.ErrorMessage;
import com.rallevia.frameworkui.listener.SimpleTextWatcher;
import com.rallevia.frameworkui.recyclerview.simple.SimpleDataSource;
import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowConfigurer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowData;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.DraftProductUomHdrViewBinding;
import com.ixronex.ssp.activities.databinding.DraftProductUomSubviewBinding;
import com.ixronex.ssp.activities.databinding.ViewListButtonsBinding;
import com.ixronex.ssp.barcode.SspScanBarcodeUtil;
import com.ixronex.ssp.model.UomModel;
import com.ixronex.ssp.uom.UomsActivity;
import com.ixronex.ssp.util.MyApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DrfProductUomsFragment extends SimpleRecyclerFragment<Map<String, String>, DraftProductUomSubviewBinding> {
	private DraftProductUomHdrViewBinding hBinding;
	private ViewListButtonsBinding bBinding;
	
	protected DrfProductViewModel drfProductVM;
	private List<String> existingIds;
	/**
	 * Read once in initProperties and true only when the "moDIPrice" system setting is "1",
	 * ignoring case; it decides whether each row shows its price panel.
	 */
	private boolean moDIPrice;
	
	public static final int ADD_UOM = 1;
	public static final int ADD_BARCODE = 2;
	
	/**
	 * Row position saved before the scanner opens so the scan result can be tied to a row; stays
	 * -1 until a barcode button is pressed.
	 */
	private int cPosition = -1;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Both bindings are inflated without a parent so initUI can add their roots to the pre and
		// post panels.
		hBinding = DataBindingUtil.inflate(inflater, R.layout.draft_product_uom_hdr_view, null, false);

		bBinding = DataBindingUtil.inflate(inflater, R.layout.view_list_buttons, null, false);
		
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		bindViewModels();
	}

	@Override
	protected void initProperties() {
		super.initProperties();
		autoHideActionBar = false;
		existingIds = new ArrayList<>();
		// A missing setting, or any value other than "1", hides the price fields.
		moDIPrice = MyApplication.SYSTEM_SETTINGS.get("moDIPrice") != null && "1".equalsIgnoreCase(MyApplication.SYSTEM_SETTINGS.get("moDIPrice"));
	}

	@Override
	protected void initUI() {
		super.initUI();
		mBinding.prePanel.addView(hBinding.getRoot());
		mBinding.prePanel.setVisibility(View.VISIBLE);
		
		// The footer's barcode button is hidden; only the new-item button is used, and it opens
		// the unit picker.
		bBinding.btnBarcode.setVisibility(View.GONE);
		bBinding.btnNewItem.setOnClickListener(view-> actionAddUom());
		mBinding.postPanel.addView(bBinding.getRoot());
		mBinding.postPanel.setVisibility(View.VISIBLE);
		
		mBinding.actionBtn.setImageResource(R.mipmap.add);
		
		mBinding.hintLbl.setVisibility(View.GONE);
	}

	@Override
	protected SimpleDataSource<Map<String, String>> initDataSource() {
		// No data source is given; rows come from setData in the uoms observer in bindViewModels.
		return null;
	}

	@Override
	protected SimpleLayoutRenderer<DraftProductUomSubviewBinding> initLayoutRenderer() {
		return (parent)-> {
			return inflate(parent, R.layout.draft_product_uom_subview);
		};
	}

	@Override
	protected SimpleRowConfigurer<Map<String, String>, DraftProductUomSubviewBinding> initRowConfigurer() {
		return (binding, rowData)-> {
			// Listeners read rowData.getCurrentData() when an event fires rather than capturing a
			// map, so they act on whatever data the row holds at that moment.
			binding.pricePanel.setVisibility(moDIPrice ? View.VISIBLE : View.GONE);
			
			binding.ratePicker.addTextChangedListener(new RateTextWatcher(rowData));
			
			binding.barcodeBtn.setOnClickListener(v-> actionAddBarcode(rowData.getCurrentPosition()));
			// Deletion goes by the row's uom_id, not its list position.
			binding.deleteBtn.setOnClickListener(v-> actionDeleteUom(rowData.getCurrentData().get("uom_id")));
			
			binding.sellingPriceTxt.addTextChangedListener(new SimpleTextWatcher(){
				@Override
				public void afterTextChanged(Editable s) {
					Map<String, String> rowDt = rowData.getCurrentData();
					String price = s.toString();
					String uomId = rowDt.get("uom_id");
					drfProductVM.setSellingPrice(uomId, price);
				}
			});
			binding.costPriceTxt.addTextChangedListener(new SimpleTextWatcher(){
				@Override
				public void afterTextChanged(Editable s) {
					Map<String, String> rowDt = rowData.getCurrentData();
					String price = s.toString();
					String uomId = rowDt.get("uom_id");
					drfProductVM.setCostPrice(uomId, price);
				}
			});
			// When focus leaves, the field is rewritten from the row's stored selling_price; this
			// setText fires the watcher above, which sends that value to the view model again.
			binding.sellingPriceTxt.setOnFocusChangeListener((v,hasFocus)->{
				if(!hasFocus) {
					Map<String,String> data = rowData.getCurrentData();
					
					binding.sellingPriceTxt.setText(data.get("selling_price"));
				}
			});
			
			binding.costPriceTxt.setOnFocusChangeListener((v,hasFocus)->{
				if(!hasFocus) {
					Map<String,String> data = rowData.getCurrentData();
					
					binding.costPriceTxt.setText(data.get("cost_price"));
				}
			});
		};
	}

	@Override
	protected SimpleRowRenderer<Map<String, String>, DraftProductUomSubviewBinding> initRowRenderer() {
		return (position, data, binding, lastRowData)->{
			// Setting these texts also fires any watchers already attached to the fields, which
			// pass the rate and prices back to the view model.
			setText(binding.codeLbl, data.get(UomModel.CONTENT_URI+"/code"));
			binding.ratePicker.setText(data.get("uom_rate"));

			binding.sellingPriceTxt.setText(data.get("selling_price"));
			binding.costPriceTxt.setText(data.get("cost_price"));
		};
	}

	
	protected void actionAddUom() {
		Intent intent = new Intent(getContext(), UomsActivity.class);
		// Ids already on the product go to the picker as "ExcludeIds"; updateIds refreshes this
		// list on every change to the uom list.
		intent.putExtra("ExcludeIds", existingIds.toArray(new String[0]));
		startActivityForResult(intent, ADD_UOM);
	}
	
	protected void actionDeleteUom(String uomId) {
		drfProductVM.deleteUom(uomId);
	}
	
	protected void actionAddBarcode(int position) {
		cPosition = position;
		// The position is stored first because the scan result comes back later through
		// onActivityResult, which carries only the request code.
		SspScanBarcodeUtil.scanBarcodeActivity(this, ADD_BARCODE);
	}

	protected void bindViewModels() {
		drfProductVM = new ViewModelProvider(getActivity()).get(DrfProductViewModel.class);
		drfProductVM.getUoms().observe(getViewLifecycleOwner(), (uoms)-> {
			// A null list is ignored, so the previous rows and ids stay in place.
			if(uoms != null) {
				setData(uoms);
				updateIds(uoms);
			}
		});
		drfProductVM.getError().observe(getViewLifecycleOwner(), (err)-> handleError(err));

	}
	
	protected void handleError(ErrorMessage err) {
		switch(err.getCode()) {
		// Error 21 carries a uom code and a description; the dialog shows the description, and Yes
		// adds that code through addUom. Any other error code is ignored.
		case 21:
			final String code = (String) err.getParams().get(0);
			final String desc = (String) err.getParams().get(1);
			new AlertDialog.Builder(getContext())
			.setTitle(getString(R.string.error))
			.setMessage(getString(R.string.missing_def_uom, desc))
			.setPositiveButton(getText(R.string.Yes), (dialog, which)->{
				drfProductVM.addUom(code);
			})
			.setNegativeButton(getText(R.string.No), null)
			.create()
			.show();
			break;
		}
	}

	protected void updateIds(List<Map<String, String>> data) {
		// The list is rebuilt on every change, so a deleted unit can be picked again.
		existingIds.clear();
		for(Map<String, String> uom: data) {
			existingIds.add(uom.get("uom_id"));
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode) {
		case ADD_BARCODE:
			if(resultCode == Activity.RESULT_OK) {
				// The barcode goes to the row recorded in cPosition by the last actionAddBarcode
				// call.
				String barcode = data.getStringExtra("SCAN_RESULT");
				drfProductVM.addBarcode(cPosition, barcode);
			}
			break;
		case ADD_UOM:
			if(resultCode == Activity.RESULT_OK) {
				// The picker returns the chosen unit in the "id" extra; a cancelled pick adds
				// nothing.
				String uomId = data.getStringExtra("id");
				drfProductVM.addUom(uomId);
			}
			break;
		default:
			// Request codes this fragment did not start are passed to the superclass.
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	/**
	 * Sends each finished edit of a row's rate field to the view model. setUomRate takes the rate
	 * first and the id second, the reverse of the price setters.
	 */
	protected class RateTextWatcher implements TextWatcher {
		protected SimpleRowData<Map<String, String>> rowData;	
		
		public RateTextWatcher(SimpleRowData<Map<String, String>> rowData) {
			this.rowData = rowData;
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			Map<String, String> uom = rowData.getCurrentData();
			drfProductVM.setUomRate(s.toString(), uom.get("uom_id"));
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {}
	}
}
