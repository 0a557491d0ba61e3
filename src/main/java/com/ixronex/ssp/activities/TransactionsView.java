/*
 * Builds the transactions menu screen. After the layout is set, each button is wired to start a
 * list activity, and where one list serves several kinds of document, an intent extra picks the
 * type. Button visibility comes from the shared settings map. The moVanSales flag switches between
 * the van-sales set of buttons and the standard sales set. When that flag is off, the user's
 * division location id decides whether the van order and return buttons appear. When van sales is
 * on, the screen also writes moVanSalesCC into the same map, and the call card tab screen reads it
 * later.
 */
package com.ixronex.ssp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.ixronex.ssp.model.CallCardHdrModel;
import com.ixronex.ssp.model.SalesRetHdrModel;
import com.ixronex.ssp.util.MyApplication;

public class TransactionsView extends BaseActivityView {	
	public final String 	TAG 					= this.toString();
	
	String 			mCustId					= "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.transactions_view);
		
		// hookUIListeners must run after setContentView, because every findViewById lookup in it
		// needs the inflated layout.
		hookUIListeners();

	}
	
	private void hookUIListeners() {
		Button btnBack 				= (Button) this.findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        Button btnSalesOrder = (Button) this.findViewById(R.id.btnSalesOrder);
        btnSalesOrder.setOnClickListener(new OnClickListener() {
        	@Override
        	public void onClick(View v) {
                Intent intent = new Intent( TransactionsView.this, SalesOrderListView.class );
                // The Type extra picks which documents the shared list shows. Here it is "SO",
                // while the DOInvoiceListView buttons below pass "r", "c" or "D".
                intent.putExtra("Type", "SO");
                startActivity(intent);
        	}
        });

        Button btnCreditSales = (Button) this.findViewById(R.id.btnCreditSales);
        // Hidden at once, yet its listener is still attached, so showing it again only needs a
        // visibility change.
        btnCreditSales.setVisibility(View.GONE);
        btnCreditSales.setOnClickListener(new OnClickListener() {
        	@Override
        	public void onClick(View v) {
                Intent intent = new Intent( TransactionsView.this, DOInvoiceListView.class );
                intent.putExtra("Type", "r");
                startActivity(intent);
        	}
        });

        Button btnCashSales = (Button) this.findViewById(R.id.btnCashSales);
        btnCashSales.setVisibility(View.GONE);
        btnCashSales.setOnClickListener(new OnClickListener() {
        	@Override
        	public void onClick(View v) {
                Intent intent = new Intent( TransactionsView.this, DOInvoiceListView.class );
                intent.putExtra("Type", "c");
                startActivity(intent);
        	}
        });

        Button btnTradeReturn = (Button) this.findViewById(R.id.btnTradeReturn);
        btnTradeReturn.setOnClickListener(new OnClickListener() {
        	@Override
        	public void onClick(View v) {
                Intent intent = new Intent( TransactionsView.this, SalesReturnListView.class );
                startActivity(intent);
        	}
        });

        Button btnCallCard = (Button) this.findViewById(R.id.btnCallCard);
        btnCallCard.setVisibility(View.VISIBLE);
        btnCallCard.setOnClickListener(new OnClickListener() {
        	@Override
        	public void onClick(View v) {
                Intent intent = new Intent( TransactionsView.this, CallCardListView.class);
                startActivity(intent);
        	}
        });

        Button btnVanSales = (Button) this.findViewById(R.id.btnVanSales);
        
        Button btnVanReturn = (Button) this.findViewById(R.id.btnVanReturn);
        
        Button btnVanCreditNote = (Button) this.findViewById(R.id.btnVanCreditNote);
        
        Button btnVanSalesOrder = (Button) this.findViewById(R.id.btnVanSalesOrder);
        Button btnVanDOB = (Button) this.findViewById(R.id.btnVanDOB);
        Button btnVanDOrder = (Button) this.findViewById(R.id.btnVanDOrder);
        

        
        
        
        // The null check comes first because get returns null for a missing key, and calling
        // equals on that would throw. With the flag at "1", the van order button gives way to the
        // van sales, DOB, DOrder and return buttons.
        if (MyApplication.SYSTEM_SETTINGS.get("moVanSales")!=null && MyApplication.SYSTEM_SETTINGS.get("moVanSales").equals("1")){
        	btnVanSalesOrder.setVisibility(View.GONE);
        	btnVanSales.setVisibility(View.VISIBLE);
        	btnVanDOB.setVisibility(View.VISIBLE);
        	btnVanDOrder.setVisibility(View.VISIBLE);
        	btnVanReturn.setVisibility(View.VISIBLE);
        }else{
        	// Show van order/return only when the user has a van branch assigned
        	if(MyApplication.USER_DIVISION_LOCATION_ID != null && !MyApplication.USER_DIVISION_LOCATION_ID.trim().isEmpty() && !MyApplication.USER_DIVISION_LOCATION_ID.equalsIgnoreCase("0")){
        		// For example, an id of "12" shows both buttons, while null, blank or "0" hides
        		// them.
        		btnVanSalesOrder.setVisibility(View.VISIBLE);
        		btnVanReturn.setVisibility(View.VISIBLE);
        	}else{
        		btnVanSalesOrder.setVisibility(View.GONE);
        		btnVanReturn.setVisibility(View.GONE);
        	}
        	// When the flag is off, van sales, DOB and DOrder are hidden in either sub-case. The
        	// van credit note button is not touched here, so it keeps its layout visibility.
        	btnVanSales.setVisibility(View.GONE);
        	btnVanDOB.setVisibility(View.GONE);
        	btnVanDOrder.setVisibility(View.GONE);
        	
        }

        btnVanSales.setOnClickListener(new OnClickListener() {
        	@Override
        	public void onClick(View v) {
                Intent intent = new Intent( TransactionsView.this, CallCardListView.class);
                // Each van button opens the call card list with an order type, stored under a key
                // built from CallCardHdrModel.CONTENT_URI. VanCallCardTabViewA19 reads that same
                // key and defaults to an empty string. Here "a" is van sales, "b" DOB, "c" DOrder
                // and "v" van sales order.
                intent.putExtra(CallCardHdrModel.CONTENT_URI + "/order_type", "a");
                startActivity(intent);
        	}
        });
        
        btnVanDOB.setOnClickListener(new OnClickListener() {
        	@Override
        	public void onClick(View v) {
                Intent intent = new Intent( TransactionsView.this, CallCardListView.class);
                intent.putExtra(CallCardHdrModel.CONTENT_URI + "/order_type", "b");
                startActivity(intent);
        	}
        });
        
        btnVanDOrder.setOnClickListener(new OnClickListener() {
        	@Override
        	public void onClick(View v) {
                Intent intent = new Intent( TransactionsView.this, CallCardListView.class);
                intent.putExtra(CallCardHdrModel.CONTENT_URI + "/order_type", "c");
                startActivity(intent);
        	}
        });
        
        btnVanSalesOrder.setOnClickListener(new OnClickListener() {
        	@Override
        	public void onClick(View v) {
                Intent intent = new Intent( TransactionsView.this, CallCardListView.class);
                intent.putExtra(CallCardHdrModel.CONTENT_URI + "/order_type", "v");
                startActivity(intent);
        	}
        });
        
        btnVanReturn.setOnClickListener(new OnClickListener() {
        	@Override
        	public void onClick(View v) {
                Intent intent = new Intent( TransactionsView.this, SalesReturnListView.class );
                // Van returns go to the sales return list instead, with "v" stored under a key
                // built from SalesRetHdrModel.CONTENT_URI.
                intent.putExtra(SalesRetHdrModel.CONTENT_URI + "/order_type", "v");
                startActivity(intent);
        	}
        });
 
        btnVanCreditNote.setOnClickListener(new OnClickListener() {
        	@Override
        	public void onClick(View v) {
                Intent intent = new Intent( TransactionsView.this, VanCreditNoteListView.class );
                startActivity(intent);
        	}
        });
        
        Button btnCollection				= (Button) this.findViewById(R.id.btnCollection);
        btnCollection.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	Intent intent = new Intent( TransactionsView.this, DebtorPaymentListView.class );
            	startActivity(intent);
            }
        });
        
        Button btnDeliveryOrder				= (Button) this.findViewById(R.id.btnDeliveryOrder);
        btnDeliveryOrder.setVisibility(View.GONE);
        btnDeliveryOrder.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               Intent intent = new Intent( TransactionsView.this, DOInvoiceListView.class );
               intent.putExtra("Type", "D");
               startActivity(intent);
            }
        });
        
        Button btnLocationCheckIn = (Button) this.findViewById(R.id.btnLocationCheckIn);
        btnLocationCheckIn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               Intent intent = new Intent( TransactionsView.this, LocationCheckInListView.class );
               startActivity(intent);
            }
        });
        
        Button btnStockTransfer				= (Button) this.findViewById(R.id.btnStockTransfer);
        btnStockTransfer.setOnClickListener(new OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		Intent intent = new Intent( TransactionsView.this, StockTransferListView.class );
        		startActivity(intent);
        	}
        });

        
        
        // This runs after all listeners are set and overrides the visibility chosen above. With
        // van sales on, the standard order, credit, cash and delivery buttons are hidden, and
        // credit note and stock transfer are shown.
        if (MyApplication.SYSTEM_SETTINGS.get("moVanSales")!=null && MyApplication.SYSTEM_SETTINGS.get("moVanSales").equals("1")){
        	// Writing moVanSalesCC into the shared settings map makes VanCallCardTabViewA19 search
        	// products in DIVISION_LOCATION_ID rather than in the user's division location.
        	MyApplication.SYSTEM_SETTINGS.put("moVanSalesCC", "1");
        	btnSalesOrder.setVisibility(View.GONE);
    		btnCreditSales.setVisibility(View.GONE);
    		btnCashSales.setVisibility(View.GONE);
    		btnDeliveryOrder.setVisibility(View.GONE);
    		btnVanCreditNote.setVisibility(View.VISIBLE);
    		btnStockTransfer.setVisibility(View.VISIBLE);
    		
    	}
        
        
        
	}
}
