/*
 * Shows and edits the header of a call card order and keeps every value in static MyApplication
 * state: the CALLCARD_HEADER map plus the sales, call card and promotion lists that the other tabs
 * also use. onActivityCreated either starts a new card from the intent extras or reloads an
 * existing header. A new card resets the shared collections and fills customer, currency, term,
 * document number, dates and price group discounts in a fixed order. Both paths then hook the
 * field listeners and fill the spinners. updateTotalAmtV2 recomputes totals in place, rounding tax
 * per line or, from the moAdaptiveGST date on, handing over to
 * updateTotalAmtByAdaptiveCalculation. The Save button validates, recomputes, numbers the lines,
 * saves through CallCardV2Db, sets the next flow index and finishes the activity.
 */
package com.ixronex.ssp.activities;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import com.ixronex.ssp.db.SspDb;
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
import com.ixronex.ssp.util.MyApplication;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import com.ixronex.ssp.db.CallCardV2Db;
import com.ixronex.ssp.model.InventoryModel;
import java.math.BigDecimal;
import java.math.MathContext;
import com.ixronex.ssp.R;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import android.text.InputFilter;
import com.ixronex.ssp.model.TaxGroupModel;
import com.ixronex.ssp.util.InputFilterMinMax;
import java.text.ParseException;
import java.util.Calendar;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Spinner;
import com.ixronex.ssp.model.DocumentNoModel;
import com.ixronex.ssp.util.DocumentType;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.DatePicker;
import android.widget.TableRow;
import android.widget.TextView;
import com.ixronex.ssp.util.CustomTextWatcher;
import com.ixronex.ssp.util.DatePickerFragment;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

/**
 * Header tab of a call card order. Header and detail state live in static fields of MyApplication,
 * not in this fragment.
 * Fragment that recomputes call card totals in place on the shared lists and header held in
 * MyApplication, so every other screen reading them sees the new values.
 * Edits the shared call card header held in MyApplication.CALLCARD_HEADER, whose keys are a model
 * content URI plus "/" and a column name. This fragment keeps no copy of the header.
 * Header tab of a call card. Every edit is written straight into the shared
 * MyApplication.CALLCARD_HEADER map, keyed by a content URI plus a "/field" suffix, so other tabs
 * and the save step read the same values.
 * Header fragment of the call card screen. All values are kept in the shared
 * MyApplication.CALLCARD_HEADER map under keys built as a content URI plus "/field", so other
 * screens see every change at once.
 */
public class CallCardHeaderAdvViewA19 extends Fragment {
    
    /**
     * Default description for a new card. onActivityCreated replaces it for order types a, b, c
     * and v, and only the new-card path writes it to the header's description key.
     */
    String mDesc = "Mobile Call Card Order";
	
    protected int mYear, mMonth, mDay;
    
    /**
     * Order type code for this card. a, b and c are the van types, which are saved through
     * saveVanSales and printed. Any other code is saved as a CC call card. It is set from the
     * extras on a new card or read back from the header on reload, and the print, cancel and save
     * handlers read it.
     */
    String callCardOrderType = "m";
    /**
     * Value of the "Type" extra. "History" makes hookUIListeners and updateTempCustomerUI disable
     * editing and hide Save.
     */
    String type = "";
    /**
     * isCashTerm:
     * Read by updateUI to choose the default sales type. Set it before calling updateUI.
     * isTempCust:
	 * Set to true when a loaded customer has useryesno_01 equal to "1". Nothing in this class sets
	 * it back to false.
     * Read by updateUI to decide whether the temporary customer name and address fields are
     * filled.
     */
    boolean isReprintMode = false, isCashTerm = false, isTempCust = false;
    
    /**
     * Delivery date button. Its text is the display-formatted date that is also stored under
     * _DEL_DATE.
     */
    Button mPickDate;
    /**
     * The listener that updateUI last attached to the reference code field. Keeping it lets the
     * next updateUI call remove it before adding a new one, so repeated refreshes do not pile up
     * listeners on the same field.
     */
    TextWatcher refCodeWatcher;

    /**
     * Entries of the status spinner. getIndex matches them case-insensitively by name, and the
     * spinner listener turns Proposed into status "5" and everything else into "0".
     */
    protected enum CallCardStatus { Confirmed, Proposed };
    /**
     * Entries of the sales type spinner. Credit is stored as "r" and Cash as "c" in userfield_02.
     */
    protected enum CallCardSalesType { Credit, Cash };
       
    @Override
    public void onResume() {
        // Every return to the foreground recomputes totals and refreshes the fields, so changes
        // the detail tabs made to the shared lists appear here.
        super.onResume();
        updateValueAndUI();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Also runs when a header discount field loses focus.
     */
    public void updateValueAndUI() {
        try{        	    	
        	// Any exception from the calculation, including the negative-stock block, is only
        	// printed here. The fields are refreshed anyway, with whatever the calculation stored
        	// before it stopped.
        	updateTotalAmtV2();			        				        			  				        
        }catch(Exception e){
        	e.printStackTrace();
        }
        
        // This Thread is never started. runOnUiThread only calls its run method, so updateUI
        // executes on the UI thread: at once if already there, otherwise posted.
        Thread t = new Thread() {            
            @Override
            public void run() {              				
            	updateUI();
            }
        };
        getActivity().runOnUiThread(t);
    }
    
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
    	// The inflated view is returned unchanged. Later code looks fields up through
    	// getActivity().findViewById, except the discount rows, which use getView().
    	return inflater.inflate(R.layout.call_card_header_view_v2, container, false);
	}
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        
        // Ends up holding the document code. A null or empty value triggers the Full Sync alert at
        // the end of this method.
        String invRef = "";
        
