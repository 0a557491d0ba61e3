/*
 * Drives the header screen of a van credit note: it either reopens a stored note read-only or
 * starts a new one for a customer, then keeps the discount, tax and total fields in step with the
 * detail lines and saves the header. Detail lines, delivery details, the chosen currency rate and
 * header discounts live in static fields of MyApplication, which this activity both reads and
 * overwrites, so other screens see its changes. Loading runs on a worker thread that posts its
 * screen work back to the UI thread. Totals come from updateTotalAmountV3, which rewrites each
 * detail line's amounts; Save recomputes, builds salesHeader, inserts through VanDb and opens the
 * print screen.
 */
package com.ixronex.ssp.activities;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.db.VanDb;
import com.ixronex.ssp.model.CurrencyModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.RrCnDtlModel;
import com.ixronex.ssp.model.RrCnHdrModel;
import com.ixronex.ssp.model.TermsModel;
import com.ixronex.ssp.util.Calculator;
import com.ixronex.ssp.util.CustomTextWatcher;
import com.ixronex.ssp.util.DocumentType;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.Status;

import java.math.BigDecimal;
import java.math.MathContext;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Locale;
import java.util.Vector;

public class VanCreditNoteHeaderView extends BaseActivityView {
	/**
	 * Id passed to showDialog for the delivery date picker; onCreateDialog answers only this id
	 * and returns null for any other.
	 */
	static final int DATE_DIALOG_ID = 0;
    /**
     * Delivery date parts, set from today, from the first detail line's stored date, or from the
     * picker; mMonth is zero-based as Calendar.MONTH and DatePicker use it, so March is 2.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    private Button mPickDate;
    /**
     * Customer, currency and term maps are copied from database rows by setSelectedCustomer,
     * setSelectedCurrency and setSelectedTerm, each of which replaces its map with a new one
     * before the lookup.
     */
    private HashMap<String, String> selectedCustomer;
    private HashMap<String, String> selectedCurrency;
    private HashMap<String, String> selectedTerm;
    /**
     * Stored header being reopened, or in Add mode the map that setSalesHeader builds on Save;
     * Print reads its id.
     */
    private HashMap<String, String> salesHeader;
    /**
     * Discount level and tax rate fields, assigned in hookUIListeners and read by getValuesFromUI,
     * so that method needs hookUIListeners to have run first.
     */
    private EditText disc_1EditText;
    private EditText disc_2EditText;
    private EditText disc_3EditText;
    private EditText disc_4EditText;
    private EditText tax_rateEditText;
	/**
	 * Add until an existing note's id arrives in the extras; Update disables editing and hides
	 * Save.
	 */
	private Status status = Status.Add;
    
	private String mCustId = "";
	private String mSalesOrderID = "";
	private String refCode = "";
	/**
	 * Replaced with Van Credit Note when the activity gets any extras, and by the stored
	 * description when a note is reopened.
	 */
	private String desc = "Mobile Sales Return";
	private String areaCode = "";
	private String remark1 = "";
	private String remark2 = "";

	/**
	 * Running number data returned by setDocumentNo and handed unchanged to insertVanCreditNote; a
	 * running_num of 0 makes setSalesHeader refuse to save, and Update mode sets it to -1.
	 */
	private String running_num_id = "";
	private String running_num_remark = "";
	private int running_num = 0;

	/**
	 * Header totals in the document currency, written by the calculation methods and shown by
	 * updateAmountsUI.
	 */
	private double dTotalHdrOrderAmt = 0.00;
	private double netAmount = 0.00;
	private double dTotalTaxAmt = 0.00;
	private double taxPerc = 0.00;
	private double dInclusiveTaxAmt = 0.00;
	private double dTotalHdrNetAmt = 0.00;	
	private double dTotalHdrDiscAmt = 0.00;
	/**
	 * False after the last recalculation threw; Save checks it so a note is not stored after a
	 * failed pass.
	 */
	private boolean totalsCalculated = true;
	
	/**
	 * Totals converted at the selected currency rate, filled by the two updateTotalAmt methods.
	 */
	private double dTotalHdrOrderAmtLocal = 0.00;
	private double dTotalHdrDiscAmtLocal = 0.00;
	private double dTotalTaxAmtLocal = 0.00;
	private double dTotalHdrNetAmtLocal = 0.00;	
	
	/**
	 * Header discount percentages for the four levels; they compound on each line's amount after
	 * its item discounts.
	 */
	private double disc1Perc = 0.00;
	private double disc2Perc = 0.00;
	private double disc3Perc = 0.00;
	private double disc4Perc = 0.00;
	
	private String currID;
	private String termID;
	
	/**
	 * Mirror of the four header discount percentages as strings, refreshed by getValuesFromUI.
	 */
	private HashMap<String, String> header_discount = new HashMap<String, String>();
	/**
	 * Document date in the save format; setSalesOrderDate with isDefault sets it to today and
	 * setDocumentNo passes it to the number lookup, while a reopened note takes it from doc_date.
	 */
	private String salesDate;
	/**
	 * Credit note number shown in the code field; Save reads the field rather than this value.
	 */
	private String doc_code;
	
    /**
     * Picker callback: stores the chosen date, shows and publishes it through updateDeliveryDate,
     * then stamps it on every detail line, so header and lines share one delivery date.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener =
            new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) 
                {
                        mYear = year;
                        mMonth = monthOfYear;
                        mDay = dayOfMonth;
                        updateDeliveryDate();
                        updateSalesDetailDelDate();
                }
    };
	    
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        // The sales order header layout is reused; the lines below relabel its delivery controls
        // for received goods and hide the billing details button.
        setContentView(R.layout.sales_order_header_view);
        
        getWindow().setSoftInputMode(
			      LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        
        mPickDate = (Button) findViewById(R.id.delv_date_btn);
        
        // Clears the shared branch id each time the screen opens.
        MyApplication.SELECTED_BRANCH_ID = "0";
        
        ((Button) this.findViewById(R.id.delv_dtl_btn)).setText(this.getResources().getString(R.string.Received_Details));
        ((Button) this.findViewById(R.id.billing_dtl_btn)).setVisibility(View.GONE);
        ((TextView) this.findViewById(R.id.delv_date_lbl)).setText(this.getResources().getString(R.string.Received_Date));
        ((TextView) this.findViewById(R.id.Ref_Code_lbl)).setText(this.getResources().getString(R.string.TRN_Code));
        
        // Extras decide the mode: a credit note id, keyed by the header content URI string,
        // reopens that note; otherwise a customer id, keyed by the customer content URI string,
        // starts a new one. With neither, fields stay empty and status stays Add.
        Bundle b = getIntent().getExtras();
        if(b != null)
        {
        	final String salesID = b.getString(RrCnHdrModel.CONTENT_URI.toString());
        	final String customerID = b.getString(CustomerModel.CONTENT_URI.toString());
        	
        	desc = "Van Credit Note";
        	
        	if(salesID != null)
        	{
        		// Set on the UI thread before the load starts, so the disableUI check at the end
        		// of onCreate already sees Update.
        		status = Status.Update;
        		
        		// The database read runs off the UI thread; loadSalesHeaderInfo posts its screen
        		// work back with runOnUiThread.
        		final Thread loadSalesHeaderInfoThread = new Thread(){
                    public void run(){
                            loadSalesHeaderInfo(salesID);
                    }           
            };
            loadSalesHeaderInfoThread.start();
        	}
        	else if(customerID != null)
        	{
        		status = Status.Add;
        		
        		// A new note starts with today as its delivery date; the month comes zero-based
        		// from Calendar.
        		Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
                updateDeliveryDate();
                
                Thread loadCustomerDefaultThread = new Thread(){
                    public void run(){
                            mCustId = customerID;
                            loadCustomerDefault(mCustId);
                    }           
            	};
            	loadCustomerDefaultThread.start();
        	}
        }
        
        // Tax percentage rows are hidden and the single tax amount row shown, while the tax rate
        // field itself is made editable.
        TableRow discRow1 = (TableRow)findViewById(R.id.taxRow_1);
        discRow1.setVisibility(View.GONE);
        
        TableRow discRow2 = (TableRow)findViewById(R.id.taxRow_2);
        discRow2.setVisibility(View.GONE);
        
        TableRow discAmtRow = (TableRow)findViewById(R.id.tax_row_amt);
        discAmtRow.setVisibility(View.VISIBLE);
        
        // This local shadows the field of the same name; the field is assigned in hookUIListeners.
        EditText tax_rateEditText = (EditText) findViewById(R.id.tax_rate);
    	tax_rateEditText.setEnabled(true);
    	tax_rateEditText.setFocusable(true);
    	tax_rateEditText.setFocusableInTouchMode(true);
    	tax_rateEditText.setCursorVisible(true);  
    	tax_rateEditText.setLongClickable(true);
        
        // No due date is shown for a credit note.
        TableRow dueDateRow1 = (TableRow)findViewById(R.id.due_date_row_1);
        dueDateRow1.setVisibility(View.GONE);
    	
    	TableRow dueDateRow2 = (TableRow)findViewById(R.id.due_date_row_2);
    	dueDateRow2.setVisibility(View.GONE);
    	
    	// With a DMS_MOBILE map present the discount rows are hidden here; showFooterDisc runs
    	// afterwards and sets their visibility again from the settings.
    	if(MyApplication.DMS_MOBILE != null)
    	{
    		((TableRow)findViewById(R.id.discRow_1)).setVisibility(View.GONE);
    		((TableRow)findViewById(R.id.discRow_2)).setVisibility(View.GONE);
    		((TableRow)findViewById(R.id.disc_row_amt)).setVisibility(View.GONE);
    	}
        
        // hookUIListeners assigns the discount and tax field references that getValuesFromUI
        // reads.
        hookUIListeners();
        
        showFooterDisc();
        
        // A reopened note is read-only: pickers, discount fields and Save are switched off.
        if(status == Status.Update)
        {
        	disableUI();
        }
    }
    
    /**
     * Locks every editable header control for a stored note; Save is also hidden, so a stored note
     * cannot be saved again from this screen.
     */
    private void disableUI()
    {
    	((EditText) findViewById(R.id.currency_code)).setEnabled(false);
    	((EditText) findViewById(R.id.bill_term)).setEnabled(false);
    	((EditText) findViewById(R.id.branch)).setEnabled(false);
    	
    	((Button) findViewById(R.id.currency_btn)).setEnabled(false);
    	((Button) findViewById(R.id.bill_term_btn)).setEnabled(false);
    	((Button) findViewById(R.id.delv_dtl_btn)).setEnabled(false);
    	((Button) findViewById(R.id.btnSave)).setEnabled(false);
    	((Button) findViewById(R.id.btnSave)).setVisibility(View.GONE);
    	((Button) findViewById(R.id.branch_btn)).setEnabled(false);
    	// mPickDate is set in onCreate before this runs.
    	mPickDate.setEnabled(false);
    	
    	disc_1EditText = (EditText) findViewById(R.id.disc_1);
    	disc_1EditText.setEnabled(false);
    	
    	disc_2EditText = (EditText) findViewById(R.id.disc_2);
    	disc_2EditText.setEnabled(false);
    	
    	disc_3EditText = (EditText) findViewById(R.id.disc_3);
    	disc_3EditText.setEnabled(false);
    	
    	disc_4EditText = (EditText) findViewById(R.id.disc_4);
    	disc_4EditText.setEnabled(false);
    	
    	tax_rateEditText = (EditText) findViewById(R.id.tax_rate);
    	tax_rateEditText.setEnabled(false);
    	
    	((EditText) findViewById(R.id.desc)).setEnabled(false);
    	((EditText) findViewById(R.id.remark1)).setEnabled(false);
    }
    
