/*
 * Shows the pending-transactions menu. Each button opens a list screen for one kind of record, and
 * passes along the selected division and customer from MyApplication where that screen needs them.
 * The sales order, credit sales, cash sales, collection and delivery order buttons are hidden but
 * keep their click handlers, so making one visible is enough to enable it. Trade return, call
 * card, location check-in and market visit stay on screen.
 */
package com.ixronex.ssp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.databinding.TransactionsViewBinding;
import com.ixronex.ssp.base.SFAActivity;
import com.ixronex.ssp.callcard.CallCardsActivity;
import com.ixronex.ssp.collection.CollectionsActivity;
import com.ixronex.ssp.location.check.LocationCheckInsActivity;
import com.ixronex.ssp.salesreturn.SalesReturnsActivity;
import com.ixronex.ssp.util.MyApplication;

public class DMSTransactionsView extends SFAActivity {
    public final String TAG = DMSTransactionsView.class.getSimpleName();

    private TransactionsViewBinding mBinding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Data binding inflates the layout and gives typed access to each button by its id.
        mBinding = DataBindingUtil.setContentView(this, R.layout.transactions_view);

        initUI();
    }

    protected void initUI() {
        setTitle(R.string.pending_transactions);

        mBinding.btnSalesOrder.setVisibility(View.GONE);
        mBinding.btnSalesOrder.setOnClickListener(v->{
            Intent intent = new Intent(this, SalesOrderListView.class);
            intent.putExtra("Type", "SO");
            startActivity(intent);
        });

        mBinding.btnCreditSales.setVisibility(View.GONE);
        mBinding.btnCreditSales.setOnClickListener(v->{
            // One list screen, DOInvoiceListView, serves credit sales, cash sales and delivery
            // orders. The "Type" extra chooses which, so each of those buttons passes its own
            // code.
            Intent intentCS = new Intent(this, DOInvoiceListView.class);
            intentCS.putExtra("Type", "r");
            startActivity(intentCS);
        });

        mBinding.btnCashSales.setVisibility(View.GONE);
        mBinding.btnCashSales.setOnClickListener(v->{
            Intent intent = new Intent(this, DOInvoiceListView.class);
            intent.putExtra("Type", "c");
            startActivity(intent);
        });

        mBinding.btnTradeReturn.setOnClickListener(v->{
            Intent intent = new Intent(this, SalesReturnsActivity.class);
            startActivity(intent);
        });

        mBinding.btnCallCard.setOnClickListener(v->{
            Intent intent = new Intent(this, CallCardsActivity.class);
            // The division id is read inside the lambda, so the list follows whichever division is
            // selected when the button is tapped, not when the screen opened.
            intent.putExtra("division_id",MyApplication.SELECTED_DIVISION);
            intent.putExtra("Unsync",true);
            startActivity(intent);
        });

        mBinding.btnCollection.setVisibility(View.GONE);
        mBinding.btnCollection.setOnClickListener(v->{
            Intent intent = new Intent(this, CollectionsActivity.class);
            intent.putExtra("division_id",MyApplication.SELECTED_DIVISION);
            startActivity(intent);
        });

        mBinding.btnDeliveryOrder.setVisibility(View.GONE);
        mBinding.btnDeliveryOrder.setOnClickListener(v->{
            Intent intent = new Intent(this, DOInvoiceListView.class);
            intent.putExtra("Type", "D");
            startActivity(intent);
        });

        mBinding.btnLocationCheckIn.setOnClickListener(v->{
            Intent intent = new Intent(this, LocationCheckInsActivity.class);
            intent.putExtra("division_id",MyApplication.SELECTED_DIVISION);
            // Both ids are read at tap time, so a customer change made while this screen is open
            // still carries through.
            intent.putExtra("customer_id",MyApplication.SELECTED_CUSTOMER_ID);
            startActivity(intent);
        });

        // Set visible explicitly, unlike the other shown buttons, which keep whatever visibility
        // the layout gives them.
        mBinding.btnMarketVisit.setVisibility(View.VISIBLE);
        mBinding.btnMarketVisit.setOnClickListener(v->{
            Intent intent = new Intent(this, MarketVisitListView.class);
            startActivity(intent);
        });
    }
}
