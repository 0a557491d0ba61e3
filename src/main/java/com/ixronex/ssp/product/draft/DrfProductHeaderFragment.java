/*
 * Edits the header of a draft product: code, two descriptions, three item groups, currency and
 * unit of measure. Text edits go to the activity-scoped DrfProductViewModel as they happen, and
 * each lookup field opens a picker activity whose returned id is passed to the matching setter. An
 * optional draft id is read from the host intent in initProperties, then bindViewModels either
 * starts a new draft or loads that id, and every header update redraws all fields. Save disables
 * its button until the view model reports: success finishes the activity with RESULT_OK, failure
 * re-enables the button, and error codes mark the field at fault.
 */
package com.ixronex.ssp.product.draft;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.base.BaseFragment;
import com.rallevia.frameworkui.error.ErrorMessage;
import com.rallevia.frameworkui.listener.SimpleTextWatcher;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.DraftProductHeaderViewBinding;
import com.ixronex.ssp.barcode.SspScanBarcodeUtil;
import com.ixronex.ssp.currency.CurrenciesActivity;
import com.ixronex.ssp.itemgroup.ItemGroupsActivity;
import com.ixronex.ssp.itemgroup1.ItemGroup1sActivity;
import com.ixronex.ssp.itemgroup2.ItemGroup2sActivity;
import com.ixronex.ssp.model.CurrencyModel;
import com.ixronex.ssp.model.ItemGroup1Model;
import com.ixronex.ssp.model.ItemGroup2Model;
import com.ixronex.ssp.model.ItemGroupModel;
import com.ixronex.ssp.model.UomModel;
import com.ixronex.ssp.uom.UomsActivity;
import com.ixronex.ssp.util.MyApplication;

import java.util.Map;

public class DrfProductHeaderFragment extends BaseFragment {
	private DraftProductHeaderViewBinding mBinding;
	private DrfProductViewModel drfProductVM;
	
	/**
	 * Draft id from the launching intent; null means a new draft is created.
	 */
	private String id;
	
	/**
	 * Request codes tell onActivityResult which picker or scan a result belongs to.
	 */
	public final static int SELECT_ITEM_GRP = 1;
	public final static int SELECT_ITEM_GRP1 = 2;
	public final static int SELECT_ITEM_GRP2 = 3;
	public final static int SELECT_CURRENCY = 4;
	public final static int SELECT_UOM = 5;
	public final static int SCAN_CODE = 6;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated against the container but not attached, because the returned root is added by
		// the fragment machinery.
		mBinding = DataBindingUtil.inflate(inflater, R.layout.draft_product_header_view, container, false);
		