    /**
     * Shows or hides the header discount rows from the moShowFooterDisc setting, which counts as 1
     * when unset: 0 hides all three rows, 1 shows both percentage rows and hides the amount row,
     * any other value leaves the layout as it is.
     */
    protected void showFooterDisc(){
    	SspDb sspDb = new SspDb(this);
    	int moShowFooterDisc = 1;
    	
    	if(MyApplication.SYSTEM_SETTINGS.get("moShowFooterDisc") != null){
    		moShowFooterDisc = Integer.parseInt(MyApplication.SYSTEM_SETTINGS.get("moShowFooterDisc").toString());
    	}
    	
    	TableRow discRow1 = (TableRow) findViewById(R.id.discRow_1);
		TableRow discRow2 = (TableRow) findViewById(R.id.discRow_2);
		TableRow discAmtRow = (TableRow) findViewById(R.id.disc_row_amt);
    	
    	if (moShowFooterDisc == 0){
    		discRow1.setVisibility(View.GONE);
    		discRow2.setVisibility(View.GONE);
    		discAmtRow.setVisibility(View.GONE);
    	}else if (moShowFooterDisc == 1){
    		discRow1.setVisibility(View.VISIBLE);
    		discRow2.setVisibility(View.VISIBLE);
    		discAmtRow.setVisibility(View.GONE);
    		
    		// The number of visible discount levels defaults to MAX_DISC_LEVEL and can be lowered
    		// by moMaxDiscLvl; a non-numeric setting throws NumberFormatException from parseInt.
    		int moMaxDiscLvl = MyApplication.MAX_DISC_LEVEL;
    		
    		if(MyApplication.SYSTEM_SETTINGS.get("moMaxDiscLvl") != null){
    			moMaxDiscLvl = Integer.parseInt(MyApplication.SYSTEM_SETTINGS.get("moMaxDiscLvl"));
    		}
    		Resources res = getResources();
    		
    		// Fields are looked up by resource name, lbl_disc_1 and disc_1 onward; a name with no
    		// resource yields id 0, finds no view and is skipped. With four levels and
    		// moMaxDiscLvl 2, for example, levels 3 and 4 become INVISIBLE, which keeps their
    		// space in the row instead of collapsing it.
    		for (int i = 1; i <= MyApplication.MAX_DISC_LEVEL; i++)  {
    			int labID  = res.getIdentifier("lbl_disc_"+i, "id", getPackageName());
    			int discID = res.getIdentifier("disc_"+i, "id", getPackageName());
    			TextView dynamicLabel = (TextView) this.findViewById(labID);
    			EditText dynamicText = (EditText) this.findViewById(discID);
    			
    			if (dynamicLabel != null && dynamicText != null) {
    				if(i<=moMaxDiscLvl){
    					dynamicLabel.setVisibility(View.VISIBLE);
    					dynamicText.setVisibility(View.VISIBLE);
    				}else{
    					dynamicLabel.setVisibility(View.INVISIBLE);
    					dynamicText.setVisibility(View.INVISIBLE);
    				}
    			}
    		}
    	}
    }
    
    /**
     * Runs on the worker thread started in onCreate. loadSalesHeader posts its UI work first and
     * this method posts the date work second; both enter the UI thread queue in that order, so the
     * detail list loaded by the first is in place when the second reads its first line's del_date.
     */
    private void loadSalesHeaderInfo(final String salesOrderID)
    {
    	MyApplication.showProgressBar(this, findViewById(R.id.loading));
    	mSalesOrderID = salesOrderID;
        
        loadSalesHeader(mSalesOrderID);
        
        Thread run = new Thread()
        {
        	public void run()
        	{
        
        // The delivery date comes from the first detail line, since updateSalesDetailDelDate
        // stamps one date on every line; with no lines, today is used.
        if(MyApplication.SALES_DETAIL_LIST.size() > 0)
        {
	        Map<String, String> salesDetail = MyApplication.SALES_DETAIL_LIST.get(0);
	  		String sDelvDate = salesDetail.get("del_date");
	  		SimpleDateFormat sdf = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
	  		
	  		try
	  		{
	  			Calendar nc = Calendar.getInstance();
	  			// A date that does not parse leaves mYear, mMonth and mDay as they were, which are
	  			// zero if no date was set before.
	  			nc.setTime(sdf.parse(sDelvDate));
	  			
	  			mYear = nc.get(Calendar.YEAR);
	            mMonth = nc.get(Calendar.MONTH);
	            mDay = nc.get(Calendar.DAY_OF_MONTH);
	  		}
	  		catch (ParseException e)
	  		{
	  			e.printStackTrace();
	  		}
        }
        else
        {
        	Calendar nc = Calendar.getInstance();
  			
  			mYear = nc.get(Calendar.YEAR);
            mMonth = nc.get(Calendar.MONTH);
            mDay = nc.get(Calendar.DAY_OF_MONTH);
        }
        
        		updateDeliveryDate();
        		
        		// Print appears only for a stored note whose status is set and is not "1".
        		if(status == Status.Update && salesHeader != null)
        		{
        			String orderStatus = salesHeader.get("status");
        			if(orderStatus != null && !orderStatus.equals("") && !orderStatus.equals("1"))
        			{
        				((Button) findViewById(R.id.btnPrint)).setVisibility(View.VISIBLE);
        			}
        		}
        		
        		MyApplication.closeProgressBar(VanCreditNoteHeaderView.this, VanCreditNoteHeaderView.this.findViewById(R.id.loading));
        	}
        };
        // The Thread object serves only as a Runnable: runOnUiThread calls its run on the UI
        // thread and no new thread starts.
        this.runOnUiThread(run);
    }
    
    /**
     * Fills a new note for the given customer on the UI thread. The order matters: salesDate must
     * exist before setDocumentNo asks for a number, the customer map must exist before delivery
     * details, currency and term are read from it, and updateUI shows them all last.
     */
    private void loadCustomerDefault(final String custID)
    {
    	MyApplication.showProgressBar(this, findViewById(R.id.loading));
    	Thread run = new Thread(){
    		public void run(){
    			setSalesOrderDate(true, null);
    			
    			setDocumentNo();
    	        
    	        setSelectedCustomer(custID);
    	        
    	        setDelvDtlFromCustomerDefault();
    			
    	        // If the customer lookup found nothing, selectedCustomer is empty and the ids
    	        // passed here and below are null.
    	        setSelectedCurrency(selectedCustomer.get("currency_id"));
    	        
    	        setSelectedTerm(selectedCustomer.get("term_id"));
    	        
    	        updateUI();
    	        
    	        MyApplication.closeProgressBar(VanCreditNoteHeaderView.this, VanCreditNoteHeaderView.this.findViewById(R.id.loading));
    		}
    	};
    	this.runOnUiThread(run);
    }
    
    /**
     * Reads the stored header from VanDb on the calling worker thread and copies its fields into
     * the activity; the part that touches views is posted to the UI thread. A missing header
     * returns early without posting anything, leaving loadSalesHeaderInfo to close the progress
     * bar.
     */
    private void loadSalesHeader(final String salesOrderID)
    {
    	MyApplication.showProgressBar(this, findViewById(R.id.loading));
 
    	VanDb vanDb = new VanDb(VanCreditNoteHeaderView.this);
        salesHeader = vanDb.loadVanCNHeaderById(this, salesOrderID);
        
        if(salesHeader == null)
        {
        	return;
        }

        mCustId = salesHeader.get("customer_id");
        MyApplication.SELECTED_CUSTOMER_ID = mCustId;
        termID = salesHeader.get("term_id");
        String sBranch = salesHeader.get("branch_id");
        if(sBranch != null)
        {
        	sBranch = salesHeader.get("branch_id");
        }
        
        salesDate = salesHeader.get("doc_date");
        doc_code = salesHeader.get("cn_code");
        currID = salesHeader.get("currency_id");
        refCode = salesHeader.get("ref_code");
        desc = salesHeader.get("description");
        remark1 = salesHeader.get("remark_01");
        remark2 = salesHeader.get("remark_02");
        // Double.valueOf needs tax_percent_01 to hold a number; null or other text throws here.
        taxPerc = Double.valueOf(salesHeader.get("tax_percent_01"));
        
		Thread run = new Thread(){
    		public void run(){
    	        setSelectedCustomer(mCustId);
    	        setDelvDtlFromSalesHdr();
    	        
    	        setSelectedTerm(termID);
    	        setSelectedCurrency(currID);
    	        // Only the map's rate is replaced, with the stored rate for display;
    	        // MyApplication.SELECTED_CURRENCY_RATE keeps the rate that setSelectedCurrency
    	        // loaded, and the calculations use that one.
    	        selectedCurrency.put("rate", salesHeader.get("currency_rate"));
    	        
    	        // Header discount percentages come from the stored header first; loadSalesDetail
    	        // then replaces any that the first detail line stores as disc_percent_05 to 08.
    	        if(salesHeader.get("disc_percent_01") != null)
    	        	disc1Perc = Double.valueOf(salesHeader.get("disc_percent_01"));
    	        
    	        if(salesHeader.get("disc_percent_02") != null)
    	        	disc2Perc = Double.valueOf(salesHeader.get("disc_percent_02"));
    	        
    	        if(salesHeader.get("disc_percent_03") != null)
    	        	disc3Perc = Double.valueOf(salesHeader.get("disc_percent_03"));
    	        
    	        if(salesHeader.get("disc_percent_04") != null)
    	        	disc4Perc = Double.valueOf(salesHeader.get("disc_percent_04"));
    	        
    	        // Details must load before totals, because updateTotalAmountV3 reads
    	        // SALES_DETAIL_LIST and rewrites each line's amounts.
    	        loadSalesDetail(salesOrderID);
    	        updateUI();
    	        updateTotalAmountV3();
    	        updateUI();
    	        // Shows the stored document date; salesDate already holds it, so only the display
    	        // changes.
    	        setSalesOrderDate(false, salesDate);
    	        
    	        MyApplication.closeProgressBar(VanCreditNoteHeaderView.this, VanCreditNoteHeaderView.this.findViewById(R.id.loading));
    		}
		};
		this.runOnUiThread(run);
    }
    
    /**
     * Replaces the shared detail list with this note's stored lines, or with an empty Vector when
     * VanDb returns null, so later size checks never meet null. The first line's disc_percent_05
     * to 08, when present, override the header discount percentages.
     */
    private void loadSalesDetail(final String salesOrderID)
    {
    	VanDb vanDb = new VanDb(VanCreditNoteHeaderView.this);
        Vector<Map<String, String>> temp = vanDb.loadVanCreditNoteDetailsById(this, salesOrderID);
        
        if(temp != null)
        {
        	MyApplication.SALES_DETAIL_LIST = temp;
        	
        	Map<String, String> dtl = MyApplication.SALES_DETAIL_LIST.get(0);
            
        	if(dtl.get("disc_percent_05") != null){
            	disc1Perc = Double.valueOf(dtl.get("disc_percent_05"));
            }
            
            if(dtl.get("disc_percent_06") != null){
            	disc2Perc = Double.valueOf(dtl.get("disc_percent_06"));
            }
            
            if(dtl.get("disc_percent_07") != null){
            	disc3Perc = Double.valueOf(dtl.get("disc_percent_07"));
            }
            
            if(dtl.get("disc_percent_08") != null){
            	disc4Perc = Double.valueOf(dtl.get("disc_percent_08"));
            }
        }
        else
        {
        	MyApplication.SALES_DETAIL_LIST = new Vector<>();
        }
    }
    
    /**
     * Asks SspDb for the next credit note number for salesDate. On null the code and running
     * number keep their old values, so a new note keeps running_num 0 and setSalesHeader will not
     * save it.
     */
    private void setDocumentNo()
    {
    	SspDb sspDb = new SspDb(this);
		HashMap<String, String> result = sspDb.getDocumentNoV2(VanCreditNoteHeaderView.this, DocumentType.CN, salesDate);
		
		if(result != null)
		{
			doc_code = result.get("doc_code");
			// A running_no that is not an integer throws NumberFormatException here.
			running_num = Integer.parseInt(result.get("running_no"));
			running_num_id = result.get("id");
			running_num_remark = result.get("remark");
		}
    }
    
    /**
     * Copies only the listed customer columns; selectedCustomer is replaced first, so an unknown
     * id leaves an empty map rather than the previous customer.
     */
    private void setSelectedCustomer(String custId) {
        SspDb sspDb = new SspDb(this);
        selectedCustomer = new HashMap<String, String>();
        HashMap<String, String> result = sspDb.loadCustById(this, custId);
        
        if(result == null){
        	return;
        }
        
        selectedCustomer.put("id", result.get("id"));
        selectedCustomer.put("code", result.get("code"));
        selectedCustomer.put("company_name", result.get("company_name"));
        selectedCustomer.put("company_name_01", result.get("company_name_01"));
        
        selectedCustomer.put("del_address_01", result.get("del_address_01"));
        selectedCustomer.put("del_address_02", result.get("del_address_02"));
        selectedCustomer.put("del_address_03", result.get("del_address_03"));
        selectedCustomer.put("del_address_04", result.get("del_address_04"));
        selectedCustomer.put("del_postcode", result.get("del_postcode"));
        
        selectedCustomer.put("term_id", result.get("term_id"));  
        selectedCustomer.put("currency_id", result.get("currency_id"));  
        
        selectedCustomer.put("del_attention", result.get("del_attention"));
        selectedCustomer.put("del_phone_01", result.get("del_phone_01"));
        selectedCustomer.put("del_phone_02", result.get("del_phone_02"));
        selectedCustomer.put("del_fax_01", result.get("del_fax_01"));
        selectedCustomer.put("del_fax_02", result.get("del_fax_02"));
        
        selectedCustomer.put("address_01", result.get("address_01"));
        selectedCustomer.put("address_02", result.get("address_02"));
        selectedCustomer.put("address_03", result.get("address_03"));
        selectedCustomer.put("address_04", result.get("address_04"));
        selectedCustomer.put("postcode", result.get("postcode"));
        
        selectedCustomer.put("area_id", result.get("area_id"));
        selectedCustomer.put("AreaCode", result.get("AreaCode"));
        selectedCustomer.put("AreaDesc", result.get("AreaDesc"));
    }
    
