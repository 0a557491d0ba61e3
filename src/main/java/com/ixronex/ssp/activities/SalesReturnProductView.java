/*
 * Lets the user enter or edit one line of a sales return, then stores it as a string map in the
 * shared MyApplication.SALES_DETAIL_LIST. The line holds product, unit of measure, quantity,
 * price, discounts, tax group, reason, received date, remark, batch number and a referenced
 * invoice line. onCreate reads system settings and intent extras and either starts a blank line or
 * finds an existing line by UUID and fills the form from it. Each field opens a picker or
 * calculator screen with its own request code, and onActivityResult applies the result. Most edits
 * then call getValuesFromUI and updateAmount, which recompute order, discount, tax and net amounts
 * in that order. Save validates the line, builds the map with setSalesDetail, and then either
 * closes the screen or reopens it empty for the next line.
 */
package com.ixronex.ssp.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.ItemUomModel;
import com.ixronex.ssp.model.ReasonModel;
import com.ixronex.ssp.model.SalesRetDtlModel;
import com.ixronex.ssp.model.SalesRetHdrModel;
import com.ixronex.ssp.model.TaxGroupModel;
import com.ixronex.ssp.object.ReasonObject;
import com.ixronex.ssp.util.Calculator;
import com.ixronex.ssp.util.CustomTextWatcher;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.ReasonType;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.Vector;

/**
 * Inherits from BaseActivityView and supplies validateRequiredFields, which the save handler calls
 * before it builds the map.
 */
public class SalesReturnProductView extends BaseActivityView {
    public final String TAG = this.toString();
    
	private SspDb db;
	
	/**
	 * Return type of the line: "v" when the intent's order_type is V, otherwise "m";
	 * setSalesDetail uses it to choose which location id is saved.
	 */
	String tradeReturnType = "m";
	/**
	 * Working amounts of the line being edited. updateAmount recomputes them, and setSalesDetail
	 * copies them into the map after rounding.
	 */
	private double orderAmount = 0.0;
	private double itemPrice = 0.0;
	private double netAmount = 0.0;
	protected double taxTotalAmount = 0.0;
	/**
	 * Starts at 1 so a fresh form shows one unit; getValuesFromUI replaces it with the field's
	 * value, or 0 when the field is empty.
	 */
	private int quantity = 1;
	/**
	 * Percentages 1 to 4 are line-level discounts typed into disc_1 to disc_4. They compound: each
	 * one applies to what is left after the ones before it.
	 */
	private double disc1Perc = 0.0;
	private double disc2Perc = 0.0;
	private double disc3Perc = 0.0;
	private double disc4Perc = 0.0;
	/**
	 * Sum of the line discounts and the header discounts 5 to 8, in currency. It is subtracted
	 * from orderAmount to get the taxable and net amounts.
	 */
	private double dtlDiscountTotalAmount = 0.0;
	/**
	 * Only the part of dtlDiscountTotalAmount that comes from header discounts 5 to 8; saved as
	 * DETAIL_FOOTER_DISCOUNT_AMOUNT.
	 */
	private double hdrDiscountTotalAmount = 0.0;
	/**
	 * Only the part that comes from line discounts 1 to 4, rounded before the header discounts are
	 * added; saved as DETAIL_ITEM_DISCOUNT_AMOUNT.
	 */
	private double dtlItemDiscountAmount = 0.0;
	/**
	 * Percentages 5 to 8 are copied from the header discounts in onCreate, and loadSalesDetail
	 * replaces them with the saved line's values when those are present. No field on this screen
	 * edits them.
	 */
	private double disc5Perc = 0.0;
	private double disc6Perc = 0.0;
	private double disc7Perc = 0.0;
	private double disc8Perc = 0.0;
	
	private EditText disc_amtEditText;
	private EditText nett_amtEditText;
	private EditText item_priceEditText;
	private EditText total_amtEditText;
	private EditText prd_qtyEditText;
	private EditText disc_1EditText;
	private EditText disc_2EditText;
	private EditText disc_3EditText;
	private EditText disc_4EditText;
	/**
	 * Row of the chosen product, copied field by field from the database. setSelectedUOM and
	 * loadSalesDetail also write unit_price into it, and that value is the price ceiling used by
	 * request code 7.
	 */
	private HashMap<String, String> selectedProduct;
	private HashMap<String, String> selectedUOM;
	private HashMap<String, String> selectedReason;
	/**
	 * The map that gets stored in SALES_DETAIL_LIST. When editing, it is the same map object
	 * already in the list, so setSalesDetail updates the list entry in place.
	 */
	private Map<String, String> salesDetail;
	/**
	 * Tax components of DTL_TAX_GROUP. setSalesDetail copies them into the tax_id_0N and
	 * tax_percent_0N slots by their sequence value.
	 */
	private List<Map<String, String>> DTL_TAX_DETAILS;
	/**
	 * Selected tax group (id, code, description, inclusive, rate), or null for no tax.
	 * calculateTaxAmount and calculateNettAmount branch on null and on inclusive.
	 */
	private HashMap<String, String> DTL_TAX_GROUP;
	protected double taxPerc;
	/**
	 * Key that ties this form to its entry in SALES_DETAIL_LIST. It is set from the intent when
	 * editing, and a new random UUID is made in setSalesDetail for a new line.
	 */
	private String uuid = "";
	private String remark = "";
	private String referInvoiceRemark = "";
	/**
	 * When this is 1, save is refused until a return reason whose code is not "-" is chosen. The
	 * same check always applies when DMS_MOBILE is set.
	 */
	private int needReturnReason = 0;
	
	private String invoiceCode = "";
	private String invoiceDate = "";
	/**
	 * Id of the invoice line this return refers to. It is saved as userfield_01, and an empty
	 * string means no reference.
	 */
	private String referInvDtlId = "";
	private String strBatchNo = "";
	private Button mPickDate;
	
	/**
	 * True only after loadSalesDetail finds a line with a matching UUID. Save then updates that
	 * line instead of appending a new one.
	 */
	private boolean existingSalesDetail = false;
	/**
	 * Loaded by editPrice from settings. Value 1 lets a price from the calculator exceed the unit
	 * price; any other value caps it at the unit price.
	 */
	private int allowAboveUnitPrice = 0;
	
	/**
	 * Received date as Calendar fields, so mMonth runs from 0 to 11. These fields feed the date
	 * button, the date picker dialog and del_date in the saved map.
	 */
	private int mYear;
	private int mDay;
	private int mMonth;
	private String custId = "";

	static final int DATE_DIALOG_ID = 0;
	
	/**
	 * Tax group found for the product and customer when the product is chosen. clearReferInvoice
	 * restores it after an invoice's tax group has replaced it.
	 */
	private String defTaxGroup = null;
	/**
	 * True only when the setting moSREditTaxCode is "1"; editTaxCode then enables the tax code
	 * field and its button.
	 */
	private boolean moSREditTaxCode = false;