		return mBinding.getRoot();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		bindViewModels();
	}
	
	@Override
	protected void initProperties() {
		super.initProperties();
		
		// Reads the hosting activity's intent, so whoever starts the tab activity decides between
		// new and existing draft.
		Intent intent = getActivity().getIntent();
		if (intent != null) {
			id = intent.getStringExtra("id");
		}
	}
	
	@Override
	protected void initUI() {
		super.initUI();
		
		showLoading(true);
		// Group labels come from system settings and fall back to the string resource when the
		// setting is absent.
		mBinding.itemGrpLbl.setText(MyApplication.getSystemSettings("moLblItemGroup", getString(R.string.Group)));
		mBinding.itemGrp1Lbl.setText(MyApplication.getSystemSettings("moLblItemGroup1", getString(R.string.Category)));
		mBinding.itemGrp2Lbl.setText(MyApplication.getSystemSettings("moLblItemGroup2", getString(R.string.Brand)));
		
		mBinding.scanBarcodeBtn.setOnClickListener(v -> actionScanCode());
		
		// TextWatcher also fires on programmatic setText, so text set by updateUI or by a scan
		// result is pushed back through setCode too.
		mBinding.codeTxt.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void afterTextChanged(Editable editable) {
				drfProductVM.setCode(editable.toString());
			}
		});
		
		mBinding.descTxt.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void afterTextChanged(Editable editable) {
				drfProductVM.setDesc(editable.toString());
			}
		});
		
		mBinding.desc1Txt.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void afterTextChanged(Editable editable) {
				drfProductVM.setDesc1(editable.toString());
			}
		});
		
		// The text field and its button share one listener, so tapping either opens the same
		// picker.
		View.OnClickListener itemGrpClickListener = v -> actionSelectItemGroup();
		mBinding.itemGrpTxt.setOnClickListener(itemGrpClickListener);
		mBinding.itemGrpBtn.setOnClickListener(itemGrpClickListener);
		
		View.OnClickListener itemGrp1ClickListener = v -> actionSelectItemGroup1();
		mBinding.itemGrp1Txt.setOnClickListener(itemGrp1ClickListener);
		mBinding.itemGrp1Btn.setOnClickListener(itemGrp1ClickListener);
		
		View.OnClickListener itemGrp2ClickListener = v -> actionSelectItemGroup2();
		mBinding.itemGrp2Txt.setOnClickListener(itemGrp2ClickListener);
		mBinding.itemGrp2Btn.setOnClickListener(itemGrp2ClickListener);
		
		View.OnClickListener currencyClickListener = v -> actionSelectCurrency();
		mBinding.currencyTxt.setOnClickListener(currencyClickListener);
		mBinding.currencyBtn.setOnClickListener(currencyClickListener);
		
		View.OnClickListener uomClickListener = v -> actionSelectUom();
		mBinding.uomTxt.setOnClickListener(uomClickListener);
		mBinding.uomBtn.setOnClickListener(uomClickListener);
		
		mBinding.saveBtn.setOnClickListener(v -> actionSave());
	}
	
	protected void actionSelectItemGroup() {
		Intent i = new Intent(getContext(), ItemGroupsActivity.class);
		startActivityForResult(i, SELECT_ITEM_GRP);
	}
	
	protected void actionSelectItemGroup1() {
		Intent i = new Intent(getContext(), ItemGroup1sActivity.class);
		startActivityForResult(i, SELECT_ITEM_GRP1);
	}
	
	protected void actionSelectItemGroup2() {
		Intent i = new Intent(getContext(), ItemGroup2sActivity.class);
		startActivityForResult(i, SELECT_ITEM_GRP2);
	}
	
	protected void actionSelectCurrency() {
		Intent i = new Intent(getContext(), CurrenciesActivity.class);
		startActivityForResult(i, SELECT_CURRENCY);
	}
	
	protected void actionSelectUom() {
		Intent i = new Intent(getContext(), UomsActivity.class);
		startActivityForResult(i, SELECT_UOM);
	}
	
	protected void actionScanCode() {
		// This fragment and SCAN_CODE are handed over so the scanned value comes back through
		// onActivityResult under that code.
		SspScanBarcodeUtil.scanBarcodeActivity(this, SCAN_CODE);
	}
	
	protected void actionSave() {
		// Disabled so repeated taps do not start another save; the getSaved observer enables it
		// again on a false result.
		mBinding.saveBtn.setEnabled(false);
		drfProductVM.save();
	}
	
	protected void bindViewModels() {
		drfProductVM = new ViewModelProvider(getActivity()).get(DrfProductViewModel.class);
		
		drfProductVM.getHeader().observe(getViewLifecycleOwner(), header -> {
			if (header != null) {
				updateUI(header);
			}
		});
		
		drfProductVM.getSaved().observe(getViewLifecycleOwner(), isSaved -> {
			if (isSaved) {
				Activity activity = getActivity();
				// RESULT_OK is set before finish so the launching screen sees the draft was saved.
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			}
			else {
				mBinding.saveBtn.setEnabled(true);
			}
		});
		
		// Only codes that map to a header field act here; the tab activity observes the same
		// stream to switch tabs for the others.
		drfProductVM.getError().observe(getViewLifecycleOwner(), err -> handleError(err));
		
		// With no id a blank draft is started; otherwise the existing draft is loaded, and either
		// result reaches the observers registered above.
		if (id == null) {
			drfProductVM.initNew();
		}
		else {
			drfProductVM.load(id);
		}
	}
	
	protected void updateUI(Map<String, String> draftItem) {
		// These setText calls trigger the text watchers, sending the loaded values straight back
		// to the view model.
		mBinding.codeTxt.setText(draftItem.get("code"));
		mBinding.descTxt.setText(draftItem.get("description"));
		mBinding.desc1Txt.setText(draftItem.get("description1"));
		
		// Lookup codes sit under the related model's CONTENT_URI + "/code" key; a missing or blank
		// code shows the no_value text.
		setText(mBinding.itemGrpTxt, draftItem.get(ItemGroupModel.CONTENT_URI + "/code"), getString(R.string.no_value));
		setText(mBinding.itemGrp1Txt, draftItem.get(ItemGroup1Model.CONTENT_URI + "/code"), getString(R.string.no_value));
		setText(mBinding.itemGrp2Txt, draftItem.get(ItemGroup2Model.CONTENT_URI + "/code"), getString(R.string.no_value));
		setText(mBinding.currencyTxt, draftItem.get(CurrencyModel.CONTENT_URI + "/code"), getString(R.string.no_value));
		setText(mBinding.uomTxt, draftItem.get(UomModel.CONTENT_URI + "/code"), getString(R.string.no_value));
		
		// Ends the loading state started in initUI, so the spinner stays up until the first header
		// arrives.
		showLoading(false);
	}
	
	protected void setText(TextView txtView, String value, String def) {
		// Blank is judged after trimming, so a value of "   " has length 0 once trimmed and shows
		// the default.
		if (value == null || value.trim().length() <= 0) {
			txtView.setText(def);
		}
		else {
			txtView.setText(value);
		}
	}
	
	protected void handleError(ErrorMessage error) {
		// Mandatory codes flag and focus their field; DUPLICATE_CODE puts a different message on
		// the code field; other codes such as MANDATORY_LOCATION or MISSING_UOM are ignored here.
		switch(error.getCode()) {
			case DrfProductError.MANDATORY_CODE:
				showMandatory(mBinding.codeTxt);
				break;
			case DrfProductError.MANDATORY_DESC:
				showMandatory(mBinding.descTxt);
				break;
			case DrfProductError.MANDATORY_ITEM_GROUP:
				showMandatory(mBinding.itemGrpTxt);
				break;
			case DrfProductError.MANDATORY_ITEM_GROUP_1:
				showMandatory(mBinding.itemGrp1Txt);
				break;
			case DrfProductError.MANDATORY_ITEM_GROUP_2:
				showMandatory(mBinding.itemGrp2Txt);
				break;
			case DrfProductError.MANDATORY_CURRENCY:
				showMandatory(mBinding.currencyTxt);
				break;
			case DrfProductError.MANDATORY_UOM:
				showMandatory(mBinding.uomTxt);
				break;
			case DrfProductError.DUPLICATE_CODE:
				mBinding.codeTxt.setError(getString(R.string.item_code_exist));
				mBinding.codeTxt.requestFocus();
				break;
			default:
				break;
		}
	}
	
	protected void showMandatory(EditText editText) {
		// The error text shows on the field, and focus moves to it so the user lands on the value
		// to fix.
		editText.setError(getString(R.string.mandatory_field));
		editText.requestFocus();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode) {
			case SELECT_ITEM_GRP:
				if (resultCode == Activity.RESULT_OK) {
					// This local id shadows the draft id field and holds the id of the record
					// picked.
					String id = data.getStringExtra("id");
					drfProductVM.setItemGroup(id);
					// Picking a value clears any mandatory-field error shown on that field.
					mBinding.itemGrpTxt.setError(null);
				}
				break;
			case SELECT_ITEM_GRP1:
				if (resultCode == Activity.RESULT_OK) {
					String id = data.getStringExtra("id");
					drfProductVM.setItemGroup1(id);
					mBinding.itemGrp1Txt.setError(null);
				}
				break;
			case SELECT_ITEM_GRP2:
				if (resultCode == Activity.RESULT_OK) {
					String id = data.getStringExtra("id");
					drfProductVM.setItemGroup2(id);
					mBinding.itemGrp2Txt.setError(null);
				}
				break;
			case SELECT_CURRENCY:
				if (resultCode == Activity.RESULT_OK) {
					String id = data.getStringExtra("id");
					drfProductVM.setCurrency(id);
					mBinding.currencyTxt.setError(null);
				}
				break;
			case SELECT_UOM:
				if (resultCode == Activity.RESULT_OK) {
					String id = data.getStringExtra("id");
					drfProductVM.setUom(id);
					mBinding.uomTxt.setError(null);
				}
				break;
			case SCAN_CODE:
				if (resultCode == Activity.RESULT_OK) {
					// Setting the code text fires the code watcher, which passes the scanned value
					// to setCode.
					String code = data.getStringExtra("SCAN_RESULT");
					mBinding.codeTxt.setText(code);
				}
				break;
			default:
				super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
