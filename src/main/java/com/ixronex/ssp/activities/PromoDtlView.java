/*
 * Shows one promo item from the shared MyApplication.PROMO_ITEM_LIST, found by the UUID extra, and
 * lets the user change its quantity and delivery date. onCreate reads the extras and starts a
 * background thread that finds the entry, parses its stored delivery date and posts the field
 * fill-in back to the UI thread. Quantity is entered through the Calculator activity under request
 * code 2, checked against minQty, and then drives updateAmount, which applies four cascading
 * percentage discounts. Save writes qty and the amounts back into the matching list entry, while
 * the delivery date is written into that entry as soon as it is set.
 */
package com.ixronex.ssp.activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import com.ixronex.ssp.util.Calculator;
import com.ixronex.ssp.util.MyApplication;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

public class PromoDtlView extends BaseActivityView {
	public final String TAG = this.toString();
 
	/**
	 * Passed to showDialog by the date button and matched in onCreateDialog to build the date
	 * picker.
	 */
	static final int DATE_DIALOG_ID = 0;
	private int quantity = 1;
    /**
     * Set in onCreate to PROMOQTY times MinQty, so extras of 3 and 2 give 6; calculator values
     * below it are rejected in onActivityResult.
     */
    private int minQty = 1;
    private int promoQty = 1;
    /**
     * Read from the disc_1 to disc_4 fields as percentages, so 10 means ten percent; empty fields
     * count as 0.
     */
    private double disc1Perc = 0;
    private double disc2Perc = 0;
    private double disc3Perc = 0;
    private double disc4Perc = 0;
    
	private EditText total_amtEditText;
    private EditText nett_amtEditText;
    private EditText disc_1EditText;
    private EditText disc_2EditText;
    private EditText disc_3EditText;
    private EditText disc_4EditText;
    private EditText disc_amtEditText;
    private EditText prd_qtyEditText;
    /**
     * Computed by updateAmount and copied into the shared entry as strings by Save.
     */
    private double discTotalAmount = 0;
    private double orderAmount = 0;
    private double netAmount = 0;
    
	/**
	 * Calendar-style fields, so mMonth is zero-based; seeded from the entry's del_date, then
	 * replaced by the date picker.
	 */
	private int mYear;
    private int mMonth;
    private int mDay;
    private Button mPickDate;

    private boolean is_editable = false;
	private Map<String, String> promoDetail;
	/**
	 * Compared case-insensitively with each list entry's "UUID" value, both when loading and when
	 * saving.
	 */
	private String uuid = "";
	
