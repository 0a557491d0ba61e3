/*
 * Edits one tax information request: it loads a saved request or starts a new one for a customer,
 * shows its values, and sends every text edit to the activity-scoped TaxInfoRequestViewModel.
 * TaxInfoRequestViewModel's LiveData feeds updateUI and updateUserFieldsUI. The save button passes
 * the photo list held by TaxInfoRequestPhotoViewModel into save(). The save result then comes back
 * through the save-info and error observers, which either close the activity or let the user try
 * again.
 */
package com.ixronex.ssp.taxinforequest;

import android.app.Activity;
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
import com.ixronex.ssp.activities.databinding.TaxInfoRequestViewBinding;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.model.ConfirmCustomerModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.save.SaveInfo;
import com.ixronex.ssp.settings.SysSettingDb;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.util.MyApplication;

import java.util.List;
import java.util.Map;

public class TaxInfoRequestFragment extends BaseFragment {
    /**
     * Key of a saved request taken from the activity extras; when null, a new request is started
     * for customerId instead.
     */
    protected String id;
    protected String customerId;
    protected Map<String, String> info;
    protected int maxPhotos;

    private TaxInfoRequestViewBinding mBinding;
    private TaxInfoRequestViewModel taxInfoRequestVM;
    private SysSettings sysSettings;
    private SysSettingDb sysSettingDb;
    /**
     * List reference delivered by the shared TaxInfoRequestPhotoViewModel, the same list object
     * the photo fragment edits, so remarks and deletions made there are part of what save()
     * receives.
     */
    private List<Map<String, String>> photos;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.tax_info_request_view, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the view lifecycle owner used by every observer in
        // bindViewModels already exists.
        bindViewModels();
    }

    @Override
    protected void initProperties() {
        super.initProperties();
        
        this.sysSettings = new SysSettings();
        this.sysSettingDb = SFADatabase.getDao(SysSettingDb.class);
        
        Bundle extras = getActivityExtras();
        if ( extras != null) {
            // Extras keys combine a model content URI with a column name; both values stay null
            // when the activity was started without them.
            this.id         =   extras.getString(ConfirmCustomerModel.CONTENT_URI + "/id");
            this.customerId =   extras.getString(CustomerModel.CONTENT_URI + "/id", null);
            
        }
        
        this.maxPhotos = this.sysSettings.getMoTaxInfoReqPhotos();
    }

    @Override
    protected void initUI() {
        // Each watcher sends the field's whole current text after every change, so the view model
        // always holds what is on screen; nothing is validated here.
        mBinding.customerTinNumber.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable et) {
                taxInfoRequestVM.setCustomerTinNumber(et.toString());
            }
        });
        
        mBinding.newSsmNumber.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable et) {
                taxInfoRequestVM.setNewSsmNumber(et.toString());
            }
        });
        
        mBinding.sstRegistration.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable et) {
                taxInfoRequestVM.setSstRegistration(et.toString());
            }
        });
        
        mBinding.nricTxt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable et) {
                taxInfoRequestVM.setNRICNo(et.toString());
            }
        });
        
        mBinding.passportTxt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable et) {
                taxInfoRequestVM.setPassportNo(et.toString());
            }
        });
        
        mBinding.phone01Txt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable et) {
                taxInfoRequestVM.setPhone1(et.toString());
            }
        });
        
        
        mBinding.email.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable et) {
                taxInfoRequestVM.setEmail(et.toString());
            }
        });
        mBinding.email01.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable et) {
                taxInfoRequestVM.setEmail01(et.toString());
            }
        });
        mBinding.email02.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable et) {
                taxInfoRequestVM.setEmail02(et.toString());
            }
        });
        
        mBinding.btnSave.setOnClickListener(v -> {
            // The button stays unclickable until handleError re-enables it, so a second tap cannot
            // start another save while one is pending.
            mBinding.btnSave.setClickable(false);
            taxInfoRequestVM.save(photos);
        });
    }

    protected void updateUI() {
        // All lookups use keys of the form content URI plus "/column", matching the map posted by
        // the view model's info LiveData.
        mBinding.requestDate.setText(MyApplication.formatDisplayDate(info.get(ConfirmCustomerModel.CONTENT_URI + "/request_date")));
        
        // Once initUI has attached the watchers, each setText here also fires them, so loaded
        // values flow back into the view model setters.
        mBinding.newSsmNumber.setText(info.get(ConfirmCustomerModel.CONTENT_URI + "/new_ssm_no"));
        
        mBinding.sstRegistration.setText(info.get(ConfirmCustomerModel.CONTENT_URI + "/sst_reg"));
        
        mBinding.nricTxt.setText(info.get(ConfirmCustomerModel.CONTENT_URI + "/nric_no"));
        mBinding.passportTxt.setText(info.get(ConfirmCustomerModel.CONTENT_URI + "/passport_no"));
        mBinding.phone01Txt.setText(info.get(ConfirmCustomerModel.CONTENT_URI + "/phone_01"));
        mBinding.email.setText(info.get(ConfirmCustomerModel.CONTENT_URI + "/email"));
        mBinding.email01.setText(info.get(ConfirmCustomerModel.CONTENT_URI + "/email_01"));
        mBinding.email02.setText(info.get(ConfirmCustomerModel.CONTENT_URI + "/email_02"));
        
        // Customer code and company name come from CustomerModel keys and have no watchers, so
        // they are display-only.
        mBinding.customerCode.setText(info.get(CustomerModel.CONTENT_URI + "/code"));
        mBinding.customerCompanyName.setText(info.get(CustomerModel.CONTENT_URI + "/company_name"));
        mBinding.customerTinNumber.setText(info.get(ConfirmCustomerModel.CONTENT_URI + "/tin_no"));
        
        // User field texts are filled even when their panel stays hidden by updateUserFieldsUI.
        mBinding.custUserfield01Txt.setText(info.get(ConfirmCustomerModel.CONTENT_URI + "/cust_userfield_01"));
        mBinding.custUserfield02Txt.setText(info.get(ConfirmCustomerModel.CONTENT_URI + "/cust_userfield_02"));
        mBinding.custUserfield03Txt.setText(info.get(ConfirmCustomerModel.CONTENT_URI + "/cust_userfield_03"));
        mBinding.custUserfield04Txt.setText(info.get(ConfirmCustomerModel.CONTENT_URI + "/cust_userfield_04"));
        mBinding.custUserfield05Txt.setText(info.get(ConfirmCustomerModel.CONTENT_URI + "/cust_userfield_05"));
        
    }
    
    /**
     * Entry i of values switches on the user field panel i, sets its label and starts forwarding
     * its edits; false entries leave the panel as laid out.
     */
    public void updateUserFieldsUI(List<Boolean> values) {
        View[] panels = new View[] { 
                mBinding.custUserfield01Panel, mBinding.custUserfield02Panel, mBinding.custUserfield03Panel,
                mBinding.custUserfield04Panel, mBinding.custUserfield05Panel
        };
        String[] defLabels = new String[] {
                getString(R.string.userfield_01), getString(R.string.userfield_02), getString(R.string.userfield_03),
                getString(R.string.userfield_04), getString(R.string.userfield_05)
                
        };
        TextView[] labels = new TextView[] {
                mBinding.custUserfield01Lbl, mBinding.custUserfield02Lbl, mBinding.custUserfield03Lbl,
                mBinding.custUserfield04Lbl, mBinding.custUserfield05Lbl
                
        };
        EditText[] inputs = new EditText[] {
                mBinding.custUserfield01Txt, mBinding.custUserfield02Txt, mBinding.custUserfield03Txt,
                mBinding.custUserfield04Txt, mBinding.custUserfield05Txt
        };
        
        for (int i = 0; i < values.size(); i++) {
            if ( values.get(i) ) {
                // Captured as a final 1-based number because the watcher outlives the loop
                // variable and the view model expects field numbers starting at 1.
                final int index = i + 1;
                panels[i].setVisibility(View.VISIBLE);
                
                // For example i = 2 gives index 3 and the setting key "cf_userfield_03".
                String fieldName = "cf_userfield_0" + index;
                Map<String, String> rd = sysSettingDb.findSysSetting(fieldName);
                // A setting row's description overrides the built-in label; without a row the
                // default string for that position is used.
                String label = rd != null
                        ? rd.get("description")
                        : defLabels[i];
                labels[i].setText(label);
                
                inputs[i].addTextChangedListener(new SimpleTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        taxInfoRequestVM.setCustUserfield(s.toString(), index);
                    }
                });
            }
        }
    }
    
    protected void bindViewModels() {
        // Scoped to the activity, so any fragment of the same activity gets this same view model
        // instance.
        this.taxInfoRequestVM = new ViewModelProvider(getActivity()).get(TaxInfoRequestViewModel.class);
        
        this.taxInfoRequestVM.getCustUserFields().observe(getViewLifecycleOwner(), values -> {
            if ( values != null ) updateUserFieldsUI(values);
        });
        
        this.taxInfoRequestVM.getInfo().observe(getViewLifecycleOwner(), info -> {
            if ( info != null ) {
                // Stored in the field because updateUI reads from this.info rather than taking the
                // map as a parameter.
                this.info = info;
                updateUI();
            }
        });
        
        this.taxInfoRequestVM.getSaveInfo().observe(getViewLifecycleOwner(), info -> {
            if ( info != null ) postSave(info);
        });
        
        this.taxInfoRequestVM.getError().observe(getViewLifecycleOwner(), error -> {
            if ( error != null ) handleError(error);
        });
        
        // Relies on initProperties having already read id and customerId from the extras.
        if ( this.id != null ) {
            this.taxInfoRequestVM.load(this.id);
        } else {
            this.taxInfoRequestVM.init(this.customerId);
        }
        
        // Same activity-scoped instance that TaxInfoRequestPhotoFragment uses; the getPhotos
        // variant matches whether a saved request is being edited.
        TaxInfoRequestPhotoViewModel vm = new ViewModelProvider(getActivity()).get(TaxInfoRequestPhotoViewModel.class);
        if ( this.id == null ) {
            vm.getPhotos().observe(getViewLifecycleOwner(), photos -> {
                if ( photos != null ) 
                    this.photos = photos;
            });
        } else {
            vm.getPhotos(this.id).observe(getViewLifecycleOwner(), photos -> {
                if ( photos != null ) 
                    this.photos = photos;
            });
        }
    }
    
    protected void postSave(SaveInfo info) {
        // Only a SaveInfo of type 0 closes the screen with RESULT_OK; other types leave the
        // activity open.
        if ( info.getType() == 0 ) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }
    
    protected void handleError(ErrorMessage error) {
        // Only the missing-field error shows a dialog, but every error makes the save button
        // clickable again.
        if ( error.getCode() == TaxInfoRequestError.MIN_ONE_FIELD) {
            SimpleDialog.error(getContext())
                .setMessage(R.string.required_at_least_one_field)
                .show();
        }
        
        mBinding.btnSave.setClickable(true);
    }
}
