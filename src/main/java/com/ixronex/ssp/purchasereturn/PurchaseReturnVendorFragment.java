/*
 * Edits the vendor, currency, term and delivery-contact part of a purchase return, whose state
 * lives in a PurchaseReturnViewModel scoped to the host activity. Once the activity exists it
 * reads a record id and order type from the activity extras, subscribes to the view model's
 * header, vendor, currency and term values, then either loads the existing record or starts a new
 * one. Typing in the nine delivery fields writes each change straight back to the view model.
 * Vendor, currency and term are picked in separate list screens, and the chosen ids come back
 * through onActivityResult to the view model, which then republishes display text to the
 * observers.
 */
package com.ixronex.ssp.purchasereturn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;

import com.rallevia.frameworkui.base.BaseFragment;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.rallevia.frameworkui.util.TextWatcherUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.TermListView;
import com.ixronex.ssp.activities.databinding.GrNoteVendorViewBinding;
import com.ixronex.ssp.currency.CurrenciesActivity;
import com.ixronex.ssp.model.CurrencyModel;
import com.ixronex.ssp.model.PurchaseRetHdrModel;
import com.ixronex.ssp.model.TermsModel;
import com.ixronex.ssp.vendor.VendorsActivity;

import java.util.Map;

public class PurchaseReturnVendorFragment extends BaseFragment {
	private static final String TAG = "GRNoteVendorFragment";
	/**
	 * Request codes that tell onActivityResult which picker returned, so the three values must
	 * stay distinct.
	 */
	private static final int SET_VENDOR = 1;
	private static final int SET_CURRENCY = 2;
	private static final int SET_TERM = 3;
	
	/**
	 * Fetched with the activity as owner, so it outlives this fragment's view and is shared with
	 * anything else in the same activity that asks for this class.
	 */
	protected PurchaseReturnViewModel purchaseReturnVM;
	private GrNoteVendorViewBinding mBinding;
	
	/**
	 * Stays null when the activity was started without a record id, which makes bindViewModels
	 * start a new return instead of loading one.
	 */
	private String id;
	/**
	 * "m" is used both when there are no extras and when the extras lack the order type key.
	 */
	private String orderType = "m";

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		mBinding = DataBindingUtil.inflate(inflater, R.layout.gr_note_vendor_view, container, false);
		
		return mBinding.getRoot();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		Bundle bundle = getActivityExtras();
		if(bundle != null) {
			// The key is the purchase return content URI string, the same key the list screen uses
			// when it opens a record.
			id = bundle.getString(PurchaseRetHdrModel.CONTENT_URI.toString());
			orderType = bundle.getString(PurchaseRetHdrModel.CONTENT_URI + "/order_type", "m");
		}
		
