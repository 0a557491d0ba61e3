/*
 * Drives the header screen of a mobile sales order, delivery order or call-card order: it either
 * starts a new order or loads a stored one, lets the user change currency, term, delivery branch,
 * tax group, footer discounts and status, keeps the totals current, and then inserts or updates
 * the order. All order state lives in static maps and lists on MyApplication (SALES_HEADER,
 * SALES_DETAIL_LIST, DELIVERY_DETAILS, TAX_GROUP, TAX_DETAILS), which this class reads and
 * replaces. Any other screen that uses those maps sees the same data. onCreate reads the intent
 * extras and builds the UI first. Then a background task runs the database lookups, and its post
 * step fills the views and creates the validator. Each discount or tax change runs
 * updateTotalAmountV3, which writes per-line amounts back into the detail maps. onPause and save
 * copy the screen's choices into SALES_HEADER through setSalesHeader.
 */
package com.ixronex.ssp.activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.rallevia.frameworkui.error.ErrorMessage;
import com.rallevia.frameworkui.listener.SimpleTextWatcher;
import com.rallevia.frameworkui.spinner.SpinnerAdapter;
import com.rallevia.frameworkui.spinner.SpinnerItem;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.databinding.SalesOrderHeaderViewBinding;
import com.ixronex.ssp.base.SFABackgroundTask;
import com.ixronex.ssp.currency.CurrenciesActivity;
import com.ixronex.ssp.customer.flow.FlowService;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.model.CurrencyModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.SalesOdrHdrModel;
import com.ixronex.ssp.model.TaxGroupModel;
import com.ixronex.ssp.model.TermsModel;
import com.ixronex.ssp.salesorder.SalesOrderValidator;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.util.Calculator;
import com.ixronex.ssp.util.DocumentType;
import com.ixronex.ssp.util.InputFilterMinMax;
import com.ixronex.ssp.util.MyApplication;

import java.math.BigDecimal;
import java.math.MathContext;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * Selections are kept both in this activity's fields and in MyApplication statics. The loaders
 * below replace the static maps wholesale, so callers must reread them after each loader call
 * rather than keep old references.
 */
public class SalesOrderHeaderView extends BaseThemeActivity {
    private static final String TAG = SalesOrderHeaderView.class.getSimpleName();
    /**
     * Request codes for startActivityForResult, matched in onActivityResult. The four footer
     * discount fields use request codes 6 to 9 through initDisc, so these codes must stay clear of
     * that range.
     */
    private static final int SET_CURRENCY = 0;
    private static final int SET_TERM = 2;
    private static final int SET_DELIVERY = 3;
    private static final int SET_TAX = 4;
    private static final int SET_BRANCH = 5;
    /**
     * Filled by setDocumentNo from the document-number record and passed unchanged to the insert
     * call when a new order is saved.
     */
    protected String runningNoId = "";
    protected String runningNoRemark = "";

    /**
     * Passed to showDialog by the delivery date button and matched in onCreateDialog to build the
     * date picker.
     */
    static final int DATE_DIALOG_ID = 0;
    protected SspDb db;
    /**
     * sdf is the storage format for every date kept in maps and in salesDate; displaysdf is used
     * only for text shown in views.
     */
    protected SimpleDateFormat sdf;
    protected SimpleDateFormat displaysdf;
    /**
     * Each loader rebuilds these maps. When a lookup finds nothing they are left empty rather than
     * null, so get calls on them return null instead of throwing.
     */
    protected Map<String, String> selectedCustomer;
    protected Map<String, String> selectedTerm;
    protected Map<String, String> selectedCurrency;

    /**
     * Sales date as a string in the sdf format. setDueDate, the date-set listener and
     * setSalesHeader all parse it back, so it must stay in that format.
     */
    protected String salesDate;
    protected String taxGroupID;
    protected String refCode = "";
    protected String areaCode = "";
    protected String remark1 = "";
    protected String remark2 = "";
    protected String termID;
    protected String currID;
    protected String customerId;
    /**
     * Header id taken from the intent extras; null means a new order, and onCreate picks
     * initSalesOrder or load on this value.
     */
    protected String id;
    protected int runningNo = 0;

    /**
     * Delivery date in Calendar fields, with mMonth zero-based like Calendar.MONTH. It seeds the
     * date picker and feeds updateDeliveryDateUI and updateSalesDetailDelDate.
     */
    protected int mYear;
    protected int mMonth;
    protected int mDay;

    private Map<String, String> header_discount = new HashMap<String, String>();

    /**
     * Days added to today for the default delivery date of a new order. It defaults to 1 and, for
     * type SO only, comes from the soDefaultEDT setting.
     */
    private int edtAdj = 1;
    protected SpinnerAdapter statusAdapter;
    /**
     * Sales date plus the term's period in days, set by setDueDate; it stays null until that first
     * runs successfully.
     */
    protected Calendar dueDate;

    /**
     * Order type from the extras: "SO", "DO" or "CC". It chooses the document number, description,
     * price-group discounts, insert and update calls, and flow step.
     */
    protected String type = "SO";
    protected Boolean history = false;
    /**
     * 0 for a new order and 2 for a stored one. actionSave uses it to choose insert or update, and
     * setSalesHeader uses it to choose which doc_date to write.
     */
    protected int op;
    private boolean viewOnly = false;

    protected SysSettings sysSettings;

    /**
     * When true, updateFlow takes the van-sales step whatever the order type.
     */
    protected boolean moVanSales;
    protected FlowService flowService;
    /**
     * Created only in the post step of initSalesOrder or load, over the header and detail
     * references current at that moment. onResume treats a non-null validator as the sign that
     * loading has finished.
     */
    protected SalesOrderValidator validator;    
    protected SalesOrderHeaderViewBinding mBinding;

    /**
     * Rounded header net total, taken from dTotalHdrNetAmt by calculateNettAmount and written to
     * SALES_HEADER as net_amt.
     */
    protected double netAmount = 0.0;
    /**
     * Starts at 1. setSelectedCurrency replaces it only when a rate row exists, and load then
     * overrides it with the stored currency_rate; setSalesHeader multiplies every header total by
     * it.
     */
    protected double currencyRate = 1;
    protected double taxPerc = 0;
    /**
     * Footer discount percentages 1 to 4, applied in sequence to what remains of each line after
     * its line discounts. getValuesFromUI refreshes them from the four text fields before each
     * total is computed.
     */
    protected double disc1Perc = 0;
    protected double disc2Perc = 0;
    protected double disc3Perc = 0;
    protected double disc4Perc = 0;
    /**
     * Sum over lines of order_amt less line discounts only; footer discounts are kept apart in
     * dTotalHdrDiscAmt.
     */
    protected double dTotalHdrOrderAmt = 0;
    protected double dTotalHdrDiscAmt = 0;
    /**
     * Static so the static adaptive tax method can write them; every instance of this screen
     * shares the same two totals.
     */
    protected static double dTotalHdrNetAmt, dTotalTaxAmt;

