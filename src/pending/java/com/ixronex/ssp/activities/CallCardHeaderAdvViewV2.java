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

/**
 * Call card header fragment: sets up the order header values, binds the layout
 * and loads the customer, terms, currency and project choices.
 */
public class CallCardHeaderAdvViewV2 extends Fragment {
  private static final String TAG = CallCardHeaderAdvViewV2.class.getSimpleName();

  protected SspDb db;
  protected AmsDb amsDb;
  protected CallCardV2Db ccDb;
  protected SysSettings sysSettings;
  
  protected String mDesc= "Mobile Call Card Order";
  protected String callCardOrderType = "m";
  protected String type = "";
  protected boolean isReprintMode=false;
  
  protected int mYear, mMonth, mDay;
  protected double amsMultiplier;
  protected boolean isCashTerm = false;
  protected boolean isTempCust = false;

  
  protected boolean viewOnly = false;
  
  protected CallCardHeaderViewV2Binding mBinding;
  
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
   * A failure in the total calculation is only logged, so the UI refresh still runs.
   */
  public void updateValueAndUI() {      
    try {
      updateTotalAmtV2();
    }
    catch (Exception ex) {
      Log.e(TAG, ex.getMessage(), ex);
    }

    // The Thread is used only as a Runnable. runOnUiThread runs it on the UI thread and no new
    // thread starts.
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
    // attachToRoot is false because the fragment manager adds the returned view to the container.
    mBinding = DataBindingUtil.inflate(inflater, R.layout.call_card_header_view_v2, container, false);
    return mBinding.getRoot();
  }

