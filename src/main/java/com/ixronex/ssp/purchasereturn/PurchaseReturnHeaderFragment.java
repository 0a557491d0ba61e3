/*
 * Builds the header screen of a purchase return and keeps it in step with a
 * PurchaseReturnViewModel that is shared through the activity. initProperties reads system
 * settings and the activity extras. initUI sets up the views and sends each edit to the view
 * model. bindViewModels observes the header, error and save streams, then either loads an existing
 * return or starts a new one. Pickers for currency, branch and discounts are opened with
 * startActivityForResult, and onActivityResult passes each chosen value back to the view model.
 * The view model then publishes a new header, and updateHeaderUI redraws the screen from it.
 */
package com.ixronex.ssp.purchasereturn;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.error.ErrorMessage;
import com.rallevia.frameworkui.listener.SimpleTextWatcher;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.DeliveryAddrListView;
import com.ixronex.ssp.activities.DeliveryDetailView;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.PurchaseReturnHeaderViewBinding;
import com.ixronex.ssp.base.SFAFragment;
import com.ixronex.ssp.currency.CurrenciesActivity;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.model.CurrencyModel;
import com.ixronex.ssp.model.CurrencyRateModel;
import com.ixronex.ssp.model.PurchaseRetHdrModel;
import com.ixronex.ssp.model.VendorModel;
import com.ixronex.ssp.numpad.NumpadActivity;
import com.ixronex.ssp.save.SaveInfo;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.Status;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class PurchaseReturnHeaderFragment extends SFAFragment {
    private static final String TAG = "PurchaseReturnHeaderFragment";
    
    /**
     * Each picker has its own request code so that onActivityResult can send the returned value to
     * the matching view-model setter.
     */
    private static final int SET_CURRENCY = 0;
    private static final int SET_BRANCH = 3;
    private static final int SET_DISC1 = 4;
    private static final int SET_DISC2 = 5;
    private static final int SET_DISC3 = 6;
    private static final int SET_DISC4 = 7;
    private static final int SET_DELIVERY_DTL = 9;

    private PurchaseReturnHeaderViewBinding mBinding;

    private PurchaseReturnViewModel purchaseReturnVM;

    /**
     * Setting codes read in initUI: if the list contains "CUR", the currency controls are
     * disabled, and if it contains "HDISC", the header discount fields are hidden and disabled.
     */
    private List<String> moSRDsHdr;
    private boolean moShowFooterDisc;
    private SysSettings sysSettings;

    /**
     * Only updateHeaderUI assigns this, so it stays null until the first header arrives, and
     * actionSetReceivedDate does nothing before then.
     */
    private Calendar receivedDate;
    private DatePickerDialog.OnDateSetListener receivedDateListener;
    /**
     * Used in initUI as the highest discount field index that stays visible.
     */
    private int maxDiscLvl;

    /**
     * Refreshed from every header, and actionSetBranch will not open the branch list while it is
     * null.
     */
    private String vendorId;
    private String id;
    /**
     * Add when the extras carry no id, Update when they do, and null when there are no extras;
     * postSave takes over the new id only in the Add case.
     */
    private Status status;

    private String orderType = "m";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is not attached to the container here, and the binding is kept so that every
        // other method can reach the views.
        return (mBinding = DataBindingUtil.inflate(inflater, R.layout.purchase_return_header_view, container, false)).getRoot();
    }

    @Override
    protected void initProperties(Bundle bundle) {
        super.initProperties(bundle);

        sysSettings = new SysSettings(getContext());
        moShowFooterDisc = sysSettings.isMoShowFooterDisc();
        maxDiscLvl = sysSettings.getMaxDiscLvl();
        moSRDsHdr = sysSettings.getMoSRDsHdr();

        // With no extras, id and status stay null and orderType keeps its default "m", which
        // bindViewModels then passes to init.
        Bundle extras = getActivityExtras();
        if (extras != null) {
            id = extras.getString(PurchaseRetHdrModel.CONTENT_URI.toString());
            // The order type comes from its own extras key and falls back to "m" when that key is
            // missing.
            orderType = extras.getString(PurchaseRetHdrModel.CONTENT_URI + "/order_type", "m");
            status = id == null ? Status.Add : Status.Update;
        }
    }
    @Override
    protected void initUI() {
        super.initUI();

        // The loading indicator stays on until updateHeaderUI hides it after the first non-null
        // header.
        showLoading(true);

        mBinding.billingDtlBtn.setVisibility(View.GONE);

        // The shared layout's delivery-date and ref-code labels are relabelled as Received Date
        // and TRN Code for this screen.
        mBinding.delvDateLbl.setText(getResources().getString(R.string.Received_Date));
        mBinding.RefCodeLbl.setText(getResources().getString(R.string.TRN_Code));

        mBinding.taxRow.setVisibility(View.GONE);
        mBinding.taxRowAmt.setVisibility(View.VISIBLE);
        mBinding.dueDateRow.setVisibility(View.GONE);

        mBinding.statusRow.setVisibility(View.GONE);

        // This hides the discount rows, but the footer-discount block below runs later and can
        // still make discRow visible.
        if (MyApplication.DMS_MOBILE != null) {
            mBinding.discRow.setVisibility(View.GONE);
            mBinding.discRowAmt.setVisibility(View.GONE);
        }

        // The watchers send each edit to the view model, and they also fire when updateHeaderUI
        // calls setText. They use purchaseReturnVM, which is assigned only in bindViewModels, so
        // no text may change before that.
        mBinding.refCode.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                purchaseReturnVM.setTrxCode(editable.toString());
            }
        });

        mBinding.desc.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                purchaseReturnVM.setDesc(editable.toString());
            }
        });

        mBinding.remark1.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                purchaseReturnVM.setRemark1(editable.toString());
            }
        });

        mBinding.remark2.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                purchaseReturnVM.setRemark2(editable.toString());
            }
        });

        mBinding.branch.setOnClickListener(view -> actionSetBranch());
        mBinding.branchBtn.setOnClickListener(view -> actionSetBranch());
        mBinding.currencyCode.setOnClickListener(view -> actionSetCurrency());
        mBinding.currencyBtn.setOnClickListener(view -> actionSetCurrency());
        mBinding.delvDateBtn.setOnClickListener(view -> actionSetReceivedDate());

        mBinding.btnSave.setOnClickListener(view -> actionSave());

        // The picked year, month and day are written over the current time, so the time of day is
        // the moment of picking. The month is 0-based as the dialog gives it: picking 5 March
        // stores month 2.
        this.receivedDateListener = (view, year, month, day) -> {
            Calendar pickedDate = Calendar.getInstance();
            pickedDate.set(pickedDate.YEAR, year);
            pickedDate.set(pickedDate.MONTH, month);
            pickedDate.set(pickedDate.DATE, day);

            purchaseReturnVM.setReceivedDate(pickedDate.getTime());
        };
        
        
        // A discount field stays visible when its index is no greater than maxDiscLvl, so
        // maxDiscLvl 1 shows disc1 and disc2 and hides disc3 and disc4. TYPE_NULL keeps the
        // keyboard closed, so values come only from the numpad opened on click.
        if (this.moShowFooterDisc) {
            mBinding.discRow.setVisibility(View.VISIBLE);
            EditText[] discEditTexts = {mBinding.disc1, mBinding.disc2, mBinding.disc3, mBinding.disc4};
            for (int i = 0 ; i < MyApplication.MAX_DISC_LEVEL; i++) {
                discEditTexts[i].setVisibility(i <= this.maxDiscLvl ? View.VISIBLE : View.GONE);
                discEditTexts[i].setInputType(InputType.TYPE_NULL);
            }

            mBinding.disc1.setOnClickListener(view -> actionSetDisc1());
            mBinding.disc2.setOnClickListener(view -> actionSetDisc2());
            mBinding.disc3.setOnClickListener(view -> actionSetDisc3());
            mBinding.disc4.setOnClickListener(view -> actionSetDisc4());
        } else {
            mBinding.discRow.setVisibility(View.GONE);
        }
        
        if(moSRDsHdr.contains("CUR")){
            mBinding.currencyCode.setEnabled(false);
            mBinding.currencyBtn.setVisibility(View.INVISIBLE);
        }
        
        // The currency field is disabled and its button removed whatever the settings say, so
        // currency cannot be picked from this screen.
        mBinding.currencyCode.setEnabled(false);
        mBinding.currencyBtn.setVisibility(View.GONE);

        // This runs after the footer-discount block, so "HDISC" hides the discount row and
        // disables all four fields even when moShowFooterDisc is on.
        if(moSRDsHdr.contains("HDISC")){
            mBinding.discRow.setVisibility(View.GONE);
            mBinding.disc1.setEnabled(false);
            mBinding.disc2.setEnabled(false);
            mBinding.disc3.setEnabled(false);
            mBinding.disc4.setEnabled(false);
        }
    }

    @Override
    protected void bindViewModels() {
        super.bindViewModels();
        // Scoping the view model to the activity lets this fragment and the product list share one
        // instance and see the same header and details.
        purchaseReturnVM = new ViewModelProvider(getActivity()).get(PurchaseReturnViewModel.class);

        // The observers follow the view lifecycle and ignore null values.
        purchaseReturnVM.getHeader().observe(getViewLifecycleOwner(), header -> {
            if (header != null) {
                updateHeaderUI(header);
            }
        });

        purchaseReturnVM.getError().observe(getViewLifecycleOwner(), error -> {
            if (error != null) {
                handleError(error);
            }
        });

        purchaseReturnVM.getSaved().observe(getViewLifecycleOwner(), saveInfo -> {
            if (saveInfo != null && saveInfo.isSaved()) {
                postSave(saveInfo);
            }
        });

        // An id from the extras loads that existing return; without one, a new return is started
        // with orderType.
        if (this.id != null) {
            purchaseReturnVM.load(id);
        } else {
            purchaseReturnVM.init(this.orderType);
        }
    }

    /**
     * Fills every header view from a map keyed by column names and by content-URI-prefixed keys.
     * setText on the text fields also fires the initUI watchers, which write the same values back
     * to the view model.
     */
    protected void updateHeaderUI(Map<String, String> header) {
        setText(mBinding.salesOrderCode, header.get("doc_code"));
        setText(mBinding.salesOrderDate, MyApplication.getDisplayDate(header.get("doc_date"), false));
            
        try {
            // If ReceivedDate cannot be parsed, the date falls back to the current time, and the
            // button shows today.
            Date savedReceivedDate = MyApplication.getDateFromSave(header.get("ReceivedDate"));
            this.receivedDate = Calendar.getInstance();
            this.receivedDate.setTime(savedReceivedDate);
        } catch (ParseException e) {
            this.receivedDate = Calendar.getInstance();
        }
        setText(mBinding.delvDateBtn, MyApplication.formatDisplayDate(this.receivedDate.getTime()));
                        
        this.vendorId = header.get(VendorModel.CONTENT_URI + "/id");
        setText(mBinding.vendorCode, header.get(VendorModel.CONTENT_URI + "/code"));
        setText(mBinding.vendorName, header.get(VendorModel.CONTENT_URI + "/company_name"));

        mBinding.refCode.setText(header.get("ref_code"));
        mBinding.desc.setText(header.get("description"));
        mBinding.remark1.setText(header.get("remark_01"));
        mBinding.remark2.setText(header.get("remark_02"));
        mBinding.currencyRate.setText(header.get(CurrencyRateModel.CONTENT_URI + "/rate"));
        // Concatenation turns a missing code or description into the text "null" rather than
        // throwing.
        mBinding.currencyCode.setText(header.get(CurrencyModel.CONTENT_URI + "/code") + " " + header.get(CurrencyModel.CONTENT_URI + "/description"));
        mBinding.currencyRate.setText(header.get("currency_rate"));
        mBinding.area.setText(header.get("area_code"));
        mBinding.branch.setText(header.get("branch_code"));
        mBinding.disc1.setText(header.get("disc_percent_01"));
        mBinding.disc2.setText(header.get("disc_percent_02"));
        mBinding.disc3.setText(header.get("disc_percent_03"));
        mBinding.disc4.setText(header.get("disc_percent_04"));
        // The four amounts go through convertPriceFormat; the discount percentages above are shown
        // raw.
        mBinding.totalAmt.setText(MyApplication.convertPriceFormat(header.get("order_amt")));
        mBinding.taxAmt.setText(MyApplication.convertPriceFormat(header.get("tax_amt")));
        mBinding.discAmt.setText(MyApplication.convertPriceFormat(header.get("disc_amt")));
        mBinding.nettAmt.setText(MyApplication.convertPriceFormat(header.get("net_amt")));

        showLoading(false);
    }

    /**
     * Code 1 shows a dialog that cannot be dismissed and closes the activity when OK is pressed.
     * Every other code shows a dismissable message and re-enables the save button.
     */
    protected void handleError(ErrorMessage error) {
        String errorTitle = null;

        if (error.getCode() == 1) {
            errorTitle = getString(R.string.Please_Sync);
        }

        if (errorTitle != null) {
            SimpleDialog.error(getContext())
                    .setCancelable(false)
                    .setMessage(errorTitle)
                    .setPositiveButton(R.string.ok, (dialogInterface, i) -> {
                        getActivity().finish();
                    })
                    .show();
        } else {
            String message = null;
            // Code 8 has no case of its own, so after this toast it also falls to default, and
            // error.getMessage() is shown in a dialog when it is not null.
            if (error.getCode() == 8) {
                MyApplication.showToast(getContext(), getString(R.string.auto_save_failed));
            }

            switch (error.getCode()) {
                case 9:
                    message = getString(R.string.no_vendor_selected);
                    break;
                case 7:
                    message = getString(R.string.no_currency_rate);
                    break;
                case 6:
                    message = getString(R.string.no_currency);
                    break;
                case 4:
                    // Remark1 and Desc errors are built from the field label plus "is required".
                    message = getString(R.string.Remark1) + " " + getString(R.string.is_required);
                    break;
                case 3:
                    message = getString(R.string.Desc) + " " + getString(R.string.is_required);
                    break;
                case 2:
                    message = getString(R.string.no_item_selected);
                    break;
                default:
                    message = error.getMessage();
                    break;
            }

            if (message != null) {
                SimpleDialog.error(getContext())
                        .setMessage(message)
                        .show();
            }

            // This re-enables the button that actionSave disabled, so the user can retry after
            // fixing the input.
            mBinding.btnSave.setEnabled(true);
        }
    }

    protected void postSave(SaveInfo saveInfo) {
        // Only a new return takes over the saved id, so later saves of this fragment use it and
        // updateFlow runs once the record exists.
        if (this.status == Status.Add) {
            this.id = saveInfo.getId();
            updateFlow();
        }
        
        // Type 0 is an explicit save and closes the screen; any other type is an auto-save that
        // only shows a toast.
        if (saveInfo.getType() == 0) {
            finish();
        } else {
            MyApplication.showToast(getContext(), "Auto saved");
        }
    }
    
    private void updateFlow(){
        // The flow index is moved to UI_SEQ[4] only when UI_LOCK has more than four entries and
        // entry 4 is null, "0" or "1".
        if(MyApplication.UI_LOCK != null && MyApplication.UI_LOCK.length > 4 && (MyApplication.UI_LOCK[4]==null || MyApplication.UI_LOCK[4].equals("0") || MyApplication.UI_LOCK[4].equals("1"))){
            MyApplication.VIEW_FLOW_INDEX = MyApplication.UI_SEQ[4];
        }
        
        if(MyApplication.DMS_MOBILE != null)
            MyApplication.DMS_MOBILE.put("location_checkout", true);
    }
    
    /**
     * The button stays disabled until handleError re-enables it or postSave closes the screen,
     * which blocks repeated taps while a save is running.
     */
    protected void actionSave() {
        mBinding.btnSave.setEnabled(false);
        purchaseReturnVM.save();
    }
    
    private void actionSetCurrency(){
        Intent intent = new Intent(getContext(), CurrenciesActivity.class);
        // The currency list is asked to offer only currencies that have a rate.
        intent.putExtra("HasRate", true);
        startActivityForResult(intent, SET_CURRENCY);
    }
    
    private void actionSetBranch(){
        // The branch list is filtered by vendor, so it opens only after a header has supplied
        // vendorId; otherwise an error dialog is shown.
        if(this.vendorId != null){
            Intent intent = new Intent(getContext(), DeliveryAddrListView.class);
            intent.putExtra(VendorModel.CONTENT_URI.toString(), vendorId);
            startActivityForResult(intent, SET_BRANCH);
        } else{
            SimpleDialog.error(getContext())
                    .setCancelable(false)
                    .setMessage(R.string.no_vendor_selected)
                    .setPositiveButton(R.string.ok, (dialog, i) -> {
                        dialog.dismiss();
                    })
                    .show();
        }
    }

    private void actionSetReceivedDate(){
        if(this.receivedDate != null){
            new DatePickerDialog(getContext(), receivedDateListener, this.receivedDate.get(Calendar.YEAR),this.receivedDate.get(Calendar.MONTH),
                                this.receivedDate.get(Calendar.DAY_OF_MONTH)).show();
        }
    }
    
    private void actionSetDelvDtl(){
        // The delivery details screen returns through SET_DELIVERY_DTL, which makes the view model
        // import the details.
        startActivityForResult(new Intent(getContext(), DeliveryDetailView.class), SET_DELIVERY_DTL);
    }

    private void actionSetDisc1(){
        Intent intent = new Intent(getContext(), NumpadActivity.class);
        // The numpad is limited to positive values and returns its result in the "CALCULATOR"
        // extra.
        intent.putExtra("PositiveOnly", true);
        startActivityForResult(intent, SET_DISC1);
    }

    private void actionSetDisc2() {
        Intent intent = new Intent(getContext(), NumpadActivity.class);
        intent.putExtra("PositiveOnly", true);
        startActivityForResult(intent, SET_DISC2);
    }

    private void actionSetDisc3() {
        Intent intent = new Intent(getContext(), NumpadActivity.class);
        intent.putExtra("PositiveOnly", true);
        startActivityForResult(intent, SET_DISC3);
    }

    private void actionSetDisc4() {
        Intent intent = new Intent(getContext(), NumpadActivity.class);
        intent.putExtra("PositiveOnly", true);
        startActivityForResult(intent, SET_DISC4);
    }
    
    /**
     * A result is applied only when it is RESULT_OK; cancelled pickers change nothing, and unknown
     * request codes go to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case SET_CURRENCY: {
                if (resultCode == Activity.RESULT_OK) {
                    // The currency picker returns a bundle under the CurrencyModel URI key, and
                    // only its "id" is passed on.
                    Bundle currencyBundle = data.getBundleExtra(CurrencyModel.CONTENT_URI.toString());
                    String id = currencyBundle.getString("id");

                    purchaseReturnVM.setCurrencyId(id);
                }
                break;
            }
            case SET_BRANCH: {
                if (resultCode == Activity.RESULT_OK) {
                    // The branch id is read from "VendorBranchId" inside the bundle stored under
                    // the VendorModel URI key.
                    String branchId = data.getBundleExtra(VendorModel.CONTENT_URI.toString()).getString("VendorBranchId");
                    purchaseReturnVM.setBranchId(branchId);
                }

                break;
            }
            case SET_DISC1: {
                if (resultCode == Activity.RESULT_OK) {
                    String disc1 = data.getStringExtra("CALCULATOR");
                    purchaseReturnVM.setDiscount1(disc1);
                }

                break;
            }
            case SET_DISC2: {
                if (resultCode == Activity.RESULT_OK) {
                    String disc2 = data.getStringExtra("CALCULATOR");
                    purchaseReturnVM.setDiscount2(disc2);
                }

                break;
            }
            case SET_DISC3: {
                if (resultCode == Activity.RESULT_OK) {
                    String disc3 = data.getStringExtra("CALCULATOR");
                    purchaseReturnVM.setDiscount3(disc3);
                }

                break;
            }
            case SET_DISC4: {
                if (resultCode == Activity.RESULT_OK) {
                    String disc4 = data.getStringExtra("CALCULATOR");
                    purchaseReturnVM.setDiscount4(disc4);
                }

                break;
            }
            case SET_DELIVERY_DTL: {
                if (resultCode == Activity.RESULT_OK) {
                    purchaseReturnVM.importDeliveryDetails();
                }

                break;
            }
            default: {
                super.onActivityResult(requestCode, resultCode, data);
                break;
            }
        }
        
    }
}
