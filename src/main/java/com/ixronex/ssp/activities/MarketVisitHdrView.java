/*
 * Edits the header of a market visit: with a header id in the intent it loads an existing visit
 * for update, and with only a customer id it starts a new visit from that customer's defaults.
 * State is shared through static fields on MyApplication: SALES_HEADER holds the header map keyed
 * by MarketVisitHdrModel.CONTENT_URI plus "/field", DELIVERY_DETAILS holds the chosen branch and
 * area, and SALES_DETAIL_LIST holds the visit lines. Loading starts on a worker thread and posts
 * form population back through runOnUiThread. Saving checks the description, copies the form and
 * delivery details into SALES_HEADER, and calls CallCardV2Db.saveMarketVisit only when at least
 * one detail line exists.
 */
package com.ixronex.ssp.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.ixronex.ssp.db.CallCardV2Db;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.MarketVisitHdrModel;
import com.ixronex.ssp.util.CustomTextWatcher;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.Status;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class MarketVisitHdrView extends BaseThemeActivity {
	/**
	 * Add by default and switched to Update in onCreate when a header id is passed; setSalesHeader
	 * uses it to choose between stamping the current date and reparsing salesDate.
	 */
	protected Status status = Status.Add;
	/**
	 * Customer the visit belongs to; it is passed to DeliveryAddrListView for branch picking and
	 * written as customer_id on save.
	 */
	protected String mCustId = "";
	protected String mMarketVisitHdrID = "";
	protected HashMap<String, String> selectedCustomer;
	protected HashMap<String, String> selectedTerm;
	protected HashMap<String, String> selectedCurrency;
	/**
	 * Visit date in MyApplication.SAVE_DATE_FORMAT; each place that sets it also copies it into
	 * MyApplication.SALES_DATE.
	 */
	protected String salesDate;
	protected String refCode = "";
	/**
	 * Default shown in the description box for new visits through updateUI, so the required-field
	 * check passes unless the user clears it.
	 */
	protected String desc = "Mobile Market Visit";
	protected String areaCode = "";
	protected String branchName = "";
	protected String remark1 = "";
	protected String remark2 = "";
	protected int mYear;
    protected int mMonth;
    protected int mDay;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.market_visit_header_view);
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
        Bundle extras = getIntent().getExtras();
		if (extras != null) {
        	// A header id wins over a customer id: if both extras are present the update path runs
        	// and the customer path is skipped.
        	final String visitHdrID = extras.getString(MarketVisitHdrModel.CONTENT_URI + "/id");
        	final String customerID = extras.getString(CustomerModel.CONTENT_URI.toString());
        	
        	if (visitHdrID != null) {
        		status = Status.Update;
	            
        		// The header is read from the database here, off the main thread;
        		// loadMarketVisitHDr posts its widget updates back through runOnUiThread.
        		Thread t = new Thread() {
        			public void run() {
        				loadMarketVisitHdrInfo(visitHdrID);
        			}
	            };
	        
	            t.start();
        	}
        	else if (customerID != null) {
        		status = Status.Add;
        		Calendar calendar = Calendar.getInstance();
        		// Tomorrow's date is taken by adding one day, which rolls the month and year as
        		// needed: 31 January becomes 1 February, stored as month 1 because Calendar months
        		// start at 0.
        		calendar.add(Calendar.DATE, 1);
                mYear = calendar.get(Calendar.YEAR);
                mMonth = calendar.get(Calendar.MONTH);
                mDay = calendar.get(Calendar.DAY_OF_MONTH);
        		
        		Thread t = new Thread() {
        			public void run() {
        				mCustId = customerID;
	        			loadCustomerDefault(mCustId);
        			}
	            };
	            
	            t.start();
        	}
        }
		
		// Listeners are hooked at once, before either load finishes; with no extras, mCustId stays
		// "" and nothing is loaded.
		hookUIListeners();
	}
	   
	protected void hookUIListeners() {
		((EditText)findViewById(R.id.branch)).setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		    	// Both the branch field and the branch button open the same picker with request
		    	// code 5, which onActivityResult matches.
		    	Intent intent = new Intent(MarketVisitHdrView.this, DeliveryAddrListView.class);
            	intent.putExtra(CustomerModel.CONTENT_URI.toString(), mCustId);

            	startActivityForResult(intent, 5);
		    }
		});
		
		((Button)findViewById(R.id.btnCancel)).setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		    	new AlertDialog.Builder(MarketVisitHdrView.this)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(getText(R.string.Quit))
				.setMessage(getText(R.string.Are_you_sure_exit))
				.setPositiveButton(getText(R.string.Yes),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								// Only the cancel path resets the global SELECTED_BRANCH_ID to "0"
								// before closing; a successful save does not.
								MyApplication.SELECTED_BRANCH_ID = "0";
								finish();
							}
						})
				.setNegativeButton(getText(R.string.No), null)
				.create().show();
		    }
		});
		
		final Button btnSave = (Button)findViewById(R.id.btnSave);
		
		btnSave.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		    		// Save is disabled while it runs to block double taps; each path that leaves
		    		// the activity open turns it back on.
		    		btnSave.setClickable(false);
					if (!validateRequiredFields()) {
						btnSave.setClickable(true);
						return;
					}
					
					// A false result shows the same no-item dialog as an empty detail list.
					boolean isSet = setSalesHeader();
				
					if (isSet) {
						try { 
							// Nothing is saved without at least one detail line; in this class
							// only the update path fills SALES_DETAIL_LIST, through
							// loadMarketVisitDtl.
							if (MyApplication.SALES_DETAIL_LIST.size() > 0) {												
		    					CallCardV2Db dbo = new CallCardV2Db(MarketVisitHdrView.this);
		    					dbo.saveMarketVisit(MarketVisitHdrView.this);

								MyApplication.showToast(MarketVisitHdrView.this, "Market Visit " + getString(R.string.saved));
		    					
	    						finish();
							}
							else {
								AlertDialog.Builder builder = new AlertDialog.Builder(MarketVisitHdrView.this);
						        builder.setIcon(android.R.drawable.ic_dialog_alert);
						        builder.setTitle(getText(R.string.error));
						        builder.setMessage(getText(R.string.no_item_selected));
						        builder.setPositiveButton(getText(R.string.ok), new DialogInterface.OnClickListener() {
						        	public void onClick(DialogInterface dialog, int which) {
						        		
						        	}
						        });
						        builder.setCancelable(true);
						        builder.create().show();
						        
						        btnSave.setClickable(true);
							}
						}
						catch (Exception e) {
							// Any exception from the save is shown as its full stack trace in a
							// dialog, and the button is re-enabled so the user can try again.
							String err;
							err = Log.getStackTraceString(e);

							AlertDialog.Builder builder = new AlertDialog.Builder(MarketVisitHdrView.this);
					        builder.setIcon(android.R.drawable.ic_dialog_alert);
					        builder.setTitle("Error");
					        builder.setMessage(err);
					        builder.setPositiveButton(getText(R.string.ok), new DialogInterface.OnClickListener() {
					        	public void onClick(DialogInterface dialog, int which) {
					        		
					        	}
					        });
					        builder.setCancelable(true);
					        builder.create().show();
					        
					        btnSave.setClickable(true);
						}
					}
					else {
						AlertDialog.Builder builder = new AlertDialog.Builder(MarketVisitHdrView.this);
				        builder.setIcon(android.R.drawable.ic_dialog_alert);
				        builder.setTitle(getText(R.string.error));
				        builder.setMessage(getText(R.string.no_item_selected));
				        builder.setPositiveButton(getText(R.string.ok), new DialogInterface.OnClickListener() {
				        	public void onClick(DialogInterface dialog, int which) {
				        		
				        	}
				        });
				        builder.setCancelable(true);
				        builder.create().show();
				        
				        btnSave.setClickable(true);
					}
				}
		});
		
		((Button)findViewById(R.id.branch_btn)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(MarketVisitHdrView.this, DeliveryAddrListView.class);
				intent.putExtra(CustomerModel.CONTENT_URI.toString(), mCustId);										
				startActivityForResult(intent, 5);
			}
		});
		
		final String descriptionError = getString(R.string.Description) + 
				" " + getString(R.string.is_required);
		final EditText descTxt = (EditText)findViewById(R.id.desc);
        descTxt.addTextChangedListener(new CustomTextWatcher(descTxt, descriptionError));
        // Show the required-field error when the description is cleared with backspace
        descTxt.setOnKeyListener(new View.OnKeyListener() {
	           public boolean onKey(View v, int keyCode, KeyEvent event) {
	        	   // On a DEL key-up the event is consumed (true) whether or not the box is empty;
	        	   // key-down events and other keys return false so normal editing goes on.
	        	   if (event.getAction() == KeyEvent.ACTION_UP) {
	        		   if (keyCode == KeyEvent.KEYCODE_DEL) {
			        	   if (descTxt.getText().toString().length() == 0) {
			        		   descTxt.setError(MyApplication.setErrorMessage(descriptionError));
			        	   }
			        	   return true;
	        		   }
	        		   return false;
	        	   }
	           return false;
	           }
        });
        
	}
	
	/**
	 * Records the header id for this screen, then does the load on the calling thread, which is
	 * the worker thread started in onCreate.
	 */
	protected void loadMarketVisitHdrInfo(final String marketVisitHdrID) {
		MyApplication.showProgressBar(this, findViewById(R.id.loading));
		
		mMarketVisitHdrID = marketVisitHdrID;
		
		loadMarketVisitHDr(marketVisitHdrID);
	}
	
	protected void loadMarketVisitHDr(final String marketVisitHdrID) {
		
		MyApplication.showProgressBar(this, findViewById(R.id.loading));
		
		SspDb dbo = new SspDb(this);
		// The loaded map replaces the global SALES_HEADER, so later saves write back into this
		// same map.
		MyApplication.SALES_HEADER = dbo.loadMarketVisitHdrById(this, marketVisitHdrID);
		
		// With no header found it returns before any UI task is posted, so the form keeps its
		// layout defaults.
		if (MyApplication.SALES_HEADER == null)
			return;
		
		mCustId = MyApplication.SALES_HEADER.get(MarketVisitHdrModel.CONTENT_URI + "/customer_id");
		
		MyApplication.SELECTED_CUSTOMER_ID = mCustId;
		
		remark1 = MyApplication.SALES_HEADER.get(MarketVisitHdrModel.CONTENT_URI + "/remark_01");
				
		remark2 = MyApplication.SALES_HEADER.get(MarketVisitHdrModel.CONTENT_URI + "/remark_02");
		
		String branchID = null;
		if (MyApplication.SALES_HEADER.get(MarketVisitHdrModel.CONTENT_URI + "/branch_id") != null)
			branchID = MyApplication.SALES_HEADER.get(MarketVisitHdrModel.CONTENT_URI + "/branch_id");
		
		salesDate = MyApplication.SALES_HEADER.get(MarketVisitHdrModel.CONTENT_URI + "/visit_date");
		
		MyApplication.SALES_DATE = salesDate;
		
		refCode = MyApplication.SALES_HEADER.get(MarketVisitHdrModel.CONTENT_URI + "/ref_no_01");
		
		desc = MyApplication.SALES_HEADER.get(MarketVisitHdrModel.CONTENT_URI + "/description");
		
		areaCode = MyApplication.SALES_HEADER.get(MarketVisitHdrModel.CONTENT_URI + "/area_code");
		
		branchName = MyApplication.SALES_HEADER.get(MarketVisitHdrModel.CONTENT_URI + "/branch_code");
		
		// The Thread object is used only as a Runnable: its run body executes on the main thread
		// and no new thread starts. setSelectedCustomer and setDelvDtlFromSalesHdr must come
		// before updateUI, which reads selectedCustomer and DELIVERY_DETAILS.
		runOnUiThread(new Thread() {
			public void run() {
				setSelectedCustomer(mCustId);
				setDelvDtlFromSalesHdr();
				loadMarketVisitDtl(marketVisitHdrID);
				setMarketVisitDate(false, salesDate);
				updateUI();
				MyApplication.closeProgressBar(MarketVisitHdrView.this, findViewById(R.id.loading));
			}
		});
	}
	
	/**
	 * With defVal true it stamps the current date, shown in DISPLAY_DATE_FORMAT and stored in
	 * SAVE_DATE_FORMAT; with false it parses dateStr in SAVE_DATE_FORMAT and shows it in
	 * DISPLAY_DATE_FORMAT.
	 */
	protected void setMarketVisitDate(boolean defVal, String dateStr) {
		
		EditText visitDate = (EditText)findViewById(R.id.visit_date);
		
		if (defVal) {
			Calendar calendar = Calendar.getInstance();
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			
			SimpleDateFormat m_ISO8601Local = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT);
			visitDate.setText(m_ISO8601Local.format(calendar.getTime().getTime()));
			
			m_ISO8601Local = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
			salesDate = m_ISO8601Local.format(calendar.getTime().getTime());
			MyApplication.SALES_DATE = salesDate;
		}
		else {
			
			final SimpleDateFormat m_ISO8601Local = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
			final SimpleDateFormat m_ISO8601LocalDisplay = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT);
			
			Date result = null;
			try {
				result = m_ISO8601Local.parse(dateStr);
				
				MyApplication.SALES_DATE = dateStr;
				visitDate.setText(m_ISO8601LocalDisplay.format(result.getTime()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}
	
	protected void setSelectedCustomer(String custId) {
		
		SspDb dbo = new SspDb(this);
		
		// The map is replaced before the lookup, so when no customer is found it stays empty and
		// later get calls return null.
		selectedCustomer = new HashMap<String, String>();
				
		HashMap<String, String> customer = dbo.loadCustById(this, custId);
		
		if (customer == null)
			return;
		
		// A fixed set of keys is copied; any key the customer row lacks is stored as null.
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
	}
	
	protected void setDelvDtlFromSalesHdr() {
		
		// DELIVERY_DETAILS is rebuilt from the saved header's branch and area columns, so values
		// picked earlier on another screen do not carry over.
		MyApplication.DELIVERY_DETAILS = new HashMap<String, String>();
		
		MyApplication.DELIVERY_DETAILS.put("BranchID", MyApplication.SALES_HEADER.get(MarketVisitHdrModel.CONTENT_URI + "/branch_id"));
		MyApplication.DELIVERY_DETAILS.put("BranchCode", MyApplication.SALES_HEADER.get(MarketVisitHdrModel.CONTENT_URI + "/branch_code"));
		MyApplication.DELIVERY_DETAILS.put("AreaID", MyApplication.SALES_HEADER.get(MarketVisitHdrModel.CONTENT_URI + "/area_id"));
		MyApplication.DELIVERY_DETAILS.put("AreaCode", MyApplication.SALES_HEADER.get(MarketVisitHdrModel.CONTENT_URI + "/area_code"));
		
		SspDb dbo = new SspDb(this);
		
		HashMap<String, String> branch = dbo.loadBranchById(this, MyApplication.SALES_HEADER.get(MarketVisitHdrModel.CONTENT_URI + "/branch_id"));
			
		// Without a matching branch no "name" key is added and the branch box is filled from a
		// missing value.
		if (branch == null)
			return;
		
		MyApplication.DELIVERY_DETAILS.put("name", branch.get("name"));
	}

	/**
	 * Must run on the main thread because it writes widgets; it needs selectedCustomer to be set
	 * first or the get calls fail.
	 */
	protected void updateUI() {
		EditText custCode = (EditText)findViewById(R.id.cust_code);
		EditText custName = (EditText)findViewById(R.id.cust_name);
		EditText custName01 = (EditText)findViewById(R.id.cust_name_01);
				
		custCode.setText(selectedCustomer.get("code"));
		custName.setText(selectedCustomer.get("company_name"));
		custName01.setText(selectedCustomer.get("company_name_01"));
		
		EditText refCodeTxt = (EditText)findViewById(R.id.ref_code);
		refCodeTxt.setText(refCode);
		
		EditText descTxt = (EditText)findViewById(R.id.desc);
		descTxt.setText(desc);
		
		// areaCode and branchName are overwritten from DELIVERY_DETAILS, replacing the values read
		// from the header columns in loadMarketVisitHDr.
		areaCode = MyApplication.DELIVERY_DETAILS.get("AreaCode");
		
		EditText areaCodeTxt = (EditText)findViewById(R.id.area);
		areaCodeTxt.setText(areaCode);
		
		branchName = MyApplication.DELIVERY_DETAILS.get("name");
		
		EditText branchTxt = (EditText)findViewById(R.id.branch);
		branchTxt.setText(branchName);
		
		EditText remarkTxt1 = (EditText)findViewById(R.id.remark1);
		remarkTxt1.setText(remark1);

		EditText remarkTxt2 = (EditText)findViewById(R.id.remark2);
		remarkTxt2.setText(remark2);
	}
	
	protected void loadCustomerDefault(final String custID) {
		
		MyApplication.showProgressBar(this, findViewById(R.id.loading));
		
		// As in loadMarketVisitHDr, this Thread is only run as a Runnable on the main thread. The
		// customer must be loaded first because setDelvDtlFromCustomerDefault copies from
		// selectedCustomer.
		Thread t = new Thread() {
			public void run() {
				setSelectedCustomer(custID);
				setDelvDtlFromCustomerDefault();
				setMarketVisitDate(true, null);
								
				updateUI();
					
				MyApplication.closeProgressBar(MarketVisitHdrView.this, findViewById(R.id.loading));
			}
		};
		
		runOnUiThread(t);
		
	}
	
	/**
	 * Resets delivery details to no branch: BranchID "" and BranchCode "NONE", with address,
	 * contact and area copied from selectedCustomer. No "name" key is set, so the branch box shows
	 * blank.
	 */
	protected void setDelvDtlFromCustomerDefault() {
		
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
	
	protected boolean validateRequiredFields() {
		EditText desc = (EditText)findViewById(R.id.desc);
		String descTxt = desc.getText().toString();
		// Only the description is required and only emptiness is checked, so a single space counts
		// as filled.
		if (descTxt.length() == 0) {
			desc.requestFocus();
			return false;
		}
		
		return true;
	}

	/**
	 * Writes into the existing SALES_HEADER map rather than a new one, so it needs that map to be
	 * non-null. Branch and area come from DELIVERY_DETAILS, and the text fields are read from
	 * their widgets.
	 */
	protected boolean setSalesHeader() {
		
		MyApplication.SALES_HEADER.put(MarketVisitHdrModel.CONTENT_URI + "/salesman_id", MyApplication.USER_ID);
		MyApplication.SALES_HEADER.put(MarketVisitHdrModel.CONTENT_URI + "/division_id", MyApplication.SELECTED_DIVISION);
		MyApplication.SALES_HEADER.put(MarketVisitHdrModel.CONTENT_URI + "/customer_id", mCustId);
		
		MyApplication.SALES_HEADER.put(MarketVisitHdrModel.CONTENT_URI + "/branch_id", MyApplication.DELIVERY_DETAILS.get("BranchID"));
		MyApplication.SALES_HEADER.put(MarketVisitHdrModel.CONTENT_URI + "/branch_code", MyApplication.DELIVERY_DETAILS.get("BranchCode"));
		MyApplication.SALES_HEADER.put(MarketVisitHdrModel.CONTENT_URI + "/area_id", MyApplication.DELIVERY_DETAILS.get("AreaID"));
		MyApplication.SALES_HEADER.put(MarketVisitHdrModel.CONTENT_URI + "/area_code", MyApplication.DELIVERY_DETAILS.get("AreaCode"));
		
		// A new visit gets the date at save time, not the displayed date or the tomorrow values
		// from onCreate.
		if (status == Status.Add) {
			Calendar calendar = Calendar.getInstance();
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DAY_OF_MONTH);
												
			SimpleDateFormat m_ISO8601Local = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
			MyApplication.SALES_HEADER.put(MarketVisitHdrModel.CONTENT_URI + "/visit_date", m_ISO8601Local.format(calendar.getTime().getTime()));
		}
		else {
			
			// An update re-parses salesDate and writes it back in the same format; on a parse
			// failure visit_date keeps the value loaded with the header.
			final SimpleDateFormat m_ISO8601Local = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
			
			Date result = null;
			try {
				result = m_ISO8601Local.parse(salesDate);
				
				MyApplication.SALES_HEADER.put(MarketVisitHdrModel.CONTENT_URI + "/visit_date", m_ISO8601Local.format(result.getTime()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		
		EditText refCodeTxt = (EditText)findViewById(R.id.ref_code);
		MyApplication.SALES_HEADER.put(MarketVisitHdrModel.CONTENT_URI + "/ref_no_01", refCodeTxt.getText().toString());
			
		EditText desc = (EditText)findViewById(R.id.desc);
		MyApplication.SALES_HEADER.put(MarketVisitHdrModel.CONTENT_URI + "/description", desc.getText().toString());
		
		EditText remark1Txt = (EditText)findViewById(R.id.remark1);
		MyApplication.SALES_HEADER.put(MarketVisitHdrModel.CONTENT_URI + "/remark_01", remark1Txt.getText().toString());

		EditText remark2Txt = (EditText)findViewById(R.id.remark2);
		MyApplication.SALES_HEADER.put(MarketVisitHdrModel.CONTENT_URI + "/remark_02", remark2Txt.getText().toString());
		
		return true;
	}
	
	protected void loadMarketVisitDtl(String marketVisitHdrID) {
		
		SspDb dbo = new SspDb(this);
		Vector<Map<String, String>> data = dbo.loadMarketVisitDtlById(this, marketVisitHdrID);
		
		// A null result becomes an empty Vector, so the size check in the save listener sees 0
		// rather than failing.
		if (data != null)
			MyApplication.SALES_DETAIL_LIST = data;
		else
			MyApplication.SALES_DETAIL_LIST = new Vector<Map<String, String>>();

	}
	
	/**
	 * Applies the branch picked in DeliveryAddrListView (request code 5) to the delivery details
	 * and the form. NONE (an empty id) goes back to the customer's own delivery details.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Cancelled results and other request codes are ignored.
		if (requestCode == 5 && resultCode == RESULT_OK) {
			// The picker returns the branch id inside a bundle extra keyed by the customer content
			// URI string.
			String branchID = data.getBundleExtra(CustomerModel.CONTENT_URI.toString()).getString("BranchID");
			HashMap<String, String> branch = new SspDb(this).loadBranchById(this, branchID);
			
			// Resetting to the customer defaults first clears the fields of any branch picked
			// before; a found branch then overwrites its id, code, name and area.
			setDelvDtlFromCustomerDefault();
			if (branch != null) {
				MyApplication.DELIVERY_DETAILS.put("BranchID", branch.get("id"));
				MyApplication.DELIVERY_DETAILS.put("BranchCode", branch.get("code"));
				MyApplication.DELIVERY_DETAILS.put("name", branch.get("name"));
				MyApplication.DELIVERY_DETAILS.put("AreaID", branch.get("area_id"));
				MyApplication.DELIVERY_DETAILS.put("AreaCode", branch.get("AreaCode"));
			}
			
			((EditText)findViewById(R.id.area)).setText(MyApplication.DELIVERY_DETAILS.get("AreaCode"));
			((EditText)findViewById(R.id.branch)).setText(MyApplication.DELIVERY_DETAILS.get("name"));
		}
	}
}
