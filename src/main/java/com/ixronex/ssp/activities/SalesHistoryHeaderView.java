/*
 * Shows a stored sales invoice header for viewing only, or fills the same screen with a customer's
 * defaults, and computes its discount, tax and net totals. onCreate picks the mode from the intent
 * extras. A sales id loads the header and detail lines from SspDb on a background thread, while a
 * customer id loads that customer's currency, term, tax group and a new document number; each path
 * posts its view updates back with runOnUiThread. Detail lines, delivery and billing addresses and
 * the selected currency live in static MyApplication fields rather than in this activity. Totals
 * run updateTotalAmount, which sums the detail lines, and then updateAmount, which reads the
 * discount and tax rates back out of the bound fields, so those fields must be filled before
 * totals are computed.
 */
package com.ixronex.ssp.activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.databinding.SalesOrderHeaderViewBinding;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.model.CurrencyModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.DoInvHdrModel;
import com.ixronex.ssp.model.TaxGroupModel;
import com.ixronex.ssp.model.TermsModel;
import com.ixronex.ssp.util.DocumentType;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.Status;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * initUI disables the pickers and inputs and hides Save, so the screen only displays data;
 * onActivityResult still applies picker and calculator results by request code.
 */
public class SalesHistoryHeaderView extends BaseActivityView {

    private static final String TAG = "SalesHistoryHeaderView";

    /**
     * Starts as Add and becomes Update when onCreate finds a sales id in the extras.
     */
    private Status status = Status.Add;

    private SalesOrderHeaderViewBinding mBinding;

    private SspDb db;
    private String termID;
    private String taxGroupID;
    private String doc_code, salesDate, currID;
    /**
     * Percentages as plain numbers, so 10 means 10%; getValuesFromUI refreshes them from the
     * discount and tax rate fields before each total calculation.
     */
    private double disc1Perc,disc2Perc,disc3Perc,disc4Perc,taxPerc;

    private String mCustId = "", mSalesOrderID = "";
    private String refCode = "", desc = "Mobile Credit Sales";
    private String areaCode = "";
    /**
     * orderAmount is the sum of the detail lines, and updateAmount derives the discount, tax and
     * net totals from it.
     */
    private double orderAmount = 0, netAmount = 0, currencyRate = 1,taxTotalAmount=0,discTotalAmount=0;

    /**
     * Raw header row from SspDb in Update mode; the UI-thread block in loadSalesHeader also reads
     * due_date and currency_rate from it.
     */
    private Map<String,String> salesHeader;
    private List<Map<String, String>> selectedTaxDetails;

    /**
     * Copies of looked-up records. selectedTerm and selectedTaxGroup become null when nothing
     * matches, while the customer and currency maps are left empty instead.
     */
    private HashMap<String, String> selectedCustomer,
            selectedCurrency,
            selectedTerm,
            selectedTaxGroup;

    /**
     * sdf is the stored date format used for parsing and saving; displaysdf is the format shown to
     * the user.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
    private SimpleDateFormat displaysdf = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT);

    static final int DATE_DIALOG_ID = 0;

    /**
     * Delivery date parts in Calendar terms, so mMonth is 0-based (0 is January), matching what
     * DatePickerDialog takes and returns.
     */
    private int mYear;
    private int mMonth;
    private int mDay;

    @Override
    public void onCreate(Bundle savedInstances) {
        super.onCreate(savedInstances);

        mBinding = DataBindingUtil.setContentView(this, R.layout.sales_order_header_view);

        initProperties();

        Bundle extras = SalesHistoryHeaderView.this.getIntent().getExtras();

        // Both ids are read from extras keyed by the content URI strings of their models.
        if (extras != null){

            final String salesID = extras.getString(DoInvHdrModel.CONTENT_URI.toString());

            final String customerID = extras.getString(CustomerModel.CONTENT_URI.toString());

            // A sales id wins over a customer id when both are present. Database work goes to a
            // background thread, and its view changes are posted back to the UI thread.
            if (salesID != null) {
                status =Status.Update;

                new Thread() {
                    public void run() {
                        loadSalesHeaderInfo(salesID);
                    }
                }.start();
            }else if(customerID != null){
                status =Status.Add;
                Calendar c = Calendar.getInstance(); // initialize the date picker with current date
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);

                // Runs on the UI thread before the loader thread starts, so the delivery button
                // shows today even while loading is in progress.
                updateDeliveryDate(); // Set default delivery date as today

                new Thread() {
                    public void run() {
                        mCustId = customerID;
                        loadCustomerDefault(mCustId);
                    }
                }.start();
            }
        }

