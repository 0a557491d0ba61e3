/*
 * Shows one customer's billing and delivery contact details, read from the local SspDb. onCreate
 * takes the customer id from the intent extras and, when one is present, runs LoadContactTask.
 * That task fills custData on a background thread and then calls updateForm on the main thread.
 * custData is the state these steps share: a map from column names such as "address_01" to text,
 * kept across recreation through the instance state bundle. updateForm writes each field to a view
 * of the layout binding, using formatString to put the parts of one field on separate lines.
 */
package com.ixronex.ssp.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.ixronex.ssp.activities.databinding.CustContactDetailsViewBinding;
import com.ixronex.ssp.db.SspDb;

import java.util.HashMap;

public class CustomerContactDetailsView extends BaseAppCompatActivity {
    /**
     * Separator placed between the non-empty parts of one field.
     */
    private static final String NEWLINE = "\n";
    /**
     * Text shown when every part of a field is null or empty.
     */
    private static final String DEFAULT_EMPTY_STRING = "-";
    /**
     * Extra name under which callers must pass the customer id as a string; with no such extra
     * nothing is loaded and the form keeps its layout text.
     */
    public final static String CUST_ID_KEY = "CustID";
    /**
     * Bundle key for custData; the stored value is null when the activity is saved before the load
     * has finished.
     */
    private static final String CUST_STATE_KEY = "CustState";

    private CustContactDetailsViewBinding mBinding;
    
    private String customerId;
    /**
     * Null until LoadContactTask returns; it is assigned on the background thread and read on the
     * main thread by updateForm and onSaveInstanceState.
     */
    private HashMap< String, String> custData;
    private SspDb db;
    
    /**
     * Kept so that onDestroy can cancel a load that is still running.
     */
    private LoadContactTask loadContactTask;

    // Bound by CustomerContactDetailsView_ViewBinding
    Button btnCancel;
    TextView txtAddress, txtPostcode, txtPhone, txtFax, txtAttention, txtDelAddress, txtDelPostcode, txtDelPhone, txtDelFax, txtDelAttention;
    String billingTitle, deliveryTitle;

    void onCancel() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Must run before updateForm, which writes every field through mBinding.
        mBinding = DataBindingUtil.setContentView(this, R.layout.cust_contact_details_view);
        // Created before any LoadContactTask starts, because the task's background step queries
        // it.
        db = new SspDb(this);
        
        initUI();

        // Only a fresh start starts a load here. On recreation, onRestoreInstanceState refills
        // custData and the form, and queries again only if no data was saved.
        Bundle extras = getIntent().getExtras();
        if(extras != null){
            customerId = extras.getString(CUST_ID_KEY);
        }
        if(savedInstanceState == null) {
            if(customerId != null){
                showLoading(true);
                loadContactTask = new LoadContactTask();
                loadContactTask.execute();
            }
        }
    }
    
    private void initUI(){
    	/* 
         * Set Titlebar
         */
        setTitle(getString(R.string.contact_details));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // HashMap is Serializable, so the whole map goes into the bundle.
        outState.putSerializable(CUST_STATE_KEY, custData);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs after onCreate, so customerId has already been read from the intent; the cast is
        // unchecked and relies on onSaveInstanceState having stored this map type.
        custData = (HashMap<String, String>)savedInstanceState.getSerializable(CUST_STATE_KEY);
        updateForm();
        // A null saved map means the earlier load had not finished, so the load starts again.
        if(custData == null && customerId != null){
            showLoading(true);
            loadContactTask = new LoadContactTask();
            loadContactTask.execute();
        }
    }
    
    private void updateForm(){
        // Until the load ends custData is null and the views keep their layout text.
        if(custData != null){
            // A key missing from the map yields null, which formatString skips just like an empty
            // string.
            String[] addrLines = new String[]{custData.get("address_01"), custData.get("address_02"), custData.get("address_03"), custData.get("address_04")};
            mBinding.txtAddress.setText(formatString(addrLines));
            
            String[] postcodeLines = new String[]{custData.get("postcode")};
            mBinding.txtPostcode.setText(formatString(postcodeLines));
            
            String[] phoneLines = new String[]{custData.get("phone_01"), custData.get("phone_02")};
            mBinding.txtPhone.setText(formatString(phoneLines));
            
            String[] faxLines = new String[]{custData.get("fax_01"), custData.get("fax_02")};
            mBinding.txtFax.setText(formatString(faxLines));
            
            String[] attnLines = new String[]{custData.get("attention")};
            mBinding.txtAttention.setText(formatString(attnLines));
            
            String[] delAddrLines = new String[]{custData.get("del_address_01"), custData.get("del_address_02"), custData.get("del_address_03"), custData.get("del_address_04")};
            mBinding.txtDelAddress.setText(formatString(delAddrLines));
            
            String[] delPostcodeLines = new String[]{custData.get("del_postcode")};
            mBinding.txtDelPostcode.setText(formatString(delPostcodeLines));
            
            String[] delPhoneLines = new String[]{custData.get("del_phone_01"), custData.get("del_phone_02")};
            mBinding.txtDelPhone.setText(formatString(delPhoneLines));
            
            String[] delFaxLines = new String[]{custData.get("del_fax_01"), custData.get("del_fax_02")};
            mBinding.txtDelFax.setText(formatString(delFaxLines));
            
            String[] delAttnLines = new String[]{custData.get("del_attention")};
            mBinding.txtDelAttention.setText(formatString(delAttnLines));
        }
    }
    
    /**
     * Example: {"1 High St", null, "", "Town"} gives "1 High St\nTown", while {null, ""} gives
     * "-".
     */
    private String formatString(String... lines){
        StringBuilder builder = new StringBuilder();
        for(String line : lines){
            if(line != null && !line.isEmpty()){
                // The newline is added only before a later kept part, so the result never starts
                // or ends with one.
                if(builder.length() > 0){
                    builder.append(NEWLINE);
                }
                builder.append(line);
            }
        }
        
        if(builder.length() == 0){
            builder.append(DEFAULT_EMPTY_STRING);
        }
        
        return builder.toString();
    }
    
    private class LoadContactTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // Runs off the main thread, so it touches no views and only stores the result in the
            // shared field.
            custData = db.loadCustById(CustomerContactDetailsView.this, customerId);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread after the background step returns; AsyncTask skips it if the
            // task was cancelled.
            updateForm();
            showLoading(false);
        }

    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(loadContactTask != null){
            // After cancelling, onPostExecute does not run, so a query that finishes late does not
            // write to the views of a destroyed activity.
            loadContactTask.cancel(true);
        }
    }
}