        // A null shared header means a new card. Otherwise the header already in MyApplication,
        // for example a saved card opened for viewing, is reused.
        if(MyApplication.CALLCARD_HEADER == null) {

            final Bundle extras = getActivity().getIntent().getExtras();

            // A new card is set up only when the intent has extras. Every shared list and map is
            // replaced, so nothing from an earlier card carries over into this one.
            if (extras != null) {
                MyApplication.CALLCARD_HEADER = new HashMap<>();
                MyApplication.CALLCARD_DETAIL_LIST = new Vector<>();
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
                
                // Only this new-card path reads CASH_TERM. On reload isCashTerm stays false.
                type = extras.getString("Type", "");
                isReprintMode = extras.getBoolean("REPRINT", false);
                isCashTerm = extras.getBoolean("CASH_TERM", false);
                

                // Sales type starts as "r". It becomes "c" below only for van types with a cash
                // term, and a "c" value makes the total calculation apply rounding.
                MyApplication.CALLCARD_HEADER.put(DoInvHdrModel.CONTENT_URI + "/sales_type", "r");

                // The default project is looked up with the user name as project code. It runs
                // before the customer is loaded, and nothing later in this path changes the
                // project.
                setDefaultProject();
                
                // The customer id arrives in an extra whose key is the customer content URI string
                // itself.
                String custId = extras.getString(CustomerModel.CONTENT_URI.toString());
                callCardOrderType = extras.getString(CallCardHdrModel.CONTENT_URI + "/order_type");

                // Van types a, b and c get their own description, status "4" and the user's
                // division location instead of the division location. For example, extra "B" is
                // stored as "b" with description "Van Delivery Order On Behalf".
                if (callCardOrderType != null
                        && (callCardOrderType.equalsIgnoreCase("a") || callCardOrderType.equalsIgnoreCase("b") || callCardOrderType.equalsIgnoreCase("c"))) {
                    mDesc = "Van Sales";
                    if (callCardOrderType.equalsIgnoreCase("b"))
                        mDesc = "Van Delivery Order On Behalf";
                    if (callCardOrderType.equalsIgnoreCase("c"))
                        mDesc = "Van Delivery Order";
                    callCardOrderType = callCardOrderType.toLowerCase();

                    MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/status", "4");
                    MyApplication.CALLCARD_HEADER.put(LocationModel.CONTENT_URI + "/id", MyApplication.USER_DIVISION_LOCATION_ID);
                    
                }//this is for vansales order
                else if (callCardOrderType != null && callCardOrderType.equalsIgnoreCase("v")){
                    // "v" keeps the normal division location. Any other value, including a missing
                    // extra, becomes "m".
                    mDesc = "Van Sales Order";
                    callCardOrderType = callCardOrderType.toLowerCase();

                    MyApplication.CALLCARD_HEADER.put(LocationModel.CONTENT_URI + "/id", MyApplication.DIVISION_LOCATION_ID);
                }
                else {
                    callCardOrderType = "m";

                    MyApplication.CALLCARD_HEADER.put(LocationModel.CONTENT_URI + "/id", MyApplication.DIVISION_LOCATION_ID);
                }
                
                
                // The order type is stored in lowercase, so later equalsIgnoreCase checks and
                // isForceRounding's substring test see the same form.
                MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/order_type", callCardOrderType);                

                // Division, user and company come from the current session. The reload path
                // rewrites them the same way.
                MyApplication.CALLCARD_HEADER.put(DivisionModel.CONTENT_URI + "/id", MyApplication.SELECTED_DIVISION);
                MyApplication.CALLCARD_HEADER.put(UsermasterModel.CONTENT_URI + "/id", MyApplication.USER_ID);
                MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/company_id", MyApplication.SELECTED_COMPANY);
                

                MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/description", mDesc);                
                

                // Order matters. setSelectedCustomer fills currency_id, term_id and tax_group_id,
                // which the next calls read, and it sets isTempCust before updateTempCustomerUI
                // decides which views to show.
                setSelectedCustomer(custId);                
                updateTempCustomerUI();
                // Starts with no branch selected: a blank branch id and the code "NONE".
                setDelvDtlFromCustomerDefault();
                setSelectedCurrency(MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/currency_id"));
                setSelectedTerm(MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/term_id"));

                // The document date must be stored before a number is fetched, because
                // getDocumentNoV2 receives doc_date. setDueDate also adds the term period to it.
                setSalesOrderDate(true, null); // Set to current date
                // Non-van types draw a CC number. "a" draws an invoice (IN) number and "b" or "c"
                // a delivery order (DO) number. The null test always passes here, because the type
                // was set above.
                if(callCardOrderType != null && !callCardOrderType.equalsIgnoreCase("a") && !callCardOrderType.equalsIgnoreCase("b") && !callCardOrderType.equalsIgnoreCase("c")) {
                    setDocumentNo();
                }else{
                    if(callCardOrderType.equalsIgnoreCase("a")){
                        setInvoiceDocumentNo();
                    }
                    else {
                        setVanDODocumentNo();
                    }
                    
                    
                    // Only van types use the cash term. A COD or CASH term replaces the customer's
                    // term, sales type becomes "c", and both term pickers are disabled so the user
                    // cannot change it back.
                    if(isCashTerm) {
                    	setCashTerm(MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/term_id"));
                    	MyApplication.CALLCARD_HEADER.put(DoInvHdrModel.CONTENT_URI + "/sales_type", "c");
                    	
                    	EditText bill_term = (EditText)getActivity().findViewById(R.id.bill_term);                        
                        if (bill_term != null) {
                        	bill_term.setEnabled(false);
                        }
                        
                        Button bill_term_btn = (Button)getActivity().findViewById(R.id.bill_term_btn);                        
                        if (bill_term_btn != null) {
                        	bill_term_btn.setEnabled(false);
                        }
                    }
                }
                // Read after numbering. It is null when getDocumentNoV2 returned no record.
                invRef = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/doc_code");
                // Uses the customer's tax group. The values null, "0", "null" or "NONE" only
                // remove the tax group id from the header.
                setSelectedTaxGroup(MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/tax_group_id"));
                
                // The due date shown is doc_date plus the term's period in days, so both must be
                // set first.
                setDueDate();

                // Needs the customer and division ids stored above, since the price group is
                // looked up by both.
                loadPriceGroupDisc();

            }
        }else{  // this is for loading from saved one
        									
            // Reload path: session ids overwrite the stored ones, so a save uses the current
            // division, user and company.
            MyApplication.CALLCARD_HEADER.put(DivisionModel.CONTENT_URI + "/id", MyApplication.SELECTED_DIVISION);
    		MyApplication.CALLCARD_HEADER.put(UsermasterModel.CONTENT_URI + "/id", MyApplication.USER_ID);
    		MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/company_id", MyApplication.SELECTED_COMPANY);
    		
            // Order type and document code come back from the header, not from the extras.
            callCardOrderType = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/order_type");
            invRef = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/doc_code");
            final Bundle extras = getActivity().getIntent().getExtras();
            
	    	// On reload only Type and REPRINT are read. isCashTerm stays false, so updateUI
	    	// defaults the sales type to credit unless userfield_02 already holds a value.
	    	if (extras != null ) {
                type = extras.getString("Type", "");
                isReprintMode = extras.getBoolean("REPRINT", false);
                
                
            }
	    	
            // For van types the c description differs from the new-card path, but on reload mDesc
            // is not written to the header.
            if (callCardOrderType != null
                    && (callCardOrderType.equalsIgnoreCase("a") || callCardOrderType.equalsIgnoreCase("b") || callCardOrderType.equalsIgnoreCase("c"))) {
                mDesc = "Van Sales";
                if (callCardOrderType.equalsIgnoreCase("b"))
                    mDesc = "Van Delivery Order On Behalf";
                if (callCardOrderType.equalsIgnoreCase("c"))
                    mDesc = "Van Delivery Order On Behalf";
                callCardOrderType = callCardOrderType.toLowerCase();
                
                // Van cards have no reference code row.
                LinearLayout h = (LinearLayout)getActivity().findViewById(R.id.ref_row);                
                h.setVisibility(View.GONE);
                
                // Reprint shows Print and hides Save, so the card can only be printed again.
                if(isReprintMode) {
                    Button btnPrint = (Button)getActivity().findViewById(R.id.btnPrint);                        
                    if (btnPrint != null) {                    	
                    	btnPrint.setVisibility(View.VISIBLE);                                                
                    }
                    Button btnSave = (Button)getActivity().findViewById(R.id.btnSave);                        
                    if (btnSave != null) {
                    	btnSave.setVisibility(View.GONE);                    	                        
                    }
                    
                }
                
                // For status "1", the Print button is shown only when moPrintVoidInv is "1". This
                // can override the reprint visibility set just above.
                if(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/status").equals("1")) {
                    Button btnPrint = (Button)getActivity().findViewById(R.id.btnPrint);                        
                    if(MyApplication.SYSTEM_SETTINGS.get("moPrintVoidInv") != null && MyApplication.SYSTEM_SETTINGS.get("moPrintVoidInv").equals("1"))
                    	btnPrint.setVisibility(View.VISIBLE);
                    else
                    	btnPrint.setVisibility(View.GONE);
                }
                // Van types read stock from the user's division location. Other types use the
                // division location.
                MyApplication.CALLCARD_HEADER.put(LocationModel.CONTENT_URI + "/id", MyApplication.USER_DIVISION_LOCATION_ID);
            }else{
                MyApplication.CALLCARD_HEADER.put(LocationModel.CONTENT_URI + "/id", MyApplication.DIVISION_LOCATION_ID);
            }
                        
            // The lookups and refresh run together on the UI thread. setSelectedCurrency must come
            // before updateUI so the currency code and rate fields show the stored currency.
            Thread t = new Thread() {            
	            @Override
	            public void run() {              				
            		setSelectedCustomer(MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/id"));                
                    updateTempCustomerUI();
	            	setSelectedTerm(MyApplication.CALLCARD_HEADER.get(TermsModel.CONTENT_URI + "/id"));
	                setSelectedProject(MyApplication.CALLCARD_HEADER.get(ProjectModel.CONTENT_URI + "/id")); 
	                
	                // Only the price group id is refreshed here, with "0" when the customer has
	                // none. The discount percentages are not copied, unlike in loadPriceGroupDisc.
	                SspDb db = new SspDb(getActivity());
	                HashMap<String, String> priceGroup = db.loadPriceGroupByCustId(getActivity(), MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/id"), MyApplication.CALLCARD_HEADER.get(DivisionModel.CONTENT_URI + "/id"));
	   			    String priceGroupId = "0";
	   				if(priceGroup!=null) priceGroupId = priceGroup.get("price_group_id");
	   				MyApplication.CALLCARD_HEADER.put(PriceGroupModel.CONTENT_URI + "/id", priceGroupId);	                
       			    
                    setSelectedCurrency(MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/id"));
                    
                
                    updateUI();
                    
                    // The stored save-format date is parsed and redisplayed. If it fails to parse,
                    // the field is left unchanged and only a stack trace is printed.
                    setSalesOrderDate(false, MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/doc_date"));
                    setDueDate();
                    
                    // Disabling runs after updateUI has filled the fields, so a reprinted card
                    // shows its values read-only.
                    if(isReprintMode) {
                    	disableUI();
                    }
                    
	            }
            };
            getActivity().runOnUiThread(t);            
            
        }
	    // Runs on both paths. setDefaultDate inside it reads or creates _DEL_DATE in the header,
	    // which must exist by now.
	    hookUIListeners();
        // Hides the status row for van types and for a null order type, then attaches the status
        // and sales type adapters.
        populateStatusSpinner();
        
        // The card stays editable, but validateRequiredFields shows the same alert and refuses to
        // save while doc_code is empty.
        if(invRef == null || invRef.equals("")){
    		MyApplication.showAlertDialog(getActivity(), "Doocument Number Empty", "Document Number is empty. Please perform a Full Sync and try again.");
    	}
	    
    }
    
    /**
     * Makes header inputs read-only for reprint mode. Each view is null-checked, so a layout
     * without one of them is skipped. The spinners, reference code and delivery date button are
     * not touched here.
     */
    private void disableUI() {
    	 Activity a = getActivity();
    	 if (a != null) {
    		  EditText desc = (EditText)a.findViewById(R.id.desc);                        
    		  if (desc != null) {
    		  	desc.setEnabled(false);
    		  }
    		  
    		  EditText remark1 = (EditText)a.findViewById(R.id.remark1);                        
    		  if (remark1 != null) {
    			  remark1.setEnabled(false);
    		  }
    		  
    		  EditText remark2 = (EditText)a.findViewById(R.id.remark2);                        
    		  if (remark2 != null) {
    			  remark2.setEnabled(false);
    		  }
    		  
    		  EditText branch = (EditText)a.findViewById(R.id.branch);                        
    		  if (branch != null) {
    			  branch.setEnabled(false);
    		  }
    		  
    		  Button branch_btn = (Button)a.findViewById(R.id.branch_btn);                        
    		  if (branch_btn != null) {
    			  branch_btn.setEnabled(false);
    		  }
    		  
    		  EditText bill_term = (EditText)a.findViewById(R.id.bill_term);                        
    		  if (bill_term != null) {
    			  bill_term.setEnabled(false);
    		  }
    		  
    		  Button bill_term_btn = (Button)a.findViewById(R.id.bill_term_btn);                        
    		  if (bill_term_btn != null) {
    			  bill_term_btn.setEnabled(false);
    		  }
    		  
    		  EditText currency_code = (EditText)a.findViewById(R.id.currency_code);                        
    		  if (currency_code != null) {
    			  currency_code.setEnabled(false);
    		  }
    		  
    		  Button currency_btn = (Button)a.findViewById(R.id.currency_btn);                        
    		  if (currency_btn != null) {
    			  currency_btn.setEnabled(false);
    		  }
    		  
    		  EditText h1 = (EditText)a.findViewById(R.id.header_disc_1);                        
    		  if (h1 != null) {
    			  h1.setEnabled(false);
    		  }
    		  
    		  EditText h2 = (EditText)a.findViewById(R.id.header_disc_2);                        
    		  if (h2 != null) {
    			  h2.setEnabled(false);
    		  }
    		  
    		  EditText h3 = (EditText)a.findViewById(R.id.header_disc_3);                        
    		  if (h3 != null) {
    			  h3.setEnabled(false);
    		  }
    		  
    		  EditText h4 = (EditText)a.findViewById(R.id.header_disc_4);                        
    		  if (h4 != null) {
    			  h4.setEnabled(false);
    		  }
    		  
    		  EditText temp_address_01 = (EditText)a.findViewById(R.id.temp_address_01);                        
    		  if (temp_address_01 != null) {
    			  temp_address_01.setEnabled(false);
    		  }
    		  
    		  EditText temp_address_02 = (EditText)a.findViewById(R.id.temp_address_02);                        
    		  if (temp_address_02 != null) {
    			  temp_address_02.setEnabled(false);
    		  }
    		  
    		  EditText temp_address_03 = (EditText)a.findViewById(R.id.temp_address_03);                        
    		  if (temp_address_03 != null) {
    			  temp_address_03.setEnabled(false);
    		  }
    		  
    		  EditText temp_address_04 = (EditText)a.findViewById(R.id.temp_address_04);                        
    		  if (temp_address_04 != null) {
    			  temp_address_04.setEnabled(false);
    		  }
    		  
    		  EditText temp_cust_name = (EditText)a.findViewById(R.id.temp_cust_name);                        
    		  if (temp_cust_name != null) {
    			  temp_cust_name.setEnabled(false);
    		  }
    		  
    		  EditText project = (EditText)a.findViewById(R.id.project);                        
    		  if (project != null) {
    			  project.setEnabled(false);
    		  }
    		  
    		  ImageButton project_btn = (ImageButton)a.findViewById(R.id.project_btn);                        
    		  if (project_btn != null) {
    			  project_btn.setEnabled(false);
    		  }
    	 }    	
    }
    
       
    
    /**
     * Returns true as soon as any call card line has a non-empty order, shelf or balance quantity
     * for any UOM listed under _uom_index_1 to MAX_UOM. An empty list gives false. Example: a line
     * with _uom_index_1 "PCS" and _shelf_qty_PCS "2" counts even with no order quantity.
     */
    private boolean checkHashCallCardItem(){
    	for (int i = 0; i < MyApplication.CALLCARD_DETAIL_LIST.size(); i++) {			
			HashMap<String, String> item =(HashMap<String, String>) MyApplication.CALLCARD_DETAIL_LIST.get(i);
			

			for(int n=1; n<=MyApplication.MAX_UOM; n++){
				
				if (item.get(ItemModel.CONTENT_URI + "/_uom_index_" + n) != null) {
					String uomId = item.get(ItemModel.CONTENT_URI + "/_uom_index_" + n);
	
					String _order_qty = item.get(CallCardDtlModel.CONTENT_URI + "/_order_qty_" + uomId);
					if(_order_qty != null && !_order_qty.isEmpty()){
						return true;
					}
					
					String _shelf_qty = item.get(CallCardDtlModel.CONTENT_URI + "/_shelf_qty_" + uomId);
					if(_shelf_qty != null && !_shelf_qty.isEmpty()){
						return true;
					}
					
					String _balance_qty = item.get(CallCardDtlModel.CONTENT_URI + "/_balance_qty_" + uomId);
					if(_balance_qty != null && !_balance_qty.isEmpty()){
						return true;
					}
				}				
			}
						
		}
    	return false;
    }    
    

	
	/*
	 * Recalculates the call card totals from the sales and call card detail lists, checks stock
	 * balances, stores the results on the call card header, and rounds or blocks the save when needed.
	 */
	public void updateTotalAmtByAdaptiveCalculation() throws Exception{		
		// Price group discounts are reloaded first. A positive group percentage replaces whatever
		// header discount the user typed for that level before the levels are applied below.
		loadPriceGroupDisc();
				
		BigDecimal orderAmt = new BigDecimal("0.00");
		BigDecimal discountAmt = new BigDecimal("0.00");
		BigDecimal taxAmt = new BigDecimal("0.00");
		BigDecimal netAmt = new BigDecimal("0.00");
		// unrounded tax accumulated over all lines
		BigDecimal totalTax = new BigDecimal("0.00");
		// rounded tax already assigned to lines
		BigDecimal totalLocalTax = new BigDecimal("0.00");
		// Every *_local_amt below is the foreign amount times this rate. A missing rate throws
		// before any line is changed. A stored "0.0" rate makes all local amounts zero.
		BigDecimal exrate = new BigDecimal(MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/rate"));	

		// stock balance per item (or per item/batch/serial/expiry key)
		HashMap<String, Integer> balanceMap = new HashMap<>();

		// Removes at most one line: the first whose code equals moPriceAdjCode and whose
		// _system_add is "Y". This keeps a previously added adjustment out of the totals computed
		// below.
		if (MyApplication.SYSTEM_SETTINGS.get("moPriceAdjCode") != null){
			for(int j=0; j< MyApplication.SALES_DETAIL_LIST.size(); j++){
				Map<String, String> _product = MyApplication.SALES_DETAIL_LIST.get(j);
				String productCd = _product.get(ItemModel.CONTENT_URI+"/code");
				// Sales lines may carry the code under either key, so PRODUCT_CODE is the
				// fallback.
				if(productCd == null){
					productCd = _product.get("PRODUCT_CODE");
				}
				if((productCd.equals(MyApplication.SYSTEM_SETTINGS.get("moPriceAdjCode")))&& (_product.get(CallCardDtlModel.CONTENT_URI+"/_system_add") != null)&&(_product.get(CallCardDtlModel.CONTENT_URI+"/_system_add").equalsIgnoreCase("Y"))){
					MyApplication.SALES_DETAIL_LIST.remove(_product);
					break;
				}
			}
		}

		String alertMessage = "";
		
		// Each sales line gets gross, discount, tax and net amounts, in both currency and local
		// terms, written back into its own map. The running totals feed the header.
		for(int j=0; j< MyApplication.SALES_DETAIL_LIST.size(); j++){
			Map<String, String> _product = MyApplication.SALES_DETAIL_LIST.get(j);							
			BigDecimal amt = new BigDecimal("0.00");
			// Stock lines are priced as price times order_qty. Service lines reuse their stored
			// order_amt, or net_amt when order_amt is zero.
			if(_product.get(CallCardDtlModel.CONTENT_URI+"/_is_service_item")==null){
				  BigDecimal unitPrice = new BigDecimal(_product.get("price"));
				  BigDecimal orderQty = new BigDecimal(_product.get("order_qty"));
				  amt = unitPrice.multiply(orderQty);					
			}else{
				amt = new BigDecimal(_product.get("order_amt"));
				if(amt.doubleValue()==0){
					amt = new BigDecimal(_product.get("net_amt"));
				}
			}
			
			// The gross is passed through saveCurrencyDecimalPlace before discounts, so discounts
			// work on the stored gross value.
			BigDecimal orderAmtD  = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(amt.doubleValue()));
			
			_product.put("order_amt", MyApplication.saveCurrencyDecimalPlace(orderAmtD.doubleValue()));
			_product.put("order_local_amt", MyApplication.saveCurrencyDecimalPlace(orderAmtD.multiply(exrate).doubleValue()));
			
			BigDecimal discab  = new BigDecimal("0.00");
			// Levels cascade, each applying to what earlier levels left. Example: 100.00 with 10%
			// then 5% gives 10.00, then 10.00 + 90.00 × 5% = 14.50, not 15.00.
			for(int n=1; n<=MyApplication.MAX_DISC_LEVEL; n=n+1){
				BigDecimal discPctg = new BigDecimal(Double.toString(MyApplication.getDiscRate(_product,"disc_percent_0"+n)));	
				// The percentage comes from Double.toString, a finite decimal, so dividing it by
				// 100 always terminates and the exact divide cannot throw.
				discab = discab.add((orderAmtD.subtract(discab)).multiply(discPctg.divide(new BigDecimal("100"))));
			}
			
			BigDecimal disc_amt  = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(discab.doubleValue()));
			
			amt = orderAmtD.subtract(disc_amt);			
			// orderAmt totals amounts after line discounts but before the header discount. Header
			// discounts go into discountAmt instead.
			orderAmt = orderAmt.add(new BigDecimal(MyApplication.saveCurrencyDecimalPlace(amt.doubleValue())));
			
			discab  = new BigDecimal("0.00");
			// Header percentages cascade the same way over the amount left after line discounts.
			for(int n=1; n<=MyApplication.MAX_DISC_LEVEL; n=n+1){
				BigDecimal discPctg = new BigDecimal(Double.toString(MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER,CallCardHdrModel.CONTENT_URI+"/disc_percent_0"+n)));	
				discab = discab.add((amt.subtract(discab)).multiply(discPctg.divide(new BigDecimal("100"))));
			}
			
			BigDecimal hdrDisc_amt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(discab.doubleValue()));
			
			// The header's disc_amt sums header discounts only, while each line's disc_amt holds
			// line and header discounts together.
			discountAmt = discountAmt.add(hdrDisc_amt);	

			_product.put("disc_amt", MyApplication.saveCurrencyDecimalPlace(hdrDisc_amt.add(disc_amt).doubleValue()));
			_product.put("disc_local_amt", MyApplication.saveCurrencyDecimalPlace(hdrDisc_amt.add(disc_amt).multiply(exrate).doubleValue()));		
			
			amt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(amt.doubleValue()));	
			
			// Taxable base: the amount after both the line discount and the header discount.
			BigDecimal amtTmp = new BigDecimal(MyApplication.saveCurrencyDecimalPlace((amt.subtract(hdrDisc_amt).doubleValue())));

			String tax_inclusive = _product.get("TAX_INCLUSIVE");
			BigDecimal local_taxAmt;
			// Any TAX_INCLUSIVE value except null or "0" means the price already contains tax: tax
			// is base × rate / (100 + rate) and net equals the base. The rate is read from the
			// item _tax_rate key, while the exclusive branch reads "TAX_RATE".
			if(tax_inclusive != null && !tax_inclusive.equals("0")){	

				BigDecimal taxPct = new BigDecimal(Double.toString(MyApplication.getTaxRate(_product, ItemModel.CONTENT_URI+"/_tax_rate")));	
				BigDecimal denominator = new BigDecimal("100");
				denominator = denominator.add(taxPct);
				// rate / (100 + rate) often does not terminate, for example 6/106, so a
				// MathContext is needed to avoid an ArithmeticException.
				BigDecimal rawTax = taxPct.divide(denominator, MathContext.DECIMAL64);
				// Tax is added to an unrounded running total across all lines of both lists, not
				// rounded line by line.
				totalTax = totalTax.add(new BigDecimal(amtTmp.multiply(rawTax).doubleValue()));

				// Each line gets the rounded running total minus the tax already given to earlier
				// lines, so the line taxes add up to the rounded total. If
				// saveCurrencyDecimalPlace rounds to two places, three lines with raw tax 0.333
				// get 0.33, 0.34 and 0.33, which sum to 1.00.
				BigDecimal unassignedTax = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(totalTax.doubleValue())).subtract(totalLocalTax);
				local_taxAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(unassignedTax.doubleValue()));
				
				// totalLocalTax must grow by exactly the assigned amount, or the next line's share
				// would be off.
				totalLocalTax = totalLocalTax.add(local_taxAmt);

				_product.put("tax_amt", MyApplication.saveCurrencyDecimalPlace(local_taxAmt.doubleValue()));
				_product.put("tax_local_amt", MyApplication.saveCurrencyDecimalPlace(local_taxAmt.multiply(exrate).doubleValue()));


				netAmt = netAmt.add(new BigDecimal(MyApplication.saveCurrencyDecimalPlace(amtTmp.doubleValue())));

				_product.put("net_amt", MyApplication.saveCurrencyDecimalPlace(amtTmp.doubleValue()));
				_product.put("net_local_amt", MyApplication.saveCurrencyDecimalPlace(amtTmp.multiply(exrate).doubleValue()));

			}else{
				
				// Exclusive tax comes on top of the base, so net is base plus tax. Example: base
				// 85.50 at 6% gives 5.13 tax and 90.63 net, with no rounding needed.
				BigDecimal rawTax = new BigDecimal(Double.toString(MyApplication.getTaxRate(_product, "TAX_RATE")));
				rawTax = rawTax.divide(new BigDecimal("100"));
				
				totalTax = totalTax.add(new BigDecimal(amtTmp.multiply(rawTax).doubleValue()));

				BigDecimal unassignedTax = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(totalTax.doubleValue())).subtract(totalLocalTax);
				local_taxAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(unassignedTax.doubleValue()));
				totalLocalTax = totalLocalTax.add(local_taxAmt);

				_product.put("tax_amt", MyApplication.saveCurrencyDecimalPlace(local_taxAmt.doubleValue()));
				_product.put("tax_local_amt", MyApplication.saveCurrencyDecimalPlace(local_taxAmt.multiply(exrate).doubleValue()));

				netAmt = netAmt.add(new BigDecimal(MyApplication.saveCurrencyDecimalPlace(amtTmp.add(local_taxAmt).doubleValue())));

				_product.put("net_amt", MyApplication.saveCurrencyDecimalPlace(amtTmp.add(local_taxAmt).doubleValue()));
				_product.put("net_local_amt", MyApplication.saveCurrencyDecimalPlace(amtTmp.add(local_taxAmt).multiply(exrate).doubleValue()));
			}
			
			// The header tax equals the sum of the assigned line taxes.
			taxAmt = taxAmt.add(local_taxAmt);
			
			String item_id=_product.get("item_id");
			
			// Sales lines are checked per item id, and each item's balance is read from the
			// database at most once while it is cached.
			if (balanceMap.get(item_id) == null) {
				// moVanSales "1" reads the user's division location. moVanSalesCC "1" switches
				// back to the division location even when moVanSales is also on.
				String balLocation_id = MyApplication.DIVISION_LOCATION_ID;
				if (MyApplication.SYSTEM_SETTINGS.get("moVanSales") != null && MyApplication.SYSTEM_SETTINGS.get("moVanSales").equals("1")) {
					balLocation_id = MyApplication.USER_DIVISION_LOCATION_ID;
				}
				if (MyApplication.SYSTEM_SETTINGS.get("moVanSalesCC") != null && MyApplication.SYSTEM_SETTINGS.get("moVanSalesCC").equals("1")) {
					balLocation_id = MyApplication.DIVISION_LOCATION_ID;
				}
				HashMap<String, String> balRecord = new SspDb(getActivity()).loadTotalBalQtyByItemIdByLocationId(getActivity(), item_id, balLocation_id);
				// With no balance record nothing is cached. The lookup then repeats for each
				// further line of that item, and the balance counts as 0.
				if (balRecord != null) {
					int balQtyRead = 0;
					try{
						balQtyRead = Integer.parseInt(balRecord.get("balance_qty"));
					}catch(Exception e){}
					balanceMap.put(item_id, balQtyRead);
				}
			}
			
			// A missing cache entry makes the unboxing throw, which is caught and leaves the
			// balance at 0.
			int balcance = 0;
			try{
				balcance = balanceMap.get(item_id);		
			}catch(Exception e){}				
			
			// The required base quantity is order_qty × uom_rate. Sales lines do not reduce the
			// cached balance, so each line of the same item is checked against the full balance.
			// Example: balance 10 with order 2 × rate 6 = 12 adds that item to the warning.
			if(_product.get(CallCardDtlModel.CONTENT_URI+"/_is_service_item")==null){
				int balqty = Integer.parseInt(_product.get("order_qty")) * Integer.parseInt(_product.get("uom_rate"));
				if (balcance - balqty < 0) {
					String item_code = _product.get("PRODUCT_DESC");
					alertMessage = (alertMessage.isEmpty() ? (String) getActivity().getText(R.string.Out_of_Stock) + "\n" : alertMessage)
							+ item_code + " " + (String) getActivity().getText(R.string.odr) + balqty + " / "
							+ (String) getActivity().getText(R.string.bal) + balcance + "\n\n";
				}
			}
		}
		
		// Call card lines are priced per UOM with the per-UOM keys, using the same discount and
		// adaptive tax steps as sales lines.
		for(int j=0; j< MyApplication.CALLCARD_DETAIL_LIST.size(); j++){
			Map<String, String> _product = MyApplication.CALLCARD_DETAIL_LIST.get(j);
			
			for(int k=1; k<= MyApplication.MAX_UOM; k=k+1){
				if(_product.get(ItemModel.CONTENT_URI+"/_uom_index_"+k) != null){
					String uomCode = _product.get(ItemModel.CONTENT_URI+"/_uom_index_"+k);
					// A UOM without an order quantity is skipped entirely, including its stock
					// check.
					if(_product.get(CallCardDtlModel.CONTENT_URI+"/_order_qty_"+uomCode) != null){
						BigDecimal unitPrice = new BigDecimal(_product.get(ItemModel.CONTENT_URI+"/_unit_price_"+uomCode));
						BigDecimal 	orderQty = new BigDecimal(_product.get(CallCardDtlModel.CONTENT_URI+"/_order_qty_"+uomCode));
						BigDecimal amt = unitPrice.multiply(orderQty);
						BigDecimal orderAmtD = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(amt.doubleValue()));
					
						_product.put(CallCardDtlModel.CONTENT_URI+"/_order_amt_"+uomCode, MyApplication.saveCurrencyDecimalPlace(orderAmtD.doubleValue()));
						_product.put(CallCardDtlModel.CONTENT_URI+"/_order_local_amt_"+uomCode, MyApplication.saveCurrencyDecimalPlace(orderAmtD.multiply(exrate).doubleValue()));
						
						BigDecimal discab = new BigDecimal("0.00");
						for( int n=1; n<=MyApplication.MAX_DISC_LEVEL; n=n+1){
							BigDecimal discPctg = new BigDecimal(Double.toString(MyApplication.getDiscRate(_product, CallCardDtlModel.CONTENT_URI+"/disc_percent_0"+n)));
							discab = discab.add((orderAmtD.subtract(discab)).multiply(discPctg.divide(new BigDecimal("100"))));
						}
						
						BigDecimal disc_amt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(discab.doubleValue()));
						
						// amt is now the amount after line discounts, before the header discount,
						// and it feeds orderAmt.
						amt = orderAmtD.subtract(disc_amt);
						
						orderAmt = orderAmt.add(new BigDecimal(MyApplication.saveCurrencyDecimalPlace(amt.doubleValue())));
						
						discab = new BigDecimal("0.00");
						for( int n=1; n<=MyApplication.MAX_DISC_LEVEL; n=n+1){
							BigDecimal discPctg = new BigDecimal(Double.toString(MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER, CallCardHdrModel.CONTENT_URI+"/disc_percent_0"+n)));
							discab = discab.add((amt.subtract(discab)).multiply(discPctg.divide(new BigDecimal("100"))));
						}
						
						BigDecimal hdrDisc_amt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(discab.doubleValue()));
						discountAmt = discountAmt.add(hdrDisc_amt);
						
						
						_product.put(CallCardDtlModel.CONTENT_URI+"/_disc_amt_"+uomCode, MyApplication.saveCurrencyDecimalPlace(hdrDisc_amt.add(disc_amt).doubleValue()));
						_product.put(CallCardDtlModel.CONTENT_URI+"/_disc_local_amt_"+uomCode,MyApplication.saveCurrencyDecimalPlace(hdrDisc_amt.add(disc_amt).multiply(exrate).doubleValue()));
	