	@Override
    public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.sales_product_view);
      this.getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
      this.db = new SspDb(this);
      // A missing setting is treated the same as any value other than "1".
      moSREditTaxCode = (MyApplication.SYSTEM_SETTINGS.get("moSREditTaxCode") != null && MyApplication.SYSTEM_SETTINGS.get("moSREditTaxCode").equalsIgnoreCase("1"));
      
      mPickDate = (Button) findViewById(R.id.delv_date_btn);
      
      TextView delDateLabel = (TextView) findViewById(R.id.delv_date_lbl);
      delDateLabel.setText(getResources().getString(R.string.Received_Date));
      
      // Read before the listeners are attached, because the save handler checks this value.
      needReturnReason = db.loadNeedReturnReasonSetting(this);
      
      // Listeners must be attached before the code below, because they assign prd_qtyEditText, the
      // discount fields and the total fields that updateQtyDiscUI, updateAmount and
      // getValuesFromUI read.
      hookUIListeners();
      
      MyApplication.closeProgressBar(this, findViewById(R.id.loading));
      
      SimpleDateFormat dateFormat = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
      Calendar cal = Calendar.getInstance();
      try
      {
    	  // The default received date is the header delivery date. If it cannot be parsed, the
    	  // calendar keeps the current date.
    	  cal.setTime(dateFormat.parse(MyApplication.HEADER_DEL_DATE));
      }
      catch(ParseException pe)
      {
    	  pe.printStackTrace();
      }
      mYear = cal.get(Calendar.YEAR);
      mMonth = cal.get(Calendar.MONTH);
      mDay = cal.get(Calendar.DAY_OF_MONTH);
      
      
      Bundle extras = getIntent().getExtras();
	  if(extras != null) {
		  String str = extras.getString(SalesRetHdrModel.CONTENT_URI+"/order_type");  		
        
  		  this.tradeReturnType = str;
  		
			// Any order_type other than V (case-insensitive), including a missing one, becomes
			// "m".
			if(this.tradeReturnType!=null && this.tradeReturnType.equalsIgnoreCase("V") && !this.tradeReturnType.isEmpty()) {
				this.tradeReturnType = "v";
			} else {
				this.tradeReturnType = "m";
			}	
	  }
      
      disc5Perc = MyApplication.HDR_DISCOUNT_1;
      disc6Perc = MyApplication.HDR_DISCOUNT_2;
      disc7Perc = MyApplication.HDR_DISCOUNT_3;
      disc8Perc = MyApplication.HDR_DISCOUNT_4;
      
      // A reset reopen is treated as a new line even when extras exist; only the customer id is
      // taken from them. The reason spinner is filled without a preselected reason.
      if(extras == null || MyApplication.isResetActivity) {
    	  if(extras != null) {
    		  custId = extras.getString(CustomerModel.CONTENT_URI.toString(), "");
    	  }
    	  // Puts the default quantity and the zero line discounts into their fields and shows the
    	  // starting amounts.
    	  updateQtyDiscUI();
    	  populateReturnReason();
      } else {
    	  uuid = extras.getString(SalesRetDtlModel.CONTENT_URI.toString());
		  custId = extras.getString(CustomerModel.CONTENT_URI.toString(), ""); 	          	  
    	  // Filled here first, and filled again by loadSalesDetail once selectedReason is known so
    	  // that the spinner can select it.
    	  populateReturnReason();
	
		  String strUpdate = extras.getString("Update");
		  
		  // Any non-null Update extra changes the button to a save icon and label; the value
		  // itself is not checked.
		  if(strUpdate != null){
	    	Button saveButton = (Button) findViewById(R.id.btnSave);
	    	Drawable drawable= getResources().getDrawable(R.drawable.save_32);
	    	saveButton.setCompoundDrawablesWithIntrinsicBounds(null, drawable,null, null);
	    	saveButton.setText(R.string.save);
	      }
    	  	
    	  // The lookup runs on a separate thread. loadSalesDetail posts its widget updates back to
    	  // the UI thread.
    	  Thread thread = new Thread() {
        		public void run() { 
        			loadSalesDetail();
        		}
        };
        thread.start();
      }
      // Cleared after use, so that a later normal launch with extras loads the passed line again.
      MyApplication.isResetActivity = false;
      
      updateDeliveryDate();
      
      Button foc = (Button) findViewById(R.id.btnFOC);
      foc.setVisibility(View.GONE);
      
      TableRow barCodeRow = (TableRow) findViewById(R.id.location_row);
      barCodeRow.setVisibility(View.GONE);
      
      TableRow shelfRow = (TableRow) findViewById(R.id.shelf_row);
      shelfRow.setVisibility(View.GONE);
      
      TableRow balanceQtyRow = (TableRow) findViewById(R.id.balance_qty_row);
      balanceQtyRow.setVisibility(View.GONE);
      
      TableRow referInvoiceRow = (TableRow) findViewById(R.id.refer_invoice_row);
      referInvoiceRow.setVisibility(View.VISIBLE);
      
      
      // When DMS_MOBILE is set, all detail discount rows are hidden. Otherwise showDetailDisc
      // decides what to show from the settings.
      if(MyApplication.DMS_MOBILE != null){
	    TableRow disc_row_amt = (TableRow) findViewById(R.id.disc_row_amt);
		disc_row_amt.setVisibility(View.GONE);
		
		TableRow disc_row1 = (TableRow) findViewById(R.id.disc_row1);
		disc_row1.setVisibility(View.GONE);
		
		TableRow disc_row2 = (TableRow) findViewById(R.id.disc_row2);
		disc_row2.setVisibility(View.GONE);
	  }
      else
      {
    	  showDetailDisc();
      }
      
      TableRow referInvoiceRemarkRow = (TableRow) findViewById(R.id.reason_row_2);
      referInvoiceRemarkRow.setVisibility(View.VISIBLE);
      
      // Runs before the posted loadSalesDetail work, so it shows the amounts for the defaults.
      // Those are recomputed once the saved line is filled in.
      updateAmount();
      
      // editPrice runs after hookUIListeners, so its decision about whether the price field is
      // enabled wins over the setEnabled(true) there.
      editPrice();
      editTaxCode();
      
      // The batch number row is shown only when moSalesReturnBatch is "1". getValuesFromUI reads
      // txtBatchNo either way.
      if(MyApplication.SYSTEM_SETTINGS.get("moSalesReturnBatch") != null && MyApplication.SYSTEM_SETTINGS.get("moSalesReturnBatch").equalsIgnoreCase("1"))
      {
    	  TableRow rowBatchNo = (TableRow) findViewById(R.id.rowBatchNo);
          rowBatchNo.setVisibility(View.VISIBLE);
      }
    }
	
	/** Opens the screen again for the next new line: onCreate skips the passed line while isResetActivity is set. */
	private void reloadFreshView() {
		MyApplication.isResetActivity = true;
		startActivity(getIntent());
		finish();
	}

	public void clearReferInvoice(){
		if(selectedProduct != null){
			this.referInvDtlId = "";
		  	this.loadReferInvoice("");
		  	setSelectedTaxGroup(defTaxGroup);
		  	updateTaxGroup();
		}
	}
	
	/**
	 * Shows or hides discount rows based on moShowDtlDisc, which defaults to 1 when the setting is
	 * missing. Value 0 hides all rows. Value 1 shows the two percentage rows and hides the amount
	 * row. Any other value leaves the layout as inflated.
	 */
	protected void showDetailDisc()
	{
		int dtlDiscLevel = 1;
		if(MyApplication.SYSTEM_SETTINGS.get("moShowDtlDisc") != null )
		{
			dtlDiscLevel = Integer.parseInt(MyApplication.SYSTEM_SETTINGS.get("moShowDtlDisc"));
		}
			
		TableRow disc_row1 = (TableRow) findViewById(R.id.disc_row1);
		TableRow disc_row2 = (TableRow) findViewById(R.id.disc_row2);
		TableRow disc_row_amt = (TableRow) findViewById(R.id.disc_row_amt);
			
		if(dtlDiscLevel == 0)//hide all
		{
			disc_row1.setVisibility(View.GONE);
			disc_row2.setVisibility(View.GONE);
			disc_row_amt.setVisibility(View.GONE);
		}
		else if(dtlDiscLevel == 1)
		{
			disc_row1.setVisibility(View.VISIBLE);
			disc_row2.setVisibility(View.VISIBLE);
			disc_row_amt.setVisibility(View.GONE);
			// Number of discount fields to show: the setting moMaxDiscLvl when present, otherwise
			// MAX_DISC_LEVEL. For example, with a maximum of 2, disc_1 and disc_2 are visible and
			// disc_3 and disc_4 are made invisible.
			int maxDiscLvl = MyApplication.MAX_DISC_LEVEL;
				
			if(MyApplication.SYSTEM_SETTINGS.get("moMaxDiscLvl") != null )
			{
				maxDiscLvl = Integer.parseInt(MyApplication.SYSTEM_SETTINGS.get("moMaxDiscLvl"));
			}
			// Views are looked up by the names lbl_disc_N and disc_N. If a pair is missing from
			// the layout it is skipped. INVISIBLE keeps the hidden fields' space in the row,
			// unlike GONE.
			for(int ctr = 1; ctr <= MyApplication.MAX_DISC_LEVEL; ctr++)
			{
				int resID = getResources().getIdentifier("lbl_disc_"+ctr, "id", getPackageName());
				int discResID = getResources().getIdentifier("disc_"+ctr, "id", getPackageName());//disc_1
				TextView labelDiscTxt = (TextView) findViewById(resID);
				
				EditText discountTxt = (EditText) findViewById(discResID);
				
				if(labelDiscTxt != null && discountTxt != null)
				{
					if(ctr <= maxDiscLvl)
					{
						labelDiscTxt.setVisibility(View.VISIBLE);
						discountTxt.setVisibility(View.VISIBLE);
					}
					else
					{
						labelDiscTxt.setVisibility(View.INVISIBLE);
						discountTxt.setVisibility(View.INVISIBLE);
					}
				}
					
			}
		}
	}
	
	/**
	 * Turns tax group editing on or off to match moSREditTaxCode. The click listener from
	 * hookUIListeners stays attached either way.
	 */
	private void editTaxCode()
	{
        EditText taxCode = (EditText) findViewById(R.id.tax_group);
        Button taxCodeBtn = (Button) findViewById(R.id.tax_group_btn);
        if(moSREditTaxCode) {
	  		taxCode.setEnabled(true);
	  		taxCodeBtn.setEnabled(true);
	  	} else {
	  		taxCode.setEnabled(false);
	  		taxCodeBtn.setEnabled(false);
	  	}
	}
	
	
    /**
     * Fills the return reason spinner with reasons of type "R". It selects the saved reason when
     * its id matches selectedReason, and the first entry otherwise.
     */
    private void populateReturnReason() {

	   	 ArrayList<ReasonObject> objects = db.loadReasonsByType(this, "R");
	    
	    ArrayAdapter<ReasonObject> dataAdapter = new ArrayAdapter<ReasonObject>(this,
	                android.R.layout.simple_spinner_item, objects);

	        dataAdapter
	                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	        
	        final Spinner spinner = (Spinner) findViewById(R.id.spinnerReturnReason);
	        spinner.setAdapter(dataAdapter);
	        
	        // Selecting position 0 first means the first reason is used when no match is found, or
	        // when selectedReason is null on a new line.
	        if(dataAdapter.getCount() > 0 ){
	        	spinner.setSelection(0);
	        	for(int i=0;i< objects.size();i++){
	        		ReasonObject obj  = objects.get(i);
	        		if(selectedReason != null && obj.getId().equals(selectedReason.get("id"))){
	        			spinner.setSelection(i);	
	        			break;
	        		}
	        	}
	        }
	        
	        // Each selection replaces selectedReason with a database lookup of the chosen item's
	        // id, which is what the save check and setSalesDetail read.
	        spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
	            @Override
	            public void onItemSelected(AdapterView<?> arg0, View arg1,
	                    int arg2, long arg3) {
	            	ReasonObject obj=(ReasonObject) spinner.getSelectedItem();
	            	setSelectedReason(obj.getId());
	            }

	            @Override
	            public void onNothingSelected(AdapterView<?> arg0) {
	            }
	        });
	}
    
	 /**
	  * Attaches every click and focus listener and stores the EditText fields used throughout.
	  * Each picker or calculator is opened with a request code that onActivityResult dispatches
	  * on: 0 product, 1 UOM, 2 quantity, 3 to 6 discounts, 7 price, 8 reason, 9 total, 10 tax
	  * group, 11 referenced invoice.
	  */
	 private void hookUIListeners()
	    {
		 	  
	    	Button saveButton = (Button) findViewById(R.id.btnSave);
	    	saveButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// With no product chosen nothing is saved, but the code still falls through to
					// close or reopen the screen.
					if(selectedProduct != null) {
						if(MyApplication.DMS_MOBILE != null || needReturnReason==1){
							// A reason code of "-" is treated the same as no reason.
							String code = selectedReason != null ? selectedReason.get("code") : null;
							if(code == null || code.equals("-")){
								MyApplication.showAlertDialog(SalesReturnProductView.this, "Please Select",  "Please select Return Reason.");
								return;
							}
						}
						if(!validateRequiredFields())
							return;
						
						// Reads the fields and recomputes before building the map, so the saved
						// amounts match what is on screen even if a field still has focus.
						getValuesFromUI();
						updateAmount();
						
						// setSalesDetail returns false for an empty product map or a missing
						// reason id, and it shows its own alert for the reason case.
						if(!setSalesDetail())
							return;
						
						// Only new lines are appended. An edited line is already in the list,
						// because salesDetail is that same map.
						if(!existingSalesDetail) {
							MyApplication.SALES_DETAIL_LIST.add(salesDetail);
							
							MyApplication.showToast(SalesReturnProductView.this, selectedProduct.get("code") + " added..");
						}
						
					} //end of if
					
					// A MAX_DTL_LINE of -1 means no limit. When the list reaches the limit, the
					// screen closes instead of reopening for another line.
					if(MyApplication.MAX_DTL_LINE != -1 && MyApplication.SALES_DETAIL_LIST.size() >= MyApplication.MAX_DTL_LINE){
						finish();
					} else {
						reloadFreshView();
					}
				}
			});
	    	
	    	Button cancelButton = (Button) findViewById(R.id.btnCancel);
	    	cancelButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
	    	
	    	EditText prodCodeEditText = (EditText) findViewById(R.id.product_code);
	    	prodCodeEditText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(SalesReturnProductView.this, ProductListView.class);
					// Asks the product list to include all items.
					intent.putExtra("IsListAllItem", "true");
					startActivityForResult(intent, 0);
					
				}
			});
	    	
	    	Button prodCodeBtn = (Button) findViewById(R.id.product_code_btn);
	    	prodCodeBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(SalesReturnProductView.this, ProductListView.class);
					intent.putExtra("IsListAllItem", "true");
					startActivityForResult(intent, 0);
					
				}
			});
	    	
	    	EditText uomEditText = (EditText) findViewById(R.id.uom);
	    	uomEditText.setOnClickListener(new View.OnClickListener() {
	    		
	    		@Override
	    		public void onClick(View v) {
	    			// The UOM picker needs a product id, so it does nothing until a product is
	    			// chosen.
	    			if(selectedProduct != null) {
	    				String item_id = selectedProduct.get("id");
					Intent intent = new Intent(SalesReturnProductView.this, UomListView.class);
					intent.putExtra(ItemModel.CONTENT_URI.toString(), item_id);
					intent.putExtra("Type", "Return");
					startActivityForResult(intent, 1);	    				
	    			}
	    		}
	    	});
	    	
	    	Button uomBtn = (Button) findViewById(R.id.uom_btn);
	    	uomBtn.setOnClickListener(new View.OnClickListener() {
	    		
	    		@Override
	    		public void onClick(View v) {
	    			if(selectedProduct != null) {
	    				String item_id = selectedProduct.get("id");
	    				Intent intent = new Intent(SalesReturnProductView.this, UomListView.class);
					intent.putExtra(ItemModel.CONTENT_URI.toString(), item_id);
					intent.putExtra("Type", "Return");
					startActivityForResult(intent, 1);
	    			}
	    		}
	    	});  
	    	
	    	// Opens the price history in invoice reference mode. The chosen invoice line comes
	    	// back under request code 11.
	    	Button priceHistoryBtn = (Button) findViewById(R.id.price_history_btn);
	    	priceHistoryBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(selectedProduct != null) {
						String item_id = selectedProduct.get("id");
						Intent intent = new Intent(SalesReturnProductView.this, ItemPriceHistoryView.class);
						intent.putExtra(ItemModel.CONTENT_URI.toString(), item_id);
						intent.putExtra("ReferInvoice", "ReferInvoice");
						startActivityForResult(intent, 11);
					}
				}
			});
	    	
	    	Button deleteReferInvoiceBtn = (Button) findViewById(R.id.delete_referinvoice_btn);
	    	deleteReferInvoiceBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					clearReferInvoice();
				}
			});
	    	
	    	View.OnClickListener clickListener = new View.OnClickListener() {
	    		@Override
	    		public void onClick(View v) {
	    				Intent intent = new Intent(SalesReturnProductView.this, TaxGroupListView.class);
	    				startActivityForResult(intent, 10);
	    		}
	    	};
	    	
	    	EditText taxGroupEditText = (EditText) findViewById(R.id.tax_group);
	    	taxGroupEditText.setOnClickListener(clickListener);
	    	
	    	Button taxGrpBtn = (Button) findViewById(R.id.tax_group_btn);
	    	taxGrpBtn.setOnClickListener(clickListener);
	    	
	    	Button reasonBtn = (Button) findViewById(R.id.reason_btn);
	    	reasonBtn.setOnClickListener(new View.OnClickListener() {
	    		
	    		@Override
	    		public void onClick(View v) {
	    			if(selectedProduct != null) {
	    				Intent intent = new Intent(SalesReturnProductView.this, ReasonListView.class);
	    				intent.putExtra(ReasonModel.CONTENT_URI.toString(), ReasonType.Return.toString());
	    				startActivityForResult(intent, 8);	    				
	    			}
	    		}
	    	});
	    	
	    	EditText reasonEditText = (EditText) findViewById(R.id.reason);
	    	reasonEditText.setOnClickListener(new View.OnClickListener() {
	    		
	    		@Override
	    		public void onClick(View v) {
	    			if(selectedProduct != null) {
	    				Intent intent = new Intent(SalesReturnProductView.this, ReasonListView.class);
	    				intent.putExtra(ReasonModel.CONTENT_URI.toString(), ReasonType.Return.toString());
	    				startActivityForResult(intent, 8);	    				
	    			}
	    		}
	    	});	    	
	    	
	    	mPickDate.setOnClickListener(new View.OnClickListener() {
	    		
	    		@Override
	    		public void onClick(View v) {
	    			showDialog(DATE_DIALOG_ID);
	    		}
	    	});
		      
	    	prd_qtyEditText = (EditText) findViewById(R.id.prd_qty);
	    	// TYPE_NULL stops the soft keyboard from being used for input, so the quantity comes
	    	// only from the Calculator screen.
	    	prd_qtyEditText.setInputType(InputType.TYPE_NULL);
	    	prd_qtyEditText.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(prd_qtyEditText.getWindowToken(), InputMethodManager.RESULT_HIDDEN);
					Intent intent = new Intent(SalesReturnProductView.this, Calculator.class);
		    		startActivityForResult(intent, 2);
				}
			});
	    	
	    	// Losing focus recomputes the amounts from the field. Gaining focus opens the
	    	// calculator, just as a click does.
	    	prd_qtyEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if(!hasFocus){
						getValuesFromUI();
						updateAmount();
					}else{
						InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(prd_qtyEditText.getWindowToken(), InputMethodManager.RESULT_HIDDEN);
						Intent intent = new Intent(SalesReturnProductView.this, Calculator.class);
			    		startActivityForResult(intent, 2);
					}
				}
			});
	    	
	    	
	    	total_amtEditText = (EditText) findViewById(R.id.total_amt);
	    	nett_amtEditText = (EditText) findViewById(R.id.nett_amt);
	    	disc_amtEditText = (EditText) findViewById(R.id.disc_amt);
	    	
	    	// Each of the four discount fields follows the quantity pattern: keyboard disabled,
	    	// calculator on click or focus, and recompute on blur. Each field has its own request
	    	// code, 3 to 6.
	    	disc_1EditText = (EditText) findViewById(R.id.disc_1);
	    	disc_1EditText.setInputType(InputType.TYPE_NULL);
	    	disc_1EditText.setOnFocusChangeListener(new OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if(!hasFocus){
						getValuesFromUI();
						updateAmount();
					}else{
						InputMethodManager imm =(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow((disc_1EditText).getWindowToken(), InputMethodManager.RESULT_HIDDEN);
						Intent intent = new Intent(SalesReturnProductView.this, Calculator.class);
			    		startActivityForResult(intent, 3);	
					}					 
				}
			});
	    	
	    	disc_1EditText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					InputMethodManager imm =(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow((disc_1EditText).getWindowToken(), InputMethodManager.RESULT_HIDDEN);
					Intent intent = new Intent(SalesReturnProductView.this, Calculator.class);
		   			startActivityForResult(intent, 3);
				}
			});
	    	
	    	disc_2EditText = (EditText) findViewById(R.id.disc_2);
	    	disc_2EditText.setInputType(InputType.TYPE_NULL);
	    	disc_2EditText.setOnFocusChangeListener(new OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if(!hasFocus){
						getValuesFromUI();
						updateAmount();
					}else{
						InputMethodManager imm =(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow((disc_2EditText).getWindowToken(), InputMethodManager.RESULT_HIDDEN);
						Intent intent = new Intent(SalesReturnProductView.this, Calculator.class);
			    		startActivityForResult(intent, 4);
					}					
				}
			});
	    	
	    	disc_2EditText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					InputMethodManager imm =(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow((disc_2EditText).getWindowToken(), InputMethodManager.RESULT_HIDDEN);
					Intent intent = new Intent(SalesReturnProductView.this, Calculator.class);
		   			startActivityForResult(intent, 4);
				}
			});
	    	
	    	
	    	disc_3EditText = (EditText) findViewById(R.id.disc_3);
	    	disc_3EditText.setInputType(InputType.TYPE_NULL);
	    	disc_3EditText.setOnFocusChangeListener(new OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if(!hasFocus){
						getValuesFromUI();
						updateAmount();
					}else{
						InputMethodManager imm =(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow((disc_3EditText).getWindowToken(), InputMethodManager.RESULT_HIDDEN);
						Intent intent = new Intent(SalesReturnProductView.this, Calculator.class);
			    		startActivityForResult(intent, 5);
					}
				}
			});
	    	
	    	disc_3EditText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					InputMethodManager imm =(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow((disc_3EditText).getWindowToken(), InputMethodManager.RESULT_HIDDEN);
					Intent intent = new Intent(SalesReturnProductView.this, Calculator.class);
		   			startActivityForResult(intent, 5);
				}
			});
	    	
	    	disc_4EditText = (EditText) findViewById(R.id.disc_4);
	    	disc_4EditText.setInputType(InputType.TYPE_NULL);
	    	disc_4EditText.setOnFocusChangeListener(new OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if(!hasFocus){
						getValuesFromUI();
						updateAmount();
					}else{
						InputMethodManager imm =(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow((disc_4EditText).getWindowToken(), InputMethodManager.RESULT_HIDDEN);
						Intent intent = new Intent(SalesReturnProductView.this, Calculator.class);
			    		startActivityForResult(intent, 6);
					}					
				}
			});
	    	
	    	disc_4EditText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					InputMethodManager imm =(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow((disc_4EditText).getWindowToken(), InputMethodManager.RESULT_HIDDEN);
					Intent intent = new Intent(SalesReturnProductView.this, Calculator.class);
		   			startActivityForResult(intent, 6);
				}
			});
	    	
	    	
	    	// The same price listeners are attached again by editPrice, which also sets whether
	    	// the field is enabled.
	    	item_priceEditText = (EditText) findViewById(R.id.sell_price);
	    	item_priceEditText.setEnabled(true);
	    	item_priceEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if(!hasFocus){
						getValuesFromUI();
						updateAmount();
					}else{
						InputMethodManager imm =(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow((item_priceEditText).getWindowToken(), InputMethodManager.RESULT_HIDDEN);
						Intent intent = new Intent(SalesReturnProductView.this, Calculator.class);
			    		startActivityForResult(intent, 7);
					}
				}
			});
	    	
	    	item_priceEditText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					InputMethodManager imm =(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow((item_priceEditText).getWindowToken(), InputMethodManager.RESULT_HIDDEN);
					Intent intent = new Intent(SalesReturnProductView.this, Calculator.class);
		   			startActivityForResult(intent, 7);
				}
			});
	    	
	    	// The total is typed through the calculator (code 9). calculateOrderAmount reads it
	    	// only for products of type "s"; for other types updateSalesDetailUI disables the
	    	// field.
	    	total_amtEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if(!hasFocus){									
						getValuesFromUI();
						updateAmount();
					} else {
						InputMethodManager imm =(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow((total_amtEditText).getWindowToken(), InputMethodManager.RESULT_HIDDEN);
						Intent i = new Intent(SalesReturnProductView.this, Calculator.class);
						startActivityForResult(i, 9);
					}
				}
			});
	    	
	    	total_amtEditText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					InputMethodManager imm =(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow((total_amtEditText).getWindowToken(), InputMethodManager.RESULT_HIDDEN);
					Intent i = new Intent(SalesReturnProductView.this, Calculator.class);
					startActivityForResult(i, 9);
				}
			});
	    	
	    	// When moSalesReturnRemark is "1", the remark field gets a required-field watcher, and
	    	// validateRequiredFields blocks saving while it is empty.
	    	if(MyApplication.SYSTEM_SETTINGS.get("moSalesReturnRemark") != null && MyApplication.SYSTEM_SETTINGS.get("moSalesReturnRemark").equalsIgnoreCase("1"))
	    	{
	    		String valMenuRemark = getString(R.string.Remark) + " " + getString(R.string.is_required);
	    		final EditText remarksField = (EditText) findViewById(R.id.remark);
			    remarksField.addTextChangedListener(new CustomTextWatcher(remarksField, valMenuRemark ));
	    		
	    		remarksField.setOnKeyListener(new OnKeyListener() {
					@Override
	    		    public boolean onKey(View v, int keyCode, KeyEvent event) {
	    		        // On release of the delete key, an empty remark shows the error. Returning
	    		        // true consumes that key-up event; the deletion itself happened on
	    		        // key-down.
	    		        if ((event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_DEL)) {
	    		            if(remarksField.getText().toString().length() == 0){
	    		            	 remarksField.setError(MyApplication.setErrorMessage(valMenuRemark));	    		        		
	    		        	}
	    		            return true;
	    		        }
	    		        return false;
	    		    }
	    		});
	    	}
	    }
	 
	    @Override
	    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	        super.onActivityResult(requestCode, resultCode, data);
	        final Intent intentData = data;
	        switch (requestCode) {
	            case 0:
	                if(resultCode == Activity.RESULT_OK){
	               	 Bundle itemBundle = intentData.getBundleExtra(ItemModel.CONTENT_URI.toString());
	               	 String itemId = itemBundle.getString("id");
	               	 // A new product gets its first UOM, and that sets its unit price. The form is
	               	 // then refilled, amounts are recomputed, and price editing is set up again.
	               	 setSelectedProduct(itemId);
	               	 setSelectedUOM(db.loadFirstItemUomByItemId(this, selectedProduct.get("id")), selectedProduct.get("id"));
	               	 updateSalesDetailUI();
	               	 getValuesFromUI();
	                 updateAmount();
	                 editPrice();
	               	 
	                }
	                break;
	            case 1:
	                if(resultCode == Activity.RESULT_OK){
	               	 	Bundle itemBundle = intentData.getBundleExtra(ItemUomModel.CONTENT_URI.toString());
	               	 	// Changing the UOM reloads the unit price for that UOM into
	               	 	// selectedProduct. The price field is reset to that price, which drops any
	               	 	// edited price.
	               	 	setSelectedUOM(itemBundle.getString("uom_id"), selectedProduct.get("id"));
	               	 	EditText UOMEditText = (EditText) findViewById(R.id.uom);
	               	 	UOMEditText.setText(selectedUOM.get("code"));
	               	 
	               	 	EditText sellPrice = (EditText) findViewById(R.id.sell_price);
	               	 	sellPrice.setText(selectedProduct.get("unit_price"));
	               	 	getValuesFromUI();
	                 	updateAmount();
	                }
	                break;
	            case 2:{
	               	 if(resultCode == Activity.RESULT_OK){
	               		 String calValue = intentData.getStringExtra("CALCULATOR");
	               		// The calculator returns text. intValue drops the fraction, so a result of
	               		// 2.7 sets a quantity of 2.
	               		BigDecimal qty = new BigDecimal(calValue);
	               		int intQty = qty.intValue();
	                 	 prd_qtyEditText.setText(String.valueOf(intQty));
	                 	getValuesFromUI();
	                 	updateAmount();
	               	 }
	                break;
	                }
	            case 3:{
	            	 if(resultCode == Activity.RESULT_OK){
	               		 String calValue = intentData.getStringExtra("CALCULATOR");
	               		 disc_1EditText.setText(calValue);
	               		 getValuesFromUI();	  
	               		 updateAmount();
	            	 }
	                break;
	            }
	            case 4:{
	            	if(resultCode == Activity.RESULT_OK){
	             		 String calValue = intentData.getStringExtra("CALCULATOR");
	             		 disc_2EditText.setText(calValue);  
	             		 getValuesFromUI();                 	               	               	
	             		 updateAmount();             		 	
	             	}
	                break;
	            }
	            case 5:{
	            	if(resultCode == Activity.RESULT_OK){
	             		 String calValue = intentData.getStringExtra("CALCULATOR");
	             		 disc_3EditText.setText(calValue);  
	             		 getValuesFromUI();                 	               	               	
	             		 updateAmount();             		 	
	             	}
	                break;
	            }
	            case 6:{
	            	if(resultCode == Activity.RESULT_OK){
	             		 String calValue = intentData.getStringExtra("CALCULATOR");
	             		 disc_4EditText.setText(calValue);  
	             		 getValuesFromUI();                 	               	               	
	             		 updateAmount();             		 	
	             	}
	                break;
	            }
	            case 7:{
	            	if(resultCode == Activity.RESULT_OK){
	            		// The cap is the product's unit_price, or 0.0 when no product or price is
	            		// known.
	            		double unitPrice = 0.0;
	            		if(	selectedProduct != null && selectedProduct.get("unit_price") != null)
	            		{
	            			unitPrice = Double.parseDouble(selectedProduct.get("unit_price"));
	            		}
	            		
	            		String calValue = intentData.getStringExtra("CALCULATOR");
	            		BigDecimal bigDec = new BigDecimal(calValue);
	            		double price = bigDec.doubleValue();
	            		
	            		// Example with the cap active: unit price 10.00 and entered 12 gives a
	            		// field reset to 10.00, an alert, and an error on the field. Entering 8
	            		// keeps 8 and clears any earlier error.
	            		if(allowAboveUnitPrice==1){
	            			item_priceEditText.setText(MyApplication.displayCurrencyDecimalPlace(price));
	            		}else{
	            			if(price <=unitPrice){
	            				item_priceEditText.setText(MyApplication.displayCurrencyDecimalPlace(price));
		            			item_priceEditText.setError(null);
	            			}else{
	            				item_priceEditText.setText(MyApplication.displayCurrencyDecimalPlace(unitPrice));
	            				MyApplication.showAlertDialog(this, "Unit Price Error", "Cannot edit the price above "+MyApplication.SELECTED_CURRENCY_SYMBOL+" "+MyApplication.displayCurrencyDecimalPlace(unitPrice));	            			
	        					item_priceEditText.setError(MyApplication.setErrorMessage("Cannot edit the price above "+MyApplication.SELECTED_CURRENCY_SYMBOL+" "+MyApplication.displayCurrencyDecimalPlace(unitPrice)));
	            			}
	            		}
	            				
	            		getValuesFromUI();	  
	            		updateAmount();
	            	}
	                break;
	            }
	            case 8:{
	            	if(resultCode == Activity.RESULT_OK){
	                   	 Bundle reasonBundle = intentData.getBundleExtra(ReasonModel.CONTENT_URI.toString());
	                   	 setSelectedReason(reasonBundle.getString("id"));
	                   	 EditText editText = (EditText) findViewById(R.id.reason);
	                   	 editText.setText(selectedReason.get("code") + " - " +selectedReason.get("description"));
	               	 }
	                break;
	            }
	            case 9:{
	            	if(resultCode == Activity.RESULT_OK){
	               		 String calValue = intentData.getStringExtra("CALCULATOR");               		 
	               		 // The typed total is applied without getValuesFromUI, so
	               		 // calculateOrderAmount takes it straight from the field for type "s"
	               		 // products.
	               		 total_amtEditText.setText(calValue);
	                 	 updateAmount();            	               	 
	                }
	                break;
	            }
	            case 10:{
	            	if(resultCode == Activity.RESULT_OK){
	             		 Bundle taxGroupBundle = intentData.getBundleExtra(TaxGroupModel.CONTENT_URI.toString());
	             		 
	             		 // The chosen tax group replaces the current one. updateTaxGroup then
	             		 // refreshes the tax fields and recomputes the amounts.
	             		 setSelectedTaxGroup(taxGroupBundle.getString("id"));
	             		 updateTaxGroup();
	             	}
	                break;
	            }
	            case 11:{
	            	if(resultCode == Activity.RESULT_OK){
	            		Bundle referInvoiceBundle = intentData.getBundleExtra(SalesRetHdrModel.CONTENT_URI.toString());
	            		
	            		// The invoice line id arrives in the bundle under INVOICE_DTL_ID.
	            		// loadReferInvoice may also switch the tax group to the invoice's group.
	            		loadReferInvoice(referInvoiceBundle.getString("INVOICE_DTL_ID"));
	            	}
	            	break;
	            }
	         }
	    }
	 
	    /**
	     * Shows DTL_TAX_GROUP's code, rate and inclusive flag, or "None" and rate 0 when there is
	     * no group. It then recomputes the amounts, since tax depends on the group.
	     */
	    private void updateTaxGroup()
		{
		    EditText taxCode = (EditText) findViewById(R.id.tax_group);
		    EditText taxRate = (EditText) findViewById(R.id.tax_rate);
		    EditText taxInclusive = (EditText) findViewById(R.id.tax_inclusive);
			
		    if(DTL_TAX_GROUP != null)
		    {
		    	taxCode.setText(DTL_TAX_GROUP.get("code"));
				taxRate.setText(DTL_TAX_GROUP.get("rate"));
				// The inclusive value must be present here: any value other than "1" shows No.
				taxInclusive.setText(DTL_TAX_GROUP.get("inclusive").equalsIgnoreCase("1") ?  this.getString(R.string.Yes) : this.getString(R.string.No));
			}
		    else
		    {
		    	DTL_TAX_GROUP = null;
		    	DTL_TAX_DETAILS = null;
			  
		    	taxCode.setText("None");
		    	taxRate.setText("0");
		    	taxInclusive.setText("");
		    }
		    
		    
		    getValuesFromUI();
		    updateAmount();
		}
	    
	    /**
	     * Copies selectedProduct and selectedUOM into the form and sets which fields are editable
	     * for the product type. Type "s" takes its amount from the total field, with quantity,
	     * discounts, price and UOM locked. Other types compute the total from price and quantity.
	     * Both selectedProduct and selectedUOM must be non-null first.
	     */
	    private void updateSalesDetailUI() {
	    	EditText prdCode = (EditText) findViewById(R.id.product_code);
	    	prdCode.setText((CharSequence) selectedProduct.get("code"));	    	
	    	
	        EditText prd_desc_1 = (EditText) findViewById(R.id.prd_desc_1);
	        prd_desc_1.setText((CharSequence)selectedProduct.get("description"));
	        
	        EditText prd_desc_2 = (EditText) findViewById(R.id.prd_desc_2);
	        prd_desc_2.setText((CharSequence)selectedProduct.get("description1"));
	        
	        
	        EditText prd_shelf = (EditText) findViewById(R.id.shelf);
	        prd_shelf.setText((CharSequence)selectedProduct.get("shelf_id"));
	        
	        EditText prd_location_code = (EditText) findViewById(R.id.location);
	        prd_location_code.setText((CharSequence)selectedProduct.get("Location_Code"));
	        	                
	        EditText uomButton = (EditText)findViewById(R.id.uom);
	        uomButton.setText(selectedUOM.get("code"));
	        
	        EditText quantity = (EditText) findViewById(R.id.prd_qty);
	        quantity.setText(String.valueOf(this.quantity));
	        
	        //this is sales return remark
	    	EditText remarkTxt = (EditText) findViewById(R.id.remark);
	    	remarkTxt.setText(String.valueOf(remark));	    	
	        	     
	        // For type "s" the total starts at 0.0 and becomes the editable input. The price is
	        // forced to 0 further below.
	        if(selectedProduct.get("type").equalsIgnoreCase("s")){
	        	 total_amtEditText.setText(MyApplication.convertPriceFormat(0.0));
			     total_amtEditText.setEnabled(true);
			     quantity.setEnabled(false);
			     disc_1EditText.setEnabled(false);
		    	 disc_2EditText.setEnabled(false);
		    	 disc_3EditText.setEnabled(false);
		    	 disc_4EditText.setEnabled(false);
	        } else {
	        	total_amtEditText.setEnabled(false);
			     quantity.setEnabled(true);
			     disc_1EditText.setEnabled(true);
		    	 disc_2EditText.setEnabled(true);
		    	 disc_3EditText.setEnabled(true);
		    	 disc_4EditText.setEnabled(true);
	        }	        

	        EditText sellPrice = (EditText) findViewById(R.id.sell_price);
	        if(selectedProduct.get("type").equalsIgnoreCase("s")){
	        	sellPrice.setText(MyApplication.convertPriceFormat(0.0));
	        	sellPrice.setEnabled(false);
	        } else {
	        	String unitPricePr = selectedProduct.get("unit_price");
	        	sellPrice.setText(MyApplication.convertPriceFormat(unitPricePr));
	        	sellPrice.setEnabled(true);
	        }
	        Button uomBtn = (Button) findViewById(R.id.uom_btn);
	        // The UOM is locked when the product's useryesno_01 flag is "1", or when its type is
	        // "s".
	        if(((selectedProduct.get("useryesno_01") != null) && selectedProduct.get("useryesno_01").equalsIgnoreCase("1")) || selectedProduct.get("type").equalsIgnoreCase("s")){
	        	uomButton.setEnabled(false);	        	
	        	uomBtn.setEnabled(false);
	        } else {
	        	uomButton.setEnabled(true);	        	
	        	uomBtn.setEnabled(true);
	        } 
	        
	        EditText taxCode = (EditText) findViewById(R.id.tax_group);
		    EditText taxRate = (EditText) findViewById(R.id.tax_rate);
		    EditText taxInclusive = (EditText) findViewById(R.id.tax_inclusive);
		    if(DTL_TAX_GROUP != null)
		    {
		    	taxCode.setText(DTL_TAX_GROUP.get("code"));
				taxRate.setText(DTL_TAX_GROUP.get("rate"));
				if(DTL_TAX_GROUP.get("inclusive").equalsIgnoreCase("1"))
					taxInclusive.setText("Yes");
				else
					taxInclusive.setText("No");
			}
		    else
		    {
		    	taxCode.setText("None");
		    	taxRate.setText("0");
		    	taxInclusive.setText("");
		    }
	        
	    }
	    
	    /**
	     * Rebuilds selectedProduct from the database, adds the location code and the customer's
	     * price group, and chooses the default tax group. An unknown id leaves an empty map rather
	     * than null, and setSalesDetail rejects an empty map with isEmpty.
	     */
	    private void setSelectedProduct(String id) {
	    	HashMap<String, String> product = db.loadProductById(this, id);
	    	selectedProduct = new HashMap<String, String>();
	    	if(product == null)return;
	    	
	    	selectedProduct.put("id", product.get("id"));
	    	selectedProduct.put("code", product.get("code"));
	    	selectedProduct.put("description", product.get("description"));
	    	selectedProduct.put("description1", product.get("description1"));	    	
	    	selectedProduct.put("uom_id", product.get("uom_id"));
	    	selectedProduct.put("location_id", product.get("location_id"));
	    	selectedProduct.put("shelf_id", product.get("shelf_id"));
	    	selectedProduct.put("type", product.get("type"));
	    	selectedProduct.put("item_group_id", product.get("item_group_id"));
	    	// The location is looked up with the product id, and a missing row gives an empty
	    	// location code.
	    	HashMap<String, String> prodLocation = db.loadLocationById(this, id);
	    	
	    	if(prodLocation != null){
	    		selectedProduct.put("Location_Code", prodLocation.get("code"));
	    	} else {
	    		selectedProduct.put("Location_Code", "");
	    	}
	    	
	    	// Price group "0" is used when the selected customer has no price group in the
	    	// selected division; setSelectedUOM passes it to the price lookup.
	    	String priceGroup_Id = "0";
	    	HashMap<String, String> priceGroup = db.loadPriceGroupByCustId(this, MyApplication.SELECTED_CUSTOMER_ID, MyApplication.SELECTED_DIVISION);	      
	        if(priceGroup != null)
	        {
	        	priceGroup_Id = priceGroup.get("price_group_id");
	        }
	    	selectedProduct.put("price_group_id", priceGroup_Id);
	        
	        // The tax group is resolved from the customer, item and item group. It is kept both as
	        // the current group and as defTaxGroup, the group to return to when an invoice
	        // reference is cleared.
	        String tax_group_id = findItemTaxGroup(custId, selectedProduct.get("id"), selectedProduct.get("item_group_id"));
			setSelectedTaxGroup(tax_group_id);
			defTaxGroup = tax_group_id;
	    }
	    
	    /**
	     * Finds the entry in SALES_DETAIL_LIST whose UUID matches uuid, case-insensitively, and
	     * loads it into the fields and widgets. Only the first match is used. If none matches,
	     * existingSalesDetail stays false and save adds a new line.
	     */
	    private void loadSalesDetail() {
	    	MyApplication.showProgressBar(this, findViewById(R.id.loading));  
	    	for(int i = 0; i < MyApplication.SALES_DETAIL_LIST.size(); i++) {
		        Map<String, String> dtl = MyApplication.SALES_DETAIL_LIST.get(i);
		        if(!dtl.get("UUID").equalsIgnoreCase(uuid))
		        	continue;
		        
		        existingSalesDetail = true;
		        
		        SimpleDateFormat dateFormat = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
		        try
		        {
		        	Calendar cal = Calendar.getInstance();
		        	// A del_date that cannot be parsed keeps the date taken from the header in
		        	// onCreate.
		        	cal.setTime(dateFormat.parse(dtl.get("del_date")));
		        	mYear = cal.get(Calendar.YEAR);
		            mMonth = cal.get(Calendar.MONTH);
		            mDay = cal.get(Calendar.DAY_OF_MONTH);
		        }
		        catch(ParseException pe)
		        {
		        	pe.printStackTrace();
		        }
		       
		        salesDetail = dtl;
		        if(dtl.get("userfield_01") != null){
		        	referInvDtlId = salesDetail.get("userfield_01");
		        }
		        // The product must be set before the UOM, because setSelectedUOM reads
		        // selectedProduct's id and price group.
		        setSelectedProduct(salesDetail.get("item_id"));
		        setSelectedUOM(salesDetail.get("uom_id"), salesDetail.get("item_id"));
		        setSelectedTaxGroup(salesDetail.get("tax_group_id"));
		        if(DTL_TAX_GROUP != null)
	        	{
	        		// Also taken from the tax group's rate inside setSelectedTaxGroup; here it is
	        		// set from the same rate.
	        		taxPerc = Double.valueOf(DTL_TAX_GROUP.get("rate"));
	        	}
		        
		        if(dtl.get("tax_amt") != null && dtl.get("tax_amt") != ""){
		        	taxTotalAmount = Double.valueOf(dtl.get("tax_amt"));
	        	} else {
	        		taxTotalAmount = 0.0;
	        	}
		        
			    setSelectedReason(salesDetail.get("reason_id"));
		        // These values are parsed without a null check, so the saved line must contain
		        // qty, price and discounts 01 to 04.
		        quantity = Integer.valueOf(dtl.get("qty"));
		        disc1Perc = Double.valueOf(dtl.get("disc_percent_01"));
		        disc2Perc = Double.valueOf(dtl.get("disc_percent_02"));
		        disc3Perc = Double.valueOf(dtl.get("disc_percent_03"));
		        disc4Perc = Double.valueOf(dtl.get("disc_percent_04"));
		        // Header discounts 05 to 08 replace the current header values only when the saved
		        // line has them. Otherwise the values copied from MyApplication in onCreate
		        // remain.
		        if(dtl.get("disc_percent_05") != null && !dtl.get("disc_percent_05").isEmpty()){
		        	disc5Perc = Double.valueOf(dtl.get("disc_percent_05"));
		        }
		        if(dtl.get("disc_percent_06") != null && !dtl.get("disc_percent_06").isEmpty()){
		        	disc6Perc = Double.valueOf(dtl.get("disc_percent_06"));
		        }
		        if(dtl.get("disc_percent_07") != null && !dtl.get("disc_percent_07").isEmpty()){
		        	disc7Perc = Double.valueOf(dtl.get("disc_percent_07"));
		        }
		        if(dtl.get("disc_percent_08") != null && !dtl.get("disc_percent_08").isEmpty()){
		        	disc8Perc = Double.valueOf(dtl.get("disc_percent_08"));
		        }
		        itemPrice = Double.valueOf(dtl.get("price"));
		        // Overwrites the price-list price set by setSelectedUOM with the saved price. That
		        // becomes both the price shown and the ceiling for price edits.
		        selectedProduct.put("unit_price", dtl.get("price"));
		        
		        remark = dtl.get("remark"); //this is sales detail remark
		        strBatchNo = dtl.get("batch_no");
		        
		        final EditText productCode = (EditText) findViewById(R.id.product_code);
		    	final EditText prdDesc1 = (EditText) findViewById(R.id.prd_desc_1);
		        final EditText prdDesc2 = (EditText) findViewById(R.id.prd_desc_2);
		        final EditText shelf = (EditText) findViewById(R.id.shelf);
		        final EditText location = (EditText) findViewById(R.id.location);
		        final EditText uom = (EditText) findViewById(R.id.uom);
		        final EditText sell_price = (EditText) findViewById(R.id.sell_price);
		        final EditText remarkTxt = (EditText) findViewById(R.id.remark);
		        final EditText reason = (EditText) findViewById(R.id.reason);
		        final EditText txtBatchNo = (EditText) findViewById(R.id.txtBatchNo);
		        
		        final EditText prd_qtyEditText = (EditText) findViewById(R.id.prd_qty);
		        final EditText disc_1EditText = (EditText) findViewById(R.id.disc_1);
		        final EditText disc_2EditText = (EditText) findViewById(R.id.disc_2);
		        final EditText disc_3EditText = (EditText) findViewById(R.id.disc_3);
		        final EditText disc_4EditText = (EditText) findViewById(R.id.disc_4);
	    
		        // The Thread object is only used as a Runnable: runOnUiThread runs its run method
		        // on the UI thread and never starts a new thread.
		        Thread thread = new Thread(){
		        	public void run() {        		
		        			productCode.setText((CharSequence) selectedProduct.get("code"));	    	
					    	
					        prdDesc1.setText((CharSequence)selectedProduct.get("description"));
					       
					        prdDesc2.setText((CharSequence)selectedProduct.get("description1"));
					        
					        
					        shelf.setText((CharSequence)selectedProduct.get("shelf_id"));
					        
					        location.setText((CharSequence)selectedProduct.get("Location_Code"));
					                	                
					        uom.setText(selectedUOM.get("code"));
					        
					        
					        sell_price.setText(MyApplication.convertPriceFormat(itemPrice));
					       
					        prd_qtyEditText.setText(String.valueOf(quantity));
					        
					        disc_1EditText.setText(MyApplication.convertPriceFormat(disc1Perc));
					    	
					    	disc_2EditText.setText(MyApplication.convertPriceFormat(disc2Perc));
					    	
					    	disc_3EditText.setText(MyApplication.convertPriceFormat(disc3Perc));
					    	
					    	disc_4EditText.setText(MyApplication.convertPriceFormat(disc4Perc));	
					    	
					    	txtBatchNo.setText(strBatchNo);					    
					       	        
					        remarkTxt.setText(remark);
					        
					        reason.setText(selectedReason.get("code") + " - "+ selectedReason.get("description"));
				        
					    	if(selectedProduct.get("type").equalsIgnoreCase("s")){
					    		 // Type "s" lines show their saved order amount as the total and
					    		 // lock the fields that do not apply.
					    		 total_amtEditText.setText(MyApplication.convertPriceFormat(salesDetail.get("order_amt")));
						    	 total_amtEditText.setEnabled(true);
						    	 prd_qtyEditText.setEnabled(false);
						    	 uom.setEnabled(false);
						    	 
						    	 disc_1EditText.setEnabled(false);
						    	 disc_2EditText.setEnabled(false);
						    	 disc_3EditText.setEnabled(false);
						    	 disc_4EditText.setEnabled(false);	
						    	 sell_price.setText(MyApplication.convertPriceFormat(0.0));
					    	} else {
					    		total_amtEditText.setEnabled(false);	
					    		uom.setEnabled(true);
						    	prd_qtyEditText.setEnabled(true);
						    	
						    	disc_1EditText.setEnabled(true);
						    	disc_2EditText.setEnabled(true);
						    	disc_3EditText.setEnabled(true);
						    	disc_4EditText.setEnabled(true);
					    	}
					    	
					        // Loading the referenced invoice can switch the tax group to the
					        // invoice's group. The saved line's own tax group is then applied
					        // again.
					        if(salesDetail.get("userfield_01") != null){
					        	loadReferInvoice(referInvDtlId);
					        	setSelectedTaxGroup(salesDetail.get("tax_group_id"));
					        }
					        updateSalesDetailUI();
					        getValuesFromUI();
					    	
					        updateAmount();
					        editPrice();
					        updateDeliveryDate();
					        // Filled again now that selectedReason is known, so the spinner
					        // selects the saved reason.
					        populateReturnReason();        						        
		    	   }
		        }; 
		        runOnUiThread(thread);
		      	        
		        break;
	    	}
	    	MyApplication.closeProgressBar(this, findViewById(R.id.loading));
	    }
	    
	    /**
	     * Copies the current state into salesDetail. The map is created new with a fresh UUID for
	     * a new line, or updated in place for an edited one. It returns false with no changes when
	     * the product map is empty, and shows an alert when no reason is chosen.
	     */
	    private boolean setSalesDetail() {
	    	if(selectedProduct.isEmpty())
	    		return false;
	    	
	    	if(selectedReason == null || selectedReason.get("id") == null)
	    	{
	    		new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle(getText(R.string.error)).setMessage(
	    				getText(R.string.Please_Select_Reason)).setPositiveButton(getText(R.string.ok), null).create().show();
	    		return false;
	    	}
	    	
	    	if(!existingSalesDetail) {
	    		salesDetail = new HashMap<String, String>();
	    		uuid = String.valueOf(UUID.randomUUID());
	    	}
	    	
	    	salesDetail.put("UUID", uuid);
	    	salesDetail.put("item_id", selectedProduct.get("id"));
	    	// For "v" returns the location is the division's bad location when that id is set and
	    	// not "0", otherwise the division's normal location. Other returns use the product's
	    	// own location.
	    	if(tradeReturnType.equalsIgnoreCase("v")) {
	    		if(MyApplication.USER_DIVISION_BAD_LOCATION_ID!=null&&		
	    		!MyApplication.USER_DIVISION_BAD_LOCATION_ID.isEmpty()&&
	    		!MyApplication.USER_DIVISION_BAD_LOCATION_ID.equalsIgnoreCase("0"))
	    		{
	    			//check bad location first, then normal location
	    			salesDetail.put("location_id", MyApplication.USER_DIVISION_BAD_LOCATION_ID);
	    		}
	    		else	    			
	    		{
	    			salesDetail.put("location_id", MyApplication.USER_DIVISION_LOCATION_ID);
	    		}
	    	} else {
	    		salesDetail.put("location_id", selectedProduct.get("location_id"));
	    	}
	    	
	    	salesDetail.put("shelf_id", selectedProduct.get("shelf_id"));	
			salesDetail.put("batch_no", strBatchNo);
	    	salesDetail.put("price", String.valueOf(itemPrice));
	    	salesDetail.put("uom_id", selectedUOM.get("uom_id"));
	    	salesDetail.put("uom_rate", selectedUOM.get("uom_rate"));
	    	
	    	salesDetail.put("reason_id", selectedReason.get("id"));
	    	salesDetail.put("qty", String.valueOf(quantity));
	    	salesDetail.put("order_amt", String.valueOf(MyApplication.roundToSaveDecimalPlace(orderAmount)));
	    	salesDetail.put("net_amt", String.valueOf(MyApplication.roundToSaveDecimalPlace(netAmount)));
	    	salesDetail.put("tax_amt", String.valueOf(MyApplication.roundToSaveDecimalPlace(taxTotalAmount)));
	    	salesDetail.put("disc_amt", String.valueOf(MyApplication.roundToSaveDecimalPlace(dtlDiscountTotalAmount)));
	    	
	    	// Local amounts are the document amounts times SELECTED_CURRENCY_RATE, rounded. For
	    	// example, 37.50 at a rate of 4.2 gives 157.5.
	    	double roundedLocalOrderAmt = MyApplication.roundToSaveDecimalPlace(orderAmount * MyApplication.SELECTED_CURRENCY_RATE);
	    	double roundedLocalNetAmt = MyApplication.roundToSaveDecimalPlace(netAmount * MyApplication.SELECTED_CURRENCY_RATE);
	    	double roundedLocalDiscountAmt = MyApplication.roundToSaveDecimalPlace(dtlDiscountTotalAmount * MyApplication.SELECTED_CURRENCY_RATE);
	    	double roundedLocalTaxAmt = MyApplication.roundToSaveDecimalPlace(taxTotalAmount * MyApplication.SELECTED_CURRENCY_RATE);

	    	salesDetail.put("order_local_amt", String.valueOf(roundedLocalOrderAmt));
	    	salesDetail.put("net_local_amt", String.valueOf(roundedLocalNetAmt));
	    	salesDetail.put("disc_local_amt", String.valueOf(roundedLocalDiscountAmt));
	    	salesDetail.put("tax_local_amt", String.valueOf(roundedLocalTaxAmt));
	    	
	    	salesDetail.put("disc_percent_01", String.valueOf(disc1Perc));
	    	salesDetail.put("disc_percent_02", String.valueOf(disc2Perc));
	    	salesDetail.put("disc_percent_03", String.valueOf(disc3Perc));
	    	salesDetail.put("disc_percent_04", String.valueOf(disc4Perc));	
	    	salesDetail.put("disc_percent_05", String.valueOf(disc5Perc));
	    	salesDetail.put("disc_percent_06", String.valueOf(disc6Perc));
	    	salesDetail.put("disc_percent_07", String.valueOf(disc7Perc));
	    	salesDetail.put("disc_percent_08", String.valueOf(disc8Perc));
	    	salesDetail.put("DETAIL_FOOTER_DISCOUNT_AMOUNT", String.valueOf(hdrDiscountTotalAmount));
	    	salesDetail.put("DETAIL_ITEM_DISCOUNT_AMOUNT", String.valueOf(dtlItemDiscountAmount));
	    	salesDetail.put("description", selectedProduct.get("description") + " " + selectedProduct.get("description1"));
	    	salesDetail.put("ProductCode", selectedProduct.get("code"));
	    	salesDetail.put("ProductDesc", selectedProduct.get("description"));
	    	salesDetail.put("ProductDesc2", selectedProduct.get("description1"));
	    	
	    	salesDetail.put("UOMCode", selectedUOM.get("code"));
	    	
	    	// Without a tax group the line is saved with an empty tax_group_id, code "-", rate 0
	    	// and not inclusive.
	    	if(DTL_TAX_GROUP != null){
		    	salesDetail.put("tax_group_id", DTL_TAX_GROUP.get("id"));
		    	salesDetail.put("TAX_CODE", DTL_TAX_GROUP.get("code"));
		    	salesDetail.put("TAX_RATE", DTL_TAX_GROUP.get("rate"));
		    	salesDetail.put("TAX_INCLUSIVE", DTL_TAX_GROUP.get("inclusive"));
	    	}
	    	else
	    	{
	    		salesDetail.put("tax_group_id", "");
		    	salesDetail.put("TAX_CODE", "-");
		    	salesDetail.put("TAX_RATE", "0");
		    	salesDetail.put("TAX_INCLUSIVE", "0");
	    	}
	    	
    		// All four tax slots are cleared before they are filled, so slots from an earlier tax
    		// group do not remain. A detail whose sequence is outside 1 to 4 is not stored.
    		for(int n = 1; n <= 4; n++) {
    			salesDetail.put("tax_id_0" + n, "");
    			salesDetail.put("tax_percent_0" + n, "");
    		}
    		if(DTL_TAX_DETAILS != null){
		    	for(int i = 0; i < DTL_TAX_DETAILS.size(); i++) {
		    		Map<String, String> taxDetail = DTL_TAX_DETAILS.get(i);
		    		switch(Integer.parseInt(taxDetail.get("sequence"))){
		    			case 1:
		    				salesDetail.put("tax_id_01", taxDetail.get("id"));
		    				salesDetail.put("tax_percent_01", taxDetail.get("rate"));
		    				break;
		    			case 2:
		    				salesDetail.put("tax_id_02", taxDetail.get("id"));
		    				salesDetail.put("tax_percent_02", taxDetail.get("rate"));
		    				break;
		    			case 3:
		    				salesDetail.put("tax_id_03", taxDetail.get("id"));
		    				salesDetail.put("tax_percent_03", taxDetail.get("rate"));
		    				break;
		    			case 4:
		    				salesDetail.put("tax_id_04", taxDetail.get("id"));
		    				salesDetail.put("tax_percent_04", taxDetail.get("rate"));
		    				break;
		    		}
	    		}
	    	}
	    	else{
	    		salesDetail.put("tax_id_01", "");
	    		salesDetail.put("tax_percent_01", "");
	    		salesDetail.put("tax_id_02", "");
	    		salesDetail.put("tax_percent_02", "");
	    		salesDetail.put("tax_id_03", "");
	    		salesDetail.put("tax_percent_03", "");
	    		salesDetail.put("tax_id_04", "");
	    		salesDetail.put("tax_percent_04", "");    		
	    	}
	    	
	    	// Only the date fields are set, so the formatted value gets the current time of day in
	    	// whatever SAVE_DATE_FORMAT includes.
	    	Calendar cal = Calendar.getInstance();
			cal.set(Calendar.YEAR, mYear);
			cal.set(Calendar.MONTH, mMonth);
			cal.set(Calendar.DAY_OF_MONTH, mDay);
			SimpleDateFormat dateFormat = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);			
			salesDetail.put("del_date", dateFormat.format(cal.getTime().getTime()));
			EditText remarkEditText = (EditText) findViewById(R.id.remark);
			// The remark is read straight from its field here rather than from the remark field
			// variable.
			salesDetail.put("remark", remarkEditText.getText().toString());
			
			salesDetail.put("userfield_01", referInvDtlId);
			
			return true;
	    }
	    
	    /**
	     * Replaces selectedReason with the reason's id, code and description. An unknown or null
	     * id leaves an empty map, and the save check treats that as no reason.
	     */
	    private void setSelectedReason(String id) {
	    	HashMap<String, String> reason = db.loadReasonById(this, id);
	    	selectedReason = new HashMap<String, String>();
	    	if(reason == null)return;
	    	
	    	String reason_id = reason.get("id");
	    	String reasonCode = reason.get("code");
	    	String reasonDesc = reason.get("description");
	    	
	    	selectedReason.put("id", reason_id);
	    	selectedReason.put("code", reasonCode);
	    	selectedReason.put("description", reasonDesc);
	    }
	    
	    /**
	     * Sets selectedUOM from the item's UOM row and stores that UOM's price, for the product's
	     * price group and the selected currency, in selectedProduct's unit_price. The price is
	     * "0.0" when no price row exists. selectedProduct must already be set.
	     */
	    private void setSelectedUOM(String id, String inventoryId) {
	    	HashMap<String, String> uom = db.loadItemUOMById(this, id, inventoryId);
	    	selectedUOM = new HashMap<String, String>();
	    	if(uom == null)return;
	    	
	    	String uom_id = uom.get("uom_id");
	    	String uomRate = uom.get("uom_rate");
	    	String uomCode = uom.get("code");	    	
	    	
	    	selectedUOM.put("uom_id", uom_id);
	    	selectedUOM.put("uom_rate", uomRate);
	    	selectedUOM.put("code", uomCode);
	    	
	    	String unitPrice = "0.0";
	    	HashMap<String, String> item_price = db.loadItemPrice(this, selectedProduct.get("id"), selectedUOM.get("uom_id"), selectedProduct.get("price_group_id"), MyApplication.SELECTED_CURRENCY_ID);
	    	
	    	if(item_price != null && item_price.get("unit_price") != null) {
	    		unitPrice = item_price.get("unit_price");
	    	}
	    	
	    	selectedProduct.put("unit_price", unitPrice);
	    }
	    
	    /**
	     * Reads quantity, the four line discounts, the price and the batch number from their
	     * fields, using 0 for any empty field. The quantity must be a whole number because it is
	     * parsed with Integer.parseInt.
	     */
	    private void getValuesFromUI()
	    {
	    	if(prd_qtyEditText.getText().toString().trim().isEmpty())
	    	{
	    		quantity = 0;
	    	}
	    	else
	    	{
	    		quantity = Integer.parseInt(prd_qtyEditText.getText().toString().trim());	
	    	}
	    	
	    	if(disc_1EditText.getText().toString().trim().isEmpty())
	    	{
	    		disc1Perc = 0.0;
	    	}
	    	else
	    	{
	    		disc1Perc = Double.parseDouble(disc_1EditText.getText().toString().trim());
	    	}
	    	
	    	if(disc_2EditText.getText().toString().trim().isEmpty())
	    	{
	    		disc2Perc = 0.0;
	    	}
	    	else
	    	{
	    		disc2Perc = Double.parseDouble(disc_2EditText.getText().toString().trim());
	    	}
	    	
	    	if(disc_3EditText.getText().toString().trim().isEmpty())
	    	{
	    		disc3Perc = 0.0;
	    	}
	    	else
	    	{
	    		disc3Perc = Double.parseDouble(disc_3EditText.getText().toString().trim());
	    	}
	    	
	    	if(disc_4EditText.getText().toString().trim().isEmpty())
	    	{
	    		disc4Perc = 0.0;
	    	}
	    	else
	    	{
	    		disc4Perc = Double.parseDouble(disc_4EditText.getText().toString().trim());
	    	}
	    	
	    	if(item_priceEditText.getText().toString().trim().isEmpty())
	    	{
	    		itemPrice = 0.0;
	    	}
	    	else
	    	{
	    		itemPrice = Double.parseDouble(item_priceEditText.getText().toString().trim());
	    	}
	    	EditText txtBatchNo = (EditText) findViewById(R.id.txtBatchNo);
	    	if(txtBatchNo.getText().toString() != null ){
	    		strBatchNo = txtBatchNo.getText().toString().trim();
	    	}
	    }
	    
	    /**
	     * The order of the calls matters: discounts use orderAmount, tax uses the discounted
	     * amount, and net uses both. The fields are refreshed last.
	     */
	    private void updateAmount()
	    {
	    	calculateOrderAmount();
	    	calculateDiscountAmount();
	    	calculateTaxAmount();
	    	calculateNettAmount();
	    	updateAmountsUI();
	    }
	    
	    /**
	     * For type "s" the amount is the total typed by the user. Otherwise it is price times
	     * quantity once a unit price is known, for example 12.50 × 3 = 37.50. Any other case gives
	     * 0.
	     */
	    private void calculateOrderAmount() {   
	    	 if(selectedProduct != null && (selectedProduct.get("type").equalsIgnoreCase("s"))){
	    		 if(total_amtEditText.getText().toString().trim().isEmpty()){
		    		orderAmount = 0.0;
		    	}
		    	else
		    	{
		    		orderAmount = MyApplication.roundToSaveDecimalPlace(Double.parseDouble(total_amtEditText.getText().toString().trim()));
		    	}
	    	} else if(selectedProduct != null && !selectedProduct.isEmpty() && selectedProduct.containsKey("unit_price") )
	    	{		    		
	    		orderAmount = MyApplication.roundToSaveDecimalPlace(itemPrice * quantity);
	    	}
	    	else
	    	{
	    		orderAmount = 0.0;
	    	}
	    }

	    /**
	     * Line discounts compound on what remains after the earlier ones. For example, on 100 with
	     * 10% and 5%: 10, then (100 - 10) × 5% = 4.5, so 14.5 in total.
	     */
	    private void calculateDiscountAmount() {
	    	dtlDiscountTotalAmount = 0.0;
	    	dtlItemDiscountAmount = 0;
	    	if(disc1Perc > 0)
	    	{
	    		dtlDiscountTotalAmount += (orderAmount * disc1Perc / 100);
	    	}
	    	
	    	if(disc2Perc > 0)
	    	{
	    		dtlDiscountTotalAmount += ((orderAmount - dtlDiscountTotalAmount) * disc2Perc / 100);
	    	}
	    	
	    	if(disc3Perc > 0)
	    	{
	    		dtlDiscountTotalAmount += ((orderAmount - dtlDiscountTotalAmount) * disc3Perc / 100);
	    	}
	    	
	    	if(disc4Perc > 0)
	    	{
	    		dtlDiscountTotalAmount += ((orderAmount - dtlDiscountTotalAmount) * disc4Perc / 100);
	    	}
	    	
	    	// The line-only discount is fixed here, before the header discounts are added to the
	    	// running total.
	    	dtlItemDiscountAmount = MyApplication.roundToSaveDecimalPlace(dtlDiscountTotalAmount);
	    	dtlDiscountTotalAmount = MyApplication.roundToSaveDecimalPlace(dtlDiscountTotalAmount);
	    	hdrDiscountTotalAmount = 0;
	    	// Header discounts compound on the amount left after all earlier discounts. Continuing
	    	// the example with 10% header: hdr gets (100 - 14.5) × 10% = 8.55, and the total
	    	// becomes 23.05. Both lines in each step use the same base, because hdr is added
	    	// before the total changes.
	    	if(disc5Perc > 0)
	    	{
	    		hdrDiscountTotalAmount += ((orderAmount - dtlDiscountTotalAmount) * disc5Perc / 100);
	    		dtlDiscountTotalAmount += ((orderAmount - dtlDiscountTotalAmount) * disc5Perc / 100);
	    	}
	    	
	    	if(disc6Perc > 0)
	    	{
	    		hdrDiscountTotalAmount += ((orderAmount - dtlDiscountTotalAmount) * disc6Perc / 100);
	    		dtlDiscountTotalAmount += ((orderAmount - dtlDiscountTotalAmount) * disc6Perc / 100);
	    	}
	    	
	    	if(disc7Perc > 0)
	    	{
	    		hdrDiscountTotalAmount += ((orderAmount - dtlDiscountTotalAmount) * disc7Perc / 100);
	    		dtlDiscountTotalAmount += ((orderAmount - dtlDiscountTotalAmount) * disc7Perc / 100);
	    	}
	    	
	    	if(disc8Perc > 0)
	    	{
	    		hdrDiscountTotalAmount += ((orderAmount - dtlDiscountTotalAmount) * disc8Perc / 100);
	    		dtlDiscountTotalAmount += ((orderAmount - dtlDiscountTotalAmount) * disc8Perc / 100);
	    	}
	    	
	    	dtlDiscountTotalAmount = MyApplication.roundToSaveDecimalPlace(dtlDiscountTotalAmount);
	    	hdrDiscountTotalAmount = MyApplication.roundToSaveDecimalPlace(hdrDiscountTotalAmount);
	    }
	    
	    /**
	     * With no tax group the tax is 0. Inclusive tax is taken out of the taxable amount: 107 at
	     * 7% gives 107 - 10700/107 = 7. Exclusive tax is added on top: 100 at 7% gives 7. taxPerc
	     * must match the current group.
	     */
	    private void calculateTaxAmount() {
	    	taxTotalAmount = 0.0;
	    	if(DTL_TAX_GROUP != null)
	    	{
	    		double taxableAmount = calculateTaxableAmount();
	    		
	    		if(DTL_TAX_GROUP.get("inclusive") != null && DTL_TAX_GROUP.get("inclusive").equalsIgnoreCase("1"))
	    		{
	    			taxTotalAmount = taxableAmount - ((100 * taxableAmount) / (100 + taxPerc));
	    		}
	    		else
	    		{
	    			taxTotalAmount = (taxPerc * taxableAmount / 100);
	    		}
	    	}
	    	
	    	taxTotalAmount = MyApplication.roundToSaveDecimalPlace(taxTotalAmount);
	    }
	    
	    private double calculateTaxableAmount()
	    {
	    	return MyApplication.roundToSaveDecimalPlace(orderAmount - dtlDiscountTotalAmount);
	    }
	    
	    /**
	     * Inclusive tax is already inside the amount, so net is order minus discount. Exclusive
	     * tax is added: 100 - 0 + 7 = 107.
	     */
	    private void calculateNettAmount() {
	    	if(DTL_TAX_GROUP != null)
	    	{
	    		if(DTL_TAX_GROUP.get("inclusive") != null && DTL_TAX_GROUP.get("inclusive").equalsIgnoreCase("1"))
	    		{
	    			netAmount = MyApplication.roundToSaveDecimalPlace(orderAmount - dtlDiscountTotalAmount);
	    		}
	    		else
	    		{
	    			netAmount = MyApplication.roundToSaveDecimalPlace(orderAmount - dtlDiscountTotalAmount + taxTotalAmount);
	    		}
	    	}
	    	else
	    	{
	    		netAmount = MyApplication.roundToSaveDecimalPlace(orderAmount - dtlDiscountTotalAmount);
	    	}
	    } 
	    
	    private void updateAmountsUI() {
	    	total_amtEditText.setText(MyApplication.convertPriceFormat(orderAmount));
	    	disc_amtEditText.setText(MyApplication.convertPriceFormat(dtlDiscountTotalAmount));
	    	nett_amtEditText.setText(MyApplication.convertPriceFormat(netAmount));	    	
	    	
	    	EditText tax_amt = (EditText) findViewById(R.id.tax_amt);
	    	
	    	tax_amt.setText(MyApplication.convertPriceFormat(taxTotalAmount));
	    }
	    
	    /**
	     * Shows mYear, mMonth and mDay on the date button in the display format. It is called
	     * after the date is loaded or picked.
	     */
	    private void updateDeliveryDate()
	    {
	    	Calendar cal = Calendar.getInstance();	    	
	    	Button deliveryDateBtn = (Button) findViewById(R.id.delv_date_btn);
			cal.set(Calendar.YEAR, mYear);
			cal.set(Calendar.MONTH, mMonth);
			cal.set(Calendar.DAY_OF_MONTH, mDay);
			SimpleDateFormat dateFormat = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT);
			deliveryDateBtn.setText(dateFormat.format(cal.getTime().getTime()));
	    }
	    
		/**
		 * Stores the picked date, so it is saved as del_date with the line.
		 */
		private DatePickerDialog.OnDateSetListener mDateSetListener =
	            new DatePickerDialog.OnDateSetListener() {
	            public void onDateSet(DatePicker view, int year, 
	                                  int monthOfYear, int dayOfMonth) {
	                mYear = year;
	                mMonth = monthOfYear;
	                mDay = dayOfMonth;
	                updateDeliveryDate();
	            }
	        };

	    /**
	     * The date dialog opens on the current mYear, mMonth and mDay. Any other dialog id gives
	     * null.
	     */
	    @Override
	    protected Dialog onCreateDialog(int id) {
	        switch (id) {
	        case DATE_DIALOG_ID:
	           return new DatePickerDialog(this,
	                        mDateSetListener,
	                        mYear, mMonth, mDay);
	        }
	        return null;
	    }
	    
	    /**
	     * Shows the current quantity and line discounts in their fields, along with the amounts,
	     * using the same runOnUiThread pattern as loadSalesDetail. onCreate uses it for a fresh
	     * line.
	     */
	    private void updateQtyDiscUI() {
	    	final EditText prd_qtyEditText = (EditText) findViewById(R.id.prd_qty);
	        final EditText disc_1EditText = (EditText) findViewById(R.id.disc_1);
	        final EditText disc_2EditText = (EditText) findViewById(R.id.disc_2);
	        final EditText disc_3EditText = (EditText) findViewById(R.id.disc_3);
	        final EditText disc_4EditText = (EditText) findViewById(R.id.disc_4);
	        
	        Thread thread = new Thread(){
	        	public void run() {        		
	        			prd_qtyEditText.setText(String.valueOf(quantity));
		    			disc_1EditText.setText(MyApplication.convertPriceFormat(disc1Perc));		    	    
		    	    	disc_2EditText.setText(MyApplication.convertPriceFormat(disc2Perc));		    	    	
		    	    	disc_3EditText.setText(MyApplication.convertPriceFormat(disc3Perc));		    	    	
		    	    	disc_4EditText.setText(MyApplication.convertPriceFormat(disc4Perc));
		    	    	updateAmountsUI();
	    	   }
	        }; 
	        runOnUiThread(thread);
	    }
	    /**
	     * Reloads allowAboveUnitPrice and makes the price field editable only when the system-wide
	     * edit-return-price setting is 1; otherwise it stays disabled. It runs on create, after a
	     * product is chosen and after a saved line is loaded.
	     */
	    private void editPrice(){
			 /*SETTINGS
		 allowAboveUnitPrice -> 1 : can edit above the product unit price
		 allowAboveUnitPrice -> 0 : can't edit above the product unit price    	
		 
		 edit sales return price -> 
		 -- 1 : Edit 
		 --0 : Not edit*/
		 
		 allowAboveUnitPrice = db.loadAllowAboveUnitPriceSetting(this);
		 int ia_edit_sales_return_price  = db.loadEditSalesReturnPriceSettingSystemWide(this);
		 item_priceEditText = (EditText) findViewById(R.id.sell_price);
		 item_priceEditText.setEnabled(false);
			 if(ia_edit_sales_return_price ==1){
				 item_priceEditText.setEnabled(true);
				 item_priceEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							if(!hasFocus){
								getValuesFromUI();
								updateAmount();
							}else{
								InputMethodManager imm =(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(item_priceEditText.getWindowToken(), InputMethodManager.RESULT_HIDDEN);
								Intent intent = new Intent(SalesReturnProductView.this, Calculator.class);
					    		startActivityForResult(intent, 7);
							}
						}
					});
				 
				 item_priceEditText.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							InputMethodManager imm =(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow((item_priceEditText).getWindowToken(), InputMethodManager.RESULT_HIDDEN);
							Intent intent = new Intent(SalesReturnProductView.this, Calculator.class);
				   			startActivityForResult(intent, 7);
						}
					});
			 }
		
	}
	    
	    private String findItemTaxGroup(String customerId, String ItemId, String itemGroupId)
	    {
	    	return db.findTaxGroupID(this, customerId, ItemId, itemGroupId);
	    }
	    
	    protected void setSelectedTaxGroup(String id)
	    {
	    	// Null, empty, "0", "null" and "NONE" (case-insensitive) all mean no tax. The group
	    	// and its details are cleared, and taxPerc keeps its last value.
	    	if(id == null || id.equalsIgnoreCase("0") || id.equalsIgnoreCase("null") || id.isEmpty() || id.equalsIgnoreCase("NONE"))
	        {
	    		DTL_TAX_GROUP = null;
	        	DTL_TAX_DETAILS = null;
	        	return;
	        }
    		
    		HashMap<String, String> taxGroup = db.loadTaxGroupById(this, id);
    		DTL_TAX_GROUP = new HashMap<String, String>();
    		// An id with no row clears the group and its details, as an empty id does.
    		if(taxGroup == null){
    			DTL_TAX_GROUP = null;
    			DTL_TAX_DETAILS = null;
    			return;
    		}
    		
    		String taxGroupId = taxGroup.get("id");
    		
    		DTL_TAX_GROUP.put("id", taxGroupId);
    		DTL_TAX_GROUP.put("code", taxGroup.get("code"));
    		DTL_TAX_GROUP.put("description", taxGroup.get("description"));
    		DTL_TAX_GROUP.put("inclusive", taxGroup.get("inclusive"));
    		DTL_TAX_GROUP.put("rate", taxGroup.get("rate"));
    		// The rate must be numeric; it becomes taxPerc, which calculateTaxAmount uses.
    		taxPerc = Double.valueOf(DTL_TAX_GROUP.get("rate"));
    		
    		DTL_TAX_DETAILS = db.loadTaxDetailsByTaxGroupId(this, taxGroup.get("id"));
	    }
	    
	    /**
	     * Shows the referenced invoice as "REF INV: <code> DATE:<date>" and records its line id.
	     * An empty id clears only the text field. An id with no row returns and leaves the earlier
	     * reference and fields as they were.
	     */
	    private void loadReferInvoice(final String invDtlId)
	    {
	    	EditText referInvoice = (EditText) findViewById(R.id.refer_invoice);
	    	
	    	if(invDtlId.isEmpty()) {
	    		referInvoice.setText("");
	    		return;
	    	}
	    	
	    	HashMap<String, String> mapReferInvoice = db.loadReferInvoice(this, invDtlId);
	    	if(mapReferInvoice == null) return;
	    	
    		invoiceCode = "";
    		invoiceDate = "";
    		referInvoiceRemark = "";
    		referInvDtlId = invDtlId;
    		
    		if(mapReferInvoice.get("inv_code") != null) {
    			invoiceCode =  mapReferInvoice.get("inv_code");
    		}
    		
    		if(mapReferInvoice.get("doc_date") != null) {
    			SimpleDateFormat dateFormat = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
    			SimpleDateFormat sdf = new SimpleDateFormat(MyApplication.SUBROW_DISPLAY_DATE_FORMAT);
    			
				try {
					// The invoice date is converted from the save format to the subrow display
					// format. If parsing fails, invoiceDate stays empty and no remark text is
					// built.
					invoiceDate = sdf.format(dateFormat.parse(mapReferInvoice.get("doc_date")));
				} catch (ParseException e) {
					e.printStackTrace();
				}
    		}
    		
    		// A referenced invoice with a tax group replaces the current group and recomputes the
    		// amounts.
    		String taxGroupId = mapReferInvoice.get("tax_group_id");
    		if(taxGroupId != null) {
    			setSelectedTaxGroup(taxGroupId);
    			updateTaxGroup();
    		}
    		
	    	
	    	// The remark is built only when both code and date are present. Otherwise the field is
	    	// set to an empty string.
	    	if(!invoiceCode.isEmpty() && !invoiceDate.isEmpty()) {
	    		referInvoiceRemark = "REF INV: " + invoiceCode + " DATE:" + invoiceDate;
	    	}
	    	
	    	referInvoice.setText(referInvoiceRemark);
	    }
	    
	
		@Override
		protected boolean validateRequiredFields() {
			if(MyApplication.SYSTEM_SETTINGS.get("moSalesReturnRemark") != null && MyApplication.SYSTEM_SETTINGS.get("moSalesReturnRemark").equalsIgnoreCase("1"))
	    	{	
	    		EditText remarksField = (EditText) findViewById(R.id.remark);
	    		if(remarksField.getText().toString().length() == 0){
	        		remarksField.requestFocus();
	        		return false;
	        	}		    
	    	}
			
			return true;
		}
     
}
