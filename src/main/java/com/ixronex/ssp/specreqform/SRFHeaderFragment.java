/*
 * Edits the header of a special request form: it shows the header from the activity-scoped
 * SRFViewModel and lets the user set validity dates, currency, branch and delivery details, then
 * save. bindViewModels registers observers for header, saved state and errors before asking the
 * model to load an existing form by "id" or to init a new one for the customer. Pickers run as
 * separate activities, and onActivityResult passes their results to setters on the model. Save
 * disables its button until a successful save finishes the activity or an error re-enables it.
 */
package com.ixronex.ssp.specreqform;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.datepicker.DatePickerFragment;
import com.rallevia.frameworkui.error.ErrorMessage;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.DeliveryAddrListView;
import com.ixronex.ssp.activities.DeliveryDetailView;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.SrfHdrFragmentBinding;
import com.ixronex.ssp.base.SFAFragment;
import com.ixronex.ssp.currency.CurrenciesActivity;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.model.CurrencyModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.save.SaveInfo;
import com.ixronex.ssp.util.MyApplication;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;

public class SRFHeaderFragment extends SFAFragment {
    /**
     * Request codes for the picker activities, matched in onActivityResult; unknown codes go to
     * super.
     */
    private static final int SET_CURRENCY = 1;
    private static final int SET_AREA = 2;
    private static final int SET_BRANCH = 3;
    private static final int SET_DELIVERY_DTL = 4;
    
    /**
     * Created on first use and reused afterwards, so each date listener is registered only once.
     */
    private DatePickerFragment fromDatePicker;
    private DatePickerFragment toDatePicker;
    
    private SrfHdrFragmentBinding mBinding;
    
    /**
     * Id of an existing form to load; when null, a new form is initialised for customerId.
     */
    private String id;
    private String customerId;
    private boolean viewOnly;
    
    private SRFViewModel specReqFormVM;
    
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding    = DataBindingUtil.inflate(inflater, R.layout.srf_hdr_fragment, container, false);
        