						// Taxable base for this UOM after both discounts.
						BigDecimal amtTmp = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(amt.subtract(hdrDisc_amt).doubleValue()));
						
						String tax_inclusive = _product.get(ItemModel.CONTENT_URI+"/_tax_inclusive");
						BigDecimal local_taxAmt;
						// Both branches read the rate from the item _tax_rate key, and the
						// inclusive flag comes from the item _tax_inclusive key.
						if(tax_inclusive != null && !tax_inclusive.equals("0")){
							BigDecimal taxPct = new BigDecimal(Double.toString(MyApplication.getTaxRate(_product, ItemModel.CONTENT_URI+"/_tax_rate")));
							BigDecimal rawTax = (taxPct.divide((new BigDecimal("100")).add(taxPct), MathContext.DECIMAL64));	
							totalTax = totalTax.add(new BigDecimal(amtTmp.multiply(rawTax).doubleValue()));
							BigDecimal unassignedTax = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(totalTax.doubleValue())).subtract(totalLocalTax);
							local_taxAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(unassignedTax.doubleValue()));
							totalLocalTax = totalLocalTax.add(local_taxAmt);
							
							_product.put(CallCardDtlModel.CONTENT_URI+"/_tax_amt_"+uomCode, MyApplication.saveCurrencyDecimalPlace(local_taxAmt.doubleValue()));
							_product.put(CallCardDtlModel.CONTENT_URI+"/_tax_local_amt_"+uomCode, MyApplication.saveCurrencyDecimalPlace(local_taxAmt.multiply(exrate).doubleValue()));		

							netAmt = netAmt.add(new BigDecimal(MyApplication.saveCurrencyDecimalPlace(amtTmp.doubleValue())));
							
							_product.put(CallCardDtlModel.CONTENT_URI+"/_net_amt_"+uomCode, MyApplication.saveCurrencyDecimalPlace(amtTmp.doubleValue()));		
							_product.put(CallCardDtlModel.CONTENT_URI+"/_net_local_amt_"+uomCode, MyApplication.saveCurrencyDecimalPlace(amtTmp.multiply(exrate).doubleValue()));	
							
						}else{
							BigDecimal taxPct = new BigDecimal(Double.toString(MyApplication.getTaxRate(_product, ItemModel.CONTENT_URI+"/_tax_rate")));
							BigDecimal rawTax = (taxPct).divide(new BigDecimal("100"));						
							totalTax = totalTax.add(new BigDecimal(amtTmp.multiply(rawTax).doubleValue()));
							BigDecimal unassignedTax = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(totalTax.doubleValue())).subtract(totalLocalTax);
							local_taxAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(unassignedTax.doubleValue()));
							totalLocalTax = totalLocalTax.add(local_taxAmt);
							
							_product.put(CallCardDtlModel.CONTENT_URI+"/_tax_amt_"+uomCode, MyApplication.saveCurrencyDecimalPlace(local_taxAmt.doubleValue()));
							_product.put(CallCardDtlModel.CONTENT_URI+"/_tax_local_amt_"+uomCode, MyApplication.saveCurrencyDecimalPlace(local_taxAmt.multiply(exrate).doubleValue()));		

							netAmt = netAmt.add(new BigDecimal(MyApplication.saveCurrencyDecimalPlace(amtTmp.add(local_taxAmt).doubleValue())));

							_product.put(CallCardDtlModel.CONTENT_URI+"/_net_amt_"+uomCode, MyApplication.saveCurrencyDecimalPlace(amtTmp.add(local_taxAmt).doubleValue()));		
							_product.put(CallCardDtlModel.CONTENT_URI+"/_net_local_amt_"+uomCode, MyApplication.saveCurrencyDecimalPlace(amtTmp.add(local_taxAmt).multiply(exrate).doubleValue()));
						}
						
						taxAmt = taxAmt.add(new BigDecimal(MyApplication.saveCurrencyDecimalPlace(local_taxAmt.doubleValue())));
						
						String item_id=_product.get(ItemModel.CONTENT_URI+"/id");
						String batchNo =_product.get(InventoryModel.CONTENT_URI+"/batch_no");
						String serialNo =_product.get(InventoryModel.CONTENT_URI+"/serial_no");
						String expiryDate =_product.get(InventoryModel.CONTENT_URI+"/expiry_date");
				
						// Stock is cached per item, batch, serial and expiry combination, and any
						// missing part shows as "null" inside the key. The balance is read by
						// inventory id.
						String key = item_id + "_" + batchNo + "_" + serialNo + "_" + expiryDate;
						if(balanceMap.get(key) == null){
							String inventory_id =_product.get(InventoryModel.CONTENT_URI+"/id");
							HashMap<String, String> balRecord = new SspDb(getActivity()).loadTotalBalQtyByItemIdByInventoryId(getActivity(), item_id, inventory_id);
							if (balRecord != null) {
								int balQtyRead = 0;
								try{
									balQtyRead = Integer.parseInt(balRecord.get("balance_qty"));
								}catch(Exception e){}
								balanceMap.put(key, balQtyRead);
							}
						}
						int balcance = 0;
						try{
							balcance = balanceMap.get(key);			
						}catch(Exception e){}
						
						
						// The FOC quantity (_foc_qty × _foc_uom_rate) is taken from the cached
						// balance before the ordered quantity. The check sits inside the UOM loop,
						// so it runs once for each UOM of the line that has an order quantity.
						if(_product.get(CallCardDtlModel.CONTENT_URI+"/_foc_qty") != null){							
							int balqty = Integer.parseInt(_product.get(CallCardDtlModel.CONTENT_URI+"/_foc_qty")) * Integer.parseInt(_product.get(CallCardDtlModel.CONTENT_URI+"/_foc_uom_rate"));
							int remainingQty = balcance - balqty ;
							if (remainingQty < 0) {
								if (alertMessage.isEmpty())
									alertMessage = (String) getActivity().getText(R.string.Out_of_Stock) + "\n" ;
								alertMessage = alertMessage + _product.get(ItemModel.CONTENT_URI + "/description") + " " + (String) getActivity().getText(R.string.odr) + " " + balqty + " / "
										+ (String) getActivity().getText(R.string.bal) + " " + balcance + "\n\n";
							}
							// The reduced balance is stored even when negative, so later lines
							// with the same key see the shortage too.
							balanceMap.put(key, remainingQty);	
							balcance = remainingQty;
						}
						
						// Example: balance 20, FOC 2 × 1 leaves 18, then order 3 × 6 = 18 leaves 0
						// with no warning. A later line with the same key would then be short.
						if(_product.get(CallCardDtlModel.CONTENT_URI+"/_order_qty_"+uomCode) != null){
							int balqty = Integer.parseInt(_product.get(CallCardDtlModel.CONTENT_URI+"/_order_qty_"+uomCode)) *  Integer.parseInt(_product.get(ItemModel.CONTENT_URI+"/_uom_rate_"+uomCode));	
							int remainingQty = balcance - balqty ;
							if (remainingQty < 0) {
								if (alertMessage.isEmpty())
									alertMessage = (String) getActivity().getText(R.string.Out_of_Stock) + "\n" ;
								alertMessage = alertMessage + _product.get(ItemModel.CONTENT_URI + "/description") + "  " + (String) getActivity().getText(R.string.odr) + " " + balqty + " / "
										+ (String) getActivity().getText(R.string.bal) + " " + balcance + "\n\n";
							}
							balanceMap.put(key, remainingQty);	
						}
						
					}					
				}
			}
		}
			
		// Header order_amt is after line discounts and before the header discount. net_amt
		// includes tax only for exclusive lines.
		MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI+"/order_amt", MyApplication.saveCurrencyDecimalPlace(orderAmt.doubleValue()));
		MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI+"/order_local_amt", MyApplication.saveCurrencyDecimalPlace(orderAmt.multiply(exrate).doubleValue()));
		MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI+"/disc_amt", MyApplication.saveCurrencyDecimalPlace(discountAmt.doubleValue()));
		MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI+"/disc_local_amt", MyApplication.saveCurrencyDecimalPlace(discountAmt.multiply(exrate).doubleValue()));
		MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI+"/tax_amt", MyApplication.saveCurrencyDecimalPlace(taxAmt.doubleValue()));
		MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI+"/tax_local_amt", MyApplication.saveCurrencyDecimalPlace(taxAmt.multiply(exrate).doubleValue()));
		MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI+"/net_amt", MyApplication.saveCurrencyDecimalPlace(netAmt.doubleValue()));
		MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI+"/net_local_amt", MyApplication.saveCurrencyDecimalPlace(netAmt.multiply(exrate).doubleValue()));		
		
		// Rounding runs when the order type appears in moForceRounding or the sales type is "c".
		// Any moRoundType other than ROUND_HALF_UP, including none, uses updateRoundingByBNMGuide.
		if (isForceRounding(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI+"/order_type")) || (MyApplication.CALLCARD_HEADER.get(DoInvHdrModel.CONTENT_URI + "/sales_type") != null && MyApplication.CALLCARD_HEADER.get(DoInvHdrModel.CONTENT_URI + "/sales_type").equalsIgnoreCase("c"))){		
			CallCardV2Db db2 = new CallCardV2Db(getActivity());
			String roundType = MyApplication.SYSTEM_SETTINGS.get("moRoundType");
			if (roundType == null || !roundType.equals("ROUND_HALF_UP")) {
				db2.updateRoundingByBNMGuide();
			} else {
				db2.updateRoundingHalfByCallCard();
			}
		}			
		// Negative stock blocks only when moVanSalesCC is not "1", moVanSales is "1" and
		// moBlockNegativeStk is "1". The exception is thrown after all amounts and any rounding
		// are already stored.
		if ((MyApplication.SYSTEM_SETTINGS.get("moVanSalesCC") != null && MyApplication.SYSTEM_SETTINGS.get("moVanSalesCC").equals("1")) ){
		} else{
			if (MyApplication.SYSTEM_SETTINGS.get("moVanSales") != null && MyApplication.SYSTEM_SETTINGS.get("moVanSales").equals("1")){
				if (MyApplication.SYSTEM_SETTINGS.get("moBlockNegativeStk") != null && MyApplication.SYSTEM_SETTINGS.get("moBlockNegativeStk").equalsIgnoreCase("1")){
					if (!alertMessage.isEmpty()) {
						throw new Exception(alertMessage);
					}
				}
			}
		}
	}

    public void updateTotalAmtV2() throws Exception {
        // False selects the per-line rounding path below; true hands over to the adaptive
        // calculation.
        boolean bState = false;

        // use the adaptive calculation once today's date has reached the moAdaptiveGST date
        if(MyApplication.SYSTEM_SETTINGS.get("moAdaptiveGST") != null){
            // The format-then-parse round trip drops the time of day, so a setting equal to today
            // compares as 0 and already selects the adaptive path.
            SimpleDateFormat sdf = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT, Locale.US);
            Date callCardDate = null;
            Date adaptiveGstDateFrom = null;

            callCardDate = new Date();
            callCardDate = sdf.parse(sdf.format(callCardDate));
            try {
                adaptiveGstDateFrom = sdf.parse(MyApplication.SYSTEM_SETTINGS.get("moAdaptiveGST"));
                int i = callCardDate.compareTo(adaptiveGstDateFrom);
                if (i >= 0) {
                    bState = true;
                }
            }catch(Exception e){
                bState = false;
            }
        }


        if(!bState) {
            // Per-line path: each line's tax is rounded on its own, so the header tax is the sum
            // of separately rounded line taxes.
            loadPriceGroupDisc();

            BigDecimal totalOrderAmt = new BigDecimal("0.00");
            BigDecimal totalDiscAmt = new BigDecimal("0.00");
            BigDecimal totalTaxAmt = new BigDecimal("0.00");
            BigDecimal totalNetAmt = new BigDecimal("0.00");
            // A missing rate throws before any line is changed. A rate of "0.0" makes every local
            // amount zero.
            BigDecimal currencyRate = new BigDecimal(MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/rate"));
            String msg = "";
            // Caches stock balance by item id for sales lines, and by item, batch, serial and
            // expiry for call card lines.
            HashMap<String, Integer> availableBalanceQty = new HashMap<String, Integer>();


            // remove the system-added price adjustment line
            if (MyApplication.SYSTEM_SETTINGS.get("moPriceAdjCode") != null) {
                // Removes the first system-added line whose code matches moPriceAdjCode, so it is
                // left out of the new totals.
                for (int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); i++) {
                    Map<String, String> detail = MyApplication.SALES_DETAIL_LIST.get(i);
                    String itemCode = detail.get(ItemModel.CONTENT_URI + "/code");
                    if (itemCode == null) {
                        itemCode = detail.get("PRODUCT_CODE");
                    }
                    if (itemCode.equals(MyApplication.SYSTEM_SETTINGS.get("moPriceAdjCode"))) {
                        if (detail.get(CallCardDtlModel.CONTENT_URI + "/_system_add") != null
                                && detail.get(CallCardDtlModel.CONTENT_URI + "/_system_add").equalsIgnoreCase("Y")
                                ) {
                            MyApplication.SALES_DETAIL_LIST.remove(detail);
                            break;
                        }

                    }
                }
            }

            for (int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); i++) {

                Map<String, String> detail = MyApplication.SALES_DETAIL_LIST.get(i);
                BigDecimal lineOrderAmt = new BigDecimal("0.00");
                BigDecimal lineTaxAmt = new BigDecimal("0.00");
                BigDecimal lineTotalAmt = new BigDecimal("0.00");

                // Stock lines are priced as price × order_qty, with order_qty parsed as a
                // BigDecimal, so fractions are accepted here.
                if (detail.get(CallCardDtlModel.CONTENT_URI + "/_is_service_item") == null) {
                    lineOrderAmt = new BigDecimal(detail.get("price"))
                            .multiply(new BigDecimal(detail.get("order_qty")));
                } else {
                    // skip service items with an order quantity of -1
                    if(detail.get("order_qty").equals("-1")){
                        continue;
                    }

                    // Service lines reuse their stored order_amt, or net_amt when order_amt is
                    // zero. A skipped "-1" line keeps its old stored amounts.
                    lineOrderAmt = new BigDecimal(detail.get("order_amt"));
                    if (lineOrderAmt.doubleValue() == 0) {
                        lineOrderAmt = new BigDecimal(detail.get("net_amt"));
                    }
                }
                //calculate line order amount
                lineOrderAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(lineOrderAmt.doubleValue()));
                detail.put("order_amt", MyApplication.saveCurrencyDecimalPlace(lineOrderAmt.doubleValue()));
                detail.put("order_local_amt", MyApplication.saveCurrencyDecimalPlace(lineOrderAmt.multiply( currencyRate).doubleValue()));

                // line discounts are applied level by level on the remaining amount
                BigDecimal lineDisc = new BigDecimal("0.00");
                for (int j = 1; j <= MyApplication.MAX_DISC_LEVEL; j++) {
                    BigDecimal discRate = new BigDecimal(
                            Double.toString(MyApplication.getDiscRate(detail, "disc_percent_0" + j)));

                    // Example: 100.00 with levels 10% and 5% gives 10.00, then 10.00 + 5% of
                    // 90.00, for 14.50.
                    BigDecimal y1 = lineOrderAmt.subtract(lineDisc);
                    lineDisc = lineDisc.add(y1.multiply(discRate.divide(new BigDecimal("100"))));
                }
                lineDisc = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(lineDisc.doubleValue()));

                lineOrderAmt = lineOrderAmt.subtract(lineDisc);

                // The header order total is after line discounts and before the header discount.
                totalOrderAmt = totalOrderAmt.add(new BigDecimal(MyApplication.saveCurrencyDecimalPlace(lineOrderAmt.doubleValue())));



                // header discounts are applied on the amount after line discount
                BigDecimal headerDiscAmt = new BigDecimal("0.00");
                for (int j = 1; j <= MyApplication.MAX_DISC_LEVEL; j++) {
                    BigDecimal discRate = new BigDecimal(
                            Double.toString(MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER, CallCardHdrModel.CONTENT_URI + "/disc_percent_0" + j)));
                    // Uses the same cascade as the line levels, over the amount left after line
                    // discounts.
                    BigDecimal y1 = lineOrderAmt.subtract(headerDiscAmt);
                    headerDiscAmt = headerDiscAmt.add(y1.multiply(discRate.divide(new BigDecimal("100"))));
                }

                headerDiscAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(headerDiscAmt.doubleValue()));

                // totalDiscAmt collects header discounts only, while each line's disc_amt stores
                // both kinds.
                totalDiscAmt = totalDiscAmt.add(headerDiscAmt);
                detail.put("disc_amt", MyApplication.saveCurrencyDecimalPlace(headerDiscAmt.add(lineDisc).doubleValue()));
                detail.put("disc_local_amt", MyApplication.saveCurrencyDecimalPlace(headerDiscAmt.add(lineDisc).multiply(currencyRate).doubleValue()));


                // The base is passed through saveCurrencyDecimalPlace before and after the header
                // discount is taken off, giving the taxable amount.
                lineTotalAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(lineOrderAmt.doubleValue()));
                lineTotalAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(lineTotalAmt.subtract(headerDiscAmt).doubleValue()));


                BigDecimal taxRate = new BigDecimal("0.00");



                String tax_inclusive = detail.get("TAX_INCLUSIVE");
                // tax inclusive
                if(tax_inclusive != null && !tax_inclusive.equals("0")){
                    // The inclusive rate comes from the item _tax_rate key. Example: 106.00 at 6%
                    // gives 6.00 tax, and net stays 106.00.
                    taxRate =  new BigDecimal(
                            Double.toString(MyApplication.getTaxRate(detail, ItemModel.CONTENT_URI + "/_tax_rate")));

                    // rate / (100 + rate) may not terminate, so DECIMAL128 keeps the division from
                    // throwing.
                    taxRate = taxRate.divide(new BigDecimal("100").add(taxRate), MathContext.DECIMAL128);
                    lineTaxAmt =  lineTotalAmt.multiply( taxRate);
                    lineTaxAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(lineTaxAmt.doubleValue()));

                    totalTaxAmt = totalTaxAmt.add(lineTaxAmt);

                    detail.put("tax_amt", MyApplication.saveCurrencyDecimalPlace(lineTaxAmt.doubleValue()));
                    detail.put("tax_local_amt", MyApplication.saveCurrencyDecimalPlace(lineTaxAmt.multiply(currencyRate).doubleValue()));

                    totalNetAmt = totalNetAmt.add(new BigDecimal(MyApplication.saveCurrencyDecimalPlace(lineTotalAmt.doubleValue())));

                    detail.put("net_amt", MyApplication.saveCurrencyDecimalPlace(lineTotalAmt.doubleValue()));
                    detail.put("net_local_amt", MyApplication.saveCurrencyDecimalPlace(lineTotalAmt.multiply(currencyRate).doubleValue()));

                }else{

                    // Exclusive lines read "TAX_RATE" and add tax on top. Example: 85.50 at 6%
                    // gives 5.13 tax and 90.63 net.
                    taxRate = new BigDecimal(Double.toString(MyApplication.getTaxRate(detail, "TAX_RATE")));
                    taxRate = taxRate.divide(new BigDecimal("100"));
                    lineTaxAmt = lineTotalAmt.multiply(taxRate);

                    lineTaxAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(lineTaxAmt.doubleValue()));
                    totalTaxAmt = totalTaxAmt.add(lineTaxAmt);
                    detail.put("tax_amt", MyApplication.saveCurrencyDecimalPlace(lineTaxAmt.doubleValue()));
                    detail.put("tax_local_amt", MyApplication.saveCurrencyDecimalPlace(lineTaxAmt.multiply(currencyRate).doubleValue()));

                    totalNetAmt = totalNetAmt.add( new BigDecimal(MyApplication.saveCurrencyDecimalPlace(lineTotalAmt.add(lineTaxAmt).doubleValue())));
                    detail.put("net_amt", MyApplication.saveCurrencyDecimalPlace(lineTotalAmt.add(lineTaxAmt).doubleValue()));
                    detail.put("net_local_amt", MyApplication.saveCurrencyDecimalPlace(lineTotalAmt.add(lineTaxAmt).multiply(currencyRate).doubleValue()));
                }



                if (null == availableBalanceQty.get(detail.get("item_id"))) {
                    // moVanSales "1" reads the user's division location unless moVanSalesCC is
                    // "1".
                    String locationId = MyApplication.DIVISION_LOCATION_ID;

                    if(MyApplication.SYSTEM_SETTINGS.get("moVanSales") != null && MyApplication.SYSTEM_SETTINGS.get("moVanSales").equals("1")){
                        locationId = MyApplication.USER_DIVISION_LOCATION_ID;
                    }


                    // moVanSalesCC overrides the moVanSales location
                    if(MyApplication.SYSTEM_SETTINGS.get("moVanSalesCC") != null && MyApplication.SYSTEM_SETTINGS.get("moVanSalesCC").equals("1")){
                        locationId = MyApplication.DIVISION_LOCATION_ID;
                    }

                    SspDb db = new SspDb(getActivity());
                    HashMap<String, String> balanceQty = db.loadTotalBalQtyByItemIdByLocationId(getActivity(), detail.get("item_id"), locationId );
                    if (balanceQty != null) {
                        int avaQty = 0;
                        try {
                            avaQty = Integer.parseInt(balanceQty.get("balance_qty"));
                        } catch (Exception e) {

                        }
                        availableBalanceQty.put(detail.get("item_id"), avaQty);
                    }
                }
                // A missing cache entry makes the unboxing throw. The catch leaves the balance at
                // 0, so the line is reported as short.
                int balanceQty = 0;
                try {
                    balanceQty = availableBalanceQty.get(detail.get("item_id"));
                } catch (Exception e) {

                }


                // Sales lines check base units, order_qty × uom_rate, against the cached balance
                // without reducing it, so two lines of one item are each checked against the full
                // stock.
                if (detail.get(CallCardDtlModel.CONTENT_URI + "/_is_service_item") == null) {

                    int orderQty = Integer.parseInt(detail.get("order_qty")) * Integer.parseInt(detail.get("uom_rate"));
                    int newQty = balanceQty - orderQty;
                    if (newQty < 0) {
                        if(msg.isEmpty()){
                            msg = (String)getActivity().getText(R.string.Out_of_Stock) + "\n";
                        }
                        msg += detail.get("PRODUCT_DESC") + " " + (String)getActivity().getText(R.string.odr) + orderQty + " / " + (String)getActivity().getText(R.string.bal) + balanceQty + "\n\n";
                    }
                }
            }

            // Call card lines are priced per UOM that has an order quantity, using the per-UOM
            // keys for amounts, discounts and taxes.
            for (int i = 0; i < MyApplication.CALLCARD_DETAIL_LIST.size(); i++) {
                Map<String, String> detail = MyApplication.CALLCARD_DETAIL_LIST.get(i);
                for (int j = 1; j <= MyApplication.MAX_UOM; j++) {
                    if (detail.get(ItemModel.CONTENT_URI + "/_uom_index_" + j) != null) {
                        String uomIndex = detail.get(ItemModel.CONTENT_URI + "/_uom_index_" + j);
                        // A UOM with no order quantity gets no amounts and no stock check.
                        if (detail.get(CallCardDtlModel.CONTENT_URI + "/_order_qty_" + uomIndex) != null) {
                            BigDecimal lineOrderAmt = new BigDecimal("0.00");
                            BigDecimal lineTaxAmt = new BigDecimal("0.00");
                            BigDecimal lineTotalAmt = new BigDecimal("0.00");
                            lineOrderAmt = new BigDecimal(detail.get(ItemModel.CONTENT_URI + "/_unit_price_" + uomIndex))
                                    .multiply(new BigDecimal(detail.get(CallCardDtlModel.CONTENT_URI + "/_order_qty_" + uomIndex)));
                            //calculate line order amount
                            lineOrderAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(lineOrderAmt.doubleValue()));
                            detail.put(CallCardDtlModel.CONTENT_URI + "/_order_amt_" + uomIndex, MyApplication.saveCurrencyDecimalPlace(lineOrderAmt.doubleValue()));
                            detail.put(CallCardDtlModel.CONTENT_URI + "/_order_local_amt_" + uomIndex, MyApplication.saveCurrencyDecimalPlace(lineOrderAmt.multiply(currencyRate).doubleValue()));

                            BigDecimal lineDisc = new BigDecimal("0.00");
                            for (int k = 1; k <= MyApplication.MAX_DISC_LEVEL; k++) {
                                BigDecimal discRate = new BigDecimal(
                                        Double.toString(MyApplication.getDiscRate(detail, CallCardDtlModel.CONTENT_URI + "/disc_percent_0" + k)));

                                BigDecimal y1 = lineOrderAmt.subtract(lineDisc);
                                lineDisc = lineDisc.add(y1.multiply(discRate.divide(new BigDecimal("100"))));
                            }

                            // The line discount is passed through saveCurrencyDecimalPlace before
                            // it is subtracted, so the stored disc_amt and the order total use the
                            // same value.
                            lineDisc = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(lineDisc.doubleValue()));
                            lineOrderAmt = lineOrderAmt.subtract(lineDisc);
                            totalOrderAmt = totalOrderAmt.add(new BigDecimal(MyApplication.saveCurrencyDecimalPlace(lineOrderAmt.doubleValue())));



                            BigDecimal headerDiscAmt = new BigDecimal("0.00");
                            for (int k = 1; k <= MyApplication.MAX_DISC_LEVEL; k++) {
                                BigDecimal discRate = new BigDecimal(
                                        Double.toString(MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER, CallCardHdrModel.CONTENT_URI + "/disc_percent_0" + k)));
                                BigDecimal y1 = lineOrderAmt.subtract(headerDiscAmt);
                                headerDiscAmt = headerDiscAmt.add(y1.multiply(discRate.divide(new BigDecimal("100"))));
                            }
                            headerDiscAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(headerDiscAmt.doubleValue()));
                            totalDiscAmt = totalDiscAmt.add(headerDiscAmt);
                            detail.put(CallCardDtlModel.CONTENT_URI + "/_disc_amt_" + uomIndex, MyApplication.saveCurrencyDecimalPlace(headerDiscAmt.add(lineDisc).doubleValue()));
                            detail.put(CallCardDtlModel.CONTENT_URI + "/_disc_local_amt_" + uomIndex, MyApplication.saveCurrencyDecimalPlace(headerDiscAmt.add(lineDisc).multiply(currencyRate).doubleValue()));

                            // Taxable base for this UOM after both discount kinds.
                            lineTotalAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(lineOrderAmt.subtract(headerDiscAmt).doubleValue()));

                            BigDecimal taxRate = new BigDecimal("0.00");

                            String tax_inclusive = detail.get(ItemModel.CONTENT_URI + "/_tax_inclusive");

                            // tax inclusive
                            if(tax_inclusive != null && !tax_inclusive.equals("0")){
                                // Both tax branches for call card lines read the item _tax_rate
                                // key. Only the inclusive flag changes the formula.
                                taxRate =  new BigDecimal(
                                        Double.toString(MyApplication.getTaxRate(detail, ItemModel.CONTENT_URI + "/_tax_rate")));

                                // Division by 100 + rate may not terminate, hence DECIMAL128.
                                taxRate = taxRate.divide(new BigDecimal("100").add(taxRate), MathContext.DECIMAL128);
                                lineTaxAmt =  lineTotalAmt.multiply( taxRate);
                                lineTaxAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(lineTaxAmt.doubleValue()));
                                totalTaxAmt = totalTaxAmt.add(lineTaxAmt);
                                detail.put(CallCardDtlModel.CONTENT_URI + "/_tax_amt_" + uomIndex, MyApplication.saveCurrencyDecimalPlace(lineTaxAmt.doubleValue()));
                                detail.put(CallCardDtlModel.CONTENT_URI + "/_tax_local_amt_" + uomIndex, MyApplication.saveCurrencyDecimalPlace(lineTaxAmt.multiply(currencyRate).doubleValue()));

                                totalNetAmt = totalNetAmt.add( new BigDecimal(MyApplication.saveCurrencyDecimalPlace(lineTotalAmt.doubleValue())));

                                detail.put(CallCardDtlModel.CONTENT_URI + "/_net_amt_" + uomIndex, MyApplication.saveCurrencyDecimalPlace(lineTotalAmt.doubleValue()));
                                detail.put(CallCardDtlModel.CONTENT_URI + "/_net_local_amt_" + uomIndex, MyApplication.saveCurrencyDecimalPlace(lineTotalAmt.multiply(currencyRate).doubleValue()));

                            }else{

                                taxRate = new BigDecimal(Double.toString(MyApplication.getTaxRate(detail, ItemModel.CONTENT_URI + "/_tax_rate")));
                                taxRate = taxRate.divide(new BigDecimal("100"));
                                lineTaxAmt = lineTotalAmt.multiply(taxRate);
                                lineTaxAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(lineTaxAmt.doubleValue()));
                                totalTaxAmt = totalTaxAmt.add(lineTaxAmt);
                                detail.put(CallCardDtlModel.CONTENT_URI + "/_tax_amt_" + uomIndex, MyApplication.saveCurrencyDecimalPlace(lineTaxAmt.doubleValue()));
                                detail.put(CallCardDtlModel.CONTENT_URI + "/_tax_local_amt_" + uomIndex, MyApplication.saveCurrencyDecimalPlace(lineTaxAmt.multiply(currencyRate).doubleValue()));

                                totalNetAmt = totalNetAmt.add( new BigDecimal(MyApplication.saveCurrencyDecimalPlace(lineTotalAmt.add(lineTaxAmt).doubleValue())));

                                detail.put(CallCardDtlModel.CONTENT_URI + "/_net_amt_" + uomIndex, MyApplication.saveCurrencyDecimalPlace(lineTotalAmt.add(lineTaxAmt).doubleValue()));
                                detail.put(CallCardDtlModel.CONTENT_URI + "/_net_local_amt_" + uomIndex, MyApplication.saveCurrencyDecimalPlace(lineTotalAmt.add(lineTaxAmt).multiply(currencyRate).doubleValue()));
                            }



                            // stock is tracked per item, batch, serial and expiry date
                            String key =  detail.get(ItemModel.CONTENT_URI + "/id") + "_" + detail.get(InventoryModel.CONTENT_URI + "/batch_no") + "_" + detail.get(InventoryModel.CONTENT_URI + "/serial_no") + "_" + detail.get(InventoryModel.CONTENT_URI + "/expiry_date");
                            // On a cache miss the balance is read by inventory id. With no record
                            // nothing is cached, and the balance counts as 0.
                            if (null == availableBalanceQty.get(key)) {
                                SspDb db = new SspDb(getActivity());
                                HashMap<String, String> balanceQty = db.loadTotalBalQtyByItemIdByInventoryId(getActivity(), detail.get(ItemModel.CONTENT_URI + "/id"), detail.get(InventoryModel.CONTENT_URI + "/id"));
                                if (balanceQty != null) {
                                    int avaQty = 0;
                                    try {
                                        avaQty = Integer.parseInt(balanceQty.get("balance_qty"));
                                    } catch (Exception e) {

                                    }
                                    availableBalanceQty.put(key, avaQty);
                                }
                            }




                            int balanceQty = 0;
                            try {
                                balanceQty = availableBalanceQty.get(key);
                            } catch (Exception e) {

                            }

                            // FOC units (_foc_qty × _foc_uom_rate) are taken first. Since this
                            // check sits inside the UOM loop, it runs once per ordered UOM of the
                            // line.
                            if (detail.get(CallCardDtlModel.CONTENT_URI + "/_foc_qty") != null) {

                                int focQty = Integer.parseInt(detail.get(CallCardDtlModel.CONTENT_URI + "/_foc_qty")) * Integer.parseInt(detail.get(CallCardDtlModel.CONTENT_URI + "/_foc_uom_rate"));
                                int newQty = balanceQty - focQty;
                                if (newQty < 0) {
                                    if(msg.isEmpty()){
                                        msg = (String)getActivity().getText(R.string.Out_of_Stock) + "\n";
                                    }
                                    msg += detail.get(ItemModel.CONTENT_URI + "/description") + " " + (String)getActivity().getText(R.string.odr) + " " + focQty + " / " + (String)getActivity().getText(R.string.bal) + " " + balanceQty + "\n\n";
                                }
                                // The reduced balance is kept even when negative, so the ordered
                                // quantity and later lines with the same key are checked against
                                // what is left.
                                availableBalanceQty.put(key, newQty);
                                balanceQty = newQty;
                            }


                            // Example: balance 20, FOC 2 leaves 18, and order 3 × rate 6 = 18
                            // leaves 0 with no warning.
                            if (detail.get(CallCardDtlModel.CONTENT_URI + "/_order_qty_" + uomIndex) != null) {

                                int orderQty = Integer.parseInt(detail.get(CallCardDtlModel.CONTENT_URI + "/_order_qty_" + uomIndex)) * Integer.parseInt(detail.get(ItemModel.CONTENT_URI + "/_uom_rate_" + uomIndex));
                                int newQty = balanceQty - orderQty;
                                if (newQty < 0) {
                                    if(msg.isEmpty()){
                                        msg = (String)getActivity().getText(R.string.Out_of_Stock) + "\n";
                                    }
                                    msg += detail.get(ItemModel.CONTENT_URI + "/description") + "  " + (String)getActivity().getText(R.string.odr) + " " + orderQty + " / " + (String)getActivity().getText(R.string.bal) + " " + balanceQty + "\n\n";
                                }
                                availableBalanceQty.put(key, newQty);
                            }


                        }
                    }
                }
            }

            // Header totals are written before rounding and before the possible stock exception,
            // so they stay stored even when the save is blocked.
            MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/order_amt", MyApplication.saveCurrencyDecimalPlace(totalOrderAmt.doubleValue()));
            MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/order_local_amt", MyApplication.saveCurrencyDecimalPlace(totalOrderAmt.multiply(currencyRate).doubleValue()));

            MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/disc_amt", MyApplication.saveCurrencyDecimalPlace(totalDiscAmt.doubleValue()));
            MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/disc_local_amt", MyApplication.saveCurrencyDecimalPlace(totalDiscAmt.multiply(currencyRate).doubleValue()));

            MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/tax_amt", MyApplication.saveCurrencyDecimalPlace(totalTaxAmt.doubleValue()));
            MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/tax_local_amt", MyApplication.saveCurrencyDecimalPlace(totalTaxAmt.multiply(currencyRate).doubleValue()));

            MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/net_amt", MyApplication.saveCurrencyDecimalPlace(totalNetAmt.doubleValue()));
            MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/net_local_amt", MyApplication.saveCurrencyDecimalPlace(totalNetAmt.multiply(currencyRate).doubleValue()));



            // Rounding runs when the order type appears in moForceRounding or the sales type is
            // "c". ROUND_HALF_UP selects the half method, and any other value or none selects the
            // BNM guide method.
            if (isForceRounding(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/order_type"))
                    || (
                        MyApplication.CALLCARD_HEADER.get(DoInvHdrModel.CONTENT_URI + "/sales_type") != null
                        &&
                        MyApplication.CALLCARD_HEADER.get(DoInvHdrModel.CONTENT_URI + "/sales_type").equalsIgnoreCase("c")
                        )
            ) {
                CallCardV2Db db = new CallCardV2Db(getActivity());
                String roundType = MyApplication.SYSTEM_SETTINGS.get("moRoundType");
                if (roundType != null && roundType.equals("ROUND_HALF_UP")) {
                    db.updateRoundingHalfByCallCard();
                } else {
                    db.updateRoundingByBNMGuide();
                }

            }

            // block negative stock for van sales
            if(
                    (MyApplication.SYSTEM_SETTINGS.get("moVanSalesCC") == null || !MyApplication.SYSTEM_SETTINGS.get("moVanSalesCC").equals("1"))
                    && MyApplication.SYSTEM_SETTINGS.get("moVanSales") != null && MyApplication.SYSTEM_SETTINGS.get("moVanSales").equals("1")
                    && (MyApplication.SYSTEM_SETTINGS.get("moBlockNegativeStk") != null  && MyApplication.SYSTEM_SETTINGS.get("moBlockNegativeStk").equalsIgnoreCase("1") )
                    && !msg.isEmpty()){
                // The save handler shows this text and keeps the card open. updateValueAndUI only
                // prints it.
                throw new Exception(msg);
            }
        }else{
            // From the moAdaptiveGST date onward, tax is spread across lines from a running
            // unrounded total.
            updateTotalAmtByAdaptiveCalculation();
        }
    }
	/**
	 * A plain substring test on moForceRounding. For example, a setting of "ab" forces rounding
	 * for order types a and b. An absent setting returns false.
	 */
	private boolean isForceRounding(String orderType){
		return MyApplication.SYSTEM_SETTINGS.get("moForceRounding") != null &&
				MyApplication.SYSTEM_SETTINGS.get("moForceRounding").indexOf(orderType) >= 0;
	}
	
	/**
	 * Recalculates the order, discount, tax and net amounts of the sales and call card lines
	 * and the header totals, and collects out-of-stock warnings from the stock balances.
	 */
	public void updateTotalAmt() throws Exception {
		// A double-based variant of the per-line path. Differences from updateTotalAmtV2: service
		// lines with order_qty "-1" are not skipped, call card stock checks never reduce the
		// cached balance, and ROUND_CENTER rather than ROUND_HALF_UP picks the rounding method.
		loadPriceGroupDisc();
		double rate, orderAmt, discRate, discAmt, netAmt, taxRate, taxAmt;
		double totalOrderAmt, totalNetAmt, totalDiscAmt, totalTaxAmt;
		
		totalOrderAmt = totalNetAmt = totalDiscAmt = totalTaxAmt = 0;
		// A missing rate throws NullPointerException from parseDouble before any line changes.
		rate = Double.parseDouble( MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/rate"));
		
		String warnMsg = "";
		HashMap<String, Integer> balList = new HashMap<String, Integer>();
		
		// Removes the first system-added line whose code matches moPriceAdjCode, so it is left out
		// of the totals.
		if (MyApplication.SYSTEM_SETTINGS.get("moPriceAdjCode") != null) {
			for (int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); i++) {
				Map<String, String> data = MyApplication.SALES_DETAIL_LIST.get(i);
				String prodCode = data.get(ItemModel.CONTENT_URI + "/code");
				
				if (prodCode == null)
					prodCode = data.get("PRODUCT_CODE");
				
				if (prodCode.equals(MyApplication.SYSTEM_SETTINGS.get("moPriceAdjCode")))
					if (data.get(CallCardDtlModel.CONTENT_URI + "/_system_add") != null && data.get(CallCardDtlModel.CONTENT_URI + "/_system_add").equalsIgnoreCase("Y")) {
						MyApplication.SALES_DETAIL_LIST.remove(data);
						break;
					}
			}
		}
		
		/******* Calculation for ORDER Sales *********/
		for (int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); i++) {
			Map<String, String> data = MyApplication.SALES_DETAIL_LIST.get(i);
			orderAmt = 0.0D;
			
			if (data.get(CallCardDtlModel.CONTENT_URI + "/_is_service_item") == null) {
				// order_qty is parsed as an int here, so a fractional quantity throws
				// NumberFormatException, unlike in the BigDecimal versions.
				orderAmt = Double.parseDouble(data.get("price")) * Integer.parseInt(data.get("order_qty")); 
			} else {
				double orderTemp = Double.parseDouble(data.get("order_amt")); 
				
				// A service line with a zero order_amt falls back to its stored net_amt.
				if (orderTemp == 0) {
					orderTemp = Double.parseDouble(data.get("net_amt"));
				}
				orderAmt = orderTemp;
			}

			//1. Item Order Amount
			orderAmt = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(orderAmt));
			data.put("order_amt", MyApplication.saveCurrencyDecimalPlace(orderAmt));
			data.put("order_local_amt", MyApplication.saveCurrencyDecimalPlace(orderAmt*rate));
			
			//2. Item Disc Amount
			discAmt = 0.0D;
			discRate = 0.0D;
			// Cascading line discount in double arithmetic. Example: 100.00 at 10% then 5% gives
			// 14.50.
			for (int d = 1; d <= MyApplication.MAX_DISC_LEVEL; d++) {
				discRate = MyApplication.getDiscRate(data, "disc_percent_0" + d);
				discAmt += (orderAmt - discAmt) * (discRate / 100.0D);
			}
			discAmt = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(discAmt));
			netAmt = orderAmt - discAmt;
			
			// The order total is after line discounts and before the header discount.
			totalOrderAmt += Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(netAmt));
			
			//3. Header Disc Amount
			double hdrDiscAmt = 0.0D;
			for (int d = 1; d <= MyApplication.MAX_DISC_LEVEL; d++) {
				discRate = MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER, CallCardHdrModel.CONTENT_URI + "/disc_percent_0" + d);
				hdrDiscAmt += (netAmt - hdrDiscAmt) * (discRate / 100.0D);
			}
			
			hdrDiscAmt = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(hdrDiscAmt));
			totalDiscAmt += hdrDiscAmt;
			
			double totalDisc = hdrDiscAmt + discAmt;
			data.put("disc_amt", MyApplication.saveCurrencyDecimalPlace(totalDisc));
			data.put("disc_local_amt", MyApplication.saveCurrencyDecimalPlace((discAmt + hdrDiscAmt) * rate));
			
			//4. Item Tax Amount
			netAmt = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(netAmt))-hdrDiscAmt));
			String taxInclusive = (data.get("TAX_INCLUSIVE") == null) ? null : data.get("TAX_INCLUSIVE");
			
			if ((taxInclusive != null) && (!(taxInclusive.equals("0")))) {
				taxRate = MyApplication.getTaxRate(data, ItemModel.CONTENT_URI + "/_tax_rate");
				// Inclusive: tax is rate / (100 + rate) of the base and net stays the base.
				// Example: 106.00 at 6% gives 6.00.
				taxAmt = taxRate / (100.0D + taxRate) * netAmt;
				taxAmt = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(taxAmt));
				data.put("tax_amt", MyApplication.saveCurrencyDecimalPlace(taxAmt));
				data.put("tax_local_amt", MyApplication.saveCurrencyDecimalPlace(taxAmt*rate));
				
				totalNetAmt += Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(netAmt));
				data.put("net_amt", MyApplication.saveCurrencyDecimalPlace(netAmt));
				data.put("net_local_amt", MyApplication.saveCurrencyDecimalPlace((netAmt) * rate));
			} else {
				// Exclusive lines read "TAX_RATE" and add tax on top. Example: 85.50 at 6% gives
				// 5.13 and net 90.63.
				taxRate = MyApplication.getTaxRate(data, "TAX_RATE");
				taxAmt = taxRate / 100.0D * netAmt;
				taxAmt = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(taxAmt));
				data.put("tax_amt", MyApplication.saveCurrencyDecimalPlace(taxAmt));
				data.put("tax_local_amt", MyApplication.saveCurrencyDecimalPlace(taxAmt*rate));
				
				totalNetAmt += Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(netAmt+taxAmt));
				data.put("net_amt", MyApplication.saveCurrencyDecimalPlace(netAmt+taxAmt));
				data.put("net_local_amt", MyApplication.saveCurrencyDecimalPlace((netAmt + taxAmt) * rate));
			}
			
			// Each line's tax is added after rounding, so the header tax is the sum of the rounded
			// line taxes.
			totalTaxAmt += taxAmt;
			
			//5. Balance Qty
			String key = data.get("item_id"); 
			int balQty = 0;
			// The balance is read once per item. moVanSales picks the user's division location and
			// moVanSalesCC switches back to the division location.
			if(balList.get(key) == null){
				String location = MyApplication.DIVISION_LOCATION_ID;
				
				if (MyApplication.SYSTEM_SETTINGS.get("moVanSales") != null && 
						MyApplication.SYSTEM_SETTINGS.get("moVanSales").equals("1")) {
					location = MyApplication.USER_DIVISION_LOCATION_ID;
				}
				
				if (MyApplication.SYSTEM_SETTINGS.get("moVanSalesCC") != null && 
						MyApplication.SYSTEM_SETTINGS.get("moVanSalesCC").equals("1")) {
					location = MyApplication.DIVISION_LOCATION_ID;
				}
				
				HashMap<String,String> rs = new SspDb(getActivity()).loadTotalBalQtyByItemIdByLocationId(getActivity(), data.get("item_id"),location);
				if(rs != null){
					try{
						balQty = Integer.parseInt(rs.get("balance_qty"));
					}catch(Exception e){
						balQty = 0;
					}
					balList.put(data.get("item_id"), balQty);
				}
				
			}

			try {
				// A missing cache entry throws on unboxing and is ignored, which keeps balQty at
				// 0.
				balQty = balList.get(data.get("item_id"));
			}catch(Exception e){}
			
			int require = 0;
			// Service lines are not checked. Stock lines need order_qty × uom_rate base units.
			if (data.get(CallCardDtlModel.CONTENT_URI + "/_is_service_item") == null) {
				require = Integer.parseInt(data.get("order_qty"));
				require = require * Integer.parseInt(data.get("uom_rate"));

				if ((balQty - require) < 0) {
					if (warnMsg.isEmpty())
						warnMsg = getActivity().getText(R.string.Out_of_Stock) + "\n";

					warnMsg += data.get("PRODUCT_DESC") + " " + getActivity().getText(R.string.odr) + require + " / " +  getActivity().getText(R.string.bal) + balQty + "\n\n";
				}
			}
		}//end Order Sales
		
		/******* Calculation for CALL CARD Sales *********/
		for (int i = 0; i < MyApplication.CALLCARD_DETAIL_LIST.size(); i++) {
			Map<String, String> data = MyApplication.CALLCARD_DETAIL_LIST.get(i);
			
			for (int u = 1; u <= MyApplication.MAX_UOM; u++) {
				if (data.get(ItemModel.CONTENT_URI + "/_uom_index_" + u) != null) {
					String uom = data.get(ItemModel.CONTENT_URI + "/_uom_index_" + u);
					
					if (data.get(CallCardDtlModel.CONTENT_URI + "/_order_qty_" + uom) != null) {
						orderAmt = 0.0D;
						// Per-UOM order quantities must also be whole numbers here.
						orderAmt = (Double.parseDouble(data.get(ItemModel.CONTENT_URI + "/_unit_price_" + uom)) * Integer.parseInt(data.get(CallCardDtlModel.CONTENT_URI + "/_order_qty_" + uom)));
						orderAmt = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(orderAmt));
						
						//1. Item Order Amount
						data.put(CallCardDtlModel.CONTENT_URI + "/_order_amt_" + uom, MyApplication.saveCurrencyDecimalPlace(orderAmt));
						data.put(CallCardDtlModel.CONTENT_URI + "/_order_local_amt_" + uom, MyApplication.saveCurrencyDecimalPlace(orderAmt*rate));
						
						//2. Item Disc Amount
						discAmt = 0.0D;
						discRate = 0.0D;
						for (int d = 1; d <= MyApplication.MAX_DISC_LEVEL; d++) {
							discRate = MyApplication.getDiscRate(data, CallCardDtlModel.CONTENT_URI + "/disc_percent_0" + d);
							discAmt += (orderAmt - discAmt) * (discRate / 100.0D);
						}
						discAmt = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(discAmt));
						netAmt = orderAmt - discAmt;
						
						totalOrderAmt += Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(netAmt));	
						
						//3. Header Disc Amount
						double hdrDiscAmt = 0.0D;
						for (int d = 1; d <= MyApplication.MAX_DISC_LEVEL; d++) {
							discRate = MyApplication.getDiscRate(MyApplication.CALLCARD_HEADER, CallCardHdrModel.CONTENT_URI + "/disc_percent_0" + d);
							hdrDiscAmt += (netAmt - hdrDiscAmt) * (discRate / 100.0D);
						}
						
						hdrDiscAmt = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(hdrDiscAmt));
						totalDiscAmt += hdrDiscAmt;
						double totalDisc = hdrDiscAmt + discAmt;
						data.put(CallCardDtlModel.CONTENT_URI + "/_disc_amt_" + uom, MyApplication.saveCurrencyDecimalPlace(totalDisc));
						data.put(CallCardDtlModel.CONTENT_URI + "/_disc_local_amt_" + uom, MyApplication.saveCurrencyDecimalPlace((hdrDiscAmt + discAmt) * rate));
						
						//4. Item Tax Amount
						netAmt = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(netAmt-hdrDiscAmt));
						String taxInclusive = (data.get(ItemModel.CONTENT_URI + "/_tax_inclusive") == null) ? null : data.get(ItemModel.CONTENT_URI + "/_tax_inclusive");
						
						if ((taxInclusive != null) && (!(taxInclusive.equals("0")))) {
							taxRate = MyApplication.getTaxRate(data, ItemModel.CONTENT_URI + "/_tax_rate");
							taxAmt = taxRate / (100.0D + taxRate) * netAmt;
							taxAmt = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(taxAmt));
							data.put(CallCardDtlModel.CONTENT_URI + "/_tax_amt_" + uom, MyApplication.saveCurrencyDecimalPlace(taxAmt));
							data.put(CallCardDtlModel.CONTENT_URI + "/_tax_local_amt_" + uom, MyApplication.saveCurrencyDecimalPlace(taxAmt*rate));
							
							totalNetAmt += Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(netAmt));
							data.put(CallCardDtlModel.CONTENT_URI + "/_net_amt_" + uom, MyApplication.saveCurrencyDecimalPlace(netAmt));
							data.put(CallCardDtlModel.CONTENT_URI + "/_net_local_amt_" + uom, MyApplication.saveCurrencyDecimalPlace((netAmt)*rate));
						} else {
							taxRate = MyApplication.getTaxRate(data, ItemModel.CONTENT_URI + "/_tax_rate");
							taxAmt = taxRate / 100.0D * netAmt;
							taxAmt = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(taxAmt));
							data.put(CallCardDtlModel.CONTENT_URI + "/_tax_amt_" + uom, MyApplication.saveCurrencyDecimalPlace(taxAmt));
							data.put(CallCardDtlModel.CONTENT_URI + "/_tax_local_amt_" + uom, MyApplication.saveCurrencyDecimalPlace(taxAmt*rate));
							
							totalNetAmt += Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(netAmt+taxAmt));
							data.put(CallCardDtlModel.CONTENT_URI + "/_net_amt_" + uom, MyApplication.saveCurrencyDecimalPlace(netAmt+taxAmt));
							data.put(CallCardDtlModel.CONTENT_URI + "/_net_local_amt_" + uom, MyApplication.saveCurrencyDecimalPlace((netAmt + taxAmt) * rate));
						}
						
						totalTaxAmt += taxAmt;
						
						//5. Balance Qty
						int balQty = 0;
						String keys[] = {ItemModel.CONTENT_URI + "/id",
										 InventoryModel.CONTENT_URI + "/batch_no",
										 InventoryModel.CONTENT_URI + "/serial_no",
										 InventoryModel.CONTENT_URI + "/expiry_date"};
						// The stock key combines item id, batch, serial and expiry, with "null"
						// for any missing part.
						String key = data.get(keys[0]) + "_" + data.get(keys[1]) + "_" + data.get(keys[2]) + "_" + data.get(keys[3]);
						
						// On a cache miss the balance is read by inventory id. With no record
						// nothing is cached and the balance counts as 0.
						if(balList.get(key) == null){
							HashMap<String,String> rs = new SspDb(getActivity()).loadTotalBalQtyByItemIdByInventoryId(getActivity(), data.get(ItemModel.CONTENT_URI + "/id"), data.get(InventoryModel.CONTENT_URI + "/id"));
							if(rs != null){
								try{
									balQty = Integer.parseInt(rs.get("balance_qty"));
								}catch(Exception e){
									balQty = 0;
								}
								balList.put(key, balQty);
							}
							
						}

						try {
							balQty = balList.get(key);
						}catch(Exception e){}
						
						int require = 0;
						
						// FOC and ordered quantities are each compared with the same balQty and
						// nothing is deducted. Example: balance 10, FOC 4 and order 8 raise no
						// warning even though 12 units are needed.
						if (data.get(CallCardDtlModel.CONTENT_URI + "/_foc_qty") != null) {
							require = Integer.parseInt(data.get(CallCardDtlModel.CONTENT_URI + "/_foc_qty"));
							require = require * Integer.parseInt(data.get(CallCardDtlModel.CONTENT_URI + "/_foc_uom_rate"));

							if ((balQty - require) < 0) {
								if (warnMsg.isEmpty())
									warnMsg =  getActivity().getText(R.string.Out_of_Stock) + "\n";
								
								warnMsg += data.get(ItemModel.CONTENT_URI + "/description") + " " + getActivity().getText(R.string.odr) + " " + require + " / " +  getActivity().getText(R.string.bal) + " " + balQty + "\n\n";
							}
						}

						if (data.get(CallCardDtlModel.CONTENT_URI + "/_order_qty_" + uom) != null) {
							require = Integer.parseInt(data.get(CallCardDtlModel.CONTENT_URI + "/_order_qty_" + uom));
							require = require * Integer.parseInt(data.get(ItemModel.CONTENT_URI + "/_uom_rate_" + uom));

							if ((balQty - require) < 0) {
								if (warnMsg.isEmpty())
									warnMsg =  getActivity().getText(R.string.Out_of_Stock) + "\n";
								
								warnMsg += data.get(ItemModel.CONTENT_URI + "/description") + "  " + getActivity().getText(R.string.odr) + " " + require + " / " +  getActivity().getText(R.string.bal) + " " + balQty + "\n\n";
							}
						}
					}
				}
			}
		}//end CallCard Call
		
		//Header Amt
		MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/order_amt", MyApplication.saveCurrencyDecimalPlace(totalOrderAmt));
		// Local totals are the header totals times the rate.
		MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/order_local_amt", MyApplication.saveCurrencyDecimalPlace(totalOrderAmt*rate));
		MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/disc_amt", MyApplication.saveCurrencyDecimalPlace(totalDiscAmt));
		MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/disc_local_amt", MyApplication.saveCurrencyDecimalPlace(totalDiscAmt*rate));
		MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/tax_amt", MyApplication.saveCurrencyDecimalPlace(totalTaxAmt));
		MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/tax_local_amt", MyApplication.saveCurrencyDecimalPlace(totalTaxAmt*rate));
		MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/net_amt", MyApplication.saveCurrencyDecimalPlace(totalNetAmt));
		MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/net_local_amt", MyApplication.saveCurrencyDecimalPlace(totalNetAmt*rate));
		
		// Rounding is applied when the order type appears in moForceRounding or the sales type is
		// "c".
		if(isForceRounding(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/order_type")) ||
				(MyApplication.CALLCARD_HEADER.get(DoInvHdrModel.CONTENT_URI + "/sales_type") != null && MyApplication.CALLCARD_HEADER.get(DoInvHdrModel.CONTENT_URI + "/sales_type").equalsIgnoreCase("c"))){
			CallCardV2Db mCallCardV2Db = new CallCardV2Db(getActivity());
			String rType = MyApplication.SYSTEM_SETTINGS.get("moRoundType");
			// Only ROUND_CENTER selects the BNM guide method here. Any other value, or none,
			// selects updateRoundingHalfByCallCard.
			if(rType != null && rType.equals("ROUND_CENTER")){
				mCallCardV2Db.updateRoundingByBNMGuide();
			}else{
				mCallCardV2Db.updateRoundingHalfByCallCard();
			}
			
		}
		
		// The block applies only with moVanSalesCC not "1", moVanSales "1" and moBlockNegativeStk
		// "1", and it runs after the header totals are stored.
		if ((MyApplication.SYSTEM_SETTINGS.get("moVanSalesCC") == null || !MyApplication.SYSTEM_SETTINGS.get("moVanSalesCC").equals("1"))) {
			if (MyApplication.SYSTEM_SETTINGS.get("moVanSales") != null && MyApplication.SYSTEM_SETTINGS.get("moVanSales").equals("1") && MyApplication.SYSTEM_SETTINGS.get("moBlockNegativeStk") != null && (MyApplication.SYSTEM_SETTINGS.get("moBlockNegativeStk").equalsIgnoreCase("1") && !warnMsg.isEmpty())) {
				throw new Exception(warnMsg);
			}
		}
	}

	// Methods that load and set call card header values (dates, price group discounts, tax group,
	// terms, currency, project and customer) into the shared call card header store.
	protected void setDueDate() 
	{
		// The due date field shows doc_date plus the term period in days, in display format. A
		// doc_date that fails to parse prints a stack trace and leaves the field unchanged.
		EditText billDueDate = (EditText)getActivity().findViewById(R.id.bill_due_date);
		SimpleDateFormat saveFormatter = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT, Locale.US);
		SimpleDateFormat displayFormatter = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT, Locale.US);
		
		try 
		{
			Date date = saveFormatter.parse(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/doc_date"));
			
			Calendar c = Calendar.getInstance();
			c.setTime(date);
			// The period must be a whole number of days. Calendar.add rolls over month and year
			// ends.
			c.add(Calendar.DATE, Integer.parseInt(MyApplication.CALLCARD_HEADER.get(TermsModel.CONTENT_URI + "/period")));
			
			billDueDate.setText(displayFormatter.format(c.getTime()));
		}
		catch (ParseException e) 
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Stores the customer's price group id for the current division, or "0" when there is none,
	 * and applies that group's discounts to the header fields. It is called at the start of each
	 * total recalculation, so the header levels are reset from the group each time.
	 */
	protected void loadPriceGroupDisc()
	{
		EditText discield1 = (EditText) getActivity().findViewById(R.id.header_disc_1);
		EditText discield2 = (EditText) getActivity().findViewById(R.id.header_disc_2);
		EditText discield3 = (EditText) getActivity().findViewById(R.id.header_disc_3);
		EditText discield4 = (EditText) getActivity().findViewById(R.id.header_disc_4);
		SspDb db = new SspDb (getActivity());
		
		// Stays "0" when loadPriceGroupByCustId returns no record.
		String priceGroupId = "0";
		// Use the price group of the loaded customer and division.
		HashMap<String, String> priceGroup = db.loadPriceGroupByCustId(getActivity(), MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/id"), MyApplication.CALLCARD_HEADER.get(DivisionModel.CONTENT_URI + "/id"));
		
		if (priceGroup != null)
			priceGroupId = priceGroup.get("price_group_id");
		
		MyApplication.CALLCARD_HEADER.put(PriceGroupModel.CONTENT_URI + "/id",priceGroupId);
				
		// All four disc_percent columns must parse as numbers.
		if (!priceGroupId.equalsIgnoreCase("0"))
		{	
			HashMap<String, String>fields =  db.loadPriceGroupDiscById(getActivity(), priceGroupId);
			if (fields != null)
			{
				double disc1 = Double.parseDouble(fields.get("disc_percent_01"));
				double disc2 = Double.parseDouble(fields.get("disc_percent_02"));
				double disc3 = Double.parseDouble(fields.get("disc_percent_03"));
				double disc4 = Double.parseDouble(fields.get("disc_percent_04"));
				
				// Only positive group levels are copied. A zero level leaves the header's current
				// value for that level as it is.
				if (disc1>0) MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/disc_percent_01",fields.get("disc_percent_01"));
				if (disc2>0) MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/disc_percent_02",fields.get("disc_percent_02"));
				if (disc3>0) MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/disc_percent_03",fields.get("disc_percent_03"));
				if (disc4>0) MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/disc_percent_04",fields.get("disc_percent_04"));
				
				// With moMaxDisByPriceGroup "1", each header field accepts only 0 up to the
				// group's percentage for that level. A group level of 0 caps that field at 0.
				if(MyApplication.SYSTEM_SETTINGS.get("moMaxDisByPriceGroup") != null && MyApplication.SYSTEM_SETTINGS.get("moMaxDisByPriceGroup").equals("1"))
				{
					InputFilterMinMax minMaxdisc1 = new InputFilterMinMax(Double.valueOf(0), Double.valueOf(disc1));
					InputFilterMinMax minMaxdisc2 = new InputFilterMinMax(Double.valueOf(0), Double.valueOf(disc2));
					InputFilterMinMax minMaxdisc3 = new InputFilterMinMax(Double.valueOf(0), Double.valueOf(disc3));
					InputFilterMinMax minMaxdisc4 = new InputFilterMinMax(Double.valueOf(0), Double.valueOf(disc4));

					discield1.setFilters(new InputFilter[] {minMaxdisc1});
					discield2.setFilters(new InputFilter[] {minMaxdisc2});
					discield3.setFilters(new InputFilter[] {minMaxdisc3});
					discield4.setFilters(new InputFilter[] {minMaxdisc4});
				}
			}
		}
		else if (MyApplication.SYSTEM_SETTINGS.get("moMaxDisByPriceGroup") != null && MyApplication.SYSTEM_SETTINGS.get("moMaxDisByPriceGroup").equals("1"))
		{
			// With moMaxDisByPriceGroup "1" and no price group, all four header discount fields
			// are disabled.
			discield1.setEnabled(false);
			discield2.setEnabled(false);
			discield3.setEnabled(false);
			discield4.setEnabled(false);
		}
	}
	
	/**
	 * A real tax group id copies the group's id, code, description, inclusive flag and rate and
	 * loads its tax details into MyApplication.TAX_DETAILS. An unknown id returns with nothing
	 * changed.
	 */
	protected void setSelectedTaxGroup(String taxGroupId) 
	{
		if (taxGroupId != null && !taxGroupId.equalsIgnoreCase("0") && !taxGroupId.equalsIgnoreCase("null") && !taxGroupId.equalsIgnoreCase("NONE"))
		{	
			
			SspDb db = new SspDb (getActivity());
			HashMap<String, String> head = db.loadTaxGroupById(getActivity(), taxGroupId);
			
			if(head==null) return;
			
			MyApplication.CALLCARD_HEADER.put(TaxGroupModel.CONTENT_URI + "/id",head.get("id"));
			MyApplication.CALLCARD_HEADER.put(TaxGroupModel.CONTENT_URI + "/code",head.get("code"));
			MyApplication.CALLCARD_HEADER.put(TaxGroupModel.CONTENT_URI + "/description",head.get("description"));
			MyApplication.CALLCARD_HEADER.put(TaxGroupModel.CONTENT_URI + "/inclusive", head.get("inclusive"));
			MyApplication.CALLCARD_HEADER.put(TaxGroupModel.CONTENT_URI + "/rate", head.get("rate"));
			
			MyApplication.TAX_DETAILS  = db.loadTaxDetailsByTaxGroupId(getActivity(), head.get("id"));
			
		}
		else 
		{
			// Only the id key is removed. The other tax group keys and TAX_DETAILS keep their
			// earlier values.
			MyApplication.CALLCARD_HEADER.remove(TaxGroupModel.CONTENT_URI + "/id");	
		}
	}
	
	/**
	 * isNew stamps today's date: the display format goes to the field and the save format to
	 * doc_date. Otherwise the given save-format date is shown and kept, and a value that fails to
	 * parse is only printed.
	 */
	protected void setSalesOrderDate(boolean isNew, String loaded) 
	{
		EditText orderDate = (EditText)getActivity().findViewById(R.id.sales_order_date);
		if (isNew) 
		{
			Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH);
			int day = c.get(Calendar.DAY_OF_MONTH);
			SimpleDateFormat displayFormatter = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT, Locale.US);
			orderDate.setText(displayFormatter.format(c.getTimeInMillis()));
			
			SimpleDateFormat saveFormatter = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT, Locale.US);
			MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/doc_date",saveFormatter.format(c.getTimeInMillis()));
		}
		else
		{
			SimpleDateFormat saveFormatter = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT, Locale.US);
			SimpleDateFormat displayFormatter = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT, Locale.US);
			
			try {
				Date dc = saveFormatter.parse(loaded);
				orderDate.setText(displayFormatter.format(dc.getTime()));
				MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/doc_date", loaded);
				
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Blank branch id and "NONE" code mean no branch. The delivery address keys are not reset
	 * here.
	 */
	protected void setDelvDtlFromCustomerDefault() 
	{
		MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/_BranchID","");
		MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/_BranchCode","NONE");		
	}
	
	/**
	 * Tries the COD term, then CASH, and copies the first one found. If neither exists, the
	 * parameter is used as a term id; the caller passes the customer's term_id.
	 */
	protected void setCashTerm(String customerId) 
	{
		SspDb db = new SspDb (getActivity());
		
		HashMap<String, String> head = db.loadTermByCode(getActivity(),"COD");
		if(head==null)
			head = db.loadTermByCode(getActivity(),"CASH");
			
		if(head!=null)
		{
			MyApplication.CALLCARD_HEADER.put(TermsModel.CONTENT_URI + "/id",head.get("id"));
			MyApplication.CALLCARD_HEADER.put(TermsModel.CONTENT_URI + "/code",head.get("code"));
			MyApplication.CALLCARD_HEADER.put(TermsModel.CONTENT_URI + "/description",head.get("description"));
			MyApplication.CALLCARD_HEADER.put(TermsModel.CONTENT_URI + "/period",head.get("period"));
			MyApplication.CALLCARD_HEADER.put(TermsModel.CONTENT_URI + "/type_id", head.get("type_id"));
			MyApplication.CALLCARD_HEADER.put(TermsModel.CONTENT_URI + "/_Type Code", head.get("Type Code"));
			MyApplication.CALLCARD_HEADER.put(TermsModel.CONTENT_URI + "/_Type Desc", head.get("Type Desc"));
		}
		else
		{
			setSelectedTerm(customerId);
			MyApplication.showToast(getActivity(), "COD/CASH term not defined. Use customer default term.");
		}
	}
	
	/**
	 * Copies the term's fields into the header. setDueDate reads period as a number of days, and
	 * the "Type Code" and "Type Desc" columns are stored under keys prefixed with "_".
	 */
	protected void setSelectedTerm(String termId) 
	{
		SspDb db = new SspDb (getActivity());
		HashMap<String, String> head = db.loadTermById(getActivity(),termId);
		
		MyApplication.CALLCARD_HEADER.put(TermsModel.CONTENT_URI + "/id",head.get("id"));
		MyApplication.CALLCARD_HEADER.put(TermsModel.CONTENT_URI + "/code",head.get("code"));
		MyApplication.CALLCARD_HEADER.put(TermsModel.CONTENT_URI + "/description",head.get("description"));
		MyApplication.CALLCARD_HEADER.put(TermsModel.CONTENT_URI + "/period",head.get("period"));
		MyApplication.CALLCARD_HEADER.put(TermsModel.CONTENT_URI + "/type_id", head.get("type_id"));
		MyApplication.CALLCARD_HEADER.put(TermsModel.CONTENT_URI + "/_Type Code", head.get("Type Code"));
		MyApplication.CALLCARD_HEADER.put(TermsModel.CONTENT_URI + "/_Type Desc", head.get("Type Desc"));
	}
	
	/**
	 * An unknown currency returns and leaves the previous currency in place. A currency without a
	 * rate record gets rate "0.0", so every local amount calculated afterwards is zero.
	 */
	protected void setSelectedCurrency(String currencyId) 
	{
		SspDb db = new SspDb (getActivity());
		
		HashMap<String, String> head = db.loadCurrencyById(getActivity(),currencyId);
		HashMap<String, String> rate = db.loadCurrencyRateById(getActivity(),currencyId);
		
		if(head==null) return;
		
		MyApplication.CALLCARD_HEADER.put(CurrencyModel.CONTENT_URI + "/id",head.get("id"));
		MyApplication.CALLCARD_HEADER.put(CurrencyModel.CONTENT_URI + "/code",head.get("code"));
		MyApplication.CALLCARD_HEADER.put(CurrencyModel.CONTENT_URI + "/description",head.get("description"));
		MyApplication.CALLCARD_HEADER.put(CurrencyModel.CONTENT_URI + "/symbol",head.get("symbol"));
		String cRate = "0.0";
		if(rate!=null)
			cRate=rate.get("rate");
		MyApplication.CALLCARD_HEADER.put(CurrencyModel.CONTENT_URI + "/rate",cRate);
		
		// The selected currency rate, id and symbol are also copied to MyApplication globals for
		// screens that read them there.
		MyApplication.SELECTED_CURRENCY_RATE = Double.parseDouble(MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/rate"));
		MyApplication.SELECTED_CURRENCY_ID = MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/id");
		MyApplication.SELECTED_CURRENCY_SYMBOL = MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/symbol");
	}
	
	/**
	 * An unknown project id returns and keeps the previous project.
	 */
	protected void setSelectedProject(String projectId) 
	{
		SspDb db = new SspDb (getActivity());
		
		HashMap<String, String> head = db.loadProjectById(getActivity(),projectId);
		
		if(head==null) return;
		
		MyApplication.CALLCARD_HEADER.put(ProjectModel.CONTENT_URI + "/id",head.get("id"));
		MyApplication.CALLCARD_HEADER.put(ProjectModel.CONTENT_URI + "/code",head.get("code"));
		MyApplication.CALLCARD_HEADER.put(ProjectModel.CONTENT_URI + "/description",head.get("description"));
	}
	
	/**
	 * Copies the customer's names, billing and delivery addresses, contacts, area, term, currency
	 * and tax group into the header. An unknown id returns with nothing changed.
	 */
	protected void setSelectedCustomer(String customerId) 
	{
		SspDb db = new SspDb (getActivity());
		
		HashMap<String, String> head = db.loadCustById(getActivity(),customerId);
		
		if(head==null) return;
		// isTempCust is only ever set to true here. A customer without the flag leaves any earlier
		// value in place.
		if(head.get("useryesno_01")!=null && head.get("useryesno_01").equalsIgnoreCase("1"))
			isTempCust=true;
		
		MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI.toString() + "/id",head.get("id"));
		MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI.toString() + "/code",head.get("code"));
		MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI.toString() + "/company_name",head.get("company_name"));
		MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI.toString() + "/company_name_01",head.get("company_name_01"));
		MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI.toString() + "/del_address_01",head.get("del_address_01"));
		MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI.toString() + "/del_address_02",head.get("del_address_02"));
		MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI.toString() + "/del_address_03",head.get("del_address_03"));
		MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI.toString() + "/del_address_04",head.get("del_address_04"));
		MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI.toString() + "/del_postcode",head.get("del_postcode"));
		MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI.toString() + "/term_id",head.get("term_id"));
		MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI.toString() + "/currency_id",head.get("currency_id"));
		MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI.toString() + "/del_attention",head.get("del_attention"));
		MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI.toString() + "/del_phone_01",head.get("del_phone_01"));
		MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI.toString() + "/del_phone_02",head.get("del_phone_02"));
		MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI.toString() + "/del_fax_01",head.get("del_fax_01"));
		MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI.toString() + "/del_fax_02",head.get("del_fax_02"));
		MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/address_01",head.get("address_01"));
		MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/address_02",head.get("address_02"));
		MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/address_03",head.get("address_03"));
		MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/address_04",head.get("address_04"));
		MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/postcode",head.get("postcode"));
		MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/attention",head.get("attention"));
		MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/phone_01",head.get("phone_01"));
		MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/phone_02",head.get("phone_02"));
		MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/fax_01",head.get("fax_01"));
		MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/fax_02",head.get("fax_02"));
		MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/useryesno_01",head.get("useryesno_01"));
		MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI.toString() + "/area_id",head.get("area_id"));
		MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI.toString() + "/_AreaCode",head.get("AreaCode"));
		MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI.toString() + "/_AreaDesc",head.get("AreaDesc"));
		MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI.toString() + "/tax_group_id",head.get("tax_group_id"));		
	}

    /**
     * An empty id restores the no-branch default. Otherwise the branch's area, name, delivery
     * address and contact details replace the customer's values. An unknown branch changes
     * nothing.
     */
    protected void setSelectedBranch(String id) {
        HashMap<String, String> branch = new HashMap<>();

        if (id.equals("")) {
            setDelvDtlFromCustomerDefault();
        } else {
            SspDb sspdb = new SspDb(getActivity());
            branch = sspdb.loadBranchById(getActivity(), id);
            if (null == branch) return;
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/_BranchID", branch.get("id"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/_BranchCode", branch.get("code"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/area_id", branch.get("area_id"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/_AreaCode", branch.get("AreaCode"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/_AreaDesc", branch.get("AreaDesc"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/name", branch.get("name"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_address_01", branch.get("del_address_01"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_address_02", branch.get("del_address_02"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_address_03", branch.get("del_address_03"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_address_04", branch.get("del_address_04"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_postcode", branch.get("del_postcode"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_phone_01", branch.get("del_phone_01"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_phone_02", branch.get("del_phone_02"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_fax_01", branch.get("del_fax_01"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_fax_02", branch.get("del_fax_02"));
            MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_attention", branch.get("del_attention"));
        }
    }

    /**
     * The numbering record depends on doc_date, so the date must be set first. With no record the
     * header keeps no doc_code, and the Full Sync alert and the save check both react to that.
     */
    protected void setDocumentNo() {
        SspDb sspdb = new SspDb(getActivity());
        HashMap<String,String> documentNo = sspdb.getDocumentNoV2(getActivity(), DocumentType.CC, MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/doc_date"));
        if (null == documentNo) return;

        MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI.toString() + "/doc_code", documentNo.get("doc_code"));
        MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI.toString() + "/running_no", documentNo.get("running_no"));
        MyApplication.CALLCARD_HEADER.put(DocumentNoModel.CONTENT_URI.toString() + "/id", documentNo.get("id"));
        MyApplication.CALLCARD_HEADER.put(DocumentNoModel.CONTENT_URI.toString() + "/remark", documentNo.get("remark"));
    }

    /**
     * Same as setDocumentNo, but draws from the invoice (IN) sequence used for order type "a".
     */
    protected void setInvoiceDocumentNo() {
        SspDb sspdb = new SspDb(getActivity());
        HashMap<String,String> documentNo = sspdb.getDocumentNoV2(getActivity(), DocumentType.IN, MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/doc_date"));
        if (null == documentNo) return;

        MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI.toString() + "/doc_code", documentNo.get("doc_code"));
        MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI.toString() + "/running_no", documentNo.get("running_no"));
        MyApplication.CALLCARD_HEADER.put(DocumentNoModel.CONTENT_URI.toString() + "/id", documentNo.get("id"));
        MyApplication.CALLCARD_HEADER.put(DocumentNoModel.CONTENT_URI.toString() + "/remark", documentNo.get("remark"));
    }

    /**
     * Same as setDocumentNo, but draws from the delivery order (DO) sequence used for order types
     * "b" and "c".
     */
    protected void setVanDODocumentNo() {
        SspDb sspdb = new SspDb(getActivity());
        HashMap<String,String> documentNo = sspdb.getDocumentNoV2(getActivity(), DocumentType.DO, MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/doc_date"));
        if (null == documentNo) return;

        MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI.toString() + "/doc_code", documentNo.get("doc_code"));
        MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI.toString() + "/running_no", documentNo.get("running_no"));
        MyApplication.CALLCARD_HEADER.put(DocumentNoModel.CONTENT_URI.toString() + "/id", documentNo.get("id"));
        MyApplication.CALLCARD_HEADER.put(DocumentNoModel.CONTENT_URI.toString() + "/remark", documentNo.get("remark"));
    }
    
    /**
     * Copies the header values into the fields. Nothing happens when the fragment has no activity,
     * and each lookup expects the field to exist in the layout.
     */
    protected void updateUI() {
        Activity activity = getActivity();
        if (activity != null) {
            ((EditText) activity.findViewById(R.id.sales_order_code)).setText(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI.toString() + "/doc_code"));

            EditText custCode = ((EditText) activity.findViewById(R.id.cust_code));
            EditText custName = ((EditText) activity.findViewById(R.id.cust_name));
            EditText custName01 = ((EditText) activity.findViewById(R.id.cust_name_01));

            custCode.setText(MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI.toString() + "/code"));
            custName.setText(MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI.toString() + "/company_name"));
            custName01.setText(MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI.toString() + "/company_name_01"));

            ((EditText) activity.findViewById(R.id.currency_code)).setText(MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI.toString() + "/code") + " " +
                    MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI.toString() + "/description"));
            ((EditText) activity.findViewById(R.id.currency_rate)).setText(MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI.toString() + "/rate"));

            ((EditText) activity.findViewById(R.id.bill_term)).setText(MyApplication.CALLCARD_HEADER.get(TermsModel.CONTENT_URI + "/code"));

            ((EditText) activity.findViewById(R.id.area)).setText(MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/_AreaCode"));
            ((EditText) activity.findViewById(R.id.branch)).setText(MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/_BranchCode"));

            EditText txtRefCode = ((EditText) activity.findViewById(R.id.txt_ref_code));
            
            // A missing ref_code shows as empty. Once the watcher is attached, that empty text is
            // stored back into the header.
            if (MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/ref_code") != null) {
                txtRefCode.setText(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/ref_code"));
            } else {
                txtRefCode.setText("");
            }

            getString(R.string.is_required);
            
            // Keep the header's reference code in sync with what the user types
            if (refCodeWatcher != null) txtRefCode.removeTextChangedListener(refCodeWatcher);
            txtRefCode.addTextChangedListener(refCodeWatcher = new TextWatcher(){
                @Override
                public void afterTextChanged(Editable s) {
                    // Runs on every change, including setText calls from later updateUI runs. Once
                    // the listener is attached, a missing ref_code is stored back as "". Each
                    // updateUI call replaces the previously attached listener.
                    MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/ref_code", s.toString());
                }
                
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    
                }
            });

            // Setting the text fires the description watcher from hookUIListeners, which writes
            // the same value back into the header.
            EditText desc = (EditText) activity.findViewById(R.id.desc);
            if (MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/description") != null) {
                desc.setText(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/description"));
            } else {
                desc.setText("");
            }

            EditText remark1 = (EditText) activity.findViewById(R.id.remark1);
            if (MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/remark_01") != null) {
                remark1.setText(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/remark_01"));
            } else {
                remark1.setText("");
            }

            EditText remark2 = (EditText) activity.findViewById(R.id.remark2);
            if (MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/remark_02") != null) {
                remark2.setText(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/remark_02"));
            } else {
                remark2.setText("");
            }

            // An absent or unknown status selects Confirmed.
            Spinner status = (Spinner) activity.findViewById(R.id.spinnerStatus);
            status.setSelection(getIndex(status,MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/status")));
            Spinner salesType = (Spinner) activity.findViewById(R.id.spinnerSalesType);
            salesType.setSelection(1);
            // Default sales type is "r", or "c" for cash terms when the cash van setting is on
            String defSalesSpinner = "r";
            if (isCashTerm == true && MyApplication.SYSTEM_SETTINGS.get("moCashVanSalesType") != null &&  MyApplication.SYSTEM_SETTINGS.get("moCashVanSalesType").equals("1")) {
                defSalesSpinner = "c";
            }
            // A non-empty stored userfield_02 wins. Otherwise the default applies, for example "c"
            // (Cash) for a cash term with moCashVanSalesType "1".
            salesType.setSelection(getSalesTypeSpinnerIndex(salesType, (MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/userfield_02") != null && !MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/userfield_02").isEmpty()) ? MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/userfield_02") : defSalesSpinner));

            // Shows order_amt, which is after line discounts and before the header discount. A
            // missing value shows the formatted zero.
            EditText totalAmt = (EditText) activity.findViewById(R.id.total_amt);
            if (MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/order_amt") != null) {
                totalAmt.setText(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/order_amt"));
            } else {
                totalAmt.setText(MyApplication.saveCurrencyDecimalPlace(0.00));
            }

            EditText headerDisc1 = (EditText) activity.findViewById(R.id.header_disc_1);
            if (MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/disc_percent_01") != null) {
                headerDisc1.setText(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/disc_percent_01"));
            } else {
                headerDisc1.setText("");
            }

            EditText headerDisc2 = (EditText) activity.findViewById(R.id.header_disc_2);
            if (MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/disc_percent_02") != null) {
                headerDisc2.setText(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/disc_percent_02"));
            } else {
                headerDisc2.setText("");
            }

            EditText headerDisc3 = (EditText) activity.findViewById(R.id.header_disc_3);
            if (MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/disc_percent_03") != null) {
                headerDisc3.setText(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/disc_percent_03"));
            } else {
                headerDisc3.setText("");
            }

            EditText headerDisc4 = (EditText) activity.findViewById(R.id.header_disc_4);
            if (MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/disc_percent_04") != null) {
                headerDisc4.setText(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/disc_percent_04"));
            } else {
                headerDisc4.setText("");
            }

            EditText disc = (EditText) activity.findViewById(R.id.disc_amt);
            if (MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/disc_amt") != null) {
                disc.setText(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/disc_amt"));
            } else {
                disc.setText("");
            }

            EditText tax = (EditText) activity.findViewById(R.id.tax_amt);
            if (MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/tax_amt")!= null) {
                tax.setText(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/tax_amt"));
            } else {
                tax.setText("");
            }

            EditText nettAmt = (EditText) activity.findViewById(R.id.nett_amt);
            if (MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/net_amt")!= null) {
                nettAmt.setText(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/net_amt"));
            } else {
                nettAmt.setText("");
            }

            ((EditText) activity.findViewById(R.id.project)).setText(MyApplication.CALLCARD_HEADER.get(ProjectModel.CONTENT_URI + "/code"));

            // The temporary customer fields are filled only for a temp customer: the name from
            // userfield_01 and the addresses from the customer delivery address keys.
            String temp_cust_name = "";
            if (MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/userfield_01")!= null) {
                temp_cust_name = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/userfield_01");
            }
            if (isTempCust == true) {
                ((EditText) activity.findViewById(R.id.temp_cust_name)).setText(temp_cust_name);

                String temp_address_01 = "";
                if (MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/del_address_01")!= null) {
                    temp_address_01 = MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/del_address_01");
                }
                ((EditText) activity.findViewById(R.id.temp_address_01)).setText(temp_address_01);

                String temp_address_02 = "";
                if (MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/del_address_02")!= null) {
                    temp_address_02 = MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/del_address_02");
                }
                ((EditText) activity.findViewById(R.id.temp_address_02)).setText(temp_address_02);

                String temp_address_03 = "";
                if (MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/del_address_03")!= null) {
                    temp_address_03 = MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/del_address_03");
                }
                ((EditText) activity.findViewById(R.id.temp_address_03)).setText(temp_address_03);

                String temp_address_04 = "";
                if (MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/del_address_04")!= null) {
                    temp_address_04 = MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/del_address_04");
                }
                ((EditText) activity.findViewById(R.id.temp_address_04)).setText(temp_address_04);
            }

        }
    }
	
	/**
	 * Wires every header field to write straight into the shared header map, opens the pickers
	 * with request codes matched in onActivityResult, and applies the display and edit
	 * restrictions from the system settings.
	 */
	private void hookUIListeners() {
		
		final Activity view = getActivity();
		
		// The picked delivery date is stored in display format, not in the save format used for
		// doc_date.
		mPickDate = (Button) view.findViewById(R.id.delv_date_btn);
		mPickDate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DatePickerFragment newFragment = new DatePickerFragment() {
				@Override
				public void onDateSet(DatePicker view, int year, int month, int day) {
					Calendar cal = Calendar.getInstance();
			        cal.set(Calendar.YEAR, year);
			        cal.set(Calendar.MONTH, month);
			        cal.set(Calendar.DAY_OF_MONTH, day);
			        
			        SimpleDateFormat sdf = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT, Locale.US);
			        String tmpDate = sdf.format(cal.getTime().getTime());
			        
			        mPickDate.setText(tmpDate);
			        MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/_DEL_DATE", mPickDate.getText().toString());
				}
				};
				newFragment.show(getFragmentManager(), "datePicker");
			}
		});

		// Runs after the click listener is set, so the button shows the stored delivery date, or
		// today's date when there is none.
		setDefaultDate();
		
		((EditText) view.findViewById(R.id.project)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Request code 6 is the project picker. onActivityResult handles codes 0 currency,
				// 2 term, 5 branch and 6 project.
				Intent intent = new Intent(view, ProjectListView.class);
				startActivityForResult(intent, 6);
			}
		});
		
		((ImageButton) view.findViewById(R.id.project_btn)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(view, ProjectListView.class);
				startActivityForResult(intent, 6);
				
			}
		});

		
		EditText currency_code = (EditText) view.findViewById(R.id.currency_code);
		currency_code.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(view, CurrencyListView.class);
				startActivityForResult(intent, 0);
			}
		});
		
		Button currency_btn = (Button) view.findViewById(R.id.currency_btn);
		currency_btn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(view, CurrencyListView.class);
				startActivityForResult(intent, 0);
			}
		});
		
		EditText term_code = (EditText) view.findViewById(R.id.bill_term);
		term_code.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(view, TermListView.class);
				startActivityForResult(intent, 2);
			}
		});
		
		Button term_btn = (Button) view.findViewById(R.id.bill_term_btn);
		term_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(view, TermListView.class);
				startActivityForResult(intent, 2);
			}
		});

		EditText branch = (EditText) view.findViewById(R.id.branch);
		branch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The branch list receives the current customer id under the customer content URI
				// key.
				Intent intent = new Intent(view, DeliveryAddrListView.class);
				intent.putExtra(CustomerModel.CONTENT_URI.toString(), MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/id"));

				startActivityForResult(intent, 5);
			}
		});
		
		Button branch_btn = (Button) view.findViewById(R.id.branch_btn);
		branch_btn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(view, DeliveryAddrListView.class);
				intent.putExtra(CustomerModel.CONTENT_URI.toString(), MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/id"));
				startActivityForResult(intent, 5);
				
			}
		});
		
		// The Print button reprints the saved document that matches the header's doc_code. The
		// activity then finishes in every case, even after a not-found toast or for order types
		// with no print.
		Button btnSendSms = (Button) view.findViewById(R.id.btnPrint);
		btnSendSms.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {

				// Order type "a" looks up the invoice by code. "b" and "c" look up the delivery
				// order by code.
				if (callCardOrderType.equalsIgnoreCase("a")) {
					Intent intent = new Intent(view, PrintInvoiceActivity.class);
					CallCardV2Db callCardDb = new CallCardV2Db(getActivity());
					String doInvHdrId = callCardDb.loadDoInvHdrIdByInvCode(
							getActivity(),
							MyApplication.CALLCARD_HEADER
									.get(CallCardHdrModel.CONTENT_URI
											+ "/doc_code"));

					if (doInvHdrId != null) {
						intent.putExtra("doInvHdrId", doInvHdrId);
						startActivity(intent);
					} else {
						MyApplication.showToast(
								view,
								"Invoice #"
										+ MyApplication.CALLCARD_HEADER
												.get(CallCardHdrModel.CONTENT_URI
														+ "/doc_code")
										+ " not found.");
					}

				}

				if (callCardOrderType.equalsIgnoreCase("b")
						|| callCardOrderType.equalsIgnoreCase("c")) {
					Intent intent = new Intent(view, PrintVanDOActivity.class);
					CallCardV2Db callCardDb = new CallCardV2Db(getActivity());
					String doInvHdrId = callCardDb.loadDoInvHdrIdByDoCode(
							getActivity(),
							MyApplication.CALLCARD_HEADER
									.get(CallCardHdrModel.CONTENT_URI
											+ "/doc_code"));

					if (doInvHdrId != null) {
						intent.putExtra("doInvHdrId", doInvHdrId);
						startActivity(intent);
					} else {
						MyApplication.showToast(
								view,
								"Delivery Order #"
										+ MyApplication.CALLCARD_HEADER
												.get(CallCardHdrModel.CONTENT_URI
														+ "/doc_code")
										+ " not found.");
					}
				}
				view.finish();
			}
		});
		
		Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// After confirmation, the flow index is set and the activity finishes. The order
				// type checks run last, so for "a", "b" and "c" they override the first choice
				// when their lock entry allows it.
				AlertDialog.Builder dialog = new AlertDialog.Builder(view);
				dialog.setIcon(android.R.drawable.ic_dialog_alert);
				dialog.setTitle(view.getText(R.string.Quit));
				dialog.setMessage(view.getText(R.string.Are_you_sure_exit));

				dialog.setPositiveButton(view.getText(R.string.Yes), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						
						// With moVanSalesCC "1", van step 8 is used if its lock entry is null, "0"
						// or "1". Otherwise step 2 of UI_SEQ is used only if its lock is null or
						// "0". The length checks keep the index inside the arrays.
						if ((MyApplication.SYSTEM_SETTINGS.get("moVanSalesCC") != null) 
								&& (MyApplication.SYSTEM_SETTINGS.get("moVanSalesCC").equals("1"))) {
							if(MyApplication.VAN_UI_LOCK != null && 8 < MyApplication.VAN_UI_LOCK.length){
								if(MyApplication.VAN_UI_LOCK[8] == null || MyApplication.VAN_UI_LOCK[8].equals("0") ||  MyApplication.VAN_UI_LOCK[8].equals("1")){
									MyApplication.VIEW_FLOW_INDEX = MyApplication.VAN_UI_SEQ[8];	
								}
							}
						} else {
							if(MyApplication.UI_LOCK != null && 2 < MyApplication.UI_LOCK.length){
								if(MyApplication.UI_LOCK[2] == null || MyApplication.UI_LOCK[2].equals("0")){
									MyApplication.VIEW_FLOW_INDEX = MyApplication.UI_SEQ[2];	
								}
							}
						}
						
						if(callCardOrderType.equalsIgnoreCase("a")){
							if(MyApplication.VAN_UI_LOCK != null && 1 < MyApplication.VAN_UI_LOCK.length){
								if(MyApplication.VAN_UI_LOCK[1] == null || MyApplication.VAN_UI_LOCK[1].equals("0")){
									MyApplication.VIEW_FLOW_INDEX = MyApplication.VAN_UI_SEQ[1];	
								}
							}	
						}
						
						if(callCardOrderType.equalsIgnoreCase("b")){
							if(MyApplication.VAN_UI_LOCK != null && 3 < MyApplication.VAN_UI_LOCK.length){
								if(MyApplication.VAN_UI_LOCK[3] == null || MyApplication.VAN_UI_LOCK[3].equals("0")){
									MyApplication.VIEW_FLOW_INDEX = MyApplication.VAN_UI_SEQ[3];	
								}
							}	
						}
						
						if(callCardOrderType.equalsIgnoreCase("c")){
							if(MyApplication.VAN_UI_LOCK != null && 9 < MyApplication.VAN_UI_LOCK.length){
								if(MyApplication.VAN_UI_LOCK[9] == null || MyApplication.VAN_UI_LOCK[9].equals("0")){
									MyApplication.VIEW_FLOW_INDEX = MyApplication.VAN_UI_SEQ[9];	
								}
							}	
						}	
							view.finish();
						}
				});

				dialog.setNegativeButton( view.getText(R.string.No), null);
				dialog.create().show();
			}
		});
		
		final Button btnSave = (Button) view.findViewById(R.id.btnSave);
		btnSave.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// The button is made unclickable while the save runs. Each early return and the
				// error path make it clickable again; a successful save finishes the activity
				// instead.
				btnSave.setClickable(false);
				try {
					// For a temp customer, the name and first address are required, and the
					// document code must be present.
					if(!validateRequiredFields()) { 
						btnSave.setClickable(true);
						return; 
					}
					// Saving needs at least one call card quantity or one sales line.
					if (!checkHashCallCardItem()
							&& MyApplication.SALES_DETAIL_LIST.size() <= 0){
						AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
						dialog.setIcon(android.R.drawable.ic_dialog_alert);
						dialog.setTitle(getActivity().getText(R.string.Cannot_Save_Call_Card));
						dialog.setMessage(getActivity().getText(R.string.no_item_selected));
						dialog.setPositiveButton( getActivity().getText(R.string.ok), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {								
							}
						});
						dialog.setCancelable(true);
						dialog.create().show();	
						btnSave.setClickable(true);
						return;
					} else if(MyApplication.PROMO_VALIDATION_ERRORS != null && MyApplication.PROMO_VALIDATION_ERRORS.size() > 0){
						AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
						dialog.setIcon(android.R.drawable.ic_dialog_alert);
						dialog.setTitle(getActivity().getText(R.string.Cannot_Save_Call_Card));
						dialog.setMessage(getActivity().getText(R.string.valid_error_order));
						dialog.setPositiveButton( getActivity().getText(R.string.ok), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
								((DMSCallCardTabViewA19)getActivity()).selectInvalidPromo();
							}
						});
						dialog.setCancelable(true);
						dialog.create().show();	
						
						btnSave.setClickable(true);
						return;
					}
					
					CallCardV2Db callCardDb = new CallCardV2Db(getActivity());
					
					// Recomputes before saving. A negative-stock exception lands in the catch
					// below, is shown in a dialog, and nothing is saved.
					updateTotalAmtV2();
					
					// number the lines by input sequence or by item code
					ArrayList<String> lineOrderList = new ArrayList<String>();
					// With moSortByInputSeq "1", each line's number is the rank of its _time_added
					// among both lists. Values sort as strings, character by character. A line
					// without _time_added gets number 0, and lines with equal times share a
					// number.
					if(MyApplication.SYSTEM_SETTINGS.get("moSortByInputSeq") != null && MyApplication.SYSTEM_SETTINGS.get("moSortByInputSeq").equals("1")){
						for(int i = 0; i < MyApplication.CALLCARD_DETAIL_LIST.size(); i++){
							String val = (MyApplication.CALLCARD_DETAIL_LIST.get(i).get(CallCardDtlModel.CONTENT_URI + "/_time_added"));
							if(val != null && !val.equals("")){
								lineOrderList.add(val);
							}
						}
						
						for(int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); i++){
							String val = (MyApplication.SALES_DETAIL_LIST.get(i).get(CallCardDtlModel.CONTENT_URI + "/_time_added"));
							if(val != null && !val.equals("")){
								lineOrderList.add(val);
							}
						}
						
						Collections.sort(lineOrderList);
						for(int i = 0; i < MyApplication.CALLCARD_DETAIL_LIST.size(); i++){
							Map<String, String> item = MyApplication.CALLCARD_DETAIL_LIST.get(i);
							// Example: times "3", "1", "2" across three lines give line numbers 3,
							// 1 and 2.
							item.put(CallCardDtlModel.CONTENT_URI + "/line_no", String.valueOf(lineOrderList.indexOf(item.get(CallCardDtlModel.CONTENT_URI + "/_time_added")) + 1));
						}
						for(int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); i++){
							Map<String, String> item = MyApplication.SALES_DETAIL_LIST.get(i);
							item.put(CallCardDtlModel.CONTENT_URI + "/line_no", String.valueOf(lineOrderList.indexOf(item.get(CallCardDtlModel.CONTENT_URI + "/_time_added")) + 1));
						}
					} else {
						// Otherwise a comparator loaded by class name sorts only the call card
						// lines. Sales lines keep their order and are numbered after them: for
						// example, 3 call card lines become 1 to 3 and sales lines start at 4.
						String itemcomparer = "com.ixronex.ssp.comparer.CallCardLineByItemCode";

						Collections.sort(
								MyApplication.CALLCARD_DETAIL_LIST, 
								(Comparator) Class.forName(itemcomparer).newInstance()
						);
						int lineNO = 1;
						for(int i = 0; i < MyApplication.CALLCARD_DETAIL_LIST.size(); i++){
							MyApplication.CALLCARD_DETAIL_LIST.get(i).put(CallCardDtlModel.CONTENT_URI + "/line_no", String.valueOf(lineNO));
							lineNO++;
						}
						for(int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); i++){
							MyApplication.SALES_DETAIL_LIST.get(i).put(CallCardDtlModel.CONTENT_URI + "/line_no", String.valueOf(lineNO));
							lineNO++;
						}
					}
					
					// Non-van types are saved as a CC call card. Van types are saved through
					// saveVanSales, as an invoice for "a" or a delivery order for "b" and "c".
					if (!callCardOrderType.equalsIgnoreCase("a") && !callCardOrderType.equalsIgnoreCase("b") && !callCardOrderType.equalsIgnoreCase("c")) {
						
						callCardDb.saveAutoCallCardV3(DocumentType.CC,true);
					} else {
						
						
						DocumentType docType = DocumentType.IN;

						if(callCardOrderType.equalsIgnoreCase("b") || callCardOrderType.equalsIgnoreCase("c")){
							docType = DocumentType.DO;
						}
						
						String newDocHdrId = callCardDb.saveVanSales(getActivity(),docType,false);

						// On success, the new document opens in its print screen:
						// PrintInvoiceActivity for "a", PrintVanDOBActivity for "b",
						// PrintVanDOActivity for "c". A null id shows a toast and keeps the card
						// open.
						if (newDocHdrId != null) {
							Intent intent = null;
							if (callCardOrderType.equalsIgnoreCase("a")) {
								intent = new Intent(view, PrintInvoiceActivity.class);
							}
							if (callCardOrderType.equalsIgnoreCase("b")) {
								intent = new Intent(view, PrintVanDOBActivity.class);
							}
							if (callCardOrderType.equalsIgnoreCase("c")) {
								intent = new Intent(view, PrintVanDOActivity.class);
							}
							
							if (intent != null) {
								intent.putExtra("doInvHdrId", newDocHdrId);
								startActivity(intent);
							}
						} else {
							MyApplication.showToast(getActivity(), "Failed to save...");
							btnSave.setClickable(true);
							return;
						}
					}

					// After saving, lock entries "0", "1" or null allow the step. For non-van
					// types, van step 8 applies under moVanSalesCC, otherwise step 2, then step 3
					// of UI_SEQ.
					if (!callCardOrderType.equalsIgnoreCase("a") && !callCardOrderType.equalsIgnoreCase("b") && !callCardOrderType.equalsIgnoreCase("c")) {
						if ((MyApplication.SYSTEM_SETTINGS.get("moVanSalesCC") != null) 
								&& (MyApplication.SYSTEM_SETTINGS.get("moVanSalesCC").equals("1"))) {
							if(MyApplication.VAN_UI_LOCK != null && 8 < MyApplication.VAN_UI_LOCK.length){
								if(MyApplication.VAN_UI_LOCK[8] == null || MyApplication.VAN_UI_LOCK[8].equals("0") ||  MyApplication.VAN_UI_LOCK[8].equals("1")){
									MyApplication.VIEW_FLOW_INDEX = MyApplication.VAN_UI_SEQ[8];	
								}
							}
						} else if(MyApplication.UI_LOCK != null && 2 < MyApplication.UI_LOCK.length
								&& (MyApplication.UI_LOCK[2] == null || MyApplication.UI_LOCK[2].equals("0") || MyApplication.UI_LOCK[2].equals("1"))){
							MyApplication.VIEW_FLOW_INDEX = MyApplication.UI_SEQ[2];	
						} else if(MyApplication.UI_LOCK != null && 3 < MyApplication.UI_LOCK.length
								&& (MyApplication.UI_LOCK[3] == null || MyApplication.UI_LOCK[3].equals("0") || MyApplication.UI_LOCK[3].equals("1"))){
							MyApplication.VIEW_FLOW_INDEX = MyApplication.UI_SEQ[3];	
						}
						
					} else {
						if(callCardOrderType.equalsIgnoreCase("a")){
							if(MyApplication.VAN_UI_LOCK != null && 1 < MyApplication.VAN_UI_LOCK.length){
								if(MyApplication.VAN_UI_LOCK[1] == null || MyApplication.VAN_UI_LOCK[1].equals("0") ||  MyApplication.VAN_UI_LOCK[1].equals("1")){
									MyApplication.VIEW_FLOW_INDEX = MyApplication.VAN_UI_SEQ[1];	
								}
							}	
						}
						
						if(callCardOrderType.equalsIgnoreCase("b")){
							if(MyApplication.VAN_UI_LOCK != null && 3 < MyApplication.VAN_UI_LOCK.length){
								if(MyApplication.VAN_UI_LOCK[3] == null || MyApplication.VAN_UI_LOCK[3].equals("0") ||  MyApplication.VAN_UI_LOCK[3].equals("1")){
									MyApplication.VIEW_FLOW_INDEX = MyApplication.VAN_UI_SEQ[3];	
								}
							}	
						}
						
						if(callCardOrderType.equalsIgnoreCase("c")){
							if(MyApplication.VAN_UI_LOCK != null && 9 < MyApplication.VAN_UI_LOCK.length){
								if(MyApplication.VAN_UI_LOCK[9] == null || MyApplication.VAN_UI_LOCK[9].equals("0") ||  MyApplication.VAN_UI_LOCK[9].equals("1")){
									MyApplication.VIEW_FLOW_INDEX = MyApplication.VAN_UI_SEQ[9];	
								}
							}	
						}	
					}
					
					// When DMS_MOBILE exists, the saved card sets its trade_return flag to true.
					if(MyApplication.DMS_MOBILE != null){
						MyApplication.DMS_MOBILE.put("trade_return", Boolean.valueOf(true));
					}
					
					MyApplication.showToast(getActivity(), getString(R.string.Call_Card) + " " +  MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/doc_code") + getString(R.string.saved));
				} catch (Exception e) {
					// Any failure during save shows its message in an error dialog and returns
					// without finishing, so the card can be corrected and saved again.
					e.printStackTrace();
					btnSave.setClickable(true);
					AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
					dialog.setIcon(android.R.drawable.ic_dialog_alert);
					dialog.setTitle("Error");
					dialog.setMessage(e.getMessage());
					dialog.setPositiveButton(getActivity().getText(R.string.ok), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							
						}
					});
					dialog.setCancelable(true);
					dialog.create().show();
					return;
				}
				
				// Reached only on a successful save or a successful van print start.
				getActivity().finish();
			}
		});
		
		EditText desc = (EditText) getActivity().findViewById(R.id.desc);
		// The description, remark and address watchers write on every text change, including
		// setText calls from updateUI.
		desc.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			public void afterTextChanged(Editable s) {
				MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/description", s.toString());
			}
		});
		
		EditText remark1 = (EditText) getActivity().findViewById(R.id.remark1);
		remark1.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			public void afterTextChanged(Editable s) {
				MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/remark_01", s.toString());
			}
		});
		
		EditText remark2 = (EditText) getActivity().findViewById(R.id.remark2);
		remark2.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			public void afterTextChanged(Editable s) {
				MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/remark_02", s.toString());
			}
		});
		
		// If either moCCHdrDiscount or moShowFooterDisc is "0", both header discount rows and the
		// discount total row are hidden.
		if (((MyApplication.SYSTEM_SETTINGS.get("moCCHdrDiscount") != null) && (MyApplication.SYSTEM_SETTINGS.get("moCCHdrDiscount").equalsIgnoreCase("0")))
				|| ((MyApplication.SYSTEM_SETTINGS.get("moShowFooterDisc") != null) && (MyApplication.SYSTEM_SETTINGS.get("moShowFooterDisc").equalsIgnoreCase("0")))) {
			TableRow discRow1 = (TableRow) getView().findViewById(R.id.discRow_1);
			TableRow discRow2 = (TableRow) getView().findViewById(R.id.discRow_2);
			TableRow discRowTtl = (TableRow) getView().findViewById(R.id.disc_row_amt);
			
			discRow1.setVisibility(View.GONE);
			discRow2.setVisibility(View.GONE);
			discRowTtl.setVisibility(View.GONE);
		
		} else {
			// Otherwise levels above moMaxDiscLvl are made INVISIBLE, so they keep their space in
			// the layout. For example, moMaxDiscLvl "2" hides levels 3 and 4.
			int maxDiscLvl = MyApplication.MAX_DISC_LEVEL;
			
			if(MyApplication.SYSTEM_SETTINGS.get("moMaxDiscLvl") != null){
				maxDiscLvl = Integer.parseInt(MyApplication.SYSTEM_SETTINGS.get("moMaxDiscLvl"));

			}
			
			// show only the discount levels up to the configured maximum
			for(int j = 1; j <= MyApplication.MAX_DISC_LEVEL; j++){
				String tvXML = "lbl_header_disc_" + j;
				String edXML = "header_disc_" + j;
				
				// Views are found through ids built from their names, so the layout must use
				// lbl_header_disc_N and header_disc_N.
				int rResIdTv = getResources().getIdentifier(tvXML, "id", getActivity().getPackageName());
				int rResId = getResources().getIdentifier(edXML, "id", getActivity().getPackageName());
				
				TextView tvCf = (TextView) getView().findViewById(rResIdTv);
				EditText edCf = (EditText) getView().findViewById(rResId);
				
				if(tvCf != null && edCf != null){
					if(j <= maxDiscLvl){
						tvCf.setVisibility(View.VISIBLE);
						edCf.setVisibility(View.VISIBLE);
					} else {
						tvCf.setVisibility(View.INVISIBLE);
						edCf.setVisibility(View.INVISIBLE);
					}
				}
			}
		}
		
		EditText edCf1 = (EditText) getActivity().findViewById(R.id.header_disc_1);
		// Leaving the field recomputes all totals with the new header percentage.
		edCf1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
	        @Override
	        public void onFocusChange(View v, boolean hasFocus) {
	        	if(!hasFocus) {
	        		updateValueAndUI();
	        	}
	        }
	    });
		edCf1.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			public void afterTextChanged(Editable s) {
				// Text that is not a number, or is outside 0 to 100, is cleared. For example,
				// "150" becomes empty and "" is stored. The replace call re-enters this watcher
				// with empty text, which also stores "".
				String CheckValue = s.toString();
				
				try{
					if(!CheckValue.isEmpty()){
						Double nbr = Double.parseDouble(CheckValue);
						
						if(!isInRange(0.0, 100.0, nbr)){
							s.replace(0, s.length(), "");
						}
					}
					
				}catch(NumberFormatException e){
					s.replace(0, s.length(), "");
				}
				
				MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/disc_percent_01", s.toString());
			}
		});
		
		EditText edCf2 = (EditText) getActivity().findViewById(R.id.header_disc_2);
		edCf2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
	        @Override
	        public void onFocusChange(View v, boolean hasFocus) {
	        	if(!hasFocus) {
	        		updateValueAndUI();
	        	}
	        }
	    });
		edCf2.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			public void afterTextChanged(Editable s) {
				// Same rule as level 1: numbers outside 0 to 100 are cleared, and the result is
				// stored under disc_percent_02.
				String CheckValue = s.toString();
				
				try{
					if(!CheckValue.isEmpty()){
						Double nbr = Double.parseDouble(CheckValue);
						
						if(!isInRange(0.0, 100.0, nbr)){
							s.replace(0, s.length(), "");
						}
					}
					
				}catch(NumberFormatException e){
					s.replace(0, s.length(), "");
				}
				
				MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/disc_percent_02", s.toString());
			}
		});
		
		EditText edCf3 = (EditText) getActivity().findViewById(R.id.header_disc_3);
		edCf3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
	        @Override
	        public void onFocusChange(View v, boolean hasFocus) {
	        	if(!hasFocus) {
	        		updateValueAndUI();
	        	}
	        }
	    });
		edCf3.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			public void afterTextChanged(Editable s) {
				// Same rule as level 1, stored under disc_percent_03.
				String CheckValue = s.toString();
				
				try{
					if(!CheckValue.isEmpty()){
						Double nbr = Double.parseDouble(CheckValue);
						
						if(!isInRange(0.0, 100.0, nbr)){
							s.replace(0, s.length(), "");
						}
					}
					
				}catch(NumberFormatException e){
					s.replace(0, s.length(), "");
				}
				
				MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/disc_percent_03", s.toString());
			}
		});
		
		EditText edCf4 = (EditText) getActivity().findViewById(R.id.header_disc_4);
		edCf4.setOnFocusChangeListener(new View.OnFocusChangeListener() {
	        @Override
	        public void onFocusChange(View v, boolean hasFocus) {
	        	if(!hasFocus) {
	        		updateValueAndUI();
	        	}
	        }
	    });
		edCf4.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			public void afterTextChanged(Editable s) {
				// Same rule as level 1, stored under disc_percent_04.
				String CheckValue = s.toString();
				
				try{
					if(!CheckValue.isEmpty()){
						Double nbr = Double.parseDouble(CheckValue);
						
						if(!isInRange(0.0, 100.0, nbr)){
							s.replace(0, s.length(), "");
						}
					}
					
				}catch(NumberFormatException e){
					s.replace(0, s.length(), "");
				}
				
				MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/disc_percent_04", s.toString());
			}
		});
		
		// Whenever DMS_MOBILE exists, the header discounts cannot be edited.
		if(MyApplication.DMS_MOBILE != null){
			edCf1.setEnabled(false);
			edCf2.setEnabled(false);
			edCf3.setEnabled(false);
			edCf4.setEnabled(false);
		}
		
		
		// History mode makes the header read-only and hides Save.
		if (type.equalsIgnoreCase("History")) {
			mPickDate.setEnabled(false);
			currency_code.setEnabled(false);
			currency_btn.setEnabled(false);
			term_code.setEnabled(false);
			term_btn.setEnabled(false);
			branch.setEnabled(false);
			btnSave.setVisibility(View.GONE);
			desc.setEnabled(false);
			remark1.setEnabled(false);
			remark2.setEnabled(false);
			edCf1.setEnabled(false);
			edCf2.setEnabled(false);
			edCf3.setEnabled(false);
			edCf4.setEnabled(false);
			
			((Spinner)getActivity().findViewById(R.id.spinnerStatus)).setEnabled(false);
			((EditText)getActivity().findViewById(R.id.txt_ref_code)).setEnabled(false);
			
		}
		
		
		final String nameError = getString(R.string.Name) + " " + getString(R.string.is_required);
		final EditText temp_cust_name = (EditText) getActivity().findViewById(R.id.temp_cust_name);
		// This override does not call the superclass's afterTextChanged. It only stores the name
		// in userfield_01.
		temp_cust_name.addTextChangedListener(new CustomTextWatcher(temp_cust_name, nameError)
		{
			public void afterTextChanged(Editable s)
			{
				MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/userfield_01", s.toString());
			}
		});
		// Deleting down to empty shows the required error. Returning true consumes only the DEL
		// key-up event; the key-down event still reaches the field.
		temp_cust_name.setOnKeyListener(new View.OnKeyListener() {

			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if(event.getAction()==KeyEvent.ACTION_UP&&keyCode==KeyEvent.KEYCODE_DEL){
					if(temp_cust_name.getText().toString().length()==0){
						temp_cust_name.setError(MyApplication.setErrorMessage(nameError));
					}
					return true;
				}
				return false;
			}
		});
		
		final String address1Error = getString(R.string.Billing_Address) + " " + getString(R.string.is_required);
		final EditText temp_address_01 = (EditText) getActivity().findViewById(R.id.temp_address_01);
		// A temp customer's first address line fills both the delivery and billing keys, so the
		// two always match.
		temp_address_01.addTextChangedListener(new CustomTextWatcher(temp_address_01, address1Error)
		{
			public void afterTextChanged(Editable s)
			{
				MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_address_01", s.toString());
				MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/address_01", s.toString());
			}
		});
		
		// Same empty-field error for the first address line; only DEL key-up is consumed.
		temp_address_01.setOnKeyListener(new View.OnKeyListener() {

			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if(event.getAction()==KeyEvent.ACTION_UP&&keyCode==KeyEvent.KEYCODE_DEL){
					if(temp_address_01.getText().toString().length()==0){
						temp_address_01.setError(MyApplication.setErrorMessage(address1Error));
					}
					return true;
				}
				return false;
			}
		});
		
		final EditText temp_address_02 = (EditText) getActivity().findViewById(R.id.temp_address_02);
		temp_address_02.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			public void afterTextChanged(Editable s) {
				MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_address_02", s.toString());
				MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/address_02", s.toString());
			}
		});
		
		final EditText temp_address_03 = (EditText) getActivity().findViewById(R.id.temp_address_03);
		temp_address_03.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			public void afterTextChanged(Editable s) {
				MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_address_03", s.toString());
				MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/address_03", s.toString());
			}
		});
		
		final EditText temp_address_04 = (EditText) getActivity().findViewById(R.id.temp_address_04);
		temp_address_04.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			public void afterTextChanged(Editable s) {
				MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/del_address_04", s.toString());
				MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI + "/address_04", s.toString());
			}
		});
	}

    /**
     * Uses the stored _DEL_DATE when there is one. Otherwise today's date, in display format, is
     * shown and stored.
     */
    private void setDefaultDate() {
        final Calendar c = Calendar.getInstance();
        final SimpleDateFormat df = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT, Locale.US);

        mPickDate = (Button) getActivity().findViewById(R.id.delv_date_btn);
        //Set the default date if date not assigned.
        if(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/_DEL_DATE") == null) {
            mPickDate.setText(df.format(c.getTime().getTime()));
            MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/_DEL_DATE",
                    mPickDate.getText().toString());
        } else {
            mPickDate.setText(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/_DEL_DATE"));
        }
    }

    /**
     * Looks up the project whose code equals the user name. When there is none, the header and
     * field are left unchanged.
     */
    private void setDefaultProject() {
        SspDb sspDb = new SspDb(getActivity());
        HashMap<String, String> project = sspDb.loadProjectByCode(getActivity(), MyApplication.USERNAME);
        if(project == null) return;

        MyApplication.CALLCARD_HEADER.put(ProjectModel.CONTENT_URI.toString() + "/id", project.get("id"));
        MyApplication.CALLCARD_HEADER.put(ProjectModel.CONTENT_URI.toString() + "/code", project.get("code"));
        MyApplication.CALLCARD_HEADER.put(ProjectModel.CONTENT_URI.toString() + "/description", project.get("description"));

        ((EditText)getActivity().findViewById(R.id.project)).setText(MyApplication.CALLCARD_HEADER.get(ProjectModel.CONTENT_URI + "/code")+
                " "+MyApplication.CALLCARD_HEADER.get(ProjectModel.CONTENT_URI + "/description"));
    }

    /**
     * Status applies only to non-van cards: the row is hidden for types a, b and c and for a null
     * type.
     */
    private void populateStatusSpinner() {
        TableRow statusRow = (TableRow) getActivity().findViewById(R.id.StatusRow);
        if(callCardOrderType == null || callCardOrderType.equalsIgnoreCase("a") || callCardOrderType.equalsIgnoreCase("b") || callCardOrderType.equalsIgnoreCase("c")) {
            statusRow.setVisibility(View.GONE);
        } else {
            statusRow.setVisibility(View.VISIBLE);
        }

        final Spinner spinner = (Spinner) getActivity().findViewById(R.id.spinnerStatus);
        spinner.setAdapter(new ArrayAdapter<CallCardStatus>(getActivity(), android.R.layout.simple_spinner_dropdown_item, CallCardStatus.values()));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            String status = "";

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position is kept under _STATUS_POSITION, in addition to the status code
                // below.
                MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/_STATUS_POSITION", String.valueOf(position));

                // 0 = confirmed
                // 5 = proposed
                status = CallCardStatus.valueOf(spinner.getSelectedItem().toString()) == CallCardStatus.Proposed ? "5" : "0";
                MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/status", status);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        final Spinner spinner2 = (Spinner) getActivity().findViewById(R.id.spinnerSalesType);
        // Writes "r" or "c" into userfield_02. The total calculation reads a different key,
        // DoInvHdrModel sales_type, to decide on rounding.
        spinner2.setAdapter(new ArrayAdapter<CallCardSalesType>(getActivity(), android.R.layout.simple_spinner_dropdown_item, CallCardSalesType.values()));
        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            String salesType = "";

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // r = credit
                // c = cash
                salesType = CallCardSalesType.valueOf(spinner2.getSelectedItem().toString()) == CallCardSalesType.Credit ? "r" : "c";
                MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/userfield_02", salesType);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    /**
     * "0", null or an unknown value selects Confirmed; "5" selects Proposed. Returns the matching
     * position, or 0 when no item matches.
     */
    protected int getIndex(Spinner spinner, String status) {
        CallCardStatus callCardStatus = CallCardStatus.Confirmed;

        if (status != null) {
            if (status.equals("0")) {
                callCardStatus = CallCardStatus.Confirmed;
            } else if (status.equals("5")) {
                callCardStatus = CallCardStatus.Proposed;
            }
        }

        int index = 0;
        for (int i=0; i<spinner.getCount(); i++){
            String selectedItem = spinner.getItemAtPosition(i).toString();
            if ( selectedItem.equalsIgnoreCase(callCardStatus.toString())) {
                index = i;
            }
        }

        return index;
    }

    /**
     * "r" or "c", in either case, picks Credit or Cash. Null or any other value picks Credit.
     * Returns the matching position, or 0.
     */
    protected int getSalesTypeSpinnerIndex (Spinner spinner, String salestype) {
        CallCardSalesType callCardSalesType = CallCardSalesType.Credit;

        if (salestype != null) {
            if (salestype.equalsIgnoreCase("r")) {
                callCardSalesType = CallCardSalesType.Credit ;
            } else if (salestype.equalsIgnoreCase("c")){
                callCardSalesType = CallCardSalesType.Cash;
            }
        }

        int index = 0;
        for (int i=0; i<spinner.getCount(); i++){
            String selectedItem = spinner.getItemAtPosition(i).toString();
            if ( selectedItem.equalsIgnoreCase(callCardSalesType.toString())) {
                index = i;
            }
        }

        return index;
    }

    /**
     * Results that are not RESULT_OK leave the header unchanged. Each picker returns its choice in
     * a bundle keyed by its model's content URI.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 0: // currency picked
                if (resultCode == Activity.RESULT_OK) {
                    // Stores the picked currency and refreshes the code and rate fields. Totals
                    // are recomputed on the next onResume.
                    Bundle args = data.getBundleExtra(CurrencyModel.CONTENT_URI.toString());
                    setSelectedCurrency(args.getString("id"));
                    ((EditText) getActivity().findViewById(R.id.currency_code)).setText(MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/code")+" "+
                            MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/description"));
                    ((EditText) getActivity().findViewById(R.id.currency_rate)).setText(MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/rate"));
                }
                break;
            case 2: // term picked
                if (resultCode == Activity.RESULT_OK) {
                    Bundle args = data.getBundleExtra(TermsModel.CONTENT_URI.toString());
                    // A new term changes the period, so the due date is recomputed right away.
                    setSelectedTerm(args.getString("id"));
                    setDueDate();
                    ((EditText)getActivity().findViewById(R.id.bill_term)).setText(MyApplication.CALLCARD_HEADER.get(TermsModel.CONTENT_URI + "/code"));
                }
                break;
            case 5: // branch picked
                if (resultCode == Activity.RESULT_OK) {
                    Bundle args = data.getBundleExtra(CustomerModel.CONTENT_URI.toString());
                    // An empty BranchID restores the no-branch default; otherwise the branch's
                    // area and delivery details apply.
                    setSelectedBranch(args.getString("BranchID"));

                    ((EditText)getActivity().findViewById(R.id.area)).setText(MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/_AreaCode"));
                    ((EditText)getActivity().findViewById(R.id.branch)).setText(MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/_BranchCode"));
                }
                break;
            case 6: // project picked
                if (resultCode == Activity.RESULT_OK) {
                    Bundle args = data.getBundleExtra(ProjectModel.CONTENT_URI.toString());
                    // Shows the picked project as code and description.
                    setSelectedProject(args.getString("id"));

                    ((EditText)getActivity().findViewById(R.id.project)).setText(MyApplication.CALLCARD_HEADER.get(ProjectModel.CONTENT_URI + "/code") +
                            " "+MyApplication.CALLCARD_HEADER.get(ProjectModel.CONTENT_URI + "/description"));
                }
                break;
        }
    }

    /**
     * Inclusive range test that accepts the bounds in either order. Example: isInRange(0, 100,
     * 100) and isInRange(100, 0, 50) are both true.
     */
    private boolean isInRange(Double min, Double max, Double check) {
        if(max > min) {
            if(check >= min && check <= max) {
                return true;
            } else {
                return false;
            }
        } else {
            if(check >= max && check <= min) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * For a temp customer, focus moves to the first empty required field (name, then address 1)
     * and false is returned with no dialog. An empty document code shows an alert instead.
     */
    protected boolean validateRequiredFields() {

        if(this.isTempCust) {
            EditText mTempCustName = (EditText) getActivity().findViewById(R.id.temp_cust_name);
            if (mTempCustName.getText().toString().length() == 0) {
                mTempCustName.requestFocus();
                return false;
            }
            EditText mAddress01 = (EditText) getActivity().findViewById(R.id.temp_address_01);
            if (mAddress01.getText().toString().length() == 0) {
                mAddress01.requestFocus();
                return false;
            }
        }

        String docCode = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/doc_code");
        if (docCode == null || docCode.equals("") == true) {
            MyApplication.showAlertDialog(getActivity(), "Doocument Number Empty",
                    "Document Number is empty. Please perform a Full Sync and try again.");
            return false;
        }

        return true;
    }

    /**
     * For a temp customer, shows the temporary name and address views and hides the normal
     * customer names. The customer address keys are replaced with the card's own delivery address
     * keys; where those are not set, the keys become null.
     */
    private void updateTempCustomerUI() {
        Activity activity = getActivity();

        LinearLayout tempCustView = (LinearLayout) activity.findViewById(R.id.tempCustView);
        LinearLayout tempAddressView = (LinearLayout) activity.findViewById(R.id.tempAddressView);

        EditText mCustomerName = (EditText) activity.findViewById(R.id.cust_name);
        EditText mCustomerName01 = (EditText) activity.findViewById(R.id.cust_name_01);

        EditText mTempAddress1 = (EditText) activity.findViewById(R.id.temp_address_01);
        EditText mTempAddress2 = (EditText) activity.findViewById(R.id.temp_address_02);
        EditText mTempAddress3 = (EditText) activity.findViewById(R.id.temp_address_03);
        EditText mTempAddress4 = (EditText) activity.findViewById(R.id.temp_address_04);

        EditText mTempCustName = (EditText) activity.findViewById(R.id.temp_cust_name);

        if (activity != null) {
            if (this.isTempCust) {
                tempCustView.setVisibility(View.VISIBLE);
                tempAddressView.setVisibility(View.VISIBLE);
                mCustomerName.setVisibility(View.GONE);
                mCustomerName01.setVisibility(View.GONE);

                MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI.toString()+"/del_address_01",MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI.toString()+"/del_address_01"));
                MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI.toString()+"/del_address_02",MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI.toString()+"/del_address_02"));
                MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI.toString()+"/del_address_03",MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI.toString()+"/del_address_03"));
                MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI.toString()+"/del_address_04",MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI.toString()+"/del_address_04"));

                MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI.toString()+"/address_01",MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI.toString()+"/del_address_01"));
                MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI.toString()+"/address_02",MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI.toString()+"/del_address_02"));
                MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI.toString()+"/address_03",MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI.toString()+"/del_address_03"));
                MyApplication.CALLCARD_HEADER.put(CustomerModel.CONTENT_URI.toString()+"/address_04",MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI.toString()+"/del_address_04"));

                // History mode also locks the temporary name and address fields.
                if ( type.equalsIgnoreCase("History") ) {
                    mTempCustName.setEnabled(false);
                    mTempAddress1.setEnabled(false);
                    mTempAddress2.setEnabled(false);
                    mTempAddress3.setEnabled(false);
                    mTempAddress4.setEnabled(false);
                }
            } else {
                tempCustView.setVisibility(View.GONE);
                tempAddressView.setVisibility(View.GONE);
            }
        }
    }
}
