/*
 * Grid of buttons for the customer selected elsewhere in the app; each button opens a transaction
 * list activity, passing the customer and often the division as extras. The customer and division
 * ids are static fields of MyApplication, read when a button is clicked rather than when its
 * listener is attached. initProperties caches the van-sales setting. initUI attaches every
 * listener and then calls updateVisibility, which shows one button set for van sales and another
 * otherwise. In van-sales mode it also records moVanSalesCC in the global SYSTEM_SETTINGS map.
 */
package com.ixronex.ssp.sync.pending;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.DOInvoiceListView;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.TransactionsViewBinding;
import com.ixronex.ssp.base.SFAFragment;
import com.ixronex.ssp.callcard.CallCardsActivity;
import com.ixronex.ssp.collection.CollectionsActivity;
import com.ixronex.ssp.consignment.order.ConsignmentOrdersActivity;
import com.ixronex.ssp.creditnote.VanCreditNotesActivity;
import com.ixronex.ssp.deliveryorder.DeliveryOrdersActivity;
import com.ixronex.ssp.goodreplacement.GrReplcsActivity;
import com.ixronex.ssp.location.check.LocationCheckInsActivity;
import com.ixronex.ssp.model.CallCardHdrModel;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.model.SalesRetHdrModel;
import com.ixronex.ssp.salesorder.SalesOrdersActivity;
import com.ixronex.ssp.salesreturn.SalesReturnsActivity;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.specreqform.SRFsActivity;
import com.ixronex.ssp.stock.consignment.ConsignmentsActivity;
import com.ixronex.ssp.stock.consignmentreturn.ConsignmentRetsActivity;
import com.ixronex.ssp.util.MyApplication;

public class PendingSyncCustFragment extends SFAFragment {

    private SysSettings sysSettings;
    /**
     * Set in onCreateView; initUI dereferences it, so onCreateView must come first.
     */
    private TransactionsViewBinding mBinding;

