/*
 * Shows a menu of customer transactions in which each button starts a list screen for the customer
 * currently selected in the app. Customer and division ids come from MyApplication statics, not
 * from this activity's intent. hookUIListeners hides the sales order, credit sales, cash sales,
 * collection and delivery order buttons, which leaves back, trade return, call card, location
 * check-in and market visit visible. Both the action-bar home button and the back button close the
 * screen.
 */
package com.ixronex.ssp.activities;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.ixronex.ssp.callcard.CallCardsActivity;
import com.ixronex.ssp.collection.CollectionsActivity;
import com.ixronex.ssp.location.check.LocationCheckInsActivity;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.util.MyApplication;

public class DMSCustomerTransactionsView extends BaseThemeActivity {
	public final String TAG = this.toString();
	
	String mCustId = "";
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            
            setContentView(R.layout.transactions_view);      
            
            // Listeners must be wired after setContentView, because findViewById only finds views
            // once the layout has been inflated.
            hookUIListeners();
    		
    		final ActionBar bar = this.getActionBar();
    		bar.setHomeButtonEnabled(true);
    		bar.setDisplayHomeAsUpEnabled(true);
            
    }
	
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item){
		switch (item.getItemId()) {
		case android.R.id.home:
			this.finish();
			return true;
		default:
			return super.onMenuItemSelected(featureId, item);
		}
	}
    
	
	/**
	 * Hidden buttons still get their click listeners, but a button set to GONE takes no space and
	 * cannot be tapped, so only the visible buttons start activities.
	 */
	private void hookUIListeners(){
			
		Button btn = (Button) findViewById(R.id.btnBack);
		btn.setOnClickListener(new OnClickListener(){
					
					@Override
					public void onClick(View v){
						DMSCustomerTransactionsView.this.finish();
					}
				});
		
		btn = (Button) findViewById(R.id.btnSalesOrder);
		btn.setVisibility(View.GONE);
		btn.setOnClickListener(new OnClickListener(){
					
					@Override
					public void onClick(View v){
						
						Intent i = new Intent(DMSCustomerTransactionsView.this, SalesOrderListView.class);
						i.putExtra("Type", "SO");
						// The customer id is passed under the CustomerModel content URI string as
						// the key, so the receiving screen must read it with the same key.
						i.putExtra(CustomerModel.CONTENT_URI.toString(), MyApplication.SELECTED_CUSTOMER_ID);
			    		startActivity(i);	
					}
				});		
				
		btn = (Button) findViewById(R.id.btnCreditSales);
		btn.setVisibility(View.GONE);
		btn.setOnClickListener(new OnClickListener(){
					
					@Override
					public void onClick(View v){
						Intent i = new Intent(DMSCustomerTransactionsView.this, DOInvoiceListView.class);
						// The credit sales, cash sales and delivery order buttons all open
						// DOInvoiceListView and differ only in the "Type" extra: "r", "c" or "D".
						i.putExtra("Type", "r");
			    		startActivity(i);	
					}
				});				
				
		btn = (Button) findViewById(R.id.btnCashSales);
		btn.setVisibility(View.GONE);
		btn.setOnClickListener(new OnClickListener(){
					
					@Override
					public void onClick(View v){
						Intent i = new Intent(DMSCustomerTransactionsView.this, DOInvoiceListView.class);
						i.putExtra("Type", "c");
			    		startActivity(i);
						
					}
				});		
		
		
		btn = (Button) findViewById(R.id.btnTradeReturn);
		btn.setOnClickListener(new OnClickListener(){
					
					@Override
					public void onClick(View v){
						
						Intent i = new Intent(DMSCustomerTransactionsView.this, SalesReturnListView.class);
		    			i.putExtra(CustomerModel.CONTENT_URI.toString(), MyApplication.SELECTED_CUSTOMER_ID);
		    			startActivity(i);
					}
				});		
		
		
		btn = (Button) findViewById(R.id.btnCallCard);
		btn.setOnClickListener(new OnClickListener(){
					
					@Override
					public void onClick(View v){
						
						Intent i = new Intent(DMSCustomerTransactionsView.this, CallCardsActivity.class);
						i.putExtra("division_id", MyApplication.SELECTED_DIVISION);
		    			i.putExtra(CustomerModel.CONTENT_URI.toString(), MyApplication.SELECTED_CUSTOMER_ID);
		    			// Opens the call card list for the selected division and customer, with
		    			// the "Unsync" flag set to true.
		    			i.putExtra("Unsync", true);

			    		startActivity(i);	
					}
				});		
	
		btn = (Button) findViewById(R.id.btnCollection);
		btn.setVisibility(View.GONE);
		btn.setOnClickListener(new OnClickListener(){
					
					@Override
					public void onClick(View v){
						
						Intent i = new Intent(DMSCustomerTransactionsView.this, CollectionsActivity.class);
						i.putExtra("division_id", MyApplication.SELECTED_DIVISION);
		    			i.putExtra(CustomerModel.CONTENT_URI.toString(), MyApplication.SELECTED_CUSTOMER_ID);
			    		startActivity(i);	
					}
				});			
		
		btn = (Button) findViewById(R.id.btnDeliveryOrder);
		btn.setVisibility(View.GONE);
		btn.setOnClickListener(new OnClickListener(){
					
					@Override
					public void onClick(View v){
						Intent i = new Intent(DMSCustomerTransactionsView.this, DOInvoiceListView.class);
						i.putExtra("Type", "D");
			    		startActivity(i);	
					}
				});			
		
		btn = (Button) findViewById(R.id.btnLocationCheckIn);
		btn.setOnClickListener(new OnClickListener(){
					
					@Override
					public void onClick(View v){
						Intent i = new Intent(DMSCustomerTransactionsView.this, LocationCheckInsActivity.class);
						i.putExtra("division_id", MyApplication.SELECTED_DIVISION);
		    			// Location check-in takes the customer id under the plain "customer_id"
		    			// key, unlike the other screens, which use the content URI key.
		    			i.putExtra("customer_id", MyApplication.SELECTED_CUSTOMER_ID);
			    		startActivity(i);	
					}
				});			
		
		btn = (Button) findViewById(R.id.btnMarketVisit);
		if (btn != null) {
			btn.setVisibility(View.VISIBLE);
		}
		btn.setOnClickListener(new OnClickListener(){
					
					@Override
					public void onClick(View v){
						Intent i = new Intent(DMSCustomerTransactionsView.this, MarketVisitListView.class);
		    			i.putExtra(CustomerModel.CONTENT_URI.toString(), MyApplication.SELECTED_CUSTOMER_ID);
		    			startActivity(i);
					}
				});			
			 
	}



}
