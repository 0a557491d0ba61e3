/*
 * Shows and saves the header of a stock transfer document, either creating a new one or editing an
 * existing one picked by an id extra. onCreate picks the mode from the launch extras, then loads
 * data on a background thread: an existing header and its detail rows come from SspDb, while a new
 * document gets today's date and a running document number. Loaded values are kept in fields and
 * pushed into the form on the UI thread by updateUI. On save, setSalesHeader copies the form back
 * into the header map, which is then inserted or updated, but only when
 * MyApplication.DOC_DETAIL_LIST holds at least one row.
 */
package com.ixronex.ssp.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.model.StkTransferHdrModel;
import com.ixronex.ssp.printing.billing.stock.transfer.PrintStkTransferActivity;
import com.ixronex.ssp.util.DocumentType;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.Status;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class StockTransferHeaderView extends BaseThemeActivity {
	private static final String TAG = StockTransferHeaderView.class.getSimpleName();

	@BindView(R.id.btnPrint) Button btnPrint;
	@BindView(R.id.btnSave) Button btnSave;
	@BindView(R.id.btnCancel) Button btnCancel;

	/**
	 * Header columns keyed by database column name; filled from the database in update mode or
	 * rebuilt by setSalesHeader in add mode, and read by the print and save handlers.
	 */
	protected HashMap<String, String> stkTransferHeader;
	/**
	 * Document date in SAVE_DATE_FORMAT; the text shown on screen uses DISPLAY_DATE_FORMAT
	 * instead.
	 */
	protected String stkTransferDate;
	/**
	 * Stays Add unless an existing id came in the launch extras; decides whether save inserts or
	 * updates.
	 */
	protected Status status = Status.Add;

	protected int mYear;
    protected int mMonth;
    protected int mDay;
    protected String mStkTransferID = "";

    protected String doc_code = "";
    protected String refCode = "";
    protected String desc = "Mobile Stock Transfer";
	protected String remark1 = "";
	protected String remark2 = "";

	/**
	 * Running-number values returned by getDocumentNoV2 and handed back to insertStockTransfer
	 * when a new document is saved.
	 */
	protected String running_num_id = "";
	protected String running_num_remark = "";
	protected int running_num = 0;

	/**
	 * Only the value "IT" triggers header loading, numbering and saving; other values from the
	 * Type extra skip those steps.
	 */
	protected String type = "IT";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stock_transfer_header_view);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
  
        ButterKnife.bind(this);
		
		// With no extras at all neither loader runs, the status stays Add and the form keeps its
		// layout defaults.
		Bundle extras = getIntent().getExtras();
        if (extras != null) {
            final String stkTransferID = extras.getString(StkTransferHdrModel.CONTENT_URI.toString());
            String extraType = extras.getString("Type");
            
            if (extraType != null) {
            	this.type = extraType;
            }
            
            if (null != stkTransferID) {
            	// When the moPrintStkTransfer setting is "1", an existing document can be printed
            	// but not saved again.
            	if (MyApplication.SYSTEM_SETTINGS.get("moPrintStkTransfer") != null && "1".equalsIgnoreCase(MyApplication.SYSTEM_SETTINGS.get("moPrintStkTransfer"))) {
                	if (btnSave != null) {
                		btnSave.setVisibility(View.GONE);
                	}
                	if (btnPrint != null) {
                		btnPrint.setVisibility(View.VISIBLE);
                	}
                }
            	
            	this.status = Status.Update;
                // Loading runs off the UI thread because it queries the database; the loaders
                // switch back with runOnUiThread before touching views.
                Thread thr = new Thread() {
                    public void run() {
                        loadStkTransferHeaderInfo(stkTransferID);
                    }
                };
                thr.start();
            } else {
            	this.status = Status.Add;
            	
            	Calendar calendar = Calendar.getInstance();
            	// For a new document these fields hold tomorrow's date, e.g. 31 January gives
            	// month 1 (zero-based February) and day 1.
            	calendar.add(Calendar.DAY_OF_MONTH, 1);
                
                mYear = calendar.get(Calendar.YEAR);
                mMonth = calendar.get(Calendar.MONTH);
                mDay = calendar.get(Calendar.DAY_OF_MONTH);

                Thread thr = new Thread() {
                    public void run() {
                        loadDefaultStkTransferHeaderInfo();
                    }
                };
                thr.start();
            	
            }
        }
        
		// Listeners are attached at once, before the background load finishes, so the handlers
		// read whatever the fields hold when tapped.
		hookUIListeners();
	}

	/**
	 * Runs on the worker thread; loads the header only for type IT, then sets the date fields to
	 * today.
	 */
	protected void loadStkTransferHeaderInfo(String stkTransferID) {
		MyApplication.showProgressBar(this, findViewById(R.id.loading));
		
        this.mStkTransferID = stkTransferID;
        if(type.equalsIgnoreCase("IT")) {
        	loadStkTransferHeader(mStkTransferID);
        }
        
        Calendar calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);
        
        runOnUiThread(new Thread() { public void run() {
			MyApplication.closeProgressBar(StockTransferHeaderView.this, findViewById(R.id.loading));
        }});
    }
	
	/**
	 * Reads the header map and its detail rows, copies the header columns into the fields, then on
	 * the UI thread fills the form and shows the stored date. A missing header returns early and
	 * leaves the form untouched.
	 */
	protected void loadStkTransferHeader(String stkTransferID) {
		MyApplication.showProgressBar(this, findViewById(R.id.loading));
		
    	SspDb db = new SspDb(this);
        stkTransferHeader = db.loadStkTransferHeaderById(this, stkTransferID);
        
        if (stkTransferHeader == null) {
        	return;
        }
        
        doc_code = stkTransferHeader.get("doc_code");
        remark1 = stkTransferHeader.get("remark_01");
        remark2 = stkTransferHeader.get("remark_02");

        stkTransferDate = stkTransferHeader.get("doc_date");
        refCode = stkTransferHeader.get("ref_code");
        desc = stkTransferHeader.get("description");

        // Detail rows are loaded before the UI update so DOC_DETAIL_LIST is ready when the user
        // saves.
        loadStkTransferDetail(stkTransferID);
        
		runOnUiThread(new Thread() {
			public void run() {
				// A header status of "1" hides the print button.
				if (stkTransferHeader.get("status") != null && "1".equals(stkTransferHeader.get("status"))) {
					btnPrint.setVisibility(View.GONE);
				}
				
				updateUI();
				// false makes stkTransferDate convert from the stored save format to the display
				// format.
				setStkTransferDate(false, stkTransferDate);
			
				MyApplication.closeProgressBar(StockTransferHeaderView.this, findViewById(R.id.loading));						
			}
		});	        
    }
	
	/**
	 * Replaces the shared MyApplication.DOC_DETAIL_LIST with this document's rows, or with an
	 * empty list when none come back, so the save check counts zero items rather than rows left
	 * from earlier.
	 */
	protected void loadStkTransferDetail(String stkTransferId) {
		SspDb db = new SspDb(this);
		Vector<Map<String, String>> result = db.loadStkTransferDetailsById(this, stkTransferId);
		
		if (result != null) {
			MyApplication.DOC_DETAIL_LIST = result;
		} else {
			MyApplication.DOC_DETAIL_LIST = new Vector<Map<String, String>>();
		}
	}
	
	protected void loadDefaultStkTransferHeaderInfo() {
		MyApplication.showProgressBar(this, findViewById(R.id.loading));
		
		this.runOnUiThread(new Thread() {
			public void run() {
				// The date must be set first because setDocumentNo passes stkTransferDate to
				// getDocumentNoV2.
				setStkTransferDate(true, null);
		        
		        setDocumentNo();	

				updateUI();
						        
				MyApplication.closeProgressBar(StockTransferHeaderView.this, findViewById(R.id.loading));
			}
		});
	}
	
	/**
	 * Asks the database for the next document number for type IT and keeps the returned code plus
	 * the running-number id, value and remark for the later insert. A non-numeric running_no makes
	 * Integer.parseInt throw NumberFormatException.
	 */
	protected void setDocumentNo() {
		SspDb db = new SspDb(this);
		
		HashMap<String, String> docNumberHash = null;
		
		if(type.equalsIgnoreCase("IT")) {
			docNumberHash = db.getDocumentNoV2(this, DocumentType.IT, stkTransferDate);
		}
		
		if (docNumberHash != null) {
			doc_code = docNumberHash.get("doc_code");
			this.running_num = Integer.parseInt(docNumberHash.get("running_no"));
			this.running_num_id = docNumberHash.get("id");
			this.running_num_remark = docNumberHash.get("remark");
		}
		
    }

	/**
	 * Copies the fields into the form views; the local names shadow the fields, hence the explicit
	 * this. prefixes.
	 */
	protected void updateUI() {
		EditText desc;
		EditText rem1;
		EditText rem2;
		EditText refCode;
		
		TextView tvDocCode = (TextView) findViewById(R.id.stock_transfer_code);
		tvDocCode.setText(doc_code);
		refCode = (EditText) findViewById(R.id.ref_code);
		refCode.setText(this.refCode);
		desc = (EditText) findViewById(R.id.desc);
		desc.setText(this.desc);
		rem1 = (EditText) findViewById(R.id.remark1);
		rem1.setText(this.remark1);
		rem2 = (EditText) findViewById(R.id.remark2);
		rem2.setText(this.remark2);
	
		// An empty document code means no number was issued, so the user is told to sync and the
		// screen closes on OK.
		if(doc_code.isEmpty()) {
	    	new AlertDialog.Builder(this)
	            .setIcon(android.R.drawable.ic_dialog_alert)
	            .setTitle(R.string.error)
	            .setMessage(R.string.Please_Sync)
	            .setPositiveButton(R.string.ok, (DialogInterface.OnClickListener)(new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int whichButton) {
	                		finish();
	                }
	            }))
	            .show();
	    	return;
	    }
	}

	/**
	 * With useCurrentTime, shows today in display format and stores it in save format in the
	 * field; otherwise converts the given save-format string for display only.
	 */
	protected void setStkTransferDate(boolean useCurrentTime, String stkTransferDate) {
        TextView stkTransferDateText = (TextView) findViewById(R.id.doc_date);
        
        if (useCurrentTime) {
        	Calendar calendar = Calendar.getInstance();
			calendar.get(Calendar.YEAR);
		    calendar.get(Calendar.MONTH);
		    calendar.get(Calendar.DAY_OF_MONTH);
		    
		    SimpleDateFormat sdf = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT);
            String dateDisplay = sdf.format(calendar.getTime().getTime());
            stkTransferDateText.setText(dateDisplay);

            sdf = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
            this.stkTransferDate = sdf.format(calendar.getTime().getTime());
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
        	SimpleDateFormat newSdf = new SimpleDateFormat(MyApplication.DISPLAY_DATE_FORMAT);

        	try {
        		Date date    = sdf.parse(stkTransferDate);
        		// This assigns the parameter, not the field, so the field keeps the save format
        		// that setSalesHeader parses later.
        		stkTransferDate = newSdf.format(date.getTime());

        		stkTransferDateText.setText(stkTransferDate);
        		
        	} catch (ParseException e) {
        		// An unparseable date is only logged and the date view keeps its previous text.
        		Log.w(TAG, e.getMessage(), e);
        	}
        }
        
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	// Posted to the UI thread to hide the keyboard again each time the screen comes back.
    	Thread thr = new Thread() {
    		public void run() {
    			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    		}
    	};
    	this.runOnUiThread(thr);
    }
    
    @Override
	public void onBackPressed() {
		// Back is handled by the parent activity that hosts this one.
		getParent().onBackPressed();
	}
	
    /**
     * Only the description is required; when it is blank the field takes focus and the save is
     * refused.
     */
    protected boolean validateRequiredFields() {
    	EditText etDesc = (EditText)findViewById(R.id.desc);
    	
    	if (etDesc.getText().toString().length() == 0) {
    		etDesc.requestFocus();
    		return false;
    	}
    	
    	return true;
    }
    
	protected void hookUIListeners() {
    	btnPrint.setOnClickListener(v -> {
        	Intent intent = new Intent(this, PrintStkTransferActivity.class);
	    	
	    	// Printing needs a loaded header id; without one nothing is started, and the screen
	    	// closes either way.
	    	String stkTransferHdrId = stkTransferHeader != null ? stkTransferHeader.get("id") : null;
	    	if (stkTransferHdrId != null) {
	            intent.putExtra("stkTransferHdrId", stkTransferHdrId);
	            startActivity(intent);
	    	}
	    	
	    	finish();
	    });
        
        btnCancel.setOnClickListener( v -> {
            // Cancel asks for confirmation and closes only on Yes.
            new AlertDialog.Builder(StockTransferHeaderView.this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(getText(R.string.Quit))
                .setMessage(getText(R.string.Are_you_sure_exit))
                .setPositiveButton(getText(R.string.Yes), (DialogInterface.OnClickListener)(new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    	finish();
                    }
                }))
                .setNegativeButton(getText(R.string.No), null)
                .create()
                .show();
      });
        
        SspDb db = new SspDb(this);
        btnSave.setOnClickListener(new View.OnClickListener() {
  			
  			@Override
  			public void onClick(View v) {
  				// Disabled during the save to block repeat taps; every failure path turns it back
  				// on, while success ends with finish().
  				btnSave.setClickable(false);
  				
  				if (!validateRequiredFields()) {
  					btnSave.setClickable(true);
  					return;
  				}
  				
  				if (setSalesHeader()) {

  					try {
  					// if have at least one item
  						if (MyApplication.DOC_DETAIL_LIST.size() > 0) {
  	  						if (status == Status.Add) {
  	  							if(type.equalsIgnoreCase("IT")) {
  	  								// New documents are inserted with the running-number values
  	  								// kept by setDocumentNo; a false result shows a toast and
  	  								// allows another try.
  	  								if (db.insertStockTransfer(StockTransferHeaderView.this, stkTransferHeader, DocumentType.IT, running_num, running_num_id, running_num_remark)) {

  	  									if(MyApplication.SYSTEM_SETTINGS.get("moPrintStkTransfer") != null && "1".equalsIgnoreCase(MyApplication.SYSTEM_SETTINGS.get("moPrintStkTransfer"))
  	  								       	  	) {
  	  										Intent intent = new Intent(StockTransferHeaderView.this, PrintStkTransferActivity.class);
  	  										// The new header id is read under the key CONTENT_URI
  	  										// plus "/id", while the update path below passes
  	  										// mStkTransferID.
  	  										intent.putExtra("stkTransferHdrId", stkTransferHeader.get(StkTransferHdrModel.CONTENT_URI+"/id"));
  	  										startActivity(intent);
  	  									}
  	  									
  	  									// The two print settings are checked separately, so each
  	  									// one set to "1" starts its own print activity.
  	  									if(MyApplication.SYSTEM_SETTINGS.get("moPrintDraftStkTrf") != null && "1".equalsIgnoreCase(MyApplication.SYSTEM_SETTINGS.get("moPrintDraftStkTrf"))
  	  								       	  	) {
  	  										Intent intent = new Intent(StockTransferHeaderView.this, PrintStkTransferActivity.class);
  	  										intent.putExtra("stkTransferHdrId", stkTransferHeader.get(StkTransferHdrModel.CONTENT_URI+"/id"));
  	  										startActivity(intent);
  	  									}
  	  								} else {
  	  									MyApplication.showToast(StockTransferHeaderView.this, getString(R.string.Cannot_Save_Stock_Transfer));
  	  									btnSave.setClickable(true);
  	  									return;
  	  								}
  	  							}
  	  						} else if (status == Status.Update){
  	  							if(type.equalsIgnoreCase("IT")) {
  	  								// Update mode writes the header map that setSalesHeader
  	  								// refreshed in place, so columns such as id from the loaded
  	  								// row are kept.
  	  								db.updateStockTransfer(StockTransferHeaderView.this, stkTransferHeader);

  	  								if(MyApplication.SYSTEM_SETTINGS.get("moPrintDraftStkTrf") != null && "1".equalsIgnoreCase(MyApplication.SYSTEM_SETTINGS.get("moPrintDraftStkTrf"))
  	  						       	  	) {
  	  									Intent intent = new Intent(StockTransferHeaderView.this, PrintStkTransferActivity.class);
  	  									intent.putExtra("stkTransferHdrId", mStkTransferID);
  	  									startActivity(intent);
  	  								}
  	  							}
  	  						}
  	  						
  	  						if(type.equalsIgnoreCase("IT")) {
  	  							// Built from the doc_code in the header, e.g. code T001 gives the
  	  							// stock transfer label, a space, T001, then the saved text.
  	  							String toastMsg = getString(R.string.Stock_Transfer) + " " + stkTransferHeader.get("doc_code") + getString(R.string.saved);
  	  							MyApplication.showToast(StockTransferHeaderView.this, toastMsg);
  	  						}
  	  					} else {
  	  						//show user error message (need to select at least 1 item)
  	  						AlertDialog.Builder builder;
  	  						builder = new AlertDialog.Builder(StockTransferHeaderView.this);
  	  						builder.setIcon(android.R.drawable.ic_dialog_alert);
  	  						builder.setTitle(R.string.Cannot_Save_Stock_Transfer);
  	  						builder.setMessage(R.string.no_item_selected);
  	  						builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int which) { } });
  	  						builder.setCancelable(true);
  	  						builder.create().show();
  	  						btnSave.setClickable(true);
  	  						return;
  	  					}
  					} catch (Exception e) {
  							// Any exception while saving is shown with its full stack trace in a
  							// dialog, and the button is freed for another try.
  							String errorMsg = Log.getStackTraceString(e);
  							
  							AlertDialog.Builder builder;
  							builder = new AlertDialog.Builder(StockTransferHeaderView.this);
  							builder.setIcon(android.R.drawable.ic_dialog_alert);
  							builder.setTitle(R.string.error);
  							builder.setMessage(errorMsg);
  							builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int which) { } });
  							builder.setCancelable(true);
  							builder.create().show();
  							btnSave.setClickable(true);
  							return;
  					}
  					finish();
  				} else {
  					//show user error message (need to select at least 1 item)
  					AlertDialog.Builder builder;
  					builder = new AlertDialog.Builder(StockTransferHeaderView.this);
  					builder.setIcon(android.R.drawable.ic_dialog_alert);
  					builder.setTitle(R.string.Cannot_Save_Stock_Transfer);
  					builder.setMessage(R.string.no_item_selected);
  					builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int which) { } });
  					builder.setCancelable(true);
  					builder.create().show();
  					btnSave.setClickable(true);
  					return;
  				}
  			}
  		});
    }
    
    /**
     * Copies the form into stkTransferHeader together with the current user, division and company;
     * add mode starts a new map while update mode overwrites keys in the loaded one and keeps the
     * rest. Always returns true.
     */
    protected boolean setSalesHeader() {
    	SimpleDateFormat sdf;
    	
        // a new document starts with an empty header
        if (status == Status.Add) {
        	stkTransferHeader = new HashMap<String, String>();
        }
        
    	(stkTransferHeader).put("storekeeper_id", MyApplication.USER_ID);
        (stkTransferHeader).put("division_id", MyApplication.SELECTED_DIVISION);
        (stkTransferHeader).put("company_id", MyApplication.SELECTED_COMPANY);
        
		TextView tv = (TextView) findViewById(R.id.stock_transfer_code);
        (stkTransferHeader).put("doc_code", tv.getText().toString()); 
        
        // A new document is dated at save time; an existing one keeps stkTransferDate, parsed and
        // written back in the same save format.
        if (status == Status.Add) {
        	Calendar calendar = Calendar.getInstance();
        	calendar.get(Calendar.YEAR);
		    calendar.get(Calendar.MONTH);
		    calendar.get(Calendar.DAY_OF_MONTH);
		    
            sdf = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);

            (stkTransferHeader).put("doc_date", sdf.format(calendar.getTime().getTime()));
        } else {
        	sdf = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
        	
        	try {
    			Date date    = sdf.parse(stkTransferDate); 
	            (stkTransferHeader).put("doc_date", sdf.format(date.getTime()));
            } catch (ParseException e) {
            	// On a parse failure doc_date keeps whatever the map already held, which in update
            	// mode is the loaded value.
            	Log.w(TAG, e.getMessage(), e);
            }
        }
        
        EditText refCode = (EditText) findViewById(R.id.ref_code);
        (stkTransferHeader).put("ref_code", refCode.getText().toString());
        
        EditText desc = (EditText) findViewById(R.id.desc);
    	(stkTransferHeader).put("description", desc.getText().toString());
        
    	EditText remark1 = (EditText) findViewById(R.id.remark1);
    	(stkTransferHeader).put("remark_01", remark1.getText().toString());
    	
    	EditText remark2 = (EditText) findViewById(R.id.remark2);
    	(stkTransferHeader).put("remark_02", remark2.getText().toString());
        
        return true;
    }
}
