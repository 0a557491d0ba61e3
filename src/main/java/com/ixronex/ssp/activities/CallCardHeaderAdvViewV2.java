/*
 * Runs the header tab of a call card order. On a new order it sets up the shared MyApplication
 * lists and the CALLCARD_HEADER map, then fills the map from the customer, currency, term, tax
 * group, price group and document number rows read through SspDb. On a reopened order it reloads
 * those rows from the ids already in the map and opens in view-only mode. The views only mirror
 * the map: text watchers, spinners and picker results write straight back into it.
 * updateTotalAmtV2 recomputes per-line and header amounts and checks stock on resume, when a
 * header discount field loses focus, and on save. Save then validates, numbers the lines and hands
 * the map to CallCardV2Db.
 */
package com.ixronex.ssp.activities;
import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.databinding.CallCardHeaderViewV2Binding;
import com.ixronex.ssp.ams.AmsDb;
import com.ixronex.ssp.db.CallCardV2Db;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.model.CallCardDtlModel;
import com.ixronex.ssp.model.CallCardHdrModel;
import com.ixronex.ssp.model.CurrencyModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.DivisionModel;
import com.ixronex.ssp.model.DoInvHdrModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.LocationModel;
import com.ixronex.ssp.model.PriceGroupModel;
import com.ixronex.ssp.model.ProjectModel;
import com.ixronex.ssp.model.TermsModel;
import com.ixronex.ssp.model.UsermasterModel;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.util.MyApplication;
import java.util.HashMap;
import java.util.Vector;
import com.ixronex.ssp.R;
import com.ixronex.ssp.model.InventoryModel;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.math.MathContext;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import android.text.InputFilter;
import com.ixronex.ssp.model.TaxGroupModel;
import com.ixronex.ssp.util.InputFilterMinMax;
import java.text.ParseException;
import java.util.Calendar;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import com.ixronex.ssp.model.DocumentNoModel;
import com.ixronex.ssp.util.DocumentType;
import android.app.Activity;
import android.view.KeyEvent;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import com.ixronex.ssp.util.CustomTextWatcher;
import com.ixronex.ssp.util.DatePickerFragment;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import com.ixronex.ssp.ams.AmsInfo;
import com.ixronex.ssp.uom.UomUtil;
import java.util.List;
import com.ixronex.ssp.object.UomObject;

/**
 * Call card header fragment: sets up the order header values, binds the layout
 * and loads the customer, terms, currency and project choices.
 * Fragment that recalculates the call card totals from the shared detail lists held in
 * MyApplication.
 * Fragment that recalculates call card totals and checks stock for the shared sales detail lists.
 * Base fragment for the call card header. Every setter writes into the shared static
 * MyApplication.CALLCARD_HEADER map, keyed by a model CONTENT_URI plus "/field", so later reads
 * anywhere in the app see these values.
 * Fragment for the call card header. Header state lives in MyApplication.CALLCARD_HEADER, keyed by
 * a model's content URI plus "/field", and the views here only mirror it.
 * Header tab of a call card. Every edit is written straight into MyApplication.CALLCARD_HEADER,
 * which the save step reads from.
 */
public class CallCardHeaderAdvViewV2 extends Fragment {
  /**
   * Log tag used for every warning and error this fragment writes.
   */
  private static final String TAG = CallCardHeaderAdvViewV2.class.getSimpleName();

  // Database interface
  protected SspDb db;
  /**
   * amsDb, ccDb, sysSettings and db above are all created in initProperties, which
   * onActivityCreated calls first. They stay null until then, so no method that queries them may
   * run before that call.
   */
  protected AmsDb amsDb;
  protected CallCardV2Db ccDb;
  protected SysSettings sysSettings;
  
  /**
   * Default header description. It is replaced with a van-specific text for order types a, b, c
   * and v, and on a new order it is stored under the header "/description" key.
   */
  protected String mDesc= "Mobile Call Card Order";
  /**
   * "m" is none of "a", "b" or "c", so by default save goes down the plain call-card path.
   * Default "m" is not in the hidden set, so the status row shows unless another type is set
   * first.
   */
  protected String callCardOrderType = "m";
  /**
   * Copied from the intent's "Type" extra. The value "History" disables the header inputs and
   * hides save in hookUIListeners and updateTempCustomerUI.
   */
  protected String type = "";
  /**
   * Read from the "REPRINT" extra. It takes effect only when an existing order is reopened: for
   * types a, b and c it shows print instead of save, and disableUI locks the inputs.
   */
  protected boolean isReprintMode=false;
  
  protected int mYear, mMonth, mDay;
  /**
   * Read once from SysSettings. validateAmsQty does its check only when this is greater than zero.
   */
  protected double amsMultiplier;
  /**
   * Read from the "CASH_TERM" extra, but only for a new order. For types a, b and c it forces the
   * COD or CASH term and sales type "c". updateUI also uses it to preselect Cash when
   * moCashVanSalesType is "1".
   */
  protected boolean isCashTerm = false;
  /**
   * Set to true by setSelectedCustomer when the customer's useryesno_01 is "1". Nothing here sets
   * it back to false. It shows the temporary name and address inputs, and it makes those inputs
   * required on save.
   */
  protected boolean isTempCust = false;

  
  /**
   * True when an existing header map was found. It stops the blocking "Document Number is empty"
   * dialog from appearing for a reopened order.
   */
  protected boolean viewOnly = false;
  
  /**
   * Created in onCreateView. Every view access in this class goes through it, so none of them may
   * run before onCreateView.
   */
  protected CallCardHeaderViewV2Binding mBinding;
    /**
     * Status spinner entries, in this order. populateStatusSpinner stores Proposed as status "5"
     * and Confirmed as "0", and getIndex maps those codes back to a position.
     */
    protected enum CallCardStatus {
        Confirmed, Proposed
    };

    /**
     * Sales type spinner entries. Credit is stored as "r" and Cash as "c" under the header
     * userfield_02 key.
     */
    protected enum CallCardSalesType {
        Credit, Cash
    };
  
  /**
   * Recomputes totals each time the tab comes back into view, so changes made to the shared detail
   * lists by other tabs show up here.
   */
  @Override
  public void onResume() {
    super.onResume();

    updateValueAndUI();
  }
  
  @Override
  public void onStart() {
    super.onStart();
  }
  
  /**
   * Any exception from the total calculation, including the negative-stock message, is only logged
   * here. The block on negative stock therefore only stops the user on save, where the same call
   * is made inside a try that shows a dialog.
   */
  public void updateValueAndUI() {      
    try {
      updateTotalAmtV2();
    }
    catch (Exception ex) {
      Log.e(TAG, ex.getMessage(), ex);
    }

    // The Thread object is only used as a Runnable and is never started. runOnUiThread runs it on
    // the UI thread, immediately if the caller is already on that thread.
    Thread thread = new Thread() {
      @Override
      public void run() {
        updateUI();
      }
    };

    getActivity().runOnUiThread(thread);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
    // Inflated without attaching to the container. The binding is kept so every other method can
    // reach the views.
    mBinding = DataBindingUtil.inflate(inflater, R.layout.call_card_header_view_v2, container, false);
    return mBinding.getRoot();
  }

