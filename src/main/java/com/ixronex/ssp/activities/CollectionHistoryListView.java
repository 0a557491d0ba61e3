/*
 * Shows a list of saved payment (collection) headers for the selected division, limited to one
 * customer when the launching intent carries a customer id. Each onResume reloads the rows from
 * SspDb on a worker thread and posts the list work to the UI thread. There, the adapter is created
 * on a first load or has its data swapped on a load-more. Rows bind through a ViewWrapper tag that
 * also carries the payment and customer ids, which the click handler forwards to
 * CollectionHistoryTabView.
 */
package com.ixronex.ssp.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.DebtorPaymentHdrModel;
import com.ixronex.ssp.util.MyApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Vector;

public class CollectionHistoryListView extends BaseListView {
	  /**
	   * Created on every first (non load-more) load; the load-more path reuses it and only
	   * replaces its data, so a load-more must follow at least one first load.
	   */
	  private PaymentHeaderListAdapter paymentHeaderAdapter;
	  /**
	   * Page size added to numRecords each time the load-more footer is pressed; numRecords is the
	   * row count at which the footer is shown again.
	   */
	  int numRecordsStep = 10;
	  int numRecords = Integer.MAX_VALUE; // show max records 
	  private ViewSwitcher switcher;
	  /**
	   * Empty or null means no customer filter; it is set from the extra whose key is the string
	   * form of CustomerModel.CONTENT_URI.
	   */
	  protected String mCustId = "";

