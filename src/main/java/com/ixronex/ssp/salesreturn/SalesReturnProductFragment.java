/*
 * Edits a single sales return detail line. It reads the line id, customer, order type and flags
 * from the activity extras, then gets the activity-scoped SalesReturnProductViewModel. With no
 * line id it starts a new line (init); otherwise it loads the existing one (load). Each detail
 * emission fills the product and amount fields. A product picked from the list or barcode screen
 * goes back through setItemId, which re-emits the detail. Cancelling a picker while the line still
 * has no item closes the screen, and Save hands off to the view model.
 */
package com.ixronex.ssp.salesreturn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import com.ixronex.ssp.activities.databinding.SalesRetProductViewBinding;
import com.ixronex.ssp.base.SFAFragment;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.SalesRetDtlModel;
import com.ixronex.ssp.model.SalesRetHdrModel;
import com.ixronex.ssp.product.ProductListViewA19;
import com.ixronex.ssp.product.uom.ProductUomsActivity;

import java.util.Map;

public class SalesReturnProductFragment extends SFAFragment {
	/**
	 * Request codes that tell the two picker results apart in onActivityResult.
	 */
	private static final int SET_PRODUCT = 0;
	private static final int SCAN_BARCODE = 12;
	private static final String LIST_ALL_ITEM = "IsListAllItem";
	private static final String IS_LIST_SERVICE_ITEM = "IsListServiceItem";
	private static final String EXCLUDE_SERVICE_ITEM = "ExcludeServiceItem";
	
	private SalesReturnProductViewModel salesReturnProductVM;
	
	private String custId;
	private String uuid;
	private boolean isServiceItem;
	private boolean assignItem;
	private boolean barcode;
	private String tradeReturnType;
	private boolean blacklistItems;
	private static final String PICKER_OPENED = "PickerOpened";
	private boolean pickerOpened;
	
	private SalesRetProductViewBinding mBinding;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mBinding = SalesRetProductViewBinding.inflate(inflater, container, false);
		return mBinding.getRoot();
	}
	
	@Override
	protected void initProperties(Bundle savedInstanceState) {
		super.initProperties(savedInstanceState);
		assignItem = false;
		// Restoring this flag after recreation keeps updateUI from launching the picker a second
		// time.
		pickerOpened = savedInstanceState != null && savedInstanceState.getBoolean(PICKER_OPENED, false);
		
		Bundle extras = getActivityExtras();
		
		if(extras != null){
            uuid     = extras.getString(SalesRetDtlModel.CONTENT_URI.toString());
            custId   = extras.getString(CustomerModel.CONTENT_URI.toString(), "");
			String orderType = extras.getString(SalesRetHdrModel.CONTENT_URI+"/order_type", "m");
			// Any case of "V" gives "v"; null, empty or any other value gives "m". For example,
			// "x" gives "m".
			tradeReturnType = orderType == null || orderType.isEmpty() || ! "V".equalsIgnoreCase(orderType) ? "m" : "v";
			
			isServiceItem = extras.getBoolean("ServiceItem", false);
			barcode = extras.getBoolean("Barcode");
			blacklistItems = extras.getBoolean("BlacklistItems", false);
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(PICKER_OPENED, pickerOpened);
	}
	
	@Override
	protected void initUI(){
		super.initUI();
		showLoading(true);
		
		mBinding.productCodeBtn.setOnClickListener(view -> actionSetProduct(false));
		mBinding.productCode.setOnClickListener(view -> actionSetProduct(false));
		mBinding.scanBarcodeBtn.setOnClickListener(view -> actionSetProduct(true));
		
		mBinding.btnSave.setOnClickListener(view -> actionSave());
	}
	
	@Override
	protected void bindViewModels() {
		super.bindViewModels();
		
		// The activity is the owner, so this fragment shares the view model instance with anything
		// else in the same activity, and it survives fragment recreation.
		salesReturnProductVM = new ViewModelProvider(getActivity()).get(SalesReturnProductViewModel.class);
		salesReturnProductVM.getDetail().observe(getViewLifecycleOwner(), detail -> {
			if(detail != null) {
				updateUI(detail);
			}
		});
		
		// No line id means a new line; otherwise the stored line with this UUID is loaded.
		if(uuid == null) {
			salesReturnProductVM.init();
		}
		else {
			salesReturnProductVM.load(uuid);
		}
	}
	
	private void updateUI(Map<String, String>detail) {
		showLoading(false);
		
		mBinding.scanBarcodeBtn.setVisibility(View.VISIBLE);
		setText(mBinding.productCode, detail.get("ProductCode"));
		setText(mBinding.prdDesc1, detail.get("ProductDesc"));
		setText(mBinding.prdDesc2, detail.get("ProductDesc2"));
		setText(mBinding.prdDimension, detail.get("ProductDimension"));
		setText(mBinding.totalAmt, detail.get("order_amt"));
		setText(mBinding.totalDiscAmt, detail.get("disc_amt"));
		setText(mBinding.taxAmt, detail.get("tax_amt"));
		setText(mBinding.nettAmt, detail.get("net_amt"));
		setText(mBinding.prdQty, detail.get("qty"));
		
		// Records whether the line already has an item, so that cancelling a picker later can tell
		// "keep editing" from "nothing chosen, leave".
		assignItem = detail.get("item_id") != null;
		
		// The first detail emission without item_id opens the picker once, also across
		// rotation. Once setItemId has run, item_id is set and the picker no longer opens.
		if(! assignItem && ! pickerOpened) {
			pickerOpened = true;
			actionSetProduct(barcode);
		}
	}
	
	protected void actionSetProduct(boolean scanBarcode){
		if(! scanBarcode) {
			Intent intent = new Intent(getContext(), ProductListViewA19.class);
			
			//List all stock
			intent.putExtra(LIST_ALL_ITEM, "true");
			
			// Only one of the two keys is sent, chosen by isServiceItem, and its value is the
			// string "true" rather than a boolean.
			intent.putExtra((isServiceItem ?  IS_LIST_SERVICE_ITEM :  EXCLUDE_SERVICE_ITEM), String.valueOf(true));
			intent.putExtra("BlacklistItems", blacklistItems);
			
			startActivityForResult(intent, SET_PRODUCT);
		}
		else {
			Intent intent = new Intent(getContext(), ProductUomsActivity.class);
			intent.putExtra("BlacklistItems", blacklistItems);
			startActivityForResult(intent, SCAN_BARCODE);
		}
	}
	
	protected void actionSave() {
		salesReturnProductVM.save();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent mIntent){
		// The product list returns the item inside a bundle stored under the item model URI key,
		// with the id under "id".
		if(requestCode == SET_PRODUCT){
			if(resultCode == Activity.RESULT_OK){
				Bundle bundle = mIntent.getBundleExtra(ItemModel.CONTENT_URI.toString());
				String itemId = bundle.getString("id");
				salesReturnProductVM.setItemId(itemId);
			}
			else if(! assignItem) {
				finish();
			}
		}
		else if(requestCode == SCAN_BARCODE){
			// A scanned product comes back with its id under "ItemId".
			if(resultCode == Activity.RESULT_OK){
				salesReturnProductVM.setItemId(mIntent.getStringExtra("ItemId"));
			}
			else if(! assignItem) {
				finish();
			}
		}
		else{
			super.onActivityResult(requestCode, resultCode, mIntent);
		}
	}
}
