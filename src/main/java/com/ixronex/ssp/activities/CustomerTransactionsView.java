/*
 * Builds a customer's transaction menu in which each button opens a list screen for one kind of
 * document. Most buttons pass MyApplication.SELECTED_CUSTOMER_ID under the customer content URI
 * string as the extra key. The DOInvoiceListView buttons pass only a "Type" code. Which buttons
 * show depends on the shared SYSTEM_SETTINGS value "moVanSales" and on
 * MyApplication.USER_DIVISION_LOCATION_ID. The van buttons open CallCardListView or
 * SalesReturnListView with an order type code under a key built from a model's content URI plus
 * "/order_type".
 */
package com.ixronex.ssp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ixronex.ssp.model.CallCardHdrModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.SalesRetHdrModel;
import com.ixronex.ssp.util.MyApplication;

public class CustomerTransactionsView extends BaseActivityView {
	/**
	 * Built from the activity's default toString, so each instance gets a distinct tag that
	 * includes its class name and hash.
	 */
	public final String TAG = toString();
	String mCustId = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		setContentView(R.layout.transactions_view);
		
		// Must come after setContentView, because every findViewById below looks up views in the
		// inflated layout and would return null before it.
		hookUIListeners();
	}
	
	private void hookUIListeners(){
		// Button Back
		Button btnBack = (Button)this.findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CustomerTransactionsView.this.finish();
			}
		});
		
		// Button Sales Order
		Button btnSalesOrder = (Button)this.findViewById(R.id.btnSalesOrder);
		btnSalesOrder.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent salesOrderView = new Intent(CustomerTransactionsView.this, SalesOrderListView.class);
				salesOrderView.putExtra("Type", "SO");
				// SELECTED_CUSTOMER_ID is read when the button is tapped, not when the screen is
				// created, so the list opens for whatever customer is selected at that moment.
				salesOrderView.putExtra(CustomerModel.CONTENT_URI.toString(), MyApplication.SELECTED_CUSTOMER_ID);
				startActivity(salesOrderView);
			}
		});
		
		// Button Credit Sales (hidden)
		Button btnCreditSales = (Button)this.findViewById(R.id.btnCreditSales);
		// Hidden before its listener is attached; the listener stays in place but cannot be tapped
		// while the button is GONE.
		btnCreditSales.setVisibility(View.GONE);
		btnCreditSales.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent creditSalesView = new Intent(CustomerTransactionsView.this, DOInvoiceListView.class);
				// Unlike the other list buttons, this one passes no customer id, only the "Type"
				// code, which DOInvoiceListView uses to pick which list to show.
				creditSalesView.putExtra("Type", "r");
				startActivity(creditSalesView);
			}
		});
		
		// Button Cash Sales (hidden)
		Button btnCashSales = (Button)this.findViewById(R.id.btnCashSales);
		btnCashSales.setVisibility(View.GONE);
		btnCashSales.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent cashSalesView = new Intent(CustomerTransactionsView.this, DOInvoiceListView.class);
				cashSalesView.putExtra("Type", "c");
				startActivity(cashSalesView);
			}
		});
		
		// Button Credit Note
		Button btnCreditNote = (Button)this.findViewById(R.id.btnTradeReturn);
		btnCreditNote.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent salesReturnView = new Intent(CustomerTransactionsView.this, SalesReturnListView.class);
				salesReturnView.putExtra(CustomerModel.CONTENT_URI.toString(), MyApplication.SELECTED_CUSTOMER_ID);
				startActivity(salesReturnView);
			}
		});
		
		// Button Call Card
		Button btnCallCard = (Button)this.findViewById(R.id.btnCallCard);
		btnCallCard.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent callCardView = new Intent(CustomerTransactionsView.this, CallCardListView.class);
				callCardView.putExtra(CustomerModel.CONTENT_URI.toString(), MyApplication.SELECTED_CUSTOMER_ID);
				startActivity(callCardView);
			}
		});
		
		// begin 1 get button id 
		Button btnVanSales = (Button)this.findViewById(R.id.btnVanSales);	
		Button btnVanReturn = (Button)this.findViewById(R.id.btnVanReturn);		
		// No branch below changes this button's visibility, so it keeps whatever the layout
		// declares.
		Button btnVanCreditNote = (Button)this.findViewById(R.id.btnVanCreditNote);
		Button btnVanSalesOrder = (Button)this.findViewById(R.id.btnVanSalesOrder);
		Button btnVanDeliveryOrder = (Button)this.findViewById(R.id.btnVanDOB);
		Button btnVanDirectOrder = (Button)this.findViewById(R.id.btnVanDOrder);
		// end 1 get button id 
		
		
		//begin 2 check condition for set button open/close base on checking
		//if "moVanSales"="1", show van sales, delivery order, direct order and van return
		//Otherwise show van sales order and van return only when a division location is set
		if (MyApplication.SYSTEM_SETTINGS.get("moVanSales") != null &&
				MyApplication.SYSTEM_SETTINGS.get("moVanSales").equals("1")) {
			
			// In van sales mode the sales order button is hidden, and van sales, delivery order,
			// direct order and van return are shown.
			btnVanSalesOrder.setVisibility(View.GONE);
			btnVanSales.setVisibility(View.VISIBLE);
			btnVanDeliveryOrder.setVisibility(View.VISIBLE);
			btnVanDirectOrder.setVisibility(View.VISIBLE);
			btnVanReturn.setVisibility(View.VISIBLE);
			
		} else {
			
			// Worked cases: null, "", "   " or "0" hide both buttons, while "12" shows them. Only
			// the empty test trims the value, so " 0" is not equal to "0" and also shows them.
			if ( MyApplication.USER_DIVISION_LOCATION_ID != null &&
					!MyApplication.USER_DIVISION_LOCATION_ID.trim().isEmpty() &&
					!MyApplication.USER_DIVISION_LOCATION_ID.equalsIgnoreCase("0") ){// usrDivLoc is not empty
				btnVanSalesOrder.setVisibility(View.VISIBLE);
				btnVanReturn.setVisibility(View.VISIBLE);
				
			} else {// usrDivLoc is empty				
				btnVanSalesOrder.setVisibility(View.GONE);
				btnVanReturn.setVisibility(View.GONE);
			}
			// Outside van sales mode these three are hidden whatever the division location is.
			btnVanSales.setVisibility(View.GONE);
			btnVanDeliveryOrder.setVisibility(View.GONE);
			btnVanDirectOrder.setVisibility(View.GONE);
			 
		}		
		//end  2 check condition for set button base on checking
		
		// begin 3 for set new button with action
		
		// begin 3.1 set btnVanSales open CallCard van sales.
		btnVanSales.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent callCardView = new Intent(CustomerTransactionsView.this, CallCardListView.class);
				callCardView.putExtra(CustomerModel.CONTENT_URI.toString(), MyApplication.SELECTED_CUSTOMER_ID);
				// The key is the call card content URI string plus "/order_type". The values "a",
				// "b", "c" and "v" set by the four van call card buttons are the only thing that
				// tells CallCardListView which order type to open.
				callCardView.putExtra(CallCardHdrModel.CONTENT_URI.toString() + "/order_type", "a");
				startActivity(callCardView);
			}
		});
		// end 3.1 set btnVanSales open CallCard van sales.
		
		// begin 3.2  set btnVanDeliveryOrder open CallCard for DO.
		btnVanDeliveryOrder.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent callCardDOView = new Intent(CustomerTransactionsView.this, CallCardListView.class);
				callCardDOView.putExtra(CustomerModel.CONTENT_URI.toString(), MyApplication.SELECTED_CUSTOMER_ID);
				// Same target and customer extra as van sales; only the order type code "b"
				// differs.
				callCardDOView.putExtra(CallCardHdrModel.CONTENT_URI.toString() + "/order_type","b" );
				startActivity(callCardDOView);
				
			}
		});
		// end 3.2  set btnVanDeliveryOrder open CallCard for DO.

		btnVanDirectOrder.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent callCardDOView = new Intent(CustomerTransactionsView.this, CallCardListView.class);
				callCardDOView.putExtra(CustomerModel.CONTENT_URI.toString(), MyApplication.SELECTED_CUSTOMER_ID);
				callCardDOView.putExtra(CallCardHdrModel.CONTENT_URI.toString() + "/order_type","c" );
				startActivity(callCardDOView);
				
			}
		});
		
		// begin 3.3  set btnVanSalesOrder open CallCard for Sales Order
		btnVanSalesOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent callCardVanSalesOrderView = new Intent(CustomerTransactionsView.this, CallCardListView.class);
				callCardVanSalesOrderView.putExtra(CustomerModel.CONTENT_URI.toString(), MyApplication.SELECTED_CUSTOMER_ID);
				// Reachable only outside van sales mode and only when a division location is set,
				// because the visibility block above hides it otherwise.
				callCardVanSalesOrderView.putExtra(CallCardHdrModel.CONTENT_URI.toString() + "/order_type", "v");
				startActivity(callCardVanSalesOrderView);
			}
		});
		// end 3.3  set btnVanSalesOrder open CallCard for Sales Order		
		
		// begin 3.4  set btnVanReturn open SaleReturn of van
		btnVanReturn.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent vanSalesReturnView = new Intent(CustomerTransactionsView.this, SalesReturnListView.class);
				vanSalesReturnView.putExtra(CustomerModel.CONTENT_URI.toString(), MyApplication.SELECTED_CUSTOMER_ID);
				// SalesRetHdrModel.CONTENT_URI is joined by string concatenation, which calls its
				// toString, so the key has the same form as the call card keys. Code "v" is the
				// only order type this screen sends to SalesReturnListView; the plain credit note
				// button sends none.
				vanSalesReturnView.putExtra(SalesRetHdrModel.CONTENT_URI + "/order_type", "v");
				
				startActivity(vanSalesReturnView);					
			}
		});		
		//  end 3.4  set btnVanReturn open SaleReturn of van
		
		
		// begin 3.5 set btnVanCreditNote open VanCreditNote.
		btnVanCreditNote.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent vanCreditNoteView = new Intent(CustomerTransactionsView.this, VanCreditNoteListView.class);
				vanCreditNoteView.putExtra(CustomerModel.CONTENT_URI.toString(), MyApplication.SELECTED_CUSTOMER_ID);
				startActivity(vanCreditNoteView);
			}
		});
		// end 3.5 set btnVanCreditNote open VanCreditNote.
		// end 3. for set new button with action
		
		// Button Debtor Payment
		Button btnCollection = (Button)this.findViewById(R.id.btnCollection);
		// No code here changes this button's visibility, so collection stays available in every
		// mode.
		btnCollection.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent debtorPaymentView = new Intent(CustomerTransactionsView.this, DebtorPaymentListView.class);
				debtorPaymentView.putExtra(CustomerModel.CONTENT_URI.toString(), MyApplication.SELECTED_CUSTOMER_ID);
				startActivity(debtorPaymentView);
			}
		});
		
		// Button Delivery Order (hidden)
		Button btnDeliveryOrder = (Button)this.findViewById(R.id.btnDeliveryOrder);
		btnDeliveryOrder.setVisibility(View.GONE);
		btnDeliveryOrder.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent deliveryView = new Intent(CustomerTransactionsView.this, DOInvoiceListView.class);
				deliveryView.putExtra("Type", "D");
				startActivity(deliveryView);
			}
		});
		
		// Like collection, location check-in is never hidden here and passes the selected customer
		// id.
		Button btnLocationCheckIn = (Button)this.findViewById(R.id.btnLocationCheckIn);
		btnLocationCheckIn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(CustomerTransactionsView.this, LocationCheckInListView.class);
				i.putExtra(CustomerModel.CONTENT_URI.toString(), MyApplication.SELECTED_CUSTOMER_ID);
				startActivity(i);
			}
		});
		// Repeats the van sales test from above and writes "moVanSalesCC" = "1" into the shared
		// settings map, where other screens reading SYSTEM_SETTINGS can see it. This method never
		// resets it, so it keeps that value even if "moVanSales" changes later.
		if (MyApplication.SYSTEM_SETTINGS.get("moVanSales") != null &&
				MyApplication.SYSTEM_SETTINGS.get("moVanSales").equals("1")) {
			
			MyApplication.SYSTEM_SETTINGS.put("moVanSalesCC", "1");
			//hide the regular transaction buttons
			btnSalesOrder.setVisibility(View.GONE);
			// These three were already set GONE when their listeners were attached, so only the
			// sales order and trade return hides change anything in van sales mode.
			btnCreditSales.setVisibility(View.GONE);
			btnCashSales.setVisibility(View.GONE);
			btnCreditNote.setVisibility(View.GONE);//Trade return 
			btnDeliveryOrder.setVisibility(View.GONE);
			
		}
	}
}
