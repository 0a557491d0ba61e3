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
import java.util.Vector;

/**
 * Header tab of a call card order. Header and detail state live in static fields of MyApplication,
 * not in this fragment.
 */
public class CallCardHeaderAdvViewA19 extends Fragment {
    
    String mDesc = "Mobile Call Card Order";
	
    protected int mYear, mMonth, mDay;
    
    String callCardOrderType = "m";
    String type = "";
    boolean isReprintMode = false, isCashTerm = false, isTempCust = false;
    
    Button mPickDate;
       
    /**
     * Totals and the UI are refreshed on every resume.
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

    public void updateValueAndUI() {
        // A failure while totalling is printed, and the UI is still refreshed afterwards.
        try{        	    	
        	updateTotalAmtV2();			        				        			  				        
        }catch(Exception e){
        	e.printStackTrace();
        }
        
        // Only the Thread's run() is used, as a Runnable. runOnUiThread executes it on the main
        // thread and no new thread is started, so updateUI may touch views here.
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
    	return inflater.inflate(R.layout.call_card_header_view_v2, container, false);
	}
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        
        String invRef = "";
        
        // A null header means a new document is being started. A non-null header means a saved
        // document already held in the shared globals is being reopened.
        if(MyApplication.CALLCARD_HEADER == null) {

            final Bundle extras = getActivity().getIntent().getExtras();

            // Without intent extras nothing is set up and the header stays null.
            if (extras != null) {
                // All shared lists are recreated so a new order starts with no lines or promotions
                // left over from the previous one.
                MyApplication.CALLCARD_HEADER = new HashMap<String, String>();
                MyApplication.CALLCARD_DETAIL_LIST = new Vector<HashMap<String, String>>();
                MyApplication.SALES_DETAIL_LIST = new Vector<HashMap<String, String>>();
                MyApplication.SALES_PROMO_LIST = new Vector<HashMap<String, String>>();
                MyApplication.PROMO_ITEM_LIST = new Vector<HashMap<String, String>>();
                MyApplication.PROMO_ITEM_ROW_LIST = new Vector<>();
                MyApplication.PROMO_GROUP_ITEM_SELECTED_LIST = new Vector<HashMap<String, String>>();
                MyApplication.TO_DELETE_PROMO_GROUP_ITEM_LIST = new Vector<HashMap<String, String>>();
                MyApplication.ITEM_PROMO = new HashMap<String, HashMap>();
                MyApplication.SELECTED_ITEM_PROMO = new HashMap<String, HashMap>();
                MyApplication.TO_DELETE_SALES_DETAIL_LIST = new Vector<HashMap<String, String>>();
                MyApplication.PROMOTION_DTL = new Vector<HashMap<String, String>>();
                MyApplication.PROMOTION_DTL_CLONE = new Vector<HashMap<String, String>>();
                
                type = extras.getString("Type", "");
                isReprintMode = extras.getBoolean("REPRINT", false);
                isCashTerm = extras.getBoolean("CASH_TERM", false);
                

                // The sales type defaults to "r". It is switched to "c" only for cash-term orders
                // of type "a", "b" or "c".
                MyApplication.CALLCARD_HEADER.put(DoInvHdrModel.CONTENT_URI + "/sales_type", "r");

                setDefaultProject();
                
                String custId = extras.getString(CustomerModel.CONTENT_URI.toString());
                callCardOrderType = extras.getString(CallCardHdrModel.CONTENT_URI + "/order_type");

                // Types "a", "b" and "c" get status "4" and the user's division location. "v" and
                // all other types use the division location. A missing or unknown type falls back
                // to "m".
                if (callCardOrderType != null
                        && (callCardOrderType.equalsIgnoreCase("a") || callCardOrderType.equalsIgnoreCase("b") || callCardOrderType.equalsIgnoreCase("c"))) {
                    mDesc = "Van Sales";
                    if (callCardOrderType.equalsIgnoreCase("b"))
                        mDesc = "Van Delivery Order On Behalf";
                    if (callCardOrderType.equalsIgnoreCase("c"))
                        mDesc = "Van Delivery Order";
                    // Lowercased so the value stored in the header always compares in lower case.
                    callCardOrderType = callCardOrderType.toLowerCase();

                    MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/status", "4");
                    MyApplication.CALLCARD_HEADER.put(LocationModel.CONTENT_URI + "/id", MyApplication.USER_DIVISION_LOCATION_ID);
                    
                }//this is for vansales order
                else if (callCardOrderType != null && callCardOrderType.equalsIgnoreCase("v")){
                    mDesc = "Van Sales Order";
                    callCardOrderType = callCardOrderType.toLowerCase();

                    MyApplication.CALLCARD_HEADER.put(LocationModel.CONTENT_URI + "/id", MyApplication.DIVISION_LOCATION_ID);
                }
                else {
                    callCardOrderType = "m";

                    MyApplication.CALLCARD_HEADER.put(LocationModel.CONTENT_URI + "/id", MyApplication.DIVISION_LOCATION_ID);
                }
                
                
                MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/order_type", callCardOrderType);                

                MyApplication.CALLCARD_HEADER.put(DivisionModel.CONTENT_URI + "/id", MyApplication.SELECTED_DIVISION);
                MyApplication.CALLCARD_HEADER.put(UsermasterModel.CONTENT_URI + "/id", MyApplication.USER_ID);
                MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/company_id", MyApplication.SELECTED_COMPANY);
                

                MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/description", mDesc);                
                

                // Currency, term and tax group below are read from the customer keys of the
                // header, so customer selection has to come first.
                setSelectedCustomer(custId);                
                updateTempCustomerUI();
                setDelvDtlFromCustomerDefault();
                setSelectedCurrency(MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/currency_id"));
                setSelectedTerm(MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/term_id"));

                setSalesOrderDate(true, null); // Set to current date
                // callCardOrderType is never null here because every branch above assigns it. "a"
                // takes an invoice number, "b" and "c" a van DO number, and all other types a
                // document number.
                if(callCardOrderType != null && !callCardOrderType.equalsIgnoreCase("a") && !callCardOrderType.equalsIgnoreCase("b") && !callCardOrderType.equalsIgnoreCase("c")) {
                    setDocumentNo();
                }else{
                    if(callCardOrderType.equalsIgnoreCase("a")){
                        setInvoiceDocumentNo();
                    }
                    else {
                        setVanDODocumentNo();
                    }
                    
                    
                    // Cash term is applied only to types "a", "b" and "c", and it locks both term
                    // controls so the term cannot be changed.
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
                // This is read after numbering so it holds the generated doc_code. If it is null
                // or empty, the alert below is shown.
                invRef = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/doc_code");
                setSelectedTaxGroup(MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/tax_group_id"));
                
                // Runs after the order date and term are set.
                setDueDate();

                loadPriceGroupDisc();

            }
        }else{  // this is for loading from saved one
        									
            // Division, user and company are overwritten with the current session values even for
            // a saved document.
            MyApplication.CALLCARD_HEADER.put(DivisionModel.CONTENT_URI + "/id", MyApplication.SELECTED_DIVISION);
    		MyApplication.CALLCARD_HEADER.put(UsermasterModel.CONTENT_URI + "/id", MyApplication.USER_ID);
    		MyApplication.CALLCARD_HEADER.put(CallCardHdrModel.CONTENT_URI + "/company_id", MyApplication.SELECTED_COMPANY);
    		
            callCardOrderType = MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/order_type");
            final Bundle extras = getActivity().getIntent().getExtras();
            
	    	// Only Type and REPRINT are read when reopening. CASH_TERM is not read on this path.
	    	if (extras != null ) {
                type = extras.getString("Type", "");
                isReprintMode = extras.getBoolean("REPRINT", false);
                
                
            }
	    	
            if (callCardOrderType != null
                    && (callCardOrderType.equalsIgnoreCase("a") || callCardOrderType.equalsIgnoreCase("b") || callCardOrderType.equalsIgnoreCase("c"))) {
                mDesc = "Van Sales";
                if (callCardOrderType.equalsIgnoreCase("b"))
                    mDesc = "Van Delivery Order On Behalf";
                if (callCardOrderType.equalsIgnoreCase("c"))
                    mDesc = "Van Delivery Order On Behalf";
                callCardOrderType = callCardOrderType.toLowerCase();
                
                LinearLayout h = (LinearLayout)getActivity().findViewById(R.id.ref_row);                
                h.setVisibility(View.GONE);
                
                // In reprint mode Print is shown and Save is hidden.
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
                
                // For status "1", Print is shown only when the moPrintVoidInv setting is "1". This
                // overrides the reprint choice above.
                if(MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/status").equals("1")) {
                    Button btnPrint = (Button)getActivity().findViewById(R.id.btnPrint);                        
                    if(MyApplication.SYSTEM_SETTINGS.get("moPrintVoidInv") != null && MyApplication.SYSTEM_SETTINGS.get("moPrintVoidInv").equals("1"))
                    	btnPrint.setVisibility(View.VISIBLE);
                    else
                    	btnPrint.setVisibility(View.GONE);
                }
                MyApplication.CALLCARD_HEADER.put(LocationModel.CONTENT_URI + "/id", MyApplication.USER_DIVISION_LOCATION_ID);
            }else{
                MyApplication.CALLCARD_HEADER.put(LocationModel.CONTENT_URI + "/id", MyApplication.DIVISION_LOCATION_ID);
            }
                        
            // Used only as a Runnable on the main thread, as in updateValueAndUI.
            Thread t = new Thread() {            
	            @Override
	            public void run() {              				
            		setSelectedCustomer(MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/id"));                
                    updateTempCustomerUI();
	            	setSelectedTerm(MyApplication.CALLCARD_HEADER.get(TermsModel.CONTENT_URI + "/id"));
	                setSelectedProject(MyApplication.CALLCARD_HEADER.get(ProjectModel.CONTENT_URI + "/id")); 
	                
	                SspDb db = new SspDb(getActivity());
	                HashMap<String, String> priceGroup = db.loadPriceGroupByCustId(getActivity(), MyApplication.CALLCARD_HEADER.get(CustomerModel.CONTENT_URI + "/id"), MyApplication.CALLCARD_HEADER.get(DivisionModel.CONTENT_URI + "/id"));
	   			    // Defaults to "0" when no price group is found for the customer and division.
	   			    String priceGroupId = "0";
	   				if(priceGroup!=null) priceGroupId = priceGroup.get("price_group_id");
	   				MyApplication.CALLCARD_HEADER.put(PriceGroupModel.CONTENT_URI + "/id", priceGroupId);	                
       			    
                    setSelectedCurrency(MyApplication.CALLCARD_HEADER.get(CurrencyModel.CONTENT_URI + "/id"));
                    
                
                    updateUI();
                    
                    // The saved doc_date is used instead of the current date.
                    setSalesOrderDate(false, MyApplication.CALLCARD_HEADER.get(CallCardHdrModel.CONTENT_URI + "/doc_date"));
                    setDueDate();
                    
                    // Editing is disabled only after all values have been filled in.
                    if(isReprintMode) {
                    	disableUI();
                    }
                    
	            }
            };
            getActivity().runOnUiThread(t);            
            
        }
	    // Listeners are hooked on both paths. onActivityCreated runs on the main thread, so
	    // runOnUiThread above executes the saved-order Runnable at once, before this line.
	    hookUIListeners();
        populateStatusSpinner();
        
        if(invRef == null || invRef.equals("")){
    		MyApplication.showAlertDialog(getActivity(), "Doocument Number Empty", "Document Number is empty. Please perform a Full Sync and try again.");
    	}
	    
    }
    
    /**
     * Makes header fields read-only. Each view is optional and missing ones are skipped. Does
     * nothing when the fragment is not attached.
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
     * Returns true as soon as any detail line has a non-empty order, shelf or balance quantity for
     * any of its UOM slots. Returns false for an empty list.
     */
    private boolean checkHashCallCardItem(){
    	for (int i = 0; i < MyApplication.CALLCARD_DETAIL_LIST.size(); i++) {			
			HashMap<String, String> item =(HashMap<String, String>) MyApplication.CALLCARD_DETAIL_LIST.get(i);
			

			// UOM slots run from 1 to MAX_UOM inclusive. Empty slots are skipped.
			for(int n=1; n<=MyApplication.MAX_UOM; n++){
				
				if (item.get(ItemModel.CONTENT_URI + "/_uom_index_" + n) != null) {
					String uomId = item.get(ItemModel.CONTENT_URI + "/_uom_index_" + n);
	
					String _order_qty = (String) item.get(CallCardDtlModel.CONTENT_URI + "/_order_qty_" + uomId);
					// Any non-empty string counts, including "0".
					if(_order_qty != null && !_order_qty.isEmpty()){
						return true;
					}
					
					String _shelf_qty = (String) item.get(CallCardDtlModel.CONTENT_URI + "/_shelf_qty_" + uomId);
					if(_shelf_qty != null && !_shelf_qty.isEmpty()){
						return true;
					}
					
					String _balance_qty = (String) item.get(CallCardDtlModel.CONTENT_URI + "/_balance_qty_" + uomId);
					if(_balance_qty != null && !_balance_qty.isEmpty()){
						return true;
					}
				}				
			}
						
		}
    	return false;
    }    
    
}
