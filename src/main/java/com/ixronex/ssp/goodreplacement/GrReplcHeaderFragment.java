/*
 * Drives the header screen of a received-goods replacement document: it shows and edits customer,
 * currency, billing term, branch and delivery address, received date, four footer discount
 * percentages, description and remarks, and keeps document totals current. Settings and activity
 * extras are read first; then an activity-scoped view model delivers the header map, detail
 * changes, save results and errors through observers. Line items live in the global
 * MyApplication.SALES_DETAIL_LIST, which a background task walks to write per-line discount, tax
 * and net amounts and to sum header totals. On Save, totals are recomputed and awaited, required
 * fields checked, and everything copied into the header map before the view model saves it.
 */
package com.ixronex.ssp.goodreplacement;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;

import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.error.ErrorMessage;
import com.rallevia.frameworkui.spinner.SpinnerAdapter;
import com.rallevia.frameworkui.spinner.SpinnerItem;
import com.ixronex.ssp.activities.DeliveryAddrListView;
import com.ixronex.ssp.activities.DeliveryDetailView;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.TermListView;
import com.ixronex.ssp.activities.databinding.SalesOrderHeaderViewBinding;
import com.ixronex.ssp.base.SFAFragment;
import com.ixronex.ssp.currency.CurrenciesActivity;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.model.CurrencyModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.GrReplcHdrModel;
import com.ixronex.ssp.model.TermsModel;
import com.ixronex.ssp.save.SaveInfo;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.util.Calculator;
import com.ixronex.ssp.util.CustomTextWatcher;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.Status;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Header fragment whose selections are kept both in its own fields and in MyApplication static
 * fields (delivery details, currency id, symbol and rate, header discounts, received date, detail
 * list), so a change made in one place must be mirrored in the other wherever the code below reads
 * it.
 */
public class GrReplcHeaderFragment extends SFAFragment {
    private static final String TAG = "GrReplcHeaderFragment";

    /**
     * Request codes passed to startActivityForResult; onActivityResult switches on them, so each
     * value must stay distinct.
     */
    private static final int SET_CURRENCY = 0;
    private static final int SET_TERM = 1;
    private static final int SET_BILL_TERM = 2;
    private static final int SET_BRANCH = 3;
    private static final int SET_DISC1 = 4;
    private static final int SET_DISC2 = 5;
    private static final int SET_DISC3 = 6;
    private static final int SET_DISC4 = 7;
    private static final int SET_TAX = 8;
    private static final int SET_DELIVERY_DTL = 9;

    /**
     * Add unless the extras carry an id, in which case initProperties sets Update; this decides
     * whether updateUI(header) builds from customer defaults or loads the stored header, and
     * Update hides the Save button.
     */
    private Status status = Status.Add;
    /**
     * Highest footer discount level left visible by showFooterDisc; levels above it are hidden.
     */
    private int iMaxFooterDisc;
    /**
     * Written to the header as order_type at save; the default "m" is replaced by the extras value
     * or by the loaded header.
     */
    private String tradeReturnType = "m";

    private boolean moSalesReturnRemark = false;
    private boolean moShowFooterDisc = false;

    /**
     * Header id from the extras; non-null means an existing document is loaded instead of a new
     * one being initialised.
     */
    private String id;
    /**
     * Set from the view model's document id whenever it emits a non-null value.
     */
    private String docId;
    /**
     * Customer used for new documents and for the branch and delivery-detail pickers; the extras
     * and a loaded header can overwrite it.
     */
    private String customerId = "";
    private String areaCode = "";
    private String remark1 = "";
    private String remark2 = "";
    private String currID;

    private String termID;
    private String docType = "IE";
    /**
     * Rounded sum of every line's net_amt, produced by calculateNettAmount and saved as the header
     * net_amt.
     */
    private double netAmount;

    /**
     * Header map delivered by the view model's header observer; it is kept as the same object and
     * filled in place by setSalesHeader just before save.
     */
    private Map<String, String> salesHeader;
    private Map<String, String> selectedTerm;
    private Map<String, String> selectedCustomer;
    private Map<String, String> selectedCurrency;
    /**
     * Filled by getValuesFromUI with the four footer percentages under disc_percent_01 to
     * disc_percent_04.
     */
    private Map<String, String> headerDisc = new HashMap<>();

    protected SpinnerAdapter typeAdapter;
    private List<String> types;
    /**
     * True when settings provide at least one type; it controls the type panel and whether save
     * reads the spinner selection.
     */
    protected boolean hasType;
    /**
     * Footer discount percentages applied after each line's own discounts. They are loaded from
     * the header, then replaced by the first detail's stored copies, and re-read from the edit
     * fields on every recalculation.
     */
    private double disc1Perc;
    private double disc2Perc;
    private double disc3Perc;
    private double disc4Perc;
    /**
     * Shown in the tax field and saved as tax_percent_01; per-line tax uses each line's TAX_RATE
     * instead.
     */
    private double taxPerc;
    /**
     * Totals written by the background task and read by updateAmountsUI and setSalesHeader; the
     * order total is after item discounts, and the discount total holds footer discounts only.
     */
    private double dTotalHdrOrderAmt;
    private double dTotalHdrDiscAmt;
    private double dTotalTaxAmt;
    private double dTotalHdrNetAmt;

    private boolean viewOnly = false;
    private SalesOrderHeaderViewBinding mBinding;
    /**
     * Null until updateUI(header) or loadSalesHeader creates it, so the date picker and its
     * listener rely on one of those having run.
     */
    private Calendar deliveryDate;
    /**
     * After a date is picked, the calendar is updated, the button label and global header date are
     * refreshed, and every detail line gets the new del_date.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {

            deliveryDate.set(Calendar.YEAR, year);
            deliveryDate.set(Calendar.MONTH, monthOfYear);
            deliveryDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            updateDeliveryDateUI();
            updateSalesDetailDelDate();
        }
    };

    private GrReplcDb db;
    /**
     * sdf uses the save date format and is used both to parse stored line dates and to format the
     * received-date label.
     */
    private SimpleDateFormat sdf, displaysdf;
    /**
     * Most recent recalculation; starting a new one cancels the previous, and Save blocks on it
     * before copying totals.
     */
    private UpdateAmountTask updateAmountTask;
    private GrReplcViewModel grReplcVM;

    private SysSettings sysSettings;

