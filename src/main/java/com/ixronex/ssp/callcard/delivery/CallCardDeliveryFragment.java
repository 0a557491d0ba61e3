/*
 * Lets the user view or edit ten delivery address and contact fields stored in the shared
 * MyApplication.CALLCARD_HEADER map. initProperties reads the ViewOnly and AddrLock flags from the
 * activity extras and builds two parallel arrays, map keys and their edit texts, which must keep
 * the same length and order. initUI copies each map value into its field and applies the locks.
 * actionSave writes every field back under the same key, sets RESULT_OK on the host activity and
 * finishes.
 */
package com.ixronex.ssp.callcard.delivery;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.DeliveryDetailsViewBinding;
import com.ixronex.ssp.base.SFAFragment;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.ViewUtil;

public class CallCardDeliveryFragment extends SFAFragment {
	/**
	 * Indexed together with keys: editTexts[i] shows and saves the value stored under keys[i].
	 */
	protected EditText[] editTexts;
	protected String[] keys;
	protected boolean viewOnly;
	/**
	 * Only has an effect when viewOnly is false; it then disables just the four address lines,
	 * leaving postcode, phones, fax and attention editable.
	 */
	protected boolean addrLock;

	private DeliveryDetailsViewBinding mBinding;

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		mBinding = DataBindingUtil.inflate(inflater, R.layout.delivery_details_view, container, false);
		return mBinding.getRoot();
	}
	
	@Override
	protected void initProperties(Bundle savedInstanceState) {
		super.initProperties(savedInstanceState);
		
		Bundle bundle = getActivityExtras();
		// Without extras both flags stay false, so every field is editable.
		if (bundle != null) {
			viewOnly = bundle.getBoolean("ViewOnly", false);
			addrLock = bundle.getBoolean("AddrLock", false);
		}
		this.keys = new String[] {
			CustomerModel.CONTENT_URI + "/del_address_01",
			CustomerModel.CONTENT_URI + "/del_address_02",
			CustomerModel.CONTENT_URI + "/del_address_03",
			CustomerModel.CONTENT_URI + "/del_address_04",
			CustomerModel.CONTENT_URI + "/del_postcode",
			CustomerModel.CONTENT_URI + "/del_phone_01",
			CustomerModel.CONTENT_URI + "/del_phone_02",
			CustomerModel.CONTENT_URI + "/del_fax_01",
			CustomerModel.CONTENT_URI + "/del_fax_02",
			CustomerModel.CONTENT_URI + "/del_attention"
		};
		
		// Reads mBinding, so the layout must already be inflated by onCreateView when this runs.
		this.editTexts = new EditText[] {
			mBinding.delAddr1,
			mBinding.delAddr2,
			mBinding.delAddr3,
			mBinding.delAddr4,
			mBinding.delPostcode,
			mBinding.delPhone1,
			mBinding.delPhone2,
			mBinding.delFax1,
			mBinding.delFax2,
			mBinding.delAttention
		};
	}
	
	@Override
	protected void initUI() {
		super.initUI();
		
		for (int i = 0; i < editTexts.length; i++) {
			String key = keys[i];
			EditText editText = editTexts[i];
			
			editText.setText(MyApplication.CALLCARD_HEADER.get(key));
			
			if (viewOnly) {
				// TYPE_NULL stops the soft keyboard from opening; the fields are also disabled
				// further down.
				editText.setInputType(InputType.TYPE_NULL);
			}
		}
		
		mBinding.btnSave.setOnClickListener(view -> actionSave());
		mBinding.btnSave.setVisibility( viewOnly ? View.GONE : View.VISIBLE );
		
		if (viewOnly) {
			ViewUtil.disable(mBinding.delAddr1,
				mBinding.delAddr2,
				mBinding.delAddr3,
				mBinding.delAddr4,
				mBinding.delPostcode,
				mBinding.delPhone1,
				mBinding.delPhone2,
				mBinding.delFax1,
				mBinding.delFax2,
				mBinding.delAttention);
		} else if(addrLock) {
			ViewUtil.disable(mBinding.delAddr1,
				mBinding.delAddr2,
				mBinding.delAddr3,
				mBinding.delAddr4);
		}
	}
	
	protected void actionSave() {
		for (int i = 0; i < editTexts.length; i++) {
			String key = keys[i];
			EditText editText = editTexts[i];
			
			// Every key is overwritten, including unchanged fields and empty ones, which are
			// stored as empty strings.
			MyApplication.CALLCARD_HEADER.put(key, editText.getText().toString());
		}
		getActivity().setResult(Activity.RESULT_OK);
		finish();
	}
}
