/*
 * Shows one customer's details (addresses, phones, registration numbers, category captions, price
 * group, visit days, term, licenses, salesmen and locations) on a data-bound layout.
 * onActivityCreated runs initProperties, then initUI, then bindViewModels. initProperties reads
 * the customer id from the activity's intent extras and display flags from system settings.
 * bindViewModels observes the activity-scoped CustomerViewModel and starts its loads. Each
 * observer skips null values and hands the data to a matching update method that writes into the
 * binding. The loading indicator is switched on in initUI and off only when a non-null customer
 * map arrives.
 */
package com.ixronex.ssp.customer;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;

import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.BaseFragment;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.FragmentCustomerInfoBinding;
import com.ixronex.ssp.model.CustomerBranchModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.LocationModel;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.util.ExternalAppLauncher;
import com.ixronex.ssp.util.MyApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CustomerInfoFragment extends BaseFragment {
    /**
     * Created in onCreateView; every other method writes through it, so none of them may run
     * before the view exists.
     */
    protected FragmentCustomerInfoBinding mBinding;

    protected CustomerViewModel customerVM;
    protected String customerId;
    
    protected SysSettings sysSettings;

    /**
     * Read once in initProperties; when false the salesmen load is never started, so
     * updateSalesmans never runs.
     */
    protected boolean moShowCustSlsman; //Show customer salesman
    
    /**
     * Custom captions for the three category fields, read from system settings; a null value
     * leaves the layout's own caption in place.
     */
    protected String category1Lbl, category2Lbl, category3Lbl;
    /**
     * True only when the moShowLicense setting equals "1"; otherwise initUI hides the license
     * panel.
     */
    protected boolean licenses;     //Show licenses
    
    private static final String NEWLINE  = "\n";
    /**
     * When there are more than this many locations, updateLocations joins them with commas instead
     * of putting one per line.
     */
    private static final int NEWLINES_LIMIT = 3;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_customer_info, container, false);
        
        return mBinding.getRoot();
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        // initProperties must run first: initUI needs the captions and the license flag, and
        // bindViewModels needs customerId and moShowCustSlsman.
        initProperties();
        initUI();
        bindViewModels();
    }
    
    protected void initProperties() {
        // The customer id is stored in the extras under the customer content URI string as its
        // key. Without extras, customerId stays null and is passed unchanged to every load.
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
            customerId = bundle.getString(CustomerModel.CONTENT_URI.toString());
        }
        
        sysSettings = new SysSettings(getContext());
        moShowCustSlsman = sysSettings.isMoShowCustSlsman();
        category1Lbl = MyApplication.SYSTEM_SETTINGS.get("moLblCustCat");
        category2Lbl = MyApplication.SYSTEM_SETTINGS.get("moLblCustCat1");
        category3Lbl = MyApplication.SYSTEM_SETTINGS.get("moLblCustCat2");
        licenses = MyApplication.SYSTEM_SETTINGS.get("moShowLicense") != null && "1".equals(MyApplication.SYSTEM_SETTINGS.get("moShowLicense"));
    }
    
    protected void initUI() {
        if (category1Lbl != null) {
            mBinding.custCat1Lbl.setText(category1Lbl);
        }
        if (category2Lbl != null) {
            mBinding.custCat2Lbl.setText(category2Lbl);
        }
        if (category3Lbl != null) {
            mBinding.custCat3Lbl.setText(category3Lbl);
        }
        
        if (!licenses) {
            mBinding.licensePanel.setVisibility(View.GONE);
        }
        
        // Each dial button reads its paired text field at click time, so it dials whatever number
        // updateCustomer last wrote there.
        mBinding.bilTel1Btn.setOnClickListener(view -> {
            actionDial(mBinding.txtPhone1.getText().toString());
        });
        
        mBinding.bilTel2Btn.setOnClickListener(view -> {
            actionDial(mBinding.txtPhone2.getText().toString());
        });
        
        mBinding.delTel1Btn.setOnClickListener(view -> {
            actionDial(mBinding.txtDelPhone1.getText().toString());
        });
        
        mBinding.delTel2Btn.setOnClickListener(view -> {
            actionDial(mBinding.txtDelPhone2.getText().toString());
        });

        // Stays on until the customer observer receives a non-null map.
        showLoading(true);
    }
    
    /**
     * A null number is ignored; any other string is passed unchanged to the external dialer
     * launcher.
     */
    protected void actionDial(String tel) {
        if (tel == null) {
            return;
        }
        ExternalAppLauncher.dialNumber(getActivity(), tel);
    }
    
    protected void bindViewModels() {
        // Scoped to the activity, so this fragment shares one ViewModel instance, and the data it
        // has loaded, with the activity's other fragments.
        customerVM = ViewModelProviders.of(getActivity()).get(CustomerViewModel.class);
        
        // Observers are tied to the view lifecycle, so updates stop once the view is destroyed. A
        // null value from any source is skipped and leaves the previous display.
        customerVM.getCustomer().observe(getViewLifecycleOwner(), customer -> {
            if (customer != null) {
                updateCustomer(customer);
                showLoading(false);
            }
        });
        customerVM.getPriceGroup().observe(getViewLifecycleOwner(), priceGroup -> {
            if (priceGroup != null) {
                updatePriceGroup(priceGroup);
            }
        });
        customerVM.getRoutePlanImport().observe(getViewLifecycleOwner(), routePlanImport -> {
            if (routePlanImport != null) {
                updateRoutePlanImport(routePlanImport);
            }
        });
        customerVM.getTerm().observe(getViewLifecycleOwner(), term -> {
            if (term != null) {
                updateTerm(term);
            }
        });
        customerVM.getLicenses().observe(getViewLifecycleOwner(), licenses -> {
            if (licenses != null) {
                updateLicenses(licenses);
            }
        });
        customerVM.getSalesmans().observe(getViewLifecycleOwner(), (salesmans) -> {
            if (salesmans != null) {
                updateSalesmans(salesmans);
            }
        });
        customerVM.getLocations().observe(getViewLifecycleOwner(), (locations) -> {
            if (locations != null) {
                updateLocations(locations);
            }
        });
        
        // Loads start only after every observer is attached. The price group and visit plan are
        // filtered by the selected division, and the visit plan also by the current user id.
        customerVM.loadCustomer(customerId);
        customerVM.loadPriceGroup(customerId, MyApplication.SELECTED_DIVISION);
        customerVM.loadRoutePlanImport(customerId, MyApplication.SELECTED_DIVISION, MyApplication.USER_ID);
        customerVM.loadTerm(customerId);
        customerVM.loadLicenses(customerId);
        customerVM.loadLocations(customerId);
        
        if (moShowCustSlsman) {
            customerVM.loadSalesman(customerId);
        }
    }
    
    /**
     * Blank tax and registration numbers show a dash. Multi-part addresses and fax numbers go
     * through formatString, and each phone shows its dial button only when the number is not
     * blank.
     */
    protected void updateCustomer(Map<String, String> customer) {
        String gstRegNo = customer.get("gst_reg_no");
        if (gstRegNo != null && !gstRegNo.trim().isEmpty()) {
            mBinding.txtGSTRegNo.setText(gstRegNo);
        } else {
            mBinding.txtGSTRegNo.setText("-");
        }
        
        mBinding.areaCodeLbl.setText(customer.get("AREA_CODE"));
        mBinding.custCat1Txt.setText(customer.get("CUSTOMER_CAT_DESC"));
        mBinding.custCat2Txt.setText(customer.get("CUSTOMER_CAT1_DESC"));
        mBinding.custCat3Txt.setText(customer.get("CUSTOMER_CAT2_DESC"));

        mBinding.txtAddress.setText(formatString(customer.get("address_01"), customer.get("address_02"), customer.get("address_03"), customer.get("address_04")));
        mBinding.txtPostcode.setText(formatString(customer.get("postcode")));

        String phone01 = customer.get("phone_01");
        // A whitespace-only number counts as absent. When it is absent, neither the text nor the
        // button is touched, so any earlier content stays.
        if (phone01 != null && phone01.trim().length() > 0) {
            mBinding.txtPhone1.setText(phone01);
            mBinding.bilTel1Btn.setVisibility(View.VISIBLE);
        }

        String phone02 = customer.get("phone_02");
        if (phone02 != null && phone02.trim().length() > 0) {
            mBinding.txtPhone2.setText(phone02);
            mBinding.bilTel2Btn.setVisibility(View.VISIBLE);
        }

        mBinding.txtFax.setText(formatString(customer.get("fax_01"), customer.get("fax_02")));
        mBinding.txtAttention.setText(formatString(customer.get("attention")));

        mBinding.txtDelAddress.setText(formatString(customer.get("del_address_01"), customer.get("del_address_02"), customer.get("del_address_03"), customer.get("del_address_04")));
        mBinding.txtDelPostcode.setText(formatString(customer.get("del_postcode")));

        String delPhone01 = customer.get("del_phone_01");
        if (delPhone01 != null && delPhone01.trim().length() > 0) {
            mBinding.txtDelPhone1.setText(delPhone01);
            mBinding.delTel1Btn.setVisibility(View.VISIBLE);
        }

        String delPhone02 = customer.get("del_phone_02");
        if (delPhone02 != null && delPhone02.trim().length() > 0) {
            mBinding.txtDelPhone2.setText(delPhone02);
            mBinding.delTel2Btn.setVisibility(View.VISIBLE);
        }

        mBinding.txtDelFax.setText(formatString(customer.get("del_fax_01"), customer.get("del_fax_02")));
        mBinding.txtDelAttention.setText(formatString(customer.get("del_attention")));
        
        String tinNo = customer.get("tin_no");
        String registrationNo = customer.get("registration_no");
        String newRegistrationNo = customer.get("new_reg_no");
        
        if (tinNo != null && !tinNo.trim().isEmpty()) {
            mBinding.txtDelTinNo.setText(tinNo);
        } else {
            mBinding.txtDelTinNo.setText("-");
        }
        
        if (registrationNo != null && !registrationNo.trim().isEmpty()) {
            mBinding.txtDelRegistrationNo.setText(registrationNo);
        } else {
            mBinding.txtDelRegistrationNo.setText("-");
        }
        
        if (newRegistrationNo != null && !newRegistrationNo.trim().isEmpty()) {
            mBinding.txtDelNewRegistrationNo.setText(newRegistrationNo);
        } else {
            mBinding.txtDelNewRegistrationNo.setText("-");
        }
    }
    
    /**
     * Shows "code, desc", with a missing half replaced by the no_value string; when both halves
     * are missing, only that string is shown. For example, code PG1 with a null description gives
     * PG1, a comma, then the no_value text.
     */
    protected void updatePriceGroup(Map<String, String> priceGroup) {
        String priceGroupCode = priceGroup.get("PRICE_GROUP_CODE");
        String priceGroupDesc = priceGroup.get("PRICE_GROUP_DESC");
        
        // Only null or empty counts as missing here, so a whitespace-only code is shown as it is.
        boolean codeEmpty = (priceGroupCode == null || priceGroupCode.isEmpty());
        boolean descEmpty = (priceGroupDesc == null || priceGroupDesc.isEmpty());
        
        String text;
        if (codeEmpty && descEmpty) {
            text = getString(R.string.no_value);
        } else {
            String code = (codeEmpty ? getString(R.string.no_value) : priceGroupCode);
            String desc = (descEmpty ? getString(R.string.no_value) : priceGroupDesc);
            text = code + ", " + desc;
        }

        mBinding.priceGroupLbl.setText(text);
    }
    
    /**
     * Collects the non-blank visit_01 to visit_04 values in order and joins them with commas, so
     * A, blank, C, null gives "A, C". With no values left it shows no_value, and the visit panel
     * is made visible in every case.
     */
    protected void updateRoutePlanImport(Map<String, String> routePlanImport) {
        List<String> visits = new ArrayList();
        
        String visit01 = routePlanImport.get("visit_01");
        if (visit01 != null && !visit01.trim().isEmpty()) {
            visits.add(visit01);
        }
        
        String visit02 = routePlanImport.get("visit_02");
        if (visit02 != null && !visit02.trim().isEmpty()) {
            visits.add(visit02);
        }
        
        String visit03 = routePlanImport.get("visit_03");
        if (visit03 != null && !visit03.trim().isEmpty()) {
            visits.add(visit03);
        }
        
        String visit04 = routePlanImport.get("visit_04");
        if (visit04 != null && !visit04.trim().isEmpty()) {
            visits.add(visit04);
        }
        
        String text = ((visits.size() > 0)?TextUtils.join(", ", visits):getString(R.string.no_value));
        
        mBinding.visitLbl.setText(text);
        mBinding.visitPanel.setVisibility(View.VISIBLE);
    }
    
    protected void updateTerm(Map<String, String> term) {
        mBinding.termTxt.setText(term.get("code"));
    }
    
    /**
     * Fills in the two license numbers and expiry dates. A null number leaves its field untouched,
     * and an expiry exactly equal to "1970-01-01 00:00:00" is not displayed; any other value, null
     * included, is passed to formatDisplayDate.
     */
    protected void updateLicenses(Map<String, String> licenses) {        
        if (licenses.get("license_no_01") != null) {
            mBinding.riceLicenseNoTxt.setText(licenses.get("license_no_01"));
        }
        if (!"1970-01-01 00:00:00".equals(licenses.get("license_expire_01"))) {
            mBinding.riceLicenseExpiryTxt.setText(MyApplication.formatDisplayDate(licenses.get("license_expire_01")));
        }
        
        if (licenses.get("license_no_02") != null) {
            mBinding.sugarLicenseNoTxt.setText(licenses.get("license_no_02"));
        }        
        if (!"1970-01-01 00:00:00".equals(licenses.get("license_expire_02"))) {
            mBinding.sugarLicenseExpiryTxt.setText(MyApplication.formatDisplayDate(licenses.get("license_expire_02")));
        }     
    }
    
    /**
     * Always reveals the salesmen panel, showing the names joined by commas, or no_value for an
     * empty list.
     */
    protected void updateSalesmans(List<String> salesmans) {
        mBinding.salesmansPanel.setVisibility(View.VISIBLE);
        mBinding.salesmansLbl.setText(salesmans.isEmpty() ? getString(R.string.no_value) : 
                TextUtils.join(", ", salesmans));
    }
    
    /**
     * Builds one entry per location: its location code, then the branch code in parentheses when
     * present, so code L1 with branch B2 becomes "L1 (B2)". The map keys are each model's content
     * URI followed by "/code".
     */
    protected void updateLocations(List<Map<String, String>> locations) {
        List<String> _locations = new ArrayList();
        
        for (Map<String, String> location : locations) {
            StringBuffer buffer = new StringBuffer();
            
            buffer.append(location.get(LocationModel.CONTENT_URI + "/code"));
            
            String custBranch = location.get(CustomerBranchModel.CONTENT_URI + "/code");   
            if (custBranch != null) {
                buffer.append(" (");
                buffer.append(custBranch);
                buffer.append(")");
            }
            
            _locations.add(buffer.toString());
        }
        
        // Nothing is shown for an empty list. Up to three entries go one per line, while four or
        // more are joined with commas, giving "L1, L2, L3, L4".
        if (!_locations.isEmpty()) {
            String separator = (locations.size() > NEWLINES_LIMIT) ? ", " : NEWLINE;
            
            mBinding.locationsPanel.setVisibility(View.VISIBLE);
            mBinding.locationsLbl.setText(TextUtils.join(separator, _locations));
        }
    }
    
    /**
     * Joins the non-null, non-empty arguments with newlines and skips the rest, falling back to
     * no_value when none remain. For example, ("1 Main St", null, "", "Town") gives two lines.
     * Whitespace-only arguments are kept.
     */
    private String formatString(String... strs) {
        StringBuilder builder = new StringBuilder();
        
        for (String str : strs) {
            if (str != null && !str.isEmpty()) {
                // The newline goes only between kept values, never before the first one.
                if (builder.length() > 0) {
                    builder.append(NEWLINE);
                }
                builder.append(str);
            }
        }

        if (builder.length() == 0) {
            builder.append(getString(R.string.no_value));
        }
        
        return builder.toString();
    }

}