    public GrReplcHeaderFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is created here, so every method that touches mBinding needs the view to
        // have been created first.
        mBinding = SalesOrderHeaderViewBinding.inflate(inflater, container, false);

        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // View models are bound only once the activity exists, because both the provider and the
        // observers are scoped to it.
        bindViewModels();
    }

    @Override
    protected void bindViewModels() {
        // Scoping the view model to the activity means other fragments of the same activity get
        // this same instance and its data.
        grReplcVM = new ViewModelProvider(getActivity()).get(GrReplcViewModel.class);
        grReplcVM.getDocId().observe(getActivity(), docId -> {
            if (docId != null) { this.docId = docId; }
        });

        // The first non-null header triggers all population of the screen, through
        // updateUI(header).
        grReplcVM.getHeader().observe(getActivity(), (header) -> {
            if (header != null) {
                updateUI(header);
            }
        });

        // Any non-null detail list change starts a fresh total calculation.
        grReplcVM.getDetails().observe(getActivity(), (details) -> {
            if (details != null) {
                updateTotalAmountV3();
            }
        });

        grReplcVM.getSaved().observe(getActivity(), (info) -> {
            if (info != null) {
                postSave(info);
            }
        });

        grReplcVM.getError().observe(getActivity(), (error) -> {
            if (error != null) {
                handleError(error);
            }
        });

        // Relies on id and customerId having been read from the extras by initProperties: with an
        // id the stored document is loaded, otherwise a new one is started for the customer.
        if (id != null) {
            grReplcVM.load(id);
        } else {
            grReplcVM.init(customerId);
        }
    }


    @Override
    protected void initProperties(Bundle savedInstanceState) {
        super.initProperties(savedInstanceState);

        // Data access object used for customer, branch, currency, term and detail lookups.
        db = SFADatabase.getDao(GrReplcDb.class);

        sysSettings = new SysSettings();
        moSalesReturnRemark = sysSettings.isSalesRetRemark();
        moShowFooterDisc = sysSettings.isMoShowFooterDisc();
        iMaxFooterDisc = sysSettings.getMaxDiscLvl();

        types = sysSettings.getSalesCNTypes();
        // An empty type list hides the type panel and makes save store an empty userfield_01.
        hasType = types.size() > 0;

        // Resets the global selected branch id each time the fragment initialises its properties.
        MyApplication.SELECTED_BRANCH_ID = "0";
        sdf = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
        displaysdf = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT);


        // Customer id is read under the CustomerModel content URI string and the order type under
        // the header content URI plus "/order_type", defaulting to "m".
        Bundle extras = getActivityExtras();
        if(extras != null) {
            id = extras.getString("id");
            customerId = extras.getString(CustomerModel.CONTENT_URI.toString());
            viewOnly = extras.getBoolean("ViewOnly", false);
            tradeReturnType = extras.getString(GrReplcHdrModel.CONTENT_URI + "/order_type","m");

            // Status only changes when extras are present, so without them the fragment stays in
            // Add.
            status = id != null ? Status.Update : Status.Add;
        }
    }

    @Override
    protected void initUI() {
        // Loading stays visible until updateUI(header) finishes for a new document or
        // loadSalesHeader finishes for a stored one.
        showLoading(true);
        // The shared order-header layout is relabelled for received goods: billing details, the
        // tax percentage row and the due-date row are hidden, and the tax amount row is shown.
        mBinding.RefCodeLbl.setText(R.string.Ref_Code);
        mBinding.delvDtlBtn.setText(getString(R.string.Received_Details));
        mBinding.billingDtlBtn.setVisibility(View.GONE);
        mBinding.delvDateLbl.setText(getString(R.string.Received_Date));
        mBinding.taxRow.setVisibility(View.GONE);
        mBinding.taxRowAmt.setVisibility(View.VISIBLE);

        // The tax field is made focusable so its focus listener below can open the calculator.
        mBinding.taxRate.setEnabled(true);
        mBinding.taxRate.setFocusable(true);
        mBinding.taxRate.setFocusableInTouchMode(true);
        mBinding.taxRate.setCursorVisible(true);
        mBinding.taxRate.setLongClickable(true);
        mBinding.dueDateRow.setVisibility(View.GONE);

        /* Hide the discount fields for DMS */
        if (MyApplication.DMS_MOBILE != null) {
            mBinding.discRow.setVisibility(View.GONE);
            mBinding.discRowAmt.setVisibility(View.GONE);
        }

        // Must run before any header arrives, since loadSalesHeader looks up the saved type among
        // the spinner items.
        initTypeSpinner();

        mBinding.currencyCode.setOnClickListener(view -> actionSetCurrency());

        mBinding.billTerm.setOnClickListener(view -> actionSetTerm());
        mBinding.branch.setOnClickListener(view -> actionSetBranch());
        mBinding.currencyBtn.setOnClickListener(view -> actionSetCurrency());

        mBinding.billTermBtn.setOnClickListener(view -> actionSetBillTerm());
        mBinding.delvDtlBtn.setOnClickListener(view -> actionSetDelvDtl());

        // Save disables the button first against repeat taps, then starts a recalculation and
        // waits for it with get() so the totals copied into the header are current. A failure
        // while waiting re-enables the button and stops. Failed validation also re-enables it;
        // after a save request the button is re-enabled by handleError on error, and a successful
        // save closes the screen in postSave.
        mBinding.btnSave.setOnClickListener(view -> {
            mBinding.btnSave.setEnabled(false);
            updateTotalAmountV3();
            try {
                updateAmountTask.get();
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
                mBinding.btnSave.setEnabled(true);
                return;
            }
            if (validateRequiredFields()) {
                if (setSalesHeader()) {
                    grReplcVM.save();
                }
            } else {
                mBinding.btnSave.setEnabled(true);
            }
        });
        // A stored document opens with Save hidden.
        mBinding.btnSave.setVisibility(status == Status.Update ? View.GONE : View.VISIBLE);

        mBinding.branchBtn.setOnClickListener(view -> actionSetBranch());

        mBinding.delvDateBtn.setOnClickListener(view -> actionSetDelvDate());

        // TYPE_NULL keeps the soft keyboard from opening; gaining focus opens the calculator and
        // losing focus recalculates, and the click listener covers taps on a field that already
        // has focus. The same pattern repeats for the other discount fields and the tax field.
        mBinding.disc1.setInputType(InputType.TYPE_NULL);
        mBinding.disc1.setOnFocusChangeListener((view, b) -> {
            if (!b) {
                updateTotalAmountV3();
            } else {
                actionSetDisc1();
            }
        });
        mBinding.disc1.setOnClickListener(view -> actionSetDisc1());

        mBinding.disc2.setInputType(InputType.TYPE_NULL);
        mBinding.disc2.setOnFocusChangeListener((view, b) -> {
            if (!b) {
                updateTotalAmountV3();
            } else {
                actionSetDisc2();
            }
        });
        mBinding.disc2.setOnClickListener(view -> actionSetDisc2());

        mBinding.disc3.setInputType(InputType.TYPE_NULL);
        mBinding.disc3.setOnFocusChangeListener((view, b) -> {
            if (!b) {
                updateTotalAmountV3();
            } else {
                actionSetDisc3();
            }
        });
        mBinding.disc3.setOnClickListener(view -> actionSetDisc3());

        mBinding.disc4.setInputType(InputType.TYPE_NULL);
        mBinding.disc4.setOnFocusChangeListener((view, b) -> {
            if (!b) {
                updateTotalAmountV3();
            } else {
                actionSetDisc4();
            }
        });
        mBinding.disc4.setOnClickListener(view -> actionSetDisc4());


        mBinding.taxRate.setInputType(InputType.TYPE_NULL);
        mBinding.taxRate.setOnFocusChangeListener((view, b) -> {
            if (!b) {
                updateTotalAmountV3();
            } else {
                actionSetTax();
            }
        });
        mBinding.taxRate.setOnClickListener(view -> actionSetTax());

        // Error text shown by the watcher and by the key listener below when the description
        // becomes empty.
        String descReq = getString(R.string.Description) +" "+getString(R.string.is_required);
        mBinding.desc.addTextChangedListener(new CustomTextWatcher(mBinding.desc, descReq));

        // Only the release of DEL is consumed; the press still reaches the field, so the character
        // is deleted and then, if the text is now empty, the required error is shown.
        mBinding.desc.setOnKeyListener(( view,  keyCode,  event)->{
            if (event.getAction() == KeyEvent.ACTION_UP)
            {
                if(keyCode == KeyEvent.KEYCODE_DEL)
                {
                    if(mBinding.desc.getText().toString().length() == 0){
                        mBinding.desc.setError(MyApplication.setErrorMessage(descReq));
                    }
                    return true;
                }
                else
                    return false;
            }
            else
                return false;
        });

        // Remark 1 gets the same required-field handling only when the settings make it mandatory;
        // validateRequiredFields checks the same flag.
        if (moSalesReturnRemark) {
            String req = getString(R.string.Remark) +" "+getString(R.string.is_required);
            mBinding.remark1.addTextChangedListener(new CustomTextWatcher(mBinding.remark1, req));

            mBinding.remark1.setOnKeyListener(( view,  keyCode,  event)->{
                if (event.getAction() == KeyEvent.ACTION_UP)
                {
                    if(keyCode == KeyEvent.KEYCODE_DEL)
                    {
                        if(mBinding.remark1.getText().toString().length() == 0){
                            mBinding.remark1.setError(MyApplication.setErrorMessage(req));
                        }
                        return true;
                    }
                    else
                        return false;
                }
                else
                    return false;
            });
        }

        // Runs last in initUI because it looks fields up through getView().
        showFooterDisc();
    }

    /**
     * Each type is added with the same text as label and value; loadSalesHeader matches a stored
     * type against these values ignoring case.
     */
    private void initTypeSpinner() {
        typeAdapter = new SpinnerAdapter(getContext());
        mBinding.typeSpinner.setAdapter(typeAdapter);
        if(hasType) {
            for(String type : types) {
                typeAdapter.add(new SpinnerItem(type, type));
            }
            mBinding.typePanel.setVisibility(View.VISIBLE);
        } else {
            mBinding.typePanel.setVisibility(View.GONE);
        }
    }

    /**
     * With moShowFooterDisc false outside DMS, the discount row is shown and the fields disc_1 to
     * disc_MAX_DISC_LEVEL are looked up by resource name. Levels above iMaxFooterDisc are hidden,
     * and names without a matching view are skipped. This needs the fragment's view to exist.
     */
    protected void showFooterDisc() {
        if (!moShowFooterDisc && MyApplication.DMS_MOBILE == null) {
            mBinding.discRow.setVisibility(View.VISIBLE);

            // Resource ids are looked up as "disc_1" up to "disc_" + MAX_DISC_LEVEL in the
            // activity's package.
            for (int i = 1; i <= MyApplication.MAX_DISC_LEVEL; i++) {
                int resId = getResources().getIdentifier("disc_" + i, "id", getActivity().getPackageName());

                EditText edit = getView().findViewById(resId);

                if (edit != null) {
                    // With iMaxFooterDisc at 2, disc_1 and disc_2 stay visible while disc_3 and
                    // higher are hidden.
                    edit.setVisibility( i<= iMaxFooterDisc ? View.VISIBLE : View.GONE );
                }
            }
        } else {
            mBinding.discRow.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the screen from a stored header. Customer, delivery details, term and currency are
     * restored first, then header discounts, then the details (whose first line overrides those
     * discounts), then the fields and totals, and finally the received date from the first line.
     */
    private void loadSalesHeader(String id){
        customerId = salesHeader.get("customer_id");
        // Also published as the global selected customer.
        MyApplication.SELECTED_CUSTOMER_ID = customerId;
        termID = salesHeader.get("term_id");
        if (salesHeader.get("branch_id") != null){
            salesHeader.get("branch_id");
        }
        currID = salesHeader.get("currency_id");
        remark1 = salesHeader.get("remark_01");
        remark2 = salesHeader.get("remark_02");
        tradeReturnType = salesHeader.get("order_type");
        // tax_percent_01 must be present and numeric, because Double.valueOf throws on null or on
        // text that is not a number.
        taxPerc = Double.valueOf(salesHeader.get("tax_percent_01"));
        String type = salesHeader.get("userfield_01");
        if(type != null) {
            // The loop does not stop at a match, so the last matching item stays selected; with no
            // match the spinner keeps its current selection.
            for(int i = 0; i < typeAdapter.getCount(); i++) {
                if(((String) typeAdapter.getItem(i).getValue()).equalsIgnoreCase(type)) {
                    mBinding.typeSpinner.setSelection(i);
                }
            }
        }

        setSelectedCustomer(customerId);

        // Delivery details come from the stored header, not from the customer's defaults or a
        // branch lookup.
        setDelvDtlFromSalesHdr();

        setSelectedTerm(termID);
        setSelectedCurrency(currID);
        // The stored rate replaces the table rate in the map, so the rate label shows the saved
        // value; MyApplication.SELECTED_CURRENCY_RATE keeps the value set by setSelectedCurrency.
        selectedCurrency.put("rate", salesHeader.get("currency_rate"));

        // Each discount is only replaced when the header holds a value; loadSalesDetail may
        // override all four again from the first detail.
        if (salesHeader.get("disc_percent_01")!= null){
            disc1Perc = Double.valueOf(salesHeader.get("disc_percent_01"));
        }
        if (salesHeader.get("disc_percent_02")!= null){
            disc2Perc = Double.valueOf(salesHeader.get("disc_percent_02"));
        }
        if (salesHeader.get("disc_percent_03")!= null){
            disc3Perc = Double.valueOf(salesHeader.get("disc_percent_03"));
        }
        if (salesHeader.get("disc_percent_04")!= null){
            disc4Perc = Double.valueOf(salesHeader.get("disc_percent_04"));
        }

        loadSalesDetail(id);

        updateUI();
        updateTotalAmountV3();

        updateUI();

        // The date defaults to now and is replaced by the first line's del_date when one exists; a
        // ParseException is only logged, leaving today's date.
        deliveryDate = Calendar.getInstance();
        if (MyApplication.SALES_DETAIL_LIST.size()>0){
            String deliveryDateString = MyApplication.SALES_DETAIL_LIST.get(0).get("del_date");
            try {
                deliveryDate.setTime(sdf.parse(deliveryDateString));
            } catch (ParseException e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }

        updateDeliveryDateUI();

        showLoading(false);
    }

    /**
     * Replaces the global detail list with the stored lines of this header. When lines are found,
     * the first one must exist because its footer copies are read, and every line gets the
     * header's branch_id, or "" when none is stored. When the lookup returns null, an empty list
     * is used. The view model then reloads details either way.
     */
    private void loadSalesDetail(String id){
        Vector<Map<String, String>> tempDetailLists = db.findDetailsByHdrId(id);
        if (tempDetailLists != null) {
            MyApplication.SALES_DETAIL_LIST = tempDetailLists;

            // Footer percentages saved per line win over the header values read earlier in
            // loadSalesHeader.
            Map<String, String>  fstDetail = MyApplication.SALES_DETAIL_LIST.get(0);
            /* Footer discounts are stored per detail in disc_percent_05 to 08 */
            if (fstDetail.get("disc_percent_05")!= null){
                disc1Perc = Double.valueOf(fstDetail.get("disc_percent_05"));
            }
            if (fstDetail.get("disc_percent_06")!= null){
                disc2Perc = Double.valueOf(fstDetail.get("disc_percent_06"));
            }
            if (fstDetail.get("disc_percent_07")!= null){
                disc3Perc = Double.valueOf(fstDetail.get("disc_percent_07"));
            }
            if (fstDetail.get("disc_percent_08")!= null){
                disc4Perc = Double.valueOf(fstDetail.get("disc_percent_08"));
            }

            String branch_id = salesHeader.get("branch_id");
            for(Map<String, String> sod: MyApplication.SALES_DETAIL_LIST) {
                sod.put("branch_id",  branch_id != null ? branch_id : "");
            }
        } else {
            MyApplication.SALES_DETAIL_LIST = new Vector<Map<String, String>>();
        }

        grReplcVM.reloadDetails();
    }

    /**
     * A new empty map is assigned before the lookup, so a missing customer leaves an empty map
     * rather than the previous customer's data, and the view model's customer id is only updated
     * on a hit.
     */
    private void setSelectedCustomer(String custId){
        selectedCustomer = new HashMap<>();
        Map<String, String> tempSelectedCustomer = db.loadCustById(getContext(), custId);
        if (tempSelectedCustomer == null)
            return;

        selectedCustomer.put("id", tempSelectedCustomer.get("id"));
        selectedCustomer.put("code", tempSelectedCustomer.get("code"));
        selectedCustomer.put("company_name", tempSelectedCustomer.get("company_name"));
        selectedCustomer.put("company_name_01", tempSelectedCustomer.get("company_name_01"));
        selectedCustomer.put("del_address_01", tempSelectedCustomer.get("del_address_01"));
        selectedCustomer.put("del_address_02", tempSelectedCustomer.get("del_address_02"));
        selectedCustomer.put("del_address_03", tempSelectedCustomer.get("del_address_03"));
        selectedCustomer.put("del_address_04", tempSelectedCustomer.get("del_address_04"));
        selectedCustomer.put("del_postcode", tempSelectedCustomer.get("del_postcode"));
        selectedCustomer.put("term_id", tempSelectedCustomer.get("term_id"));
        selectedCustomer.put("currency_id", tempSelectedCustomer.get("currency_id"));
        selectedCustomer.put("del_attention", tempSelectedCustomer.get("del_attention"));
        selectedCustomer.put("del_phone_01", tempSelectedCustomer.get("del_phone_01"));
        selectedCustomer.put("del_phone_02", tempSelectedCustomer.get("del_phone_02"));
        selectedCustomer.put("del_fax_01", tempSelectedCustomer.get("del_fax_01"));
        selectedCustomer.put("del_fax_02", tempSelectedCustomer.get("del_fax_02"));
        selectedCustomer.put("address_01", tempSelectedCustomer.get("address_01"));
        selectedCustomer.put("address_02", tempSelectedCustomer.get("address_02"));
        selectedCustomer.put("address_03", tempSelectedCustomer.get("address_03"));
        selectedCustomer.put("address_04", tempSelectedCustomer.get("address_04"));
        selectedCustomer.put("postcode", tempSelectedCustomer.get("postcode"));
        selectedCustomer.put("area_id", tempSelectedCustomer.get("area_id"));
        selectedCustomer.put("AreaCode", tempSelectedCustomer.get("AreaCode"));
        selectedCustomer.put("AreaDesc", tempSelectedCustomer.get("AreaDesc"));

        grReplcVM.setCustomerId(custId);
    }

    /**
     * A non-empty id with a matching branch replaces the global delivery details with the branch's
     * fields, which include no attention, phone or fax keys. A non-empty id with no match returns
     * and leaves the previous details in place. A null or empty id falls back to the customer's
     * default delivery address.
     */
    private void setSelectedBranch(String id){
        Map<String, String> selectedBranch = new HashMap<>();
        if (id!=null && !id.isEmpty()) {

            Map<String, String> tempSelectedBranch = db.loadBranchById(getContext(), id);
            if (tempSelectedBranch == null) {
                return;
            }
            MyApplication.DELIVERY_DETAILS = new HashMap<>();
            MyApplication.DELIVERY_DETAILS.put("BranchID", tempSelectedBranch.get("id"));
            MyApplication.DELIVERY_DETAILS.put("BranchCode", tempSelectedBranch.get("code"));
            MyApplication.DELIVERY_DETAILS.put("name", tempSelectedBranch.get("name"));
            MyApplication.DELIVERY_DETAILS.put("del_address_01", tempSelectedBranch.get("del_address_01"));
            MyApplication.DELIVERY_DETAILS.put("del_address_02", tempSelectedBranch.get("del_address_02"));
            MyApplication.DELIVERY_DETAILS.put("del_address_03", tempSelectedBranch.get("del_address_03"));
            MyApplication.DELIVERY_DETAILS.put("del_address_04", tempSelectedBranch.get("del_address_04"));
            MyApplication.DELIVERY_DETAILS.put("del_postcode", tempSelectedBranch.get("del_postcode"));
            MyApplication.DELIVERY_DETAILS.put("AreaID", tempSelectedBranch.get("area_id"));
            MyApplication.DELIVERY_DETAILS.put("AreaCode", tempSelectedBranch.get("AreaCode"));
            return;
        }

        setDelvDtlFromCustomerDefault();
    }

    /**
     * Needs selectedCustomer filled first; the empty BranchID and BranchCode "NONE" mark that no
     * branch is chosen, and the label then shows "NONE".
     */
    private void setDelvDtlFromCustomerDefault() {
        MyApplication.DELIVERY_DETAILS = new HashMap<>();
        MyApplication.DELIVERY_DETAILS.put("BranchID", "");
        MyApplication.DELIVERY_DETAILS.put("BranchCode", "NONE");

        MyApplication.DELIVERY_DETAILS.put("del_address_01", selectedCustomer.get("del_address_01"));
        MyApplication.DELIVERY_DETAILS.put("del_address_02", selectedCustomer.get("del_address_02"));
        MyApplication.DELIVERY_DETAILS.put("del_address_03", selectedCustomer.get("del_address_03"));
        MyApplication.DELIVERY_DETAILS.put("del_address_04", selectedCustomer.get("del_address_04"));
        MyApplication.DELIVERY_DETAILS.put("del_postcode", selectedCustomer.get("del_postcode"));
        MyApplication.DELIVERY_DETAILS.put("del_attention", selectedCustomer.get("del_attention"));
        MyApplication.DELIVERY_DETAILS.put("del_phone_01", selectedCustomer.get("del_phone_01"));
        MyApplication.DELIVERY_DETAILS.put("del_phone_02", selectedCustomer.get("del_phone_02"));
        MyApplication.DELIVERY_DETAILS.put("del_fax_01", selectedCustomer.get("del_fax_01"));
        MyApplication.DELIVERY_DETAILS.put("del_fax_02", selectedCustomer.get("del_fax_02"));
        MyApplication.DELIVERY_DETAILS.put("AreaID", selectedCustomer.get("area_id"));
        MyApplication.DELIVERY_DETAILS.put("AreaCode", selectedCustomer.get("AreaCode"));
    }

    /**
     * The area code is read from the header key area_code and stored under AreaCode, which
     * updateUI and setSalesHeader read.
     */
    private void setDelvDtlFromSalesHdr() {
        MyApplication.DELIVERY_DETAILS = new HashMap<>();
        MyApplication.DELIVERY_DETAILS.put("BranchID", salesHeader.get("branch_id"));
        MyApplication.DELIVERY_DETAILS.put("BranchCode", salesHeader.get("branch_code"));

        MyApplication.DELIVERY_DETAILS.put("del_address_01", salesHeader.get("del_address_01"));
        MyApplication.DELIVERY_DETAILS.put("del_address_02", salesHeader.get("del_address_02"));
        MyApplication.DELIVERY_DETAILS.put("del_address_03", salesHeader.get("del_address_03"));
        MyApplication.DELIVERY_DETAILS.put("del_address_04", salesHeader.get("del_address_04"));
        MyApplication.DELIVERY_DETAILS.put("del_postcode", salesHeader.get("del_postcode"));
        MyApplication.DELIVERY_DETAILS.put("del_attention", salesHeader.get("del_attention"));
        MyApplication.DELIVERY_DETAILS.put("del_phone_01", salesHeader.get("del_phone_01"));
        MyApplication.DELIVERY_DETAILS.put("del_phone_02", salesHeader.get("del_phone_02"));
        MyApplication.DELIVERY_DETAILS.put("del_fax_01", salesHeader.get("del_fax_01"));
        MyApplication.DELIVERY_DETAILS.put("del_fax_02", salesHeader.get("del_fax_02"));
        MyApplication.DELIVERY_DETAILS.put("AreaID", salesHeader.get("area_id"));
        MyApplication.DELIVERY_DETAILS.put("AreaCode", salesHeader.get("area_code"));
    }

    /**
     * Both lookups run before the null check. On a currency miss the map is left empty and the
     * global currency fields keep their earlier values. With no rate row the rate is "0.0", so
     * SELECTED_CURRENCY_RATE becomes 0 and every local amount computed in setSalesHeader becomes
     * 0.
     */
    private void setSelectedCurrency(String currID){
        Map<String, String> tempSelectedCurrency = db.loadCurrencyById(getContext(), currID);
        Map<String, String> currencyRate = db.loadCurrencyRateById(getContext(), currID);
        selectedCurrency = new HashMap<>();
        if (tempSelectedCurrency == null)
            return;

        selectedCurrency.put("id", tempSelectedCurrency.get("id"));
        selectedCurrency.put("code", tempSelectedCurrency.get("code"));
        selectedCurrency.put("description", tempSelectedCurrency.get("description"));
        selectedCurrency.put("symbol", tempSelectedCurrency.get("symbol"));

        String rate  = "0.0";
        if (currencyRate != null){

            rate = currencyRate.get("rate");}
        selectedCurrency.put("rate", rate);

        MyApplication.SELECTED_CURRENCY_RATE = Double.parseDouble(rate);
        MyApplication.SELECTED_CURRENCY_ID = selectedCurrency.get("id");
        MyApplication.SELECTED_CURRENCY_SYMBOL = selectedCurrency.get("symbol");
    }

    /**
     * A new empty map is assigned before the null check, so an unknown term leaves an empty map
     * and the billing term label shows "null".
     */
    private void setSelectedTerm(String termID){
        Map<String, String> tempSelectedTerm = db.loadTermById(getContext(), termID);
        selectedTerm = new HashMap<>();
        if (tempSelectedTerm == null)
            return;

        selectedTerm.put("id", tempSelectedTerm.get("id"));
        selectedTerm.put("code", tempSelectedTerm.get("code"));
        selectedTerm.put("description", tempSelectedTerm.get("description"));
        selectedTerm.put("period", tempSelectedTerm.get("period"));
        selectedTerm.put("type_id", tempSelectedTerm.get("type_id"));
        selectedTerm.put("Type Code", tempSelectedTerm.get("Type Code"));
        selectedTerm.put("Type Desc", tempSelectedTerm.get("Type Desc"));
    }


    /**
     * The keyboard is hidden before the calculator opens; the result arrives in onActivityResult
     * under "CALCULATOR" with the matching request code. The other discount and tax actions below
     * follow the same steps.
     */
    private void actionSetDisc1() {
        InputMethodManager imm = (InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mBinding.disc1.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
        startActivityForResult(new Intent(getContext(), Calculator.class), SET_DISC1);
    }

    private void actionSetDisc2() {
        InputMethodManager imm = (InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mBinding.disc2.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
        startActivityForResult(new Intent(getContext(), Calculator.class), SET_DISC2);
    }

    private void actionSetDisc3() {
        InputMethodManager imm = (InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mBinding.disc3.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
        startActivityForResult(new Intent(getContext(), Calculator.class), SET_DISC3);
    }

    private void actionSetDisc4() {
        InputMethodManager imm = (InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mBinding.disc4.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
        startActivityForResult(new Intent(getContext(), Calculator.class), SET_DISC4);
    }

    private void actionSetTax() {
        InputMethodManager imm = (InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mBinding.taxRate.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
        startActivityForResult(new Intent(getContext(), Calculator.class), SET_TAX);
    }

    /**
     * The branch list is given the current customer id under the CustomerModel content URI key;
     * the chosen branch comes back in onActivityResult under SET_BRANCH.
     */
    private void actionSetBranch() {
        Intent intent = new Intent(getContext(), DeliveryAddrListView.class);
        intent.putExtra(CustomerModel.CONTENT_URI.toString(), customerId);
        startActivityForResult(intent, SET_BRANCH);
    }

    private void actionSetCurrency() {
        startActivityForResult(new Intent(getContext(), CurrenciesActivity.class), SET_CURRENCY);
    }

    private void actionSetTerm(){
        startActivityForResult(new Intent(getContext(), TermListView.class), SET_TERM);
    }

    private void actionSetBillTerm(){
        startActivityForResult(new Intent(getContext(), TermListView.class), SET_BILL_TERM);
    }

    /**
     * The delivery-detail screen gets the customer id and the view-only flag; on OK the view model
     * imports the details it produced.
     */
    private void actionSetDelvDtl() {
        Intent i = new Intent(getContext(), DeliveryDetailView.class);
        i.putExtra("CustID", customerId);
        i.putExtra("ViewOnly", viewOnly);

        startActivityForResult(i, SET_DELIVERY_DTL);
    }

    /**
     * Opens on the current received date, so deliveryDate must already be set.
     */
    private void actionSetDelvDate(){
        DatePickerDialog dp = new DatePickerDialog(getContext(), mDateSetListener, deliveryDate.get(Calendar.YEAR), deliveryDate.get(Calendar.MONTH), deliveryDate.get(Calendar.DAY_OF_MONTH));
        dp.show();
    }

    @Override
    public void onResume() {
        // Focus moves to the dummy view before resuming, so the field that had focus loses it and
        // its listener recalculates, and a later focus gain on a discount or tax field opens the
        // calculator again.
        this.mBinding.dummyView.requestFocus();
        super.onResume();

        // The thread is never started; runOnUiThread only calls run(), which happens at once when
        // onResume is already on the main thread.
        Thread tr = new Thread() {
            @Override
            public void run() {
                //disable opening keyboard on activity
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                updateTotalAmountV3();
            }
        };
        getActivity().runOnUiThread(tr);
    }


    protected void updateTotalAmountV3() {
        updateTotalAmountV3(false);
    }

    /**
     * A running task is cancelled before a new one starts. The calculation itself does not check
     * for cancellation, but AsyncTask skips onPostExecute for a cancelled task, so only the newest
     * task updates the amount fields.
     */
    protected void updateTotalAmountV3(boolean reloadDetail) {
        if (updateAmountTask != null) {
            updateAmountTask.cancel(true);
        }
        updateAmountTask = new UpdateAmountTask(reloadDetail);
        updateAmountTask.execute();
    }

    /**
     * Runs the four calculations in a fixed order: discounts write disc_amt and
     * DETAIL_ITEM_DISCOUNT_AMOUNT, which the order and tax steps read, and the tax step sums the
     * net amounts that the nett step rounds. With reload set, the view model is asked to reload
     * details after the totals are computed.
     */
    private class UpdateAmountTask extends AsyncTask<Void, Void, Void> {
        protected boolean reload = false;

        public UpdateAmountTask(boolean reload) {
            this.reload = reload;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            /* Get/Update all the discount amount for each line items */
            calculateDiscountAmount();
            /* Get the total order amount of all records */
            calculateOrderAmount();
            /* Get the total tax amount of all records */
            calculateTaxAmount();
            /* Final Amount is including tax rate and minus by discount*/
            calculateNettAmount();

            if (reload) {
                grReplcVM.reloadDetails();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            // Runs on the main thread after the calculations, so the amount fields can be updated
            // here.
            updateAmountsUI();
        }
    }

    /**
     * Sums each line's order_amt minus its item discount, leaving footer discounts out: order_amt
     * 100 with item discount 14.5 adds 85.5. Every line must carry numeric order_amt and
     * DETAIL_ITEM_DISCOUNT_AMOUNT, so calculateDiscountAmount must run first.
     */
    private void calculateOrderAmount(){
        dTotalHdrOrderAmt = 0;

        for(int iCount = 0; iCount < MyApplication.SALES_DETAIL_LIST.size(); iCount++){
            Map<String, String> sod = MyApplication.SALES_DETAIL_LIST.get(iCount);
            double dQty = 0;
            double dTotOrder;

            dQty = Double.parseDouble(sod.get("order_amt"));

            double dTotDisc = Double.parseDouble(sod.get("DETAIL_ITEM_DISCOUNT_AMOUNT"));
            dTotOrder = dQty - dTotDisc;

            dTotalHdrOrderAmt += dTotOrder;
        }

        // Rounding goes through the currency decimal formatter and back to a number.
        dTotalHdrOrderAmt = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(dTotalHdrOrderAmt));
    }
    /**
     * Reads the four footer percentages from the fields, then for every line applies up to eight
     * item discounts in cascade, each on what remains, and then the four footer discounts on what
     * remains after those. The header discount total gets only the footer part.
     */
    private void calculateDiscountAmount() {
        getValuesFromUI();

        dTotalHdrDiscAmt = 0;

        for(int iCount = 0; iCount < MyApplication.SALES_DETAIL_LIST.size(); iCount++){
            Map<String, String> sod = MyApplication.SALES_DETAIL_LIST.get(iCount);

            double dCurrItemDiscAmt = 0;

            double dQty = 0;

            // order_amt must be present and numeric; a missing item percentage or an empty one
            // counts as zero.
            dQty = Double.parseDouble(sod.get("order_amt"));


            double dCurrItemDisc1 = sod.get("disc_percent_01") != null && !sod.get("disc_percent_01").isEmpty() ? Double.parseDouble(sod.get("disc_percent_01")) : 0;
            double dCurrItemDisc2 = sod.get("disc_percent_02") != null && !sod.get("disc_percent_02").isEmpty() ? Double.parseDouble(sod.get("disc_percent_02")) : 0;
            double dCurrItemDisc3 = sod.get("disc_percent_03") != null && !sod.get("disc_percent_03").isEmpty() ? Double.parseDouble(sod.get("disc_percent_03")) : 0;
            double dCurrItemDisc4 = sod.get("disc_percent_04") != null && !sod.get("disc_percent_04").isEmpty() ? Double.parseDouble(sod.get("disc_percent_04")) : 0;

            // Item discount levels five to eight are held in disc_percent_09 to disc_percent_12,
            // because disc_percent_05 to disc_percent_08 hold the footer copies written below.
            double dCurrItemDisc5 = sod.get("disc_percent_09") != null && !sod.get("disc_percent_09").isEmpty() ? Double.parseDouble(sod.get("disc_percent_09")) : 0;
            double dCurrItemDisc6 = sod.get("disc_percent_10") != null && !sod.get("disc_percent_10").isEmpty() ? Double.parseDouble(sod.get("disc_percent_10")) : 0;
            double dCurrItemDisc7 = sod.get("disc_percent_11") != null && !sod.get("disc_percent_11").isEmpty() ? Double.parseDouble(sod.get("disc_percent_11")) : 0;
            double dCurrItemDisc8 = sod.get("disc_percent_12") != null && !sod.get("disc_percent_12").isEmpty() ? Double.parseDouble(sod.get("disc_percent_12")) : 0;

            // Cascade example: order_amt 100 with 10% then 5% gives 10, then (100 - 10) x 5% =
            // 4.5, so 14.5 in all.
            if (dCurrItemDisc1 > 0) {
                dCurrItemDiscAmt += (dQty * dCurrItemDisc1 / 100);
            }

            if (dCurrItemDisc2 > 0) {
                dCurrItemDiscAmt += ((dQty - dCurrItemDiscAmt) * dCurrItemDisc2 / 100);
            }

            if (dCurrItemDisc3 > 0) {
                dCurrItemDiscAmt += ((dQty - dCurrItemDiscAmt) * dCurrItemDisc3 / 100);
            }


            if (dCurrItemDisc4 > 0) {
                dCurrItemDiscAmt += ((dQty - dCurrItemDiscAmt) * dCurrItemDisc4 / 100);

            }

            if (dCurrItemDisc5 > 0) {
                dCurrItemDiscAmt += ((dQty - dCurrItemDiscAmt) * dCurrItemDisc5 / 100);
            }

            if (dCurrItemDisc6 > 0) {
                dCurrItemDiscAmt += ((dQty - dCurrItemDiscAmt) * dCurrItemDisc6 / 100);
            }

            if (dCurrItemDisc7 > 0) {
                dCurrItemDiscAmt += ((dQty - dCurrItemDiscAmt) * dCurrItemDisc7 / 100);
            }


            if (dCurrItemDisc8 > 0) {
                dCurrItemDiscAmt += ((dQty - dCurrItemDiscAmt) * dCurrItemDisc8 / 100);

            }

            dCurrItemDiscAmt = MyApplication.roundToSaveDecimalPlace(dCurrItemDiscAmt);

            sod.put("DETAIL_ITEM_DISCOUNT_AMOUNT", String.valueOf(dCurrItemDiscAmt));
            double dTotDiscFooter = 0;
            double dTotDisc = dCurrItemDiscAmt;

            // Continuing the example, a 10% footer discount takes (100 - 14.5) x 10% = 8.55, so
            // disc_amt is 23.05 and the footer amount is 8.55.
            if (disc1Perc > 0) {
                double dCurrFooterDiscFooterAmt = ((dQty - dTotDisc) * disc1Perc / 100);

                dTotDiscFooter += dCurrFooterDiscFooterAmt;
                dTotDisc += dCurrFooterDiscFooterAmt;
            }

            if (disc2Perc > 0) {
                double dCurrFooterDiscFooterAmt = ((dQty - dTotDisc) * disc2Perc / 100);

                dTotDiscFooter += dCurrFooterDiscFooterAmt;
                dTotDisc += dCurrFooterDiscFooterAmt;
            }

            if (disc3Perc > 0) {
                double dCurrFooterDiscFooterAmt = ((dQty - dTotDisc) * disc3Perc / 100);

                dTotDiscFooter += dCurrFooterDiscFooterAmt;
                dTotDisc += dCurrFooterDiscFooterAmt;
            }

            if (disc4Perc > 0) {
                double dCurrFooterDiscFooterAmt = ((dQty - dTotDisc) * disc4Perc / 100);

                dTotDiscFooter += dCurrFooterDiscFooterAmt;
                dTotDisc += dCurrFooterDiscFooterAmt;
            }

            // Line amounts are rounded before summing, and the header total is rounded again after
            // the loop.
            double dRoundedDiscAmt = MyApplication.roundToSaveDecimalPlace(dTotDisc);
            double dRoundedFooterAmt = MyApplication.roundToSaveDecimalPlace(dTotDiscFooter);

            dTotalHdrDiscAmt += dRoundedFooterAmt;

            // Footer percentages are copied onto every line; loadSalesDetail restores them from
            // the first line when the document is reopened.
            sod.put("disc_percent_05", String.valueOf(disc1Perc));
            sod.put("disc_percent_06", String.valueOf(disc2Perc));
            sod.put("disc_percent_07", String.valueOf(disc3Perc));
            sod.put("disc_percent_08", String.valueOf(disc4Perc));
            sod.put("DETAIL_FOOTER_DISCOUNT_AMOUNT", String.valueOf(dRoundedFooterAmt));

            sod.put("disc_amt", String.valueOf(dRoundedDiscAmt));


        }

        dTotalHdrDiscAmt = MyApplication.roundToSaveDecimalPlace(dTotalHdrDiscAmt);
    }
    /**
     * Taxes each line on order_amt minus disc_amt. A line with TAX_INCLUSIVE "1" has its tax taken
     * out of that amount and its net left unchanged. Other lines, including those with no flag,
     * get tax added on top. A missing TAX_RATE counts as 0.
     */
    private void calculateTaxAmount(){
        dTotalTaxAmt = 0;
        dTotalHdrNetAmt = 0;

        for(int iCount = 0 ; iCount < MyApplication.SALES_DETAIL_LIST.size(); iCount++){
            Map<String, String> sod = MyApplication.SALES_DETAIL_LIST.get(iCount);

            double dNetAmount;
            double dCalcTaxAmount;

            double dTotAmt = 0;
            double dTotOrder = Double.parseDouble(sod.get("order_amt"));
            double dTotDisc = Double.parseDouble(sod.get("disc_amt"));

            dTotAmt = dTotOrder - dTotDisc;

            dTotAmt = MyApplication.roundToSaveDecimalPlace(dTotAmt);

            String tax_inclusive = sod.get("TAX_INCLUSIVE") != null ? sod.get("TAX_INCLUSIVE") : "0";
            double dTaxRate = sod.get("TAX_RATE") != null ?  Double.parseDouble(sod.get("TAX_RATE")) : 0;

            if ("1".equalsIgnoreCase(tax_inclusive)){
                // tax portion of a tax-inclusive amount
                dCalcTaxAmount = dTotAmt - ((dTotAmt * 100) / (100 + dTaxRate));
                dNetAmount = MyApplication.roundToSaveDecimalPlace(dTotOrder - dTotDisc);

                sod.put("net_amt", String.valueOf(dNetAmount));
            }
            else{
                // Example: amount 76.95 at 6% gives 4.617 tax before rounding and a net of 81.567
                // before rounding.
                dCalcTaxAmount = (dTotAmt * dTaxRate) / 100;
                dNetAmount = MyApplication.roundToSaveDecimalPlace(dTotOrder-dTotDisc + dCalcTaxAmount);

                sod.put("net_amt", String.valueOf(dNetAmount));
            }

            // Tax is rounded after the net amount has used the unrounded value, and the header net
            // total sums the rounded line nets.
            dCalcTaxAmount = MyApplication.roundToSaveDecimalPlace(dCalcTaxAmount);

            sod.put("tax_amt", String.valueOf(dCalcTaxAmount));

            dTotalTaxAmt += dCalcTaxAmount;
            dTotalHdrNetAmt += dNetAmount;

        }

        dTotalTaxAmt = MyApplication.roundToSaveDecimalPlace(dTotalTaxAmt);
    }
    private void calculateNettAmount(){
        // dTotalHdrNetAmt must already hold the sum built by calculateTaxAmount.
        netAmount = MyApplication.roundToSaveDecimalPlace(dTotalHdrNetAmt);
    }

    @Override
    public void onActivityResult(int reqCode, int resCode, Intent data) {
        super.onActivityResult(reqCode, resCode, data);

        switch (reqCode) {
            case SET_BRANCH:
                if (resCode == Activity.RESULT_OK) {
                    // The picked branch comes back in a bundle under the CustomerModel content URI
                    // key. If the branch lookup finds nothing, the global delivery details are
                    // unchanged and the labels show the earlier area and branch.
                    Bundle branch = data.getBundleExtra(CustomerModel.CONTENT_URI.toString());
                    setSelectedBranch(branch.getString("BranchID"));

                    areaCode = MyApplication.DELIVERY_DETAILS.get("AreaCode");
                    String branchCode = MyApplication.DELIVERY_DETAILS.get("BranchCode");

                    mBinding.area.setText(areaCode);
                    mBinding.branch.setText(branchCode);
                }
                break;
            case SET_CURRENCY:
                if (resCode == Activity.RESULT_OK) {
                    Bundle bundle = data.getBundleExtra(CurrencyModel.CONTENT_URI.toString());
                    // The rate label shows the current table rate, which replaces any stored rate
                    // shown before.
                    setSelectedCurrency(bundle.getString("id"));

                    mBinding.currencyCode.setText("" + selectedCurrency.get("code") + " " + selectedCurrency.get("description"));
                    mBinding.currencyRate.setText(selectedCurrency.get("rate"));
                }
                break;
            case SET_TERM:
                break;
            case SET_BILL_TERM:
                if (resCode == Activity.RESULT_OK) {
                    Bundle termBundle = data.getBundleExtra(TermsModel.CONTENT_URI.toString());
                    setSelectedTerm(termBundle.getString("id"));

                    mBinding.billTerm.setText(selectedTerm.get("code"));
                }
                break;
            case SET_DISC1:
                if (resCode == Activity.RESULT_OK) {
                    // The calculator result is put into the field, then totals are recalculated
                    // with a detail reload.
                    String disc = data.getStringExtra("CALCULATOR");
                    mBinding.disc1.setText(disc);

                    updateTotalAmountV3(true);
                }
                break;
            case SET_DISC2:
                if (resCode == Activity.RESULT_OK) {
                    String disc = data.getStringExtra("CALCULATOR");
                    mBinding.disc2.setText(disc);

                    updateTotalAmountV3(true);
                }
                break;
            case SET_DISC3:
                if (resCode == Activity.RESULT_OK) {
                    String disc = data.getStringExtra("CALCULATOR");
                    mBinding.disc3.setText(disc);

                    updateTotalAmountV3(true);
                }
                break;
            case SET_DISC4:
                if (resCode == Activity.RESULT_OK) {
                    String disc = data.getStringExtra("CALCULATOR");
                    mBinding.disc4.setText(disc);

                    updateTotalAmountV3(true);
                }
                break;
            case SET_TAX:
                if (resCode == Activity.RESULT_OK) {
                    // Only the field is updated here; no recalculation is started from this
                    // branch.
                    String tax = data.getStringExtra("CALCULATOR");
                    mBinding.taxRate.setText(tax);
                }
                break;
            case SET_DELIVERY_DTL:
                if (resCode == Activity.RESULT_OK) {
                    grReplcVM.importDeliveryDetails();
                }
                break;
        }
    }

    /**
     * Acts only when the save succeeded. If the global UI lock array has an index 7 whose entry is
     * null, "0" or "1", the view-flow index is set from UI_SEQ[7]; the length check keeps the
     * index in range. When DMS_MOBILE exists, location_checkout is set to true, and then the
     * screen closes.
     */
    private void postSave(SaveInfo info) {
        if (info.isSaved()) {
            if (MyApplication.UI_LOCK != null) {
                if (7 < MyApplication.UI_LOCK.length) {
                    if (MyApplication.UI_LOCK[7] == null || MyApplication.UI_LOCK[7].equals("0") || MyApplication.UI_LOCK[7].equals("1")) {
                        MyApplication.VIEW_FLOW_INDEX = MyApplication.UI_SEQ[7];
                    }
                }
            }

            if (MyApplication.DMS_MOBILE != null) {
                MyApplication.DMS_MOBILE.put("location_checkout", true);
            }

            finish();
        }
    }

    /**
     * Keeps the delivered header, then for a new document defaults the received date to today and
     * derives customer, branch, currency and term. The order matters: currency and term read
     * selectedCustomer, and with no check-in branch id the delivery details fall back to the
     * customer's address. A stored document goes through loadSalesHeader instead.
     */
    private void updateUI(Map<String, String> header) {
        salesHeader = header;
        if (status == Status.Add) {

            /* Default the received date to today */
            deliveryDate = Calendar.getInstance();
            updateDeliveryDateUI();
            setSelectedCustomer(customerId);
            setSelectedBranch(MyApplication.CHECKIN_BRANCH_ID);
            setSelectedCurrency(selectedCustomer.get("currency_id"));
            setSelectedTerm(selectedCustomer.get("term_id"));

            grReplcVM.reloadDetails();
            updateUI();

            showLoading(false);

        } else {
            loadSalesHeader(id);
        }
    }

    /**
     * Fills the fields from salesHeader, selectedCustomer, selectedCurrency, selectedTerm and the
     * global delivery details, so all of them must already be set. Discount and tax fields show
     * the doubles as text, for example 0.0.
     */
    private void updateUI() {
        setText(mBinding.salesOrderCode, salesHeader.get("doc_code"));
        setText(mBinding.salesOrderDate, MyApplication.getDisplayDate(salesHeader.get("doc_date"), false));

        setText(mBinding.custCode, selectedCustomer.get("code"));
        setText(mBinding.custName, selectedCustomer.get("company_name"));
        setText(mBinding.custName01, selectedCustomer.get("company_name_01"));

        mBinding.currencyCode.setText("" + selectedCurrency.get("code") + " " + selectedCurrency.get("description"));
        mBinding.currencyRate.setText(selectedCurrency.get("rate"));
        mBinding.billTerm.setText(selectedTerm.get("code"));

        mBinding.disc1.setText(String.valueOf(disc1Perc));
        mBinding.disc2.setText(String.valueOf(disc2Perc));
        mBinding.disc3.setText(String.valueOf(disc3Perc));
        mBinding.disc4.setText(String.valueOf(disc4Perc));

        mBinding.refCode.setText(salesHeader.get("ref_code"));
        mBinding.desc.setText(salesHeader.get("description"));

        areaCode = MyApplication.DELIVERY_DETAILS.get("AreaCode");

        mBinding.area.setText( areaCode);

        String branchCode = MyApplication.DELIVERY_DETAILS.get("BranchCode");

        mBinding.branch.setText( branchCode);

        mBinding.taxRate.setText(String.valueOf(taxPerc));
        mBinding.remark1.setText(remark1);
        mBinding.remark2.setText(remark2);
    }
    /**
     * Parses the four discount fields and the tax field, with empty text treated as 0; text that
     * is not a number makes Double.parseDouble throw. The discounts are also published to the
     * global HDR_DISCOUNT fields.
     */
    private void getValuesFromUI() {
        disc1Perc = getDouble(mBinding.disc1, 0.0d);
        disc2Perc = getDouble(mBinding.disc2, 0.0d);
        disc3Perc = getDouble(mBinding.disc3, 0.0d);
        disc4Perc = getDouble(mBinding.disc4, 0.0d);
        taxPerc = getDouble(mBinding.taxRate, 0.0d);

        headerDisc.put("disc_percent_01", String.valueOf(disc1Perc));
        headerDisc.put("disc_percent_02", String.valueOf(disc2Perc));
        headerDisc.put("disc_percent_03", String.valueOf(disc3Perc));
        headerDisc.put("disc_percent_04", String.valueOf(disc4Perc));

        MyApplication.HDR_DISCOUNT_1 = disc1Perc;
        MyApplication.HDR_DISCOUNT_2 = disc2Perc;
        MyApplication.HDR_DISCOUNT_3 = disc3Perc;
        MyApplication.HDR_DISCOUNT_4 = disc4Perc;

    }

    /**
     * Trims before parsing, so " 12.5 " gives 12.5 and blank text gives defValue.
     */
    private double getDouble(EditText editText, double defValue) {
        String value = editText.getText().toString().trim();
        if (value.isEmpty()) {
            return defValue;
        }
        return Double.parseDouble(value);
    }

    private void updateAmountsUI(){
        mBinding.totalAmt.setText(MyApplication.convertPriceFormat(dTotalHdrOrderAmt));
        mBinding.discAmt.setText(MyApplication.convertPriceFormat(dTotalHdrDiscAmt));
        mBinding.nettAmt.setText(MyApplication.convertPriceFormat(netAmount));
        mBinding.taxAmt.setText(MyApplication.convertPriceFormat(dTotalTaxAmt));
    }

    /**
     * Copies the selections, delivery details, totals, percentages and text fields into the header
     * map. Local amounts are each total times SELECTED_CURRENCY_RATE, rounded separately. For
     * example, net 81.57 at rate 4.2 gives 342.594, which with a two-place setting is saved as
     * 342.59. The method returns true in every case.
     */
    private boolean setSalesHeader(){
        salesHeader.put("order_type", tradeReturnType);
        salesHeader.put("term_id", selectedTerm.get("id"));
        salesHeader.put("term_code", selectedTerm.get("code"));
        salesHeader.put("term_day", selectedTerm.get("period"));

        salesHeader.put("branch_id", MyApplication.DELIVERY_DETAILS.get("BranchID"));
        salesHeader.put("branch_code", MyApplication.DELIVERY_DETAILS.get("BranchCode"));

        salesHeader.put("del_address_01", MyApplication.DELIVERY_DETAILS.get("del_address_01"));
        salesHeader.put("del_address_02", MyApplication.DELIVERY_DETAILS.get("del_address_02"));
        salesHeader.put("del_address_03", MyApplication.DELIVERY_DETAILS.get("del_address_03"));
        salesHeader.put("del_address_04", MyApplication.DELIVERY_DETAILS.get("del_address_04"));
        salesHeader.put("del_postcode", MyApplication.DELIVERY_DETAILS.get("del_postcode"));

        salesHeader.put("del_attention", MyApplication.DELIVERY_DETAILS.get("del_attention"));
        salesHeader.put("del_phone_01", MyApplication.DELIVERY_DETAILS.get("del_phone_01"));
        salesHeader.put("del_phone_02", MyApplication.DELIVERY_DETAILS.get("del_phone_02"));
        salesHeader.put("del_fax_01", MyApplication.DELIVERY_DETAILS.get("del_fax_01"));
        salesHeader.put("del_fax_02", MyApplication.DELIVERY_DETAILS.get("del_fax_02"));

        salesHeader.put("area_id", MyApplication.DELIVERY_DETAILS.get("AreaID"));
        salesHeader.put("area_code", MyApplication.DELIVERY_DETAILS.get("AreaCode"));

        salesHeader.put("address_01", selectedCustomer.get("address_01"));
        salesHeader.put("address_02", selectedCustomer.get("address_02"));
        salesHeader.put("address_03", selectedCustomer.get("address_03"));
        salesHeader.put("address_04", selectedCustomer.get("address_04"));
        salesHeader.put("postcode", selectedCustomer.get("postcode"));
        salesHeader.put("currency_id", selectedCurrency.get("id"));
        salesHeader.put("currency_rate", selectedCurrency.get("rate"));
        salesHeader.put("order_amt", String.valueOf(dTotalHdrOrderAmt));
        salesHeader.put("net_amt", String.valueOf(netAmount));
        salesHeader.put("disc_amt", String.valueOf(dTotalHdrDiscAmt));

        double rate = MyApplication.SELECTED_CURRENCY_RATE;

        double dLocalOrderAmt = dTotalHdrOrderAmt * rate;
        dLocalOrderAmt = MyApplication.roundToSaveDecimalPlace(dLocalOrderAmt);

        double dLocalNettAmt = netAmount * rate;
        dLocalNettAmt = MyApplication.roundToSaveDecimalPlace(dLocalNettAmt);

        double dLocalDiscAmt = dTotalHdrDiscAmt * rate;
        dLocalDiscAmt = MyApplication.roundToSaveDecimalPlace(dLocalDiscAmt);

        double dLocalTaxAmt = dTotalTaxAmt * rate;
        dLocalTaxAmt = MyApplication.roundToSaveDecimalPlace(dLocalTaxAmt);

        salesHeader.put("order_local_amt", String.valueOf(dLocalOrderAmt));
        salesHeader.put("net_local_amt", String.valueOf(dLocalNettAmt));
        salesHeader.put("disc_local_amt", String.valueOf(dLocalDiscAmt));
        salesHeader.put("tax_local_amt", String.valueOf(dLocalTaxAmt));

        salesHeader.put("disc_percent_01", String.valueOf(disc1Perc));
        salesHeader.put("disc_percent_02", String.valueOf(disc2Perc));
        salesHeader.put("disc_percent_03", String.valueOf(disc3Perc));
        salesHeader.put("disc_percent_04", String.valueOf(disc4Perc));

        salesHeader.put("tax_percent_01", String.valueOf(taxPerc));

        salesHeader.put("ref_code", mBinding.refCode.getText().toString());
        salesHeader.put("description", mBinding.desc.getText().toString());
        salesHeader.put("remark_01", mBinding.remark1.getText().toString());
        salesHeader.put("remark_02", mBinding.remark2.getText().toString());

        // With types configured, the spinner's selected value is saved; otherwise an empty string.
        String type = hasType ? (String) ((SpinnerItem)mBinding.typeSpinner.getSelectedItem()).getValue() : "";
        salesHeader.put("userfield_01", type);

        return true;
    }

    /**
     * Label and global header date get the same save-format text; the date's milliseconds are
     * passed, which SimpleDateFormat.format accepts as a Number.
     */
    private void updateDeliveryDateUI() {
        mBinding.delvDateBtn.setText(sdf.format(deliveryDate.getTime().getTime()));

        MyApplication.HEADER_DEL_DATE = sdf.format(deliveryDate.getTime().getTime());
    }

    /**
     * Every detail line gets the same del_date as the header.
     */
    private void updateSalesDetailDelDate() {
        for(int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); i++) {
            Map<String, String> detail = MyApplication.SALES_DETAIL_LIST.get(i);
            detail.put("del_date", sdf.format(deliveryDate.getTime().getTime()));
        }
    }

    /**
     * Checks the description first, then remark 1 only when the setting requires it. The first
     * empty field gets focus and false is returned; no message is shown here.
     */
    protected boolean validateRequiredFields() {
        if(mBinding.desc.getText().toString().length() == 0){
            mBinding.desc.requestFocus();

            return false;
        }

        if(moSalesReturnRemark && mBinding.remark1.getText().toString().length() == 0){
            mBinding.remark1.requestFocus();

            return false;
        }

        return true;
    }

    /**
     * Codes 1 to 4 map to fixed messages: code 4 inserts the first error parameter as a string,
     * and any other code uses the error's own message. Only code 1 makes the dialog non-cancelable
     * with an OK button that closes the screen. The dialog is skipped when the message is null,
     * and the Save button is re-enabled in every case.
     */
    protected void handleError(ErrorMessage error) {
        String msg = null;
        boolean closeOnOk = false;

        switch (error.getCode()) {
            case 1: {
                // data not synced
                closeOnOk = true;
                msg = getString(R.string.Please_Sync);
                break;
            }
            case 2: {
                // no item selected
                msg = getString(R.string.no_item_selected);
                break;
            }
            case 3: {
                // invalid reference invoice branch
                msg = getString(R.string.invalid_ref_inv_branch);
                break;
            }
            case 4: {
                // detail without UOM
                msg = getString(R.string.detail_no_uom_n, (String) error.getParams().get(0));
                break;
            }
            default: {
                msg = error.getMessage();
                break;
            }
        }

        if (msg != null) {
            AlertDialog.Builder builder = SimpleDialog.error(this.getContext()).setMessage(msg);
            if (closeOnOk) {
                builder.setCancelable(false)
                        .setPositiveButton(R.string.ok, (dialog, which) -> {
                            finish();
                        });
            }

            builder.show();
        }
        mBinding.btnSave.setEnabled(true);
    }

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Cancelling means AsyncTask will not call onPostExecute, so a task still running cannot
		// write into the amount fields after the fragment is destroyed.
		if (updateAmountTask != null) {
			updateAmountTask.cancel(true);
		}
	}
}