        // Runs right after the loader threads start; it only toggles enabled state, visibility and
        // the cancel listener, so it does not clash with the values those threads post.
        initUI();
    }

    private void initProperties(){
        db = new SspDb(this);
    }

    /**
     * Runs on the background thread in Update mode. The delivery date comes from the first detail
     * line's del_date, which updateSalesDetailDelDate keeps equal on every line; with no lines,
     * today's date is used.
     */
    private void loadSalesHeaderInfo(final String salesOrderId){
        MyApplication.showProgressBar(this, findViewById(R.id.loading));

        mSalesOrderID = salesOrderId;

        // Must come first, because loadSalesHeader refreshes SALES_DETAIL_LIST, which the lines
        // below read. If no header matches, it returns before reloading the details, and the list
        // keeps whatever it held.
        loadSalesHeader(salesOrderId);

        if(MyApplication.SALES_DETAIL_LIST.size() >0) {
            Map<String, String> soDetail = MyApplication.SALES_DETAIL_LIST.get(0);
            String delDate = soDetail.get("del_date");

            try {
                Calendar c = Calendar.getInstance();
                c.setTime(new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT).parse(delDate));
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
            }catch (ParseException e){
                // On a parse failure the date parts keep their earlier values, which are 0 in a
                // fresh activity.
                Log.e(TAG, e.getMessage(), e);
            }
        }
        else {
            Calendar c = Calendar.getInstance(); // initialize the date picker with current date
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);
        }
        // View changes must run on the UI thread, so the delivery date display and closing the
        // progress bar are posted here.
        runOnUiThread(new Thread() {
            public void run() {
                updateDeliveryDate();

                MyApplication.closeProgressBar(SalesHistoryHeaderView.this, findViewById(R.id.loading));
            }
        });
    }

    /**
     * Add mode. Everything after the progress bar is posted to the UI thread, so these lookups run
     * there too.
     */
    private void loadCustomerDefault(final String custID){
        MyApplication.showProgressBar(this, findViewById(R.id.loading));

        runOnUiThread(new Thread() {
            public void run() {

                // Order matters. setSalesOrderDate stores today's salesDate, which setDocumentNo
                // and setDueDate need, and setSelectedCustomer fills the map that the next four
                // calls read.
                setSalesOrderDate(true,null);
                setDocumentNo();

                setSelectedCustomer(custID);
                setDelvBillingDtlFromCustomerDefault();

                setSelectedCurrency(selectedCustomer.get("currency_id"));
                // The term has to be set before setDueDate, which adds its period to the sales
                // date.
                setSelectedTerm(selectedCustomer.get("term_id"));
                setSelectedTaxGroup(selectedCustomer.get("tax_group_id"));

                setDueDate();
                updateUI();

                MyApplication.closeProgressBar(SalesHistoryHeaderView.this, findViewById(R.id.loading));
            }
        });
    }

    /**
     * Runs on the background thread. It reads the header row and detail lines, copies the scalar
     * fields, then posts the view updates. It returns early, leaving every field unchanged, when
     * no header matches.
     */
    private void loadSalesHeader(final String salesOrderId){
        MyApplication.showProgressBar(this, findViewById(R.id.loading));

        salesHeader = db.load_DO_Invoice_HeaderById(salesOrderId);

        if (salesHeader == null)
            return;

        mCustId = salesHeader.get("customer_id");
        MyApplication.SELECTED_CUSTOMER_ID = mCustId;
        termID = salesHeader.get("term_id");

        String branchID;
        if(salesHeader.get("branch_id") != null)
            branchID = salesHeader.get("branch_id");

        salesDate = salesHeader.get("doc_date");
        doc_code = salesHeader.get("inv_code");
        currID = salesHeader.get("currency_id");

        refCode = salesHeader.get("ref_code");
        desc = salesHeader.get("description");

        // A missing tax group becomes "0", which setSelectedTaxGroup treats as no tax group.
        if(salesHeader.get("tax_group_id") == null){
            taxGroupID = "0";
        }else{
            taxGroupID = salesHeader.get("tax_group_id");
        }

        // Loaded before the UI-thread block below, because its updateTotalAmount sums
        // SALES_DETAIL_LIST.
        loadSalesDetail(salesOrderId);

        // Each discount is parsed only when it is present and not blank; otherwise the field keeps
        // its value, which is 0 in a fresh activity.
        if(salesHeader.get("disc_percent_01") != null && !salesHeader.get("disc_percent_01").isEmpty()){
            disc1Perc = Double.valueOf(salesHeader.get("disc_percent_01"));
        }

        if(salesHeader.get("disc_percent_02") != null && !salesHeader.get("disc_percent_02").isEmpty()){
            disc2Perc = Double.valueOf(salesHeader.get("disc_percent_02"));
        }

        if(salesHeader.get("disc_percent_03") != null && !salesHeader.get("disc_percent_03").isEmpty()){
            disc3Perc = Double.valueOf(salesHeader.get("disc_percent_03"));
        }

        if(salesHeader.get("disc_percent_04") != null && !salesHeader.get("disc_percent_04").isEmpty()){
            disc4Perc = Double.valueOf(salesHeader.get("disc_percent_04"));
        }

        // updateUI must run before updateTotalAmount, because updateAmount reads the discount and
        // tax rate back from the fields that updateUI fills.
        runOnUiThread(new Thread() {
            public void run() {
                setSelectedCustomer(mCustId);
                setDelvDtlFromSalesHdr();
                setSelectedTerm(termID);

                setDueDate(salesHeader.get("due_date"));

                setSelectedCurrency(currID);
                // Replaces the looked-up rate with the rate stored on the invoice. It must follow
                // setSelectedCurrency, which builds a new map.
                selectedCurrency.put("rate", salesHeader.get("currency_rate"));

                setSelectedTaxGroup(taxGroupID);

                updateUI();
                updateTotalAmount();

                // Parses the stored doc_date, which is in save format, and shows it in display
                // format.
                setSalesOrderDate(false,salesDate);

                MyApplication.closeProgressBar(SalesHistoryHeaderView.this, findViewById(R.id.loading));
            }
        });
    }

    /**
     * Replaces the shared SALES_DETAIL_LIST. A null result becomes an empty list, so later size()
     * calls and loops see zero lines.
     */
    private void loadSalesDetail(final String salesOrderId){
        //load sales order details according to header code
        Vector<Map<String, String>> details = db.load_DO_Invoice_DetailsById(this, salesOrderId);

        if (details != null) {
            MyApplication.SALES_DETAIL_LIST = details;
        } else {
            MyApplication.SALES_DETAIL_LIST = new Vector<Map<String, String>>();
        }
    }

    /**
     * Asks SspDb for the next invoice number (DocumentType.IN) for salesDate, so salesDate must be
     * set first. If nothing is returned, doc_code keeps its value; running_no must be integer text
     * or parseInt throws.
     */
    private void setDocumentNo() {

        HashMap<String,String> documenNo = db.getDocumentNoV2(this, DocumentType.IN,salesDate);

        if(documenNo != null){
            doc_code = documenNo.get("doc_code");
            int run_no = Integer.parseInt(documenNo.get("running_no"));
        }

    }

    /**
     * Always replaces selectedCustomer with a new map. When the customer is not found, the map
     * stays empty and every later get on it returns null.
     */
    private void setSelectedCustomer(String custID) {
        selectedCustomer = new HashMap<String, String>();

        HashMap temp = db.loadCustById(this, custID);

        if (temp == null)
            return;

        selectedCustomer.put("id", (String) temp.get("id"));
        selectedCustomer.put("code", (String) temp.get("code"));
        selectedCustomer.put("company_name", (String) temp.get("company_name"));
        selectedCustomer.put("company_name_01", (String) temp.get("company_name_01"));
        selectedCustomer.put("del_address_01", (String) temp.get("del_address_01"));
        selectedCustomer.put("del_address_02", (String) temp.get("del_address_02"));
        selectedCustomer.put("del_address_03", (String) temp.get("del_address_03"));
        selectedCustomer.put("del_address_04", (String) temp.get("del_address_04"));
        selectedCustomer.put("del_postcode", (String) temp.get("del_postcode"));
        selectedCustomer.put("term_id", (String) temp.get("term_id"));
        selectedCustomer.put("currency_id", (String) temp.get("currency_id"));
        selectedCustomer.put("del_attention", (String) temp.get("del_attention"));
        selectedCustomer.put("del_phone_01", (String) temp.get("del_phone_01"));
        selectedCustomer.put("del_phone_02", (String) temp.get("del_phone_02"));
        selectedCustomer.put("del_fax_01", (String) temp.get("del_fax_01"));
        selectedCustomer.put("del_fax_02", (String) temp.get("del_fax_02"));
        selectedCustomer.put("area_id", (String) temp.get("area_id"));
        selectedCustomer.put("AreaCode", (String) temp.get("AreaCode"));
        selectedCustomer.put("AreaDesc", (String) temp.get("AreaDesc"));
        selectedCustomer.put("tax_group_id", (String) temp.get("tax_group_id"));
    }

    /**
     * An empty id falls back to the customer defaults. Any other id replaces both shared address
     * maps from the branch row, with billing copied from the branch's delivery fields. If the
     * branch is not found, both maps keep their previous contents. branchID must not be null.
     */
    private void setSelectedBranch(String branchID){
        HashMap temp = new HashMap();

        if (branchID.equals("")){
            setDelvBillingDtlFromCustomerDefault();
            return;
        }

        temp = db.loadBranchById(this, branchID);

        if(temp == null)
            return;

        MyApplication.DELIVERY_DETAILS = new HashMap<String,String>();
        MyApplication.DELIVERY_DETAILS.put("BranchID", (String) temp.get("id"));
        MyApplication.DELIVERY_DETAILS.put("BranchCode", (String) temp.get("code"));
        MyApplication.DELIVERY_DETAILS.put("name", (String) temp.get("name"));
        MyApplication.DELIVERY_DETAILS.put("del_address_01", (String) temp.get("del_address_01"));
        MyApplication.DELIVERY_DETAILS.put("del_address_02", (String) temp.get("del_address_02"));
        MyApplication.DELIVERY_DETAILS.put("del_address_03", (String) temp.get("del_address_03"));
        MyApplication.DELIVERY_DETAILS.put("del_address_04", (String) temp.get("del_address_04"));
        MyApplication.DELIVERY_DETAILS.put("del_postcode", (String) temp.get("del_postcode"));
        MyApplication.DELIVERY_DETAILS.put("AreaID", (String) temp.get("area_id"));
        MyApplication.DELIVERY_DETAILS.put("AreaCode", (String) temp.get("AreaCode"));

        MyApplication.BILLING_DETAILS = new HashMap<String,String>();
        MyApplication.BILLING_DETAILS.put("bill_address_01", (String) temp.get("del_address_01"));
        MyApplication.BILLING_DETAILS.put("bill_address_02", (String) temp.get("del_address_02"));
        MyApplication.BILLING_DETAILS.put("bill_address_03", (String) temp.get("del_address_03"));
        MyApplication.BILLING_DETAILS.put("bill_address_04", (String) temp.get("del_address_04"));
        MyApplication.BILLING_DETAILS.put("bill_postcode", (String) temp.get("del_postcode"));
        MyApplication.BILLING_DETAILS.put("bill_attention", (String) temp.get("del_attention"));
        MyApplication.BILLING_DETAILS.put("bill_phone_01", (String) temp.get("del_phone_01"));
        MyApplication.BILLING_DETAILS.put("bill_phone_02", (String) temp.get("del_phone_02"));
        MyApplication.BILLING_DETAILS.put("bill_fax_01", (String) temp.get("del_fax_01"));
        MyApplication.BILLING_DETAILS.put("bill_fax_02", (String) temp.get("del_fax_02"));
    }

    /**
     * Resets delivery to no branch (BranchID "" and BranchCode "NONE") and fills both delivery and
     * billing from the customer's delivery fields, so selectedCustomer must already be filled.
     */
    private void setDelvBillingDtlFromCustomerDefault(){
        MyApplication.DELIVERY_DETAILS = new HashMap<String,String>();
        MyApplication.DELIVERY_DETAILS.put("BranchID", "");
        MyApplication.DELIVERY_DETAILS.put("BranchCode", "NONE");
        MyApplication.DELIVERY_DETAILS.put("del_address_01", selectedCustomer.get("del_address_01"));
        MyApplication.DELIVERY_DETAILS.put("del_address_02", selectedCustomer.get("del_address_02"));
        MyApplication.DELIVERY_DETAILS.put("del_address_03", selectedCustomer.get("del_address_03"));
        MyApplication.DELIVERY_DETAILS.put("del_address_04", selectedCustomer.get("del_address_04"));
        MyApplication.DELIVERY_DETAILS.put("del_postcode", selectedCustomer.get("del_postcode"));
        MyApplication.DELIVERY_DETAILS.put("del_attention",  selectedCustomer.get("del_attention"));
        MyApplication.DELIVERY_DETAILS.put("del_phone_01", selectedCustomer.get("del_phone_01"));
        MyApplication.DELIVERY_DETAILS.put("del_phone_02", selectedCustomer.get("del_phone_02"));
        MyApplication.DELIVERY_DETAILS.put("del_fax_01", selectedCustomer.get("del_fax_01"));
        MyApplication.DELIVERY_DETAILS.put("del_fax_02", selectedCustomer.get("del_fax_02"));
        MyApplication.DELIVERY_DETAILS.put("AreaID", selectedCustomer.get("area_id"));
        MyApplication.DELIVERY_DETAILS.put("AreaCode", selectedCustomer.get("AreaCode"));

        MyApplication.BILLING_DETAILS = new HashMap<String,String>();
        MyApplication.BILLING_DETAILS.put("bill_address_01", selectedCustomer.get("del_address_01"));
        MyApplication.BILLING_DETAILS.put("bill_address_02", selectedCustomer.get("del_address_02"));
        MyApplication.BILLING_DETAILS.put("bill_address_03", selectedCustomer.get("del_address_03"));
        MyApplication.BILLING_DETAILS.put("bill_address_04", selectedCustomer.get("del_address_04"));
        MyApplication.BILLING_DETAILS.put("bill_postcode", selectedCustomer.get("del_postcode"));
        MyApplication.BILLING_DETAILS.put("bill_attention", selectedCustomer.get("del_attention"));
        MyApplication.BILLING_DETAILS.put("bill_phone_01", selectedCustomer.get("del_phone_01"));
        MyApplication.BILLING_DETAILS.put("bill_phone_02", selectedCustomer.get("del_phone_02"));
        MyApplication.BILLING_DETAILS.put("bill_fax_01", selectedCustomer.get("del_fax_01"));
        MyApplication.BILLING_DETAILS.put("bill_fax_02", selectedCustomer.get("del_fax_02"));
    }

    /**
     * Unlike the customer defaults, billing comes from the header's own bill_ fields, so the saved
     * delivery and billing addresses can differ.
     */
    private void setDelvDtlFromSalesHdr(){
        MyApplication.DELIVERY_DETAILS = new HashMap<String,String>();
        MyApplication.DELIVERY_DETAILS.put("BranchID", salesHeader.get("branch_id"));
        MyApplication.DELIVERY_DETAILS.put("BranchCode", salesHeader.get("branch_code"));
        MyApplication.DELIVERY_DETAILS.put("del_address_01", salesHeader.get("del_address_01"));
        MyApplication.DELIVERY_DETAILS.put("del_address_02", salesHeader.get("del_address_02"));
        MyApplication.DELIVERY_DETAILS.put("del_address_03", salesHeader.get("del_address_03"));
        MyApplication.DELIVERY_DETAILS.put("del_address_04", salesHeader.get("del_address_04"));
        MyApplication.DELIVERY_DETAILS.put("del_postcode", salesHeader.get("del_postcode"));
        MyApplication.DELIVERY_DETAILS.put("del_attention",  salesHeader.get("del_attention"));
        MyApplication.DELIVERY_DETAILS.put("del_phone_01", salesHeader.get("del_phone_01"));
        MyApplication.DELIVERY_DETAILS.put("del_phone_02", salesHeader.get("del_phone_02"));
        MyApplication.DELIVERY_DETAILS.put("del_fax_01", salesHeader.get("del_fax_01"));
        MyApplication.DELIVERY_DETAILS.put("del_fax_02", salesHeader.get("del_fax_02"));
        MyApplication.DELIVERY_DETAILS.put("AreaID", salesHeader.get("area_id"));
        // The header row uses area_code where customer and branch rows use AreaCode; all of them
        // are stored under AreaCode.
        MyApplication.DELIVERY_DETAILS.put("AreaCode", salesHeader.get("area_code"));

        MyApplication.BILLING_DETAILS = new HashMap<String,String>();
        MyApplication.BILLING_DETAILS.put("bill_address_01", salesHeader.get("bill_address_01"));
        MyApplication.BILLING_DETAILS.put("bill_address_02", salesHeader.get("bill_address_02"));
        MyApplication.BILLING_DETAILS.put("bill_address_03", salesHeader.get("bill_address_03"));
        MyApplication.BILLING_DETAILS.put("bill_address_04", salesHeader.get("bill_address_04"));
        MyApplication.BILLING_DETAILS.put("bill_postcode", salesHeader.get("bill_postcode"));
        MyApplication.BILLING_DETAILS.put("bill_attention", salesHeader.get("bill_attention"));
        MyApplication.BILLING_DETAILS.put("bill_phone_01", salesHeader.get("bill_phone_01"));
        MyApplication.BILLING_DETAILS.put("bill_phone_02", salesHeader.get("bill_phone_02"));
        MyApplication.BILLING_DETAILS.put("bill_fax_01", salesHeader.get("bill_fax_01"));
        MyApplication.BILLING_DETAILS.put("bill_fax_02", salesHeader.get("bill_fax_02"));
    }

    /**
     * The rate comes from a separate lookup and is "0.0" when there is none. selectedCurrency is
     * replaced before the not-found check, so a missing currency leaves it empty and the
     * MyApplication currency fields unchanged.
     */
    private void setSelectedCurrency(String currID) {

        HashMap temp = db.loadCurrencyById(this, currID);
        HashMap temp2 = db.loadCurrencyRateById(this,currID);
        selectedCurrency = new HashMap();

        if (temp == null)
            return;

        selectedCurrency.put("id", (String) temp.get("id"));
        selectedCurrency.put("code", (String) temp.get("code"));
        selectedCurrency.put("description", (String) temp.get("description"));
        selectedCurrency.put("symbol", (String) temp.get("symbol"));
        String rate = "0.0";

        if (temp2 != null)
            rate = (String) temp2.get("rate");

        selectedCurrency.put("rate", rate);

        MyApplication.SELECTED_CURRENCY_ID = selectedCurrency.get("id");
        MyApplication.SELECTED_CURRENCY_SYMBOL = selectedCurrency.get("symbol");
    }

    /**
     * null, "0", "null" and "NONE", in any case, all mean no tax group. A group that is found also
     * loads its tax detail rows into selectedTaxDetails.
     */
    private void setSelectedTaxGroup(String taxgroupID) {

        if (taxgroupID == null || taxgroupID.equalsIgnoreCase("0") || taxgroupID.equalsIgnoreCase("null") || taxgroupID.equalsIgnoreCase("NONE")) {
            selectedTaxGroup = null;
            return;
        }

        HashMap temp = db.loadTaxGroupById(this, taxgroupID);
        // If the group is not found, selectedTaxGroup ends as null, meaning no tax group.
        selectedTaxGroup = new HashMap();

        if (temp == null) {
            selectedTaxGroup = null;
            return;
        }

        selectedTaxGroup.put("id", (String) temp.get("id"));
        selectedTaxGroup.put("code", (String) temp.get("code"));
        selectedTaxGroup.put("description", (String) temp.get("description"));
        selectedTaxGroup.put("inclusive", (String) temp.get("inclusive"));
        selectedTaxGroup.put("rate", (String) temp.get("rate"));

        selectedTaxDetails = db.loadTaxDetailsByTaxGroupId(this,(String) temp.get("id"));
    }

    /**
     * selectedTerm becomes null when the term is not found, and setDueDate and updateUI treat that
     * as no term.
     */
    private void setSelectedTerm(String termID) {

        HashMap temp = db.loadTermById(this, termID);

        if (temp == null) {
            selectedTerm = null;
            return;
        }

        selectedTerm = new HashMap();

        selectedTerm.put("id", (String) temp.get("id"));
        selectedTerm.put("code", (String) temp.get("code"));
        selectedTerm.put("description", (String) temp.get("description"));
        selectedTerm.put("period", (String) temp.get("period"));
        selectedTerm.put("type_id", (String) temp.get("type_id"));
        selectedTerm.put("Type Code", (String) temp.get("Type Code"));
        selectedTerm.put("Type Desc", (String) temp.get("Type Desc"));
    }

    /**
     * For a new record the parameter is ignored: today is shown in display format and stored in
     * the salesDate field in save format. Otherwise the given save-format string is only
     * displayed, and the salesDate field is left as it is.
     */
    private void setSalesOrderDate(boolean isNewRecord, String salesDate) {

        if (isNewRecord == true) {
            Calendar c = Calendar.getInstance(); // today's date

            final int year = c.get(Calendar.YEAR);
            final int month = c.get(Calendar.MONTH);
            final int day = c.get(Calendar.DAY_OF_MONTH);

            mBinding.salesOrderDate.setText(displaysdf.format(c.getTime().getTime()));
            this.salesDate = sdf.format(c.getTime().getTime());
        } else {
            try {
                Date date = sdf.parse(salesDate);
                mBinding.salesOrderDate.setText(displaysdf.format(date.getTime()));
            }catch (ParseException e){
                // On a parse failure the date field keeps its previous text.
                Log.e(TAG, e.getMessage(), e);
            }
        }
    }

    /**
     * The due date is salesDate plus the term period in days. For example, a sales date of 28
     * January with period 30 gives 27 February. With no term the due date field is left as it was,
     * and the period must be integer text.
     */
    private void setDueDate() {
        try {
            Date oldSalesDate = sdf.parse(salesDate);

            Calendar c = Calendar.getInstance();

            c.setTime(oldSalesDate);

            if (selectedTerm != null) {
                c.add(Calendar.DATE, Integer.parseInt(selectedTerm.get("period")));
                mBinding.billDueDate.setText(displaysdf.format(c.getTime()));
            }
        }catch (ParseException e){
            Log.e(TAG, e.getMessage(), e);
        }

    }

    /**
     * Shows a stored due date, given in save format, in display format; a null value leaves the
     * field unchanged.
     */
    private void setDueDate(String dueDate) {
        try {
            if (dueDate != null) {
                Date date = sdf.parse(dueDate);
                mBinding.billDueDate.setText(displaysdf.format(date));
            }
        }catch (ParseException e){
            Log.e(TAG, e.getMessage(), e);
        }

    }

    /**
     * Disables the listed pickers and input fields and hides Save, leaving Cancel, which closes
     * the activity.
     */
    private void initUI(){
        mBinding.currencyCode.setEnabled(false);
        mBinding.refCode.setEnabled(false);
        mBinding.billTerm.setEnabled(false);
        mBinding.branch.setEnabled(false);
        mBinding.taxGroup.setEnabled(false);

        mBinding.btnCancel.setOnClickListener(v -> finish());
        mBinding.currencyBtn.setEnabled(false);
        mBinding.billTermBtn.setEnabled(false);
        mBinding.delvDtlBtn.setEnabled(false);
        mBinding.billingDtlBtn.setEnabled(false);
        mBinding.btnSave.setVisibility(View.GONE);
        mBinding.taxGroupBtn.setEnabled(false);
        mBinding.branchBtn.setEnabled(false);
        mBinding.delvDateBtn.setEnabled(false);
        mBinding.disc1.setEnabled(false);
        mBinding.disc2.setEnabled(false);
        mBinding.disc3.setEnabled(false);
        mBinding.disc4.setEnabled(false);
        mBinding.taxRate.setEnabled(false);
        mBinding.desc.setEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();

        runOnUiThread(new Thread() {
            public void run() {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                updateTotalAmount();
            }
        });
    }

    /**
     * orderAmount is the sum of every line's amount before tax (order_amt less disc_amt), which
     * updateAmount then taxes with the header's tax group; an empty list gives 0.
     */
    private void updateTotalAmount(){
        MyApplication.showProgressBar(this, findViewById(R.id.loading));

        orderAmount = 0;
        Map<String, String> itemDetail;

        // SALES_DETAIL_LIST may be empty. Each line needs numeric order_amt and disc_amt strings;
        // for example, "100" and "10" add 90.
        int listSize = MyApplication.SALES_DETAIL_LIST.size();

        for (int i = 0; i < listSize; i++) {
            itemDetail = MyApplication.SALES_DETAIL_LIST.get(i);
            orderAmount += Double.valueOf(itemDetail.get("order_amt")) - Double.valueOf(itemDetail.get("disc_amt"));
        }

        mBinding.totalAmt.setText(MyApplication.convertPriceFormat(orderAmount));
        // updateAmount then applies the header discounts and tax to this sum.
        updateAmount();

        MyApplication.closeProgressBar(this, findViewById(R.id.loading));
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    Bundle extras = data.getBundleExtra(CurrencyModel.CONTENT_URI.toString());
                    String CurrencyID = extras.getString("id");

                    setSelectedCurrency(CurrencyID);

                    EditText currencyCode = (EditText) findViewById(R.id.currency_code);
                    EditText currencyRate = (EditText) findViewById(R.id.currency_rate);

                    currencyCode.setText(selectedCurrency.get("code") + " " + selectedCurrency.get("description"));
                    currencyRate.setText((String) selectedCurrency.get("rate"));
                }
                break;
            case 1:
                if (resultCode == RESULT_OK) {
                    Bundle extras = data.getBundleExtra(CustomerModel.CONTENT_URI.toString());
                    String branchID = extras.getString("BranchID");

                    // setSelectedBranch updates the shared delivery map, and the area and branch
                    // codes shown below are read from it.
                    setSelectedBranch(branchID);

                    areaCode = MyApplication.DELIVERY_DETAILS.get("AreaCode");
                    String branchCode = MyApplication.DELIVERY_DETAILS.get("BranchCode");

                    mBinding.area.setText(areaCode);
                    mBinding.branch.setText(branchCode);
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    Bundle extras = data.getBundleExtra(TermsModel.CONTENT_URI.toString());
                    String termID = extras.getString("id");

                    setSelectedTerm(termID);
                    // Recalculates the due date from the stored salesDate and the new term's
                    // period.
                    setDueDate();

                    if(selectedTerm !=null){
                        mBinding.billTerm.setText(selectedTerm.get("code"));
                    }
                }
                break;

            case 5:
                if (resultCode == RESULT_OK) {
                    Bundle extras = data.getBundleExtra(TaxGroupModel.CONTENT_URI.toString());
                    String taxGroupID = extras.getString("id");

                    setSelectedTaxGroup(taxGroupID);

                    if (selectedTaxGroup != null) {
                        mBinding.taxGroup.setText(selectedTaxGroup.get("code"));
                        mBinding.taxRate.setText(selectedTaxGroup.get("rate"));

                        // An inclusive value of "1" shows Yes; any other value shows No.
                        if (selectedTaxGroup.get("inclusive").equalsIgnoreCase("1")) {
                            mBinding.taxInclusive.setText("Yes");
                        } else {
                            mBinding.taxInclusive.setText("No");
                        }

                    }else{
                        // With no group, the tax details are cleared and the rate field is reset
                        // so getValuesFromUI reads a 0 rate.
                        selectedTaxDetails = null;
                        mBinding.taxGroup.setText("None");
                        mBinding.taxRate.setText("0");
                        mBinding.taxInclusive.setText("");
                    }
                    // Runs after the tax rate field is set, because updateAmount reads the rate
                    // from that field.
                    updateAmount();
                }
                break;

            case 6:
                if (resultCode == RESULT_OK) {

                    String disc = data.getStringExtra("CALCULATOR");
                    // Only the field changes here; the totals pick it up the next time
                    // updateAmount runs, for example from onResume.
                    mBinding.disc1.setText(disc);
                }
                break;

            case 7:
                if (resultCode == RESULT_OK) {

                    String disc = data.getStringExtra("CALCULATOR");
                    mBinding.disc2.setText(disc);
                }
                break;

            case 8:
                if (resultCode == RESULT_OK) {

                    String disc = data.getStringExtra("CALCULATOR");
                    mBinding.disc3.setText(disc);
                }
                break;

            case 9:
                if (resultCode == RESULT_OK) {

                    String disc = data.getStringExtra("CALCULATOR");
                    mBinding.disc4.setText(disc);
                }
                break;
        }

    }

    /**
     * Hides the view for null or blank values so empty customer lines take no space; otherwise it
     * shows the view with the text.
     */
    private void setText(TextView text, String value) {
        if (value == null || value.trim().isEmpty()) {
            text.setVisibility(View.GONE);
        } else {
            text.setText(value);
            text.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Copies the loaded state into the views. selectedCustomer, selectedCurrency and
     * MyApplication.DELIVERY_DETAILS must already be set, because their get calls are unguarded.
     */
    private void updateUI(){
        //----------update sales order header information---------
        TextView soNo;
        soNo = (TextView) findViewById(R.id.sales_order_code);
        soNo.setText(doc_code);

        TextView custCode = (TextView) findViewById(R.id.cust_code);
        TextView custName = (TextView) findViewById(R.id.cust_name);
        TextView custName01 = (TextView) findViewById(R.id.cust_name_01);

        setText(custCode, selectedCustomer.get("code"));
        setText(custName, selectedCustomer.get("company_name"));
        setText(custName01, selectedCustomer.get("company_name_01"));

        EditText currencyCode = (EditText) findViewById(R.id.currency_code);
        EditText currencyRate = (EditText) findViewById(R.id.currency_rate);

        currencyCode.setText(selectedCurrency.get("code") + " " + selectedCurrency.get("description"));
        currencyRate.setText((String) selectedCurrency.get("rate"));

        EditText taxGroup = (EditText) findViewById(R.id.tax_group);
        EditText taxRate = (EditText) findViewById(R.id.tax_rate);
        EditText taxInclusive = (EditText) findViewById(R.id.tax_inclusive);

        if(selectedTaxGroup != null){
            taxGroup.setText(selectedTaxGroup.get("code"));
            taxRate.setText(selectedTaxGroup.get("rate"));

            if (selectedTaxGroup.get("inclusive").equalsIgnoreCase("1")) {
                taxInclusive.setText("Yes");
            } else {
                taxInclusive.setText("No");
            }

        }else{
            taxGroup.setText("None");
            taxRate.setText("0");
            taxInclusive.setText("");
        }

        if(selectedTerm != null) {
            mBinding.billTerm.setText(selectedTerm.get("code"));
        }


        // Written as doubles, so 5 shows as "5.0"; getValuesFromUI parses these back into the same
        // values.
        mBinding.disc1.setText(String.valueOf(disc1Perc));
        mBinding.disc2.setText(String.valueOf(disc2Perc));
        mBinding.disc3.setText(String.valueOf(disc3Perc));
        mBinding.disc4.setText(String.valueOf(disc4Perc));

        mBinding.refCode.setText(refCode);
        mBinding.desc.setText(desc);

        // The area and branch shown come from the shared delivery map filled by the header or
        // customer loaders.
        areaCode = MyApplication.DELIVERY_DETAILS.get("AreaCode");
        mBinding.area.setText(areaCode);

        String branchCode = MyApplication.DELIVERY_DETAILS.get("BranchCode");
        mBinding.branch.setText(branchCode);
    }

    /**
     * Blank fields count as 0; any other text must parse as a double or NumberFormatException is
     * thrown. taxPerc comes from the tax rate field, which holds "0" when there is no tax group.
     */
    private void getValuesFromUI(){
        if(mBinding.disc1.getText().toString().trim().isEmpty())
            disc1Perc = 0;
        else
            disc1Perc = Double.parseDouble(mBinding.disc1.getText().toString().trim());

        if(mBinding.disc2.getText().toString().trim().isEmpty())
            disc2Perc = 0;
        else
            disc2Perc = Double.parseDouble(mBinding.disc2.getText().toString().trim());

        if(mBinding.disc3.getText().toString().trim().isEmpty())
            disc3Perc = 0;
        else
            disc3Perc = Double.parseDouble(mBinding.disc3.getText().toString().trim());

        if(mBinding.disc4.getText().toString().trim().isEmpty())
            disc4Perc = 0;
        else
            disc4Perc = Double.parseDouble(mBinding.disc4.getText().toString().trim());

        if(mBinding.taxRate.getText().toString().trim().isEmpty())
            taxPerc = 0;
        else
            taxPerc = Double.parseDouble(mBinding.taxRate.getText().toString().trim());

    }

    /**
     * Worked example with orderAmount 1000, disc1 10% and disc2 5%: disc1V is 100 and disc2V is
     * 900 × 5% = 45, so discTotalAmount is 145. With an exclusive 6% group, tax is 855 × 6% =
     * 51.30 and netAmount is 906.30.
     */
    private void updateAmount(){
        getValuesFromUI();

        // each discount applies to the amount left after the previous rounded discounts
        double disc1V = MyApplication.roundToSaveDecimalPlace(orderAmount * disc1Perc/100),
                disc2V = MyApplication.roundToSaveDecimalPlace((orderAmount - disc1V) * disc2Perc/100),
                disc3V = MyApplication.roundToSaveDecimalPlace((orderAmount - disc1V - disc2V) * disc3Perc/100),
                disc4V = MyApplication.roundToSaveDecimalPlace((orderAmount - disc1V - disc2V - disc3V) * disc4Perc/100);

        discTotalAmount = MyApplication.roundToSaveDecimalPlace(disc1V + disc2V + disc3V + disc4V);

        if(selectedTaxGroup != null){
            if (selectedTaxGroup.get("inclusive").equalsIgnoreCase("1")) { //Include tax
                // Inclusive: the discounted amount already contains tax, and taxBeforeTax holds
                // its part without tax. With 855 at 6%, that part is 855 × 100 / 106 ≈ 806.60, so
                // tax is about 48.40 and netAmount stays 855.
                double netAmountBeforeTax = orderAmount - discTotalAmount;
                double taxBeforeTax = (netAmountBeforeTax* 100) /(taxPerc + 100);

                taxTotalAmount = MyApplication.roundToSaveDecimalPlace(netAmountBeforeTax-taxBeforeTax);
                netAmount = MyApplication.roundToSaveDecimalPlace(orderAmount - discTotalAmount);
            } else { //Exclude tax
                taxTotalAmount = MyApplication.roundToSaveDecimalPlace((orderAmount - discTotalAmount) * taxPerc / 100);
                netAmount = MyApplication.roundToSaveDecimalPlace((orderAmount - discTotalAmount) + taxTotalAmount);
            }

        }else{
            // With no tax group, tax is 0 and net is the discounted amount.
            taxTotalAmount = MyApplication.roundToSaveDecimalPlace(0);
            netAmount = MyApplication.roundToSaveDecimalPlace((orderAmount - discTotalAmount) + taxTotalAmount);
        }

        updateAmountsUI();
    }

    private void updateAmountsUI(){
        // totalAmt is written again here so that all four fields reflect the same calculation.
        mBinding.totalAmt.setText(MyApplication.convertPriceFormat(orderAmount));
        mBinding.discAmt.setText(MyApplication.convertPriceFormat(discTotalAmount));
        mBinding.nettAmt.setText(MyApplication.convertPriceFormat(netAmount));
        mBinding.taxAmt.setText(MyApplication.convertPriceFormat(taxTotalAmount));
    }

    /**
     * Builds the date from mYear, mMonth (0-based) and mDay. The button shows it in save format,
     * while MyApplication.HEADER_DEL_DATE gets the display format.
     */
    private void updateDeliveryDate(){
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, mYear);
        c.set(Calendar.MONTH, mMonth);
        c.set(Calendar.DAY_OF_MONTH, mDay);

        mBinding.delvDateBtn.setText(sdf.format(c.getTime().getTime()));

        MyApplication.HEADER_DEL_DATE = displaysdf.format(c.getTime().getTime());
    }

    /**
     * Writes the chosen date, in save format, into del_date on every shared detail line, keeping
     * them equal so that loadSalesHeaderInfo can read the date from the first line.
     */
    private void updateSalesDetailDelDate() {

        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, mYear);
        c.set(Calendar.MONTH, mMonth);
        c.set(Calendar.DAY_OF_MONTH, mDay);

        for (int i = 0; i < MyApplication.SALES_DETAIL_LIST.size();i++) {
            Map<String,String> salesDetail =  MyApplication.SALES_DETAIL_LIST.get(i);
            salesDetail.put("del_date", sdf.format(c.getTime().getTime()));
        }
    }

    private DatePickerDialog.OnDateSetListener mDateSetListener =
            new DatePickerDialog.OnDateSetListener() {

                // monthOfYear is 0-based like Calendar.MONTH, so it is stored directly; both the
                // header display and every detail line are then updated.
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                    mYear = year;
                    mMonth = monthOfYear;
                    mDay = dayOfMonth;
                    updateDeliveryDate();
                    updateSalesDetailDelDate();
                }
            };

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_DIALOG_ID:
                return new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
        }
        return null;
    }

    @Override
    protected boolean validateRequiredFields() {
        if (mBinding.desc.getText().toString().length() == 0) {
            mBinding.desc.requestFocus();
            return false;
        }

        return true;
    }


}
