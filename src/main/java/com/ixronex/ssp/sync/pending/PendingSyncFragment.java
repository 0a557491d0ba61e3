/*
 * Shows the pending-sync menu, with one button per transaction list; each click starts the
 * matching list activity and passes extras describing the selected division. initProperties reads
 * the settings. initUI wires every click handler and then calls updateVisibility, which decides
 * from those settings which buttons to show, so initProperties must have run first. Handlers read
 * the MyApplication division globals at click time, so a later division change is picked up on the
 * next click. onResume notifies a static listener each time the screen comes back.
 */
package com.ixronex.ssp.sync.pending;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.DOInvoiceListView;
import com.ixronex.ssp.activities.MarketVisitListView;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.StockTransferListView;
import com.ixronex.ssp.activities.databinding.PendingSyncFragmentBinding;
import com.ixronex.ssp.base.SFAFragment;
import com.ixronex.ssp.callcard.CallCardsActivity;
import com.ixronex.ssp.collection.CollectionsActivity;
import com.ixronex.ssp.consignment.order.ConsignmentOrdersActivity;
import com.ixronex.ssp.creditnote.VanCreditNotesActivity;
import com.ixronex.ssp.deliveryorder.DeliveryOrdersActivity;
import com.ixronex.ssp.goodreplacement.GrReplcsActivity;
import com.ixronex.ssp.location.check.LocationCheckInsActivity;
import com.ixronex.ssp.model.CallCardHdrModel;
import com.ixronex.ssp.model.SalesRetHdrModel;
import com.ixronex.ssp.salesorder.SalesOrdersActivity;
import com.ixronex.ssp.salesreturn.SalesReturnsActivity;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.specreqform.SRFsActivity;
import com.ixronex.ssp.stock.consignment.ConsignmentsActivity;
import com.ixronex.ssp.stock.consignmentreturn.ConsignmentRetsActivity;
import com.ixronex.ssp.util.MyApplication;