  /**
   * Sets up or restores the order header. Each branch must finish filling CALLCARD_HEADER before
   * hookUIListeners and populateStatusSpinner run at the end of this method.
   */
  @Override
  public void onActivityCreated(Bundle savedState) {
    super.onActivityCreated(savedState);
    
    String docCode = "";
    
    // Must come first, because setDefaultProject, setSelectedCustomer and the other loaders below
    // query db.
    initProperties(savedState);
   
    // A null header map means no order is in progress, so a new one is started from the intent
    // extras. Without extras this branch sets nothing up.
    if(MyApplication.CALLCARD_HEADER == null){
      Bundle extras = getActivity().getIntent().getExtras();
      
      if (extras != null) {
        // Fresh containers replace every shared list and map, so no lines, promotions or stock
        // rows from a previous order carry over into the other tabs that read them.
        MyApplication.CALLCARD_HEADER = new HashMap<>();
        MyApplication.CALLCARD_DETAIL_LIST = new Vector<>();
        MyApplication.CALLCARD_STOCKS = new ArrayList<>();
        MyApplication.SALES_DETAIL_LIST = new Vector<>();
        MyApplication.SALES_PROMO_LIST = new Vector<>();
        MyApplication.PROMO_ITEM_LIST = new Vector<>();
        MyApplication.PROMO_ITEM_ROW_LIST = new Vector<>();
        MyApplication.PROMO_GROUP_ITEM_SELECTED_LIST = new Vector<>();
        MyApplication.TO_DELETE_PROMO_GROUP_ITEM_LIST = new Vector<>();
        MyApplication.ITEM_PROMO = new HashMap<>();
        MyApplication.SELECTED_ITEM_PROMO = new HashMap<>();
        MyApplication.TO_DELETE_SALES_DETAIL_LIST = new Vector<>();
        MyApplication.PROMOTION_DTL = new Vector<>();
        MyApplication.PROMOTION_DTL_CLONE = new Vector<>();
      
        type = extras.getString("Type","");
        isReprintMode = extras.getBoolean("REPRINT", false);
        isCashTerm = extras.getBoolean("CASH_TERM", false);
      
        // Default sales type "r". It is switched to "c" below when a cash term is forced.
        MyApplication.CALLCARD_HEADER.put(DoInvHdrModel.CONTENT_URI + "/sales_type", "r");
        // Looks up the project whose code equals the logged-in user name. It writes to the project
        // view, so it relies on onCreateView having already run.
        setDefaultProject();
      
        String custId = extras.getString(CustomerModel.CONTENT_URI.toString());
        // The order type comes from an extra keyed by the header model URI plus "/order_type". A
        // missing extra gives null, which the final else turns into "m".
        callCardOrderType = extras.getString(CallCardHdrModel.CONTENT_URI +"/order_type");
        
        // Types a, b and c get a van description, status "4" and the user's division location. b
        // and c override the "Van Sales" text set first, so each type ends with exactly one
        // description.
        if(callCardOrderType != null && (callCardOrderType.equalsIgnoreCase("a") || 
        	callCardOrderType.equalsIgnoreCase("b") || callCardOrderType.equalsIgnoreCase("c"))){
          mDesc = "Van Sales";
          if(callCardOrderType.equalsIgnoreCase("b")){
            mDesc = "Van Delivery Order On Behalf";
          }
          if(callCardOrderType.equalsIgnoreCase("c")){
        	mDesc = "Van Delivery Order";
          }
          // Lower-casing gives later comparisons and the substring test in isForceRounding a
          // consistent stored value.
          callCardOrderType = callCardOrderType.toLowerCase();
          MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/status", "4");
          MyApplication.CALLCARD_HEADER.put(LocationModel.CONTENT_URI + "/id", MyApplication.USER_DIVISION_LOCATION_ID);
        }else if(callCardOrderType != null && callCardOrderType.equalsIgnoreCase("v")){
          mDesc = "Van Sales Order";
          callCardOrderType = callCardOrderType.toLowerCase();
          MyApplication.CALLCARD_HEADER.put(LocationModel.CONTENT_URI + "/id", MyApplication.DIVISION_LOCATION_ID);
        }else{
          // Any other value, null included, is treated as a plain call card "m" using the division
          // location.
          callCardOrderType = "m";
          MyApplication.CALLCARD_HEADER.put(LocationModel.CONTENT_URI + "/id", MyApplication.DIVISION_LOCATION_ID);
        }
      
        // The order type, division, user, company and description are written before the loaders
        // below, so those values are in place even if a loader returns early.
        MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI +"/order_type", callCardOrderType);
        MyApplication.CALLCARD_HEADER.put(DivisionModel.CONTENT_URI + "/id", MyApplication.SELECTED_DIVISION);
        MyApplication.CALLCARD_HEADER.put(UsermasterModel.CONTENT_URI + "/id", MyApplication.USER_ID);
        MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/company_id", MyApplication.SELECTED_COMPANY);
        MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/description", mDesc);

        // The order of these calls matters. setSelectedCustomer fills the currency, term and tax
        // group ids that the next lines read, and sets isTempCust for updateTempCustomerUI.
        // setSalesOrderDate stores doc_date, which the document number lookups and setDueDate
        // need.
        setSelectedCustomer(custId);
        updateTempCustomerUI();
        setDelvDtlFromCustomerDefault();
        setSelectedCurrency(MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/currency_id"));
        setSelectedTerm(MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/term_id"));
        setSalesOrderDate(true, null);
      
        // Document numbering depends on the order type: type a takes an invoice number (IN), types
        // b and c a delivery order number (DO), and every other type a call card number (CC).
        if(callCardOrderType == null ||
        	 (callCardOrderType.equalsIgnoreCase("a") || 
           callCardOrderType.equalsIgnoreCase("b") ||
           callCardOrderType.equalsIgnoreCase("c"))) 
        {
          if(callCardOrderType.equalsIgnoreCase("a")) {
            setInvoiceDocumentNo();
          }
          else {
            setVanDODocumentNo();
          }
          
          // A forced cash term applies only to van types. The term field and button are disabled
          // so the user cannot switch back to a credit term.
          if(isCashTerm) {
          	setCashTerm(MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/term_id"));
            MyApplication.CALLCARD_HEADER.put(DoInvHdrModel.CONTENT_URI + "/sales_type", "c");
            MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/userfield_02", "c");
            mBinding.billTerm.setEnabled(false);
            mBinding.billTermBtn.setEnabled(false);
          }
        }else {
          setDocumentNo();
          
        }
      
        // Captured so the empty-number check at the end of this method can stop the user when no
        // document number row matched.
        docCode = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/doc_code");
      
        
        // Needs the term period from setSelectedTerm or setCashTerm, which ran above.
        // loadPriceGroupDisc copies any positive price group discounts into the header.
        setSelectedTaxGroup(MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/tax_group_id"));
        setDueDate();
        loadPriceGroupDisc();
        
      }
    }else{
      
      // Reopen path: the header map already holds an order. Only the current session's division,
      // user and company are refreshed; everything else comes from the stored values.
      MyApplication.CALLCARD_HEADER.put(DivisionModel.CONTENT_URI + "/id", MyApplication.SELECTED_DIVISION);
      MyApplication.CALLCARD_HEADER.put(UsermasterModel.CONTENT_URI + "/id", MyApplication.USER_ID);
      MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/company_id", MyApplication.SELECTED_COMPANY);
      // The stored order type decides the van handling below. It can be null if the map never
      // received one.
      callCardOrderType = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/order_type");
      Bundle extras = getActivity().getIntent().getExtras();
      
      if (extras != null) {
        type = extras.getString("Type", "");
        isReprintMode = extras.getBoolean("REPRINT", false);
      }
      
      // Marks the order as reopened, which suppresses the empty document number dialog.
      viewOnly = true;
      
      if(callCardOrderType != null && (callCardOrderType.equalsIgnoreCase("a") || 
         callCardOrderType.equalsIgnoreCase("b") || callCardOrderType.equalsIgnoreCase("c"))){
        mDesc = "Van Sales";
        
        if(callCardOrderType.equalsIgnoreCase("b")){
          mDesc = "Van Delivery Order On Behalf";
        }
        
        if(callCardOrderType.equalsIgnoreCase("c")){
          mDesc = "Van Delivery Order";
        }
        callCardOrderType = callCardOrderType.toLowerCase();
        // Van orders hide the reference row. In reprint mode print replaces save.
        mBinding.refRow.setVisibility(View.GONE);
        
        if(isReprintMode){
          mBinding.btnPrint.setVisibility(View.VISIBLE);
          mBinding.btnSave.setVisibility(View.GONE);
        }

        // A reopened van order must carry a status value, because equals is called on it directly.
        // Status "1" shows print only when moPrintVoidInv is "1"; this overrides the reprint
        // setting above.
        if(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/status").equals("1")) {
          if (MyApplication.SYSTEM_SETTINGS.get("moPrintVoidInv") != null && MyApplication.SYSTEM_SETTINGS.get("moPrintVoidInv").equals("1")) {
            mBinding.btnPrint.setVisibility(View.VISIBLE);
          }
          else{
            mBinding.btnPrint.setVisibility(View.GONE);
          }
        }
    
        
        // Van orders read stock from the user's division location; all others read from the
        // division location.
        MyApplication.CALLCARD_HEADER.put(LocationModel.CONTENT_URI + "/id", MyApplication.USER_DIVISION_LOCATION_ID);
      }
      else{
        MyApplication.CALLCARD_HEADER.put(LocationModel.CONTENT_URI + "/id", MyApplication.DIVISION_LOCATION_ID);
      }
      
      // Posted with runOnUiThread from the UI thread, so it runs at once, before hookUIListeners.
      // It rebuilds the customer, term, project, price group and currency entries from the stored
      // ids, then refreshes the views.
      Thread thread = new Thread() {
        @Override
        public void run() {
          setSelectedCustomer(MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/id"));
          updateTempCustomerUI();
          setSelectedTerm(MyApplication.CALLCARD_HEADER.get(TermsModel.CONTENT_URI + "/id"));
          setSelectedProject(MyApplication.CALLCARD_HEADER.get(ProjectModel.CONTENT_URI + "/id"));
          SspDb dbTmp = new SspDb(getActivity());
            
          // Uses its own SspDb instance. A customer with no price group row gets price group id
          // "0".
          HashMap<String, String> priceGrp = dbTmp.loadPriceGroupByCustId(getActivity(), MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/id"), MyApplication.CALLCARD_HEADER.get(DivisionModel.CONTENT_URI + "/id"));
          String priceGrpId = "0";
          if(priceGrp != null){
            priceGrpId = priceGrp.get("price_group_id");
          }
            
          MyApplication.CALLCARD_HEADER.put(PriceGroupModel.CONTENT_URI + "/id", priceGrpId);
            
          setSelectedCurrency(MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/id"));
          updateUI();
          // The stored doc_date is reparsed. If it fails to parse, the date view stays empty and
          // doc_date is left as it was.
          setSalesOrderDate(false, MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/doc_date"));
          setDueDate();
          
          if(isReprintMode){
            disableUI();
          }
          
        }
      };
    
      getActivity().runOnUiThread(thread);
    
    }

    // Both branches end here. Listeners are attached after the views are filled, so loading values
    // does not trigger the watchers added below.
    hookUIListeners();
    populateStatusSpinner();
    
    // A new order without a document number cannot be saved. The dialog cannot be cancelled, and
    // its OK button closes the activity. docCode stays empty on the reopen path, but viewOnly
    // skips the dialog there.
    if((docCode == null || docCode.trim().isEmpty()) && !viewOnly) {
      SimpleDialog.error(getActivity())
          .setMessage("Document Number is empty. Please perform a Full Sync and try again.")
          .setPositiveButton(R.string.ok, (di, i) -> {
            getActivity().finish();
          })
          .setCancelable(false)
          .show();
    }    
  }
  
  /**
   * Creates the database helpers and reads amsMultiplier. Every later database call depends on
   * this having run.
   */
  protected void initProperties(Bundle savedState) {
    db = new SspDb(getActivity());
    ccDb = new CallCardV2Db(getActivity());
    amsDb = new AmsDb(getActivity());
    sysSettings = new SysSettings(getActivity());
    amsMultiplier = sysSettings.getAmsMultiplier();
  }

  /**
   * Used only in reprint mode. It locks the text, discount, term, currency, branch, project and
   * temporary customer inputs; the spinners, reference code and delivery date button are left
   * alone.
   */
  private void disableUI(){
    
    mBinding.desc.setEnabled(false);
    mBinding.remark1.setEnabled(false);
    mBinding.remark2.setEnabled(false);
    mBinding.branch.setEnabled(false);
    mBinding.branchBtn.setEnabled(false);
    mBinding.billTerm.setEnabled(false);
    mBinding.billTermBtn.setEnabled(false);
    mBinding.currencyCode.setEnabled(false);
    mBinding.currencyBtn.setEnabled(false);
    mBinding.headerDisc1.setEnabled(false);
    mBinding.headerDisc2.setEnabled(false);
    mBinding.headerDisc3.setEnabled(false);
    mBinding.headerDisc4.setEnabled(false);
    mBinding.tempAddress01.setEnabled(false);
    mBinding.tempAddress02.setEnabled(false);
    mBinding.tempAddress03.setEnabled(false);
    mBinding.tempAddress04.setEnabled(false);
    mBinding.tempCustName.setEnabled(false);
    mBinding.project.setEnabled(false);
    mBinding.projectBtn.setEnabled(false);
   
  }

  // Returns true when any detail line has an order, shelf, balance or FOC quantity entered.
  private boolean checkHashCallCardItem(){
    
    // Each UOM slot 1..MAX_UOM names a UOM code, which is used as the suffix of the quantity keys.
    // Any non-empty string counts as entered, so "0" also returns true.
    for(int i=0;i < MyApplication.CALLCARD_DETAIL_LIST.size();i++){
      HashMap<String, String> ccDtl = (HashMap<String, String>) MyApplication.CALLCARD_DETAIL_LIST.get(i);
      for(int j=1;j<=MyApplication.MAX_UOM;j++){
        if(ccDtl.get(ItemModel.CONTENT_URI + "/_uom_index_" + j) != null){
          String curCode = ccDtl.get(ItemModel.CONTENT_URI + "/_uom_index_" + j);
            
          String orderQty = ccDtl.get(CallCardDtlModel.CONTENT_URI + "/_order_qty_" + curCode);
          if(orderQty != null && !orderQty.isEmpty()){
            return true;
          }
          String shelfQty = ccDtl.get(CallCardDtlModel.CONTENT_URI + "/_shelf_qty_" + curCode);
          if(shelfQty != null && !shelfQty.isEmpty()){
            return true;
          }
          String balQty = ccDtl.get(CallCardDtlModel.CONTENT_URI + "/_balance_qty_" + curCode);
          if(balQty != null && !balQty.isEmpty()){
             return true;
          }
        }
      }
      String focQty = ccDtl.get(CallCardDtlModel.CONTENT_URI + "/_foc_qty");
      if(focQty != null && !focQty.isEmpty()){
        return true;
      }
    }
    return false;    
  }
  


    /**
     * Used instead of the regular calculation once today reaches the moAdaptiveGST date. Line tax
     * is taken from a running total across all lines, so per-line rounding does not pile up in the
     * header tax. The tax base starts from the unrounded gross amount. The results are written
     * into each line map and into the header totals.
     */
    public void updateTotalAmtByAdaptiveCalculation() throws Exception{
        loadPriceGroupDisc();

        BigDecimal totalOrderAmt = new BigDecimal("0.00");
        BigDecimal totalDiscAmt = new BigDecimal("0.00");
        BigDecimal totalTaxAmt = new BigDecimal("0.00");
        BigDecimal totalNetAmt = new BigDecimal("0.00");


        BigDecimal taxable_amt = new BigDecimal("0.00");
        BigDecimal taxable_amt_tax = new BigDecimal("0.00");

        // The header rate must be a parsable number. setSelectedCurrency stores "0.0" when no rate
        // row exists, which makes every local amount zero.
        BigDecimal currency_rate =  new BigDecimal(MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI+"/rate"));
        // Holds stock balances for both loops. Sales lines use the bare item id as key; call card
        // lines use item id, batch, serial and expiry joined by underscores.
        HashMap<String, Integer> balQty = new HashMap<String, Integer>();


        //Remove invalid adjustment
        if (MyApplication.SYSTEM_SETTINGS.get("moPriceAdjCode") != null) {
            // Removes at most one system-added price adjustment line, because of the break. Lines
            // with the adjustment code that were not added by the system stay in the list. When
            // the code key is missing, PRODUCT_CODE is used.
            for (int x = 0; x < MyApplication.SALES_DETAIL_LIST.size(); x++) {
                Map<String, String> items_dtl = MyApplication.SALES_DETAIL_LIST.get(x);
                String prod_code = items_dtl.get(ItemModel.CONTENT_URI + "/code");
                if (prod_code == null)
                    prod_code = items_dtl.get("PRODUCT_CODE");

                if (prod_code.equals(MyApplication.SYSTEM_SETTINGS.get("moPriceAdjCode"))) {
                    if(items_dtl.get(CallCardDtlModel.CONTENT_URI + "/_system_add") != null && items_dtl.get(CallCardDtlModel.CONTENT_URI + "/_system_add").equalsIgnoreCase("Y")){
                        MyApplication.SALES_DETAIL_LIST.remove(items_dtl);
                        break;
                    }
                }
            }
        }


        //Update Order Amount, Disc Amount, Tax Amount, Net Amount
        String error_item_msg = "";

        // First pass: free-form sales lines. Amounts are kept under plain keys such as "order_amt"
        // and "net_amt".
        for (int x = 0; x < MyApplication.SALES_DETAIL_LIST.size(); x++) {
            Map<String, String> item_dtl = MyApplication.SALES_DETAIL_LIST.get(x);

            BigDecimal order_amt = new BigDecimal("0.00");
            // A normal line's gross is price times order_qty. A service line keeps its stored
            // order_amt, or uses net_amt when that is zero.
            if(item_dtl.get(CallCardDtlModel.CONTENT_URI + "/_is_service_item") == null){
                order_amt = new BigDecimal(item_dtl.get("price"));
                BigDecimal order_qty = new BigDecimal(item_dtl.get("order_qty"));
                order_amt = (order_amt.multiply(order_qty));
            }else{
                order_amt = new BigDecimal(item_dtl.get("order_amt"));

                if(order_amt.doubleValue() == 0){
                    order_amt = new BigDecimal(item_dtl.get("net_amt"));
                }
            }
            // The unrounded gross is kept because the tax base below is built from it, not from
            // the rounded order amount.
            BigDecimal unrounded_order_amt = order_amt;
            order_amt =  new BigDecimal(MyApplication.saveCurrencyDecimalPlace(order_amt.doubleValue()));

            item_dtl.put("order_amt", MyApplication.saveCurrencyDecimalPlace(order_amt.doubleValue())); //Rounding to currency decimal place
            item_dtl.put("order_local_amt", MyApplication.saveCurrencyDecimalPlace(order_amt.multiply(currency_rate).doubleValue())); //Rounding to currency decimal place

            BigDecimal order_amt_af_disc = new BigDecimal("0.00");
            BigDecimal disc_percentage = new BigDecimal("0.00");
            BigDecimal hdr_order_amt_af_disc = new BigDecimal("0.00");
            BigDecimal hdr_disc_percentage = new BigDecimal("0.00");

            // Line Item Discount
            BigDecimal new_order_amt = new BigDecimal("0.00");
            // Line discounts compound on what remains. With order 100.00, 10% then 5%: the first
            // level gives 10.00, the second gives 5% of 90.00 = 4.50, so the line discount is
            // 14.50.
            for (int i = 1; i <= MyApplication.MAX_DISC_LEVEL; i++) {
                double disc_rate = MyApplication.getDiscRate(item_dtl, "disc_percent_0" + i);
                disc_percentage = new BigDecimal(Double.toString(disc_rate));

                new_order_amt = order_amt.subtract(order_amt_af_disc);
                new_order_amt = new_order_amt.multiply(disc_percentage.divide(new BigDecimal("100")));
                order_amt_af_disc = order_amt_af_disc.add(new_order_amt);
            }
            // The order total adds the amount after line discounts only. The header discount is
            // added separately to totalDiscAmt.
            order_amt_af_disc = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(order_amt_af_disc.doubleValue()));
            totalOrderAmt = totalOrderAmt.add(new BigDecimal(MyApplication.saveCurrencyDecimalPlace(order_amt.subtract(order_amt_af_disc).doubleValue())));

            // Header discount levels compound on the amount left after the line discount. For
            // example, 85.50 left with a 10% header level gives 8.55.
            for (int i = 1; i <= MyApplication.MAX_DISC_LEVEL; i++) {
                double disc_rate = MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER, CallCardHdrModel.CONTENT_URI+"/disc_percent_0" + i);
                hdr_disc_percentage = new BigDecimal(Double.toString(disc_rate));

                hdr_order_amt_af_disc = hdr_order_amt_af_disc.add((order_amt.subtract(order_amt_af_disc).subtract(hdr_order_amt_af_disc)).multiply(hdr_disc_percentage.divide(new BigDecimal("100"))));
            }
            hdr_order_amt_af_disc = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(hdr_order_amt_af_disc.doubleValue()));

            totalDiscAmt = totalDiscAmt.add(hdr_order_amt_af_disc);

            // The line's disc_amt is the line discount plus the header discount, both rounded.
            item_dtl.put("disc_amt", MyApplication.saveCurrencyDecimalPlace(hdr_order_amt_af_disc.add(order_amt_af_disc).doubleValue()));  //Rounding to currency decimal place
            item_dtl.put("disc_local_amt", MyApplication.saveCurrencyDecimalPlace(hdr_order_amt_af_disc.add(order_amt_af_disc).multiply(currency_rate).doubleValue()));  //Rounding to currency decimal place

            order_amt = order_amt.subtract(order_amt_af_disc);
            order_amt =  new BigDecimal(MyApplication.saveCurrencyDecimalPlace(order_amt.doubleValue())); // Rounding to currency decimal place

            // Tax base is the unrounded gross minus both rounded discounts.
            BigDecimal new_amt = unrounded_order_amt.subtract(order_amt_af_disc).subtract(hdr_order_amt_af_disc);
            BigDecimal tax_amt = new BigDecimal("0.00");

            String tax_inclusive = item_dtl.get("TAX_INCLUSIVE");

            // Any tax_inclusive value other than "0" means the price already contains tax. The tax
            // share is rate/(100+rate), kept to 10 decimal places. At 6%, a base of 106.00 holds
            // 6.00 tax.
            if(tax_inclusive != null && !tax_inclusive.equals("0")){
                double tax_rate = MyApplication.getTaxRate(item_dtl,ItemModel.CONTENT_URI+"/_tax_rate");
                BigDecimal tax_percentage = new BigDecimal(Double.toString(tax_rate));

                //TAX
                BigDecimal tax_percentage_divide_value = tax_percentage.divide(new BigDecimal("100").add(tax_percentage),10, RoundingMode.HALF_DOWN);
                BigDecimal new_amt_tax = new_amt.multiply(tax_percentage_divide_value);

                //Check rounding.
                taxable_amt_tax = taxable_amt_tax.add(BigDecimal.valueOf(new_amt_tax.doubleValue()));
                // taxable_amt_tax holds the unrounded tax of every line so far, across both loops,
                // and taxable_amt holds the tax already given out. Each line gets the rounded
                // running total minus what was given out. For three lines of 0.333 each, the
                // running totals round to 0.33, 0.67 and 1.00, so the lines get 0.33, 0.34 and
                // 0.33.
                new_amt_tax = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(taxable_amt_tax.doubleValue()));
                tax_amt = new_amt_tax.subtract(taxable_amt);
                tax_amt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(tax_amt.doubleValue()));
                taxable_amt = taxable_amt.add(tax_amt);

                item_dtl.put("tax_amt", MyApplication.saveCurrencyDecimalPlace(tax_amt.doubleValue())); // Rounding to currency decimal place
                item_dtl.put("tax_local_amt", MyApplication.saveCurrencyDecimalPlace(tax_amt.multiply(currency_rate).doubleValue())); // Rounding to currency decimal place

                // With inclusive tax, the net amount is the base itself, since the tax is already
                // inside it.
                totalNetAmt = totalNetAmt.add(new BigDecimal(MyApplication.saveCurrencyDecimalPlace(new_amt.doubleValue())));

                item_dtl.put("net_amt", MyApplication.saveCurrencyDecimalPlace(new_amt.doubleValue()));
                item_dtl.put("net_local_amt", MyApplication.saveCurrencyDecimalPlace(new_amt.multiply(currency_rate).doubleValue()));
            }else{
                // Exclusive tax: the rate comes from the line's TAX_RATE key and is applied as
                // rate/100, with the same running rounding as above.
                double tax_rate = MyApplication.getTaxRate(item_dtl,"TAX_RATE");
                BigDecimal tax_percentage = new BigDecimal(Double.toString(tax_rate));

                //TAX
                BigDecimal tax_percentage_divide_value = tax_percentage.divide(new BigDecimal("100"));
                BigDecimal new_amt_tax = new_amt.multiply(tax_percentage_divide_value);

                //Check rounding.
                taxable_amt_tax = taxable_amt_tax.add(BigDecimal.valueOf(new_amt_tax.doubleValue()));
                new_amt_tax = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(taxable_amt_tax.doubleValue()));
                tax_amt = new_amt_tax.subtract(taxable_amt);
                tax_amt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(tax_amt.doubleValue()));
                taxable_amt = taxable_amt.add(tax_amt);

                item_dtl.put("tax_amt", MyApplication.saveCurrencyDecimalPlace(tax_amt.doubleValue())); // Rounding to currency decimal place
                item_dtl.put("tax_local_amt", MyApplication.saveCurrencyDecimalPlace(tax_amt.multiply(currency_rate).doubleValue())); // Rounding to currency decimal place

                // With exclusive tax, net is base plus this line's tax.
                totalNetAmt = totalNetAmt.add(new BigDecimal(MyApplication.saveCurrencyDecimalPlace(new_amt.add(tax_amt).doubleValue())));
                item_dtl.put("net_amt", MyApplication.saveCurrencyDecimalPlace(new_amt.add(tax_amt).doubleValue()));
                item_dtl.put("net_local_amt", MyApplication.saveCurrencyDecimalPlace(new_amt.add(tax_amt).multiply(currency_rate).doubleValue()));
            }
            totalTaxAmt = totalTaxAmt.add(tax_amt);


            // Stock is read once per item id. The division location is the default; moVanSales "1"
            // switches to the user's division location, and moVanSalesCC "1", checked last,
            // switches back.
            if(balQty.get(item_dtl.get("item_id")) == null){
                String location_id = MyApplication.DIVISION_LOCATION_ID;

                if (MyApplication.SYSTEM_SETTINGS.get("moVanSales") != null && MyApplication.SYSTEM_SETTINGS.get("moVanSales").equals("1")) {
                    location_id = MyApplication.USER_DIVISION_LOCATION_ID;
                }

                if (MyApplication.SYSTEM_SETTINGS.get("moVanSalesCC") != null && MyApplication.SYSTEM_SETTINGS.get("moVanSalesCC").equals("1")) {
                    location_id = MyApplication.DIVISION_LOCATION_ID;
                }



                HashMap<String, String> bal_dtl = db.loadTotalBalQtyByItemIdByLocationId(getActivity(), item_dtl.get("item_id"), location_id);

                // When no balance row exists, no entry is stored. The lookup below then unboxes
                // null, the exception is caught, and the balance counts as 0.
                if(bal_dtl != null) {
                    int bal_quantity = 0;
                    try{bal_quantity = Integer.parseInt(bal_dtl.get("balance_qty"));}catch(Exception e){}

                    balQty.put(item_dtl.get("item_id"), bal_quantity);
                }
            }

            int orderQty_total = 0;
            int balanceQty = 0;

            try{
                balanceQty =(int) balQty.get(item_dtl.get("item_id"));
            }catch (Exception e){

            }

            // Only non-service lines are checked, in base units (order_qty × uom_rate). Nothing is
            // deducted here, so each sales line is compared with the full balance.
            if(item_dtl.get(CallCardDtlModel.CONTENT_URI + "/_is_service_item") == null) {
                int orderQty = Integer.parseInt(item_dtl.get("order_qty"));
                int uom_rate = Integer.parseInt(item_dtl.get("uom_rate"));
                orderQty_total = (orderQty * uom_rate);

                int bal = balanceQty - orderQty_total;
                if (bal < 0) {
                    // The out-of-stock heading is added once, before the first item entry.
                    if (error_item_msg == null || error_item_msg.isEmpty())
                        error_item_msg = getActivity().getText(R.string.Out_of_Stock) + "\n";

                    error_item_msg += item_dtl.get("PRODUCT_DESC") + " " + getActivity().getText(R.string.odr)  + orderQty_total + " / " + getActivity().getText(R.string.bal) + balanceQty + "\n\n";
                }
            }
        }