    /**
     * Before the screen leaves the foreground, the totals are recomputed and copied into
     * SALES_HEADER, so the shared header holds the screen's latest selections and amounts.
     */
    @Override
    protected void onPause() {
        getWindow().setSoftInputMode (WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onPause();
        updateTotalAmountV3();
        setSalesHeader();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The binding must exist before initUI and the loaders touch mBinding. initProperties must
        // run before the id check because it is what reads id from the extras.
        super.onCreate(savedInstanceState);        
        mBinding = DataBindingUtil.setContentView(this, R.layout.sales_order_header_view);
        getWindow().setSoftInputMode (WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        initProperties();

        // initUI runs before the data load because updateUI, called from the load's post step,
        // needs statusAdapter, which populateStatusSpinner creates.
        initUI();
        if(id == null){
            op = 0;
            initSalesOrder();
        }
        else{
            op = 2;
            load(id);
        }
    }
    
    /**
     * Resets the shared branch id to "0", gets the database accessor and date formats, and reads
     * id, type, history and the view-only flag from the intent extras. With no extras, id stays
     * null and type stays "SO".
     */
    private void initProperties() {
        MyApplication.SELECTED_BRANCH_ID = "0";
        db = SFADatabase.getDao(SspDb.class);
        sdf = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
        displaysdf = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT);

        sysSettings = new SysSettings(this);
        moVanSales = sysSettings.isVanSales();
        flowService = new FlowService();
        
        Bundle extras = getIntent().getExtras();
        if(extras != null){
            // The stored header id is looked up under the string form of the header model's
            // content URI, the same key convention used for the other picker results.
            id = extras.getString(SalesOdrHdrModel.CONTENT_URI.toString());
            type = extras.getString("Type", "SO");
            history = extras.getBoolean("History", false);
            viewOnly = extras.getBoolean("ViewOnly", false);
            
            // Only SO orders take their default delivery offset from settings. For example, a
            // soDefaultEDT of "3" makes the delivery date three days after today, and a value that
            // is not an integer keeps the default of 1.
            if ("SO".equalsIgnoreCase(type)) {
                String value = MyApplication.SYSTEM_SETTINGS.get("soDefaultEDT");
                if (value != null) {
                    try {
                        edtAdj = Integer.parseInt(value);
                    } catch (NumberFormatException ex) {
                        //Do nothing, use default edtAdj=1
                    }
                }
            }
        }
    }

    protected void initSalesOrder() {
        // Captured once, outside the task, so the stored sales date, the delivery offset and the
        // date shown in the post step all come from the same moment.
        Date date = new Date();
        
        new SFABackgroundTask.Builder<Void, Void, Void, Void>()
            .pre((task) -> {
                // Runs on the UI thread before the background work and shows the loading
                // indicator, which the post step closes.
                MyApplication.showProgressBar(this, findViewById(R.id.loading));
            })
            .doInBackground((task, params) -> {                
                // The order below matters. salesDate must be set before setDocumentNo, which uses
                // it. setCustomer must fill selectedCustomer before the delivery, currency, term
                // and tax defaults read from it. setDueDate needs selectedTerm.
                Calendar goCalendar = Calendar.getInstance();
                goCalendar.setTime(date);

                MyApplication.SALES_DATE = salesDate = sdf.format(date);

                // Calendar.add carries into month and year. For example, on the last day of a
                // month an edtAdj of 1 gives the first of the next month.
                goCalendar.add(Calendar.DAY_OF_MONTH, edtAdj);

                mYear = goCalendar.get(Calendar.YEAR);
                mMonth = goCalendar.get(Calendar.MONTH);
                mDay = goCalendar.get(Calendar.DAY_OF_MONTH);

                // New orders start with status "0", which matches the Confirmed item of the status
                // spinner.
                MyApplication.SALES_HEADER.put("salesman_id", MyApplication.USER_ID);
                MyApplication.SALES_HEADER.put("division_id", MyApplication.SELECTED_DIVISION);
                MyApplication.SALES_HEADER.put("company_id", MyApplication.SELECTED_COMPANY);
                MyApplication.SALES_HEADER.put("customer_id", MyApplication.SELECTED_CUSTOMER_ID);
                MyApplication.SALES_HEADER.put("status", "0");

                // The description depends on the type: DO and CC have their own text, and SO or
                // any other type gets the sales order text. The user can edit it afterwards
                // through the description field.
                String orderType = "Mobile Sales Order";
                if (type.equalsIgnoreCase("DO"))
                    orderType = "Mobile Delivery Order";
                else if (type.equalsIgnoreCase("CC"))
                    orderType = "Mobile Call Card Order";

                MyApplication.SALES_HEADER.put("description", orderType);
                setDocumentNo();
                setCustomer(MyApplication.SELECTED_CUSTOMER_ID);
                setDelvDtlFromCustomerDefault();
                setSelectedCurrency(selectedCustomer.get("currency_id"));
                setSelectedTerm(selectedCustomer.get("term_id"));
                setSelectedTaxGroup(selectedCustomer.get("tax_group_id"));
                setDueDate();
                
                return null;
            })
            .post((task, voidarg) -> {
                // An empty or absent doc_code means no running number was issued; handleError
                // shows code 1, whose OK button finishes the screen. The remaining post steps
                // still run before the user taps OK.
                if (MyApplication.SALES_HEADER.get("doc_code") == null || MyApplication.SALES_HEADER.get("doc_code").isEmpty()) {
                    // no running number available
                    handleError(new ErrorMessage(1));
                }

                updateDeliveryDateUI();
                mBinding.salesOrderDate.setText(displaysdf.format(date));
                mBinding.billDueDate.setText(displaysdf.format(dueDate.getTime()));

                // Price-group discounts are loaded here on the UI thread because they may set
                // filters on views. They come before updateUI, so the fields show the group's
                // percentages.
                if (type.equalsIgnoreCase("SO") || type.equalsIgnoreCase("CC"))
                    loadPriceGroupDisc();
                updateUI();
                // Built after all loaders have run so the validator holds the same header and
                // detail objects that save will validate.
                validator = new SalesOrderValidator(MyApplication.SALES_HEADER, MyApplication.SALES_DETAIL_LIST);
                
                MyApplication.closeProgressBar(this, findViewById(R.id.loading));
            })
            .build()
            .execute();
    }

    protected void load(String hdrId) {
        // Loads a stored order. It replaces SALES_HEADER with the database row, restores every
        // selection from it, loads the detail lines and derives the delivery date, then fills the
        // UI in the post step.
        new SFABackgroundTask.Builder<Void, Void, Void, Void>()
            .pre((task) -> {
                MyApplication.showProgressBar(this, findViewById(R.id.loading));
            })
            .doInBackground((task, params) -> {
                // SALES_HEADER is replaced here, not merged, so anything earlier screens put in it
                // is dropped for a stored order.
                MyApplication.SALES_HEADER = db.loadSalesHeaderById(hdrId);

                termID = MyApplication.SALES_HEADER.get("term_id");
                remark1 = MyApplication.SALES_HEADER.get("remark_01");
                remark2 = MyApplication.SALES_HEADER.get("remark_02");
                MyApplication.SALES_DATE = salesDate = MyApplication.SALES_HEADER.get("doc_date");
                currID = MyApplication.SALES_HEADER.get("currency_id");
                refCode = MyApplication.SALES_HEADER.get("ref_code");
                // A missing tax group becomes "0", which setSelectedTaxGroup treats as no tax
                // group.
                taxGroupID = (MyApplication.SALES_HEADER.get("tax_group_id") == null ? "0"	: MyApplication.SALES_HEADER.get("tax_group_id"));

                setCustomer(MyApplication.SALES_HEADER.get("customer_id"));
                setDelvDtlFromSalesHdr();
                setSelectedTerm(termID);
                setSelectedCurrency(currID);
                // The stored rate is applied after setSelectedCurrency, which rebuilds
                // selectedCurrency from the rate table, so a saved order keeps its own rate rather
                // than the current one.
                selectedCurrency.put("rate", MyApplication.SALES_HEADER.get("currency_rate"));
                currencyRate = NumberUtils.toDouble(MyApplication.SALES_HEADER.get("currency_rate"), currencyRate);
                setSelectedTaxGroup(taxGroupID);
                // These header percentages are overwritten by loadSalesDetail just below, which
                // reads them from the first detail line, or sets them to zero when there are no
                // lines.
                disc1Perc = NumberUtils.toDouble(MyApplication.SALES_HEADER.get("disc_percent_01"), 0.0);
                disc2Perc = NumberUtils.toDouble(MyApplication.SALES_HEADER.get("disc_percent_02"), 0.0);
                disc3Perc = NumberUtils.toDouble(MyApplication.SALES_HEADER.get("disc_percent_03"), 0.0);
                disc4Perc = NumberUtils.toDouble(MyApplication.SALES_HEADER.get("disc_percent_04"), 0.0);

                loadSalesDetail(hdrId);
                setDueDate();

                // The delivery date comes from the first detail line's del_date, which
                // updateSalesDetailDelDate writes onto every line. A date that fails to parse is
                // only logged, and the fields keep their earlier values.
                if (MyApplication.SALES_DETAIL_LIST.isEmpty() == false){
                    String salesDel_Date = MyApplication.SALES_DETAIL_LIST.get(0).get("del_date");
                    try {
                        Calendar calendar = Calendar.getInstance();
                        Date delDate = sdf.parse(salesDel_Date);
                        calendar.setTime(delDate);
                        mYear = calendar.get(Calendar.YEAR);
                        mMonth = calendar.get(Calendar.MONTH);
                        mDay = calendar.get(Calendar.DAY_OF_MONTH);
                    } catch (ParseException e) {
                        Log.e(TAG, e.getMessage(), e);
                    }
                } else {
                    // With no detail lines, the delivery date defaults to today, with no edtAdj
                    // offset.
                    Calendar calendar = Calendar.getInstance();
                    mYear = calendar.get(Calendar.YEAR);
                    mMonth = calendar.get(Calendar.MONTH);
                    mDay = calendar.get(Calendar.DAY_OF_MONTH);
                }
                
                return null;
            })
            .post((task, voidarg) -> {                
                // updateUI must run before updateTotalAmountV3 because the totals read the footer
                // percentages back from the discount fields, which updateUI has just filled.
                updateUI();
                updateTotalAmountV3();
                // false means the stored sales date is shown, not today's date.
                setSalesOrderDate(false, salesDate);
                mBinding.billDueDate.setText(displaysdf.format(dueDate.getTime()));
                updateUI();
                updateDeliveryDateUI();

                // Created last so onResume, which checks for a non-null validator, starts
                // recomputing totals only after the detail lines have been swapped in.
                validator = new SalesOrderValidator(MyApplication.SALES_HEADER, MyApplication.SALES_DETAIL_LIST);
                
                MyApplication.closeProgressBar(this, findViewById(R.id.loading));
            })
            .build()
            .execute();
    }

    /**
     * A null or empty result becomes a fresh empty Vector, so SALES_DETAIL_LIST is never null
     * after this call.
     */
    protected void loadSalesDetail(String hdrId) {
        List<Map<String, String>> listDetails = db.loadSalesDetailsById(this, hdrId);

        if (listDetails == null || listDetails.isEmpty()) {
            MyApplication.SALES_DETAIL_LIST = new Vector<Map<String, String>>();
        } else {
            MyApplication.SALES_DETAIL_LIST = listDetails;
        }

        // The footer percentages are read back from the first line's disc_percent_05 to 08, which
        // calculateDiscountAmount writes onto every line with the header percentages at the time
        // of the last total.
        if (MyApplication.SALES_DETAIL_LIST.isEmpty()) {
            disc1Perc = 0.0;
            disc2Perc = 0.0;
            disc3Perc = 0.0;
            disc4Perc = 0.0;
        } else {
            Map<String, String> detailMap = MyApplication.SALES_DETAIL_LIST.get(0);
            disc1Perc = NumberUtils.toDouble(detailMap.get("disc_percent_05"), 0.0);
            disc2Perc = NumberUtils.toDouble(detailMap.get("disc_percent_06"), 0.0);
            disc3Perc = NumberUtils.toDouble(detailMap.get("disc_percent_07"), 0.0);
            disc4Perc = NumberUtils.toDouble(detailMap.get("disc_percent_08"), 0.0);
        }
    }

    /**
     * Only SO and DO request a document number. For CC or any other type, doc is null and the
     * header's doc_code is left as it is.
     */
    protected void setDocumentNo() {
        Map<String, String> doc = null;
        if(type.equalsIgnoreCase("SO")) {
            doc = db.getDocumentNoV2(this, DocumentType.SO, salesDate);
        } else if(type.equalsIgnoreCase("DO")) {
            doc = db.getDocumentNoV2(this, DocumentType.DO, salesDate);
        }
        
        if(doc != null) {
            // The same code is stored as both doc_code and do_code, so the save toast finds it
            // under either key.
            String docCode = doc.get("doc_code");
            MyApplication.SALES_HEADER.put("doc_code", docCode);
            MyApplication.SALES_HEADER.put("do_code", docCode);
            // running_no must be an integer string, or Integer.parseInt throws and the background
            // task fails.
            runningNo = Integer.parseInt(doc.get("running_no"));
            runningNoId = doc.get("id");
            runningNoRemark = doc.get("remark");
            
            // The running-number details are also copied into the header map under upper-case
            // keys; the fields above are what actionSave passes to the insert calls.
            MyApplication.SALES_HEADER.put("RUNNING_NO", String.valueOf(runningNo));
            MyApplication.SALES_HEADER.put("RUNNING_NO_REMARK", String.valueOf(runningNoRemark));
            MyApplication.SALES_HEADER.put("RUNNING_NO_ID", String.valueOf(runningNoId));
        }
    }

    /**
     * Records the customer id on this screen and in the header, then reloads selectedCustomer for
     * it.
     */
    protected void setCustomer(String id) {
        this.customerId = id;
        MyApplication.SALES_HEADER.put("customer_id", id);
        loadCustomer();
    }

    protected void loadCustomer() {
        // selectedCustomer is replaced with an empty map before the lookup, so an unknown id
        // leaves an empty map rather than the previous customer's data.
        selectedCustomer = new HashMap<String, String>();
        Map<String, String> customer = db.loadCustById(this, this.customerId);
        if (customer == null) return;
        selectedCustomer.put("id", customer.get("id"));
        selectedCustomer.put("code", customer.get("code"));
        selectedCustomer.put("company_name", customer.get("company_name"));
        selectedCustomer.put("company_name_01", customer.get("company_name_01"));
        selectedCustomer.put("del_address_01", customer.get("del_address_01"));
        selectedCustomer.put("del_address_02", customer.get("del_address_02"));
        selectedCustomer.put("del_address_03", customer.get("del_address_03"));
        selectedCustomer.put("del_address_04", customer.get("del_address_04"));
        selectedCustomer.put("del_postcode", customer.get("del_postcode"));
        selectedCustomer.put("term_id", customer.get("term_id"));
        selectedCustomer.put("currency_id", customer.get("currency_id"));
        selectedCustomer.put("del_attention", customer.get("del_attention"));
        selectedCustomer.put("del_phone_01", customer.get("del_phone_01"));
        selectedCustomer.put("del_phone_02", customer.get("del_phone_02"));
        selectedCustomer.put("del_fax_01", customer.get("del_fax_01"));
        selectedCustomer.put("del_fax_02", customer.get("del_fax_02"));
        selectedCustomer.put("area_id", customer.get("area_id"));
        selectedCustomer.put("AreaCode", customer.get("AreaCode"));
        selectedCustomer.put("AreaDesc", customer.get("AreaDesc"));
        selectedCustomer.put("tax_group_id", customer.get("tax_group_id"));
    }

    /**
     * An empty id means the customer's own address. Otherwise the branch row replaces
     * DELIVERY_DETAILS and sets SELECTED_BRANCH_ID, and an id with no row leaves both unchanged.
     */
    protected void setSelectedBranch(String branchid) {
        if(branchid.isEmpty()) {
            setDelvDtlFromCustomerDefault();
        } else {
            Map<String, String> customer = db.loadBranchById(this, branchid);
            if (customer == null) return;
            // Note the key change from the row's area_id to AreaID; setSalesHeader maps AreaID
            // back to the header's area_id.
            MyApplication.SELECTED_BRANCH_ID = customer.get("id");
            MyApplication.DELIVERY_DETAILS = new HashMap<String, String>();
            MyApplication.DELIVERY_DETAILS.put("BranchID", customer.get("id"));
            MyApplication.DELIVERY_DETAILS.put("BranchCode", customer.get("code"));
            MyApplication.DELIVERY_DETAILS.put("name", customer.get("name"));	
            MyApplication.DELIVERY_DETAILS.put("del_address_01", customer.get("del_address_01"));
            MyApplication.DELIVERY_DETAILS.put("del_address_02", customer.get("del_address_02"));
            MyApplication.DELIVERY_DETAILS.put("del_address_03", customer.get("del_address_03"));
            MyApplication.DELIVERY_DETAILS.put("del_address_04", customer.get("del_address_04"));
            MyApplication.DELIVERY_DETAILS.put("del_postcode", customer.get("del_postcode"));
            MyApplication.DELIVERY_DETAILS.put("AreaID", customer.get("area_id"));
            MyApplication.DELIVERY_DETAILS.put("AreaCode", customer.get("AreaCode"));
            MyApplication.DELIVERY_DETAILS.put("del_phone_01", customer.get("del_phone_01"));
            MyApplication.DELIVERY_DETAILS.put("del_phone_02", customer.get("del_phone_02"));
            MyApplication.DELIVERY_DETAILS.put("del_fax_01", customer.get("del_fax_01"));
            MyApplication.DELIVERY_DETAILS.put("del_fax_02", customer.get("del_fax_02"));
            MyApplication.DELIVERY_DETAILS.put("del_attention", customer.get("del_attention"));
        }
    }

    /**
     * Rebuilds DELIVERY_DETAILS from selectedCustomer, so loadCustomer must have run first.
     * BranchID "" and BranchCode "NONE" mark that no branch is chosen, and no "name" key is set,
     * so the branch text shows empty.
     */
    protected void setDelvDtlFromCustomerDefault(){
        MyApplication.DELIVERY_DETAILS = new HashMap<String, String>();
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
     * Rebuilds DELIVERY_DETAILS from the saved header fields. The header's area_code is stored
     * under AreaCode, which is the key setSalesHeader reads back.
     */
    protected void setDelvDtlFromSalesHdr() {
        MyApplication.DELIVERY_DETAILS = new HashMap<String, String>();
        MyApplication.DELIVERY_DETAILS.put("BranchID", MyApplication.SALES_HEADER.get("branch_id"));
        MyApplication.DELIVERY_DETAILS.put("BranchCode", MyApplication.SALES_HEADER.get("branch_code"));
        MyApplication.DELIVERY_DETAILS.put("del_address_01", MyApplication.SALES_HEADER.get("del_address_01"));
        MyApplication.DELIVERY_DETAILS.put("del_address_02", MyApplication.SALES_HEADER.get("del_address_02"));
        MyApplication.DELIVERY_DETAILS.put("del_address_03", MyApplication.SALES_HEADER.get("del_address_03"));
        MyApplication.DELIVERY_DETAILS.put("del_address_04", MyApplication.SALES_HEADER.get("del_address_04"));
        MyApplication.DELIVERY_DETAILS.put("del_postcode", MyApplication.SALES_HEADER.get("del_postcode"));
        MyApplication.DELIVERY_DETAILS.put("del_attention", MyApplication.SALES_HEADER.get("del_attention"));
        MyApplication.DELIVERY_DETAILS.put("del_phone_01", MyApplication.SALES_HEADER.get("del_phone_01"));
        MyApplication.DELIVERY_DETAILS.put("del_phone_02", MyApplication.SALES_HEADER.get("del_phone_02"));
        MyApplication.DELIVERY_DETAILS.put("del_fax_01", MyApplication.SALES_HEADER.get("del_fax_01"));
        MyApplication.DELIVERY_DETAILS.put("del_fax_02", MyApplication.SALES_HEADER.get("del_fax_02"));
        MyApplication.DELIVERY_DETAILS.put("AreaID", MyApplication.SALES_HEADER.get("area_id"));
        MyApplication.DELIVERY_DETAILS.put("AreaCode", MyApplication.SALES_HEADER.get("area_code"));

        // Only the display name comes from the branch row. When no row is found, for example with
        // no branch saved, the method returns and the other copied fields remain.
        Map<String, String> customer = db.loadBranchById(this, MyApplication.SALES_HEADER.get("branch_id"));
        if (customer == null) return;
        MyApplication.DELIVERY_DETAILS.put("name", customer.get("name"));	
    }

    /**
     * Looks up the currency and its rate, and publishes the id, symbol and rate on MyApplication.
     * An unknown currency leaves selectedCurrency empty and the shared values unchanged.
     */
    protected void setSelectedCurrency(String id) {
        Map<String, String> currency = db.loadCurrencyById(this, id);
        Map<String, String> rate = db.loadCurrencyRateById(this, id);

        selectedCurrency = new HashMap<String, String>();
        if (currency == null) return;
        selectedCurrency.put("id", currency.get("id"));
        selectedCurrency.put("code", currency.get("code"));
        selectedCurrency.put("description", currency.get("description"));
        selectedCurrency.put("symbol", currency.get("symbol"));
            
        // Without a rate row, the stored rate text and SELECTED_CURRENCY_RATE become 0.0, but the
        // currencyRate field keeps its previous value, which is 1 on a new screen.
        String currency_rate = "0.0";
        if (rate != null) {
            currency_rate = rate.get("rate");
            currencyRate = Double.parseDouble(currency_rate);
        }
        selectedCurrency.put("rate", currency_rate);
        
        MyApplication.SELECTED_CURRENCY_RATE = Double.parseDouble(currency_rate);
        MyApplication.SELECTED_CURRENCY_ID = selectedCurrency.get("id");
        MyApplication.SELECTED_CURRENCY_SYMBOL = selectedCurrency.get("symbol");
        
    }

    /**
     * Rebuilds selectedTerm from the term row. An unknown id leaves it empty, so setDueDate then
     * adds 0 days and the term shows null.
     */
    protected void setSelectedTerm(String id){
        Map<String, String> term = db.loadTermById(this, id);

        selectedTerm = new HashMap<String, String>();
        if (term == null) return;
        selectedTerm.put("id", term.get("id"));
        selectedTerm.put("code", term.get("code"));
        selectedTerm.put("description", term.get("description"));
        selectedTerm.put("period", term.get("period"));
        selectedTerm.put("type_id", term.get("type_id"));
        selectedTerm.put("Type Code", term.get("Type Code"));
        selectedTerm.put("Type Desc", term.get("Type Desc"));
    }

    /**
     * The ids null, "0", "null" and "NONE" in any case mean no tax group. In that case TAX_DETAILS
     * is left untouched here, and the tax-picker result clears it separately.
     */
    protected void setSelectedTaxGroup(String id) {
        if(id == null || id.equalsIgnoreCase("0") || id.equalsIgnoreCase("null") || id.equalsIgnoreCase("NONE")){
            MyApplication.TAX_GROUP = null;
        } else {
            Map<String, String> taxGroup = db.loadTaxGroupById(this, id);
            // An id with no matching group means no tax group, with TAX_DETAILS unchanged.
            MyApplication.TAX_GROUP = taxGroup != null ? new HashMap<String, String>() : null;
            if (taxGroup == null) return;
            MyApplication.TAX_GROUP.put("id", taxGroup.get("id"));
            MyApplication.TAX_GROUP.put("code", taxGroup.get("code"));
            MyApplication.TAX_GROUP.put("description", taxGroup.get("description"));
            MyApplication.TAX_GROUP.put("inclusive", taxGroup.get("inclusive"));
            MyApplication.TAX_GROUP.put("rate", taxGroup.get("rate"));

            // TAX_DETAILS holds the group's component taxes, which setSalesHeader copies into
            // tax_id_0n and tax_percent_0n by their sequence.
            MyApplication.TAX_DETAILS = db.loadTaxDetailsByTaxGroupId(this, taxGroup.get("id"));
        }
    }

    /**
     * With currentDate true, today becomes the sales date in both the view and salesDate.
     * Otherwise the given string is parsed. Only a successful parse updates the view and
     * MyApplication.SALES_DATE, and the salesDate field itself is left as it is because the
     * parameter shadows it.
     */
    protected void setSalesOrderDate(boolean currentDate, String salesDate) {
        if(currentDate){
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            mBinding.salesOrderDate.setText(displaysdf.format(c.getTime().getTime()));
            MyApplication.SALES_DATE = this.salesDate = sdf.format(c.getTime().getTime());
        } else {
            try {
                Date date = sdf.parse(salesDate);
                MyApplication.SALES_DATE = salesDate;
                mBinding.salesOrderDate.setText(displaysdf.format(date.getTime()));
            } catch (ParseException e1) {
                Log.e(TAG, e1.getMessage(), e1);
            }
        }
    }

    /**
     * Due date = sales date + term period in days. For example, a sales date of the 5th with
     * period "30" gives 30 days later, and a missing or non-numeric period gives the sales date
     * itself. If salesDate fails to parse, dueDate keeps its previous value.
     */
    protected void setDueDate() {
        Date date;
        try {
            date = sdf.parse(this.salesDate);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.DATE, NumberUtils.toInt(selectedTerm.get("period"), 0));

            this.dueDate = cal;
        } catch (ParseException e1) {
            Log.e(TAG, e1.getMessage(), e1);
        }
    }

    protected void initUI() {
        // billing detail
        mBinding.billingDtlBtn.setVisibility(View.GONE);
        // In view-only mode every picker and text field is disabled and every action button
        // hidden; the delivery date button simply gets no listener.
        mBinding.refCode.setEnabled(!viewOnly);
        mBinding.remark1.setEnabled(!viewOnly);
        mBinding.remark2.setEnabled(!viewOnly);

        // Each picker can be opened both by tapping its value field and by its separate button,
        // and both launch the same activity with the same request code, so onActivityResult treats
        // them alike.
        mBinding.currencyCode.setOnClickListener((v) -> {
            Intent intent = new Intent(this, CurrenciesActivity.class);
            startActivityForResult(intent, SET_CURRENCY);
        });
        
        mBinding.currencyCode.setEnabled(!viewOnly);

        mBinding.billTerm.setOnClickListener((v) -> {
            Intent intent = new Intent(this, TermListView.class);
            startActivityForResult(intent, SET_TERM);
        });
        
        mBinding.billTerm.setEnabled(!viewOnly);
        
        mBinding.branch.setOnClickListener((v) -> {
            Intent intent = new Intent(this, DeliveryAddrListView.class);
            // The branch list gets the customer id under the customer model's content URI key, so
            // it can list that customer's addresses.
            intent.putExtra(CustomerModel.CONTENT_URI.toString(), customerId );
            startActivityForResult(intent, SET_BRANCH);
        });
        
        mBinding.branch.setEnabled(!viewOnly);
        
        mBinding.taxGroup.setOnClickListener((v) -> {
            Intent intent = new Intent(this, TaxGroupListView.class);
            startActivityForResult(intent, SET_TAX);
        });
        
        mBinding.taxGroup.setEnabled(!viewOnly);

        // cancel button of header
        mBinding.btnCancel.setOnClickListener((view) -> {
            // Confirming the exit resets the shared branch id. When UI_LOCK has at least two
            // entries and the second is null or "0", VIEW_FLOW_INDEX is set from UI_SEQ[1] before
            // the screen finishes.
            SimpleDialog.error(this).setMessage(R.string.Are_you_sure_exit).setPositiveButton(R.string.Yes, (dialog, which) -> {
                MyApplication.SELECTED_BRANCH_ID = "0";

                if ((MyApplication.UI_LOCK != null) &&
                    (1 < MyApplication.UI_LOCK.length) &&
                    ((MyApplication.UI_LOCK[1] == null) || (MyApplication.UI_LOCK[1].equals("0")))) {
                    MyApplication.VIEW_FLOW_INDEX = MyApplication.UI_SEQ[1];
                }

                finish();
            }).setNegativeButton(R.string.No, null).show();
        });

        // currency detail
        mBinding.currencyBtn.setOnClickListener((v) -> {
            Intent intent = new Intent(this,CurrenciesActivity.class);
            startActivityForResult(intent, SET_CURRENCY);
        });

        mBinding.currencyBtn.setVisibility(!viewOnly ? View.VISIBLE : View.GONE);

        mBinding.billTermBtn.setOnClickListener((v) -> {
            Intent intent = new Intent(this, TermListView.class);
            startActivityForResult(intent, SET_TERM);
        });

        mBinding.billTermBtn.setVisibility(!viewOnly ? View.VISIBLE : View.GONE);

        mBinding.delvDtlBtn.setOnClickListener((v) -> {
            Intent intent = new Intent(this,DeliveryDetailView.class);
            // Unlike the branch list, the delivery detail screen gets the customer id under the
            // plain "CustID" key.
            intent.putExtra("CustID", customerId);
            startActivityForResult(intent, SET_DELIVERY);
        });

        mBinding.delvDtlBtn.setVisibility(!viewOnly ? View.VISIBLE : View.GONE);

        mBinding.taxGroupBtn.setOnClickListener((v) -> {
            Intent intent = new Intent(this,TaxGroupListView.class);
            startActivityForResult(intent, SET_TAX);
        });

        mBinding.taxGroupBtn.setVisibility(!viewOnly ? View.VISIBLE : View.GONE);

        mBinding.btnSave.setOnClickListener((v) -> {
            actionSave();
        });

        mBinding.btnSave.setVisibility(!viewOnly ? View.VISIBLE : View.GONE);

        mBinding.branchBtn.setOnClickListener((v) -> {
            Intent intent = new Intent(this, DeliveryAddrListView.class);
            intent.putExtra(CustomerModel.CONTENT_URI.toString(), customerId);
            startActivityForResult(intent, SET_BRANCH);
        });

        mBinding.branchBtn.setVisibility(viewOnly ? View.GONE : View.VISIBLE);

        if(!viewOnly) {
            mBinding.delvDateBtn.setOnClickListener((v) -> {
                showDialog(DATE_DIALOG_ID);
            });
        }

        // The discount fields map to request codes 6 to 9, which onActivityResult uses to route
        // each calculator result back to its field.
        initDisc(mBinding.disc1, 6);
        initDisc(mBinding.disc2, 7);
        initDisc(mBinding.disc3, 8);
        initDisc(mBinding.disc4, 9);
        
        mBinding.taxRate.setEnabled(!viewOnly);
        
        // The watcher writes every description change straight into SALES_HEADER and flags an
        // empty one. setText in updateUI also fires it, which writes the same value back.
        final String descriptionError = getString(R.string.Description) + " " + getString(R.string.is_required);
        mBinding.desc.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                mBinding.desc.setError(s == null || s.toString().isEmpty() ? MyApplication.setErrorMessage(descriptionError) : null);
                MyApplication.SALES_HEADER.put("description", s.toString());
            }
        } );
        
        mBinding.desc.setEnabled(!viewOnly);

        // Both run last: showFooterDisc may hide the discount rows set up above, and the status
        // adapter must exist before the data load's updateUI.
        showFooterDisc();
        populateStatusSpinner();
    }

    /**
     * Maps error codes to messages: 1 for missing sync, 2 for no item, 3 for missing description,
     * and 5 for a maximum net amount. Code 5 expects its first parameter to be a Double, and any
     * other code falls back to the error's own message.
     */
    public static String getErrorMessage(Context ctx, ErrorMessage error) {
        int code = error.getCode();
        
        switch(code) {
            case 1:
                return ctx.getString(R.string.Please_Sync);
            case 3:
                return ctx.getString(R.string.Desc) + " " + ctx.getString(R.string.is_required);
            case 5:
                return ctx.getString(R.string.max_net_amt_n, MyApplication.formatAmt(((Double) error.getParams().get(0)).doubleValue()));
            case 2:
                return ctx.getString(R.string.no_item_selected);
            default:
                return error.getMessage();
        }
    }

    /**
     * Only code 1 finishes the screen when OK is tapped; other errors leave it open. The save
     * button is made clickable again so the user can retry.
     */
    protected void handleError(ErrorMessage error) {
        String msg = getErrorMessage(this, error);
        boolean finish = error.getCode() == 1;

        SimpleDialog.error(this)
            .setCancelable(false)
            .setMessage(msg)
            .setPositiveButton(R.string.ok, finish ? (dialog, which) -> finish() : null)
            .show();
        
        mBinding.btnSave.setClickable(true);
    }

    // to save and go back to sales order menu
    protected void actionSave() {
        // Disabling the button keeps a second tap from saving twice while this runs. Totals are
        // recomputed first so the header gets amounts that match the current discount and tax
        // fields.
        mBinding.btnSave.setClickable(false);
        updateTotalAmountV3();
        // setSalesHeader as written here always returns true, so the no-item message in the else
        // branch shows only if an override returns false.
        if (setSalesHeader()) {
            ErrorMessage error = validator.validate();
            
            if(error != null) {
                handleError(error);
            } else {
                try {
                    // A new order advances the flow before it is inserted. SO is inserted as a
                    // sales order, and any other type, CC included, goes through the
                    // delivery-order insert with the running number from setDocumentNo.
                    if(op == 0){
                        updateFlow();
                        if("SO".equalsIgnoreCase(type)) {
                            db.insertAutoSalesOrder(this, MyApplication.SALES_HEADER, DocumentType.SO, runningNo, runningNoId, runningNoRemark);
                        } else {
                            db.insert_DO_Invoice(this, MyApplication.SALES_HEADER, DocumentType.DO, runningNo, runningNoId, runningNoRemark);
                        }
                        
                    } else if(op == 2){
                        // Stored orders are updated the same way: SO through the sales order
                        // update and any other type through the delivery-order update.
                        if(type.equalsIgnoreCase("SO")){
                            db.updateAutoSalesOrder(this, MyApplication.SALES_HEADER, DocumentType.SO);
                        } else {
                            db.update_DO_Invoice(this, MyApplication.SALES_HEADER);
                        }
                    }
                    
                    if(type.equalsIgnoreCase("SO")){
                        MyApplication.showToast(this, getString(R.string.sales_order) + " " + MyApplication.SALES_HEADER.get("doc_code") + getString(R.string.saved));
                    } else {
                        MyApplication.showToast(this, getString(R.string.Delivery_Order_List) + " " + MyApplication.SALES_HEADER.get("do_code") + getString(R.string.saved));
                    }
                    
                    // The screen closes only after a successful save. An exception from the
                    // database calls shows its message and leaves the order on screen.
                    finish();
                } catch (Exception e) {
                    SimpleDialog.error(this).setMessage(e.getMessage()).setPositiveButton(R.string.ok, null).setCancelable(true).show();	
                }
            }
        } else {
            SimpleDialog.error(this).setMessage(R.string.no_item_selected).setPositiveButton(R.string.ok, null).setCancelable(true).show();
        }
        mBinding.btnSave.setClickable(true);
    }

    /**
     * Gaining focus on or tapping a discount field hides the keyboard and opens the calculator
     * under the given request code instead of allowing typing. Losing focus recomputes the totals
     * from whatever the field holds.
     */
    protected void initDisc(final EditText text, final int requestCode){
        text.setOnFocusChangeListener((v,hasFocus) -> {
            if(!hasFocus){
                updateTotalAmountV3();
            } else {
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(text.getWindowToken(),
                        InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);

                Intent intent = new Intent(this,Calculator.class);
                startActivityForResult(intent, requestCode);
            }
        });

        text.setOnClickListener((v) -> {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(text.getWindowToken(),
                    InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);

            Intent intent = new Intent(this,Calculator.class);
            startActivityForResult(intent, requestCode);
        });
        
        text.setEnabled(!viewOnly);
    }

    @Override
    public void onResume() {
        super.onResume();
        //This code helps lose focus from editTexts
        mBinding.dummyView.requestFocus();
        // Totals are recomputed on every return to this screen. A stored order's first totals wait
        // for its load (which swaps in the detail lines from another thread), whose post computes them.
        if (id == null || validator != null) updateTotalAmountV3();
    }

    /**
     * The order is required. calculateDiscountAmount reads the footer percentages from the UI and
     * writes each line's DETAIL_ITEM_DISCOUNT_AMOUNT and disc_amt. calculateOrderAmount reads the
     * first of these, and both tax paths read disc_amt.
     */
    protected void updateTotalAmountV3(){
        boolean calculateAsAdaptive = false;

        calculateDiscountAmount();
        calculateOrderAmount();

        if(MyApplication.SYSTEM_SETTINGS.get("moAdaptiveGST") != null)
        {
            try
            {
                // Today is formatted and parsed back so it carries no time of day, and the
                // comparison is by calendar day. If moAdaptiveGST equals today, compareTo returns
                // 0 and the adaptive path is used.
                Date currentDate = sdf.parse(sdf.format(new Date()));
                Date gstDate = sdf.parse(MyApplication.SYSTEM_SETTINGS.get("moAdaptiveGST"));

                if(currentDate.compareTo(gstDate) >= 0)
                    calculateAsAdaptive = true;
            }
            catch(Exception ex)
            {
                // A setting that fails to parse is logged, and the non-adaptive path is used.
                Log.e(TAG, ex.getMessage(), ex);
            }
        }

        if(calculateAsAdaptive)
        {
            updateTotalAmtByAdaptiveCalculation();
            calculateNettAmount();

            updateAmountsUI();
        }
        else
        {
            calculateTaxAmount();
            calculateNettAmount();

            updateAmountsUI();
        }
    }

    /**
     * Sums order_amt less the line discount over all lines; footer discounts are not subtracted
     * here. For example, lines of 100 with a line discount of 10 and of 50 with none give 140. The
     * sum is rounded through the currency string format.
     */
    private void calculateOrderAmount()
    {
        dTotalHdrOrderAmt = 0;
        for (Map<String, String> dtl_map : MyApplication.SALES_DETAIL_LIST)
        {
            double lineOrderAmt = 0.0, lineDiscAmt = 0.0;
            lineOrderAmt = Double.parseDouble(dtl_map.get("order_amt"));
            lineDiscAmt = Double.parseDouble(dtl_map.get("DETAIL_ITEM_DISCOUNT_AMOUNT"));
            dTotalHdrOrderAmt += (lineOrderAmt - lineDiscAmt);
        }//for loop

        dTotalHdrOrderAmt = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(dTotalHdrOrderAmt));
    }

    /**
     * For each line, applies the line's own percentages in sequence, then the four footer
     * percentages in sequence on what remains. It writes the line, footer and combined discount
     * amounts into the line map, and adds only the footer part to dTotalHdrDiscAmt.
     */
    private void calculateDiscountAmount()
    {
        dTotalHdrDiscAmt = 0;

        getValuesFromUI();

        //Calculate line level discount
        for(int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); i++)
        {
            // Every line must hold a numeric order_amt, or Double.parseDouble throws.
            Map<String, String> dtl_map = MyApplication.SALES_DETAIL_LIST.get(i);
            double lineOrderAmt = Double.parseDouble(dtl_map.get("order_amt"));
            double discPerc1 = 0.0, discPerc2 = 0.0, discPerc3 = 0.0, discPerc4 = 0.0;
            double discountedPrice = 0.0;
            double discAmount1 = 0, discAmount2 = 0, discAmount3 = 0, discAmount4 = 0;
            double footerDiscountAmt = 0.0;
            double lineDiscountAmt = 0.0;
            double totalDiscAmt = 0.0;

            // A missing or empty percentage counts as 0. A non-numeric one makes
            // Double.parseDouble throw and stops the whole total.
            if((dtl_map.get("disc_percent_01") == null) || (dtl_map.get("disc_percent_01").isEmpty())) discPerc1 = 0.0;
            else discPerc1 = Double.parseDouble(dtl_map.get("disc_percent_01"));

            if((dtl_map.get("disc_percent_02") == null) || (dtl_map.get("disc_percent_02").isEmpty())) discPerc2 = 0.0;
            else discPerc2 = Double.parseDouble(dtl_map.get("disc_percent_02"));

            if((dtl_map.get("disc_percent_03") == null) || (dtl_map.get("disc_percent_03").isEmpty())) discPerc3 = 0.0;
            else discPerc3 = Double.parseDouble(dtl_map.get("disc_percent_03"));

            if((dtl_map.get("disc_percent_04") == null) || (dtl_map.get("disc_percent_04").isEmpty())) discPerc4 = 0.0;
            else discPerc4 = Double.parseDouble(dtl_map.get("disc_percent_04"));

            if((dtl_map.get("usernumber_01") == null) || (dtl_map.get("usernumber_01").isEmpty())) discountedPrice = 0.0;
            else discountedPrice = Double.parseDouble(dtl_map.get("usernumber_01"));

            //Calculate Line Discount
            if(discPerc1 > 0)
            {
                // Line discounts compound. For 100 with 10% then 5%, the first gives 10 and the
                // second 5% of 90, which is 4.5, so the line discount is 14.5. Percentages of 0 or
                // below are skipped, so the free-item value of -1 takes no percentage off.
                discAmount1 = (lineOrderAmt * discPerc1) / 100.0;
                lineDiscountAmt += discAmount1;
            }

            if(discPerc2 > 0)
            {
                discAmount2 = ((lineOrderAmt - lineDiscountAmt) * discPerc2) / 100.0;
                lineDiscountAmt += discAmount2;
            }

            if(discPerc3 > 0)
            {
                discAmount3 = ((lineOrderAmt - lineDiscountAmt) * discPerc3) / 100.0;
                lineDiscountAmt += discAmount3;
            }

            if(discPerc4 > 0)
            {
                discAmount4 = ((lineOrderAmt - lineDiscountAmt) * discPerc4) / 100.0;
                lineDiscountAmt += discAmount4;
            }

            // The line discount is rounded before it is stored and before it becomes the base that
            // the footer discounts start from.
            lineDiscountAmt = MyApplication.roundToSaveDecimalPlace(lineDiscountAmt);
            dtl_map.put("DETAIL_ITEM_DISCOUNT_AMOUNT", String.valueOf(lineDiscountAmt));
            // free item: disc_percent_01 of -1 takes usernumber_01 as the line discount amount
            if((MyApplication.SYSTEM_SETTINGS.get("moDiscType") != null) && ("1".equals(MyApplication.SYSTEM_SETTINGS.get("moDiscType")))
                    && (discPerc1 == -1))
            {
                lineDiscountAmt = discountedPrice;
                dtl_map.put("DETAIL_ITEM_DISCOUNT_AMOUNT", String.valueOf(lineDiscountAmt));
            }

            // The footer discounts start from the line discount, or from the free-item amount set
            // above, so each footer percentage applies to the remainder after all line discounts.
            totalDiscAmt = lineDiscountAmt;

            //Calculate Footer Disc on the amount left after earlier discounts
            if(this.disc1Perc > 0)
            {
                // Continuing the example, a 10% footer discount on 100 - 14.5 gives 8.55, so
                // totalDiscAmt becomes 23.05 and footerDiscountAmt 8.55.
                discAmount1 = ((lineOrderAmt - totalDiscAmt) * this.disc1Perc) / 100.0;

                footerDiscountAmt += discAmount1;
                totalDiscAmt += discAmount1;
            }

            if(this.disc2Perc > 0)
            {
                discAmount2 = ((lineOrderAmt - totalDiscAmt) * this.disc2Perc) / 100.0;
                footerDiscountAmt += discAmount2;
                totalDiscAmt += discAmount2;
            }

            if(this.disc3Perc > 0)
            {
                discAmount3 = ((lineOrderAmt - totalDiscAmt) * this.disc3Perc) / 100.0;
                footerDiscountAmt += discAmount3;
                totalDiscAmt += discAmount3;
            }

            if(this.disc4Perc > 0)
            {
                discAmount4 = ((lineOrderAmt - totalDiscAmt)  * this.disc4Perc) / 100.0;
                footerDiscountAmt += discAmount4;
                totalDiscAmt += discAmount4;
            }

            //Rounding
            totalDiscAmt = MyApplication.roundToSaveDecimalPlace(totalDiscAmt);
            footerDiscountAmt = MyApplication.roundToSaveDecimalPlace(footerDiscountAmt);

            //Summation
            dTotalHdrDiscAmt += footerDiscountAmt;

            //Assignment
            dtl_map.put("disc_percent_05", String.valueOf(this.disc1Perc));
            // The header percentages are stamped on every line so loadSalesDetail can restore them
            // from the first line when the order is reopened.
            dtl_map.put("disc_percent_06", String.valueOf(this.disc2Perc));
            dtl_map.put("disc_percent_07", String.valueOf(this.disc3Perc));
            dtl_map.put("disc_percent_08", String.valueOf(this.disc4Perc));
            // disc_amt holds line plus footer discount and is what both tax calculations subtract
            // from order_amt.
            dtl_map.put("DETAIL_FOOTER_DISCOUNT_AMOUNT", String.valueOf(footerDiscountAmt));
            dtl_map.put("disc_amt", String.valueOf(totalDiscAmt));
        }//for loop

        // The header total is rounded again after summing footer amounts that were each already
        // rounded per line.
        dTotalHdrDiscAmt = MyApplication.roundToSaveDecimalPlace(dTotalHdrDiscAmt);
    }

    /**
     * Computes tax per line on order_amt less disc_amt while carrying the rounding remainder from
     * line to line, so the rounded line taxes add up to the rounded total tax. It writes tax and
     * net amounts, in order and local currency, into each line and sets the two static totals.
     */
    public static void updateTotalAmtByAdaptiveCalculation()
    {
        // cumulativeTax is the running unrounded tax and accumulatedTax the running sum of rounded
        // line taxes. Each line's tax is the rounded difference between the two. With three lines
        // of 0.333 each and two decimals, the line taxes come out as 0.33, 0.34 and 0.33, for a
        // total of 1.00.
        BigDecimal cumulativeTax = new BigDecimal("0.00");
        BigDecimal accumulatedTax = new BigDecimal("0.00");
        dTotalTaxAmt = 0.0;
        dTotalHdrNetAmt = 0.0;

        for(int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); i++)
        {
            // SALES_HEADER must hold a numeric currency_rate, which setSalesHeader or a stored
            // order provides; otherwise the BigDecimal constructor throws.
            BigDecimal currRate = new BigDecimal(MyApplication.SALES_HEADER.get("currency_rate"));
            BigDecimal taxAmt = new BigDecimal("0.00");
            BigDecimal netAmt = new BigDecimal("0.00");

            Map<String, String> dtl_map = MyApplication.SALES_DETAIL_LIST.get(i);

            //Calculate Tax Amount
            BigDecimal orderAmt = new BigDecimal(dtl_map.get("order_amt"));
            // Each line must already carry disc_amt from calculateDiscountAmount, or the
            // BigDecimal constructor throws on null.
            BigDecimal lineDiscAmt = new BigDecimal(dtl_map.get("disc_amt"));

            netAmt = orderAmt.subtract(lineDiscAmt);

            String inclFlag = dtl_map.get("TAX_INCLUSIVE");
            // A missing flag or "0" means exclusive tax, which is added on top of the line amount;
            // any other value takes the inclusive branch.
            if((inclFlag == null) || (inclFlag.equals("0")))
            {
                // Dividing by 100 always gives a finite decimal, so no MathContext is needed here,
                // unlike the inclusive branch.
                BigDecimal taxRate = new BigDecimal(Double.toString(MyApplication.getTaxRate(dtl_map,"TAX_RATE")));
                taxRate = taxRate.divide(new BigDecimal("100"));

                taxAmt = new BigDecimal(netAmt.multiply(taxRate).doubleValue());
                cumulativeTax = cumulativeTax.add(taxAmt);

                BigDecimal rowTaxAmt = cumulativeTax.subtract(accumulatedTax);

                rowTaxAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(rowTaxAmt.doubleValue()));

                accumulatedTax = accumulatedTax.add(rowTaxAmt);
                taxAmt = rowTaxAmt;

                dtl_map.put("tax_amt", MyApplication.saveCurrencyDecimalPlace(taxAmt.doubleValue()));
                dtl_map.put("tax_local_amt", MyApplication.saveCurrencyDecimalPlace(taxAmt.multiply(currRate).doubleValue()));

                dtl_map.put("net_amt", MyApplication.saveCurrencyDecimalPlace(netAmt.add(taxAmt).doubleValue()));
                dtl_map.put("net_local_amt", MyApplication.saveCurrencyDecimalPlace(netAmt.add(taxAmt).multiply(currRate).doubleValue()));
            }
            else
            {
                BigDecimal taxRate = new BigDecimal(Double.toString(MyApplication.getTaxRate(dtl_map, "TAX_RATE")));
                // share of a tax-inclusive amount that is tax: rate / (100 + rate)
                BigDecimal taxPortion = taxRate.divide(new BigDecimal("100").add(taxRate), MathContext.DECIMAL128);

                // The rate over 100 plus the rate rarely gives a finite decimal, and
                // BigDecimal.divide without a MathContext would throw for such a quotient. For a
                // 6% rate on an inclusive 106, the tax is 6 and net_amt stays 106.
                cumulativeTax = cumulativeTax.add(new BigDecimal(netAmt.multiply(taxPortion).doubleValue()));

                BigDecimal rowTaxAmt = cumulativeTax.subtract(accumulatedTax);

                rowTaxAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(rowTaxAmt.doubleValue()));

                accumulatedTax = accumulatedTax.add(rowTaxAmt);
                taxAmt = rowTaxAmt;

                dtl_map.put("tax_amt", MyApplication.saveCurrencyDecimalPlace(taxAmt.doubleValue()));
                dtl_map.put("tax_local_amt", MyApplication.saveCurrencyDecimalPlace(taxAmt.multiply(currRate).doubleValue()));

                dtl_map.put("net_amt", MyApplication.saveCurrencyDecimalPlace(netAmt.doubleValue()));
                dtl_map.put("net_local_amt", MyApplication.saveCurrencyDecimalPlace(netAmt.multiply(currRate).doubleValue()));
            }

            // The net total sums the stored net_amt strings, so it adds the same rounded values
            // that were written to the lines. The total is rounded later in calculateNettAmount.
            dTotalTaxAmt += taxAmt.doubleValue();
            dTotalHdrNetAmt += new BigDecimal(dtl_map.get("net_amt")).doubleValue();
        }

        dTotalTaxAmt = MyApplication.roundToSaveDecimalPlace(dTotalTaxAmt);
    }

    /**
     * Computes tax line by line with each line rounded on its own and nothing carried between
     * lines. For example, an exclusive 6% on 100 gives tax 6 and net 106. Here only a
     * TAX_INCLUSIVE of "1" means inclusive, and a missing TAX_RATE counts as 0.
     */
    private void calculateTaxAmount()
    {
        dTotalTaxAmt = 0;
        dTotalHdrNetAmt = 0;

        for(int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); i++)
        {
            Map<String, String> dtl_map = MyApplication.SALES_DETAIL_LIST.get(i);
            double lineOrderAmt = 0.0, lineDiscAmt = 0.0, lineAmt = 0.0, taxableAmt = 0.0, netAmt=0.0;
            double taxAmt = 0.0, taxRate = 0.0;
            String inclFlag;

            lineOrderAmt = Double.parseDouble(dtl_map.get("order_amt"));
            lineDiscAmt = Double.parseDouble(dtl_map.get("disc_amt"));

            lineAmt = lineOrderAmt - lineDiscAmt;
            // Tax is taken from the rounded taxable amount, while the net starts from the
            // unrounded line amount and is rounded on its own.
            taxableAmt = MyApplication.roundToSaveDecimalPlace(lineAmt);

            inclFlag = "0";
            if(dtl_map.get("TAX_INCLUSIVE") != null)
                inclFlag = dtl_map.get("TAX_INCLUSIVE");

            if(dtl_map.get("TAX_RATE") != null)
                taxRate = Double.parseDouble(dtl_map.get("TAX_RATE"));

            // inclusive: tax is taken out of the taxable amount; exclusive: tax is added on top
            if(inclFlag.equalsIgnoreCase("1"))
            {
                // Removes the tax share contained in the amount. For 106 at 6%, 106 × 100 / 106 =
                // 100, so the tax is 6 and the net stays 106.
                taxAmt = taxableAmt - (taxableAmt * 100 / (100 + taxRate));

                //Net = Inclusive
                netAmt = lineAmt;
                netAmt = MyApplication.roundToSaveDecimalPlace(netAmt);
            }
            else
            {
                taxAmt = taxableAmt * taxRate / 100.0;

                //Net = Exclusive
                netAmt = lineAmt + taxAmt;
                netAmt = MyApplication.roundToSaveDecimalPlace(netAmt);
            }

            taxAmt = MyApplication.roundToSaveDecimalPlace(taxAmt);

            dtl_map.put("tax_amt", String.valueOf(taxAmt));
            dtl_map.put("net_amt", String.valueOf(netAmt));

            //Summation
            dTotalTaxAmt += taxAmt;
            // The net total is a sum of already-rounded line nets; calculateNettAmount rounds it
            // once more into netAmount.
            dTotalHdrNetAmt += netAmt;
        }//for loop

        //Rounding
        dTotalTaxAmt = MyApplication.roundToSaveDecimalPlace(dTotalTaxAmt);
    }

    /**
     * Copies the rounded net total into netAmount, which updateAmountsUI shows and setSalesHeader
     * stores.
     */
    private void calculateNettAmount()
    {
        netAmount = MyApplication.roundToSaveDecimalPlace(dTotalHdrNetAmt);
    }

    /**
     * Back is handed to the activity that embeds this one, so this screen is expected to run as a
     * child of a parent activity.
     */
    @Override
    public void onBackPressed(){
        getParent().onBackPressed();
    }

    /**
     * Each case acts only on RESULT_OK. The picker screens return their selection in a bundle
     * stored under their model's content URI key, and the calculator returns its result as the
     * "CALCULATOR" string.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch(requestCode) {
            case SET_CURRENCY:
                if (resultCode == RESULT_OK) {
                    // Changing the currency refreshes the code and rate shown, but the totals are
                    // not recomputed here. The new rate is applied to the local amounts on the
                    // next call to setSalesHeader.
                    setSelectedCurrency(data.getBundleExtra(CurrencyModel.CONTENT_URI.toString()).getString("id"));
                    mBinding.currencyCode.setText(selectedCurrency.get("code") + " " + selectedCurrency.get("description"));
                    mBinding.currencyRate.setText(selectedCurrency.get("rate"));
                }
            break;
            case SET_TERM:
                if (resultCode == RESULT_OK) {
                    // A new term changes the period, so the due date is recomputed before it is
                    // shown.
                    setSelectedTerm(data.getBundleExtra(TermsModel.CONTENT_URI.toString()).getString("id"));
                    setDueDate();
                    mBinding.billTerm.setText(selectedTerm.get("code"));
                    mBinding.billDueDate.setText(this.displaysdf.format(this.dueDate.getTime()));
                }
            break;
            case SET_TAX:
                if(resultCode == RESULT_OK){
                    String taxID = data.getBundleExtra(TaxGroupModel.CONTENT_URI.toString()).getString("id");
                    // Choosing "none" or an unknown group also clears TAX_DETAILS, so
                    // setSalesHeader writes no tax ids. The recompute reads each line's TAX_RATE
                    // and TAX_INCLUSIVE, not the group chosen here.
                    setSelectedTaxGroup(taxID);
                    if(MyApplication.TAX_GROUP != null){
                        mBinding.taxGroup.setText(MyApplication.TAX_GROUP.get("code"));
                        mBinding.taxRate.setText(MyApplication.TAX_GROUP.get("rate"));

                        if("1".equalsIgnoreCase(MyApplication.TAX_GROUP.get("inclusive"))){
                            mBinding.taxInclusive.setText(R.string.Yes);
                        } else {
                            mBinding.taxInclusive.setText(R.string.No);
                        }
                    } else {
                        MyApplication.TAX_DETAILS = null;
                        mBinding.taxGroup.setText(R.string.none);
                        mBinding.taxRate.setText("0");
                        mBinding.taxInclusive.setText("");
                    }
                    
                    updateTotalAmountV3();
                }
            break;
            case SET_BRANCH:
                if(resultCode == RESULT_OK){
                    // An empty BranchID returns the delivery details to the customer's own
                    // address, and the branch name then shows empty.
                    String id = data.getBundleExtra(CustomerModel.CONTENT_URI.toString()).getString("BranchID");
                    setSelectedBranch(id);
                    areaCode = MyApplication.DELIVERY_DETAILS.get("AreaCode");
                    String name = MyApplication.DELIVERY_DETAILS.get("name");

                    mBinding.area.setText(areaCode);
                    mBinding.branch.setText(name);
                }
            break;
            case 6:     //Disc1
                if(resultCode == RESULT_OK){
                    // The calculator result goes into the field first, because updateTotalAmountV3
                    // reads the percentage back from the field text, not from the intent.
                    String calc = data.getStringExtra("CALCULATOR");
                    mBinding.disc1.setText(calc);

                    updateTotalAmountV3();
                }
            break;
            case 7:     //Disc2
                if(resultCode == RESULT_OK){
                    String calc = data.getStringExtra("CALCULATOR");
                    mBinding.disc2.setText(calc);

                    updateTotalAmountV3();
                }
            break;
            case 8:     //Disc3
                if(resultCode == RESULT_OK){
                    String calc = data.getStringExtra("CALCULATOR");
                    mBinding.disc3.setText(calc);

                    updateTotalAmountV3();
                }
            break;
            case 9:     //Disc4
                if(resultCode == RESULT_OK){
                    String calc = data.getStringExtra("CALCULATOR");
                    mBinding.disc4.setText(calc);

                    updateTotalAmountV3();
                }
            break;
            default:
            break;
        }
    }

    /**
     * Null or blank values hide the view entirely instead of showing an empty line.
     */
    private void setText(TextView textView, String value){
        if(value == null || value.trim().isEmpty()){
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(value);
            textView.setVisibility(View.VISIBLE);
        }
    }

    //update UI
    protected void updateUI(){
        //header
        setText(mBinding.salesOrderCode, MyApplication.SALES_HEADER.get("doc_code"));
        // selectedCustomer, selectedCurrency and selectedTerm must not be null here; the loaders
        // leave them at least empty, and missing keys show as null text.
        setText(mBinding.custCode, selectedCustomer.get("code"));
        setText(mBinding.custName, selectedCustomer.get("company_name"));
        setText(mBinding.custName01, selectedCustomer.get("company_name_01"));

        //currency detail
        mBinding.currencyCode.setText(selectedCurrency.get("code") + " " + selectedCurrency.get("description"));
        mBinding.currencyRate.setText(selectedCurrency.get("rate"));

        if(MyApplication.TAX_GROUP != null){
            mBinding.taxGroup.setText(MyApplication.TAX_GROUP.get("code"));
            mBinding.taxRate.setText(MyApplication.TAX_GROUP.get("rate"));

            if("1".equalsIgnoreCase(MyApplication.TAX_GROUP.get("inclusive"))){
                mBinding.taxInclusive.setText(R.string.Yes);
            } else{
                mBinding.taxInclusive.setText(R.string.No);
            }
        } else {
            mBinding.taxGroup.setText("None");
            mBinding.taxRate.setText("0");
            mBinding.taxInclusive.setText("");
        }
        
        //terms detail
        mBinding.billTerm.setText(selectedTerm.get("code"));
                
        // The percentages go into the fields here because getValuesFromUI reads them back from
        // these fields on every total.
        mBinding.disc1.setText(String.valueOf(disc1Perc));
        mBinding.disc2.setText(String.valueOf(disc2Perc));
        mBinding.disc3.setText(String.valueOf(disc3Perc));
        mBinding.disc4.setText(String.valueOf(disc4Perc));

        mBinding.refCode.setText(refCode);
        mBinding.desc.setText(MyApplication.SALES_HEADER.get("description"));

        // DELIVERY_DETAILS must already be built by one of the delivery-detail loaders.
        areaCode = MyApplication.DELIVERY_DETAILS.get("AreaCode");
        mBinding.area.setText(areaCode);

        String name = MyApplication.DELIVERY_DETAILS.get("name");
        mBinding.branch.setText(name);//branch name

        mBinding.remark1.setText(remark1);
        mBinding.remark2.setText(remark2);

        // Selects the spinner item whose value matches the header status, case-insensitively. A
        // status that matches neither "0" nor "5" leaves the spinner's current selection.
        String status = MyApplication.SALES_HEADER.get("status");
        int total = statusAdapter.getCount();
        for(int i = 0; i < total; i++){
            if(((String) statusAdapter.getItem(i).getValue()).equalsIgnoreCase(status)){
                mBinding.spinnerStatus.setSelection(i);
            }
        }
        
        mBinding.statusRow.setVisibility(viewOnly ? View.GONE : View.VISIBLE);
    }

    /**
     * Refreshes the four footer percentages from their fields, where blank or non-numeric text
     * counts as 0, and publishes them as HDR_DISCOUNT_1 to 4. The tax rate field uses
     * Double.parseDouble, so non-numeric text there throws.
     */
    protected void getValuesFromUI(){
        this.disc1Perc = NumberUtils.toDouble(mBinding.disc1.getText().toString().trim(), 0.0);
        this.disc2Perc = NumberUtils.toDouble(mBinding.disc2.getText().toString().trim(), 0.0);
        this.disc3Perc = NumberUtils.toDouble(mBinding.disc3.getText().toString().trim(), 0.0);
        this.disc4Perc = NumberUtils.toDouble(mBinding.disc4.getText().toString().trim(), 0.0);

        header_discount.put("disc_percent_01", String.valueOf(this.disc1Perc));
        header_discount.put("disc_percent_02", String.valueOf(this.disc2Perc));
        header_discount.put("disc_percent_03", String.valueOf(this.disc3Perc));
        header_discount.put("disc_percent_04", String.valueOf(this.disc4Perc));

        MyApplication.HDR_DISCOUNT_1 = this.disc1Perc;
        MyApplication.HDR_DISCOUNT_2 = this.disc2Perc;
        MyApplication.HDR_DISCOUNT_3 = this.disc3Perc;
        MyApplication.HDR_DISCOUNT_4 = this.disc4Perc;

        if(mBinding.taxRate.getText().toString().trim().isEmpty()){
            taxPerc = 0;
        } else {
            taxPerc = Double.parseDouble(mBinding.taxRate.getText().toString().trim());
        }
    }

    /**
     * Shows the four header totals from the fields last set by updateTotalAmountV3, so it must run
     * after that calculation.
     */
    protected void updateAmountsUI()
    {
        mBinding.totalAmt.setText(MyApplication.convertPriceFormat(dTotalHdrOrderAmt));
        mBinding.discAmt.setText(MyApplication.convertPriceFormat(dTotalHdrDiscAmt));
        mBinding.nettAmt.setText(MyApplication.convertPriceFormat(this.netAmount));
        mBinding.taxAmt.setText(MyApplication.convertPriceFormat(dTotalTaxAmt));
    }

    /**
     * Copies term, delivery, currency, dates, totals, discounts, tax group and free-text fields
     * from this screen into SALES_HEADER. It assumes the selection maps and dueDate have been set
     * by the loaders.
     */
    protected boolean setSalesHeader() {
        MyApplication.SALES_HEADER.put("sales_type", "d");
        
        MyApplication.SALES_HEADER.put("term_id", selectedTerm.get("id"));
        MyApplication.SALES_HEADER.put("term_code", selectedTerm.get("code"));
        MyApplication.SALES_HEADER.put("term_day", selectedTerm.get("period"));
        MyApplication.SALES_HEADER.put("branch_id", MyApplication.DELIVERY_DETAILS.get("BranchID"));
        MyApplication.SALES_HEADER.put("branch_code", MyApplication.DELIVERY_DETAILS.get("BranchCode"));

        MyApplication.SALES_HEADER.put("del_address_01", MyApplication.DELIVERY_DETAILS.get("del_address_01"));
        MyApplication.SALES_HEADER.put("del_address_02", MyApplication.DELIVERY_DETAILS.get("del_address_02"));
        MyApplication.SALES_HEADER.put("del_address_03", MyApplication.DELIVERY_DETAILS.get("del_address_03"));
        MyApplication.SALES_HEADER.put("del_address_04", MyApplication.DELIVERY_DETAILS.get("del_address_04"));
        MyApplication.SALES_HEADER.put("del_postcode", MyApplication.DELIVERY_DETAILS.get("del_postcode"));
        MyApplication.SALES_HEADER.put("del_attention", MyApplication.DELIVERY_DETAILS.get("del_attention"));
        MyApplication.SALES_HEADER.put("del_phone_01", MyApplication.DELIVERY_DETAILS.get("del_phone_01"));
        MyApplication.SALES_HEADER.put("del_phone_02", MyApplication.DELIVERY_DETAILS.get("del_phone_02"));
        MyApplication.SALES_HEADER.put("del_fax_01", MyApplication.DELIVERY_DETAILS.get("del_fax_01"));
        MyApplication.SALES_HEADER.put("del_fax_02", MyApplication.DELIVERY_DETAILS.get("del_fax_02"));
        MyApplication.SALES_HEADER.put("area_id", MyApplication.DELIVERY_DETAILS.get("AreaID"));
        MyApplication.SALES_HEADER.put("area_code", MyApplication.DELIVERY_DETAILS.get("AreaCode"));

        MyApplication.SALES_HEADER.put("currency_id", selectedCurrency.get("id"));
        MyApplication.SALES_HEADER.put("currency_rate", selectedCurrency.get("rate"));

        //Sales Date should be today's date regardless of back date.
        if ( this.op == 0 ) {
            // A new order always takes today as its doc_date, even if salesDate was set earlier.
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            MyApplication.SALES_HEADER.put("doc_date", sdf.format(c.getTime().getTime()));
            MyApplication.SALES_HEADER.put("due_date", sdf.format(this.dueDate.getTime().getTime()));
        }else{
            try {
                // A stored order keeps its own sales date. If it fails to parse, doc_date and
                // due_date keep whatever the header already held.
                Date date = sdf.parse(salesDate);
                MyApplication.SALES_HEADER.put("doc_date", sdf.format(date.getTime()));
                MyApplication.SALES_HEADER.put("due_date", sdf.format(this.dueDate.getTime().getTime()));
            } catch (ParseException e1) {
                Log.e(TAG, e1.getMessage(), e1);
            }
        }

        MyApplication.SALES_HEADER.put("order_amt", String.valueOf(dTotalHdrOrderAmt));
        MyApplication.SALES_HEADER.put("net_amt", String.valueOf(netAmount));
        MyApplication.SALES_HEADER.put("disc_amt", String.valueOf(dTotalHdrDiscAmt));
        MyApplication.SALES_HEADER.put("tax_amt", String.valueOf(dTotalTaxAmt));

        // Local amounts are the order-currency totals times currencyRate, each rounded. For
        // example, a total of 100 at rate 4.2 gives 420.
        double dTotalHdrOrderAmtLcl = MyApplication.roundToSaveDecimalPlace(dTotalHdrOrderAmt * this.currencyRate);
        double dTotalHdrNetAmtLcl = MyApplication.roundToSaveDecimalPlace(netAmount * this.currencyRate);
        double dTotalHdrDiscAmtLcl = MyApplication.roundToSaveDecimalPlace(dTotalHdrDiscAmt * this.currencyRate);
        double dTotalHdrTaxAmtLcl = MyApplication.roundToSaveDecimalPlace(dTotalTaxAmt * this.currencyRate);

        //Set local rate values to hdr map
        MyApplication.SALES_HEADER.put("order_local_amt", String.valueOf(dTotalHdrOrderAmtLcl));
        MyApplication.SALES_HEADER.put("net_local_amt", String.valueOf(dTotalHdrNetAmtLcl));
        MyApplication.SALES_HEADER.put("disc_local_amt", String.valueOf(dTotalHdrDiscAmtLcl));
        MyApplication.SALES_HEADER.put("tax_local_amt", String.valueOf(dTotalHdrTaxAmtLcl));

        MyApplication.SALES_HEADER.put("disc_percent_01", String.valueOf(this.disc1Perc));
        MyApplication.SALES_HEADER.put("disc_percent_02", String.valueOf(this.disc2Perc));
        MyApplication.SALES_HEADER.put("disc_percent_03", String.valueOf(this.disc3Perc));
        MyApplication.SALES_HEADER.put("disc_percent_04", String.valueOf(this.disc4Perc));
        
        //Tax Groupings
        MyApplication.SALES_HEADER.remove("tax_group_id");
        // All tax keys are removed first, so changing or clearing the tax group leaves no ids or
        // rates from the previous group behind.
        MyApplication.SALES_HEADER.remove("tax_id_01");
        MyApplication.SALES_HEADER.remove("tax_id_02");
        MyApplication.SALES_HEADER.remove("tax_id_03");
        MyApplication.SALES_HEADER.remove("tax_id_04");
        MyApplication.SALES_HEADER.remove("tax_percent_01");
        MyApplication.SALES_HEADER.remove("tax_percent_02");
        MyApplication.SALES_HEADER.remove("tax_percent_03");
        MyApplication.SALES_HEADER.remove("tax_percent_04");

        if(MyApplication.TAX_GROUP != null){
            MyApplication.SALES_HEADER.put("tax_group_id", MyApplication.TAX_GROUP.get("id"));
        }

        if(MyApplication.TAX_DETAILS != null){
            // Only component sequences 1 to 4 are copied, and other sequences are ignored.
            // sequence must be an integer string, or Integer.parseInt throws.
            for(int i = 0; i < MyApplication.TAX_DETAILS.size(); i++){
                Map<String, String> tax_map = MyApplication.TAX_DETAILS.get(i);
                int sequence = Integer.parseInt(tax_map.get("sequence"));

                switch(sequence){
                    case 1:
                        MyApplication.SALES_HEADER.put("tax_id_01", tax_map.get("id"));
                        MyApplication.SALES_HEADER.put("tax_percent_01", tax_map.get("rate"));
                    break;
                    case 2:
                        MyApplication.SALES_HEADER.put("tax_id_02", tax_map.get("id"));
                        MyApplication.SALES_HEADER.put("tax_percent_02", tax_map.get("rate"));
                    break;
                    case 3:
                        MyApplication.SALES_HEADER.put("tax_id_03", tax_map.get("id"));
                        MyApplication.SALES_HEADER.put("tax_percent_03", tax_map.get("rate"));
                    break;
                    case 4:
                        MyApplication.SALES_HEADER.put("tax_id_04", tax_map.get("id"));
                        MyApplication.SALES_HEADER.put("tax_percent_04", tax_map.get("rate"));
                    break;
                }
            }
        }

        // These three are read from the views at save time; refCode and the remark fields only
        // seed the views.
        MyApplication.SALES_HEADER.put("ref_code", mBinding.refCode.getText().toString());
        MyApplication.SALES_HEADER.put("remark_01", mBinding.remark1.getText().toString());
        MyApplication.SALES_HEADER.put("remark_02", mBinding.remark2.getText().toString());

        return true;
    }

    /**
     * Builds the delivery date from mYear, mMonth and mDay, shows it, and publishes it in storage
     * format as HEADER_DEL_DATE.
     */
    protected void updateDeliveryDateUI() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, mYear);
        calendar.set(Calendar.MONTH, mMonth);
        calendar.set(Calendar.DAY_OF_MONTH, mDay);

        mBinding.delvDateBtn.setText(displaysdf.format(calendar.getTime().getTime()));
        MyApplication.HEADER_DEL_DATE = sdf.format(calendar.getTime().getTime());
    }

    /**
     * Stamps the chosen delivery date on every detail line; load later reads it back from the
     * first line.
     */
    protected void updateSalesDetailDelDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, mYear);
        calendar.set(Calendar.MONTH, mMonth);
        calendar.set(Calendar.DAY_OF_MONTH, mDay);

        for(int i=0; i < MyApplication.SALES_DETAIL_LIST.size(); i++){
            Map<String, String> item = MyApplication.SALES_DETAIL_LIST.get(i);
            item.put("del_date", sdf.format(calendar.getTime().getTime()));
        }
    }

    /**
     * DATE_DIALOG_ID builds a date picker seeded with the current delivery date, and any other id
     * gets no dialog.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_DIALOG_ID:
                return new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
        }
        return null;
    }

    // the callback received when the user "sets" the date in the dialog
    protected DatePickerDialog.OnDateSetListener mDateSetListener =
        (view, year, monthOfYear, dayOfMonth) -> {
            // A delivery date earlier than the sales date is rejected with a message and changes
            // nothing. Otherwise the date is stored, shown and copied onto every detail line.
            try {
                Calendar deliveryDate = Calendar.getInstance();

                deliveryDate.set(Calendar.YEAR, year);
                deliveryDate.set(Calendar.MONTH, monthOfYear);
                deliveryDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                Date headerSlsDate = sdf.parse(salesDate);
                Calendar headerSlsCal = Calendar.getInstance();
                headerSlsCal.setTime(headerSlsDate);

                // deliveryDate keeps the current time of day, so picking the sales date itself is
                // not before it when salesDate parses to the start of that day.
                if (deliveryDate.before(headerSlsCal)) {
                    SimpleDialog.error(this).setMessage(R.string.del_precede_sls_date).setPositiveButton(R.string.ok, null).setCancelable(true).show();
                } else {
                    mYear = year;
                    mMonth = monthOfYear;
                    mDay = dayOfMonth;

                    updateDeliveryDateUI();
                    updateSalesDetailDelDate();
                }
            } catch (ParseException e) {
                Log.w(TAG, e.getMessage(), e);
            }
        };
        
    /**
     * Looks up the price group of the shared selected customer and division. A missing row or an
     * id of "0" means no group.
     */
    protected void loadPriceGroupDisc(){
        Map<String, String> custPriceGroup = db.loadPriceGroupByCustId(this, MyApplication.SELECTED_CUSTOMER_ID, MyApplication.SELECTED_DIVISION);
        String priceGroupId = "0";
        if(custPriceGroup != null)
            priceGroupId = custPriceGroup.get("price_group_id");
            
        if("0".equalsIgnoreCase(priceGroupId) == false){
            Map<String, String> priceGroup = db.loadPriceGroupDiscById(this, priceGroupId);
            
            // With a group, its four percentages become the footer defaults. The group row must
            // exist and hold numeric percentages, or this throws.
            disc1Perc = Double.parseDouble(priceGroup.get("disc_percent_01"));
            disc2Perc = Double.parseDouble(priceGroup.get("disc_percent_02"));
            disc3Perc = Double.parseDouble(priceGroup.get("disc_percent_03"));
            disc4Perc = Double.parseDouble(priceGroup.get("disc_percent_04"));
            // When moMaxDisByPriceGroup is "1", each field is limited to between 0 and its group
            // percentage. setFilters replaces any filters the field already had.
            if(MyApplication.SYSTEM_SETTINGS.get("moMaxDisByPriceGroup") != null && "1".equals(MyApplication.SYSTEM_SETTINGS.get("moMaxDisByPriceGroup"))){
                InputFilterMinMax filter;
                filter = new InputFilterMinMax(0.0, disc1Perc);
                mBinding.disc1.setFilters(new InputFilter[] { filter });
                filter = new InputFilterMinMax(0.0, disc2Perc);
                mBinding.disc2.setFilters(new InputFilter[] { filter });
                filter = new InputFilterMinMax(0.0, disc3Perc);
                mBinding.disc3.setFilters(new InputFilter[] { filter });
                filter = new InputFilterMinMax(0.0, disc4Perc);
                mBinding.disc4.setFilters(new InputFilter[] { filter });
            }
        } else {
            // With that setting on and no price group, no footer discount may be entered, so all
            // four fields are disabled.
            if(MyApplication.SYSTEM_SETTINGS.get("moMaxDisByPriceGroup") != null && "1".equals(MyApplication.SYSTEM_SETTINGS.get("moMaxDisByPriceGroup"))){
                mBinding.disc1.setEnabled(false);
                mBinding.disc2.setEnabled(false);
                mBinding.disc3.setEnabled(false);
                mBinding.disc4.setEnabled(false);
            }
        }
    }
    
    /**
     * moShowFooterDisc 0 hides both discount rows, and 1, the default, shows the input row only;
     * any other value leaves the rows as the layout has them. The cancel button is hidden when the
     * database setting returns 1.
     */
    protected void showFooterDisc(){
        int moShowFooterDisc = 1;
        if (MyApplication.SYSTEM_SETTINGS.get("moShowFooterDisc") != null){
            moShowFooterDisc = Integer.parseInt(MyApplication.SYSTEM_SETTINGS.get("moShowFooterDisc"));
        }

        if(moShowFooterDisc == 0){
            mBinding.discRow.setVisibility(View.GONE);              //discount input visibility
            mBinding.discRowAmt.setVisibility(View.GONE);           //discount calculation visibility
        } else if (moShowFooterDisc == 1) {
            mBinding.discRow.setVisibility(View.VISIBLE);
            mBinding.discRowAmt.setVisibility(View.GONE);
            int maxDiscLevel = MyApplication.MAX_DISC_LEVEL;
            if (MyApplication.SYSTEM_SETTINGS.get("moMaxDiscLvl") != null){
                maxDiscLevel = Integer.parseInt(MyApplication.SYSTEM_SETTINGS.get("moMaxDiscLvl"));
            }
            // Fields are found by the resource name disc_1 to disc_N, and only the first
            // maxDiscLevel stay visible. For example, a moMaxDiscLvl of "2" shows disc_1 and
            // disc_2 and hides the rest.
            for (int i = 1; i <= MyApplication.MAX_DISC_LEVEL; i++){
                EditText discView = (EditText) findViewById(getResources().getIdentifier("disc_" + i, "id", getPackageName()));
                if (discView != null){
                    discView.setVisibility(i <= maxDiscLevel ? View.VISIBLE : View.GONE);
                }
            }
        }
        
        int hide_cancel_button = db.loadHideCancelButtonSetting(this);
        mBinding.btnCancel.setVisibility(hide_cancel_button == 1 ? View.GONE : View.VISIBLE);
    }
    
    /**
     * Offers two statuses, Confirmed with value "0" and Proposed with value "5". Any selection
     * writes its value straight into SALES_HEADER as status.
     */
    private void populateStatusSpinner(){
        List<SpinnerItem> list = new ArrayList<>();

        list.add(new SpinnerItem("Confirmed", "0"));
        list.add(new SpinnerItem("Proposed", "5"));

        statusAdapter = new SpinnerAdapter(this);
        statusAdapter.addAll(list);
        mBinding.spinnerStatus.setAdapter(statusAdapter);
        mBinding.spinnerStatus.setEnabled(!viewOnly);
        mBinding.spinnerStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {
                SpinnerItem item = (SpinnerItem) adapter.getSelectedItem();
                String value = (String) item.getValue();
                MyApplication.SALES_HEADER.put("status", value);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Van sales takes precedence over the order type. Without van sales, SO and DO each advance
     * their own pre-sales step, and CC advances no flow.
     */
    protected void updateFlow() {
        if(moVanSales){
            flowService.updateVanSalesFlow(14);
        } else if("SO".equalsIgnoreCase(type)){
            flowService.updatePreSalesFlow(1);
        } else if("DO".equalsIgnoreCase(type)){
            flowService.updatePreSalesFlow(3);
        }
    }
}