    /**
     * An empty branch id means no branch, so delivery details fall back to the customer's own
     * delivery address. A null id throws on equals, and a branch that SspDb cannot find returns
     * early with DELIVERY_DETAILS unchanged.
     */
    private void setSelectedBranch(String mBranid) {
    	HashMap<String, String> mBranCode = new HashMap<String, String>();
    	
    	if (mBranid.equals("")){
    		setDelvDtlFromCustomerDefault();
    	}else{
    		SspDb sspDb = new SspDb(this);
            HashMap<String, String> result = sspDb.loadBranchById(this, mBranid);
            
            if(result == null){
            	return;
            }
            
            // A fresh map replaces the shared one, so no key from the previous branch or customer
            // survives.
            MyApplication.DELIVERY_DETAILS  = new HashMap<String, String>();
            
            // Branch columns are stored under the keys that setSalesHeader and onActivityResult
            // read, with area_id becoming AreaID.
            MyApplication.DELIVERY_DETAILS.put("BranchID", result.get("id"));
            MyApplication.DELIVERY_DETAILS.put("BranchCode", result.get("code"));
            MyApplication.DELIVERY_DETAILS.put("name", result.get("name"));
            
            MyApplication.DELIVERY_DETAILS.put("del_address_01", result.get("del_address_01"));
            MyApplication.DELIVERY_DETAILS.put("del_address_02", result.get("del_address_02"));
            MyApplication.DELIVERY_DETAILS.put("del_address_03", result.get("del_address_03"));
            MyApplication.DELIVERY_DETAILS.put("del_address_04", result.get("del_address_04"));
            MyApplication.DELIVERY_DETAILS.put("del_postcode", result.get("del_postcode"));
            MyApplication.DELIVERY_DETAILS.put("del_attention", result.get("del_attention"));
            MyApplication.DELIVERY_DETAILS.put("del_phone_01", result.get("del_phone_01"));
            MyApplication.DELIVERY_DETAILS.put("del_phone_02", result.get("del_phone_02"));
            MyApplication.DELIVERY_DETAILS.put("del_fax_01", result.get("del_fax_01"));
            MyApplication.DELIVERY_DETAILS.put("del_fax_02", result.get("del_fax_02"));
            MyApplication.DELIVERY_DETAILS.put("AreaID", result.get("area_id"));
            MyApplication.DELIVERY_DETAILS.put("AreaCode", result.get("AreaCode"));
    	}
    }
    
    /**
     * Sets the shared delivery details to the customer's delivery address with no branch: BranchID
     * is empty and BranchCode is NONE. selectedCustomer must be set before this runs.
     */
    private void setDelvDtlFromCustomerDefault() {
    	MyApplication.DELIVERY_DETAILS  = new HashMap<String, String>();
    	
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
     * Rebuilds the shared delivery details from a stored header, the reverse of the mapping
     * setSalesHeader writes, so branch_code becomes BranchCode and area_code becomes AreaCode.
     */
    private void setDelvDtlFromSalesHdr() {
    	MyApplication.DELIVERY_DETAILS  = new HashMap<String, String>();
    	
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
     * Loads the currency and its rate and publishes id, symbol and rate to MyApplication, where
     * the totals read the rate. With no rate row the rate is 0.0, which makes every local amount
     * zero. With no currency row the method returns after emptying selectedCurrency, leaving the
     * shared values on the previous currency.
     */
    private void setSelectedCurrency(String currId) {
        SspDb sspDb = new SspDb(this);
        HashMap<String, String> result = sspDb.loadCurrencyById(this, currId);
        HashMap<String, String> resultRate = sspDb.loadCurrencyRateById(this, currId);
        
        selectedCurrency = new HashMap<String, String>();
        
        if(result == null){
        	return;
        }
        selectedCurrency.put("id", result.get("id"));
        selectedCurrency.put("code", result.get("code"));
        selectedCurrency.put("description", result.get("description"));
        selectedCurrency.put("symbol", result.get("symbol"));
        
        String sRate = "0.0";
        if(resultRate != null)
        {
        	sRate = resultRate.get("rate");
        }
       
        
        selectedCurrency.put("rate", sRate);
        // parseDouble throws if the stored rate is null or not a number.
        MyApplication.SELECTED_CURRENCY_RATE = Double.parseDouble(sRate); 
        MyApplication.SELECTED_CURRENCY_ID = selectedCurrency.get("id"); 
        MyApplication.SELECTED_CURRENCY_SYMBOL = selectedCurrency.get("symbol");
    }
    
    /**
     * Same pattern as the currency lookup: the map is replaced first and stays empty when no term
     * matches.
     */
    private void setSelectedTerm(String termId) {
        SspDb sspDb = new SspDb(this);
        HashMap<String, String> result = sspDb.loadTermById(this, termId);
        
        selectedTerm = new HashMap<String, String>();
        if(result == null){
        	return;
        }
        
        selectedTerm.put("id", result.get("id"));
        selectedTerm.put("code", result.get("code"));
        selectedTerm.put("description", result.get("description"));
        selectedTerm.put("period", result.get("period"));
        selectedTerm.put("type_id", result.get("type_id"));
        selectedTerm.put("Type Code", result.get("Type Code"));
        selectedTerm.put("Type Desc", result.get("Type Desc"));
    }
    
    /**
     * With isDefault the field and salesDate become today, in display and save formats; otherwise
     * salDate, in the save format, is only shown and salesDate is left alone. A date that does not
     * parse leaves the field unchanged.
     */
    private void setSalesOrderDate(boolean isDefault, String salDate)
    {
    	EditText editText = (EditText)findViewById(R.id.sales_order_date);
	    
	    if(isDefault)
	    {
	    	Calendar c = Calendar.getInstance();
		    int cyear = c.get(Calendar.YEAR);
		    int cmonth = c.get(Calendar.MONTH);
		    int cday = c.get(Calendar.DAY_OF_MONTH);
		    SimpleDateFormat sdf = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT);
		    String displayDate = sdf.format(c.getTime().getTime());
		    editText.setText(displayDate);
		    sdf = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
		    salesDate = sdf.format(c.getTime().getTime());
	    }
	    else
	    {
	    	SimpleDateFormat sdf = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
	  		SimpleDateFormat niceSDF = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT);
	  		
	  		try
	  		{
	  			Date frmDate = sdf.parse(salDate);
	  			editText.setText(niceSDF.format(frmDate.getTime()));
	  		}
	  		catch (ParseException e)
	  		{
	  			e.printStackTrace();
	  		} 
	    }
    }
    
    private void setDueDate()
    {
    	EditText editText = (EditText)findViewById(R.id.bill_due_date);
	    
	    SimpleDateFormat sdf = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
  		SimpleDateFormat niceSDF = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT);
  		