        //Update Order Amount, Disc Amount, Tax Amount, Net Amount
        for (int x = 0; x < MyApplication.CALLCARD_DETAIL_LIST.size(); x++) {
            // Second pass: call card lines. Each UOM slot with an order quantity gets its own
            // amounts, stored under keys suffixed with that slot's UOM code.
            Map<String, String> item_dtl = MyApplication.CALLCARD_DETAIL_LIST.get(x);
            // Makes sure the FOC quantity is taken from stock only once per row, however many UOM
            // slots have quantities.
            boolean focTaken = false;

            for (int z = 1; z <= MyApplication.MAX_UOM; z++) {
                String uom_index = null;
                if (item_dtl.get(ItemModel.CONTENT_URI+"/_uom_index_" + z) != null) {
                    uom_index = item_dtl.get(ItemModel.CONTENT_URI+"/_uom_index_" + z);
                }else{
                    continue;
                }

                // Slots without an order quantity are skipped entirely: no amounts, no stock check
                // and no FOC deduction.
                if(item_dtl.get(CallCardDtlModel.CONTENT_URI+"/_order_qty_" + uom_index) == null)
                    continue;

                // The unit price and order quantity for this UOM must both be parsable numbers.
                // The gross is rounded before discounts are applied.
                BigDecimal order_amt = new BigDecimal(item_dtl.get(ItemModel.CONTENT_URI+"/_unit_price_" + uom_index));
                BigDecimal order_qty = new BigDecimal(item_dtl.get(CallCardDtlModel.CONTENT_URI+"/_order_qty_" + uom_index));
                order_amt = (order_amt.multiply(order_qty));
                order_amt =  new BigDecimal(MyApplication.saveCurrencyDecimalPlace(order_amt.doubleValue()));
                item_dtl.put(CallCardDtlModel.CONTENT_URI+"/_order_amt_" + uom_index, MyApplication.saveCurrencyDecimalPlace(order_amt.doubleValue()));  //Rounding to currency decimal place
                item_dtl.put(CallCardDtlModel.CONTENT_URI+"/_order_local_amt_" + uom_index, MyApplication.saveCurrencyDecimalPlace(order_amt.multiply(currency_rate).doubleValue()));  //Rounding to currency decimal place

                BigDecimal order_amt_af_disc = new BigDecimal("0.00");
                BigDecimal disc_percentage = new BigDecimal("0.00");
                BigDecimal hdr_order_amt_af_disc = new BigDecimal("0.00");
                BigDecimal hdr_disc_percentage = new BigDecimal("0.00");

                // Line Item Discount
                BigDecimal new_order_amt = new BigDecimal("0.00");
                // Same compounding as in the sales pass, but reading the call card discount keys.
                for (int i = 1; i <= MyApplication.MAX_DISC_LEVEL; i++) {
                    double disc_rate = MyApplication.getDiscRate(item_dtl, CallCardDtlModel.CONTENT_URI+"/disc_percent_0" + i);
                    disc_percentage = new BigDecimal(Double.toString(disc_rate));

                    new_order_amt = order_amt.subtract(order_amt_af_disc);
                    new_order_amt = new_order_amt.multiply(disc_percentage.divide(new BigDecimal("100")));
                    order_amt_af_disc = order_amt_af_disc.add(new_order_amt);
                }
                order_amt_af_disc = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(order_amt_af_disc.doubleValue()));
                totalOrderAmt = totalOrderAmt.add(new BigDecimal(MyApplication.saveCurrencyDecimalPlace(order_amt.subtract(order_amt_af_disc).doubleValue())));

                for (int i = 1; i <= MyApplication.MAX_DISC_LEVEL; i++) {
                    double disc_rate = MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER, CallCardHdrModel.CONTENT_URI+"/disc_percent_0" + i);
                    hdr_disc_percentage = new BigDecimal(Double.toString(disc_rate));

                    hdr_order_amt_af_disc = hdr_order_amt_af_disc.add((order_amt.subtract(order_amt_af_disc).subtract(hdr_order_amt_af_disc)).multiply(hdr_disc_percentage.divide(new BigDecimal("100"))));
                }
                hdr_order_amt_af_disc = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(hdr_order_amt_af_disc.doubleValue()));

                totalDiscAmt = totalDiscAmt.add(hdr_order_amt_af_disc);

                item_dtl.put(CallCardDtlModel.CONTENT_URI+"/_disc_amt_" + uom_index, MyApplication.saveCurrencyDecimalPlace(hdr_order_amt_af_disc.add(order_amt_af_disc).doubleValue()));  //Rounding to currency decimal place
                item_dtl.put(CallCardDtlModel.CONTENT_URI+"/_disc_local_amt_" + uom_index, MyApplication.saveCurrencyDecimalPlace(hdr_order_amt_af_disc.add(order_amt_af_disc).multiply(currency_rate).doubleValue()));  //Rounding to currency decimal place

                // The tax base is rebuilt from the raw unit price times quantity, so it starts
                // unrounded, minus both rounded discounts.
                BigDecimal new_amt = (new BigDecimal(item_dtl.get(ItemModel.CONTENT_URI+"/_unit_price_" + uom_index)).multiply(new BigDecimal(item_dtl.get(CallCardDtlModel.CONTENT_URI+"/_order_qty_" + uom_index)))).subtract(order_amt_af_disc).subtract(hdr_order_amt_af_disc);
                BigDecimal tax_amt = new BigDecimal("0.00");

                // The inclusive flag and rate here come from item keys under ItemModel, not from
                // the plain keys used for sales lines.
                String tax_inclusive = item_dtl.get(ItemModel.CONTENT_URI+"/_tax_inclusive");

                if(tax_inclusive != null && !tax_inclusive.equals("0")){
                    double tax_rate = MyApplication.getTaxRate(item_dtl,ItemModel.CONTENT_URI+"/_tax_rate");
                    BigDecimal tax_percentage = new BigDecimal(Double.toString(tax_rate));

                    //TAX
                    BigDecimal tax_percentage_divide_value = tax_percentage.divide(new BigDecimal("100").add(tax_percentage),10, RoundingMode.HALF_DOWN);
                    BigDecimal new_amt_tax = new_amt.multiply(tax_percentage_divide_value);

                    //Check rounding.
                    taxable_amt_tax = taxable_amt_tax.add(BigDecimal.valueOf(new_amt_tax.doubleValue()));
                    new_amt_tax = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(taxable_amt_tax.doubleValue()));
                    tax_amt = new_amt_tax.subtract(taxable_amt);
                    tax_amt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(tax_amt.doubleValue()));
                    taxable_amt = taxable_amt.add(tax_amt);


                    item_dtl.put(CallCardDtlModel.CONTENT_URI+"/_tax_amt_" + uom_index, MyApplication.saveCurrencyDecimalPlace(tax_amt.doubleValue())); // Rounding to currency decimal place
                    item_dtl.put(CallCardDtlModel.CONTENT_URI+"/_tax_local_amt_" + uom_index, MyApplication.saveCurrencyDecimalPlace(tax_amt.multiply(currency_rate).doubleValue())); // Rounding to currency decimal place

                    totalNetAmt = totalNetAmt.add(new BigDecimal(MyApplication.saveCurrencyDecimalPlace(new_amt.doubleValue())));

                    item_dtl.put(CallCardDtlModel.CONTENT_URI+"/_net_amt_" + uom_index, MyApplication.saveCurrencyDecimalPlace(new_amt.doubleValue()));
                    item_dtl.put(CallCardDtlModel.CONTENT_URI+"/_net_local_amt_" + uom_index, MyApplication.saveCurrencyDecimalPlace(new_amt.multiply(currency_rate).doubleValue()));
                }else{
                    double tax_rate = MyApplication.getTaxRate(item_dtl,ItemModel.CONTENT_URI+"/_tax_rate");
                    BigDecimal tax_percentage = new BigDecimal(Double.toString(tax_rate));

                    //TAX
                    BigDecimal tax_percentage_divide_value = tax_percentage.divide(new BigDecimal("100"));
                    BigDecimal new_amt_tax = new_amt.multiply(tax_percentage_divide_value);

                    //Check rounding.
                    taxable_amt_tax = taxable_amt_tax.add(BigDecimal.valueOf(new_amt_tax.doubleValue()));
                    new_amt_tax = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(taxable_amt_tax.doubleValue()));
                    tax_amt = new_amt_tax.subtract(taxable_amt);
                    tax_amt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(tax_amt.doubleValue()));
                    taxable_amt = taxable_amt.add(tax_amt);

                    item_dtl.put(CallCardDtlModel.CONTENT_URI+"/_tax_amt_" + uom_index, MyApplication.saveCurrencyDecimalPlace(tax_amt.doubleValue())); // Rounding to currency decimal place
                    item_dtl.put(CallCardDtlModel.CONTENT_URI+"/_tax_local_amt_" + uom_index, MyApplication.saveCurrencyDecimalPlace(tax_amt.multiply(currency_rate).doubleValue())); // Rounding to currency decimal place

                    totalNetAmt = totalNetAmt.add(new BigDecimal(MyApplication.saveCurrencyDecimalPlace(new_amt.add(tax_amt).doubleValue())));
                    item_dtl.put(CallCardDtlModel.CONTENT_URI+"/_net_amt_" + uom_index, MyApplication.saveCurrencyDecimalPlace(new_amt.add(tax_amt).doubleValue()));
                    item_dtl.put(CallCardDtlModel.CONTENT_URI+"/_net_local_amt_" + uom_index, MyApplication.saveCurrencyDecimalPlace((new_amt.add(tax_amt)).multiply(currency_rate).doubleValue()));
                }
                // Adds the rounded line tax, which is already the share from the running total.
                totalTaxAmt = totalTaxAmt.add(new BigDecimal(MyApplication.saveCurrencyDecimalPlace(tax_amt.doubleValue())));

                // A null batch, serial or expiry part shows up as "null" in the key, so lines
                // without batch data still share one balance entry per item.
                String balMapKey = item_dtl.get(ItemModel.CONTENT_URI+"/id")+"_"+item_dtl.get(InventoryModel.CONTENT_URI+"/batch_no")+"_"+item_dtl.get(InventoryModel.CONTENT_URI+"/serial_no")+"_"+item_dtl.get(InventoryModel.CONTENT_URI+"/expiry_date");
                if(balQty.get(balMapKey) == null){
                    HashMap<String, String> bal_dtl = db.loadTotalBalQtyByItemIdByInventoryId(getActivity(), item_dtl.get(ItemModel.CONTENT_URI+"/id"), item_dtl.get(InventoryModel.CONTENT_URI+"/id"));

                    if(bal_dtl != null) {
                        int bal_quantity = 0;
                        try{bal_quantity = Integer.parseInt(bal_dtl.get("balance_qty"));}catch(Exception e){}

                        balQty.put(balMapKey, bal_quantity);
                    }
                }

                int orderQty_total = 0;
                int balanceQty = 0;

                try{
                    // A missing entry unboxes null, and the catch leaves the balance at 0.
                    balanceQty =(int) balQty.get(balMapKey);
                }catch (Exception e){

                }

                // FOC quantity is taken from the balance before the order quantity, once per
                // row: at its first UOM slot that has an order quantity.
                if(item_dtl.get(CallCardDtlModel.CONTENT_URI+"/_foc_qty") != null && !focTaken){
                    focTaken = true;
                    int focQty = Integer.parseInt(item_dtl.get(CallCardDtlModel.CONTENT_URI+"/_foc_qty"));
                    int focUOMRate = Integer.parseInt(item_dtl.get(CallCardDtlModel.CONTENT_URI+"/_foc_uom_rate"));
                    int focTotal = (focQty * focUOMRate);
                    int focBal = balanceQty - focTotal;

                    if (focBal < 0) {
                        if (error_item_msg == null || error_item_msg.isEmpty())
                            error_item_msg = getString(R.string.Out_of_Stock) + "\n";

                        error_item_msg += item_dtl.get(ItemModel.CONTENT_URI+"/description") + " " + getActivity().getText(R.string.odr) + " " + focTotal + " / " + getActivity().getText(R.string.bal) + " " + balanceQty + "\n\n";
                    }
                    // The remainder is stored even when negative, so later slots and rows with the
                    // same key start from the reduced balance.
                    balQty.put(balMapKey, focBal);

                    balanceQty = focBal;
                }

                // The ordered base quantity is deducted and stored. Example: balance 30, FOC 2 at
                // rate 1 leaves 28; 2 cartons at rate 12 leave 4; 5 units at rate 1 give -1 and
                // add a message.
                if(item_dtl.get(CallCardDtlModel.CONTENT_URI+"/_order_qty_" + uom_index) != null){
                    int orderQty = Integer.parseInt(item_dtl.get(CallCardDtlModel.CONTENT_URI+"/_order_qty_" + uom_index));
                    int orderUOMRate = Integer.parseInt(item_dtl.get(ItemModel.CONTENT_URI+"/_uom_rate_" + uom_index));
                    orderQty_total = (orderQty * orderUOMRate);

                    int bal = balanceQty - orderQty_total;
                    if (bal < 0) {
                        if (error_item_msg == null || error_item_msg.isEmpty())
                            error_item_msg = getString(R.string.Out_of_Stock) + "\n";

                        error_item_msg += item_dtl.get(ItemModel.CONTENT_URI+"/description") + "  " + getActivity().getText(R.string.odr) + " " + orderQty_total + " / " + getActivity().getText(R.string.bal) + " " + balanceQty + "\n\n";
                    }
                    balQty.put(balMapKey, bal);
                }
            }
        }

        // The header totals are written before the rounding and stock steps, so they stay updated
        // even when an exception follows.
        MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI+"/order_amt", MyApplication.saveCurrencyDecimalPlace(totalOrderAmt.doubleValue()));  //Rounding to currency decimal place
        MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI+"/order_local_amt", MyApplication.saveCurrencyDecimalPlace(totalOrderAmt.multiply(currency_rate).doubleValue()));  //Rounding to currency decimal place
        MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI+"/disc_amt", MyApplication.saveCurrencyDecimalPlace(totalDiscAmt.doubleValue()));  //Rounding to currency decimal place
        MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI+"/disc_local_amt", MyApplication.saveCurrencyDecimalPlace(totalDiscAmt.multiply(currency_rate).doubleValue()));  //Rounding to currency decimal place
        MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI+"/tax_amt", MyApplication.saveCurrencyDecimalPlace(totalTaxAmt.doubleValue()));  //Rounding to currency decimal place
        MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI+"/tax_local_amt", MyApplication.saveCurrencyDecimalPlace(totalTaxAmt.multiply(currency_rate).doubleValue()));  //Rounding to currency decimal place
        MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI+"/net_amt", MyApplication.saveCurrencyDecimalPlace(totalNetAmt.doubleValue()));  //Rounding to currency decimal place
        MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI+"/net_local_amt", MyApplication.saveCurrencyDecimalPlace(totalNetAmt.multiply(currency_rate).doubleValue()));  //Rounding to currency decimal place

        // Rounding runs when the order type is listed in moForceRounding, or when the sales type
        // is "c". moRoundType "ROUND_HALF_UP" picks updateRoundingHalfByCallCard; any other value,
        // or none, picks updateRoundingByBNMGuide.
        if(isForceRounding(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI+"/order_type")) || (MyApplication.CALLCARD_HEADER.get(DoInvHdrModel.CONTENT_URI+"/sales_type") != null && MyApplication.CALLCARD_HEADER.get(DoInvHdrModel.CONTENT_URI+"/sales_type").equalsIgnoreCase("c"))){
            CallCardV2Db callCardDB = new CallCardV2Db(getActivity());

            String roundType = MyApplication.SYSTEM_SETTINGS.get("moRoundType");

            if (roundType != null && roundType.equals("ROUND_HALF_UP"))
                callCardDB.updateRoundingHalfByCallCard();
            else
                callCardDB.updateRoundingByBNMGuide();
        }

        // The stock message becomes an exception only when moVanSalesCC is not "1", and moVanSales
        // and moBlockNegativeStk are both "1". Otherwise shortages are collected and then dropped.
        if(!(MyApplication.SYSTEM_SETTINGS.get("moVanSalesCC") != null && MyApplication.SYSTEM_SETTINGS.get("moVanSalesCC").equals("1"))){
            if (MyApplication.SYSTEM_SETTINGS.get("moVanSales") != null
                    && MyApplication.SYSTEM_SETTINGS.get("moVanSales").equals("1")
                    && MyApplication.SYSTEM_SETTINGS.get("moBlockNegativeStk") != null
                    && MyApplication.SYSTEM_SETTINGS.get("moBlockNegativeStk").equalsIgnoreCase("1")) {
                if(error_item_msg != null && !error_item_msg.isEmpty()){
                    throw new Exception(error_item_msg);
                }
            }
        }
    }
	
	/*
	 * Recalculates the order, discount, tax and net totals of the call card and checks
	 * the stock balance of every ordered item.
	 */
	public void updateTotalAmtV2() throws Exception
	{	
		// Decides between this method's own per-line rounding and
		// updateTotalAmtByAdaptiveCalculation, based on the moAdaptiveGST setting.
		Boolean isAdaptiveGST = false;
		
		// The setting is a date in SAVE_DATE_FORMAT. Today is formatted and reparsed so the time
		// of day is dropped. From that date on, inclusive, the adaptive path is used. An
		// unparsable setting falls back to this path.
		if (MyApplication.SYSTEM_SETTINGS.get("moAdaptiveGST") != null) {
			SimpleDateFormat saveDateFormat = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT,Locale.US);
			Date dt = saveDateFormat.parse(saveDateFormat.format(new Date()));
			
			try {
				if (dt.compareTo(saveDateFormat.parse(MyApplication.SYSTEM_SETTINGS.get("moAdaptiveGST"))) >= 0) {
					isAdaptiveGST = true;
				}
			} catch (Exception e) {
				isAdaptiveGST = false;
			}
		}
		
		// This path rounds each line's tax on its own and adds the results. The adaptive path
		// spreads rounding through a running total instead.
		if(!isAdaptiveGST){
		
		loadPriceGroupDisc();
		
		BigDecimal totalOrderAmt = new BigDecimal("0.00");
		BigDecimal totalDiscAmt = new BigDecimal("0.00");
		BigDecimal totalTaxAmt = new BigDecimal("0.00"); 
		BigDecimal totalNetAmt = new BigDecimal("0.00");
		
		// Must parse. A stored "0.0" rate gives zero local amounts.
		BigDecimal rate = new BigDecimal(MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI+"/rate"));

		   // Stock balances for both loops. Sales lines use the item id as key; call card lines
		   // use item, batch, serial and expiry.
		   Map<String,Integer> balanceByItem = new HashMap<String, Integer>();
		   
		    //remove the system-added price adjustment line before recalculating
			if (MyApplication.SYSTEM_SETTINGS.get("moPriceAdjCode") != null) {
				
				// Removes the first system-added price adjustment line only, because of the break.
				// Every line must have either an ItemModel code or a PRODUCT_CODE, since equals is
				// called on the result.
				for (int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); ++i) {
					
					Map<String, String> detail = MyApplication.SALES_DETAIL_LIST.get(i);
					
					String code = detail.get(ItemModel.CONTENT_URI + "/code");
					
					if (code == null) {
						code = detail.get("PRODUCT_CODE");
					}
					
					if (code.equals(MyApplication.SYSTEM_SETTINGS.get("moPriceAdjCode"))) 						
					{
						if (detail.get(CallCardDtlModel.CONTENT_URI+"/_system_add")!=null && detail.get(CallCardDtlModel.CONTENT_URI+"/_system_add").equalsIgnoreCase("Y")) 
						{
							MyApplication.SALES_DETAIL_LIST.remove(detail);
							break;
						}
					}
				}
			}
		   
		   // Shortage text. It stays empty unless some balance goes below zero.
		   String stockMessage = "";
			
			for ( int i = 0; i < MyApplication.SALES_DETAIL_LIST.size( ); i++ )
			{
				Map<String, String> detail = MyApplication.SALES_DETAIL_LIST.get( i );
				
				BigDecimal orderAmt = new BigDecimal( "0.00" );
				
				// A normal line's gross is price × order_qty, both as decimals.
				if (detail.get(CallCardDtlModel.CONTENT_URI+"/_is_service_item")==null) 
				{
					orderAmt = new BigDecimal(detail.get("price")).multiply(new BigDecimal(detail.get("order_qty")));	
				}
				else
				{		
					// A service line with order_qty "-1" is skipped completely: it gets no
					// amounts, adds nothing to the totals and has no stock check. Service lines
					// must still carry an order_qty value.
					if (detail.get("order_qty").equals("-1")) {
						continue;
					}
					
					orderAmt = new BigDecimal(detail.get("order_amt"));
					
					if (orderAmt.doubleValue()==0) {
						orderAmt = new BigDecimal(detail.get("net_amt"));
					}
				}
				
				// Unlike the adaptive path, the gross is rounded first and every discount is taken
				// from the rounded figure.
				orderAmt = new BigDecimal( MyApplication.saveCurrencyDecimalPlace(orderAmt.doubleValue()) );
				detail.put("order_amt", MyApplication.saveCurrencyDecimalPlace(orderAmt.doubleValue()) );
				detail.put("order_local_amt", MyApplication.saveCurrencyDecimalPlace(orderAmt.multiply(rate).doubleValue()) );
												
				// item disc
				BigDecimal discAmt = new BigDecimal( "0.00" );
				BigDecimal percentage = new BigDecimal( "0.00" );
				// Levels compound on what is left. With 200.00 gross, 10% gives 20.00, then 5% of
				// 180.00 gives 9.00, so discAmt is 29.00.
				for ( int j = 1; j <= MyApplication.MAX_DISC_LEVEL; j++ )
				{						
					percentage = new BigDecimal( Double.toString( MyApplication.getDiscRate( detail, "disc_percent_0" + j ) ) );							
					discAmt = discAmt.add( orderAmt.subtract( discAmt ).multiply( percentage.divide( new BigDecimal( "100" ) ) ) );
				}
				// Only the total line discount is rounded, not each level.
				BigDecimal itemDisc = new BigDecimal( MyApplication.saveCurrencyDecimalPlace(discAmt.doubleValue()) );
				BigDecimal netAmt = orderAmt.subtract( itemDisc );	
							
				// The order total adds the amount after line discounts only; header discounts go
				// into totalDiscAmt.
				totalOrderAmt = totalOrderAmt.add( new BigDecimal( MyApplication.saveCurrencyDecimalPlace(netAmt.doubleValue()) ) );
								
				// hd disc
				discAmt = new BigDecimal( "0.00" );							
				// Header levels compound on the line's net after its own discount, reading the
				// header disc_percent keys.
				for ( int j = 1; j <= MyApplication.MAX_DISC_LEVEL; j++ )
				{
					percentage = new BigDecimal( Double.toString( MyApplication.getDiscRate( MyApplication.CALLCARD_HEADER, CallCardHdrModel.CONTENT_URI + "/disc_percent_0" + j ) ) );							
					discAmt = discAmt.add( netAmt.subtract( discAmt ).multiply( percentage.divide( new BigDecimal( "100" ) ) ) );
				}
									
				// Only the header part goes into totalDiscAmt. The line part already lowered
				// totalOrderAmt.
				BigDecimal headerDisc = new BigDecimal( MyApplication.saveCurrencyDecimalPlace( discAmt.doubleValue() ) );						
				totalDiscAmt = totalDiscAmt.add( headerDisc );									
				detail.put("disc_amt", MyApplication.saveCurrencyDecimalPlace(headerDisc.add( itemDisc ).doubleValue()));
				detail.put("disc_local_amt", MyApplication.saveCurrencyDecimalPlace(headerDisc.add( itemDisc ).multiply( rate ).doubleValue()) );
				
				// tax
				netAmt = new BigDecimal( MyApplication.saveCurrencyDecimalPlace(netAmt.doubleValue()) );
				// Tax base = net after line discount, minus header discount, rounded.
				netAmt = new BigDecimal( MyApplication.saveCurrencyDecimalPlace(netAmt.subtract( headerDisc ).doubleValue()) );
				BigDecimal taxAmt =  new BigDecimal( "0.00" );
				String taxInc = detail.get("TAX_INCLUSIVE");
				// Any value other than "0" means the price includes tax.
				if (taxInc != null && !taxInc.equals("0")) {
					
					percentage = new BigDecimal(Double.toString(MyApplication.getTaxRate(detail, ItemModel.CONTENT_URI+"/_tax_rate")));
					// The tax share is rate/(100+rate) at 34-digit precision. At 6%, a base of
					// 53.00 holds 3.00 tax, and the line's net stays 53.00.
					BigDecimal commision = percentage.divide(new BigDecimal("100").add(percentage), MathContext.DECIMAL128);
				    taxAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(netAmt.multiply(commision).doubleValue()));
					
					detail.put("tax_amt", MyApplication.saveCurrencyDecimalPlace(taxAmt.doubleValue()));
					detail.put("tax_local_amt", MyApplication.saveCurrencyDecimalPlace(taxAmt.multiply(rate).doubleValue()));
					
					totalNetAmt = totalNetAmt.add(new BigDecimal(MyApplication.saveCurrencyDecimalPlace(netAmt.doubleValue())));
					
					detail.put("net_amt", MyApplication.saveCurrencyDecimalPlace(netAmt.doubleValue()));
					detail.put("net_local_amt", MyApplication.saveCurrencyDecimalPlace(netAmt.multiply(rate).doubleValue()));
									
				}else{
					// Exclusive tax: the rate comes from TAX_RATE. At 6%, a base of 50.00 gives
					// 3.00 tax and a net of 53.00.
					percentage = new BigDecimal(Double.toString(MyApplication.getTaxRate(detail, "TAX_RATE")));							
					percentage = percentage.divide(new BigDecimal("100"));
				    taxAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(netAmt.multiply(percentage).doubleValue()));
					
					detail.put("tax_amt", MyApplication.saveCurrencyDecimalPlace(taxAmt.doubleValue()));
					detail.put("tax_local_amt", MyApplication.saveCurrencyDecimalPlace(taxAmt.multiply(rate).doubleValue()));
					
					totalNetAmt = totalNetAmt.add(new BigDecimal(MyApplication.saveCurrencyDecimalPlace(netAmt.add(taxAmt).doubleValue())));
					
					detail.put("net_amt", MyApplication.saveCurrencyDecimalPlace(netAmt.add(taxAmt).doubleValue()));
					detail.put("net_local_amt", MyApplication.saveCurrencyDecimalPlace(netAmt.add(taxAmt).multiply(rate).doubleValue()));
				}
				
				totalTaxAmt = totalTaxAmt.add(taxAmt);
										
				// Balance is read once per item id. The location rule matches the adaptive path:
				// moVanSales "1" uses the user's division location, unless moVanSalesCC "1" forces
				// the division location.
				if (balanceByItem.get(detail.get("item_id")) == null) {

						String locationId = MyApplication.DIVISION_LOCATION_ID;
						
						if(MyApplication.SYSTEM_SETTINGS.get("moVanSales")!=null && MyApplication.SYSTEM_SETTINGS.get("moVanSales").equals("1")){
							locationId = MyApplication.USER_DIVISION_LOCATION_ID;
						}
						if (MyApplication.SYSTEM_SETTINGS.get("moVanSalesCC") != null && MyApplication.SYSTEM_SETTINGS.get("moVanSalesCC").equals("1"))
							locationId = MyApplication.DIVISION_LOCATION_ID;

						HashMap<String, String> t = db.loadTotalBalQtyByItemIdByLocationId(getActivity(),
								detail.get("item_id"), locationId);

						if (t != null) {
							int val = 0;
							try {
								val = Integer.parseInt(t.get("balance_qty"));
							} catch (Exception e) {
							}

							balanceByItem.put(detail.get("item_id"), val);
						}

					}

					int balance = 0;

					try {
						// Unboxing a missing entry throws; the catch keeps the balance at 0.
						balance = balanceByItem.get(detail.get("item_id"));
					} catch (Exception e) {
					}	
					
					// Only non-service lines are checked, in base units, against the full balance.
					// Nothing is deducted, so two lines of the same item are each compared with
					// the whole stock.
					if (detail.get(CallCardDtlModel.CONTENT_URI+"/_is_service_item")==null) 
					{
						int total = Integer.parseInt(detail.get("order_qty"))
								* Integer.parseInt(detail.get("uom_rate"));
	
						if (balance - total < 0) {
	
							if (stockMessage.isEmpty())
								stockMessage = getActivity().getText(R.string.Out_of_Stock) + "\n";
	
							stockMessage += detail.get("PRODUCT_DESC") + " " + getActivity().getText(R.string.odr) + (total) + " / "
									+ getActivity().getText(R.string.bal) + balance + "\n\n";
	
						}
					}
			}
			
			// Call card lines: only UOM slots that have both a UOM code and an order quantity are
			// priced and checked.
			for( int i = 0; i < MyApplication.CALLCARD_DETAIL_LIST.size(); i++ ) 
			{				
				Map<String, String> detail = MyApplication.CALLCARD_DETAIL_LIST.get( i );
				// Limits the FOC deduction to the first priced slot of each row.
				boolean focTaken = false;
				
				for ( int j = 1; j <= MyApplication.MAX_UOM; j++ )
				{
					if ( detail.get(ItemModel.CONTENT_URI + "/_uom_index_" + j) != null )
					{
						String indexUOM = detail.get(ItemModel.CONTENT_URI + "/_uom_index_" + j);
						
						if ( detail.get(CallCardDtlModel.CONTENT_URI + "/_order_qty_" + indexUOM) != null )
						{
							// Unit price × quantity for this UOM, rounded to the currency before
							// discounts.
							BigDecimal orderAmt = new BigDecimal(detail.get(ItemModel.CONTENT_URI + "/_unit_price_" + indexUOM)).
														multiply(new BigDecimal(detail.get(CallCardDtlModel.CONTENT_URI + "/_order_qty_" + indexUOM)));
							orderAmt = new BigDecimal( MyApplication.saveCurrencyDecimalPlace(orderAmt.doubleValue()) );
							detail.put(CallCardDtlModel.CONTENT_URI+"/_order_amt_" + indexUOM, MyApplication.saveCurrencyDecimalPlace(orderAmt.doubleValue()) );
							detail.put(CallCardDtlModel.CONTENT_URI+"/_order_local_amt_" + indexUOM, MyApplication.saveCurrencyDecimalPlace(orderAmt.multiply(rate).doubleValue()) );
												
							// item disc
							BigDecimal discAmt = new BigDecimal( "0.00" );
							BigDecimal percentage = new BigDecimal( "0.00" );
							// Compounding line discounts read from the call card disc_percent keys
							// on the row. All UOM slots of a row share the same percentages.
							for ( int k = 1; k <= MyApplication.MAX_DISC_LEVEL; k++ )
							{						
								percentage = new BigDecimal( Double.toString( MyApplication.getDiscRate( detail, CallCardDtlModel.CONTENT_URI + "/disc_percent_0" + k ) ) );							
								discAmt = discAmt.add( orderAmt.subtract( discAmt ).multiply( percentage.divide( new BigDecimal( "100" ) ) ) );
							}
							BigDecimal itemDisc = new BigDecimal( MyApplication.saveCurrencyDecimalPlace(discAmt.doubleValue()) );
							// Net after line discount, not rounded again, since both operands are
							// already rounded.
							BigDecimal netAmt = orderAmt.subtract( itemDisc );		
							totalOrderAmt = totalOrderAmt.add( new BigDecimal( MyApplication.saveCurrencyDecimalPlace(netAmt.doubleValue()) ) );
							
							//hd disc							
							discAmt = new BigDecimal( "0.00" );							
							// Header discount levels compound on that net.
							for ( int k = 1; k <= MyApplication.MAX_DISC_LEVEL; k++ )
							{
								percentage = new BigDecimal( Double.toString( MyApplication.getDiscRate( MyApplication.CALLCARD_HEADER, CallCardHdrModel.CONTENT_URI + "/disc_percent_0" + k ) ) );							
								discAmt = discAmt.add( netAmt.subtract( discAmt ).multiply( percentage.divide( new BigDecimal( "100" ) ) ) );
							}										
							BigDecimal headerDisc = new BigDecimal( MyApplication.saveCurrencyDecimalPlace(discAmt.doubleValue()) );							
							totalDiscAmt = totalDiscAmt.add( headerDisc );													
							detail.put(CallCardDtlModel.CONTENT_URI+"/_disc_amt_" + indexUOM, MyApplication.saveCurrencyDecimalPlace(headerDisc.add( itemDisc ).doubleValue()));
							detail.put(CallCardDtlModel.CONTENT_URI+"/_disc_local_amt_" + indexUOM, MyApplication.saveCurrencyDecimalPlace(headerDisc.add( itemDisc ).multiply( rate ).doubleValue()));
							
							// tax
							netAmt = new BigDecimal( MyApplication.saveCurrencyDecimalPlace(netAmt.subtract( headerDisc ).doubleValue()) );
							// netAmt is now the tax base: net after both discounts, rounded.
							BigDecimal taxAmt =  new BigDecimal( "0.00" );
							String taxInc = detail.get(ItemModel.CONTENT_URI + "/_tax_inclusive" );
							// The inclusive flag and rate come from the row's ItemModel keys.
							if ( taxInc != null && !taxInc.equals("0") )
							{
								percentage = new BigDecimal( Double.toString( MyApplication.getTaxRate( detail, ItemModel.CONTENT_URI + "/_tax_rate" ) ) );
								BigDecimal commision = percentage.divide(new BigDecimal("100").add(percentage), MathContext.DECIMAL128);
							    taxAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(netAmt.multiply(commision).doubleValue()));
								detail.put(CallCardDtlModel.CONTENT_URI+"/_tax_amt_" + indexUOM, MyApplication.saveCurrencyDecimalPlace(taxAmt.doubleValue()));
								detail.put(CallCardDtlModel.CONTENT_URI+"/_tax_local_amt_" + indexUOM, MyApplication.saveCurrencyDecimalPlace(taxAmt.multiply(rate).doubleValue()));
								
								totalNetAmt = totalNetAmt.add( new BigDecimal( MyApplication.saveCurrencyDecimalPlace(netAmt.doubleValue()) ) );
								detail.put(CallCardDtlModel.CONTENT_URI+"/_net_amt_" + indexUOM, MyApplication.saveCurrencyDecimalPlace(netAmt.doubleValue()));
								detail.put(CallCardDtlModel.CONTENT_URI+"/_net_local_amt_" + indexUOM, MyApplication.saveCurrencyDecimalPlace(netAmt.multiply(rate).doubleValue()));
							}
							else
							{
								// Exclusive tax is added on top of the base, at rate/100.
								percentage = new BigDecimal(Double.toString( MyApplication.getTaxRate( detail, ItemModel.CONTENT_URI + "/_tax_rate" ) ));							
								percentage = percentage.divide(new BigDecimal("100"));
							    taxAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(netAmt.multiply(percentage).doubleValue()));
								detail.put(CallCardDtlModel.CONTENT_URI+"/_tax_amt_" + indexUOM, MyApplication.saveCurrencyDecimalPlace(taxAmt.doubleValue()));
								detail.put(CallCardDtlModel.CONTENT_URI+"/_tax_local_amt_" + indexUOM, MyApplication.saveCurrencyDecimalPlace(taxAmt.multiply(rate).doubleValue()));
								totalNetAmt = totalNetAmt.add( new BigDecimal( MyApplication.saveCurrencyDecimalPlace(netAmt.add(taxAmt).doubleValue()) ) );
								detail.put(CallCardDtlModel.CONTENT_URI+"/_net_amt_" + indexUOM, MyApplication.saveCurrencyDecimalPlace(netAmt.add(taxAmt).doubleValue()));
								detail.put(CallCardDtlModel.CONTENT_URI+"/_net_local_amt_" + indexUOM, MyApplication.saveCurrencyDecimalPlace(netAmt.add(taxAmt).multiply(rate).doubleValue()));
							}
							totalTaxAmt = totalTaxAmt.add( taxAmt );
							
							// A missing batch, serial or expiry part becomes "null" in the key, so
							// such rows still share one balance per item.
							String key = detail.get(ItemModel.CONTENT_URI + "/id") + "_"
									+ detail.get(InventoryModel.CONTENT_URI + "/batch_no") + "_"
									+ detail.get(InventoryModel.CONTENT_URI + "/serial_no") + "_"
									+ detail.get(InventoryModel.CONTENT_URI + "/expiry_date");

							// The balance is looked up by item and inventory id the first time a
							// key is seen. Later slots and rows reuse the running figure kept in
							// the map.
							if (balanceByItem.get(key) == null) {

								HashMap<String, String> t = db.loadTotalBalQtyByItemIdByInventoryId(getActivity(), detail.get(ItemModel.CONTENT_URI + "/id"),detail.get(InventoryModel.CONTENT_URI + "/id"));

								if (t != null) {
									int val = 0;
									try {
										val = Integer.parseInt(t.get("balance_qty"));
									} catch (Exception e) {
									}

									balanceByItem.put(key, (val));
								}
							}

							// Stays 0 when no balance row was found.
							int balance = 0;

							try {
								balance = balanceByItem.get(key);
							} catch (Exception e) {
							}
							
							
							// FOC quantity, in base units, is deducted from the batch balance
							// once per line, before the first ordered unit. The remainder is
							// stored even when negative, so later lines with the same key start
							// from the reduced balance.
							if ( detail.get(CallCardDtlModel.CONTENT_URI + "/_foc_qty") != null && !focTaken ) {
								// Set before the deduction, so later UOM slots of this row skip it
								// even if it came out negative.
								focTaken = true;

								int foc = (Integer.parseInt(detail.get(CallCardDtlModel.CONTENT_URI + "/_foc_qty"))
										* Integer.parseInt(detail.get(CallCardDtlModel.CONTENT_URI + "/_foc_uom_rate")));
								int remaining = balance - foc;

								if (remaining < 0) {

									if (stockMessage.isEmpty())
										stockMessage = getActivity().getText(R.string.Out_of_Stock) + "\n";

									stockMessage += detail.get(ItemModel.CONTENT_URI + "/description") + " " + getActivity().getText(R.string.odr) + " " + foc + " / "
											+ getActivity().getText(R.string.bal) + " " + balance + "\n\n";
								}

								// The reduced balance is stored for later rows and is also used by
								// this row's order check below.
								balanceByItem.put(key, (remaining));
								balance = remaining;
							}
							
							// Always true here, since the outer test already required this slot's
							// quantity. It deducts order_qty × this slot's uom_rate.
							if (detail.get(CallCardDtlModel.CONTENT_URI + "/_order_qty_" + indexUOM) != null) {

								int ordered = (Integer.parseInt(detail.get(CallCardDtlModel.CONTENT_URI + "/_order_qty_" + indexUOM))
										* Integer.parseInt(detail.get(ItemModel.CONTENT_URI + "/_uom_rate_" + indexUOM)));
								// Example: balance 10, 1 box at rate 12 leaves -2. A message is
								// added and -2 is stored, so a second row of the same batch is
								// also short.
								int remaining = balance - ordered;

								if (remaining < 0) {

									if (stockMessage.isEmpty())
										stockMessage = getActivity().getText(R.string.Out_of_Stock) + "\n";

									stockMessage += detail.get(ItemModel.CONTENT_URI + "/description") + "  " + getActivity().getText(R.string.odr) + " "
											+ ordered + " / " + getActivity().getText(R.string.bal) + " " + balance + "\n\n";
								}

								balanceByItem.put(key, (remaining));
							}
						}
					}
				}
			}
			
			// The header totals are written before rounding and before any stock exception, so
			// they stay updated either way.
			MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI+"/order_amt", MyApplication.saveCurrencyDecimalPlace(totalOrderAmt.doubleValue()) );
			MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI+"/order_local_amt", MyApplication.saveCurrencyDecimalPlace(totalOrderAmt.multiply(rate).doubleValue()) );
			MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI+"/disc_amt", MyApplication.saveCurrencyDecimalPlace(totalDiscAmt.doubleValue()) );
			MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI+"/disc_local_amt", MyApplication.saveCurrencyDecimalPlace(totalDiscAmt.multiply(rate).doubleValue()) );
			MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI+"/tax_amt", MyApplication.saveCurrencyDecimalPlace(totalTaxAmt.doubleValue()) );
			MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI+"/tax_local_amt", MyApplication.saveCurrencyDecimalPlace(totalTaxAmt.multiply(rate).doubleValue()) );
			MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI+"/net_amt", MyApplication.saveCurrencyDecimalPlace(totalNetAmt.doubleValue()) );
			MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI+"/net_local_amt", MyApplication.saveCurrencyDecimalPlace(totalNetAmt.multiply(rate).doubleValue()) );
			
			// Forced rounding when the order type appears in moForceRounding or the sales type is
			// "c". "ROUND_HALF_UP" uses the half method, and anything else uses
			// updateRoundingByBNMGuide.
			if(isForceRounding(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI+"/order_type")) || 
					   MyApplication.CALLCARD_HEADER.get(DoInvHdrModel.CONTENT_URI+"/sales_type")!= null&&MyApplication.CALLCARD_HEADER.get(DoInvHdrModel.CONTENT_URI+"/sales_type").equalsIgnoreCase("c")){
						CallCardV2Db orderDb = new CallCardV2Db(getActivity());
						
						String roundType = MyApplication.SYSTEM_SETTINGS.get("moRoundType");
						if(roundType!=null && roundType.equals("ROUND_HALF_UP")){
							orderDb.updateRoundingHalfByCallCard();
						}else{
							orderDb.updateRoundingByBNMGuide();
						}
			}
			
			// Shortages block the save only when moVanSalesCC is not "1", and moVanSales and
			// moBlockNegativeStk are both "1".
			if((MyApplication.SYSTEM_SETTINGS.get("moVanSalesCC")==null || MyApplication.SYSTEM_SETTINGS.get("moVanSalesCC")!=null && !MyApplication.SYSTEM_SETTINGS.get("moVanSalesCC").equals("1")) 
					   && MyApplication.SYSTEM_SETTINGS.get("moVanSales")!=null && MyApplication.SYSTEM_SETTINGS.get("moVanSales").equals("1") 
					   && (MyApplication.SYSTEM_SETTINGS.get("moBlockNegativeStk")!=null && MyApplication.SYSTEM_SETTINGS.get("moBlockNegativeStk").equalsIgnoreCase("1")) 
					   && !stockMessage.isEmpty()){
						throw new Exception(stockMessage);
					}

	} else
	{
		  // The adaptive path redoes the whole calculation itself, including loadPriceGroupDisc
		  // and the stock checks.
		  updateTotalAmtByAdaptiveCalculation();
	}
	}
	
	/*
	 * For rounding - moForceRounding
	 */
	
	private boolean isForceRounding(String orderType){
		// A substring test on the setting. With moForceRounding "ab", types "a" and "b" match and
		// "m" does not. The order type must not be null when the setting exists.
		return (MyApplication.SYSTEM_SETTINGS.get("moForceRounding") != null && 
				MyApplication.SYSTEM_SETTINGS.get("moForceRounding").indexOf(orderType) >= 0);
	}
	
	/**
	 * Same steps as updateTotalAmtV2's regular path, but in double arithmetic. It differs in three
	 * ways: service lines with order_qty "-1" are not skipped; FOC and order quantities are both
	 * compared with the same unreduced balance; and moRoundType "ROUND_CENTER" picks
	 * updateRoundingByBNMGuide while every other value picks the half method.
	 */
	public void updateTotalAmt() throws Exception{
		double orderAmt = 0;
		double discAmt = 0;
		double netAmt = 0;
		double taxAmt = 0;
		
		double totalRate = 0;
		double orderRowAmt = 0;
		double discRowAmt = 0;
		double hdrDiscRowAmt = 0;
		double netRowAmt = 0;
		double taxRowAmt = 0;
		double taxRowLocalAmt = 0;
		
		String outOfStock = "";
		String taxInclusive;
		
		// Refreshes the price group header discounts before they are read below.
		loadPriceGroupDisc();
		
		// The stored rate must parse as a double.
		double rate = Double.parseDouble(MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI+"/rate"));

		Map<String, Integer> balanceList = new HashMap<String, Integer>();
		Map<String, String> rowData;
		
		/* Remove existing price adjustment before update */
		if(MyApplication.SYSTEM_SETTINGS.get("moPriceAdjCode") != null){
			// Removes the first system-added price adjustment line only.
			for(int i=0; i<MyApplication.SALES_DETAIL_LIST.size(); i++){
				rowData = MyApplication.SALES_DETAIL_LIST.get(i);
				String code = rowData.get(ItemModel.CONTENT_URI+"/code");
				if(code == null){
					code = rowData.get("PRODUCT_CODE");
				}
				if(code.equals(MyApplication.SYSTEM_SETTINGS.get("moPriceAdjCode")) &&
						rowData.get(CallCardDtlModel.CONTENT_URI+"/_system_add") != null &&
						rowData.get(CallCardDtlModel.CONTENT_URI+"/_system_add").equalsIgnoreCase("Y")){
					MyApplication.SALES_DETAIL_LIST.remove(rowData);
					break;
				}
			}
		}
		
		for(int i=0; i<MyApplication.SALES_DETAIL_LIST.size(); i++){
			rowData = MyApplication.SALES_DETAIL_LIST.get(i);
			double qty, price, docAmt;
					
			//calculate amount
			if(rowData.get(CallCardDtlModel.CONTENT_URI+"/_is_service_item") == null){
				price = Double.parseDouble(rowData.get("price"));				
				// order_qty is parsed as an int, so a decimal quantity such as "1.5" throws
				// NumberFormatException out of the method.
				qty = Integer.parseInt(rowData.get("order_qty"));
				docAmt = price * qty;
			}
			else{
				//order amount has been calculated
				docAmt = Double.parseDouble(rowData.get("order_amt"));
				// A service line with a zero order_amt falls back to its net_amt.
				if(docAmt == 0){
					docAmt = Double.parseDouble(rowData.get("net_amt"));
				}
			}
						
			//update amt
			docAmt = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(docAmt));
			rowData.put("order_amt", MyApplication.saveCurrencyDecimalPlace(docAmt));
			rowData.put("order_local_amt", MyApplication.saveCurrencyDecimalPlace(docAmt * rate));
									
			//calculate row disc amt
			totalRate = 0;
			// Same compounding as the decimal version. totalRate is reset for each line.
			for(int j=1; j<=MyApplication.MAX_DISC_LEVEL; j++){
				totalRate += (docAmt-totalRate) * (MyApplication.getDiscRate(rowData,"disc_percent_0"+j)/100);
			}
			discRowAmt = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(totalRate));
			
			//accumulate order amt
			orderRowAmt = docAmt - discRowAmt;
			orderAmt += Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(orderRowAmt));
			
			//calculate row header disc amt
			totalRate = 0;
			//header discount apply after item discount
			for(int j=1; j<=MyApplication.MAX_DISC_LEVEL; j++){
				totalRate += (orderRowAmt-totalRate) * (MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER,CallCardHdrModel.CONTENT_URI+"/disc_percent_0"+j)/100);
			}
			// The header discount runs on the unrounded amount after the line discount. Only its
			// total is rounded.
			hdrDiscRowAmt = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(totalRate));
			discAmt += hdrDiscRowAmt;
			rowData.put("disc_amt", MyApplication.saveCurrencyDecimalPlace(hdrDiscRowAmt+discRowAmt));
			rowData.put("disc_local_amt", MyApplication.saveCurrencyDecimalPlace((discRowAmt + hdrDiscRowAmt) * rate));
			
			//calculate net amount
			orderRowAmt = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(orderRowAmt));
			
			// Tax base = rounded amount after line discount, minus rounded header discount.
			netRowAmt = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(orderRowAmt - hdrDiscRowAmt));
						
			//calculate tax amt
			taxInclusive = rowData.get("TAX_INCLUSIVE");
			if(taxInclusive != null && !taxInclusive.equals("0")){
				double taxRate = MyApplication.getTaxRate(rowData,ItemModel.CONTENT_URI+"/_tax_rate");
				// Inclusive tax share is taxRate/(taxRate+100) of the base. At 6%, 10.60 holds
				// 0.60.
				taxRowAmt = taxRate/(taxRate+100) * netRowAmt;
				taxRowAmt = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(taxRowAmt));
				rowData.put("tax_amt", MyApplication.saveCurrencyDecimalPlace(taxRowAmt));
				taxRowLocalAmt = taxRowAmt * rate;
				rowData.put("tax_local_amt", MyApplication.saveCurrencyDecimalPlace(taxRowLocalAmt));
				//keep amt in relative currency				
				netAmt += Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(netRowAmt));
				rowData.put("net_amt", MyApplication.saveCurrencyDecimalPlace(netRowAmt));
				rowData.put("net_local_amt", MyApplication.saveCurrencyDecimalPlace(netRowAmt * rate));
			}
			else{
				//tax apply after item discount
				taxRowAmt = MyApplication.getTaxRate(rowData,"TAX_RATE")/100 * netRowAmt;
				// Exclusive tax is TAX_RATE/100 of the base, rounded per line.
				taxRowAmt = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(taxRowAmt));
				rowData.put("tax_amt", MyApplication.saveCurrencyDecimalPlace(taxRowAmt));
				taxRowLocalAmt = taxRowAmt * rate;
				rowData.put("tax_local_amt", MyApplication.saveCurrencyDecimalPlace(taxRowLocalAmt));
				//keep amt in relative currency
				netAmt += Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(netRowAmt + taxRowAmt));
				rowData.put("net_amt", MyApplication.saveCurrencyDecimalPlace(netRowAmt + taxRowAmt));
				rowData.put("net_local_amt", MyApplication.saveCurrencyDecimalPlace((netRowAmt + taxRowAmt) * rate));
			}
			
			taxAmt += taxRowAmt;
			
			/* Stock checking */
			if(balanceList.get(rowData.get("item_id")) == null ){
				//van sales checks the user's location unless call card uses the division stock
				String locationId = MyApplication.DIVISION_LOCATION_ID;
				// moVanSales "1" uses the user's division location; moVanSalesCC "1", checked
				// after it, restores the division location.
				if(MyApplication.SYSTEM_SETTINGS.get("moVanSales") != null && MyApplication.SYSTEM_SETTINGS.get("moVanSales").equals("1")){
					locationId = MyApplication.USER_DIVISION_LOCATION_ID;
				}
				if(MyApplication.SYSTEM_SETTINGS.get("moVanSalesCC") != null && MyApplication.SYSTEM_SETTINGS.get("moVanSalesCC").equals("1")){
					locationId = MyApplication.DIVISION_LOCATION_ID;
				}
				Map balanceRow = this.db.loadTotalBalQtyByItemIdByLocationId(this.getActivity(), rowData.get("item_id"), locationId);
				if(balanceRow != null){
					int amt = 0;
					try{
						amt = Integer.parseInt((String)balanceRow.get("balance_qty"));
					}catch(Exception e){}
					balanceList.put(rowData.get("item_id"), amt);
				}
			}
			// Stays 0 when no balance row exists, through the caught unboxing exception.
			int balance = 0;
			try{
				balance = balanceList.get(rowData.get("item_id"));
			}catch(Exception e){}

			if(rowData.get(CallCardDtlModel.CONTENT_URI+"/_is_service_item") == null){
				// Compared in base units against the full balance; nothing is deducted between
				// lines.
				if((balance - (Integer.parseInt(rowData.get("order_qty")) * Integer.parseInt(rowData.get("uom_rate")))) < 0){
					if(outOfStock.isEmpty()){
						outOfStock =  getString(R.string.Out_of_Stock)+"\n";
					}
					outOfStock += rowData.get("PRODUCT_DESC") +" "+
							getString(R.string.odr)+(Integer.parseInt(rowData.get("order_qty"))* Integer.parseInt(rowData.get("uom_rate"))) +" / "+
							getString(R.string.bal)+balance+"\n\n";
				}
			}
		}
		
		// Call card lines are priced per UOM slot that has an order quantity, using the ItemModel
		// unit price and rate keys.
		for(int i=0; i<MyApplication.CALLCARD_DETAIL_LIST.size(); i++){
			Map<String, String> detail = MyApplication.CALLCARD_DETAIL_LIST.get(i);
			for(int j=1; j<=MyApplication.MAX_UOM; j++){
				if(detail.get(ItemModel.CONTENT_URI+"/_uom_index_"+j) != null){
					String uom = detail.get(ItemModel.CONTENT_URI+"/_uom_index_"+j);
					if(detail.get(CallCardDtlModel.CONTENT_URI+"/_order_qty_"+uom) != null){
						double qty, price, docAmt;
						
						//calculate amount
						price = Double.parseDouble(detail.get(ItemModel.CONTENT_URI+"/_unit_price_"+uom));
						// The quantity is parsed as an int, so fractional quantities throw.
						qty = Integer.parseInt(detail.get(CallCardDtlModel.CONTENT_URI+"/_order_qty_"+uom));
						docAmt = price * qty;
						//update amt
						docAmt = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(docAmt));
						detail.put(CallCardDtlModel.CONTENT_URI+"/_order_amt_"+uom, MyApplication.saveCurrencyDecimalPlace(docAmt));
						detail.put(CallCardDtlModel.CONTENT_URI+"/_order_local_amt_"+uom, MyApplication.saveCurrencyDecimalPlace(docAmt * rate));
						
						//calculate row disc amt
						totalRate = 0;
						for(int k=1; k<=MyApplication.MAX_DISC_LEVEL; k++){
							totalRate += (docAmt-totalRate) * (MyApplication.getDiscRate(detail,CallCardDtlModel.CONTENT_URI+"/disc_percent_0"+k)/100);
						}
						discRowAmt = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(totalRate));
						
						//accumulate order amt
						orderRowAmt = docAmt - discRowAmt;
						orderAmt += Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(orderRowAmt));
												
						//calculate row header disc amt
						totalRate = 0;
						//header discount apply after item discount
						for(int k=1; k<=MyApplication.MAX_DISC_LEVEL; k++){
							totalRate += (orderRowAmt-totalRate) * (MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER,CallCardHdrModel.CONTENT_URI+"/disc_percent_0"+k)/100);
						}
						hdrDiscRowAmt = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(totalRate));
						discAmt += hdrDiscRowAmt;
						detail.put(CallCardDtlModel.CONTENT_URI+"/_disc_amt_"+uom, MyApplication.saveCurrencyDecimalPlace(hdrDiscRowAmt+discRowAmt));
						detail.put(CallCardDtlModel.CONTENT_URI+"/_disc_local_amt_"+uom, MyApplication.saveCurrencyDecimalPlace((hdrDiscRowAmt+discRowAmt) * rate));
												
						netRowAmt = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(orderRowAmt - hdrDiscRowAmt));
						
						//calculate tax amount
						taxInclusive = detail.get(ItemModel.CONTENT_URI+"/_tax_inclusive");
						if(taxInclusive != null && !taxInclusive.equals("0")){
							double taxRate = MyApplication.getTaxRate(detail,ItemModel.CONTENT_URI+"/_tax_rate");
							taxRowAmt = taxRate/(taxRate+100) * netRowAmt;
							taxRowAmt = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(taxRowAmt));
							detail.put(CallCardDtlModel.CONTENT_URI+"/_tax_amt_"+uom,MyApplication.saveCurrencyDecimalPlace(taxRowAmt));
							taxRowLocalAmt = taxRowAmt * rate;
							detail.put(CallCardDtlModel.CONTENT_URI+"/_tax_local_amt_"+uom,MyApplication.saveCurrencyDecimalPlace(taxRowLocalAmt));
							//keep amt in relative currency				
							netAmt += Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(netRowAmt));
							detail.put(CallCardDtlModel.CONTENT_URI+"/_net_amt_"+uom,MyApplication.saveCurrencyDecimalPlace(netRowAmt ));
							detail.put(CallCardDtlModel.CONTENT_URI+"/_net_local_amt_"+uom,MyApplication.saveCurrencyDecimalPlace(netRowAmt * rate));
						}
						else{
							//tax apply after item discount
							taxRowAmt = MyApplication.getTaxRate(detail,ItemModel.CONTENT_URI+"/_tax_rate")/100 * netRowAmt;
							taxRowAmt = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(taxRowAmt));
							detail.put(CallCardDtlModel.CONTENT_URI+"/_tax_amt_"+uom, MyApplication.saveCurrencyDecimalPlace(taxRowAmt));
							taxRowLocalAmt = taxRowAmt * rate;
							detail.put(CallCardDtlModel.CONTENT_URI+"/_tax_local_amt_"+uom, MyApplication.saveCurrencyDecimalPlace(taxRowLocalAmt));
							//keep amt in relative currency
							netAmt += Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(netRowAmt + taxRowAmt));
							detail.put(CallCardDtlModel.CONTENT_URI+"/_net_amt_"+uom, MyApplication.saveCurrencyDecimalPlace(netRowAmt + taxRowAmt));
							detail.put(CallCardDtlModel.CONTENT_URI+"/_net_local_amt_"+uom, MyApplication.saveCurrencyDecimalPlace((netRowAmt + taxRowAmt) * rate));
						}
						taxAmt += taxRowAmt;
						
						/* Stock checking */
						String batchKey = detail.get(ItemModel.CONTENT_URI+"/id") +"_"+
									detail.get(InventoryModel.CONTENT_URI+"/batch_no") +"_"+
									detail.get(InventoryModel.CONTENT_URI+"/serial_no") +"_"+
									detail.get(InventoryModel.CONTENT_URI+"/expiry_date");
						// The balance is loaded once per item, batch, serial and expiry key.
						if(balanceList.get(batchKey) == null ){
							HashMap<String, String> balance = this.db.loadTotalBalQtyByItemIdByInventoryId(this.getActivity(), detail.get(ItemModel.CONTENT_URI+"/id"), detail.get(InventoryModel.CONTENT_URI+"/id"));
							if(balance != null){
								int amt = 0;
								try{
									amt = Integer.parseInt(balance.get("balance_qty"));
								}catch(Exception e){}
								balanceList.put(batchKey, amt);
							}
						}
						int balance = 0;
						try{
							balance = balanceList.get(batchKey);
						}catch(Exception e){}

						// The FOC and order checks here both use the same balance value; neither
						// one lowers it for the other or for later slots.
						if(detail.get(CallCardDtlModel.CONTENT_URI+"/_foc_qty") != null){
							if((balance - (Integer.parseInt(detail.get(CallCardDtlModel.CONTENT_URI+"/_foc_qty")) * Integer.parseInt(detail.get(CallCardDtlModel.CONTENT_URI+"/_foc_uom_rate")))) < 0){
								if(outOfStock.isEmpty()){
									outOfStock =  getString(R.string.Out_of_Stock)+"\n";
								}
								outOfStock += 	detail.get(ItemModel.CONTENT_URI+"/description") +" "+
												getActivity().getText(R.string.odr)+" "+(Integer.parseInt(detail.get(CallCardDtlModel.CONTENT_URI+"/_foc_qty"))* Integer.parseInt(detail.get(CallCardDtlModel.CONTENT_URI+"/_foc_uom_rate"))) +" / "+
												getActivity().getText(R.string.bal)+" "+balance+"\n\n";
							}
						}
						// Always true at this point, since the enclosing test required it.
						if(detail.get(CallCardDtlModel.CONTENT_URI+"/_order_qty_"+uom) != null){
							if((balance - (Integer.parseInt(detail.get(CallCardDtlModel.CONTENT_URI+"/_order_qty_"+uom)) * Integer.parseInt(detail.get(ItemModel.CONTENT_URI+"/_uom_rate_"+uom)))) < 0){
								if(outOfStock.isEmpty()){
									outOfStock =  getString(R.string.Out_of_Stock)+"\n";
								}
								outOfStock += 	detail.get(ItemModel.CONTENT_URI+"/description") +"  "+
												getActivity().getText(R.string.odr)+" "+(Integer.parseInt(detail.get(CallCardDtlModel.CONTENT_URI+"/_order_qty_"+uom))* Integer.parseInt(detail.get(ItemModel.CONTENT_URI+"/_uom_rate_"+uom))) +" / "+
												getActivity().getText(R.string.bal)+" "+balance+"\n\n";
							}
						}

					}
				}
			}
		}

		// The header totals use the sums of the per-line rounded values.
		MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI+"/order_amt", MyApplication.saveCurrencyDecimalPlace(orderAmt));
		MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI+"/order_local_amt", MyApplication.saveCurrencyDecimalPlace(orderAmt * rate));
		MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI+"/disc_amt", MyApplication.saveCurrencyDecimalPlace(discAmt));
		MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI+"/disc_local_amt", MyApplication.saveCurrencyDecimalPlace(discAmt * rate));
		MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI+"/tax_amt", MyApplication.saveCurrencyDecimalPlace(taxAmt));
		MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI+"/tax_local_amt", MyApplication.saveCurrencyDecimalPlace(taxAmt * rate));
		MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI+"/net_amt",MyApplication.saveCurrencyDecimalPlace(netAmt));
		MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI+"/net_local_amt", MyApplication.saveCurrencyDecimalPlace(netAmt * rate));
		
		// Forced rounding applies when the order type is listed in moForceRounding or the sales
		// type is "c".
		if(isForceRounding(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI+"/order_type")) ||
				(MyApplication.CALLCARD_HEADER.get(DoInvHdrModel.CONTENT_URI+"/sales_type") != null && 
				MyApplication.CALLCARD_HEADER.get(DoInvHdrModel.CONTENT_URI+"/sales_type").equalsIgnoreCase("c"))){
			CallCardV2Db ccdb = new CallCardV2Db(getActivity());
			String roundType = MyApplication.SYSTEM_SETTINGS.get("moRoundType");
			// Only "ROUND_CENTER" selects updateRoundingByBNMGuide here. Every other value, null
			// included, selects the half method.
			if(roundType != null && roundType.equals("ROUND_CENTER")){
				ccdb.updateRoundingByBNMGuide();
			}else{
				ccdb.updateRoundingHalfByCallCard();
			}
		}
		
		// The shortage text is thrown only when moVanSalesCC is not "1", and moVanSales and
		// moBlockNegativeStk are both "1".
		if((MyApplication.SYSTEM_SETTINGS.get("moVanSalesCC") == null || !MyApplication.SYSTEM_SETTINGS.get("moVanSalesCC").equals("1"))
				&& MyApplication.SYSTEM_SETTINGS.get("moVanSales") != null && MyApplication.SYSTEM_SETTINGS.get("moVanSales").equals("1") && 
				MyApplication.SYSTEM_SETTINGS.get("moBlockNegativeStk") != null && MyApplication.SYSTEM_SETTINGS.get("moBlockNegativeStk").equalsIgnoreCase("1") &&
				!outOfStock.isEmpty()){
			throw new Exception(outOfStock);
		}
	}
    
    /**
     * Due date = document date plus the term period in days. A period of 30 shows the date thirty
     * days after doc_date. It is shown in DISPLAY_DATE_FORMAT and not stored in the header.
     */
    protected void setDueDate() {
        // Date formatter to convert between date format
        SimpleDateFormat yyyyMMddFormatter = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
        // The formatters use the default locale; only ParseException is caught below.
        SimpleDateFormat ddMMyyyyFormatter = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT); //due date
        try {
            Date currentDate = yyyyMMddFormatter.parse(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/doc_date"));
            Calendar cal = Calendar.getInstance();
            cal.setTime(currentDate);
            // The term period must be an integer string. A null or non-numeric period throws
            // NumberFormatException out of this method.
            cal.add(Calendar.DATE, Integer.parseInt(MyApplication.CALLCARD_HEADER.get(TermsModel.CONTENT_URI + "/period")));
            mBinding.billDueDate.setText(ddMMyyyyFormatter.format(cal.getTime()));
        }
        catch (ParseException e) {
            // When doc_date is missing or in the wrong format, the due date view keeps its old
            // text.
            Log.w(this.TAG, e.getMessage(), e);
        }
    }

    /**
     * Looks up the customer's price group for the current division and stores its id, "0" when
     * there is none. Each positive group discount level is written over the matching header
     * percent. Zero levels leave what the user typed. It runs at the start of every total
     * calculation, so a positive group level overrides user input each time.
     */
    protected void loadPriceGroupDisc() {
        Map<String, String> pgMap = db.loadPriceGroupByCustId(getActivity()
                , MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/id")
                , MyApplication.CALLCARD_HEADER.get(DivisionModel.CONTENT_URI +"/id")
        );

        // "0" marks no price group. The header discount inputs then depend only on
        // moMaxDisByPriceGroup.
        String price_group_id = "0";

        if (pgMap != null) {
            price_group_id = pgMap.get("price_group_id");
        }

        MyApplication.CALLCARD_HEADER.put(PriceGroupModel.CONTENT_URI + "/id", price_group_id);

        // Only a real price group has discount levels to load.
        if (!price_group_id.equalsIgnoreCase("0")) {
            Map<String, String> pgDiscMap = db.loadPriceGroupDiscById(getActivity(), price_group_id);

            if (pgDiscMap != null) {
                double disc1 = Double.parseDouble(pgDiscMap.get("disc_percent_01"));
                double disc2 = Double.parseDouble(pgDiscMap.get("disc_percent_02"));
                double disc3 = Double.parseDouble(pgDiscMap.get("disc_percent_03"));
                double disc4 = Double.parseDouble(pgDiscMap.get("disc_percent_04"));

                // Each level must be a parsable number in the discount row. A level of 0 is not
                // copied, so a header percent typed for that level stays.
                if (disc1 > 0) { MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/disc_percent_01", pgDiscMap.get("disc_percent_01")); }
                if (disc2 > 0) { MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/disc_percent_02", pgDiscMap.get("disc_percent_02")); }
                if (disc3 > 0) { MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/disc_percent_03", pgDiscMap.get("disc_percent_03")); }
                if (disc4 > 0) { MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/disc_percent_04", pgDiscMap.get("disc_percent_04")); }

                // With moMaxDisByPriceGroup "1", each header input accepts only 0 up to the
                // group's level. A level of 0 allows only 0.
                if (MyApplication.SYSTEM_SETTINGS.get("moMaxDisByPriceGroup") != null && MyApplication.SYSTEM_SETTINGS.get("moMaxDisByPriceGroup").equals("1")) {
                    // set maximum header discount by pricegroup
                    mBinding.headerDisc1.setFilters(new InputFilter[]{new InputFilterMinMax(0.0, disc1)});
                    mBinding.headerDisc2.setFilters(new InputFilter[]{new InputFilterMinMax(0.0, disc2)});
                    mBinding.headerDisc3.setFilters(new InputFilter[]{new InputFilterMinMax(0.0, disc3)});
                    mBinding.headerDisc4.setFilters(new InputFilter[]{new InputFilterMinMax(0.0, disc4)});
                }
            }
        }
        else if (MyApplication.SYSTEM_SETTINGS.get("moMaxDisByPriceGroup") != null && MyApplication.SYSTEM_SETTINGS.get("moMaxDisByPriceGroup").equals("1")) {
            // With moMaxDisByPriceGroup "1" and no price group, header discounts cannot be edited
            // at all.
            mBinding.headerDisc1.setEnabled(false);
            mBinding.headerDisc2.setEnabled(false);
            mBinding.headerDisc3.setEnabled(false);
            mBinding.headerDisc4.setEnabled(false);
        }
    }

    /**
     * Copies a tax group into the header and loads its detail rows into MyApplication.TAX_DETAILS.
     */
    protected void setSelectedTaxGroup(String taxGrpId) {
        // null, "0", the text "null" and "NONE" all mean no tax group. Only the id key is removed;
        // the code, rate and other keys keep their old values.
        if (taxGrpId == null || taxGrpId.equalsIgnoreCase("0") || taxGrpId.equalsIgnoreCase("null") || taxGrpId.equalsIgnoreCase("NONE")) {
            MyApplication.CALLCARD_HEADER.remove(TaxGroupModel.CONTENT_URI + "/id");
            return;
        }

        // An id with no matching row leaves the header and TAX_DETAILS unchanged.
        Map<String, String> selectedTaxGroupMap = db.loadTaxGroupById(getActivity(), taxGrpId);
        if ( selectedTaxGroupMap == null ) {
            return;
        }
        MyApplication.CALLCARD_HEADER.put(TaxGroupModel.CONTENT_URI + "/id", selectedTaxGroupMap.get("id"));
        MyApplication.CALLCARD_HEADER.put(TaxGroupModel.CONTENT_URI + "/code", selectedTaxGroupMap.get("code"));
        MyApplication.CALLCARD_HEADER.put(TaxGroupModel.CONTENT_URI + "/description", selectedTaxGroupMap.get("description"));
        MyApplication.CALLCARD_HEADER.put(TaxGroupModel.CONTENT_URI + "/inclusive", selectedTaxGroupMap.get("inclusive"));
        MyApplication.CALLCARD_HEADER.put(TaxGroupModel.CONTENT_URI + "/rate", selectedTaxGroupMap.get("rate"));

        MyApplication.TAX_DETAILS = db.loadTaxDetailsByTaxGroupId(getActivity(), selectedTaxGroupMap.get("id"));
    }



    /**
     * doc_date is kept in the header in SAVE_DATE_FORMAT and shown in DISPLAY_DATE_FORMAT. Pass
     * true for today, or false with a stored date string.
     */
    protected void setSalesOrderDate(boolean isLoadCurrentDate, String dateString) {
        // Date formatter to convert between date format
        SimpleDateFormat yyyyMMddFormatter = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
        SimpleDateFormat ddMMyyyyFormatter = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT);

        //load current date
        if (isLoadCurrentDate) {
            // Takes the current device date and time. Only the formatted date is kept.
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            Date date = c.getTime();
            mBinding.salesOrderDate.setText(ddMMyyyyFormatter.format(date.getTime()));
            MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/doc_date", yyyyMMddFormatter.format(date.getTime())); //date that store in db
        }
        else    //load the given date
        {
            Date date;

            try {
                // The given string is stored as is, not reformatted, once it parses.
                date = yyyyMMddFormatter.parse(dateString);
                mBinding.salesOrderDate.setText(ddMMyyyyFormatter.format(date.getTime()));
                MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/doc_date", dateString); //date that store in db
            }
            catch (ParseException e) {
                // On a parse failure nothing is shown and doc_date keeps its earlier value.
                Log.w(this.TAG, e.getMessage(), e);
            }
        }
    }

    /**
     * Marks delivery as using the customer's own details: an empty branch id and the branch code
     * "NONE". The delivery address keys are not touched.
     */
    protected void setDelvDtlFromCustomerDefault() {
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/_BranchID", "");
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/_BranchCode", "NONE");
    }


    //term code COD, falling back to CASH
    protected void setCashTerm(String termId) {
        // COD is tried first, then CASH. The passed termId is used only when neither code exists.
        String code = "COD";
        Map<String, String> termMap = db.loadTermByCode(getActivity(), code);
        
        if (termMap == null) {
            code = "CASH";
            termMap = db.loadTermByCode(getActivity(), code);
        }

        // The same seven term keys are written as in setSelectedTerm, so the due date and term
        // view work the same whichever path filled them.
        if (termMap != null) {
            MyApplication.CALLCARD_HEADER.put(TermsModel.CONTENT_URI + "/id", termMap.get("id"));
            MyApplication.CALLCARD_HEADER.put(TermsModel.CONTENT_URI + "/code", termMap.get("code"));
            MyApplication.CALLCARD_HEADER.put(TermsModel.CONTENT_URI + "/description", termMap.get("description"));
            MyApplication.CALLCARD_HEADER.put(TermsModel.CONTENT_URI + "/period", termMap.get("period"));
            MyApplication.CALLCARD_HEADER.put(TermsModel.CONTENT_URI + "/type_id", termMap.get("type_id"));
            MyApplication.CALLCARD_HEADER.put(TermsModel.CONTENT_URI + "/_Type Code", termMap.get("Type Code"));
            MyApplication.CALLCARD_HEADER.put(TermsModel.CONTENT_URI + "/_Type Desc", termMap.get("Type Desc"));
            return;
        }
        else {
            //no cash term, use selected customer term
            setSelectedTerm(termId);
            // Shown after the customer term has been applied.
            MyApplication.showToast(getActivity(), "COD/CASH term not defined. Use customer default term.");
        }
    }

    /**
     * The id must match a term row: the result is used without a null check. The "_Type Code" and
     * "_Type Desc" keys are copied from columns whose names contain a space.
     */
    protected void setSelectedTerm(String termId) {
        Map<String, String> termMap = db.loadTermById(getActivity(), termId);
        MyApplication.CALLCARD_HEADER.put(TermsModel.CONTENT_URI + "/id", termMap.get("id"));
        MyApplication.CALLCARD_HEADER.put(TermsModel.CONTENT_URI + "/code", termMap.get("code"));
        MyApplication.CALLCARD_HEADER.put(TermsModel.CONTENT_URI + "/description", termMap.get("description"));
        MyApplication.CALLCARD_HEADER.put(TermsModel.CONTENT_URI + "/period", termMap.get("period"));
        MyApplication.CALLCARD_HEADER.put(TermsModel.CONTENT_URI + "/type_id", termMap.get("type_id"));
        MyApplication.CALLCARD_HEADER.put(TermsModel.CONTENT_URI + "/_Type Code", termMap.get("Type Code"));
        MyApplication.CALLCARD_HEADER.put(TermsModel.CONTENT_URI + "/_Type Desc", termMap.get("Type Desc"));
    }

    /**
     * Copies the currency into the header and into the MyApplication SELECTED_CURRENCY fields that
     * other screens read.
     */
    protected void setSelectedCurrency(String currencyId) {
        Map<String, String> selectedCurrencyMap = db.loadCurrencyById(getActivity(), currencyId);
        Map<String, String> selectedCurrencyRateMap = db.loadCurrencyRateById(getActivity(), currencyId);

        // An unknown currency id leaves every currency key and global unchanged, even the rate.
        if ( selectedCurrencyMap == null ) {
            return;
        }
        MyApplication.CALLCARD_HEADER.put(CurrencyModel.CONTENT_URI + "/id", selectedCurrencyMap.get("id"));
        MyApplication.CALLCARD_HEADER.put(CurrencyModel.CONTENT_URI + "/code", selectedCurrencyMap.get("code"));
        MyApplication.CALLCARD_HEADER.put(CurrencyModel.CONTENT_URI + "/description", selectedCurrencyMap.get("description"));
        MyApplication.CALLCARD_HEADER.put(CurrencyModel.CONTENT_URI + "/symbol", selectedCurrencyMap.get("symbol"));
        // A currency without a rate row gets "0.0", which the total calculations turn into zero
        // local amounts.
        String rate = "0.0";
        if (selectedCurrencyRateMap != null) {
            rate = selectedCurrencyRateMap.get("rate");
        }
        MyApplication.CALLCARD_HEADER.put(CurrencyModel.CONTENT_URI + "/rate", rate);

        // Parsed back from the stored string, so a non-numeric rate in the database throws here.
        MyApplication.SELECTED_CURRENCY_RATE = Double.parseDouble(MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/rate"));
        MyApplication.SELECTED_CURRENCY_ID = MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/id");
        MyApplication.SELECTED_CURRENCY_SYMBOL = MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/symbol");
    }

    /**
     * An unknown project id leaves the previous project keys as they were.
     */
    protected void setSelectedProject(String projectId) {
        Map<String, String> selectedProjectMap = db.loadProjectById(getActivity(), projectId);

        if ( selectedProjectMap != null ) {
            MyApplication.CALLCARD_HEADER.put(ProjectModel.CONTENT_URI + "/id", selectedProjectMap.get("id"));
            MyApplication.CALLCARD_HEADER.put(ProjectModel.CONTENT_URI + "/code", selectedProjectMap.get("code"));
            MyApplication.CALLCARD_HEADER.put(ProjectModel.CONTENT_URI + "/description", selectedProjectMap.get("description"));
        }
    }

    /**
     * Copies the customer's name, billing and delivery details, area, and its term, currency and
     * tax group ids into the header. Those ids are what the loaders after it in onActivityCreated
     * use.
     */
    protected void setSelectedCustomer(String customerId) {
        //Selected Customer Details
        Map<String, String> selectedCustomerMap = db.loadCustById(getActivity(), customerId);

        // An unknown id returns without clearing anything, so the previous customer's values stay.
        if (selectedCustomerMap == null) {
            return;
        }

        //check temp
        if (selectedCustomerMap.get("useryesno_01") != null && selectedCustomerMap.get("useryesno_01").equalsIgnoreCase("1")) {
            // Only ever switches on. Once a temporary customer has been loaded, the flag stays
            // true for this fragment.
            isTempCust = true;
        }

        //shared
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/id", selectedCustomerMap.get("id"));
        // Both the delivery and billing address groups come straight from the customer row. A
        // branch choice later replaces only the delivery group.
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/code", selectedCustomerMap.get("code"));
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/company_name", selectedCustomerMap.get("company_name"));
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/company_name_01", selectedCustomerMap.get("company_name_01"));
        //delivery
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_address_01", selectedCustomerMap.get("del_address_01"));
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_address_02", selectedCustomerMap.get("del_address_02"));
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_address_03", selectedCustomerMap.get("del_address_03"));
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_address_04", selectedCustomerMap.get("del_address_04"));
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_postcode", selectedCustomerMap.get("del_postcode"));
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/term_id", selectedCustomerMap.get("term_id"));
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/currency_id", selectedCustomerMap.get("currency_id"));
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_attention", selectedCustomerMap.get("del_attention"));
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_phone_01", selectedCustomerMap.get("del_phone_01"));
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_phone_02", selectedCustomerMap.get("del_phone_02"));
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_fax_01", selectedCustomerMap.get("del_fax_01"));
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_fax_02", selectedCustomerMap.get("del_fax_02"));
        //bill
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/address_01", selectedCustomerMap.get("address_01"));
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/address_02", selectedCustomerMap.get("address_02"));
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/address_03", selectedCustomerMap.get("address_03"));
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/address_04", selectedCustomerMap.get("address_04"));
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/postcode", selectedCustomerMap.get("postcode"));
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/attention", selectedCustomerMap.get("attention"));
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/phone_01", selectedCustomerMap.get("phone_01"));
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/phone_02", selectedCustomerMap.get("phone_02"));
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/fax_01", selectedCustomerMap.get("fax_01"));
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/fax_02", selectedCustomerMap.get("fax_02"));
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/useryesno_01", selectedCustomerMap.get("useryesno_01"));
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/area_id", selectedCustomerMap.get("area_id"));
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/_AreaCode", selectedCustomerMap.get("AreaCode"));
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/_AreaDesc", selectedCustomerMap.get("AreaDesc"));
        MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/tax_group_id", selectedCustomerMap.get("tax_group_id"));
    }
    
    /**
     * Called with the branch id returned by the delivery address picker. The id must not be null.
     */
    protected void setSelectedBranch(String branchId) {
        // An empty id goes back to the customer defaults. The delivery keys loaded for a branch
        // before are not restored.
        if (branchId.equals("")) {
            setDelvDtlFromCustomerDefault();
        }
        else {
            // An unknown branch id changes nothing. A found row overwrites branch, area, name and
            // every delivery field.
            Map row = db.loadBranchById(getActivity(), branchId);
            if (row == null)
                return;

            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/_BranchID", (String) row.get("id"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/_BranchCode", (String) row.get("code"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/area_id", (String) row.get("area_id"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/_AreaCode", (String) row.get("AreaCode"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/_AreaDesc", (String) row.get("AreaDesc"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/name", (String) row.get("name"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_address_01", (String) row.get("del_address_01"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_address_02", (String) row.get("del_address_02"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_address_03", (String) row.get("del_address_03"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_address_04", (String) row.get("del_address_04"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_postcode", (String) row.get("del_postcode"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_phone_01", (String) row.get("del_phone_01"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_phone_02", (String) row.get("del_phone_02"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_fax_01", (String) row.get("del_fax_01"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_fax_02", (String) row.get("del_fax_02"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_attention", (String) row.get("del_attention"));

        }
    }

    /**
     * Reserves nothing here. It only reads the next call card number for the current doc_date, so
     * doc_date must be set first. When no row matches, the doc_code key stays absent, and both the
     * empty-number dialog and validateRequiredFields react to that.
     */
    protected void setDocumentNo() {
        Map map = db.getDocumentNoV2(getActivity(), DocumentType.CC, MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/doc_date"));

        // The document number row id and remark go into the header alongside the code and running
        // number.
        if (map != null) {
            MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI.toString() + "/doc_code", (String) map.get("doc_code"));
            MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/running_no", (String) map.get("running_no"));
            MyApplication.CALLCARD_HEADER.put(DocumentNoModel.CONTENT_URI + "/id", (String) map.get("id"));
            MyApplication.CALLCARD_HEADER.put(DocumentNoModel.CONTENT_URI + "/remark", (String) map.get("remark"));
        }
    }

    /**
     * Same as setDocumentNo but for invoice numbering (type a orders).
     */
    protected void setInvoiceDocumentNo() {
        Map map = db.getDocumentNoV2(getActivity(), DocumentType.IN, MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/doc_date"));

        if (map != null) {
            MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/doc_code", (String) map.get("doc_code"));
            MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/running_no", (String) map.get("running_no"));
            MyApplication.CALLCARD_HEADER.put(DocumentNoModel.CONTENT_URI + "/id", (String) map.get("id"));
            MyApplication.CALLCARD_HEADER.put(DocumentNoModel.CONTENT_URI + "/remark", (String) map.get("remark"));
        }
    }

    /**
     * Same as setDocumentNo but for delivery order numbering (types b and c).
     */
    protected void setVanDODocumentNo() {
        Map map = db.getDocumentNoV2(getActivity(), DocumentType.DO, MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/doc_date"));

        if (map != null) {
            MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/doc_code", (String) map.get("doc_code"));
            MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/running_no", (String) map.get("running_no"));
            MyApplication.CALLCARD_HEADER.put(DocumentNoModel.CONTENT_URI + "/id", (String) map.get("id"));
            MyApplication.CALLCARD_HEADER.put(DocumentNoModel.CONTENT_URI + "/remark", (String) map.get("remark"));
        }
    }

    /**
     * Copies the header map into the views. It is run on the UI thread from updateValueAndUI and
     * from the reopen path.
     */
    protected void updateUI() {
        mBinding.salesOrderCode.setText(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI.toString() + "/doc_code"));

        mBinding.custCode.setText(MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI.toString() + "/code"));
        mBinding.custName.setText(MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/company_name"));
        mBinding.custName01.setText(MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/company_name_01"));

        mBinding.currencyCode.setText(MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI.toString() + "/code") + " " + MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/description"));
        mBinding.currencyRate.setText(MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/rate"));
        mBinding.billTerm.setText(MyApplication.CALLCARD_HEADER.get(TermsModel.CONTENT_URI + "/code"));
        mBinding.area.setText(MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/_AreaCode"));
        mBinding.branch.setText(MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/_BranchCode"));

        // Set UI's
        String val = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/ref_code");
        // A missing reference code shows as empty text instead of "null".
        mBinding.txtRefCode.setText(val == null ? "" : val);
        val = getString(R.string.is_required);
        mBinding.txtRefCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/ref_code", s.toString());
            }
        });

        val = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/description");
        mBinding.desc.setText(val == null ? "" : val);

        val =  MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/remark_01");
        mBinding.remark1.setText(val == null ? "" : val);

        val = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/remark_02");
        mBinding.remark2.setText(val == null ? "" : val);

        // Unknown or missing status values select Confirmed.
        mBinding.spinnerStatus.setSelection(getIndex(mBinding.spinnerStatus, MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/status")));

        // Sales type defaults to "r". It becomes "c" for a cash term when moCashVanSalesType is
        // "1", and any stored userfield_02 value overrides both.
        mBinding.spinnerSalesType.setSelection(1);
        String sType = "r";
        if (isCashTerm && MyApplication.SYSTEM_SETTINGS.get("moCashVanSalesType") != null && MyApplication.SYSTEM_SETTINGS.get("moCashVanSalesType").equals("1")) {
            sType = "c";
        }
        if (MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/userfield_02") != null && !MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/userfield_02").isEmpty()) {
            sType = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/userfield_02");
        }

        mBinding.spinnerSalesType.setSelection(getSalesTypeSpinnerIndex(mBinding.spinnerSalesType, sType));

        val = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/order_amt");
        // The total shown is order_amt, the amount after line discounts but before header
        // discounts. It shows a formatted zero before the first calculation.
        mBinding.totalAmt.setText(val == null ? MyApplication.saveCurrencyDecimalPlace(0.0) : val);

        // disc rate 01
        val = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/disc_percent_01");
        mBinding.headerDisc1.setText(val == null ? "" : val);

        val = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/disc_percent_02");
        mBinding.headerDisc2.setText(val == null ? "" : val);

        val = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/disc_percent_03");
        mBinding.headerDisc3.setText(val == null ? "" : val);

        //disc percent 04
        val = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/disc_percent_04");
        mBinding.headerDisc4.setText(val == null ? "" : val);

        val = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/disc_amt");
        mBinding.discAmt.setText(val == null ? "" : val);

        val = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/tax_amt");
        mBinding.taxAmt.setText(val == null ? "" : val);

        val = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/net_amt");
        mBinding.nettAmt.setText(val == null ? "" : val);

        mBinding.project.setText(MyApplication.CALLCARD_HEADER.get(ProjectModel.CONTENT_URI + "/code"));

        // userfield_01 holds the temporary customer name. It and the delivery address lines are
        // shown only for a temporary customer.
        val = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/userfield_01") != null ? MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/userfield_01") : "";
        if (isTempCust) {
            mBinding.tempCustName.setText(val);
            val = MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/del_address_01");
            mBinding.tempAddress01.setText(val == null ? "" : val);
            val = MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/del_address_02");
            mBinding.tempAddress02.setText(val == null ? "" : val);
            val = MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/del_address_03");
            mBinding.tempAddress03.setText(val == null ? "" : val);
            val = MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/del_address_04");
            mBinding.tempAddress04.setText(val == null ? "" : val);
        }
    }

    /**
     * Request code 6 is handled in onActivityResult.
     */
    protected void actionProject() {
        Intent intent = new Intent(getActivity(), ProjectListView.class);
        startActivityForResult(intent, 6);
    }

    /**
     * Request code 0 is handled in onActivityResult.
     */
    protected void actionCurrency() {
        Intent intent = new Intent(getActivity(), CurrencyListView.class);
        startActivityForResult(intent, 0);
    }

    /**
     * Request code 2 is handled in onActivityResult.
     */
    protected void actionTerm() {
        Intent intent = new Intent(getActivity(), TermListView.class);
        startActivityForResult(intent, 2);
    }

    /**
     * Passes the customer id so the picker lists that customer's delivery addresses. The result
     * comes back under request code 5.
     */
    protected void actionBranch() {
        Intent intent = new Intent(getActivity(), DeliveryAddrListView.class);
        intent.putExtra(CustomerModel.CONTENT_URI.toString(), MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/id"));
        startActivityForResult(intent, 5);
    }

	/**
	 * Wires every header input to the header map, and sets up the print, cancel and save actions
	 * and the history and discount-row visibility rules.
	 */
	private void hookUIListeners() {
		// Held in a final local so the click handlers can finish the activity.
		final Activity activity = getActivity();
		// The chosen delivery date is stored as shown, in DISPLAY_DATE_FORMAT with the US locale,
		// not in the save format used for doc_date.
		mBinding.delvDateBtn.setOnClickListener(v -> new DatePickerFragment() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				Calendar c = Calendar.getInstance();
				c.set(Calendar.YEAR, year);
				c.set(Calendar.MONTH, month);
				c.set(Calendar.DAY_OF_MONTH, day);
				SimpleDateFormat sdf = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT, Locale.US);
				mBinding.delvDateBtn.setText(sdf.format(c.getTime().getTime()));

				MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/_DEL_DATE", mBinding.delvDateBtn.getText().toString());
			}
		}.show(getFragmentManager(), "datePicker"));
		
		// Fills the delivery date before any selection, so _DEL_DATE always has a value.
		setDefaultDate();
		
		// The project text and its button open the same picker; the same holds for currency, term
		// and branch below.
		mBinding.project.setOnClickListener(v -> actionProject());	
		
		mBinding.projectBtn.setOnClickListener(v -> actionProject());
		
		mBinding.currencyCode.setOnClickListener(v -> actionCurrency());
		
		mBinding.currencyBtn.setOnClickListener(v -> actionCurrency());
		
		mBinding.billTerm.setOnClickListener(v -> actionTerm());
		
		mBinding.billTermBtn.setOnClickListener(v -> actionTerm());
		
		mBinding.branch.setOnClickListener(v -> actionBranch());
		
		mBinding.branchBtn.setOnClickListener(v -> actionBranch());
		
		// Prints the saved document that matches the current doc_code, then closes the activity in
		// every case, even after a "not found" toast or for types other than a, b and c.
		mBinding.btnPrint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {


                // Type a looks up an invoice header by invoice code.
                if (callCardOrderType.equalsIgnoreCase("a") ) {
	            	
	            	Intent intent = new Intent(activity, PrintInvoiceActivity.class);
	        		CallCardV2Db db = new CallCardV2Db(getActivity());
	        		
	        		String doInvHdrId = db.loadDoInvHdrIdByInvCode(getActivity(), 
	        				MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/doc_code"));
	        		if (doInvHdrId != null) {
	        			intent.putExtra("doInvHdrId", doInvHdrId);
	        	    	startActivity(intent);
	        		} else {
	        			MyApplication.showToast(activity, "Invoice #" + MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/doc_code") + " not found.");
	        		}
	            }

                // Types b and c look up a delivery order header by DO code and both open
                // PrintVanDOActivity. On save, type b opens a different print screen.
                if (callCardOrderType.equalsIgnoreCase("b") || callCardOrderType.equalsIgnoreCase("c")) {
	            	
	            	Intent intent = new Intent(activity, PrintVanDOActivity.class);
	        		CallCardV2Db db = new CallCardV2Db(getActivity());
	        		
	        		String doInvHdrId = db.loadDoInvHdrIdByDoCode(getActivity(), 
	        				MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/doc_code"));
	        		if (doInvHdrId != null) {
	        			intent.putExtra("doInvHdrId", doInvHdrId);
	        	    	startActivity(intent);
	        		} else {
	        			MyApplication.showToast(activity, "Delivery Order #" + MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/doc_code") + " not found.");
	        		}
	            }
				activity.finish();
			}
		});
		
		// After confirmation, picks the next VIEW_FLOW_INDEX from the UI sequence arrays and
		// closes the activity. The type-specific checks run last, so for types a, b and c they
		// override the first choice when their lock entry allows it.
		mBinding.btnCancel.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) { 
				SimpleDialog.quit(getActivity())
				.setMessage(R.string.Are_you_sure_exit)
				.setPositiveButton(R.string.Yes, (dialog, which) -> {
					// Slot 8 of the van arrays accepts a lock value of null, "0" or "1". The other
					// slots on cancel accept only null or "0".
					if (MyApplication.SYSTEM_SETTINGS.get("moVanSalesCC") != null && MyApplication.SYSTEM_SETTINGS.get("moVanSalesCC").equals("1")) {
						if (MyApplication.VAN_UI_LOCK != null && 8 < MyApplication.VAN_UI_LOCK.length) {
							if (MyApplication.VAN_UI_LOCK[8] == null || MyApplication.VAN_UI_LOCK[8].equals("0") || MyApplication.VAN_UI_LOCK[8].equals("1")) {
								MyApplication.VIEW_FLOW_INDEX = MyApplication.VAN_UI_SEQ[8];	
							}
						}
					} else {	    		
						if (MyApplication.UI_LOCK != null && 2 < MyApplication.UI_LOCK.length) {
							if (MyApplication.UI_LOCK[2] == null || MyApplication.UI_LOCK[2].equals("0")) {
								MyApplication.VIEW_FLOW_INDEX = MyApplication.UI_SEQ[2];
							}
						}
					}
					
					if (callCardOrderType.equalsIgnoreCase("a")) {
						if (MyApplication.VAN_UI_LOCK != null && 1 < MyApplication.VAN_UI_LOCK.length) {
							if (MyApplication.VAN_UI_LOCK[1] == null || MyApplication.VAN_UI_LOCK[1].equals("0")) {
								MyApplication.VIEW_FLOW_INDEX = MyApplication.VAN_UI_SEQ[1];
							}
						}	
					}

					if (callCardOrderType.equalsIgnoreCase("b")) {
						if (MyApplication.VAN_UI_LOCK != null && 3 < MyApplication.VAN_UI_LOCK.length) {
							if (MyApplication.VAN_UI_LOCK[3] == null || MyApplication.VAN_UI_LOCK[3].equals("0")) {
								MyApplication.VIEW_FLOW_INDEX = MyApplication.VAN_UI_SEQ[3];
							}
						}	
					}
					if (callCardOrderType.equalsIgnoreCase("c")) {
						if (MyApplication.VAN_UI_LOCK != null && 9 < MyApplication.VAN_UI_LOCK.length) {
							if (MyApplication.VAN_UI_LOCK[9] == null || MyApplication.VAN_UI_LOCK[9].equals("0")) {
								MyApplication.VIEW_FLOW_INDEX = MyApplication.VAN_UI_SEQ[9];
							}
						}	
					}
					// The activity closes whether or not a flow index was set.
					activity.finish();
				})
				.setNegativeButton(R.string.No, null)
				.show();
			}}); 
		
		// Save sequence: validation, recalculation, line numbering, then the database save for the
		// order type. Any exception shows its message and leaves the activity open.
		mBinding.btnSave.setOnClickListener(v -> { 
			// Blocks repeat taps while saving. Every early exit turns it back on, and only a full
			// success finishes the activity without doing so.
			mBinding.btnSave.setClickable(false);
            try {
				// Temporary customer fields and the document number come first;
				// validateRequiredFields shows its own message or moves the focus.
				if (!validateRequiredFields()) {
					mBinding.btnSave.setClickable(true);
					return;
				}

				// The ASM balance check is skipped when amsMultiplier is not positive.
				if (!validateAmsQty()) {
					mBinding.btnSave.setClickable(true);
					return;
				}
				// Saving needs either a call card line with a quantity entered or at least one
				// sales line.
				if (!checkHashCallCardItem()) {
                    if (MyApplication.SALES_DETAIL_LIST.size() <= 0) {
                        SimpleDialog.error(getActivity())
                                .setMessage(R.string.no_item_selected)
                                .show();
                        mBinding.btnSave.setClickable(true);
                        return;
                    }
                }

                // Stops at the first call card line whose base quantity is above zero but below
                // its minimum order quantity.
                if (!validateMinOrderQty()) {
                    mBinding.btnSave.setClickable(true);
                    return;
                }


				// The OK button calls the host activity, cast to DMSCallCardTabViewA19, to show
				// the invalid promotion. This fragment must be hosted by that activity whenever
				// promotion errors exist.
				if (MyApplication.PROMO_VALIDATION_ERRORS != null && MyApplication.PROMO_VALIDATION_ERRORS.size() > 0) {
					SimpleDialog.error(getActivity())
							.setMessage(R.string.valid_error_order)
							.setPositiveButton(R.string.ok, (dialog, which) -> ((DMSCallCardTabViewA19) getActivity()).selectInvalidPromo())
							.show();


					mBinding.btnSave.setClickable(true);
					return;
				}

				// Recalculates just before numbering and saving. A negative-stock exception from
				// it lands in the catch below and shows the shortage list.
				updateTotalAmtV2();
				ArrayList<String> timeList = new ArrayList<>();
				// With moSortByInputSeq "1", lines are numbered by the order in which they were
				// added, taken from the sorted _time_added strings. Card times t2 and t1 plus
				// sales time t3 give line numbers 2, 1 and 3.
				if (MyApplication.SYSTEM_SETTINGS.get("moSortByInputSeq") != null && MyApplication.SYSTEM_SETTINGS.get("moSortByInputSeq").equals("1")) {
					// Number the lines in the order in which they were added
					for (int i = 0; i < MyApplication.CALLCARD_DETAIL_LIST.size(); i++) {
						// Lines without a time are not added to the list.
						String timeAdded = MyApplication.CALLCARD_DETAIL_LIST.get(i).get(CallCardDtlModel.CONTENT_URI + "/_time_added");
						if (timeAdded != null && !timeAdded.equals("")) {
							timeList.add(timeAdded);
						}
					}
					for (int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); i++) {
						String timeAdded = MyApplication.SALES_DETAIL_LIST.get(i).get(CallCardDtlModel.CONTENT_URI + "/_time_added");
						if (timeAdded != null && !timeAdded.equals("")) {
							timeList.add(timeAdded);
						}
					}
					// The time strings are sorted as text, so they must be in a form that sorts in
					// time order.
					Collections.sort(timeList);
					for (int i = 0; i < MyApplication.CALLCARD_DETAIL_LIST.size(); i++) {
						Map<String, String> dtl = MyApplication.CALLCARD_DETAIL_LIST.get(i);
						// A line without a time gets indexOf -1 plus 1, which is line_no "0".
						// Lines with equal times share the number of the first match.
						dtl.put(CallCardDtlModel.CONTENT_URI + "/line_no", String.valueOf(timeList.indexOf(dtl.get(CallCardDtlModel.CONTENT_URI + "/_time_added"))+1));
					}
					for (int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); i++) {
						Map<String, String> dtl = MyApplication.SALES_DETAIL_LIST.get(i);
						dtl.put(CallCardDtlModel.CONTENT_URI + "/line_no", String.valueOf(timeList.indexOf(dtl.get(CallCardDtlModel.CONTENT_URI + "/_time_added"))+1));
					}
				} else {
                    // Sort call card lines by item code, then number them followed by the sales lines
                    Collections.sort(MyApplication.CALLCARD_DETAIL_LIST, (Comparator) Class.forName("com.ixronex.ssp.comparer.CallCardLineByItemCode").newInstance());

                    // Call card lines, sorted by the comparator class loaded by name, take numbers
                    // 1..n. Sales lines continue from n+1 in their list order. A missing
                    // comparator class throws into the catch below.
                    int cnt = 1;
                    for (int i = 0; i < MyApplication.CALLCARD_DETAIL_LIST.size(); i++) {
                        Map<String, String> dtl = MyApplication.CALLCARD_DETAIL_LIST.get(i);
                        dtl.put(CallCardDtlModel.CONTENT_URI + "/line_no", String.valueOf(cnt++));
                    }


                    // cnt carries on from the call card numbering, so the numbers never repeat.
                    for (int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); i++) {
                        Map<String, String> dtl = MyApplication.SALES_DETAIL_LIST.get(i);
                        dtl.put(CallCardDtlModel.CONTENT_URI + "/line_no", String.valueOf(cnt++));
                    }
                }

				// Van types save as an invoice (a) or a delivery order (b, c) and then open the
				// matching print screen. Every other type saves as a call card.
				if (callCardOrderType.equalsIgnoreCase("a")
						|| callCardOrderType.equalsIgnoreCase("b")
						|| callCardOrderType.equalsIgnoreCase("c")) {

					DocumentType docType = DocumentType.IN;

					if (callCardOrderType.equalsIgnoreCase("b") || callCardOrderType.equalsIgnoreCase("c") ) {
						docType = DocumentType.DO;
					}
	            	// Returns the new document header id, or null when the save failed.
	            	String doInvHdrId = ccDb.saveVanSales(getActivity(), docType, false);


	            	// Type b prints through PrintVanDOBActivity and type c through
	            	// PrintVanDOActivity. The print screen starts before this activity finishes
	            	// below.
	            	if (doInvHdrId != null) {
	            		Intent intent = null;
	            		
	        			if (callCardOrderType.equalsIgnoreCase("a")) {
	        				intent = new Intent(activity, PrintInvoiceActivity.class);
	        			}
	        			
	        			if (callCardOrderType.equalsIgnoreCase("b")) {
	        				intent = new Intent(activity,  PrintVanDOBActivity.class);	        				
	        			}
						if (callCardOrderType.equalsIgnoreCase("c")) {
							intent = new Intent(activity,  PrintVanDOActivity.class);
						}

	        			if (intent != null) {
		        			intent.putExtra("doInvHdrId", doInvHdrId);
		        			startActivity(intent);
	        			}
	            	} else {
	            		// Save failed: the user stays on the screen with save enabled again.
	            		MyApplication.showToast(getActivity(), "Failed to save...");
	            		mBinding.btnSave.setClickable(true);
	            		return;
	            	}
				} else {
                    // Call card save for types m and v. The returned value is not used.
                    boolean isSYS017 = true;
                    ccDb.saveAutoCallCardV3(DocumentType.CC, isSYS017);
				}

				
				// After a save, the lock entries null, "0" and "1" all allow moving the view flow.
				if (callCardOrderType.equalsIgnoreCase("a") || callCardOrderType.equalsIgnoreCase("b") || callCardOrderType.equalsIgnoreCase("c")) {
					if (callCardOrderType.equalsIgnoreCase("a")) {
						if (MyApplication.VAN_UI_LOCK != null && 1 < MyApplication.VAN_UI_LOCK.length) {
							if (MyApplication.VAN_UI_LOCK[1] == null || MyApplication.VAN_UI_LOCK[1].equals("0") || MyApplication.VAN_UI_LOCK[1].equals("1")) {
								MyApplication.VIEW_FLOW_INDEX = MyApplication.VAN_UI_SEQ[1];
							}
						}	
					}
					if (callCardOrderType.equalsIgnoreCase("b")) {
						if (MyApplication.VAN_UI_LOCK != null && 3 < MyApplication.VAN_UI_LOCK.length) {
							if (MyApplication.VAN_UI_LOCK[3] == null || MyApplication.VAN_UI_LOCK[3].equals("0") || MyApplication.VAN_UI_LOCK[3].equals("1")) {
								MyApplication.VIEW_FLOW_INDEX = MyApplication.VAN_UI_SEQ[3];
							}
						}	
					}
					if (callCardOrderType.equalsIgnoreCase("c")) {
						if (MyApplication.VAN_UI_LOCK != null && 9 < MyApplication.VAN_UI_LOCK.length) {
							if (MyApplication.VAN_UI_LOCK[9] == null || MyApplication.VAN_UI_LOCK[9].equals("0") || MyApplication.VAN_UI_LOCK[9].equals("1")) {
								MyApplication.VIEW_FLOW_INDEX = MyApplication.VAN_UI_SEQ[9];
							}
						}	
					}
				} else {
					// With moVanSalesCC "1", the flow moves through van slot 8.
					if (MyApplication.SYSTEM_SETTINGS.get("moVanSalesCC") != null && MyApplication.SYSTEM_SETTINGS.get("moVanSalesCC").equals("1")) {
						if (MyApplication.VAN_UI_LOCK != null && 8 < MyApplication.VAN_UI_LOCK.length) {
							if (MyApplication.VAN_UI_LOCK[8] == null || MyApplication.VAN_UI_LOCK[8].equals("0") || MyApplication.VAN_UI_LOCK[8].equals("1")) {
								MyApplication.VIEW_FLOW_INDEX = MyApplication.VAN_UI_SEQ[8];	
							}
						}
					} else {
						// Otherwise slot 2 is tried first. Slot 3 is used only when slot 2 does
						// not qualify.
						if (MyApplication.UI_LOCK != null && 2 < MyApplication.UI_LOCK.length
								&& (MyApplication.UI_LOCK[2] == null || MyApplication.UI_LOCK[2].equals("0") || MyApplication.UI_LOCK[2].equals("1"))) {
							MyApplication.VIEW_FLOW_INDEX = MyApplication.UI_SEQ[2];
						} else if (MyApplication.UI_LOCK != null && 3 < MyApplication.UI_LOCK.length) {
							if (MyApplication.UI_LOCK[3] == null || MyApplication.UI_LOCK[3].equals("0") || MyApplication.UI_LOCK[3].equals("1")) {
								MyApplication.VIEW_FLOW_INDEX = MyApplication.UI_SEQ[3];
							}
						}	
					}
				}

				// Sets the trade_return flag in DMS_MOBILE whenever that map exists.
				if (MyApplication.DMS_MOBILE != null) {
					MyApplication.DMS_MOBILE.put("trade_return", true);
				}

				// The toast shows the document code in the header, which the save path may have
				// updated.
				MyApplication.showToast(getActivity(), getString(R.string.Call_Card) + " " + MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/doc_code") + getString(R.string.saved));

			} catch (Exception ex) {
				// Covers validation helpers, recalculation, reflection and save failures. Each one
				// shows its message and leaves the activity open.
				Log.e(TAG, ex.getMessage(), ex);
				SimpleDialog.error(getActivity())
						.setMessage(ex.getMessage())
						.show();
				mBinding.btnSave.setClickable(true);
				return;
			}
			// Reached only when every step above succeeded.
			getActivity().finish(); 
		});  

		// Description and both remarks are written to the header on every edit, so the save step
		// always sees the latest text.
		mBinding.desc.addTextChangedListener(new TextWatcher() {

			@Override 
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
	
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
	
			@Override
			public void afterTextChanged(Editable et) { 
				MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/description", et.toString());
			}
	
		});
		
		mBinding.remark1.addTextChangedListener(new TextWatcher() {

			@Override 
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
	
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
	
			@Override
			public void afterTextChanged(Editable et) { 
				MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/remark_01", et.toString());
			}
	
		});
		
		mBinding.remark2.addTextChangedListener(new TextWatcher() {

			@Override 
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
	
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
	
			@Override
			public void afterTextChanged(Editable et) { 
				MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/remark_02", et.toString());
			}
	
		});
		
		// The header discount rows are hidden when moCCHdrDiscount or moShowFooterDisc is "0". The
		// header discount percentages still take part in the totals.
		if ((MyApplication.SYSTEM_SETTINGS.get("moCCHdrDiscount") != null && MyApplication.SYSTEM_SETTINGS.get("moCCHdrDiscount").equalsIgnoreCase("0"))
				|| (MyApplication.SYSTEM_SETTINGS.get("moShowFooterDisc") != null && MyApplication.SYSTEM_SETTINGS.get("moShowFooterDisc").equalsIgnoreCase("0"))) {
			mBinding.discRow.setVisibility(View.GONE);
			mBinding.discRowAmt.setVisibility(View.GONE);
		} else {
			// Shows levels up to moMaxDiscLvl, which must be an integer string, or all
			// MAX_DISC_LEVEL levels when it is not set.
			int disc_lvl = MyApplication.MAX_DISC_LEVEL;
			
			if (MyApplication.SYSTEM_SETTINGS.get("moMaxDiscLvl") != null) {
				disc_lvl = Integer.parseInt(MyApplication.SYSTEM_SETTINGS.get("moMaxDiscLvl"));
			} 
			
			for (int idx = 1; idx <= MyApplication.MAX_DISC_LEVEL; idx++) {
				// The views are looked up by resource name. A missing id resolves to 0,
				// findViewById returns null, and that level is skipped.
				int label = getResources().getIdentifier("lbl_header_disc_" + idx, "id", getActivity().getPackageName());
				int input = getResources().getIdentifier("header_disc_" + idx, "id", getActivity().getPackageName());
	
				TextView lblHeaderDisc = (TextView) getView().findViewById(label);
				EditText headerDisc = (EditText) getView().findViewById(input);
				
				if (lblHeaderDisc != null && headerDisc != null) {
					// Hidden levels use INVISIBLE so they keep their place in the layout.
					if (idx <= disc_lvl) {
						lblHeaderDisc.setVisibility(View.VISIBLE);
						headerDisc.setVisibility(View.VISIBLE);
					} else {
						lblHeaderDisc.setVisibility(View.INVISIBLE);
						headerDisc.setVisibility(View.INVISIBLE);
					}
				}
			}
		}

		// Leaving a discount field recalculates and refreshes the whole header, so totals follow
		// the new percentage without a save.
		mBinding.headerDisc1.setOnFocusChangeListener((v, hasFocus) -> {
                if(!hasFocus){
                    updateValueAndUI();
                }
        });
		// Values from 0 to 100 are kept; anything else, or text that does not parse, clears the
		// field. "150" is cleared and "12.5" is stored as typed.
		mBinding.headerDisc1.addTextChangedListener(new TextWatcher() {

			@Override 
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
	
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
	
			@Override
			public void afterTextChanged(Editable et) { 	
				String value = et.toString(); 
				try {
					if (!value.isEmpty()) {
						Double valueDouble = Double.parseDouble(value);
						if(!isInRange(0.0, 100.0,valueDouble)) {
							// Replacing the text fires this watcher again with an empty field.
							// That inner call stores "", and so does the rest of this call.
							et.replace(0, et.length(), "");
						}
					}
				}catch(NumberFormatException ex) {
					et.replace(0, et.length(), "");
				}
				// An empty field is stored as an empty string, which the total calculation reads
				// through getDiscRate.
				MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/disc_percent_01", et.toString());
			}
		});
		// Levels 2 to 4 repeat level 1's focus recalculation and range clearing, each writing its
		// own disc_percent key.
		mBinding.headerDisc2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					updateValueAndUI();
				}
			}
		});
		mBinding.headerDisc2.addTextChangedListener(new TextWatcher() {

			@Override 
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
	
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
	
			@Override
			public void afterTextChanged(Editable et) { 	
				String value = et.toString(); 
				try {
					if (!value.isEmpty()) {
						Double valueDouble = Double.parseDouble(value);
						if(!isInRange(0.0, 100.0,valueDouble)) {
							et.replace(0, et.length(), "");
						}
					}
				}catch(NumberFormatException ex) {
					et.replace(0, et.length(), "");
				}
				MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/disc_percent_02", et.toString());
			}
		});
		mBinding.headerDisc3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					updateValueAndUI();
				}
			}
		});
		mBinding.headerDisc3.addTextChangedListener(new TextWatcher() {

			@Override 
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
	
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
	
			@Override
			public void afterTextChanged(Editable et) { 	
				String value = et.toString(); 
				try {
					if (!value.isEmpty()) {
						Double valueDouble = Double.parseDouble(value);
						if(!isInRange(0.0, 100.0,valueDouble)) {
							et.replace(0, et.length(), "");
						}
					}
				}catch(NumberFormatException ex) {
					et.replace(0, et.length(), "");
				}
				MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/disc_percent_03", et.toString());
			}
		});
		mBinding.headerDisc4.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					updateValueAndUI();
				}
			}
		});
		mBinding.headerDisc4.addTextChangedListener(new TextWatcher() {

			@Override 
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
	
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
	
			@Override
			public void afterTextChanged(Editable et) { 	
				String value = et.toString(); 
				try {
					if (!value.isEmpty()) {
						Double valueDouble = Double.parseDouble(value);
						if(!isInRange(0.0, 100.0,valueDouble)) {
							et.replace(0, et.length(), "");
						}
					}
				}catch(NumberFormatException ex) {
					et.replace(0, et.length(), "");
				}
				MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/disc_percent_04", et.toString());
			}
		});
		
		// With DMS_MOBILE present, header discounts come only from the price group.
		if (MyApplication.DMS_MOBILE != null) {
			mBinding.headerDisc1.setEnabled(false);
			mBinding.headerDisc2.setEnabled(false);
			mBinding.headerDisc3.setEnabled(false);
			mBinding.headerDisc4.setEnabled(false);
		}
		// History is read-only
		if (type.equalsIgnoreCase("History")) {
				// History mode locks editing and hides save. The project picker and sales type
				// spinner stay enabled.
				mBinding.delvDateBtn.setEnabled(false);
				mBinding.currencyCode.setEnabled(false);
				mBinding.currencyBtn.setEnabled(false);
				mBinding.billTerm.setEnabled(false);
				mBinding.billTermBtn.setEnabled(false);
				mBinding.branch.setEnabled(false);
				mBinding.btnSave.setVisibility(View.GONE);
				mBinding.desc.setEnabled(false);
				mBinding.remark1.setEnabled(false);
				mBinding.remark2.setEnabled(false);
				mBinding.headerDisc1.setEnabled(false);
				mBinding.headerDisc2.setEnabled(false);
				mBinding.headerDisc3.setEnabled(false);
				mBinding.headerDisc4.setEnabled(false);
				mBinding.spinnerStatus.setEnabled(false);
				mBinding.txtRefCode.setEnabled(false);
		}

		// The error text is built once and shared by the watcher and the key listener.
		final String nameErrMsg = getString(R.string.Name) + " " + getString(R.string.is_required);
		// Stores the temporary customer's name under the header userfield_01 key, which updateUI
		// reads back.
		mBinding.tempCustName.addTextChangedListener(new CustomTextWatcher(mBinding.tempCustName, nameErrMsg) {
			@Override
			public void afterTextChanged(Editable editable) {
				MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/userfield_01", editable.toString());
			}
		});
		// On release of the delete key, an empty name field gets an error. The up event is
		// consumed either way.
		mBinding.tempCustName.setOnKeyListener((v, keyCode, event) -> {
			if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_DEL) {
				if (mBinding.tempCustName.getText().toString().length() == 0)
					mBinding.tempCustName.setError(MyApplication.setErrorMessage(nameErrMsg));

				return true;
			}
			return false;
		});

		final String bill1ErrMsg = getString(R.string.Billing_Address) + " " + getString(R.string.is_required);
		// The first temporary address line fills both the delivery and billing keys, so the saved
		// order carries the same address for both.
		mBinding.tempAddress01.addTextChangedListener(new CustomTextWatcher(mBinding.tempAddress01, bill1ErrMsg) {
			@Override
			public void afterTextChanged(Editable editable) {
				MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_address_01", editable.toString());
				MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/address_01", editable.toString());
			}
		});
		mBinding.tempAddress01.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_DEL) {
					if (mBinding.tempAddress01.getText().toString().isEmpty()) {
						mBinding.tempAddress01.setError(MyApplication.setErrorMessage(bill1ErrMsg));
					}

					return true;
				}
				return false;
			}
		});

		mBinding.tempAddress02.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) { }

			@Override
			public void afterTextChanged(Editable et) {
				MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_address_02", et.toString());
				MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/address_02", et.toString());
			}
		});

		mBinding.tempAddress03.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) { }

			@Override
			public void afterTextChanged(Editable et) {
				MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_address_03", et.toString());
				MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/address_03", et.toString());
			}
		});

		mBinding.tempAddress04.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) { }

			@Override
			public void afterTextChanged(Editable et) {
				MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_address_04", et.toString());
				MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/address_04", et.toString());
			}
		});
	}

    /**
     * Keeps a delivery date already in the header, for example after the view is rebuilt.
     * Otherwise it shows and stores today's date.
     */
    private void setDefaultDate(){
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT, Locale.US);
        // Stored in display format, matching the picker above.
        String currDate = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/_DEL_DATE");
        if(currDate == null){
            mBinding.delvDateBtn.setText(df.format(c.getTime().getTime()));
            MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/_DEL_DATE", mBinding.delvDateBtn.getText().toString());
        }
        else{
            mBinding.delvDateBtn.setText(currDate);
        }
    }

    /**
     * Runs only for a new order. A project whose code equals the user name becomes the default.
     */
    private void setDefaultProject(){
        Map<String, String> project = db.loadProjectByCode(getActivity(), MyApplication.USERNAME);

        // With no match, the project keys stay unset until the user picks one.
        if (project == null)
            return;

        MyApplication.CALLCARD_HEADER.put(ProjectModel.CONTENT_URI + "/id", project.get("id"));
        MyApplication.CALLCARD_HEADER.put(ProjectModel.CONTENT_URI + "/code", project.get("code"));
        MyApplication.CALLCARD_HEADER.put(ProjectModel.CONTENT_URI + "/description", project.get("description"));
        mBinding.project.setText(MyApplication.CALLCARD_HEADER.get(ProjectModel.CONTENT_URI + "/code") + " " + MyApplication.CALLCARD_HEADER.get(ProjectModel.CONTENT_URI + "/description"));
    }

    /**
     * Builds both spinners and their write-back listeners. The status row is hidden for van types
     * and a null type, but its spinner is still filled.
     */
    private void populateStatusSpinner() {
        if(null==callCardOrderType
                || callCardOrderType.equalsIgnoreCase("a")
                || callCardOrderType.equalsIgnoreCase("b")
                || callCardOrderType.equalsIgnoreCase("c")) {
            //don't display combo box
            mBinding.StatusRow.setVisibility(View.GONE);
        } else {
            //display combo box
            mBinding.StatusRow.setVisibility(View.VISIBLE);
        }
        // Positions follow the enum order: 0 is Confirmed and 1 is Proposed.
        mBinding.spinnerStatus.setAdapter(new ArrayAdapter<CallCardStatus>(getActivity(), android.R.layout.simple_spinner_dropdown_item, CallCardStatus.values()));
        mBinding.spinnerStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Both the position and the status code are stored.
                MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/_STATUS_POSITION", String.valueOf(position));
                String text = arg0.getSelectedItem().toString();

                // Proposed is stored as "5" and Confirmed as "0".
                String status = "0";
                if(CallCardStatus.valueOf(text) == CallCardStatus.Proposed) {
                    status = "5";
                } else {
                    status = "0";
                }
                MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/status", status);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // Each selection writes userfield_02, which the saved order and updateUI's preselection
        // both read.
        mBinding.spinnerSalesType.setAdapter(new ArrayAdapter<CallCardSalesType>(getActivity(), android.R.layout.simple_spinner_dropdown_item, CallCardSalesType.values()));
        mBinding.spinnerSalesType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                String text = arg0.getSelectedItem().toString();

                // Credit stores "r"; Cash stores "c".
                String salesType = "c";
                if(CallCardSalesType.valueOf(text) == CallCardSalesType.Credit){
                    salesType = "r";
                }
                else {
                    salesType = "c";
                }

                MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/userfield_02", salesType);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });
    }

    /**
     * Maps a stored status code to a spinner position. "5" gives Proposed; "0", null or any other
     * value gives Confirmed.
     */
    protected int getIndex(Spinner spinner, String status) {
        int index = 0;

        CallCardStatus sts = CallCardStatus.Confirmed;

        if (null!=status) {
            if (status.equals("0")) {
                sts = CallCardStatus.Confirmed;
            } else if (status.equals("5")) {
                sts = CallCardStatus.Proposed;
            }
        }

        // Every entry is checked and the last match wins. With no match the index stays 0.
        for (int i=0;i<spinner.getCount();i++){
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(sts.toString())){
                index = i;
            }
        }
        return index;
    }

    /**
     * "r" or "R" gives Credit, "c" or "C" gives Cash, and anything else gives Credit. The position
     * search works the same way as in getIndex.
     */
    protected int getSalesTypeSpinnerIndex(Spinner spinner, String salesType) {
        int index = 0;

        CallCardSalesType sts = CallCardSalesType.Credit;

        if (null!=salesType) {
            if (salesType.equalsIgnoreCase("r")) {
                sts = CallCardSalesType.Credit;
            } else if (salesType.equalsIgnoreCase("c")) {
                sts = CallCardSalesType.Cash;
            }
        }

        for (int i=0;i<spinner.getCount();i++){
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(sts.toString())){
                index = i;
            }
        }
        return index;
    }

    /**
     * Handles the four picker results. On RESULT_OK, data must carry a bundle under the model's
     * URI key.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            // Branch picker: the chosen branch id may be empty, which restores the customer
            // defaults.
            case 5:
                if (resultCode == Activity.RESULT_OK) {
                    Bundle mBundle = data.getBundleExtra(CustomerModel.CONTENT_URI.toString());
                    String branchId = mBundle.getString("BranchID");

                    setSelectedBranch(branchId);
                    mBinding.area.setText(MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/_AreaCode"));
                    mBinding.branch.setText(MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/_BranchCode"));
                }
                break;

            // Currency picker: updates the header and the global selected currency. The totals
            // change at the next recalculation.
            case 0:
                if (resultCode == Activity.RESULT_OK){
                    Bundle mBundle = data.getBundleExtra(CurrencyModel.CONTENT_URI.toString());
                    String currencyId = mBundle.getString("id");

                    setSelectedCurrency(currencyId);
                    mBinding.currencyCode.setText(MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/code")
                            + " " + MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/description"));
                    mBinding.currencyRate.setText(MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/rate"));
                }
                break;

            // Term picker: the due date is recomputed because the period may have changed.
            case 2:
                if (resultCode == Activity.RESULT_OK){
                    Bundle mBundle = data.getBundleExtra(TermsModel.CONTENT_URI.toString());
                    String id = mBundle.getString("id");

                    setSelectedTerm(id);
                    setDueDate();
                    mBinding.billTerm.setText(MyApplication.CALLCARD_HEADER.get(TermsModel.CONTENT_URI + "/code"));
                }
                break;

            // Project picker.
            case 6:
                if (resultCode == Activity.RESULT_OK){
                    Bundle mBundle = data.getBundleExtra(ProjectModel.CONTENT_URI.toString());
                    String id = mBundle.getString("id");

                    setSelectedProject(id);
                    mBinding.project.setText(MyApplication.CALLCARD_HEADER.get(ProjectModel.CONTENT_URI + "/code")
                            + " " + MyApplication.CALLCARD_HEADER.get(ProjectModel.CONTENT_URI + "/description"));
                }
                break;

            default:
                break;
        }

    }

    /**
     * Works with the bounds in either order. With min 0 and max 100, 100 is in range and 100.5 is
     * not.
     */
    private boolean isInRange(Double min, Double max, Double val) {
        if (max > min) {
            return (val >= min && val <= max);
        } else {
            return (val >= max && val <= min);
        }
    }

    /**
     * A temporary customer needs a name and a first address line; focus moves to the first empty
     * one without a message. Every order needs a document number.
     */
    protected boolean validateRequiredFields() {
        if (isTempCust){
            if (mBinding.tempCustName.getText().toString().isEmpty()){
                mBinding.tempCustName.requestFocus();
                return false;
            }
            else if (mBinding.tempAddress01.getText().toString().isEmpty()){
                mBinding.tempAddress01.requestFocus();
                return false;
            }
        }

        // An empty or missing doc_code means no numbering row matched the document date.
        String docCode = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/doc_code");
        if (docCode == null || docCode.equals("")) {
            SimpleDialog.error(getActivity()).setMessage("Document Number is empty. Please perform a Full Sync and try again.").show();
            return false;
        }

        return true;
    }

    /**
     * Adds the quantity under the item code, and also under the barcode when it exists and differs
     * from the code. Example: code X with barcode Y and qty 6 adds 6 to both X and Y and links the
     * item id to both.
     */
    protected void updateAmsQty(Map<String, Integer> qtyMap, Map<String, List<String>> itemIdMap, String adjustItemId,
                                String adjustItemCode, String adjustBarcode, int adjustQty) {
        updateQtyMap(qtyMap, adjustItemCode, adjustQty);
        updateCodeMap(itemIdMap, adjustItemId, adjustItemCode);

        if (adjustBarcode != null && !adjustBarcode.isEmpty() && !adjustBarcode.equalsIgnoreCase(adjustItemCode)) {
            updateQtyMap(qtyMap, adjustBarcode, adjustQty);
            updateCodeMap(itemIdMap, adjustItemId, adjustBarcode);
        }
    }

    /**
     * A missing key starts from zero. Calling it twice for key X with 6 and 4 leaves 10.
     */
    protected void updateQtyMap(Map<String, Integer> qtyMap, String key, int adjustQty) {
        Integer qty = 0;
        if (qtyMap.containsKey(key)) {
            qty = qtyMap.get(key);
        }
        qty += adjustQty;
        qtyMap.put(key, qty);
    }

    /**
     * Records which item ids share a code. The same id is added only once per code.
     */
    protected void updateCodeMap(Map<String, List<String>> itemIdMap, String adjustItemId, String adjustItemCode) {
        List<String> ids = null;
        if (itemIdMap.containsKey(adjustItemCode)) {
            ids = itemIdMap.get(adjustItemCode);
        } else {
            ids = new ArrayList<>();
        }

        if (!ids.contains(adjustItemId)) {
            ids.add(adjustItemId);
        }
        itemIdMap.put(adjustItemCode, ids);
    }

    /**
     * Cache for item rows. A null result is cached too, because containsKey is true after the put.
     */
    protected Map<String, String> getItem(String itemId, Map<String, Map<String, String>> itemsById) {
        if (!itemsById.containsKey(itemId)) {
            Map<String, String> item = amsDb.findItemById(itemId);
            itemsById.put(itemId, item);
        }

        return itemsById.get(itemId);
    }

    /**
     * Totals the base-unit quantity per item code and barcode across both detail lists. The first
     * code whose ASM balance is below its total shows an error listing the linked items, and
     * returns false. HashMap iteration means which failing code is reported first is not fixed.
     */
    protected boolean validateAmsQty() {
        if (amsMultiplier > 0) {
            //Stores total item qty per item code
            Map<String, Integer> itemQtyMap = new HashMap<>();
            //Stores references between item code & item IDs
            Map<String, List<String>> codeIdMap = new HashMap<>();
            //Cache loaded item by id for faster access
            Map<String, Map<String, String>> itemsById = new HashMap<>();
            // Caches each promotion's type, so one promotion is looked up only once.
            Map<String, String> promoTypes = new HashMap<>();

            // Call card lines count the sum of order quantity times UOM rate over their slots.
            for (Map<String, String> detail: MyApplication.CALLCARD_DETAIL_LIST) {
                String itemId = detail.get(ItemModel.CONTENT_URI + "/id");
                int itemTotalQty = getUnitQty(detail);

                Map<String, String> item = getItem(itemId, itemsById);
                String itemCode = item.get("code");
                String barcode = item.get("ref_code");
                updateAmsQty(itemQtyMap, codeIdMap, itemId, itemCode, barcode, itemTotalQty);
            }

            // add order_qty times uom_rate, skipping type B promotions
            for (Map<String, String> detail: MyApplication.SALES_DETAIL_LIST) {
                String promoId = detail.get("promotion_hdr_id");

                String promoType = null;
                if (promoId != null && !promoId.isEmpty()) {
                    if (!promoTypes.containsKey(promoId)) {
                        String pt = db.getPromoType(promoId);
                        promoTypes.put(promoId, pt);
                    }
                    promoType = promoTypes.get(promoId);
                }

                // Lines from a type B promotion are left out of the total.
                if ("B".equalsIgnoreCase(promoType)) {
                    continue;
                }

                String itemId = detail.get("item_id");
                // Sales lines must carry integer order_qty and uom_rate values.
                int count = Integer.parseInt(detail.get("order_qty")) * Integer.parseInt(detail.get("uom_rate"));

                Map<String, String> item = getItem(itemId, itemsById);
                String itemCode = item.get("code");
                String barcode = item.get("ref_code");
                updateAmsQty(itemQtyMap, codeIdMap, itemId, itemCode, barcode, count);
            }

            // The balance is read per customer and item code.
            String custId = MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/id");

            for (Map.Entry<String, Integer> en: itemQtyMap.entrySet()) {
                String itemCode = en.getKey();
                Integer totalQty = en.getValue();

                Map<String, String> item = amsDb.findItemByCode(itemCode);
                String itemId = item.get("id");

                // The multiplier is passed through to the ASM lookup.
                AmsInfo amsInfo = amsDb.getAmsInfo(custId, itemCode , amsMultiplier);

                // A code with zero ASM quantity is never blocked. Otherwise the ordered total must
                // not exceed the ASM balance.
                if (amsInfo.getAmsQty() > 0 & amsInfo.getAmsBal() < totalQty) {
                    List<UomObject> uoms = db.loadItemUomsByItemId(itemId, true);
                    Map<String, String> amsBal = UomUtil.summarizeQty(amsInfo.getAmsBal(), uoms, true);
                    Map<String, String> totalBal = UomUtil.summarizeQty(totalQty, uoms, true);

                    String codes = "";
                    // Lists every item id that was counted under this code or barcode.
                    List<String> itemIds = codeIdMap.get(itemCode);
                    for (String id: itemIds) {
                        Map<String, String> i = amsDb.findItemById(id);
                        codes += "\n" + i.get("code") + " - " + i.get("description");
                    }

                    SimpleDialog.error(getActivity())
                            .setMessage("Order qty of " + totalBal.get("SummaryQty")
                                    + " exceeded ASM balance " + amsBal.get("SummaryQty")
                                    + " for item code " + itemCode + "\n" + codes).show();
                    // Stops at the first failing code, so only one error shows per save attempt.
                    return false;
                }

            }

        }

        return true;
    }

    /**
     * For a temporary customer it shows the name and address inputs, hides the master name, and
     * copies the header's del_address_01..04 into both the delivery and billing keys. Values
     * missing from the header are stored as null.
     */
    private void updateTempCustomerUI(){
        if (isTempCust){
            mBinding.tempCustView.setVisibility(View.VISIBLE);
            mBinding.tempAddressView.setVisibility(View.VISIBLE);
            mBinding.custName.setVisibility(View.GONE);
            mBinding.custName01.setVisibility(View.GONE);
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI.toString() + "/del_address_01", MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/del_address_01"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI.toString() + "/del_address_02", MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/del_address_02"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI.toString() + "/del_address_03", MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/del_address_03"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI.toString() + "/del_address_04", MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/del_address_04"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI.toString() + "/address_01", MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/del_address_01"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI.toString() + "/address_02", MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/del_address_02"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI.toString() + "/address_03", MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/del_address_03"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI.toString() + "/address_04", MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/del_address_04"));
            // History mode also locks the temporary customer fields.
            if (type.equalsIgnoreCase("History")){
                mBinding.tempCustName.setEnabled(false);
                mBinding.tempAddress01.setEnabled(false);
                mBinding.tempAddress02.setEnabled(false);
                mBinding.tempAddress03.setEnabled(false);
                mBinding.tempAddress04.setEnabled(false);
            }
        }
        else {
            mBinding.tempCustView.setVisibility(View.GONE);
            mBinding.tempAddressView.setVisibility(View.GONE);
        }
    }

    /**
     * Minimum order quantity check on call card lines only. Sales lines are not checked.
     */
    private boolean validateMinOrderQty() {
        boolean result = true;

        for (Map<String, String> detail: MyApplication.CALLCARD_DETAIL_LIST) {

            int qty = 0;
            int minQty = 0;

            minQty = getMinOrderQty(detail);

            qty = getUnitQty(detail);

            // A row with no quantity, or with no minimum, passes. With minimum 12, a quantity of 6
            // fails and 12 passes.
            if (qty > 0 && minQty > 0 && qty < minQty) {
                SimpleDialog.error(getActivity())
                        .setMessage(getString(R.string.min_order_qty_err, getItemDesc(detail)))
                        .show();

                result = false;
                break;
            }

        }

        return result;
    }

    /**
     * Builds "code - description" for the error message. Missing parts show as "null".
     */
    private String getItemDesc(Map<String, String> detailAdapter) {

        StringBuilder str = new StringBuilder();

        str.append(detailAdapter.get(ItemModel.CONTENT_URI + "/code"));
        str.append(" - ");
        str.append(detailAdapter.get(ItemModel.CONTENT_URI + "/description"));

        return str.toString();
    }

    /**
     * A missing or unparsable minimum gives 0, which means no minimum.
     */
    private int getMinOrderQty(Map<String, String> detailAdapter) {

        int result = 0;

        String strQty = detailAdapter.get(ItemModel.CONTENT_URI + "/min_odr_qty");

        if (strQty != null) {
            try {
                result = Integer.parseInt(strQty);
            }
            catch (NumberFormatException e) {
                // unparsable value counts as no minimum
            }
        }

        return result;
    }

    /**
     * Converts a call card row's per-UOM order quantities into base units.
     */
    private int getUnitQty(Map<String, String> detailAdapter) {

        // With slot rates 12 and 1 and quantities 2 and 3, the result is 2×12 + 3×1 = 27.
        int result = 0;

        // Sum order qty times uom rate over all uoms
        for (int i = 1; i <= MyApplication.MAX_UOM; i++) {

            String index = detailAdapter.get(ItemModel.CONTENT_URI + "/_uom_index_" + i);

            if (index != null) {
                String strUomQty = detailAdapter.get(ItemModel.CONTENT_URI + "/_uom_rate_" + index);
                String strQty = detailAdapter.get(CallCardDtlModel.CONTENT_URI + "/_order_qty_" + index);

                int iUomQty = 0;
                int iQty = 0;

                if (strUomQty != null) {
                    try {
                        iUomQty = Integer.parseInt(strUomQty);
                    }
                    catch (NumberFormatException e) {
                        // unparsable rate counts as 0
                    }
                }
                // Blank quantity strings count as zero; no parse is attempted for them.
                if (strQty != null && strQty.trim().length() > 0) {
                    try {
                        iQty = Integer.parseInt(strQty);
                    }
                    catch (NumberFormatException e) {
                        // unparsable qty counts as 0
                    }
                }
                // A slot with a missing or unparsable rate adds nothing, whatever its quantity.
                result += (iUomQty * iQty);
            }
        }

        return result;
    }
}