		// Must run after the extras are read, since it chooses between load and init by whether id
		// is set.
		bindViewModels();
	}
	
	/**
	 * A key missing from the map yields null, which shows the field empty. Setting the text also
	 * fires the watchers added in initUI, so each loaded value is immediately written back to the
	 * view model.
	 */
	protected void updateHeaderUI(Map<String, String> header) {
		mBinding.address1Txt.setText(header.get("del_address_01"));
		mBinding.address2Txt.setText(header.get("del_address_02"));
		mBinding.address3Txt.setText(header.get("del_address_03"));
		mBinding.address4Txt.setText(header.get("del_address_04"));
		mBinding.attentionTxt.setText(header.get("del_attention"));
		mBinding.phone1Txt.setText(header.get("del_phone_01"));
		mBinding.phone2Txt.setText(header.get("del_phone_02"));
		mBinding.fax1Txt.setText(header.get("del_fax_01"));
		mBinding.fax2Txt.setText(header.get("del_fax_02"));
	}
	
	protected void updateVendorUI(String text) {
		mBinding.vendorTxt.setText(text);
		// Clears any error marker left on the field now that it holds a value.
		mBinding.vendorTxt.setError(null);
	}
	
	protected void updateCurrencyUI(String text) {
		mBinding.currencyTxt.setText(text);
		mBinding.currencyTxt.setError(null);
	}
	
	protected void updateTermUI(String text) {
		mBinding.termTxt.setText(text);
		mBinding.termTxt.setError(null);
	}
	
	protected void bindViewModels() {
		purchaseReturnVM = ViewModelProviders.of(getActivity()).get(PurchaseReturnViewModel.class);
		
		purchaseReturnVM.getHeader().observe(getViewLifecycleOwner(), header -> {
			// Null headers are skipped, so the loading indicator stays up until a real header
			// arrives.
			if(header != null) {
				updateHeaderUI(header);
				showLoading(false);
			}
		});
		
		purchaseReturnVM.getVendor().observe(getViewLifecycleOwner(), text -> {
			if(text != null) {
				updateVendorUI(text);
			}
		});
		
		purchaseReturnVM.getCurrency().observe(getViewLifecycleOwner(), text -> {
			if(text != null) {
				updateCurrencyUI(text);
			}
		});
		
		purchaseReturnVM.getTerm().observe(getViewLifecycleOwner(), text -> {
			if(text != null) {
				updateTermUI(text);
			}
		});
		
		// An existing record is loaded by id; otherwise a fresh header is initialised with the
		// order type.
		if(id != null) {
			purchaseReturnVM.load(id);
		} else {
			purchaseReturnVM.init(orderType);
		}
	}
	
	@Override
	protected void initUI() {
		// Hidden again by the header observer once a non-null header is published.
		showLoading(true);
		// Each watcher forwards the full field text after every edit, including edits made by
		// updateHeaderUI.
		mBinding.address1Txt.addTextChangedListener(TextWatcherUtil.afterTextChanged((s) -> {
			purchaseReturnVM.setAddress1(s);
		}));
		
		mBinding.address2Txt.addTextChangedListener(TextWatcherUtil.afterTextChanged((s) -> {
			purchaseReturnVM.setAddress2(s);
		}));
		
		mBinding.address3Txt.addTextChangedListener(TextWatcherUtil.afterTextChanged((s) -> {
			purchaseReturnVM.setAddress3(s);
		}));
		
		mBinding.address4Txt.addTextChangedListener(TextWatcherUtil.afterTextChanged((s) -> {
			purchaseReturnVM.setAddress4(s);
		}));
		
		mBinding.attentionTxt.addTextChangedListener(TextWatcherUtil.afterTextChanged((s) -> {
			purchaseReturnVM.setAttention(s);
		}));
		
		mBinding.phone1Txt.addTextChangedListener(TextWatcherUtil.afterTextChanged((s) -> {
			purchaseReturnVM.setPhone1(s);
		}));
		
		mBinding.phone2Txt.addTextChangedListener(TextWatcherUtil.afterTextChanged((s) -> {
			purchaseReturnVM.setPhone2(s);
		}));
		
		mBinding.fax1Txt.addTextChangedListener(TextWatcherUtil.afterTextChanged((s) -> {
			purchaseReturnVM.setFax1(s);
		}));
		
		mBinding.fax2Txt.addTextChangedListener(TextWatcherUtil.afterTextChanged((s) -> {
			purchaseReturnVM.setFax2(s);
		}));

		// Both the text field and its button open the same picker.
		mBinding.vendorTxt.setOnClickListener((v) -> { actionSetVendor(); });
		mBinding.vendorBtn.setOnClickListener((v) -> { actionSetVendor(); });
		mBinding.currencyTxt.setOnClickListener((v) -> { actionSetCurrency(); });
		mBinding.currencyBtn.setOnClickListener((v) -> { actionSetCurrency(); });
		mBinding.termTxt.setOnClickListener((v) -> { actionSetTerm(); });
		mBinding.termBtn.setOnClickListener((v) -> { actionSetTerm(); });
	}
	
	private void actionSetVendor() {
		Intent intent = new Intent(getContext(), VendorsActivity.class);
		startActivityForResult(intent, SET_VENDOR);
	}
	
	private void actionSetCurrency() {
		Intent intent = new Intent(getContext(), CurrenciesActivity.class);
		startActivityForResult(intent, SET_CURRENCY);
	}
	
	private void actionSetTerm() {
		Intent intent = new Intent(getContext(), TermListView.class);
		startActivityForResult(intent, SET_TERM);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The vendor picker returns its id as a plain "id" extra, while the currency and term
		// pickers wrap "id" in a Bundle keyed by their model's content URI. Cancelled results and
		// other request codes change nothing.
		switch(requestCode) {
			case SET_VENDOR:
				if(resultCode == Activity.RESULT_OK) {
					String id = data.getStringExtra("id");
					purchaseReturnVM.setVendorId(id);
				}
				break;
			case SET_CURRENCY:
				if(resultCode == Activity.RESULT_OK) {
					Bundle bundle = data.getBundleExtra(CurrencyModel.CONTENT_URI.toString());
					String id = bundle.getString("id");
					purchaseReturnVM.setCurrencyId(id);
				}
				break;
			case SET_TERM:
				if(resultCode == Activity.RESULT_OK) {
					Bundle bundle = data.getBundleExtra(TermsModel.CONTENT_URI.toString());
					String code = bundle.getString("id");
					purchaseReturnVM.setTermId(code);
				}
				break;
		}
	}
}
