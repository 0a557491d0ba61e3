/*
 * Shows one customer's details and opens the sales, return, collection, call card and related
 * screens for that customer. onCreate clears the shared credit figures in MyApplication and may
 * build a view-flow map from system settings that disables buttons until their step. It then wires
 * the button listeners and starts loadData on a background thread for the customer id from the
 * intent. onResume reloads the data (except on the first resume after an id came from the intent),
 * refills the division spinner, enables the buttons of the current view-flow step and reads the
 * item-list preference. loadData reads the customer, division, term and price group from SspDb,
 * then updates the views on the UI thread, where checkCredit fills the shared outstanding and
 * credit balance figures.
 */
package com.ixronex.ssp.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.model.CallCardHdrModel;
import com.ixronex.ssp.model.CustomerFieldModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.SalesRetHdrModel;
import com.ixronex.ssp.object.DivisionObject;
import com.ixronex.ssp.util.AppVersionService;
import com.ixronex.ssp.util.ItemListType;
import com.ixronex.ssp.util.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class CustomerDetailView extends BaseActivityView {
	public final String TAG = this.toString();
	
	/**
	 * Set from the intent extra in onCreate and passed to every screen opened for this customer.
	 * checkCredit queries debtor transactions by this id, while the other queries use
	 * MyApplication.SELECTED_CUSTOMER_ID, which onCreate sets to the same value.
	 */
	String mCustId = "";	
	String priceGroupCode = "";
	
	/**
	 * Maps a view-flow sequence string to the buttons assigned to it. It is built only when
	 * mIsApplyViewFlow is true, and populateViewFlow reads it on every resume.
	 */
	HashMap<String, ArrayList<Button>> mViewFlowHash = null;
	boolean mIsApplyViewFlow = false;
			
	/**
	 * Starts as List and is replaced in onResume by the stored "ItemList" preference. btnItem uses
	 * it to choose between the list and grid product screens.
	 */
	private ItemListType itemListType = ItemListType.List;
	
	/**
	 * Stays true until the UI step of loadData sets it from checkCredit, which happens only when
	 * DMS_MOBILE is null. The sales order button warns when it is false and CHECK_CREDIT is 1.
	 */
	boolean creditStatus = true;
	
	/**
	 * Set only when onCreate starts a load for an id from the intent, so the onResume that follows
	 * does not start a second load.
	 */
	boolean mSkipResumeLoad = false;
	
	/**
	 * Read once in onCreate; hookUIListeners hides the check-in and check-out buttons when it is
	 * below 17.
	 */
	long dbVersion = 0;
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.customer_detail_view);
		
		// Clearing these first keeps the previous customer's credit figures from surviving until
		// loadData and checkCredit refill them.
		MyApplication.CREDIT_LIMIT = 0;
		MyApplication.CREDIT_BALANCE = 0;
		MyApplication.TERM = 0;
		MyApplication.OUTSTANDING = 0;
		
		SspDb db = new SspDb(this);
		dbVersion = db.getDbVersion(this);
		
		String UI_index = MyApplication.SYSTEM_SETTINGS.get("moUIIndex");
		String UI_seq = MyApplication.SYSTEM_SETTINGS.get("moUISeq");
		String UI_lock = MyApplication.SYSTEM_SETTINGS.get("moUILock");
		
		// The view flow applies only when all three settings exist. moUIIndex holds one
		// comma-separated sequence per button position, and VIEW_FLOW_INDEX starts at "1" so that
		// populateViewFlow enables the step-1 buttons. For example, "1,2,2,-1,-10" puts check-in
		// in step 1 and sales order and call card in step 2, leaves delivery order always enabled
		// and hides trade return.
		if(UI_index != null && UI_seq != null && UI_lock != null) {
			mIsApplyViewFlow = true;
			String[] seqs = UI_index.split(",");
			MyApplication.UI_SEQ = UI_seq.split(",");
			MyApplication.UI_LOCK = UI_lock.split(",");
			MyApplication.VIEW_FLOW_INDEX = "1";
			populateViewFlowArray(seqs);
		}
    	
    	// This runs after populateViewFlowArray, so the visibility set here wins. The call card
    	// button is made visible even when its sequence had hidden it.
    	hookUIListeners();
    	    	
        Bundle bundle = getIntent().getExtras();
        if(bundle != null)
        {
        	// The content URI string of CustomerModel serves as the extra key, and the same key
        	// carries the id to the screens opened from here.
        	String id = bundle.getString(CustomerModel.CONTENT_URI.toString());
        	mCustId = id;
        	mSkipResumeLoad = true;
        	MyApplication.SELECTED_CUSTOMER_ID = id;        	
        	// The database work runs off the UI thread. loadData posts its view changes back
        	// through runOnUiThread.
        	new Thread() {  
    			public void run() {
    				loadData(id);
    			}
    		}.start();
        }
	}
	
	private void hookUIListeners()
	{
		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		Button btnSalesOrder = (Button) findViewById(R.id.btnSalesOrder);
		btnSalesOrder.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// When credit checking is on and the customer failed the check, a dialog that
				// cannot be cancelled is shown first. Pressing OK still opens the sales order, so
				// the warning never blocks it. Every path sends the customer id with Type "SO".
				if (MyApplication.CHECK_CREDIT == 1) {
					if (!creditStatus) {
						AlertDialog.Builder alertDialog = new AlertDialog.Builder(CustomerDetailView.this);
						alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
						alertDialog.setTitle(getText(R.string.Outstanding_Bills));
						alertDialog.setMessage(getText(R.string.Outstanding_Message));
						alertDialog.setPositiveButton(getText(R.string.ok), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								Intent bomIntent = new Intent(CustomerDetailView.this, SalesOrderTabView.class);
								bomIntent.putExtra(CustomerModel.CONTENT_URI.toString(), mCustId);
								bomIntent.putExtra("Type", "SO");
								startActivity(bomIntent);
							}
						});
						alertDialog.setCancelable(false);
						alertDialog.create().show();
					} else {
						Intent bomIntent = new Intent(CustomerDetailView.this, SalesOrderTabView.class);
						bomIntent.putExtra(CustomerModel.CONTENT_URI.toString(), mCustId);
						bomIntent.putExtra("Type", "SO");
						startActivity(bomIntent);
					}
				} else {
					Intent bomIntent = new Intent(CustomerDetailView.this, SalesOrderTabView.class);
					bomIntent.putExtra(CustomerModel.CONTENT_URI.toString(), mCustId);
					bomIntent.putExtra("Type", "SO");
					startActivity(bomIntent);
				}
			}
		});

		Button btnLocationCheckIn = (Button) findViewById(R.id.btnLocationCheckIn);
		btnLocationCheckIn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(CustomerDetailView.this, LocationCheckInView.class);
				startActivity(i);
			}
		});
		
		Button btnLocationCheckOut = (Button) findViewById(R.id.btnLocationCheckOut);
		btnLocationCheckOut.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A negative locationCheckInID means no check-in is recorded, so check-out is
				// refused with a toast.
				if (MyApplication.locationCheckInID < 0) {
					MyApplication.showToast(CustomerDetailView.this, "Please Check In first...");
				} else {
					Intent i = new Intent(CustomerDetailView.this, LocationCheckOutView.class);
					startActivity(i);
				}
			}
		});		
		
		if (dbVersion < 17) {
			btnLocationCheckIn.setVisibility(View.GONE);
			btnLocationCheckOut.setVisibility(View.GONE);
		}

		Button btnTradeReturn = (Button) findViewById(R.id.btnTradeReturn);
		btnTradeReturn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent returnIntent = new Intent(CustomerDetailView.this, SalesReturnTabView.class);
				returnIntent.putExtra(CustomerModel.CONTENT_URI.toString(), mCustId);
				startActivity(returnIntent);
			}
		});

		Button btnCashSales = (Button) findViewById(R.id.btnCashSales);
		btnCashSales.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent cashIntent = new Intent(CustomerDetailView.this, SalesCashTabView.class);
				cashIntent.putExtra(CustomerModel.CONTENT_URI.toString(), mCustId);
				startActivity(cashIntent);
			}
		});

		Button btnCreditSales = (Button) findViewById(R.id.btnCreditSales);
		btnCreditSales.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent creditIntent = new Intent(CustomerDetailView.this, SalesCreditTabView.class);
				creditIntent.putExtra(CustomerModel.CONTENT_URI.toString(), mCustId);
				startActivity(creditIntent);
			}
		});

		Button btnCollection = (Button) findViewById(R.id.btnCollection);
		btnCollection.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent collectionIntent = new Intent(CustomerDetailView.this, DebtorPaymentTabView.class);
				collectionIntent.putExtra(CustomerModel.CONTENT_URI.toString(), mCustId);
				startActivity(collectionIntent);
			}
		});

		Button btnContactDetails = (Button) findViewById(R.id.btnContactDetails);
		btnContactDetails.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent detailIntent = new Intent(CustomerDetailView.this, CustomerContactDetailsView.class);
				detailIntent.putExtra("CustID", mCustId);
				startActivity(detailIntent);
			}
		});
		
		Button btnHistory = (Button) findViewById(R.id.btnHistory);
		btnHistory.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent historyIntent = new Intent(CustomerDetailView.this, CustomerHistoryView.class);
				historyIntent.putExtra(CustomerModel.CONTENT_URI.toString(), mCustId);
				startActivity(historyIntent);
			}
		});
		
		Button btnOpenBills = (Button) findViewById(R.id.btnOpenBills);
		btnOpenBills.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent detailIntent = new Intent(CustomerDetailView.this, OpenBillListView.class);
				detailIntent.putExtra(CustomerModel.CONTENT_URI.toString(), mCustId);
				startActivity(detailIntent);
			}
		}); 
		
		// Delivery orders reuse SalesOrderTabView and differ from sales orders only by Type "DO".
		Button btnDO = (Button) findViewById(R.id.btnDeliveryOrder);
		btnDO.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				Intent doIntent = new Intent(CustomerDetailView.this, SalesOrderTabView.class);
				doIntent.putExtra(CustomerModel.CONTENT_URI.toString(), mCustId);
				doIntent.putExtra("Type", "DO");
				startActivity(doIntent);
				
			}
		});
		
		Button btnCallCard = (Button) findViewById(R.id.btnCallCard);
		
		btnCallCard.setVisibility(View.VISIBLE);
		
		btnCallCard.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				// The target activity class is supplied by AppVersionService rather than fixed
				// here.
				Intent callCardIntent = new Intent(CustomerDetailView.this, AppVersionService.getCallCardTabClass());
				callCardIntent.putExtra(CustomerModel.CONTENT_URI.toString(), mCustId);
				startActivity(callCardIntent);
				
			}
		});

		Button btnVanSales = (Button) findViewById(R.id.btnVanSales);

		Button btnVanReturn = (Button) findViewById(R.id.btnVanReturn);

		// Both van buttons start hidden but still get listeners, so making them visible is enough
		// to use them. Each one marks its order as "v" under a key built from the header model's
		// URI plus "/order_type".
		btnVanSales.setVisibility(View.GONE);
		btnVanReturn.setVisibility(View.GONE);

		btnVanSales.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent vanSalesIntent = new Intent(CustomerDetailView.this, AppVersionService.getCallCardTabClass());
				vanSalesIntent.putExtra(CustomerModel.CONTENT_URI.toString(), mCustId);

				vanSalesIntent.putExtra(CallCardHdrModel.CONTENT_URI + "/order_type", "v");
				startActivity(vanSalesIntent);

			}

		});

		btnVanReturn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent vanReturnIntent = new Intent(CustomerDetailView.this, SalesReturnTabView.class);
				vanReturnIntent.putExtra(CustomerModel.CONTENT_URI.toString(), mCustId);

				vanReturnIntent.putExtra(SalesRetHdrModel.CONTENT_URI + "/order_type", "v");

				startActivity(vanReturnIntent);

			}

		});
		
		
		// The transactions screen gets no customer extra.
		Button btnTrans = (Button) findViewById(R.id.btnTransaction);
		btnTrans.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent i = new Intent(CustomerDetailView.this, CustomerTransactionsView.class);
				startActivity(i);
			}
		});
		
		Button btnItem = (Button) findViewById(R.id.btnItem);
		btnItem.setOnClickListener(new View.OnClickListener() {	
			public void onClick(View v) {
				// List and ListImage both open ProductListView, while Grid opens ProductGridView
				// with request code 0. Any other ItemListType value does nothing.
				if (itemListType == ItemListType.List || itemListType == ItemListType.ListImage) {
					Intent i = new Intent(CustomerDetailView.this, ProductListView.class);
					i.putExtra("IsViewItem", "true");
					startActivity(i);
				} else if (itemListType == ItemListType.Grid) {
					Intent i = new Intent(CustomerDetailView.this, ProductGridView.class);
					i.putExtra("IsViewItem", "true");
					startActivityForResult(i, 0);
				}
			}
		});
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// The first resume after onCreate reuses the load that onCreate already started.
		if (mSkipResumeLoad) {
			mSkipResumeLoad = false;
		} else {
		// On later resumes the figures are cleared and reloaded for SELECTED_CUSTOMER_ID, so a
		// customer chosen since onCreate is picked up.
		MyApplication.CREDIT_LIMIT = 0;
		MyApplication.CREDIT_BALANCE = 0;
		MyApplication.OUTSTANDING = 0;
		MyApplication.TERM = 0;
		
		new Thread() {  
			public void run() {
				loadData(MyApplication.SELECTED_CUSTOMER_ID);
			}
		}.start();
		}
		
		// The spinner and the enabled buttons are rebuilt on every resume from the current
		// SELECTED_DIVISION and VIEW_FLOW_INDEX.
		populateDivisionSpinner();
		populateViewFlow();
			
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor edit = prefs.edit();
		
		// A stored name is parsed with valueOf, which throws IllegalArgumentException for a name
		// that is not an ItemListType constant. With nothing stored, List is saved and the field
		// keeps its default.
		String itemList = prefs.getString("ItemList", null);
		
		if (itemList != null) {
			itemListType = ItemListType.valueOf(itemList);
		} else {
			edit.putString("ItemList", ItemListType.List.toString());
		}
		
		edit.commit();
	}
	
	/**
	 * A numeric sequence below zero keeps the button out of the map: -10 or lower hides it and -1
	 * to -9 enables it. Any other value, including one that is not a number, disables the button
	 * and appends it to the list for that exact string. For example, "2" and "02" become different
	 * steps, and an empty entry is grouped under "".
	 */
	private void addToViewFlowHash(HashMap<String, ArrayList<Button>> map, String seq, Button button) {	//add one new button to hash map
		try {
			int index = Integer.parseInt(seq);
			if (index < 0) {
				if (index <= -10) {
					button.setVisibility(View.GONE);
				} else {
					button.setEnabled(true);
				}
				return;
			}
		} catch (Exception e) {}
		
        if (map.get(seq) != null) {
        	ArrayList<Button> value = map.get(seq);
        	button.setEnabled(false);
        	value.add(button);
        } else {
        	ArrayList<Button> value = new ArrayList<Button>();
        	button.setEnabled(false);
        	value.add(button);
        	map.put(seq, value);
        }
	}
	
	/**
	 * Array positions map to fixed buttons: 0 check-in, 1 sales order, 2 call card, 3 delivery
	 * order, 4 trade return, 5 collection, 6 check-out. Entries past position 6 are ignored, and
	 * positions missing from a short array leave their buttons untouched.
	 */
	private void populateViewFlowArray(String[] index) {	//construct view flow hash map
		if(mIsApplyViewFlow) {	//view flow apply condition
			mViewFlowHash = new HashMap<String, ArrayList<Button>>();
			
			if (0 < index.length && index[0] != null) {
				Button btn1 = (Button) findViewById(R.id.btnLocationCheckIn);
				addToViewFlowHash(mViewFlowHash, index[0], btn1);
			}
			if (1 < index.length && index[1] != null) {
				Button btn2 = (Button) findViewById(R.id.btnSalesOrder);
				addToViewFlowHash(mViewFlowHash, index[1], btn2);
			}
			if (2 < index.length && index[2] != null) {
				Button btn3 = (Button) findViewById(R.id.btnCallCard);
				addToViewFlowHash(mViewFlowHash, index[2], btn3);
			}
			if (3 < index.length && index[3] != null) {
				Button btn4 = (Button) findViewById(R.id.btnDeliveryOrder);
				addToViewFlowHash(mViewFlowHash, index[3], btn4);
			}
			if (4 < index.length && index[4] != null) {
				Button btn5 = (Button) findViewById(R.id.btnTradeReturn);
				addToViewFlowHash(mViewFlowHash, index[4], btn5);
			}
			if (5 < index.length && index[5] != null) {
				Button btn6 = (Button) findViewById(R.id.btnCollection);
				addToViewFlowHash(mViewFlowHash, index[5], btn6);
			}
			if (6 < index.length && index[6] != null) {
				Button btn7 = (Button) findViewById(R.id.btnLocationCheckOut);
				addToViewFlowHash(mViewFlowHash, index[6], btn7);
			}
		}
	}

	/**
	 * Only enables the buttons of the current step and never disables others, so buttons from
	 * earlier steps stay as they were.
	 */
	private void populateViewFlow() {
		if(mIsApplyViewFlow) {//view flow apply condition
			ArrayList<Button> list = mViewFlowHash.get(MyApplication.VIEW_FLOW_INDEX);
			if(list != null) {
				for (Button button : list) {
					button.setEnabled(true);
				}
			}
		}
	}
	
	/**
	 * Enables or disables six buttons from boolean entries keyed by feature name. Nothing changes
	 * when DMS_MOBILE is null.
	 */
	private void populateDMSView() {
		if (MyApplication.DMS_MOBILE == null) return;
		
		Button btn1 = (Button) findViewById(R.id.btnLocationCheckIn);
		btn1.setEnabled(MyApplication.DMS_MOBILE.get("location_checkin"));
		
		Button btn2 = (Button) findViewById(R.id.btnSalesOrder);
		btn2.setEnabled(MyApplication.DMS_MOBILE.get("sales_order"));
		
		Button btn3 = (Button) findViewById(R.id.btnCollection);
		btn3.setEnabled(MyApplication.DMS_MOBILE.get("collection"));
		
		Button btn4 = (Button) findViewById(R.id.btnTradeReturn);
		btn4.setEnabled(MyApplication.DMS_MOBILE.get("trade_return"));
		
		Button btn5 = (Button) findViewById(R.id.btnCallCard);
		btn5.setEnabled(MyApplication.DMS_MOBILE.get("call_card"));
		
		Button btn6 = (Button) findViewById(R.id.btnLocationCheckOut);
		btn6.setEnabled(MyApplication.DMS_MOBILE.get("location_checkout"));
	}
	
	/**
	 * Called from a background thread, so only the database reads happen here and every view
	 * change is posted to the UI thread. An unknown customer closes the progress bar and leaves
	 * the views unchanged.
	 */
	private void loadData(String id)
    {		
		MyApplication.showProgressBar(this, findViewById(R.id.loading));
		
		SspDb db = new SspDb(this);
		final HashMap<String, String> data = db.loadCustById(this, id);
		final HashMap<String, String> divisionData =  db.loadDivisionById(this, MyApplication.SELECTED_DIVISION);
		
		if (data == null) {
			MyApplication.closeProgressBar(this, findViewById(R.id.loading));
			return;
		}
		
		// The term's period goes into TERM, whose sign checkCredit reads. A negative period caps
		// the number of pending bills instead of a day count.
		MyApplication.CREDIT_LIMIT = Double.parseDouble(data.get("credit_limit"));
		HashMap<String, String> term = db.loadTermById(this, data.get("term_id"));
		MyApplication.TERM = Integer.parseInt(term.get("period"));
		
		final HashMap<String, String> pricegroupDetail =  db.loadPriceGroupByCustId(this, MyApplication.SELECTED_CUSTOMER_ID, MyApplication.SELECTED_DIVISION);
        
		final TextView lblCustCode = (TextView) findViewById(R.id.lblCustCodeData);
		final TextView lblCustName = (TextView) findViewById(R.id.lblCustNameData);
		final TextView lblCustName_01 = (TextView) findViewById(R.id.lblCustNameData_01);
		final TextView lblCreditLimit = (TextView) findViewById(R.id.lblCreditLimitData);
		final TextView lblDivision = (TextView) findViewById(R.id.lblDivision);
		final TextView lblCreditBalance = (TextView) findViewById(R.id.lblCreditBalanceData);
		final TextView lblCreditBalanceTxt = (TextView) findViewById(R.id.lblCreditBalance);
		final TextView lblArea_Code = (TextView) findViewById(R.id.lblArea_Code);
		final TextView txtPriceGroup = (TextView) findViewById(R.id.txtPriceGroup);
		final TextView txtGSTNo = (TextView) findViewById(R.id.txtGST_Reg_No);
		final TextView lblOutstanding = (TextView) findViewById(R.id.lblOutstanding);
		final TextView txtOutstanding = (TextView) findViewById(R.id.txtOutstanding);
		
		// runOnUiThread only calls the run method of this Thread object on the UI thread. The
		// thread itself is never started.
		runOnUiThread(new Thread() {
            public void run() {
				// The reference code is appended only when it is non-empty and differs from the
				// code, ignoring case. For example, code "C001" with ref_code "R9" shows "C001 -
				// R9", and ref_code "c001" shows just "C001".
				String ref_code = data.get("ref_code");
				if (!ref_code.isEmpty() && !ref_code.equalsIgnoreCase(data.get("code"))) {
					lblCustCode.setText(data.get("code") + " - "  + ref_code);
				} else {
					lblCustCode.setText(data.get("code"));
				}                
                lblCustName.setText(data.get("company_name"));
                lblCustName_01.setText(data.get("company_name_01"));
                lblCreditLimit.setText(data.get("credit_limit"));
                lblDivision.setText(divisionData.get("code") + " - " + divisionData.get("description"));
                lblArea_Code.setText(data.get("AREA_CODE"));
                
                // Any missing price-group part is shown as "-", so an empty map gives "- - -".
                String pgCode = "-", pgDesc = "-";
                
                if (pricegroupDetail.get("PRICE_GROUP_CODE") != null) {
                	pgCode = pricegroupDetail.get("PRICE_GROUP_CODE");
                }
                
                if (pricegroupDetail.get("PRICE_GROUP_DESC") != null) {
                	pgDesc = pricegroupDetail.get("PRICE_GROUP_DESC");
                }
                
                txtPriceGroup.setText(pgCode + " - " + pgDesc);
                txtPriceGroup.setTextColor(Color.RED);
                
                if(data.get("gst_reg_no") != null)
                	txtGSTNo.setText(data.get("gst_reg_no"));
                else
                	txtGSTNo.setText("-");
                
                // The credit rows appear only when DMS_MOBILE is null. checkCredit runs first
                // because it sets CREDIT_BALANCE and OUTSTANDING, which are formatted right after
                // it.
                if (MyApplication.DMS_MOBILE == null) {
                	creditStatus = checkCredit();
    				
    				String creditBal = MyApplication.convertPriceFormat(MyApplication.CREDIT_BALANCE);
    				
    				// A negative balance is shown in parentheses with its minus sign removed, so a
    				// balance of -250 shows its formatted amount as "(…)" rather than with a
    				// leading minus.
    				if (MyApplication.CREDIT_BALANCE < 0) {
    					creditBal = "(" + creditBal.replace("-", "") + ")";	
    				}
    				
    				String outstandingAmt = MyApplication.convertPriceFormat(MyApplication.OUTSTANDING);
    				
    		        lblCreditBalance.setText(creditBal);
    		        
    		        txtOutstanding.setText(outstandingAmt);
    		        
    		        lblCreditBalanceTxt.setVisibility(View.VISIBLE);
    		        lblCreditBalance.setVisibility(View.VISIBLE);
    		        lblOutstanding.setVisibility(View.VISIBLE);
    		        txtOutstanding.setVisibility(View.VISIBLE);

    				if (creditStatus == false) {
                		lblCreditBalance.setTextColor(Color.RED);
                	}
                } else {
                	lblCreditBalanceTxt.setVisibility(View.GONE);
                	lblCreditBalance.setVisibility(View.GONE);
                	lblOutstanding.setVisibility(View.GONE);
    		        txtOutstanding.setVisibility(View.GONE);
                }
								
                // Check any customer notes and show if any
                String hideCustNote = MyApplication.SYSTEM_SETTINGS.get("moHideCustNote");

				String custNote = data.get(CustomerFieldModel.CONTENT_URI+"/usertext_01");
				// The note row is shown only for a non-empty note and only when moHideCustNote is
				// not "1", ignoring case. The null checks skip views that the layout may lack.
				if(custNote != null && !custNote.equals("")) {
					if(hideCustNote == null || !hideCustNote.equalsIgnoreCase("1")){
						// Show the note row
						TableRow custNoteRow = (TableRow) findViewById(R.id.cust_note_row);
						
						if(custNoteRow != null){
							custNoteRow.setVisibility(TableRow.VISIBLE);
						}
						
						// Set note text
						EditText noteTxt = (EditText) findViewById(R.id.txtCustNote);
						if(noteTxt != null){
							noteTxt.setText(custNote);
						}
					}
				}		        
                
                // The progress bar is closed here, on the UI thread, once every view has been
                // filled.
                MyApplication.closeProgressBar(CustomerDetailView.this, findViewById(R.id.loading));
            }
        });					
    }
	
	/**
	 * Lists the divisions for the current user and customer, then selects the one whose id matches
	 * SELECTED_DIVISION. "NO DIVISION FOUND" is logged for each entry checked before a match, so
	 * it can appear even when a match follows.
	 */
	private void populateDivisionSpinner() {
		SspDb db = new SspDb(this);
		ArrayList<DivisionObject> divisionList = db.loadDivisionByUserIDAndCustID(this, MyApplication.USER_ID, MyApplication.SELECTED_CUSTOMER_ID);
		ArrayAdapter<DivisionObject> adapter = new ArrayAdapter<DivisionObject>(this, android.R.layout.simple_spinner_item, divisionList);	
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		final Spinner spinner = (Spinner)findViewById(R.id.spinnerDivisionList);	
		spinner.setAdapter(adapter);			
		
          
        if(adapter.getCount() > 0){
            for(int x =0; x< divisionList.size(); x++){        	
        		if(divisionList.get(x).getId().equals(MyApplication.SELECTED_DIVISION)){
        			spinner.setSelection(x);
        			Log.v(TAG, "SET DIVISION AT Position " + x);
        			break;
        		}else{
        			Log.v(TAG, "NO DIVISION FOUND " + MyApplication.SELECTED_DIVISION);
        		}
         	} 
        }
		
		// A selection copies the division, company and both location ids into MyApplication, and
		// replaces the price group text with the division's price group alone. Android's Spinner
		// also reports its initial selection, so this can overwrite the "code - description" text
		// that loadData wrote.
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				DivisionObject dv = (DivisionObject) spinner.getSelectedItem();
				MyApplication.SELECTED_DIVISION = dv.getId();
				MyApplication.SELECTED_COMPANY = dv.getCompanyID();
				MyApplication.DIVISION_LOCATION_ID = dv.getLocationID();
				MyApplication.USER_DIVISION_LOCATION_ID = dv.getUserLocationID();
				priceGroupCode = dv.getPriceGroup();
				
				TextView txtPriceGroup = (TextView) findViewById(R.id.txtPriceGroup);
				txtPriceGroup.setText(priceGroupCode);
			}
			public void onNothingSelected(AdapterView<?> parent) {}});
	}
	
	/**
	 * Adds up what the customer owes and decides whether credit allows another sale. Balances of
	 * outstanding debtor transactions are summed, with XI, IN and CS documents counted up as
	 * pending bills and RE counted down. Each partial sales header adds its net_amt and one bill.
	 * When the collection setting is 1, each partial payment subtracts its payment_amt and one
	 * bill.
	 */
	private boolean checkCredit() {
		SspDb db = new SspDb(this);
		
		int numPendingBills = 0;
		double totOutstanding = 0;
			
		Vector<HashMap<String, String>> outstandingBil = db.loadOutstandingDebtorTrans(this, mCustId, "com.ixronex.ssp.comparer.DebtorTransListByDueDateComparer");
			
		if (outstandingBil != null) {
			for (int i = 0; i < outstandingBil.size(); i++) {
					
				HashMap<String, String> map = outstandingBil.get(i);
				totOutstanding += Double.parseDouble(map.get("Balance"));
				String type = map.get("doc_type");
					
				if (type.equalsIgnoreCase("XI") || type.equalsIgnoreCase("IN") || type.equalsIgnoreCase("CS")) {
					numPendingBills++;
				} else if (type.equalsIgnoreCase("RE")) {
					numPendingBills--;
				}
			}
		}
		
		Vector<HashMap<String, String>> pendingSo = db.loadPartialSalesHeaderByCust(this, MyApplication.SELECTED_CUSTOMER_ID);
		
		if (pendingSo != null) {
			for (int i = 0; i < pendingSo.size(); i++) {
				HashMap<String, String> map = pendingSo.get(i);
					
				totOutstanding += Double.parseDouble(map.get("net_amt"));
				numPendingBills++;
			}
		}
		
		int calcColl = db.loadCalcCollectionSetting(this);
		
		if (calcColl == 1) {
			Vector<HashMap<String, String>> pendingColl = db.loadPartialPaymentHeaderByCust(this, MyApplication.SELECTED_CUSTOMER_ID, false);
			
			if (pendingColl != null) {
				for (int i = 0; i < pendingColl.size(); i++) {
					HashMap<String, String> map = pendingColl.get(i);						
					totOutstanding -= Double.parseDouble(map.get("payment_amt"));
					
					numPendingBills--;
				}
			}
		}
		
		// For example, with a limit of 1000, two IN bills of 300 and 200, one pending order of 100
		// and no collections, the total is 600 with 3 bills, leaving a balance of 400.
		double balanceCredit = MyApplication.CREDIT_LIMIT - totOutstanding;
						
		MyApplication.CREDIT_BALANCE = balanceCredit;
		MyApplication.OUTSTANDING = totOutstanding;
		
		// The check fails whenever the total exceeds the limit. Otherwise a TERM of zero or more
		// passes, and a negative TERM passes only while the bill count is below its absolute
		// value. In the example above, a TERM of -3 fails because 3 is not below 3, while a TERM
		// of 30 passes.
		if (totOutstanding <= MyApplication.CREDIT_LIMIT) {
			if (MyApplication.TERM >= 0)
				return true;
			else {
				if (numPendingBills < Math.abs(MyApplication.TERM))
					return true;
				else 
					return false;
			}
		} else
			return false;
	}
}