        return mBinding.getRoot();
    }
    
    @Override
    protected void initProperties(@Nullable Bundle savedInstanceState) {
        super.initProperties(savedInstanceState);
        
        Bundle extras = getActivityExtras();
        
        if (extras != null) {
            // Unlike SRFDetailsFragment, the customer id here has no default and stays null when
            // absent.
            id              = extras.getString("id");
            customerId      = extras.getString(CustomerModel.CONTENT_URI.toString());
            viewOnly        = extras.getBoolean("ViewOnly", false);
        }
    }
    
    @Override
    protected void initUI() {
        super.initUI();
        mBinding.validFrom.setOnClickListener(l -> {actionFromDate();});
        mBinding.validTo.setOnClickListener(l -> {actionToDate();});
        mBinding.currencyCode.setOnClickListener(l -> {actionSetCurrency();});
        mBinding.currencyRate.setOnClickListener(l -> {actionSetCurrency();});
        mBinding.currencyBtn.setOnClickListener(l -> {actionSetCurrency();});
        mBinding.branch.setOnClickListener(l -> {actionSetBranch();});
        mBinding.branchBtn.setOnClickListener(l -> {actionSetBranch();});
        mBinding.delvDtlBtn.setOnClickListener(l -> {actionSetDelvDtl();});
        mBinding.btnSave.setOnClickListener((v)->{actionSave();});
    }
    
    @Override
    protected void bindViewModels() {
        super.bindViewModels();
        // Scoped to the activity, so this fragment and the details and header views observe the
        // same model.
        specReqFormVM = new ViewModelProvider(getActivity()).get(SRFViewModel.class);
        specReqFormVM.getHeader().observe(getViewLifecycleOwner(), data -> {
            if (data != null) {
                updateUI(data);
            }
        });
        specReqFormVM.getSaved().observe(getViewLifecycleOwner(), data -> {
            if (data != null) {
                // Saved info that is not marked saved is ignored; only a real save finishes the
                // screen.
                if (data.isSaved()) {
                    postSave(data);
                } 
            }
        });
        specReqFormVM.getError().observe(getViewLifecycleOwner(), data -> {
            if (data != null) {
                handleError(data);
            }
        });
        
        // Called after the observers are attached, so the loaded or initial header and any error
        // reach this fragment.
        if (id != null) {
            specReqFormVM.load(id);
        } else {
            specReqFormVM.init(customerId);
        }
    }
    
    /**
     * DOC_NO shows a dialog that cannot be cancelled and finishes the screen on OK. Other codes
     * show a message, and codes other than NO_DETAILS and NO_CURRENCY leave that message null.
     */
    protected void handleError(ErrorMessage error) {
        int code = error.getCode();
        
        if (code == SRFError.DOC_NO) {
            SimpleDialog.error(getContext())
                    .setMessage(R.string.Please_Sync)
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok, (d,w) -> finish())
                    .show();
            return;
        }
                
        String message = null;
        if (code == SRFError.NO_DETAILS) {
            message = getString(R.string.no_item_selected);
        } else if (code == SRFError.NO_CURRENCY) {
            message = getString(R.string.no_currency);
        }
        
        SimpleDialog.error(getContext())
                .setMessage(message)
                .show();
        
        // Re-enabled so the user can correct the form and save again after the error.
        mBinding.btnSave.setEnabled(true);
    }
    
    /**
     * Reads the header map; doc_date goes through getDisplayDate with false, while the validity
     * dates use formatDisplayDate.
     */
    private void updateUI(Map<String, String> data) {
        setText(mBinding.docCode, data.get("doc_code"));
        setText(mBinding.custCode, data.get(CustomerModel.CONTENT_URI + "/code"));
        setText(mBinding.custName, data.get(CustomerModel.CONTENT_URI + "/company_name"));
        setText(mBinding.docDate, MyApplication.getDisplayDate(data.get("doc_date"), false));
        setText(mBinding.validFrom, MyApplication.formatDisplayDate(data.get("valid_from")));
        setText(mBinding.validTo, MyApplication.formatDisplayDate(data.get("valid_to")));
        setText(mBinding.branch, data.get("branch_code"));
        
        mBinding.currencyCode.setText(data.get(CurrencyModel.CONTENT_URI + "/code"));
        mBinding.currencyRate.setText(data.get("currency_rate"));
    }
    
    /**
     * Each opening presets today's date rather than the stored valid_from. The Calendar keeps the
     * current time of day, and only year, month and day are replaced.
     */
    protected void actionFromDate() {
        if (fromDatePicker == null) {
            fromDatePicker = new DatePickerFragment();
            fromDatePicker.setOnDateSetListener((d, y, m, day) -> {
                Calendar c = Calendar.getInstance();
                c.set(Calendar.YEAR, y);
                c.set(Calendar.MONTH, m);
                c.set(Calendar.DAY_OF_MONTH, day);
                
                specReqFormVM.setValidFrom(c.getTime());
            });
        }
        
        fromDatePicker.setDate(new Date());
        // Shown with the activity's platform fragment manager under a fixed tag.
        fromDatePicker.show(getActivity().getFragmentManager(),"fromDatePicker");
        
    }
    
    /**
     * Same pattern as actionFromDate, writing to valid_to instead.
     */
    protected void actionToDate() {
        if (toDatePicker == null) {
            toDatePicker = new DatePickerFragment();
            toDatePicker.setOnDateSetListener((d, y, m, day) -> {
                Calendar c = Calendar.getInstance();
                c.set(Calendar.YEAR, y);
                c.set(Calendar.MONTH, m);
                c.set(Calendar.DAY_OF_MONTH, day);
                
                specReqFormVM.setValidTo(c.getTime());
            });
        }
        
        toDatePicker.setDate(new Date());
        toDatePicker.show(getActivity().getFragmentManager(),"toDatePicker");
    }
    
    protected void actionSetCurrency() {
        Intent intent = new Intent(getContext(), CurrenciesActivity.class);
        // HasRate is passed so the currency picker is opened in its rate-carrying mode, judged by
        // the flag's name.
        intent.putExtra("HasRate", true);
        this.startActivityForResult(intent, SET_CURRENCY);
    }
    protected void actionSetBranch() {
        Intent intent = new Intent(getContext(), DeliveryAddrListView.class);
        // The branch list is requested for this form's customer; the result comes back under the
        // CustomerModel URI key.
        intent.putExtra(CustomerModel.CONTENT_URI.toString(), customerId);
        this.startActivityForResult(intent, SET_BRANCH);
    }
    private void actionSetDelvDtl() {
        // Delivery details are exported before the view opens; importDeliveryDetails reads them
        // back on RESULT_OK.
        specReqFormVM.exportDeliveryDetails();
        
        Intent intent = new Intent(getContext(), DeliveryDetailView.class);
        intent.putExtra("CustID", customerId);
        intent.putExtra("ViewOnly", viewOnly);
        this.startActivityForResult(intent, SET_DELIVERY_DTL);
    }
    
    protected void actionSave() {
        // Disabled to block a second save until postSave or handleError runs.
        mBinding.btnSave.setEnabled(false);
        specReqFormVM.save();
    }
    
    protected void postSave(SaveInfo info) {
        mBinding.btnSave.setEnabled(true);
        finish();
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SET_CURRENCY) {
            if (resultCode == Activity.RESULT_OK) {
                // The picked currency comes in a bundle under the CurrencyModel URI key, and only
                // its "id" is passed on.
                Bundle res = data.getBundleExtra(CurrencyModel.CONTENT_URI.toString());
                specReqFormVM.setCurrency(res.getString("id"));
            }
        } else if (requestCode == SET_DELIVERY_DTL) {
            if (resultCode == Activity.RESULT_OK) {
                specReqFormVM.importDeliveryDetails();
            }
        } else if (requestCode == SET_BRANCH) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle res = data.getBundleExtra(CustomerModel.CONTENT_URI.toString());
                // The picked branch id is read from the "BranchID" entry of that bundle.
                String branchId = res.getString("BranchID");
                specReqFormVM.setBranch(branchId);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