	  public void onCreate(Bundle icicle) {
		    super.onCreate(icicle);
		    setContentView(R.layout.sales_order_list_view);
		    
		    Bundle data = this.getIntent().getExtras();
		    if( data != null ) {
		    	mCustId = data.getString(CustomerModel.CONTENT_URI.toString());
		    }
		    
		    // Built before any load so that loadData can add or remove the footer switcher.
		    createSwitcher();
		    
			Button btnBack = (Button)findViewById(R.id.btnBack);
			btnBack.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			});
	  }

	  public void onResume() {
		  super.onResume();
		  // Database work is kept off the UI thread, and a first load (loadMore false) rebuilds
		  // the adapter on every resume, so returning from a detail screen shows current rows.
		  new Thread() {
			  public void run() {
				  loadData(false, numRecords);
			  }
		  }.start();
	  }
  
	  /**
	   * The switcher holds two children: index 0 is the load-more button and index 1 the progress
	   * view. showNext swaps to progress on a tap, and loadData's showPrevious swaps back.
	   */
	  private void createSwitcher() {
		    switcher = new ViewSwitcher(this);
		    Button button = (Button) View.inflate(this, R.layout.list_footer_subview, null);
		    button.setText(getString(R.string.load_more_product));
		    button.setOnClickListener(new View.OnClickListener() {
		      public void onClick(View v) {
		        switcher.showNext();
		        new Thread() {
		        	public void run() {
		        		// The limit is raised before the reload so the footer test in loadData
		        		// uses the new value.
		        		numRecords = numRecords + numRecordsStep;
		        		loadData(true, numRecords);
		        	}
		        }.start();
		      }
		    });
		    View progressview = View.inflate(this, R.layout.list_footer_progress_subview, null);
		    switcher.addView(button);
		    switcher.addView(progressview);
	 }
	  
	  /**
	   * The numRecords parameter shadows the field and only decides whether the footer is shown;
	   * the query itself is not limited by it. loadMore true skips the full-screen progress bar
	   * because the footer already shows progress.
	   */
	  private void loadData(final boolean loadMore, final int numRecords) {
		  if( !loadMore ) {
			  MyApplication.showProgressBar(this, findViewById(R.id.loading));
		  }
		  
		  SspDb sspDb = new SspDb(this);
		  final Vector<HashMap<String, String>> loadedData;
		  // A non-blank customer id narrows the query to that customer; both queries use the
		  // division held in MyApplication.
		  if( mCustId != null && !mCustId.equalsIgnoreCase("") ) {
			  loadedData = sspDb.loadPartialPaymentHeaderByCust(this, MyApplication.SELECTED_DIVISION, mCustId, true);
		  } else {
			  loadedData = sspDb.loadPartialPaymentHeader(this, MyApplication.SELECTED_DIVISION, true);
		  }
		  
		  final ListView listView = (ListView)findViewById(android.R.id.list);
		  listView.setTextFilterEnabled(true);

      	  // A null result leaves the list as it was and only hides the progress bar on a first
      	  // load.
      	  if( loadedData != null ) {
      		  runOnUiThread(new Thread() {
      			  public void run() {
      				  // The footer is removed first so it is never added twice. It is re-added
      				  // only when the loaded count reaches the current limit: with a limit of 10,
      				  // 10 rows show it and 9 rows do not.
      				  listView.removeFooterView(switcher);
      				  if (loadedData.size() >= numRecords) {
      					  listView.addFooterView(switcher);  
      				  }
      				  if( !loadMore ) {
      					  // The click listener is set only on a first load; it stays on the
      					  // ListView across later load-more updates.
      					  paymentHeaderAdapter = new PaymentHeaderListAdapter(CollectionHistoryListView.this, loadedData);
      	          		
    					  setListAdapter(paymentHeaderAdapter);
    	          		
      					  listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    						  public void onItemClick(AdapterView<?> parentAdapterView, View v, int position, long id) {
    							  // The tag holds the ids that getView bound for the row's current
    							  // position, so a recycled row still opens the right payment.
    							  ViewWrapper wrapper = (ViewWrapper)v.getTag();
    							  if( wrapper != null ) {
    								  Intent paymentIntent = new Intent( CollectionHistoryListView.this, CollectionHistoryTabView.class );
    								  paymentIntent.putExtra(DebtorPaymentHdrModel.CONTENT_URI.toString(), wrapper.getId());
    								  paymentIntent.putExtra(CustomerModel.CONTENT_URI.toString(), wrapper.getCustId());
    								  startActivity(paymentIntent);
    							  }
    						  }

    					  });
      				  
    					  MyApplication.closeProgressBar(CollectionHistoryListView.this, findViewById(R.id.loading)); 
      				  } else {
		          		  // Order matters: swap the data, return the footer to its button, then
		          		  // notify so the list redraws with the new rows. An active text filter is
		          		  // set again so it applies to the new data.
		          		  paymentHeaderAdapter.setNewSource(loadedData);
		          		  switcher.showPrevious();
		          		  paymentHeaderAdapter.notifyDataSetChanged();
		          		  if( listView.hasTextFilter() ) {
		          			  listView.setFilterText( listView.getTextFilter().toString() );
		          		  }
      				  }
      			  }
      		  });
      	  } else {
      		  if( !loadMore ) {
      			  MyApplication.closeProgressBar(this, findViewById(R.id.loading)); 
      		  }
      	  }
	  }
	    
	  /**
	   * Adapter over the loaded rows, each a HashMap from column name to string value; positions
	   * double as item ids.
	   */
	  private class PaymentHeaderListAdapter extends BaseAdapter {		  
		  Vector<?> mDataList;
		  Context ctx;
		  
		  public PaymentHeaderListAdapter(Context context, Vector<?> dataList) {
			  mDataList = dataList;
			  ctx = context;
	      }

	      public void setNewSource(Vector<?> dataList) {
	        mDataList = dataList;	
	      }
	      public int getCount() {
	        return mDataList.size();
	      }

	      /**
	       * Returns the position rather than the row map; click handling reads the ids from the
	       * row tag instead.
	       */
	      public Object getItem(int position) {
	        return position;
	      }

	      public long getItemId(int position) {
	        return position;
	      }

	      public View getView(final int position, View convertView, ViewGroup parent) {
	        ViewWrapper wrapper;
	        View row = convertView;
	        // A fresh row is inflated and tagged with a new ViewWrapper; a recycled row reuses its
	        // wrapper and its cached child views.
	        if (row == null) {
	          LayoutInflater inflater = getLayoutInflater();
	          row = inflater.inflate(R.layout.debtor_payment_header_row_subview, parent, false);
	          wrapper = new ViewWrapper(row);
	          row.setTag(wrapper);
	        } else {
	          wrapper = (ViewWrapper) row.getTag();
	        }

	        // Unchecked cast: every element is expected to be a HashMap<String, String> as
	        // returned by the SspDb queries.
	        HashMap<String, String> data = (HashMap<String, String>)mDataList.get(position);
	        
	        wrapper.setId(data.get("id"));
	        wrapper.setCustId(data.get("customer_id"));
	        wrapper.getdoc_code().setText(data.get("doc_code"));
	        String docDate = "";
	        // userdate_01 is used unless it is null or equals the epoch string 1970-01-01
	        // 00:00:00, which is treated as unset; in that case doc_date is shown instead.
	        if(data.get("userdate_01") != null &&
			   !data.get("userdate_01").equalsIgnoreCase("1970-01-01 00:00:00")){
			   docDate = getDocDate(data.get("userdate_01"));	
			} else {
			   docDate = getDocDate(data.get("doc_date"));
		    }
	        wrapper.getdoc_date().setText(docDate);
	        // payment_amt must be numeric text: Double.parseDouble throws NumberFormatException on
	        // bad text and NullPointerException when the key is missing. The balance column is
	        // hidden for this list.
	        wrapper.getpaid_amt().setText(ctx.getString(R.string.Payment_Amt)+" : "+data.get("symbol")+" "+ MyApplication.convertPriceFormat(Double.parseDouble(data.get("payment_amt"))));
	        wrapper.getbalance_amt().setVisibility(View.GONE);
	        
	        wrapper.getCustomerCode().setText(data.get("code"));
	        wrapper.getCustomerName().setText(data.get("company_name"));
	        
	        String paymentType = data.get("payment_type");
	        String payment_type="None";
	        
	        // A missing or blank type shows None, and C in either case shows Cash. Any other
	        // non-blank value shows Cheque.
	        if(paymentType!=null && !paymentType.isEmpty() && !paymentType.trim().isEmpty()){
	        	if(paymentType.equalsIgnoreCase("C")){
	        		payment_type="Cash";
	        	}
	        	else{// Cheque
	        		payment_type="Cheque";
	        	}
	        }
	        wrapper.getpayment_type().setText(payment_type);
	        
	        return row;
	      }
	      
		  /**
		   * Parses with SAVE_DATE_FORMAT and reformats with SUBROW_DISPLAY_DATE_FORMAT. Only
		   * ParseException is caught; it is printed and turned into an empty string.
		   */
		  private String getDocDate(final String strDate) {
		 		try {
		 			SimpleDateFormat inputDf = new SimpleDateFormat(MyApplication.SAVE_DATE_FORMAT);
		 			Calendar cal = Calendar.getInstance();
		            cal.setTime(inputDf.parse(strDate));
		            
		            SimpleDateFormat dispDf = new SimpleDateFormat(MyApplication.SUBROW_DISPLAY_DATE_FORMAT);
					return dispDf.format(cal.getTime().getTime());
		 			
		 		} catch (ParseException e) {
		 			e.printStackTrace();
		 		} 
		 		return "";
		   }
	    }

	    /**
	     * Per-row holder: id and custId are rewritten on every bind, while each TextView is looked
	     * up by findViewById on first use and then cached for the row's lifetime.
	     */
	    class ViewWrapper {
	    	String id = "";
	    	String custId = "";
	    	TextView doc_code = null;
	    	TextView doc_date = null;
	    	TextView cust_code = null;
	    	TextView cust_name = null;
	    	TextView payment_type = null;
	    	TextView paid_amt = null;
	    	TextView balance_amt = null;
	    	View base;
	    	ViewWrapper(View base) {
	    		this.base = base;
	    	}
	    	
	    	String getId() {
	    		return id;
	    	}
	    	
	    	void setId(String id) {
	    		this.id = id;
	    	}
	    	
	    	String getCustId() {
	    		return this.custId;
	    	}
	    	
	    	void setCustId(String custId) {
	    		this.custId = custId;
	    	}
	    	
	    	TextView getdoc_code() {
	    		if (doc_code == null) {
	          doc_code = (TextView) base.findViewById(R.id.doc_code);
	    		}
	    		return doc_code;
	    	}
	    	
	    	TextView getdoc_date() {
	    		if (doc_date == null) {
	          doc_date = (TextView) base.findViewById(R.id.doc_date);
	    		}
	    		return doc_date;
	    	}
	    	
	    	TextView getCustomerCode() {
	    		if (cust_code == null) {
	    	      cust_code = (TextView) base.findViewById(R.id.cust_code);
	    		}
	    		return cust_code;
	    	}
	    	
	    	TextView getCustomerName() {
	    		if (cust_name == null) {
	          cust_name = (TextView) base.findViewById(R.id.cust_name);
	    		}
	    		return cust_name;
	    	}
	    	
	    	TextView getpaid_amt() {
	    		if (paid_amt == null) {
	          paid_amt = (TextView) base.findViewById(R.id.paid_amt);
	    		}
	    		return paid_amt;
	    	}
	    	TextView getpayment_type() {
	    		if (payment_type == null) {
	          payment_type = (TextView) base.findViewById(R.id.payment_type);
	    		}
	    		return payment_type;
	    	}
	    	
	    	TextView getbalance_amt() {
	    		if (balance_amt == null) {
	          balance_amt = (TextView) base.findViewById(R.id.balance_amt);
	    		}
	    		return balance_amt;
	    	}
	    }
}
