/*
 * Shows a customer's delivery address and contact fields and lets the user edit them, using the
 * shared MyApplication.DELIVERY_DETAILS map as both source and destination. onCreate reads the
 * launch extras, sets which fields can be edited, then starts LoadDeliveryDetailTask with the
 * loading indicator on. The task copies values from the shared map in the background and fills the
 * fields in onPostExecute. Saving writes every field's text back into the same shared map under
 * the same keys and finishes with RESULT_OK, so the caller reads the edits from that map rather
 * than from the result intent.
 */
package com.ixronex.ssp.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.ixronex.ssp.activities.databinding.DeliveryDetailsViewBinding;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.ViewUtil;

import java.util.HashMap;

public class DeliveryDetailView extends BaseAppCompatActivity {
    private DeliveryDetailsViewBinding mBinding;

	private String custId;
	private boolean viewOnly;	
	private boolean addrLock;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.delivery_details_view);
		// The flags must be read before initUI, because initUI uses viewOnly and addrLock to
		// decide which fields are disabled.
		initProperties();
		initUI();
		
		// The loading indicator stays on until LoadDeliveryDetailTask.onPostExecute turns it off.
		showLoading(true);
		new LoadDeliveryDetailTask().execute();
	}

	private void initProperties(){
        Bundle extras = getIntent().getExtras();
        // Without extras all three fields keep their defaults (null and false), so every field
        // stays editable and the save button stays visible.
        if (extras != null) {
            custId 		= extras.getString("CustID");
            viewOnly 	= extras.getBoolean("ViewOnly", false);
            addrLock 	= extras.getBoolean("AddrLock", false);
        }
    }

    private void initUI() {
        setTitle(R.string.Delivery_Details);

        mBinding.btnSave.setOnClickListener(view -> actionSaveDeliveryDetails());

        // viewOnly wins over addrLock: when both are true, all ten fields are disabled and the
        // save button is hidden, not just the four address lines.
        if (viewOnly) {
            mBinding.btnSave.setVisibility(View.GONE);
            ViewUtil.disable(mBinding.delAddr1, mBinding.delAddr2, mBinding.delAddr3, mBinding.delAddr4, mBinding.delPostcode, mBinding.delAttention, mBinding.delPhone1, mBinding.delPhone2, mBinding.delFax1, mBinding.delFax2);
        } else {
            if (addrLock) {
                ViewUtil.disable(mBinding.delAddr1, mBinding.delAddr2, mBinding.delAddr3, mBinding.delAddr4);
            }
        }
    }

    /**
     * Saving overwrites the shared map's values even for fields the user did not change, and
     * stores an empty string for any field left blank.
     */
    private void actionSaveDeliveryDetails() {
        MyApplication.DELIVERY_DETAILS.put("del_address_01", mBinding.delAddr1.getText().toString());
        MyApplication.DELIVERY_DETAILS.put("del_address_02", mBinding.delAddr2.getText().toString());
        MyApplication.DELIVERY_DETAILS.put("del_address_03", mBinding.delAddr3.getText().toString());
        MyApplication.DELIVERY_DETAILS.put("del_address_04", mBinding.delAddr4.getText().toString());
        MyApplication.DELIVERY_DETAILS.put("del_postcode", mBinding.delPostcode.getText().toString());
        MyApplication.DELIVERY_DETAILS.put("del_attention", mBinding.delAttention.getText().toString());
        MyApplication.DELIVERY_DETAILS.put("del_phone_01", mBinding.delPhone1.getText().toString());
        MyApplication.DELIVERY_DETAILS.put("del_phone_02", mBinding.delPhone2.getText().toString());
        MyApplication.DELIVERY_DETAILS.put("del_fax_01", mBinding.delFax1.getText().toString());
        MyApplication.DELIVERY_DETAILS.put("del_fax_02", mBinding.delFax2.getText().toString());

        // The result intent carries no extras; the saved values are only in
        // MyApplication.DELIVERY_DETAILS.
        setResult(RESULT_OK, new Intent());
        finish();
    }

	/**
	 * Holds its own copy of the shared values so that onPostExecute, which runs on the UI thread,
	 * fills the views from a map this task built.
	 */
	private class LoadDeliveryDetailTask extends AsyncTask<Void, Void, Void>{
	    private HashMap<String, String> deliveryDetails;

        @Override
        protected Void doInBackground(Void... params) {
            deliveryDetails = new HashMap<String, String>();

            // BranchID and BranchCode are copied into the local map, but onPostExecute reads only
            // the address and contact keys.
            deliveryDetails.put("BranchID", MyApplication.DELIVERY_DETAILS.get("BranchID"));
            deliveryDetails.put("branch_code",   MyApplication.DELIVERY_DETAILS.get("BranchCode"));
            deliveryDetails.put("del_address_01",  MyApplication.DELIVERY_DETAILS.get("del_address_01"));
            deliveryDetails.put("del_address_02",  MyApplication.DELIVERY_DETAILS.get("del_address_02"));
            deliveryDetails.put("del_address_03",  MyApplication.DELIVERY_DETAILS.get("del_address_03"));
            deliveryDetails.put("del_address_04",  MyApplication.DELIVERY_DETAILS.get("del_address_04"));
            deliveryDetails.put("del_postcode",    MyApplication.DELIVERY_DETAILS.get("del_postcode"));
            deliveryDetails.put("del_attention",   MyApplication.DELIVERY_DETAILS.get("del_attention"));
            deliveryDetails.put("del_phone_01",    MyApplication.DELIVERY_DETAILS.get("del_phone_01"));
            deliveryDetails.put("del_phone_02",    MyApplication.DELIVERY_DETAILS.get("del_phone_02"));
            deliveryDetails.put("del_fax_01",      MyApplication.DELIVERY_DETAILS.get("del_fax_01"));
            deliveryDetails.put("del_fax_02",      MyApplication.DELIVERY_DETAILS.get("del_fax_02"));

        	return null;
        }
        
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // A key missing from the shared map gives null here.
            mBinding.delAddr1.setText(deliveryDetails.get("del_address_01"));
            mBinding.delAddr2.setText(deliveryDetails.get("del_address_02"));
            mBinding.delAddr3.setText(deliveryDetails.get("del_address_03"));
            mBinding.delAddr4.setText(deliveryDetails.get("del_address_04"));
            mBinding.delPostcode.setText(deliveryDetails.get("del_postcode"));
            mBinding.delAttention.setText(deliveryDetails.get("del_attention"));
            mBinding.delPhone1.setText(deliveryDetails.get("del_phone_01"));
            mBinding.delPhone2.setText(deliveryDetails.get("del_phone_02"));
            mBinding.delFax1.setText(deliveryDetails.get("del_fax_01"));
            mBinding.delFax2.setText(deliveryDetails.get("del_fax_02"));

            showLoading(false);
        }
	}
}