  @Override
  public void onActivityCreated(Bundle savedState) {
    super.onActivityCreated(savedState);
    
    String docCode = "";
    
    initProperties(savedState);
   
    // A null shared header means a new order is being started from the intent extras. Otherwise
    // the header already in MyApplication is reused and the screen opens view-only.
    if(MyApplication.CALLCARD_HEADER == null){
      Bundle extras = getActivity().getIntent().getExtras();
      
      if (extras != null) {
        // All shared order lists are replaced together, so no detail, promotion or delete lines
        // from an earlier order survive into the new one.
        MyApplication.CALLCARD_HEADER = new HashMap<String, String>();
        MyApplication.CALLCARD_DETAIL_LIST = new Vector<HashMap<String, String>>();
        MyApplication.SALES_DETAIL_LIST = new Vector<HashMap<String, String>>();
        MyApplication.SALES_PROMO_LIST = new Vector<HashMap<String, String>>();
        MyApplication.PROMO_ITEM_LIST = new Vector<HashMap<String, String>>();
        MyApplication.PROMO_ITEM_ROW_LIST = new Vector<Vector<HashMap<String, String>>>();
        MyApplication.PROMO_GROUP_ITEM_SELECTED_LIST = new Vector<HashMap<String, String>>();
        MyApplication.TO_DELETE_PROMO_GROUP_ITEM_LIST = new Vector<HashMap<String, String>>();
        MyApplication.ITEM_PROMO = new HashMap<String, Vector<HashMap<String, String>>>();
        MyApplication.SELECTED_ITEM_PROMO = new HashMap<String, HashMap<String, String>>();
        MyApplication.TO_DELETE_SALES_DETAIL_LIST = new Vector<HashMap<String, String>>();
        MyApplication.PROMOTION_DTL = new Vector<HashMap<String,String>>();
        MyApplication.PROMOTION_DTL_CLONE = new Vector<HashMap<String, String>>();
      
        type = extras.getString("Type","");
        isReprintMode = extras.getBoolean("REPRINT", false);
        isCashTerm = extras.getBoolean("CASH_TERM", false);
      
        // The default sales type is "r". A cash-term van invoice or delivery order overwrites it
        // with "c" further down.
        MyApplication.CALLCARD_HEADER.put(DoInvHdrModel.CONTENT_URI + "/sales_type", "r");
        setDefaultProject();
      
        String custId = extras.getString(CustomerModel.CONTENT_URI.toString());
        callCardOrderType = extras.getString(CallCardHdrModel.CONTENT_URI +"/order_type");
        
        // Order types a, b and c are van types: status "4" and the user's division location. "v"
        // uses the division location. Anything else, including a missing extra, is stored as "m".
        if(callCardOrderType != null && (callCardOrderType.equalsIgnoreCase("a") || 
        	callCardOrderType.equalsIgnoreCase("b") || callCardOrderType.equalsIgnoreCase("c"))){
          mDesc = "Van Sales";
          if(callCardOrderType.equalsIgnoreCase("b")){
            mDesc = "Van Delivery Order On Behalf";
          }
          if(callCardOrderType.equalsIgnoreCase("c")){
        	mDesc = "Van Delivery Order";
          }
          // Lowercased so the stored order_type always matches the lowercase checks used
          // elsewhere.
          callCardOrderType = callCardOrderType.toLowerCase();
          MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/status", "4");
          MyApplication.CALLCARD_HEADER.put(LocationModel.CONTENT_URI + "/id", MyApplication.USER_DIVISION_LOCATION_ID);
        }else if(callCardOrderType != null && callCardOrderType.equalsIgnoreCase("v")){
          mDesc = "Van Sales Order";
          callCardOrderType = callCardOrderType.toLowerCase();
          MyApplication.CALLCARD_HEADER.put(LocationModel.CONTENT_URI + "/id", MyApplication.DIVISION_LOCATION_ID);
        }else{
          callCardOrderType = "m";
          MyApplication.CALLCARD_HEADER.put(LocationModel.CONTENT_URI + "/id", MyApplication.DIVISION_LOCATION_ID);
        }
      
        MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI +"/order_type", callCardOrderType);
        MyApplication.CALLCARD_HEADER.put(DivisionModel.CONTENT_URI + "/id", MyApplication.SELECTED_DIVISION);
        MyApplication.CALLCARD_HEADER.put(UsermasterModel.CONTENT_URI + "/id", MyApplication.USER_ID);
        MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/company_id", MyApplication.SELECTED_COMPANY);
        MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/description", mDesc);

        // Customer must be set first, because the currency, term and tax group below are read from
        // the customer fields it writes into the header.
        setSelectedCustomer(custId);
        updateTempCustomerUI();
        setDelvDtlFromCustomerDefault();
        setSelectedCurrency(MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/currency_id"));
        setSelectedTerm(MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/term_id"));
        setSalesOrderDate(true, null);
      
        if(callCardOrderType == null ||
        	 (callCardOrderType.equalsIgnoreCase("a") || 
           callCardOrderType.equalsIgnoreCase("b") ||
           callCardOrderType.equalsIgnoreCase("c"))) 
        {
          // Type "a" takes an invoice number, "b" and "c" take a van delivery order number, and
          // every other type goes through setDocumentNo.
          if(callCardOrderType.equalsIgnoreCase("a")) {
            setInvoiceDocumentNo();
          }
          else {
            setVanDODocumentNo();
          }
          
          // A cash term also marks the sales type and userfield_02 as "c" and locks the term
          // picker, so the term cannot be changed afterwards.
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
      
        // Read after numbering so the empty-number check below sees the generated code.
        docCode = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/doc_code");
      
        
        setSelectedTaxGroup(MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/tax_group_id"));
        setDueDate();
        loadPriceGroupDisc();
        
      }
    }else{
      
      // Division, user and company are refreshed from the current session even when an existing
      // header is reopened.
      MyApplication.CALLCARD_HEADER.put(DivisionModel.CONTENT_URI + "/id", MyApplication.SELECTED_DIVISION);
      MyApplication.CALLCARD_HEADER.put(UsermasterModel.CONTENT_URI + "/id", MyApplication.USER_ID);
      MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/company_id", MyApplication.SELECTED_COMPANY);
      callCardOrderType = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/order_type");
      Bundle extras = getActivity().getIntent().getExtras();
      
      if (extras != null) {
        type = extras.getString("Type", "");
        isReprintMode = extras.getBoolean("REPRINT", false);
      }
      
      // An existing header always opens read-only. This also keeps the empty document-number
      // dialog from showing.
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
        mBinding.refRow.setVisibility(View.GONE);
        
        // Reprint shows Print instead of Save. The status check below runs afterwards and can hide
        // Print again.
        if(isReprintMode){
          mBinding.btnPrint.setVisibility(View.VISIBLE);
          mBinding.btnSave.setVisibility(View.GONE);
        }

        // For status "1", Print appears only when the moPrintVoidInv setting is "1".
        if(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/status").equals("1")) {
          if (MyApplication.SYSTEM_SETTINGS.get("moPrintVoidInv") != null && MyApplication.SYSTEM_SETTINGS.get("moPrintVoidInv").equals("1")) {
            mBinding.btnPrint.setVisibility(View.VISIBLE);
          }
          else{
            mBinding.btnPrint.setVisibility(View.GONE);
          }
        }
    
        
        MyApplication.CALLCARD_HEADER.put(LocationModel.CONTENT_URI + "/id", MyApplication.USER_DIVISION_LOCATION_ID);
      }
      else{
        MyApplication.CALLCARD_HEADER.put(LocationModel.CONTENT_URI + "/id", MyApplication.DIVISION_LOCATION_ID);
      }
      
      // runOnUiThread only calls run() on the UI thread and never starts this Thread. The database
      // lookups below therefore run on the UI thread.
      Thread thread = new Thread() {
        @Override
        public void run() {
          setSelectedCustomer(MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/id"));
          updateTempCustomerUI();
          setSelectedTerm(MyApplication.CALLCARD_HEADER.get(TermsModel.CONTENT_URI + "/id"));
          setSelectedProject(MyApplication.CALLCARD_HEADER.get(ProjectModel.CONTENT_URI + "/id"));
          SspDb dbTmp = new SspDb(getActivity());
            
          HashMap<String, String> priceGrp = dbTmp.loadPriceGroupByCustId(getActivity(), MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/id"), MyApplication.CALLCARD_HEADER.get(DivisionModel.CONTENT_URI + "/id"));
          // "0" is stored when the customer has no price group row.
          String priceGrpId = "0";
          if(priceGrp != null){
            priceGrpId = priceGrp.get("price_group_id");
          }
            
          MyApplication.CALLCARD_HEADER.put(PriceGroupModel.CONTENT_URI + "/id", priceGrpId);
            
          setSelectedCurrency(MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/id"));
          updateUI();
          setSalesOrderDate(false, MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/doc_date"));
          setDueDate();
          
          if(isReprintMode){
            disableUI();
          }
          
        }
      };
    
      getActivity().runOnUiThread(thread);
    
    }

    hookUIListeners();
    populateStatusSpinner();
    
    // Only new orders are checked. If the intent had no extras, docCode stays empty, so the dialog
    // is shown and the activity closes.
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
  
  protected void initProperties(Bundle savedState) {
    db = new SspDb(getActivity());
    ccDb = new CallCardV2Db(getActivity());
    amsDb = new AmsDb(getActivity());
    sysSettings = new SysSettings(getActivity());
    // The multiplier is read once per attach and is not refreshed if the setting changes later.
    amsMultiplier = sysSettings.getAmsMultiplier();
  }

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
    
    for(int i=0;i < MyApplication.CALLCARD_DETAIL_LIST.size();i++){
      HashMap<String, String> ccDtl = (HashMap<String, String>) MyApplication.CALLCARD_DETAIL_LIST.get(i);
      // UOM indices run from 1 to MAX_UOM inclusive, and unset indices are skipped. Quantities are
      // keyed by the UOM code stored at each index.
      for(int j=1;j<=MyApplication.MAX_UOM;j++){
        if(ccDtl.get(ItemModel.CONTENT_URI + "/_uom_index_" + j) != null){
          String curCode = ccDtl.get(ItemModel.CONTENT_URI + "/_uom_index_" + j);
            
          String orderQty = ccDtl.get(CallCardDtlModel.CONTENT_URI + "/_order_qty_" + curCode);
          // Any non-empty text counts as entered, even "0". Only null or "" count as blank.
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
      // FOC quantity is kept once per line, not per UOM. An empty detail list returns false.
      String focQty = ccDtl.get(CallCardDtlModel.CONTENT_URI + "/_foc_qty");
      if(focQty != null && !focQty.isEmpty()){
        return true;
      }
    }
    return false;    
  }
  
}