  		try
  		{
  			Date frmDate = sdf.parse(salesDate);
  		}
  		catch (ParseException e)
  		{
  			e.printStackTrace();
  		} 
    }
	   
    /**
     * Wires every control. Pickers return through onActivityResult with request codes 0 for
     * currency, 2 for term, 3 for branch or delivery details, 4 to 7 for discount levels one to
     * four and 8 for the tax rate; a new picker needs a code outside this set.
     */
    private void hookUIListeners()
    {
    	Button btnPrint = (Button) findViewById(R.id.btnPrint);
    	btnPrint.setOnClickListener(new android.view.View.OnClickListener()
    	{
			@Override
			public void onClick(View v)
			{
				// Print uses the header's id, which exists once a note has been loaded or built by
				// Save.
				String salesHdrId = salesHeader.get("id");
				
				Intent intent = new Intent(VanCreditNoteHeaderView.this, PrintVanCNActivity.class);
				intent.putExtra("doInvHdrId", salesHdrId);
				startActivity(intent);
			}
		});
    	
    	((EditText) findViewById(R.id.currency_code)).setOnClickListener(new android.view.View.OnClickListener()
    	{
		   public void onClick(View v)
		   {
			   Intent intent = new Intent(VanCreditNoteHeaderView.this, CurrencyListView.class);
			   startActivityForResult(intent, 0);
		   }
		});
    	
    	((EditText) findViewById(R.id.bill_term)).setOnClickListener(new android.view.View.OnClickListener()
    	{
		   public void onClick(View v)
		   {
			   Intent intent = new Intent(VanCreditNoteHeaderView.this, TermListView.class);
			   startActivityForResult(intent, 2);
		   }
		});
    	
    	((EditText) findViewById(R.id.branch)).setOnClickListener(new android.view.View.OnClickListener()
    	{
		   public void onClick(View v)
		   {
			   Intent intent = new Intent(VanCreditNoteHeaderView.this, DeliveryAddrListView.class);
			   // The branch list receives the current customer id under the customer content URI
			   // key.
			   intent.putExtra(CustomerModel.CONTENT_URI.toString(), mCustId);
			   startActivityForResult(intent, 3);
		   }
		});
    	
        ((Button) findViewById(R.id.btnCancel)).setOnClickListener(new android.view.View.OnClickListener()
        {
			@Override
			public void onClick(View v)
			{
				// Asks before leaving. Leaving a new note resets the view flow index from
				// UI_SEQ[4], or from VAN_UI_SEQ[5] when van sales is on; that second assignment
				// comes later and so wins.
				new AlertDialog.Builder(VanCreditNoteHeaderView.this)
	            .setIcon(android.R.drawable.ic_dialog_alert)
	            .setTitle(getText(R.string.Quit))
	            .setMessage(getText(R.string.Are_you_sure_exit))
	            .setPositiveButton("Yes", new DialogInterface.OnClickListener()
	            {
	                public void onClick(DialogInterface dialog, int which) 
	                {
	                	if(status == Status.Add)
	                  	{
	                		// The length check keeps index 4 in bounds for shorter lock arrays; a
	                		// lock value other than null or "0" leaves the flow index unchanged.
	                		if(MyApplication.UI_LOCK != null && 4 < MyApplication.UI_LOCK.length)
	                		{
	                			if(MyApplication.UI_LOCK[4] == null || MyApplication.UI_LOCK[4].equals("0"))
	                			{
	                				MyApplication.VIEW_FLOW_INDEX = MyApplication.UI_SEQ[4];
	                			}
	                		}
	                		
	                		if(MyApplication.SYSTEM_SETTINGS.get("moVanSales") != null && MyApplication.SYSTEM_SETTINGS.get("moVanSales").equals("1"))
	                  		{
		                  		if(MyApplication.VAN_UI_LOCK != null && 5 < MyApplication.VAN_UI_LOCK.length)
		                  		{
		                  			if(MyApplication.VAN_UI_LOCK[5] == null || MyApplication.VAN_UI_LOCK[5].equals("0"))
		                  			{
		                  				MyApplication.VIEW_FLOW_INDEX = MyApplication.VAN_UI_SEQ[5];
		                  			}
		                  		}
	                  		}
	                		
	                		// Marks the DMS location as checked out when that map exists.
	                		if(MyApplication.DMS_MOBILE != null){
	        					MyApplication.DMS_MOBILE.put("location_checkout", true);
	        				}
	                  	}
	                	
	                	// A stored note just closes, with no change to the flow index.
	                	finish();
	                }
	
	            })
	            .setNegativeButton(getText(R.string.No), null).create().show();
			}
		});
        
        ((Button) findViewById(R.id.currency_btn)).setOnClickListener(new android.view.View.OnClickListener()
    	{
		   public void onClick(View v)
		   {
			   Intent intent = new Intent(VanCreditNoteHeaderView.this, CurrencyListView.class);
			   startActivityForResult(intent, 0);
		   }
		});
        
        ((Button) findViewById(R.id.bill_term_btn)).setOnClickListener(new android.view.View.OnClickListener()
    	{
		   public void onClick(View v)
		   {
			   Intent intent = new Intent(VanCreditNoteHeaderView.this, TermListView.class);
			   startActivityForResult(intent, 2);
		   }
		});
        
        ((Button) findViewById(R.id.delv_dtl_btn)).setOnClickListener(new android.view.View.OnClickListener()
    	{
		   public void onClick(View v)
		   {
			   Intent intent = new Intent(VanCreditNoteHeaderView.this, DeliveryDetailView.class);
			   intent.putExtra("CustID", mCustId);
			   startActivityForResult(intent, 3);
		   }
		});
        
        // Save recomputes totals first so the header matches the current discounts and lines, then
        // validates, builds the header and inserts it. The button is made unclickable at once so a
        // second tap cannot insert twice; it becomes clickable again only on the paths that stay
        // on this screen.
        final Button btnSave = (Button) findViewById(R.id.btnSave);
        final VanDb vanDb = new VanDb(VanCreditNoteHeaderView.this);
        btnSave.setOnClickListener(new android.view.View.OnClickListener()
    	{
        	@Override
			public void onClick(View v)
        	{
        		btnSave.setClickable(false);
        		
        		updateTotalAmountV3();
        		// A failed recalculation or a missing required field keeps the user here with Save
        		// usable again.
        		if (totalsCalculated && validateRequiredFields())
        		{
	        		// False means no document number; the insert is then skipped and the code
	        		// still reaches finish below, after setSalesHeader has scheduled the app's
	        		// relaunch.
	        		boolean bSuccess = setSalesHeader();
	        		if(bSuccess)
	        		{
	        			// Any exception from the insert or from starting the print screen is
	        			// caught and dropped, and the screen still finishes.
	        			try
	        			{
	        				// A note needs at least one detail line; with none, a dialog explains
	        				// and the screen stays open.
	        				if(MyApplication.SALES_DETAIL_LIST.size() > 0)
	        				{
	        					if(status == Status.Add)
	        					{
	        						// Passes the running number data from setDocumentNo along with
	        						// the header and the CN document type.
	        						vanDb.insertVanCreditNote(VanCreditNoteHeaderView.this, 
	        								salesHeader, DocumentType.CN, running_num, running_num_id, running_num_remark);
	        						
	        						if(MyApplication.UI_LOCK != null && 4 < MyApplication.UI_LOCK.length)
	        						{
	        							// Unlike Cancel, a lock value of "1" also resets the flow
	        							// index after a successful save.
	        							if(MyApplication.UI_LOCK[4] == null || MyApplication.UI_LOCK[4].equals("0") || MyApplication.UI_LOCK[4].equals("1"))
	        							{
	        								MyApplication.VIEW_FLOW_INDEX = MyApplication.UI_SEQ[4];
	        							}
	        						}
	        						
	        						if(MyApplication.SYSTEM_SETTINGS.get("moVanSales") != null && MyApplication.SYSTEM_SETTINGS.get("moVanSales").equals("1"))
	        						{
		        						if(MyApplication.VAN_UI_LOCK != null && 5 < MyApplication.VAN_UI_LOCK.length)
		        						{
		        							if(MyApplication.VAN_UI_LOCK[5] == null || MyApplication.VAN_UI_LOCK[5].equals("0") || MyApplication.VAN_UI_LOCK[5].equals("1"))
		        							{
		        								MyApplication.VIEW_FLOW_INDEX = MyApplication.VAN_UI_SEQ[5];
		        							}
		        						}
	        						}
	        						
	        						if(MyApplication.DMS_MOBILE != null){
	        							MyApplication.DMS_MOBILE.put("location_checkout", true);
	        						}
	        					}
	        					else if(status == Status.Update)
	        					{
	        					}
	        				}
	        				else
	        				{
	        					btnSave.setClickable(true);
	        					
	        					AlertDialog.Builder builder = new AlertDialog.Builder(VanCreditNoteHeaderView.this);
	        					builder.setIcon(android.R.drawable.ic_dialog_alert);
	        					builder.setTitle(getText(R.string.Cannot_Save_Sales_Return));
	        					builder.setMessage(getText(R.string.no_item_selected));
	        					builder.setPositiveButton(getText(R.string.ok), 
		                         new DialogInterface.OnClickListener(){
		                         public void onClick(DialogInterface dialog, int whichButton){
		                         }
		                         });
	        					builder.setCancelable(true);
	        					AlertDialog dialog = builder.create();
	        					dialog.show();
	        					return;
	        				}
	        				
	        				// The print screen gets the id read from salesHeader after the insert.
	        				String salesHdrId = salesHeader.get("id");
	        				
	        				Intent intent = new Intent(VanCreditNoteHeaderView.this, PrintVanCNActivity.class);
	        				intent.putExtra("doInvHdrId", salesHdrId);
	        				startActivity(intent);
	        				
	        			}
	        			catch(Exception ex)
	        			{
	        			}
	        		}
        		}
        		else
        		{
        			btnSave.setClickable(true);
        			return;
        		}
        		
        		// Reached after a save, after a missing document number, and after a caught
        		// exception.
        		finish();
        	}
		});
        
        Button branchBtn = (Button) findViewById(R.id.branch_btn);
        branchBtn.setOnClickListener(new android.view.View.OnClickListener()
    	{
		   public void onClick(View v)
		   {
			   Intent intent = new Intent(VanCreditNoteHeaderView.this, DeliveryAddrListView.class);
			   intent.putExtra(CustomerModel.CONTENT_URI.toString(), mCustId);
			   startActivityForResult(intent, 3);
		   }
		});
        
        // Opens the date picker through the Activity's managed dialog, built in onCreateDialog.
        mPickDate.setOnClickListener(new android.view.View.OnClickListener() 
        {
            public void onClick(View v) 
            {
                showDialog(DATE_DIALOG_ID);
            }
        });
        
        // Discount and tax fields take no keyboard input; gaining focus or a click opens the
        // Calculator activity with the field's request code, and losing focus recomputes totals
        // with the percentages last read by getValuesFromUI.
        disc_1EditText = (EditText)findViewById(R.id.disc_1);
    	disc_1EditText.setInputType(InputType.TYPE_NULL);
    	disc_1EditText.setOnFocusChangeListener(new OnFocusChangeListener()
    	{

			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if(!hasFocus)
				{
					updateTotalAmountV3();
				}
				else
				{
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(disc_1EditText .getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
					Intent intent = new Intent(VanCreditNoteHeaderView.this, Calculator.class); 
					startActivityForResult(intent, 4);
				}
			}
		});

    	disc_1EditText.setOnClickListener(new android.view.View.OnClickListener()
    	{
		   public void onClick(View v)
		   {
			   InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
  			   imm.hideSoftInputFromWindow(disc_1EditText .getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
		   	   Intent intent = new Intent(VanCreditNoteHeaderView.this, Calculator.class);
             
			   startActivityForResult(intent, 4);
		   }
		});
		
    	// Same calculator wiring as level one, with request code 5.
    	disc_2EditText = (EditText)findViewById(R.id.disc_2);
    	disc_2EditText.setInputType(InputType.TYPE_NULL);
    	
    	disc_2EditText.setOnFocusChangeListener(new OnFocusChangeListener()
    	{

			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if(!hasFocus)
				{
					updateTotalAmountV3();
				}
				else
				{
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(disc_2EditText .getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
					Intent intent = new Intent(VanCreditNoteHeaderView.this, Calculator.class); 
					startActivityForResult(intent, 5);
				}
			}
		});


    	disc_2EditText.setOnClickListener(new android.view.View.OnClickListener()
    	{
		   public void onClick(View v)
		   {
  				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
  				imm.hideSoftInputFromWindow(disc_2EditText .getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
  				Intent intent = new Intent(VanCreditNoteHeaderView.this, Calculator.class);
				startActivityForResult(intent, 5);
		   }
		});
		
    	// Same calculator wiring, with request code 6.
    	disc_3EditText = (EditText)findViewById(R.id.disc_3);
    	disc_3EditText.setInputType(InputType.TYPE_NULL);
    	disc_3EditText.setOnFocusChangeListener(new OnFocusChangeListener()
    	{

			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if(!hasFocus)
				{
					updateTotalAmountV3();
				}
				else
				{
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(disc_3EditText .getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
					Intent intent = new Intent(VanCreditNoteHeaderView.this, Calculator.class); 
					startActivityForResult(intent, 6);
				}
			}
		});

    	disc_3EditText.setOnClickListener(new android.view.View.OnClickListener()
    	{
		   public void onClick(View v)
		   {
			   InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			   imm.hideSoftInputFromWindow(disc_3EditText .getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
			   Intent intent = new Intent(VanCreditNoteHeaderView.this, Calculator.class);
			   startActivityForResult(intent, 6);
		   }
		});
		
    	// Same calculator wiring, with request code 7.
    	disc_4EditText = (EditText)findViewById(R.id.disc_4);
    	disc_4EditText.setInputType(InputType.TYPE_NULL);
    	disc_4EditText.setOnFocusChangeListener(new OnFocusChangeListener()
    	{

			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if(!hasFocus)
				{
					updateTotalAmountV3();
				}
				else
				{
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(disc_4EditText .getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
					Intent intent = new Intent(VanCreditNoteHeaderView.this, Calculator.class); 
					startActivityForResult(intent, 7);
				}
			}
		});

    	disc_4EditText.setOnClickListener(new android.view.View.OnClickListener()
    	{
		   public void onClick(View v)
		   {
			   InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			   imm.hideSoftInputFromWindow(disc_4EditText .getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
			   Intent intent = new Intent(VanCreditNoteHeaderView.this, Calculator.class);
			   startActivityForResult(intent, 7);
		   }
		});
		
    	// Tax rate field, request code 8; its value is saved on the header as tax_percent_01,
    	// while line tax uses each detail line's own rate.
    	tax_rateEditText = (EditText)findViewById(R.id.tax_rate);
    	tax_rateEditText.setInputType(InputType.TYPE_NULL);
    	tax_rateEditText.setOnFocusChangeListener(new OnFocusChangeListener()
    	{

			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if(!hasFocus)
				{
					updateTotalAmountV3();
				}
				else
				{
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(tax_rateEditText .getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
					Intent intent = new Intent(VanCreditNoteHeaderView.this, Calculator.class); 
					startActivityForResult(intent, 8);
				}
			}
		});

    	tax_rateEditText.setOnClickListener(new android.view.View.OnClickListener()
    	{
		   public void onClick(View v)
		   {
    		   InputMethodManager imm =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			   imm.hideSoftInputFromWindow(tax_rateEditText .getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
			   Intent intent = new Intent(VanCreditNoteHeaderView.this, Calculator.class);
			   startActivityForResult(intent, 8);
		   }
		});
		
		// Description is always required; the watcher gets the message, and the key listener sets
		// the error when Delete empties the field.
		final String descriptionError = getString(R.string.Description) + " " + getString(R.string.is_required);
		final EditText descTxt = (EditText) findViewById(R.id.desc);
		descTxt.addTextChangedListener(new CustomTextWatcher(descTxt, descriptionError));
		descTxt.setOnKeyListener(new OnKeyListener()
		{
			@Override
			public boolean onKey(View arg0, int keyCode, KeyEvent arg2) {
				
				// Delete key-up events are consumed whether or not the field is empty; other keys
				// pass through.
				if (arg2.getAction() == KeyEvent.ACTION_UP){
					if (keyCode == KeyEvent.KEYCODE_DEL)
					{
						if (descTxt.getText().toString().length()==0){
							descTxt.setError(MyApplication.setErrorMessage(descriptionError));
						}
						
						return true;
					}
				}
				
				return false;
			}
		});
		
		// Remark 1 gets the same required-field handling only when moSalesReturnRemark is "1",
		// matching the check in validateRequiredFields.
		if (MyApplication.SYSTEM_SETTINGS.get("moSalesReturnRemark") != null){
			if (MyApplication.SYSTEM_SETTINGS.get("moSalesReturnRemark").equalsIgnoreCase("1"))
			{
				final String remarkError = getString(R.string.Remark) + " " + getString(R.string.is_required);
				final EditText remark1Txt = (EditText) findViewById(R.id.remark1);
				remark1Txt.addTextChangedListener(new CustomTextWatcher(remark1Txt, remarkError));
				remark1Txt.setOnKeyListener(new OnKeyListener()
				{
					@Override
					public boolean onKey(View arg0, int keyCode, KeyEvent arg2) {
						
						if (arg2.getAction() == KeyEvent.ACTION_UP){
							if (keyCode == KeyEvent.KEYCODE_DEL)
							{
								if (remark1Txt.getText().toString().length()==0){
									remark1Txt.setError(MyApplication.setErrorMessage(remarkError));
								}
								
								return true;
							}
						}
						
						return false;
					}
				});
			}
		}
    }
    
    @Override
    public void onResume()
    {
    	// Moving focus to the dummy view keeps it off the discount and tax fields, whose focus
    	// listeners would start the calculator.
    	LinearLayout dummyView = (LinearLayout)findViewById(R.id.dummyView);
    	dummyView.requestFocus();
    	
    	super.onResume();
    	
    	Thread run = new Thread()
        {
        	public void run()
        	{
        		// Totals are recomputed on every resume, so lines changed on another screen show
        		// here on return.
        		getWindow().setSoftInputMode(
					      LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        		
        		updateTotalAmountV3();
        	}
        };
        this.runOnUiThread(run);
    }
    
    /**
     * An exception from the calculation blocks saving. The header totals then keep their previous
     * values, and updateAmountsUI still shows them.
     */
    protected void updateTotalAmountV3() 
    {
    	try
    	{
    		updateTotalAmtV2();
    		totalsCalculated = true;
    	}
    	catch(Exception ex)
    	{
    		totalsCalculated = false;
    	}
    	
    	updateAmountsUI();
    }
    
    /**
     * Sums each line's order_amt less its DETAIL_ITEM_DISCOUNT_AMOUNT and rounds through
     * saveCurrencyDecimalPlace; lines of 100 with 10 off and 50 with none give 140. Both keys must
     * hold numbers on every line.
     */
    private void calculateOrderAmount()
    {
    	dTotalHdrOrderAmt = 0.00;
    	
    	for(int i=0; i<MyApplication.SALES_DETAIL_LIST.size(); i++)
    	{
    		Map<String, String>  item  = MyApplication.SALES_DETAIL_LIST.get(i);
    		double dOrder = Double.parseDouble(item.get("order_amt"));
    		double dEachDiscAmt = Double.parseDouble(item.get("DETAIL_ITEM_DISCOUNT_AMOUNT"));
    		dTotalHdrOrderAmt += (dOrder - dEachDiscAmt);
    	}
    	
    	dTotalHdrOrderAmt = Double.parseDouble(MyApplication.saveCurrencyDecimalPlace(dTotalHdrOrderAmt));
    }
    
    /**
     * Double-based discount step: for each line it compounds the line's own four percentages and
     * stores that as DETAIL_ITEM_DISCOUNT_AMOUNT, then compounds the header percentages on what is
     * left and stores the sum as disc_amt. It reads the header percentages from the fields first
     * and copies them onto every line as disc_percent_05 to 08.
     */
    private void calculateDiscountAmount()
    {
    	getValuesFromUI();
    	
    	dTotalHdrDiscAmt = 0;
    	
    	for(int i=0; i<MyApplication.SALES_DETAIL_LIST.size(); i++)
    	{
    		Map<String, String> item = MyApplication.SALES_DETAIL_LIST.get(i);
    		
    		double dItemAmount = Double.parseDouble(item.get("order_amt"));
    		double dDisc1Percent = 0.00,
			dDisc2Percent = 0.00,
			dDisc3Percent = 0.00,
			dDisc4Percent = 0.00;
    		
    		if(item.get("disc_percent_01") != null && !item.get("disc_percent_01").isEmpty())
    		{
    			dDisc1Percent = Double.parseDouble(item.get("disc_percent_01"));
    		}
    		
    		if(item.get("disc_percent_02") != null && !item.get("disc_percent_02").isEmpty())
    		{
    			dDisc2Percent = Double.parseDouble(item.get("disc_percent_02"));
    		}
    		
    		if(item.get("disc_percent_03") != null && !item.get("disc_percent_03").isEmpty())
    		{
    			dDisc3Percent = Double.parseDouble(item.get("disc_percent_03"));
    		}
    		
    		if(item.get("disc_percent_04") != null && !item.get("disc_percent_04").isEmpty())
    		{
    			dDisc4Percent = Double.parseDouble(item.get("disc_percent_04"));
    		}
    		
    		double discAmt = 0.00,
    				origAmt = dItemAmount,
    				discAmounts1 = 0.00,
    				discAmounts2 = 0.00,
    	    		discAmounts3 = 0.00,
    	    		discAmounts4 = 0.00;
    		// Each level takes its percentage of the amount left after the earlier levels: 100
    		// with 10% then 5% gives 10 and then 4.5, 14.5 in all rather than 15.
    		if(dDisc1Percent > 0)
			{
    			discAmounts1 = (origAmt - discAmt) * dDisc1Percent / 100;
				discAmt += discAmounts1;
			}
			
			if(dDisc2Percent > 0)
			{
				discAmounts2 = (origAmt - discAmt) * dDisc2Percent / 100;
				discAmt += discAmounts2;
			}
			
			if(dDisc3Percent > 0)
			{
				discAmounts3 = (origAmt - discAmt) * dDisc3Percent / 100;
				discAmt += discAmounts3;
			}
			
			if(dDisc4Percent > 0)
			{
				discAmounts4 = (origAmt - discAmt) * dDisc4Percent / 100;
				discAmt += discAmounts4;
			}
			
			discAmt = MyApplication.roundToSaveDecimalPlace(discAmt);
			item.put("DETAIL_ITEM_DISCOUNT_AMOUNT", String.valueOf(discAmt));

			MyApplication.SYSTEM_SETTINGS.get("moDiscType");
    		double footerDiscAmt = 0.00;
    		
    		// header discounts compound on the amount left after the item discounts
			if(disc1Perc > 0)
			{
				discAmounts1 = (origAmt - discAmt) * disc1Perc / 100;
				footerDiscAmt += discAmounts1;
				discAmt += discAmounts1;
			}
			
			if(disc2Perc > 0)
			{
				discAmounts2 = (origAmt - discAmt) * disc2Perc / 100;
				footerDiscAmt += discAmounts2;
				discAmt += discAmounts2;
			}
			
			if(disc3Perc > 0)
			{
				discAmounts3 = (origAmt - discAmt) * disc3Perc / 100;
				footerDiscAmt += discAmounts3;
				discAmt += discAmounts3;
			}
			
			if(disc4Perc > 0)
			{
				discAmounts4 = (origAmt - discAmt) * disc4Perc / 100;
				footerDiscAmt += discAmounts4;
				discAmt += discAmounts4;
			}

			discAmt = MyApplication.roundToSaveDecimalPlace(discAmt);
			// footerDiscAmt holds only the header part; with 100, an item discount of 10 and a
			// header 5%, it is 4.5 and disc_amt is 14.5.
			footerDiscAmt = MyApplication.roundToSaveDecimalPlace(footerDiscAmt);
			
			dTotalHdrDiscAmt += footerDiscAmt;
			
			item.put("disc_amt", String.valueOf(discAmt));
			item.put("disc_percent_05", String.valueOf(disc1Perc));
		    item.put("disc_percent_06", String.valueOf(disc2Perc));
		    item.put("disc_percent_07", String.valueOf(disc3Perc));
		    item.put("disc_percent_08", String.valueOf(disc4Perc));
		    item.put("DETAIL_FOOTER_DISCOUNT_AMOUNT", String.valueOf(footerDiscAmt));
    	}

    	dTotalHdrDiscAmt = MyApplication.roundToSaveDecimalPlace(dTotalHdrDiscAmt);
    }
    
    /**
     * Splits each line into tax and net from order_amt less disc_amt and the line's TAX_RATE. An
     * inclusive line keeps its net and takes the tax out of it: 106 at 6% gives 6.00. An exclusive
     * line adds the tax: 100 at 6% gives 6.00 and a net of 106.00. A line with no TAX_INCLUSIVE
     * counts as exclusive and one with no TAX_RATE as zero.
     */
    private void calculateTaxAmount()
    {
    	dTotalTaxAmt = 0.00;
    	dTotalHdrNetAmt = 0.00;
    	
    	for(int i=0; i<MyApplication.SALES_DETAIL_LIST.size(); i++)
    	{
    		Map<String, String> item = MyApplication.SALES_DETAIL_LIST.get(i);
    		
    		double orgAmt = Double.parseDouble(item.get("order_amt")),
				discAmt = Double.parseDouble(item.get("disc_amt")),
				subTotal = 0.00, 
				tempTaxAmt = 0.00,
				netAmt = 0.00;
    		
    		subTotal = (orgAmt - discAmt);
    		subTotal = MyApplication.roundToSaveDecimalPlace(subTotal);
    		
    		String bIsTaxInclusiveAmt = "0";
    		if(item.get("TAX_INCLUSIVE") != null)
    		{
    			bIsTaxInclusiveAmt = item.get("TAX_INCLUSIVE");
    		}
    		
    		double dTaxRate = 0.00;
    		if(item.get("TAX_RATE") != null)
    		{
    			dTaxRate = Double.parseDouble(item.get("TAX_RATE"));
    		}
    		
    		if(bIsTaxInclusiveAmt.equalsIgnoreCase("1"))
    		{
    			tempTaxAmt = subTotal - subTotal * 100 / (dTaxRate + 100);
    			netAmt = MyApplication.roundToSaveDecimalPlace(orgAmt - discAmt);
    			item.put("net_amt", String.valueOf(netAmt));
    		}
    		else
    		{
    			tempTaxAmt = subTotal * dTaxRate / 100;
    			netAmt = MyApplication.roundToSaveDecimalPlace((orgAmt - discAmt) + tempTaxAmt);
    			item.put("net_amt", String.valueOf(netAmt));
    		}
    		
    		tempTaxAmt = MyApplication.roundToSaveDecimalPlace(tempTaxAmt);
    		item.put("tax_amt", String.valueOf(tempTaxAmt));
	    	dTotalTaxAmt += tempTaxAmt;
    		dTotalHdrNetAmt += netAmt;
    	}

    	dTotalTaxAmt = MyApplication.roundToSaveDecimalPlace(dTotalTaxAmt);
    }
    
    /**
     * Net total is the sum of line nets from calculateTaxAmount, rounded.
     */
    private void calculateNettAmount()
    {
    	netAmount = dTotalHdrNetAmt;
    	
    	netAmount = MyApplication.roundToSaveDecimalPlace(netAmount);
    }
    
    /**
     * Adaptive variant of the totals, chosen by updateTotalAmtV2 from the moAdaptiveGST date. It
     * follows the standard calculation line by line, except that each line's nett starts from the
     * unrounded amount, service lines with qty -1 are not skipped, and tax is rounded on a running
     * total so line taxes add up to the rounded tax of the whole note. Amounts in both currencies
     * go back into every detail map and the header total fields.
     */
    public void updateTotalAmtByAdaptiveCalculation() throws Exception 
	{
    	BigDecimal _subTotal = new BigDecimal("0.00");
        BigDecimal _hdrDiscAmt = new BigDecimal("0.00");
        BigDecimal _taxAmt = new BigDecimal("0.00");
        BigDecimal _nettAmt = new BigDecimal("0.00");
        
        BigDecimal _accTaxAmt = new BigDecimal("0.00");
        BigDecimal _prevAccTaxAmt = new BigDecimal("0.00");
        
        BigDecimal _taxAmt1 =  new BigDecimal("0.00");

        // Local amounts multiply by the shared rate that setSelectedCurrency loaded.
        BigDecimal _currencyRate = new BigDecimal(MyApplication.SELECTED_CURRENCY_RATE);
        
        // remove a system-added pricing adjustment line, if any
    	if(MyApplication.SYSTEM_SETTINGS.get("moPriceAdjCode") != null)
    	{
    		for(int i=0; i<MyApplication.SALES_DETAIL_LIST.size(); i++)
	    	{
    			Map<String, String> variableDetailList = MyApplication.SALES_DETAIL_LIST.get(i);
	    		String productCode = variableDetailList.get(ItemModel.CONTENT_URI + "/code");
	    		if(productCode == null)
	    		{
    				productCode = variableDetailList.get("ProductCode");
    			}
	            
	            // A product code missing under both keys throws here, which updateTotalAmountV3
	            // records as a failed calculation. The break ends the loop right after the
	            // removal, so no index is visited after the list shifts.
	            if(productCode.equals(MyApplication.SYSTEM_SETTINGS.get("moPriceAdjCode")) && variableDetailList.get(RrCnDtlModel.CONTENT_URI + "/_system_add") != null && variableDetailList.get(RrCnDtlModel.CONTENT_URI + "/_system_add").equalsIgnoreCase("Y"))
	            {
	            	MyApplication.SALES_DETAIL_LIST.remove(variableDetailList);
	            	break;
	            }
	    	}
    	}
    	
        for (int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); i++) 
        {
        	Map<String, String> variableDetailList = MyApplication.SALES_DETAIL_LIST.get(i);
        	
        	BigDecimal _dTotalAmtPerUnit = new BigDecimal("0.00");
        	BigDecimal _dTotalAmt = new BigDecimal("0.00");
        	
        	// A line without the service flag is priced as price times qty; a service line uses
        	// its order_amt, or its net_amt when order_amt is zero.
        	if(variableDetailList.get(RrCnDtlModel.CONTENT_URI + "/_is_service_item") == null) // normal item
        	{
        		BigDecimal _price = new BigDecimal(variableDetailList.get("price"));
        		BigDecimal _qty = new BigDecimal(variableDetailList.get("qty"));
        		_dTotalAmt = _price.multiply(_qty);
        	}
        	else // service item
        	{
        		_dTotalAmt = new BigDecimal(variableDetailList.get("order_amt"));
        		
        		if(_dTotalAmt.doubleValue() == 0)
        		{
        			_dTotalAmt = new BigDecimal(variableDetailList.get("net_amt"));
        		}
        	}
        	
        	// the unrounded amount is used for the nett value below
        	BigDecimal _dTotalAmtOrig = _dTotalAmt;
            _dTotalAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(_dTotalAmt.doubleValue()));
            // The line's order_amt is overwritten with the rounded amount, which a service line
            // reads back on the next pass.
            variableDetailList.put("order_amt", MyApplication.saveCurrencyDecimalPlace(_dTotalAmt.doubleValue()));
            variableDetailList.put("order_local_amt", MyApplication.saveCurrencyDecimalPlace(_dTotalAmt.multiply(_currencyRate).doubleValue()));

            BigDecimal sumDisc = new BigDecimal("0.00");
    		// Item discounts compound over levels 1 to MAX_DISC_LEVEL, read through getDiscRate:
    		// on 30.00 with 10% then 5%, the first takes 3.00 and the second 1.35, 4.35 in all.
    		for(int j = 1; j <= MyApplication.MAX_DISC_LEVEL; j++)
	    	{
    			BigDecimal itemOriAmount = _dTotalAmt;
	            sumDisc = sumDisc.add(itemOriAmount.subtract(sumDisc).multiply(new BigDecimal(Double.toString(MyApplication.getDiscRate(variableDetailList,"disc_percent_0"+j))).divide(new BigDecimal("100"))));
	    	}
    		
    		sumDisc = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(sumDisc.doubleValue()));

            // Amount after item discounts; the header subtotal sums these, so the header's order
            // amount is already net of item discounts.
            BigDecimal _hdrDisc1Amt = _dTotalAmt.subtract(sumDisc);

            _subTotal = _subTotal.add(new BigDecimal(MyApplication.saveCurrencyDecimalPlace(_hdrDisc1Amt.doubleValue())));
            
             BigDecimal _lineDiscAmt = new BigDecimal("0.00");
            
            // Header discounts compound on the amount after item discounts, and a percentage of
            // zero or less is skipped. Dividing by 100 always terminates, so divide needs no
            // MathContext here.
            if (disc1Perc > 0)
            {
            	BigDecimal disc1PercBD = new BigDecimal(disc1Perc);
            	_lineDiscAmt = _lineDiscAmt.add(_hdrDisc1Amt
            			.subtract(_lineDiscAmt)
            			.multiply(disc1PercBD.divide(new BigDecimal("100"))));
            	
            	
            }
            
            if (disc2Perc > 0)
            {
            	BigDecimal disc2PercBD = new BigDecimal(disc2Perc);
            	_lineDiscAmt = _lineDiscAmt.add(_hdrDisc1Amt
            			.subtract(_lineDiscAmt)
            			.multiply(disc2PercBD.divide(new BigDecimal("100"))));
            	
            }
            
            if (disc3Perc > 0)
            {
            	BigDecimal disc3PercBD = new BigDecimal(disc3Perc);
            	_lineDiscAmt = _lineDiscAmt.add(_hdrDisc1Amt
            			.subtract(_lineDiscAmt)
            			.multiply(disc3PercBD.divide(new BigDecimal("100"))));
            	
            }
            
            if (disc4Perc > 0)
            {
            	BigDecimal disc4PercBD = new BigDecimal(disc4Perc);
            	_lineDiscAmt = _lineDiscAmt.add(_hdrDisc1Amt
            			.subtract(_lineDiscAmt)
            			.multiply(disc4PercBD.divide(new BigDecimal("100"))));
            	
            	
            }

            _lineDiscAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(_lineDiscAmt.doubleValue()));
            
            // The header discount total counts only these header parts, while the line's disc_amt
            // holds item and header discounts together.
            _hdrDiscAmt = _hdrDiscAmt.add(_lineDiscAmt);
            
            BigDecimal dTotalItemDiscount = sumDisc.add(_lineDiscAmt);
            
            variableDetailList.put("disc_amt", MyApplication.saveCurrencyDecimalPlace(dTotalItemDiscount.doubleValue()));
            variableDetailList.put("disc_local_amt", MyApplication.saveCurrencyDecimalPlace(dTotalItemDiscount.multiply(_currencyRate).doubleValue()));
	        
	        BigDecimal itemNettVal = _dTotalAmtOrig.subtract(sumDisc).subtract(_lineDiscAmt);
	        
	        String bIsTaxInclusiveAmt = variableDetailList.get("TAX_INCLUSIVE");
	        
	        // tax is accumulated unrounded and each line takes the rounded difference
	        if(bIsTaxInclusiveAmt != null && !bIsTaxInclusiveAmt.equals("0"))
	        {
	        	BigDecimal taxPercentBD = new BigDecimal(Double.toString(MyApplication.getTaxRate(variableDetailList, ItemModel.CONTENT_URI + "/_tax_rate")));
	        	
	        	// The tax share of an inclusive amount is rate/(100+rate), such as 6/106; that
	        	// quotient does not terminate, so DECIMAL128 is needed or divide would throw
	        	// ArithmeticException.
	        	_accTaxAmt = _accTaxAmt.add(BigDecimal.valueOf(itemNettVal.multiply(taxPercentBD.divide(new BigDecimal("100").add(taxPercentBD), MathContext.DECIMAL128)).doubleValue()));
	        	
				// With unrounded line taxes of 0.3333 on three lines at two decimal places, the
				// lines get 0.33, 0.34 and 0.33: each is the rounded running total less what
				// earlier lines took, so they add to 1.00, the rounded sum, rather than 0.99.
				_taxAmt1 = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(_accTaxAmt.doubleValue())).subtract(_prevAccTaxAmt);
				_taxAmt1 = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(_taxAmt1.doubleValue()));
				
				_prevAccTaxAmt = _prevAccTaxAmt.add(_taxAmt1);
		        
				variableDetailList.put("tax_amt", MyApplication.saveCurrencyDecimalPlace(_taxAmt1.doubleValue()));
				variableDetailList.put("tax_local_amt", MyApplication.saveCurrencyDecimalPlace(_taxAmt1.multiply(_currencyRate).doubleValue()));
	        	
				// An inclusive line's net already contains its tax, so nothing is added to it.
				_nettAmt = _nettAmt.add(new BigDecimal(MyApplication.saveCurrencyDecimalPlace(itemNettVal.doubleValue())));
				variableDetailList.put("net_amt", MyApplication.saveCurrencyDecimalPlace(itemNettVal.doubleValue()));
				variableDetailList.put("net_local_amt", MyApplication.saveCurrencyDecimalPlace(itemNettVal.multiply(_currencyRate).doubleValue()));
	        }    
	        else
	        {
	        	_accTaxAmt = _accTaxAmt.add(BigDecimal.valueOf(itemNettVal.multiply(new BigDecimal(Double.toString(MyApplication.getTaxRate(variableDetailList, "TAX_RATE"))).divide(new BigDecimal("100"))).doubleValue()));
	        	
				_taxAmt1 = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(_accTaxAmt.doubleValue())).subtract(_prevAccTaxAmt);
				_taxAmt1 = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(_taxAmt1.doubleValue()));
				
				_prevAccTaxAmt = _prevAccTaxAmt.add(_taxAmt1);
		        
				variableDetailList.put("tax_amt", MyApplication.saveCurrencyDecimalPlace(_taxAmt1.doubleValue()));
				variableDetailList.put("tax_local_amt", MyApplication.saveCurrencyDecimalPlace(_taxAmt1.multiply(_currencyRate).doubleValue()));
	        	
				// An exclusive line's net is its nett value plus the tax share it received.
				_nettAmt = _nettAmt.add(new BigDecimal(MyApplication.saveCurrencyDecimalPlace(itemNettVal.add(_taxAmt1).doubleValue())));
				variableDetailList.put("net_amt", MyApplication.saveCurrencyDecimalPlace(itemNettVal.add(_taxAmt1).doubleValue()));
				variableDetailList.put("net_local_amt", MyApplication.saveCurrencyDecimalPlace(itemNettVal.add(_taxAmt1).multiply(_currencyRate).doubleValue()));
	        }
            
            _taxAmt = _taxAmt.add(_taxAmt1);
        }
        
        dTotalHdrOrderAmt = _subTotal.doubleValue();
        dTotalHdrOrderAmtLocal = _subTotal.multiply(_currencyRate).doubleValue();
        
        dTotalHdrDiscAmt = _hdrDiscAmt.doubleValue();
        dTotalHdrDiscAmtLocal = _hdrDiscAmt.multiply(_currencyRate).doubleValue();
        
        dTotalTaxAmt = _taxAmt.doubleValue();
        dTotalTaxAmtLocal = _taxAmt.multiply(_currencyRate).doubleValue();
        
        dTotalHdrNetAmt = _nettAmt.doubleValue();
        dTotalHdrNetAmtLocal = _nettAmt.multiply(_currencyRate).doubleValue();
	}
    
    /**
     * Picks the calculation: when moAdaptiveGST holds a date in the save format and today is on or
     * after it, the adaptive method runs; an unset or unparsable setting keeps the standard one
     * below. Today is formatted and parsed back so the time of day drops out before comparing, so
     * a setting equal to today's date selects adaptive.
     */
    public void updateTotalAmtV2() throws Exception
    {
    	boolean useAdaptive = false;
    	
    	if( MyApplication.SYSTEM_SETTINGS.get("moAdaptiveGST") != null){
    		SimpleDateFormat dateFormat = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT,
					Locale.US);
			Date todayDate = dateFormat.parse(dateFormat.format(new Date()));											
			
			try{
				if (todayDate.compareTo(dateFormat.parse(MyApplication.SYSTEM_SETTINGS.get("moAdaptiveGST"))) >= 0 ) {
					useAdaptive =  true;
				}else{
					useAdaptive =  false;
				}								
				
			}catch (Exception e){
				useAdaptive =  false;
			}
    	}
		
    	
		if(useAdaptive)
		{
			updateTotalAmtByAdaptiveCalculation();
		}
		else
		{
			BigDecimal _subTotal = new BigDecimal("0.00");
	        BigDecimal _hdrDiscAmt = new BigDecimal("0.00");
	        BigDecimal _taxAmt = new BigDecimal("0.00");
	        BigDecimal _nettAmt = new BigDecimal("0.00");
	        
	        BigDecimal _currencyRate = new BigDecimal(MyApplication.SELECTED_CURRENCY_RATE);
	        
	        // remove a system-added pricing adjustment line, if any
	    	if(MyApplication.SYSTEM_SETTINGS.get("moPriceAdjCode") != null)
	    	{
	    		for(int i=0; i<MyApplication.SALES_DETAIL_LIST.size(); i++)
		    	{
	    			Map<String, String> variableDetailList = MyApplication.SALES_DETAIL_LIST.get(i);
		    		String productCode = variableDetailList.get(ItemModel.CONTENT_URI + "/code");
		    		if(productCode == null)
		    		{
	    				productCode = variableDetailList.get("ProductCode");
	    			}
		            
		            if(productCode.equals(MyApplication.SYSTEM_SETTINGS.get("moPriceAdjCode")) && variableDetailList.get(RrCnDtlModel.CONTENT_URI + "/_system_add") != null && variableDetailList.get(RrCnDtlModel.CONTENT_URI + "/_system_add").equalsIgnoreCase("Y"))
		            {
		            	MyApplication.SALES_DETAIL_LIST.remove(variableDetailList);
		            	break;
		            }
		    	}
	    	}
	    	
	        for (int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); i++) 
	        {
	        	Map<String, String> variableDetailList = MyApplication.SALES_DETAIL_LIST.get(i);
	        	
	        	BigDecimal _dTotalAmtPerUnit = new BigDecimal("0.00");
	        	BigDecimal _dTotalAmt = new BigDecimal("0.00");
	        	
	        	// Standard path, line by line: amount is price times qty, rounded; item discounts
	        	// compound on it; header discounts compound on what remains; tax comes from the
	        	// rounded nett. For example qty 3 at 10.00 with a 10% item and 5% header discount
	        	// and 6% exclusive tax gives order 30.00, discounts 3.00 plus 1.35, nett 25.65,
	        	// tax 1.54 and net 27.19 at two decimals.
	        	if(variableDetailList.get(RrCnDtlModel.CONTENT_URI + "/_is_service_item") == null) // normal item
	        	{
	        		BigDecimal _price = new BigDecimal(variableDetailList.get("price"));
	        		BigDecimal _qty = new BigDecimal(variableDetailList.get("qty"));
	        		_dTotalAmt = _price.multiply(_qty);
	        	}
	        	else // service item
	        	{
	        		// A service line whose qty is "-1" is skipped entirely: its map is not updated
	        		// and it adds nothing to any total.
	        		if(variableDetailList.get("qty").equals("-1"))
	        		{
	        			continue;
	        		}
	        		
	        		_dTotalAmt = new BigDecimal(variableDetailList.get("order_amt"));
	        		
	        		if(_dTotalAmt.doubleValue() == 0)
	        		{
	        			_dTotalAmt = new BigDecimal(variableDetailList.get("net_amt"));
	        		}
	        	}
	        	
	            _dTotalAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(_dTotalAmt.doubleValue()));
	            variableDetailList.put("order_amt", MyApplication.saveCurrencyDecimalPlace(_dTotalAmt.doubleValue()));
	            variableDetailList.put("order_local_amt", MyApplication.saveCurrencyDecimalPlace(_dTotalAmt.multiply(_currencyRate).doubleValue()));

	            BigDecimal sumDisc = new BigDecimal("0.00");
	    		for(int j = 1; j <= MyApplication.MAX_DISC_LEVEL; j++)
		    	{
	    			BigDecimal itemOriAmount = _dTotalAmt;
		            sumDisc = sumDisc.add(itemOriAmount.subtract(sumDisc).multiply(new BigDecimal(Double.toString(MyApplication.getDiscRate(variableDetailList,"disc_percent_0"+j))).divide(new BigDecimal("100"))));
		    	}
	    		
	    		// The item discount is rounded once after all levels, not per level.
	    		sumDisc = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(sumDisc.doubleValue()));

	            BigDecimal _hdrDisc1Amt = _dTotalAmt.subtract(sumDisc);

	            _subTotal = _subTotal.add(new BigDecimal(MyApplication.saveCurrencyDecimalPlace(_hdrDisc1Amt.doubleValue())));

	            BigDecimal _lineDiscAmt = new BigDecimal("0.00");
	            
	            if (disc1Perc > 0)
	            {
	            	BigDecimal disc1PercBD = new BigDecimal(disc1Perc);
	            	_lineDiscAmt = _lineDiscAmt.add(_hdrDisc1Amt
	            			.subtract(_lineDiscAmt)
	            			.multiply(disc1PercBD.divide(new BigDecimal("100"))));
	            	
	            	
	            }
	            
	            if (disc2Perc > 0)
	            {
	            	BigDecimal disc2PercBD = new BigDecimal(disc2Perc);
	            	_lineDiscAmt = _lineDiscAmt.add(_hdrDisc1Amt
	            			.subtract(_lineDiscAmt)
	            			.multiply(disc2PercBD.divide(new BigDecimal("100"))));
	            	
	            }
	            
	            if (disc3Perc > 0)
	            {
	            	BigDecimal disc3PercBD = new BigDecimal(disc3Perc);
	            	_lineDiscAmt = _lineDiscAmt.add(_hdrDisc1Amt
	            			.subtract(_lineDiscAmt)
	            			.multiply(disc3PercBD.divide(new BigDecimal("100"))));
	            	
	            }
	            
	            if (disc4Perc > 0)
	            {
	            	BigDecimal disc4PercBD = new BigDecimal(disc4Perc);
	            	_lineDiscAmt = _lineDiscAmt.add(_hdrDisc1Amt
	            			.subtract(_lineDiscAmt)
	            			.multiply(disc4PercBD.divide(new BigDecimal("100"))));
	            	
	            	
	            }

	            // The header discount is likewise rounded once per line, after all four levels.
	            _lineDiscAmt = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(_lineDiscAmt.doubleValue()));
	            
	            _hdrDiscAmt = _hdrDiscAmt.add(_lineDiscAmt);
	            
	            BigDecimal dTotalItemDiscount = sumDisc.add(_lineDiscAmt);
	            
	            variableDetailList.put("disc_amt", MyApplication.saveCurrencyDecimalPlace(dTotalItemDiscount.doubleValue()));
	            variableDetailList.put("disc_local_amt", MyApplication.saveCurrencyDecimalPlace(dTotalItemDiscount.multiply(_currencyRate).doubleValue()));

	    		BigDecimal _taxAmt1 =  new BigDecimal("0.00");
	    		
		        // Nett is the rounded after-item-discount amount less the rounded header discount,
		        // rounded again, so no fraction from the unrounded line amount carries into tax.
		        BigDecimal itemNettVal = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(new BigDecimal(MyApplication.saveCurrencyDecimalPlace(_hdrDisc1Amt.doubleValue())).subtract(_lineDiscAmt).doubleValue()));
		        
		        String bIsTaxInclusiveAmt = variableDetailList.get("TAX_INCLUSIVE");
				
		        if(bIsTaxInclusiveAmt != null && !bIsTaxInclusiveAmt.equals("0"))
		        {
		        	BigDecimal taxPercentBD = new BigDecimal(Double.toString(MyApplication.getTaxRate(variableDetailList, ItemModel.CONTENT_URI + "/_tax_rate")));
		        	// rate/(100+rate) does not terminate for most rates, such as 6/106, so this
		        	// division needs a MathContext.
		        	BigDecimal taxPortionBD = taxPercentBD.divide(new BigDecimal("100").add(taxPercentBD), MathContext.DECIMAL128);
		        	// Each line's tax is rounded on its own here, so three lines of 0.3333 give
		        	// 0.99 in total.
		        	_taxAmt1 = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(itemNettVal.multiply(taxPortionBD).doubleValue()));
		    		
					variableDetailList.put("tax_amt", MyApplication.saveCurrencyDecimalPlace(_taxAmt1.doubleValue()));
					variableDetailList.put("tax_local_amt", MyApplication.saveCurrencyDecimalPlace(_taxAmt1.multiply(_currencyRate).doubleValue()));					
		        	
					_nettAmt = _nettAmt.add(new BigDecimal(MyApplication.saveCurrencyDecimalPlace(itemNettVal.doubleValue())));
					variableDetailList.put("net_amt", MyApplication.saveCurrencyDecimalPlace(itemNettVal.doubleValue()));
					variableDetailList.put("net_local_amt", MyApplication.saveCurrencyDecimalPlace(itemNettVal.multiply(_currencyRate).doubleValue()));
		        }    
		        else
		        {
		        	// Exclusive tax is the nett times rate/100; a line with no TAX_INCLUSIVE or
		        	// with "0" takes this branch.
		        	BigDecimal taxPortionBD = new BigDecimal(Double.toString(MyApplication.getTaxRate(variableDetailList, "TAX_RATE"))).divide(new BigDecimal("100"));
		        	_taxAmt1 = new BigDecimal(MyApplication.saveCurrencyDecimalPlace(itemNettVal.multiply(taxPortionBD).doubleValue()));
		    		
					variableDetailList.put("tax_amt", MyApplication.saveCurrencyDecimalPlace(_taxAmt1.doubleValue()));
					variableDetailList.put("tax_local_amt", MyApplication.saveCurrencyDecimalPlace(_taxAmt1.multiply(_currencyRate).doubleValue()));
		        	
					_nettAmt = _nettAmt.add(new BigDecimal(MyApplication.saveCurrencyDecimalPlace(itemNettVal.add(_taxAmt1).doubleValue())));
					variableDetailList.put("net_amt", MyApplication.saveCurrencyDecimalPlace(itemNettVal.add(_taxAmt1).doubleValue()));
					variableDetailList.put("net_local_amt", MyApplication.saveCurrencyDecimalPlace(itemNettVal.add(_taxAmt1).multiply(_currencyRate).doubleValue()));
		        }
	            
	            _taxAmt = _taxAmt.add(_taxAmt1);
	        }
	        
	        // These local totals are not what Save stores; setSalesHeader computes its own local
	        // amounts from the foreign totals and the rate.
	        dTotalHdrOrderAmt = _subTotal.doubleValue();
	        dTotalHdrOrderAmtLocal = _subTotal.multiply(_currencyRate).doubleValue();
	        
	        dTotalHdrDiscAmt = _hdrDiscAmt.doubleValue();
	        dTotalHdrDiscAmtLocal = _hdrDiscAmt.multiply(_currencyRate).doubleValue();
	        
	        dTotalTaxAmt = _taxAmt.doubleValue();
	        dTotalTaxAmtLocal = _taxAmt.multiply(_currencyRate).doubleValue();
	        
	        dTotalHdrNetAmt = _nettAmt.doubleValue();
	        dTotalHdrNetAmtLocal = _nettAmt.multiply(_currencyRate).doubleValue();
		}
    }
    
    /**
     * Applies picker and calculator results by request code; a result other than RESULT_OK changes
     * nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        
        switch(requestCode)
        {
            case 0:
                if (resultCode == RESULT_OK) 
                {
                	// A currency change updates the code and rate fields and the shared rate at
                	// once, while totals and local amounts follow only at the next recalculation.
                	Bundle mBundle = data.getBundleExtra(CurrencyModel.CONTENT_URI.toString());
                	String currId = mBundle.getString("id");
                    setSelectedCurrency(currId);
                	
                    ((EditText) findViewById(R.id.currency_code)).setText(selectedCurrency.get("code") + " " + selectedCurrency.get("description"));
                    ((EditText) findViewById(R.id.currency_rate)).setText(selectedCurrency.get("rate"));
                }
                break;
 
            case 2:
                if (resultCode == RESULT_OK) 
                {
                	// Only the term code is shown; the term id, code and period go into the header
                	// on Save.
                	Bundle mBundle = data.getBundleExtra(TermsModel.CONTENT_URI.toString());
                	String termId = mBundle.getString("id");
                    setSelectedTerm(termId);
                    setDueDate();
                	
                    ((EditText) findViewById(R.id.bill_term)).setText(selectedTerm.get("code"));
                }
            	break;
            case 3:
                if (resultCode == RESULT_OK){
                	Bundle mBundle = data.getBundleExtra(CustomerModel.CONTENT_URI.toString());
                    String branID = mBundle.getString("BranchID");
                 
                    // An empty BranchID returns to the customer's own delivery address; the area
                    // and branch fields then show whatever DELIVERY_DETAILS holds, including the
                    // earlier values when the branch lookup found nothing.
                    setSelectedBranch(branID);

                    areaCode = MyApplication.DELIVERY_DETAILS.get("AreaCode");
                    String branCode = MyApplication.DELIVERY_DETAILS.get("BranchCode");

                    ((EditText) findViewById(R.id.area)).setText(areaCode);
                    ((EditText) findViewById(R.id.branch)).setText(branCode);
                }
                break;
            case 4:
                if (resultCode == RESULT_OK){
                	String cal = data.getStringExtra("CALCULATOR");
                	// The calculator's text goes into the field first because getValuesFromUI
                	// reads the percentages back from the fields; text that is not a number throws
                	// NumberFormatException there.
                	disc_1EditText.setText(cal);
                	getValuesFromUI();
                	updateTotalAmountV3();
                }
                break;
            case 5:
                if (resultCode == RESULT_OK){
                	String cal = data.getStringExtra("CALCULATOR");
                	disc_2EditText.setText(cal);
                	getValuesFromUI();
                	updateTotalAmountV3();
                }
                break;
            case 6:
                if (resultCode == RESULT_OK){
                	String cal = data.getStringExtra("CALCULATOR");
                	disc_3EditText.setText(cal);
                	getValuesFromUI();
                	updateTotalAmountV3();
                }
                break;
            case 7:
                if (resultCode == RESULT_OK){
                	String cal = data.getStringExtra("CALCULATOR");
                	disc_4EditText.setText(cal);
                	getValuesFromUI();
                	updateTotalAmountV3();
                }
                break;
            case 8:
                if (resultCode == RESULT_OK){
                	String cal = data.getStringExtra("CALCULATOR");
                	// A new tax rate is only read into taxPerc; totals are not recomputed, since
                	// line tax uses each line's own rate.
                	tax_rateEditText.setText(cal);
                	getValuesFromUI();
                }
                break;
        }
    }
	
    /**
     * Copies activity state into the header fields. selectedCustomer, selectedCurrency,
     * selectedTerm and DELIVERY_DETAILS must all be non-null, so it runs only after the lookups; a
     * missing currency shows as the text null in the joined code and description.
     */
    private void updateUI()
    {
    	((EditText) findViewById(R.id.sales_order_code)).setText(doc_code);
        
        EditText custCodeText = (EditText) findViewById(R.id.cust_code);
        EditText custNameText = (EditText) findViewById(R.id.cust_name);
        EditText custName01Text = (EditText) findViewById(R.id.cust_name_01);

        custCodeText.setText(selectedCustomer.get("code"));
        custNameText.setText(selectedCustomer.get("company_name"));
        custName01Text.setText(selectedCustomer.get("company_name_01"));
        
        ((EditText) findViewById(R.id.currency_code)).setText(selectedCurrency.get("code") + " " + selectedCurrency.get("description"));
        ((EditText) findViewById(R.id.currency_rate)).setText(selectedCurrency.get("rate"));
        
        ((EditText) findViewById(R.id.bill_term)).setText(selectedTerm.get("code"));                
        
        ((EditText) findViewById(R.id.disc_1)).setText(String.valueOf(disc1Perc));
        ((EditText) findViewById(R.id.disc_2)).setText(String.valueOf(disc2Perc));
        ((EditText) findViewById(R.id.disc_3)).setText(String.valueOf(disc3Perc));
        ((EditText) findViewById(R.id.disc_4)).setText(String.valueOf(disc4Perc));
        
        ((EditText) findViewById(R.id.ref_code)).setText(refCode);
        ((EditText) findViewById(R.id.desc)).setText(desc);

        // The area shown also updates areaCode.
        areaCode = MyApplication.DELIVERY_DETAILS.get("AreaCode");
        ((EditText) findViewById(R.id.area)).setText(areaCode);
        
        String branCode = MyApplication.DELIVERY_DETAILS.get("BranchCode");
        ((EditText) findViewById(R.id.branch)).setText(branCode);             
        
        ((EditText) findViewById(R.id.tax_rate)).setText(String.valueOf(taxPerc));
        
        ((EditText) findViewById(R.id.remark1)).setText(remark1);
        ((EditText) findViewById(R.id.remark2)).setText(remark2);
    }
    
    /**
     * Reads the four discount levels and the tax rate from the fields, treating blank as 0, and
     * publishes the discounts to header_discount and MyApplication.HDR_DISCOUNT_1 to 4. Needs the
     * field references set by hookUIListeners; non-numeric text throws NumberFormatException.
     */
    private void getValuesFromUI(){
    	if(disc_1EditText.getText().toString().trim().isEmpty())
    	{
    		disc1Perc = 0;
    	}
    	else
    	{
    		disc1Perc = Double.parseDouble(disc_1EditText.getText().toString().trim());
    	}
    	
    	if(disc_2EditText.getText().toString().trim().isEmpty())
    	{
    		disc2Perc = 0;
    	}
    	else
    	{
    		disc2Perc = Double.parseDouble(disc_2EditText.getText().toString().trim());
    	}
    	
    	if(disc_3EditText.getText().toString().trim().isEmpty())
    	{
    		disc3Perc = 0;
    	}
    	else
    	{
    		disc3Perc = Double.parseDouble(disc_3EditText.getText().toString().trim());
    	}

    	if(disc_4EditText.getText().toString().trim().isEmpty())
    	{
    		disc4Perc = 0;
    	}
    	else
    	{
    		disc4Perc = Double.parseDouble(disc_4EditText.getText().toString().trim());
    	}
    	
		if(tax_rateEditText.getText().toString().trim().isEmpty())
    	{
    		taxPerc = 0;
    	}
    	else
    	{
    		taxPerc = Double.parseDouble(tax_rateEditText.getText().toString().trim());
    	}
    	
		header_discount.put("disc_percent_01", String.valueOf(disc1Perc));
		header_discount.put("disc_percent_02", String.valueOf(disc2Perc));
		header_discount.put("disc_percent_03", String.valueOf(disc3Perc));
		header_discount.put("disc_percent_04", String.valueOf(disc4Perc));
		
		MyApplication.HDR_DISCOUNT_1 = disc1Perc;
		MyApplication.HDR_DISCOUNT_2 = disc2Perc;
		MyApplication.HDR_DISCOUNT_3 = disc3Perc;
		MyApplication.HDR_DISCOUNT_4 = disc4Perc;
    }
    
    /**
     * Shows the four header totals through convertPriceFormat.
     */
    private void updateAmountsUI(){
    	EditText hdrOrderAmt = (EditText) findViewById(R.id.total_amt);
        EditText hdrNetAmt = (EditText) findViewById(R.id.nett_amt);
        EditText hdrDiscAmt = (EditText) findViewById(R.id.disc_amt);
        EditText hdrTaxAmt = (EditText) findViewById(R.id.tax_amt);

        hdrOrderAmt.setText(MyApplication.convertPriceFormat(dTotalHdrOrderAmt));
        hdrDiscAmt.setText(MyApplication.convertPriceFormat(dTotalHdrDiscAmt));
        hdrNetAmt.setText(MyApplication.convertPriceFormat(dTotalHdrNetAmt));
        hdrTaxAmt.setText(MyApplication.convertPriceFormat(dTotalTaxAmt));
    }
    
    /**
     * Fills salesHeader from the screen and shared state for VanDb. Add starts a fresh map; Update
     * keeps the loaded one and sets running_num to -1, which also passes the document number
     * check. Returns false, with the map only partly filled, when the code field is empty or a new
     * note still has running number 0.
     */
    private boolean setSalesHeader()
    {
    	if(status == Status.Add)
    	{
    		salesHeader = new HashMap<String, String>();
        }
    	else
    	{
    		running_num = -1;
    	}
        
        // Division, salesman and company come from MyApplication globals.
        salesHeader.put("division_id", MyApplication.SELECTED_DIVISION);
        salesHeader.put("salesman_id", MyApplication.USER_ID);
        salesHeader.put("company_id", MyApplication.SELECTED_COMPANY);
        
        EditText salOrderCodeText = (EditText)findViewById(R.id.sales_order_code);
        String sText = salOrderCodeText.getText().toString();
        
        if(sText.isEmpty() || sText.equalsIgnoreCase("") || running_num == 0)
        {
        	// no document number: schedule a relaunch of the app and abort the save
        	PendingIntent intent = PendingIntent.getActivity(
                    VanCreditNoteHeaderView.this, 0,
                    getPackageManager().getLaunchIntentForPackage(getPackageName()), PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager mgr = (AlarmManager) VanCreditNoteHeaderView.this.getSystemService(Context.ALARM_SERVICE);
            mgr.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 1000, intent);
            
            return false;
        }
        
        // The number is read from the field, which updateUI filled from doc_code.
        salesHeader.put("cn_code", salOrderCodeText.getText().toString());
        salesHeader.put("customer_id", mCustId);
        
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
	    
	    // doc_date is always today at save time, not the delivery date and not a reopened note's
	    // stored date.
	    Calendar c = Calendar.getInstance();
	    int cyear = c.get(Calendar.YEAR);
	    int cmonth = c.get(Calendar.MONTH);
	    int cday = c.get(Calendar.DAY_OF_MONTH);
	    SimpleDateFormat sdf = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
	    String date = sdf.format(c.getTime().getTime());
	    salesHeader.put("doc_date", date);
        
        // Foreign totals are those last computed by updateTotalAmountV3, which Save runs just
        // before this.
        salesHeader.put("order_amt", String.valueOf(dTotalHdrOrderAmt));
        salesHeader.put("net_amt", String.valueOf(dTotalHdrNetAmt));
        salesHeader.put("disc_amt", String.valueOf(dTotalHdrDiscAmt));
        salesHeader.put("tax_amt", String.valueOf(dTotalTaxAmt));
	    
        double rateD = MyApplication.SELECTED_CURRENCY_RATE;
        
        // These locals shadow the fields of the same name: each saved local amount is the foreign
        // total times the shared rate, rounded, so 27.19 at a rate of 4.0 gives 108.76.
        double dTotalHdrOrderAmtLocal = MyApplication.roundToSaveDecimalPlace(dTotalHdrOrderAmt * rateD);
        double dTotalHdrNetAmtLocal = MyApplication.roundToSaveDecimalPlace(dTotalHdrNetAmt * rateD);
        double dTotalHdrDiscAmtLocal = MyApplication.roundToSaveDecimalPlace(dTotalHdrDiscAmt * rateD);
        double dTotalTaxAmtLocal = MyApplication.roundToSaveDecimalPlace(dTotalTaxAmt * rateD);
        
        salesHeader.put("order_local_amt", String.valueOf(dTotalHdrOrderAmtLocal));
        salesHeader.put("net_local_amt", String.valueOf(dTotalHdrNetAmtLocal));
        salesHeader.put("disc_local_amt", String.valueOf(dTotalHdrDiscAmtLocal));
        salesHeader.put("tax_local_amt", String.valueOf(dTotalTaxAmtLocal));
	    
	    // The saved header discounts are the percentages last read by getValuesFromUI or loaded
	    // from the stored note.
	    salesHeader.put("disc_percent_01", String.valueOf(disc1Perc));
	    salesHeader.put("disc_percent_02", String.valueOf(disc2Perc));
	    salesHeader.put("disc_percent_03", String.valueOf(disc3Perc));
	    salesHeader.put("disc_percent_04", String.valueOf(disc4Perc));
         
	    salesHeader.put("tax_percent_01", String.valueOf(taxPerc));
	    
	    EditText refCode = (EditText)findViewById(R.id.ref_code);
	    salesHeader.put("ref_code", refCode.getText().toString());
	    
	    EditText descText = (EditText)findViewById(R.id.desc);
	    salesHeader.put("description", descText.getText().toString());
	    
	    EditText remark1Text = (EditText)findViewById(R.id.remark1);
	    salesHeader.put("remark_01", remark1Text.getText().toString());
	    
	    EditText remark2Text = (EditText)findViewById(R.id.remark2);
	    salesHeader.put("remark_02", remark2Text.getText().toString());
	    
	    return true;
    }
    
    /**
     * Builds the date from mYear, mMonth and mDay, shows it on the date button in the display
     * format and publishes the save-format string as MyApplication.HEADER_DEL_DATE.
     * Calendar.getInstance starts at the current time, so only the date parts are replaced, and
     * being lenient by default it rolls a day past the month's end into the next month.
     */
    private void updateDeliveryDate() {
        Calendar c = Calendar.getInstance();
        Button editText = (Button)findViewById(R.id.delv_date_btn);
        
        c.set(Calendar.YEAR, mYear);
        c.set(Calendar.MONTH, mMonth);
        c.set(Calendar.DAY_OF_MONTH, mDay);
        SimpleDateFormat sdf = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT);      
        String displayDate = sdf.format(c.getTime().getTime());
        editText.setText(displayDate);
        
        sdf = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
        MyApplication.HEADER_DEL_DATE = sdf.format(c.getTime().getTime());
    }
    
    /**
     * Writes one delivery date to every line currently in the list; lines added later get nothing
     * from here.
     */
    private void updateSalesDetailDelDate()
    {
    	Calendar c = Calendar.getInstance();
    	c.set(Calendar.YEAR, mYear);
        c.set(Calendar.MONTH, mMonth);
        c.set(Calendar.DAY_OF_MONTH, mDay);
        
        SimpleDateFormat sdf = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);      
        
        for(int i=0; i<MyApplication.SALES_DETAIL_LIST.size(); i++)
        {
        	Map<String, String> detail = MyApplication.SALES_DETAIL_LIST.get(i);
        	detail.put("del_date", sdf.format(c.getTime().getTime()));
        }
    }
        
    /**
     * Builds the date picker for showDialog; the Activity keeps the dialog from the first call and
     * reuses it, so its starting date is the one current when it was first opened.
     */
    @Override
    protected Dialog onCreateDialog(int id) 
    {
        switch (id) 
        {
        case DATE_DIALOG_ID:
                return new DatePickerDialog(this,
                            mDateSetListener,
                            mYear, mMonth, mDay);
        }
        
        return null;
    }
	    
	/**
	 * Checks required fields in order and stops at the first empty one, moving focus to it:
	 * description always, and remark 1 when moSalesReturnRemark is "1". Whitespace counts as
	 * content, since only the length is tested.
	 */
	@Override
	protected boolean validateRequiredFields() {
		boolean bValid = true;
		
		EditText descTxt = (EditText) findViewById(R.id.desc);
		if (descTxt.getText().toString().length()==0){
			bValid = false;
			descTxt.requestFocus();
			
			return bValid;
		}
		
		if (MyApplication.SYSTEM_SETTINGS.get("moSalesReturnRemark") != null){
			if (MyApplication.SYSTEM_SETTINGS.get("moSalesReturnRemark").equalsIgnoreCase("1"))
			{
				EditText remark1Txt = (EditText) findViewById(R.id.remark1);
				if (remark1Txt.getText().toString().length()==0){
					bValid = false;
					remark1Txt.requestFocus();
					
					return bValid;
				}
			}
		}
		
		return bValid;
	}
	
	/**
	 * Without the super call the Back key does nothing; the screen closes only through Cancel or
	 * Save.
	 */
	@Override
    public void onBackPressed() {
    }
}