    /**
     * Van-sales mode, read once from SysSettings; later setting changes are not seen until
     * initProperties runs again.
     */
    private boolean moVanSales;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned root to the
        // parent itself.
        mBinding = DataBindingUtil.inflate(inflater, R.layout.transactions_view, parent, false);
        return mBinding.getRoot();
    }

    @Override
    protected void initProperties(Bundle savedInstances) {
        super.initProperties(savedInstances);
        sysSettings = new SysSettings(getContext());

        moVanSales = sysSettings.isVanSales();
    }

    @Override
    protected void initUI() {
        super.initUI();
        // Sales orders take the customer under the customer_id key, while several screens below
        // take it under the string form of CustomerModel.CONTENT_URI. A new button must use the
        // key its target screen expects.
        mBinding.btnSalesOrder.setOnClickListener((v) -> {
            Intent intent = new Intent(getContext(), SalesOrdersActivity.class);
            intent.putExtra("customer_id", MyApplication.SELECTED_CUSTOMER_ID);
            startActivity(intent);
        });
        // Hidden before updateVisibility runs, and neither branch there shows it, so it stays
        // hidden in both modes; the same holds for the cash sales and delivery order buttons.
        mBinding.btnCreditSales.setVisibility(View.GONE);
        mBinding.btnCreditSales.setOnClickListener((v) -> {
            Intent intent = new Intent(getContext(), DOInvoiceListView.class);
            // DOInvoiceListView is opened here, for cash sales and for the delivery order button;
            // the three differ only in the Type extra: r, c or D.
            intent.putExtra("Type", "r");
            startActivity(intent);
        });
        mBinding.btnCashSales.setVisibility(View.GONE);
        mBinding.btnCashSales.setOnClickListener((v) -> {
            Intent intent = new Intent(getContext(), DOInvoiceListView.class);
            intent.putExtra("Type", "c");
            startActivity(intent);
        });
        mBinding.btnTradeReturn.setOnClickListener((v) -> {
            Intent intent = new Intent(getContext(), SalesReturnsActivity.class);
            intent.putExtra(CustomerModel.CONTENT_URI.toString(),
                    MyApplication.SELECTED_CUSTOMER_ID);
            startActivity(intent);
        });
        // Opens the same screen as the four van buttons below; this one adds Unsync and no order
        // type, while those set an order_type extra instead.
        mBinding.btnCallCard.setOnClickListener((v) -> {
            Intent intent = new Intent(getContext(), CallCardsActivity.class);
            intent.putExtra("division_id", MyApplication.SELECTED_DIVISION);
            intent.putExtra(CustomerModel.CONTENT_URI.toString(),
                    MyApplication.SELECTED_CUSTOMER_ID);
            intent.putExtra("Unsync", true);
            startActivity(intent);
        });
        mBinding.btnVanSales.setOnClickListener((v) -> {
            Intent intent = new Intent(getContext(), CallCardsActivity.class);
            intent.putExtra("division_id", MyApplication.SELECTED_DIVISION);
            intent.putExtra(CustomerModel.CONTENT_URI.toString(),
                    MyApplication.SELECTED_CUSTOMER_ID);
            // The key is the call card header URI plus /order_type; the van buttons pass a, b, c
            // or v under it.
            intent.putExtra(CallCardHdrModel.CONTENT_URI.toString()+"/order_type", "a");
            startActivity(intent);
        });
        mBinding.btnVanDOB.setOnClickListener((v) -> {
            Intent intent = new Intent(getContext(), CallCardsActivity.class);
            intent.putExtra("division_id", MyApplication.SELECTED_DIVISION);
            intent.putExtra(CustomerModel.CONTENT_URI.toString(),
                    MyApplication.SELECTED_CUSTOMER_ID);
            intent.putExtra(CallCardHdrModel.CONTENT_URI.toString()+"/order_type", "b");
            startActivity(intent);
        });
        mBinding.btnVanDOrder.setOnClickListener((v) -> {
            Intent intent = new Intent(getContext(), CallCardsActivity.class);
            intent.putExtra("division_id", MyApplication.SELECTED_DIVISION);
            intent.putExtra(CustomerModel.CONTENT_URI.toString(),
                    MyApplication.SELECTED_CUSTOMER_ID);
            intent.putExtra(CallCardHdrModel.CONTENT_URI.toString()+"/order_type", "c");
            startActivity(intent);
        });
        // Hidden in van-sales mode; otherwise shown only when the user has a usable division
        // location.
        mBinding.btnVanSalesOrder.setOnClickListener((v) -> {
            Intent intent = new Intent(getContext(), CallCardsActivity.class);
            intent.putExtra("division_id", MyApplication.SELECTED_DIVISION);
            intent.putExtra(CustomerModel.CONTENT_URI.toString(),
                    MyApplication.SELECTED_CUSTOMER_ID);
            intent.putExtra(CallCardHdrModel.CONTENT_URI.toString()+"/order_type", "v");
            startActivity(intent);
        });
        // Shown in van-sales mode; otherwise shown only when the user has a usable division
        // location.
        mBinding.btnVanReturn.setOnClickListener((v) -> {
            Intent intent = new Intent(getContext(), SalesReturnsActivity.class);
            intent.putExtra(CustomerModel.CONTENT_URI.toString(),
                    MyApplication.SELECTED_CUSTOMER_ID);
            // String concatenation calls toString on the URI, giving the same key shape as the
            // call card order types; the trade return button opens the same screen without this
            // extra.
            intent.putExtra(SalesRetHdrModel.CONTENT_URI+"/order_type", "v");
            startActivity(intent);
        });
        // Forced visible here and never touched by updateVisibility, so it shows in both modes.
        mBinding.btnVanCreditNote.setVisibility(View.VISIBLE);
        mBinding.btnVanCreditNote.setOnClickListener((v) -> {
            Intent intent = new Intent(getContext(), VanCreditNotesActivity.class);
            intent.putExtra(CustomerModel.CONTENT_URI.toString(),
                    MyApplication.SELECTED_CUSTOMER_ID);
            startActivity(intent);
        });
        // updateVisibility never changes the visibility of this button or of the sales order, call
        // card and location check-in buttons, so the layout decides it.
        mBinding.btnCollection.setOnClickListener((v) -> {
            Intent intent = new Intent(getContext(), CollectionsActivity.class);
            intent.putExtra("division_id", MyApplication.SELECTED_DIVISION);
            intent.putExtra(CustomerModel.CONTENT_URI.toString(),
                    MyApplication.SELECTED_CUSTOMER_ID);
            intent.putExtra("Voidable", true);
            startActivity(intent);
        });
        mBinding.btnDeliveryOrder.setVisibility(View.GONE);
        mBinding.btnDeliveryOrder.setOnClickListener((v) -> {
            Intent intent = new Intent(getContext(), DOInvoiceListView.class);
            intent.putExtra("Type", "D");
            startActivity(intent);
        });
        mBinding.btnLocationCheckIn.setOnClickListener((v) -> {
            Intent intent = new Intent(getContext(), LocationCheckInsActivity.class);
            intent.putExtra("division_id", MyApplication.SELECTED_DIVISION);
            intent.putExtra("customer_id", MyApplication.SELECTED_CUSTOMER_ID);
            startActivity(intent);
        });
        // Starts with no customer or division extra, unlike its neighbours.
        mBinding.btnGrReplc.setOnClickListener((v) -> {
            startActivity(new Intent(getContext(), GrReplcsActivity.class));
        });
        mBinding.btnSrf.setOnClickListener((v) -> {
            Intent intent = new Intent(getContext(), SRFsActivity.class);
            intent.putExtra("customer_id", MyApplication.SELECTED_CUSTOMER_ID);

            startActivity(intent);
        });
        mBinding.btnDO.setOnClickListener((v) -> {
            Intent intent = new Intent(getContext(), DeliveryOrdersActivity.class);
            intent.putExtra("division_id", MyApplication.SELECTED_DIVISION);
            intent.putExtra("customer_id", MyApplication.SELECTED_CUSTOMER_ID);
            startActivity(intent);
        });
        // Consignment screens get ViewOnly true; only the van-sales branch of updateVisibility
        // makes these buttons visible.
        mBinding.btnConsignment.setOnClickListener((v) -> {
            Intent intent = new Intent(getContext(), ConsignmentsActivity.class);
            intent.putExtra("division_id", MyApplication.SELECTED_DIVISION);
            intent.putExtra("customer_id", MyApplication.SELECTED_CUSTOMER_ID);
            intent.putExtra("ViewOnly", true);
            startActivity(intent);
        });
        mBinding.btnConsignmentRet.setOnClickListener((v) -> {
            Intent intent = new Intent(getContext(), ConsignmentRetsActivity.class);
            intent.putExtra("division_id", MyApplication.SELECTED_DIVISION);
            intent.putExtra("customer_id", MyApplication.SELECTED_CUSTOMER_ID);
            intent.putExtra("ViewOnly", true);
            startActivity(intent);
        });
        // Unlike the other two consignment buttons, sends no ViewOnly extra.
        mBinding.btnConsignOrder.setOnClickListener((v) -> {
            Intent intent = new Intent(getContext(), ConsignmentOrdersActivity.class);
            intent.putExtra("division_id", MyApplication.SELECTED_DIVISION);
            intent.putExtra("customer_id", MyApplication.SELECTED_CUSTOMER_ID);

            startActivity(intent);
        });
        // Runs last, so for every button it touches, its choice wins over the visibility set
        // above. It runs once, so later changes to the global ids or settings take effect only
        // when initUI runs again.
        updateVisibility();
    }

    /**
     * Chooses between two button sets by moVanSales; buttons a branch does not mention keep their
     * earlier visibility.
     */
    private void updateVisibility() {
        if (moVanSales) {
            // A side effect on the app-wide settings map, made each time van-sales mode is
            // applied; nothing here clears it in the other branch.
            MyApplication.SYSTEM_SETTINGS.put("moVanSalesCC", "1");
            // Sales functions
            mBinding.btnCreditSales.setVisibility(View.GONE);
            mBinding.btnCashSales.setVisibility(View.GONE);
            mBinding.btnTradeReturn.setVisibility(View.GONE);

            mBinding.btnDeliveryOrder.setVisibility(View.GONE);
            mBinding.btnVanSalesOrder.setVisibility(View.GONE);

            // Van Sales functions
            mBinding.btnVanSales.setVisibility(View.VISIBLE);
            mBinding.btnVanDOB.setVisibility(View.VISIBLE);
            mBinding.btnVanDOrder.setVisibility(View.VISIBLE);
            mBinding.btnVanReturn.setVisibility(View.VISIBLE);

            mBinding.btnConsignment.setVisibility(View.VISIBLE);
            mBinding.btnConsignmentRet.setVisibility(View.VISIBLE);
            mBinding.btnConsignOrder.setVisibility(View.VISIBLE);
        }
        else {
            // A location id counts only if it is non-null, non-blank and not "0". For example,
            // "12" shows the two van buttons, while null, "  " or "0" hides them.
            if (MyApplication.USER_DIVISION_LOCATION_ID != null &&
                    !MyApplication.USER_DIVISION_LOCATION_ID.trim().isEmpty() &&
                    !MyApplication.USER_DIVISION_LOCATION_ID.equalsIgnoreCase("0")) {
                mBinding.btnVanSalesOrder.setVisibility(View.VISIBLE);
                mBinding.btnVanReturn.setVisibility(View.VISIBLE);
            }
            else {
                mBinding.btnVanSalesOrder.setVisibility(View.GONE);
                mBinding.btnVanReturn.setVisibility(View.GONE);
            }

            // Outside van-sales mode these three always show; the van branch leaves them to the
            // layout.
            mBinding.btnDO.setVisibility(View.VISIBLE);
            mBinding.btnGrReplc.setVisibility(View.VISIBLE);
            mBinding.btnSrf.setVisibility(View.VISIBLE);

            // Van Sales functions
            mBinding.btnVanSales.setVisibility(View.GONE);
            mBinding.btnVanDOB.setVisibility(View.GONE);
            mBinding.btnVanDOrder.setVisibility(View.GONE);
        }
    }

}