public class PendingSyncFragment extends SFAFragment {
    private PendingSyncFragmentBinding mBinding;
    /**
     * Read from SysSettings; it selects the van sales button set in updateVisibility, but only
     * when dmsMobile is false.
     */
    private boolean moVanSales;
    /**
     * True when MyApplication.DMS_MOBILE is non-null; it takes precedence over moVanSales.
     */
    private boolean dmsMobile;
    /**
     * Static, so one listener is shared by every instance of this fragment and stays registered
     * until it is replaced.
     */
    private static OnReloadDivisionListener listener;
    private SysSettings sysSettings;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstance) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.pending_sync_fragment, container, false);

        return mBinding.getRoot();
    }

    @Override
    protected void initProperties(Bundle savedInstance) {
        super.initProperties(savedInstance);

        sysSettings = new SysSettings(getContext());
        moVanSales = sysSettings.isVanSales();
        dmsMobile = MyApplication.DMS_MOBILE != null;
    }

    @Override
    protected void initUI() {
        super.initUI();
        // Sends the selected division and the "All" flag as separate extras. Several handlers
        // below instead fold the flag into a null division_id.
        mBinding.btnSalesOrder.setOnClickListener(v -> {
            Intent myIntent = new Intent(getContext(), SalesOrdersActivity.class);
            myIntent.putExtra("division_id", MyApplication.SELECTED_DIVISION);
            myIntent.putExtra("All", MyApplication.SELECTED_DIVISION_ALL);
            startActivity(myIntent);
        });

        mBinding.btnCreditSales.setOnClickListener(v -> {
            // Credit sales, cash sales and delivery order all open DOInvoiceListView and differ
            // only in the "Type" extra ("r", "c", "D"); none of them passes a division.
            Intent myIntent = new Intent(getContext(), DOInvoiceListView.class);
            myIntent.putExtra("Type", "r");
            startActivity(myIntent);
        });

        mBinding.btnCashSales.setOnClickListener(v -> {
            Intent myIntent = new Intent(getContext(), DOInvoiceListView.class);
            myIntent.putExtra("Type", "c");
            startActivity(myIntent);
        });

        mBinding.btnTradeReturn.setOnClickListener(v -> {
            Intent myIntent = new Intent(getContext(), SalesReturnsActivity.class);
            myIntent.putExtra("All", MyApplication.SELECTED_DIVISION_ALL);
            startActivity(myIntent);
        });

        mBinding.btnCallCard.setOnClickListener(v -> {
            Intent myIntent = new Intent(getContext(), CallCardsActivity.class);
            myIntent.putExtra("division_id", MyApplication.SELECTED_DIVISION);
            // Only this call card button sends "Unsync" set to true. The other buttons that open
            // CallCardsActivity send an order-type extra instead.
            myIntent.putExtra("Unsync", true);
            myIntent.putExtra("All", MyApplication.SELECTED_DIVISION_ALL);
            startActivity(myIntent);
        });

        mBinding.btnVanSales.setOnClickListener(v -> {
            Intent myIntent = new Intent(getContext(), CallCardsActivity.class);
            myIntent.putExtra("division_id", MyApplication.SELECTED_DIVISION);
            // The key is built from CallCardHdrModel.CONTENT_URI plus "/order_type". Van sales,
            // van DOB and van sales order share this key and send "a", "b" and "v".
            myIntent.putExtra(CallCardHdrModel.CONTENT_URI + "/order_type", "a");
            myIntent.putExtra("All", MyApplication.SELECTED_DIVISION_ALL);
            startActivity(myIntent);
        });

        mBinding.btnVanDOB.setOnClickListener(v -> {
            Intent myIntent = new Intent(getContext(), CallCardsActivity.class);
            myIntent.putExtra("division_id", MyApplication.SELECTED_DIVISION);
            myIntent.putExtra(CallCardHdrModel.CONTENT_URI + "/order_type", "b");
            myIntent.putExtra("All", MyApplication.SELECTED_DIVISION_ALL);
            startActivity(myIntent);
        });

        mBinding.btnVanDOrder.setOnClickListener(v -> {
            Intent myIntent = new Intent(getContext(), DeliveryOrdersActivity.class);
            // When all divisions are selected, the extra is put with a null value rather than left
            // out, so the key is present but holds null.
            myIntent.putExtra("division_id", MyApplication.SELECTED_DIVISION_ALL ? null : MyApplication.SELECTED_DIVISION);
            myIntent.putExtra("VanSales", true);
            startActivity(myIntent);
        });

        mBinding.btnDO.setOnClickListener(v -> {
            Intent myIntent = new Intent(getContext(), DeliveryOrdersActivity.class);
            myIntent.putExtra("division_id", MyApplication.SELECTED_DIVISION_ALL ? null : MyApplication.SELECTED_DIVISION);
            startActivity(myIntent);
        });

        mBinding.btnVanSalesOrder.setOnClickListener(v -> {
            Intent myIntent = new Intent(getContext(), CallCardsActivity.class);
            myIntent.putExtra("division_id", MyApplication.SELECTED_DIVISION);
            myIntent.putExtra(CallCardHdrModel.CONTENT_URI + "/order_type", "v");
            myIntent.putExtra("All", MyApplication.SELECTED_DIVISION_ALL);
            startActivity(myIntent);
        });

        mBinding.btnVanReturn.setOnClickListener(v -> {
            Intent myIntent = new Intent(getContext(), SalesReturnsActivity.class);
            // This order-type key is built from SalesRetHdrModel.CONTENT_URI, not from
            // CallCardHdrModel.
            myIntent.putExtra(SalesRetHdrModel.CONTENT_URI + "/order_type", "v");
            myIntent.putExtra("All", MyApplication.SELECTED_DIVISION_ALL);
            startActivity(myIntent);
        });

        mBinding.btnVanCreditNote.setOnClickListener(v -> {
            // Started with no extras at all.
            startActivity(new Intent(getContext(), VanCreditNotesActivity.class));
        });

        mBinding.btnCollection.setOnClickListener(v -> {
            Intent myIntent = new Intent(getContext(), CollectionsActivity.class);
            myIntent.putExtra("division_id", MyApplication.SELECTED_DIVISION);
            // Sends the selected division without the "All" flag, together with "Voidable" set to
            // true.
            myIntent.putExtra("Voidable", true);
            startActivity(myIntent);
        });

        mBinding.btnDeliveryOrder.setOnClickListener(v -> {
            Intent myIntent = new Intent(getContext(), DOInvoiceListView.class);
            myIntent.putExtra("Type", "D");
            startActivity(myIntent);
        });

        mBinding.btnLocationCheckIn.setOnClickListener(v -> {
            Intent myIntent = new Intent(getContext(), LocationCheckInsActivity.class);
            // When all divisions are selected, the division extra is left out entirely, so the key
            // is absent rather than null as in the delivery order handlers.
            if (!MyApplication.SELECTED_DIVISION_ALL) {
                myIntent.putExtra("division_id", MyApplication.SELECTED_DIVISION);
            }
            startActivity(myIntent);
        });

        mBinding.btnStockTransfer.setOnClickListener(v -> {
            Intent myIntent = new Intent(getContext(), StockTransferListView.class);
            startActivity(myIntent);
        });

        mBinding.btnMarketVisit.setOnClickListener(v -> {
            Intent myIntent = new Intent(getContext(), MarketVisitListView.class);
            startActivity(myIntent);
        });

        mBinding.btnGrReplc.setOnClickListener(v -> {
            Intent myIntent = new Intent(getContext(), GrReplcsActivity.class);
            startActivity(myIntent);
        });

        mBinding.btnSRF.setOnClickListener(v -> {
            Intent myIntent = new Intent(getContext(), SRFsActivity.class);
            startActivity(myIntent);
        });

        mBinding.btnConsignment.setOnClickListener(v -> {
            Intent myIntent = new Intent(getContext(), ConsignmentsActivity.class);
            myIntent.putExtra("division_id", MyApplication.SELECTED_DIVISION_ALL ? null : MyApplication.SELECTED_DIVISION);
            // The three consignment buttons share one shape: a null division when all are
            // selected, and "ViewOnly" set to true.
            myIntent.putExtra("ViewOnly", true);
            startActivity(myIntent);
        });

        mBinding.btnConsignOrder.setOnClickListener(v -> {
            Intent myIntent = new Intent(getContext(), ConsignmentOrdersActivity.class);
            myIntent.putExtra("division_id", MyApplication.SELECTED_DIVISION_ALL ? null : MyApplication.SELECTED_DIVISION);
            myIntent.putExtra("ViewOnly", true);
            startActivity(myIntent);
        });

        mBinding.btnConsignmentRet.setOnClickListener(v -> {
            Intent myIntent = new Intent(getContext(), ConsignmentRetsActivity.class);
            myIntent.putExtra("division_id", MyApplication.SELECTED_DIVISION_ALL ? null : MyApplication.SELECTED_DIVISION);
            myIntent.putExtra("ViewOnly", true);
            startActivity(myIntent);
        });

        updateVisibility();
    }

    /**
     * The three branches are exclusive and checked in order, so dmsMobile wins when both flags are
     * true. Buttons are only set to VISIBLE, except the two warehouse-dependent ones. Buttons that
     * a branch does not name keep the visibility they already have.
     */
    private void updateVisibility() {
        if (dmsMobile) {
            mBinding.btnCallCard.setVisibility(View.VISIBLE);
            mBinding.btnTradeReturn.setVisibility(View.VISIBLE);
            mBinding.btnLocationCheckIn.setVisibility(View.VISIBLE);
            mBinding.btnMarketVisit.setVisibility(View.VISIBLE);
        } else if (moVanSales){
            // Writes "moVanSalesCC" = "1" into the global MyApplication.SYSTEM_SETTINGS map
            // whenever this branch runs. Other code reading that map sees the value from then on,
            // and nothing here clears it.
            MyApplication.SYSTEM_SETTINGS.put("moVanSalesCC", "1");
            mBinding.btnCallCard.setVisibility(View.VISIBLE);
            mBinding.btnSalesOrder.setVisibility(View.VISIBLE);
            mBinding.btnTradeReturn.setVisibility(View.VISIBLE);
            mBinding.btnVanSales.setVisibility(View.VISIBLE);
            mBinding.btnVanDOB.setVisibility(View.VISIBLE);
            mBinding.btnVanDOrder.setVisibility(View.VISIBLE);
            mBinding.btnVanReturn.setVisibility(View.VISIBLE);
            mBinding.btnVanCreditNote.setVisibility(View.VISIBLE);
            mBinding.btnCollection.setVisibility(View.VISIBLE);
            mBinding.btnStockTransfer.setVisibility(View.VISIBLE);
            mBinding.btnLocationCheckIn.setVisibility(View.VISIBLE);
            mBinding.btnConsignment.setVisibility(View.VISIBLE);
            mBinding.btnConsignmentRet.setVisibility(View.VISIBLE);
            mBinding.btnConsignOrder.setVisibility(View.VISIBLE);
        } else {
            mBinding.btnCallCard.setVisibility(View.VISIBLE);
            mBinding.btnSalesOrder.setVisibility(View.VISIBLE);
            mBinding.btnTradeReturn.setVisibility(View.VISIBLE);
            mBinding.btnCollection.setVisibility(View.VISIBLE);
            mBinding.btnLocationCheckIn.setVisibility(View.VISIBLE);

            mBinding.btnGrReplc.setVisibility(View.VISIBLE);

            mBinding.btnSRF.setVisibility(View.VISIBLE);

            mBinding.btnDO.setVisibility(View.VISIBLE);
            // Van sales order and van return are shown only when the user has a division location
            boolean isWarehouseUser = MyApplication.USER_DIVISION_LOCATION_ID != null && !MyApplication.USER_DIVISION_LOCATION_ID.trim().isEmpty() && !MyApplication.USER_DIVISION_LOCATION_ID.equalsIgnoreCase("0");
            mBinding.btnVanSalesOrder.setVisibility(isWarehouseUser ? View.VISIBLE : View.GONE);
            mBinding.btnVanReturn.setVisibility(isWarehouseUser ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onResume() {
        // Runs on every resume, including the first one; with no listener registered nothing else
        // happens.
        super.onResume();
        if (listener != null) {
            listener.onReload();
        }
    }

    /**
     * Replaces any earlier listener; passing null stops the onResume callbacks.
     */
    public static void setOnReloadDivisionListener(OnReloadDivisionListener l) {
        listener = l;
    }

    public interface OnReloadDivisionListener {
        void onReload();
    }
}