	private DatePickerDialog.OnDateSetListener mDateSetListener =
            new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year, 
                                      int monthOfYear, int dayOfMonth) {
                    // Stores the picked date and writes it straight into promoDetail, once loaded.
                    mYear = year;
                    mMonth = monthOfYear;
                    mDay = dayOfMonth;
                    updateDeliveryDate();
                }
            };
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.promo_dtl_view);
        
        // The keyboard stays hidden because quantity is entered through the Calculator activity
        // rather than typed.
        getWindow().setSoftInputMode(
			      WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        
        mPickDate = (Button) findViewById(R.id.delv_date_btn);
        
        // When SALES_TYPE is "I", in any letter case, the delivery date cannot be changed from
        // this screen.
        if (MyApplication.SALES_TYPE.equalsIgnoreCase("I")) 
        	mPickDate.setEnabled(false);
        
        hookUIListeners();
        
        MyApplication.closeProgressBar(this, this.findViewById(R.id.loading));
        
        Bundle bundle = getIntent().getExtras();
        // Without extras nothing is loaded, promoDetail stays null and Save only returns
        // RESULT_OK.
        if (bundle != null) {
	        this.uuid = bundle.getString("UUID");
	        String promoQtyStr = bundle.getString("PROMOQTY");
	        // getBoolean yields false when IsEditable is absent, which leaves the quantity field
	        // disabled.
	        Boolean is_editable = bundle.getBoolean("IsEditable");
	        String MinQty = bundle.getString("MinQty");
	        
	        
	        this.is_editable = is_editable.booleanValue();
	        prd_qtyEditText = (EditText) findViewById(R.id.prd_qty);
	        prd_qtyEditText.setEnabled(this.is_editable);
	        
	        // Parse failures are ignored: if PROMOQTY fails both values stay 1; if only MinQty
	        // fails, promoQty is set but minQty stays 1.
	        try {
	        	promoQty = Integer.valueOf(promoQtyStr);
	        	minQty = promoQty * Integer.valueOf(MinQty);
	        } catch (Exception e) {}
        
	        // The list search runs off the UI thread; loadPromoDetail posts the view updates back
	        // with runOnUiThread.
	        Thread thread = new Thread() {
	            @Override
	            public void run() {
	            	loadPromoDetail();
	            }
	            
	        };
	        thread.start();
        }
	}
	
	private void hookUIListeners() {
		Button btn = (Button) findViewById(R.id.btnOK);
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				PromoDtlView.this.finish();
			}
		});
		
		mPickDate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				PromoDtlView.this.showDialog(DATE_DIALOG_ID);
			}
		});
		
        prd_qtyEditText = (EditText) findViewById(R.id.prd_qty);
        // TYPE_NULL stops typing into the field; both a click and gaining focus open the
        // Calculator with request code 2, whose answer arrives in onActivityResult.
        prd_qtyEditText.setInputType(InputType.TYPE_NULL);
        prd_qtyEditText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            	InputMethodManager imm = (InputMethodManager)
                		getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(prd_qtyEditText.getWindowToken(),
                		InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
                Intent intent = new Intent(PromoDtlView.this, Calculator.class);
                startActivityForResult(intent, 2);
            }
        });
        prd_qtyEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange( View v, boolean hasFocus) {
            	if (hasFocus) {
	            	InputMethodManager imm = (InputMethodManager)
	                		getSystemService(Context.INPUT_METHOD_SERVICE);
	                imm.hideSoftInputFromWindow(prd_qtyEditText.getWindowToken(),
	                		InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
	                Intent intent = new Intent(PromoDtlView.this, Calculator.class);
	                startActivityForResult(intent, 2);
            	} else {
                	getValuesFromUI();
                	updateAmount();
                }
            }
        });
        
		btn = (Button) findViewById(R.id.btnCancel);
        btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				PromoDtlView.this.finish();
			}
		});
        
        btn = (Button) findViewById(R.id.btnSave);
        btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Writes the quantity and its amounts back into the shared list entry. RESULT_OK is
				// still returned when no detail was found.
				if (promoDetail != null) {
					getValuesFromUI();
					updateAmount();
					// Every entry whose UUID matches is updated, not only the first; values are
					// stored unformatted, e.g. String.valueOf(12.5) gives "12.5".
					for (int i = 0; i < MyApplication.PROMO_ITEM_LIST.size(); i++) {
						Map<String, String> temp = MyApplication.PROMO_ITEM_LIST.get(i);
						
						if (temp.get("UUID").equalsIgnoreCase(uuid)) {
							temp.put("qty", String.valueOf(quantity));
							temp.put("order_amt", String.valueOf(orderAmount));
							temp.put("disc_amt", String.valueOf(discTotalAmount));
							temp.put("net_amt", String.valueOf(netAmount));
						}
					}
				}
				setResult(RESULT_OK, null);
				PromoDtlView.this.finish();
			}
		});
	}
	
	private void loadPromoDetail() {
		   MyApplication.showProgressBar(this, this.findViewById(R.id.loading));
		   // The loop does not stop at a match, so when several entries share the UUID the last
		   // one is kept.
		   for (int i = 0; i < MyApplication.PROMO_ITEM_LIST.size(); i++) {
				Map<String, String> temp = MyApplication.PROMO_ITEM_LIST.get(i);
				
				if (temp.get("UUID").equalsIgnoreCase(uuid)) {
					// promoDetail is the very map held in the list, so later puts on it change the
					// shared list directly.
					promoDetail = temp;
				}
			}
		    if(promoDetail != null) {
		    	SimpleDateFormat dateFormat = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
				Calendar calendar = Calendar.getInstance();
				
		        // If del_date does not parse, the trace is printed and the calendar keeps today's
		        // date.
		        try {
					calendar.setTime(dateFormat.parse(promoDetail.get("del_date"))); 
				} catch (ParseException e) {
					e.printStackTrace();
				}
		        
		        mYear = calendar.get(Calendar.YEAR);
		        mMonth = calendar.get(Calendar.MONTH);
		        mDay = calendar.get(Calendar.DAY_OF_MONTH);
		
		        // Views may only be changed on the UI thread, so the fill-in is posted there from
		        // the loading thread.
		        runOnUiThread(new Runnable() {
		        	public void run() {
		        		updateSalesDetailUI();
		        	}
		        });
		    }
		    
		    MyApplication.closeProgressBar(this, this.findViewById(R.id.loading));
	}

	/**
	 * Shows the entry's stored qty and amounts as they are; they are only recomputed after a
	 * quantity change.
	 */
	private void updateSalesDetailUI() {
		((EditText) findViewById(R.id.product_code)).setText(promoDetail.get("ProductCode"));
		((EditText) findViewById(R.id.prd_desc_1)).setText(promoDetail.get("ProductDesc"));
		((EditText) findViewById(R.id.prd_desc_2)).setText("");
		((EditText) findViewById(R.id.shelf)).setText("");
		((EditText) findViewById(R.id.location)).setText("");
		((EditText) findViewById(R.id.uom)).setText(promoDetail.get("UOMCode"));
		((EditText) findViewById(R.id.sell_price)).setText(promoDetail.get("price"));
		((EditText) findViewById(R.id.prd_qty)).setText(promoDetail.get("qty"));
		((EditText) findViewById(R.id.total_amt)).setText(promoDetail.get("order_amt"));
		((EditText) findViewById(R.id.disc_amt)).setText(promoDetail.get("disc_amt"));
		((EditText) findViewById(R.id.nett_amt)).setText(promoDetail.get("net_amt"));

		// Also stores del_date into the shared map.
		updateDeliveryDate();
		
		
		((EditText) findViewById(R.id.disc_1)).setText(promoDetail.get("disc_percent_01"));
		((EditText) findViewById(R.id.disc_2)).setText(promoDetail.get("disc_percent_02"));
		((EditText) findViewById(R.id.disc_3)).setText(promoDetail.get("disc_percent_03"));
		((EditText) findViewById(R.id.disc_4)).setText(promoDetail.get("disc_percent_04"));
	}
	
    // updates the date in the delv_date button
    private void updateDeliveryDate() {
    	// Builds a date from mYear, mMonth and mDay, shows it on the button in the display format
    	// and stores it in the save format.
    	Calendar cal = Calendar.getInstance();

    	Button updownButton = (Button) findViewById(R.id.delv_date_btn);
    	cal.set(Calendar.YEAR, mYear);
    	cal.set(Calendar.MONTH, mMonth);
    	cal.set(Calendar.DAY_OF_MONTH, mDay);

        updownButton.setText(new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT)
            .format(cal.getTime().getTime()));
        
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
        // The shared entry changes at once, before Save; Cancel does not revert it. Before the
        // entry is loaded, or when no entry matches, only the button shows the date.
        if (promoDetail != null)
        	promoDetail.put("del_date", simpleDateFormat.format(cal.getTime().getTime()));
    }
    
    @Override
    protected Dialog onCreateDialog (int id) {
        // The picker opens at the current mYear, mMonth and mDay; any other id gives no dialog.
        switch (id) {
        case DATE_DIALOG_ID:
            return new DatePickerDialog(this, mDateSetListener, mYear, mMonth,
					  mDay);
        }
        return null;
    }
    
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		
		// Request code 2 is the one used by both quantity listeners when they start the
		// Calculator.
		if (requestCode==2 && resultCode == RESULT_OK) {
			String str = data.getStringExtra("CALCULATOR");
			// intValue drops any fraction, so a calculator result of "7.9" becomes 7.
			Integer temp = new BigDecimal(str).intValue();
			
			// With minQty 6, an entry of 5 shows the alert and returns, leaving the field and the
			// amounts unchanged.
			if (temp < minQty) { 
				AlertDialog.Builder dialog= new AlertDialog.Builder(this);
			    dialog.setIcon(android.R.drawable.ic_dialog_alert);
			    dialog.setTitle(getText(R.string.Minimum_Quantity));
			    dialog.setMessage(getText(R.string.Minimum_Quantity) + " " + minQty);
			    dialog.setPositiveButton(getText(R.string.ok),new DialogInterface.OnClickListener() {
			      public void onClick(DialogInterface dialog,int id) {
			      }
			    });
			    dialog.setCancelable(true);
			    dialog.create().show();
				return;
			}
			
			prd_qtyEditText.setText(String.valueOf(temp));

			getValuesFromUI();
	    	updateAmount();
		}
	}
    
	/**
	 * Get Discount values and quantity for processing them later
	 */
	private void getValuesFromUI() {
		disc_1EditText = (EditText) findViewById(R.id.disc_1);
        disc_2EditText = (EditText) findViewById(R.id.disc_2);
        disc_3EditText = (EditText) findViewById(R.id.disc_3);
        disc_4EditText = (EditText) findViewById(R.id.disc_4);

		// quantity
        if (prd_qtyEditText.getText().toString().trim().isEmpty()){
        	quantity = 0;
        } else {
        	quantity = Integer.parseInt(prd_qtyEditText.getText().toString().trim());
        }
        
        // disc_1
        if (disc_1EditText.getText().toString().trim().isEmpty()){
        	disc1Perc = 0;
        } else {
        	disc1Perc = Double.parseDouble(disc_1EditText.getText().toString().trim());
        }
        // disc_2
        if (disc_2EditText.getText().toString().trim().isEmpty()){
        	disc2Perc = 0;
        } else {
        	disc2Perc = Double.parseDouble(disc_2EditText.getText().toString().trim());
        }
        // disc_3
        if (disc_3EditText.getText().toString().trim().isEmpty()){
        	disc3Perc = 0;
        } else {
        	disc3Perc = Double.parseDouble(disc_3EditText.getText().toString().trim());
        }
        // disc_4
        if (disc_4EditText.getText().toString().trim().isEmpty()){
        	disc4Perc = 0;
        } else {
        	disc4Perc = Double.parseDouble(disc_4EditText.getText().toString().trim());
        }
	}
	
	/**
	 * Recalculates order, cascading discount and net amounts and shows them on the UI
	 */
	private void updateAmount() {
		// Without a loaded entry that has a price, the previous amounts and fields are left as
		// they are.
		if (promoDetail == null || promoDetail.isEmpty() || !promoDetail.containsKey("price")) {
			return;
		}
		
		double price = Double.parseDouble(promoDetail.get("price"));
	    
		// Each discount applies to what remains after the earlier ones and each step is rounded:
		// qty 2 at price 50 gives 100; 10% takes 10, 5% of 90 takes 4.5, so the discount is 14.5
		// and the net is 85.5.
		orderAmount = MyApplication.roundToSaveDecimalPlace(quantity * price);
		double disc1Amt = MyApplication.roundToSaveDecimalPlace(orderAmount*disc1Perc/100);
		double disc2Amt = MyApplication.roundToSaveDecimalPlace((orderAmount-disc1Amt)*disc2Perc/100);
		double disc3Amt = MyApplication.roundToSaveDecimalPlace((orderAmount-disc1Amt-disc2Amt)*disc3Perc/100);
		double disc4Amt = MyApplication.roundToSaveDecimalPlace((orderAmount-disc1Amt-disc2Amt-disc3Amt)*disc4Perc/100);
		
		discTotalAmount = MyApplication.roundToSaveDecimalPlace(disc1Amt+disc2Amt+disc3Amt+disc4Amt);
		netAmount = MyApplication.roundToSaveDecimalPlace(orderAmount - discTotalAmount);
		
	    updateAmountsUI();
	}

	/**
	 * Fields show convertPriceFormat text, while Save stores the raw double values held in the
	 * fields of this class.
	 */
	private void updateAmountsUI() {
		total_amtEditText = (EditText) findViewById(R.id.total_amt);
		nett_amtEditText = (EditText) findViewById(R.id.nett_amt);
		disc_amtEditText = (EditText) findViewById(R.id.disc_amt);
		total_amtEditText.setText(MyApplication.convertPriceFormat(orderAmount));
	    disc_amtEditText.setText(MyApplication.convertPriceFormat(discTotalAmount));
	    nett_amtEditText.setText(MyApplication.convertPriceFormat(netAmount));
	}
}
