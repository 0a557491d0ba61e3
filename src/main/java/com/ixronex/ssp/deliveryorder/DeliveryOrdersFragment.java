/*
 * Shows a searchable list of delivery orders grouped by date. Filters are read from the activity
 * extras into fields. Once the activity exists, an activity-scoped DeliveryOrdersViewModel loads
 * with those filters, and its LiveData feeds the list through setData, so no data source is
 * supplied up front. Each row shows a date header on the first row of its date, the amount with a
 * currency symbol, and void or proposed marks taken from the status. Tapping a row opens the
 * order, and returning from the opened screen reloads the list.
 */
package com.ixronex.ssp.deliveryorder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.recyclerview.simple.SimpleDataFilter;
import com.rallevia.frameworkui.recyclerview.simple.SimpleDataSource;
import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleOnItemClickListener;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowConfigurer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.DoSubviewBinding;
import com.ixronex.ssp.callcard.order.VanCallCardActivity;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.model.CallCardHdrModel;
import com.ixronex.ssp.util.MyApplication;

public class DeliveryOrdersFragment extends SimpleRecyclerFragment<DeliveryOrder, DoSubviewBinding> {
    private static final int VIEW_CC = 1;

    protected DeliveryOrdersViewModel doVM;
    protected DeliveryOrderDb db;

    protected String divisionId;
    protected String customerId;
    protected boolean vanSales;
    protected boolean moVoidDo;

    @Override
    protected void initProperties(Bundle savedInstanceState) {
        super.initProperties(savedInstanceState);
        db = SFADatabase.getDao(DeliveryOrderDb.class);
        // Always true here, so whether the delete button shows depends only on vanSales and the
        // row status.
        moVoidDo = true;

        Bundle b = getActivityExtras();
        if (b != null) {
            divisionId = b.getString("division_id", null);
            customerId = b.getString("customer_id", null);
            vanSales = b.getBoolean("VanSales", false);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindViewModels();
    }

    @Override
    protected SimpleDataSource<DeliveryOrder> initDataSource() {
        // Rows arrive later from the view model observer, not from a data source.
        return null;
    }

    protected void bindViewModels() {
        // Scoped to the activity, so the view model is shared with anything else that uses the
        // same activity.
        doVM = new ViewModelProvider(getActivity()).get(DeliveryOrdersViewModel.class);
        doVM.getDeliveryOrders().observe(getViewLifecycleOwner(), deliveryOrders -> {
            if (deliveryOrders != null) {
                setData(deliveryOrders);
            }
        });

        DeliveryOrderCriteria criteria = new DeliveryOrderCriteria();
        criteria.setCustomerId(customerId);
        criteria.setDivisionId(divisionId);
        criteria.setVanSales(vanSales);
        doVM.load(criteria);
    }

    @Override
    protected SimpleLayoutRenderer<DoSubviewBinding> initLayoutRenderer() {
        return parent -> inflate(parent, R.layout.do_subview);
    }

    @Override
    protected SimpleRowRenderer<DeliveryOrder, DoSubviewBinding> initRowRenderer() {
        return (i, data, binding, helper) -> {
            String hdr = getHeader(data);
            // Only show the date header on the first row of each date
            if (i > 0) {
                DeliveryOrder prevData = helper.get(i - 1);
                String previousHeaderTxt = getHeader(prevData);
                // Example: rows dated A, A, B show headers A, none, B. The formatted dates are
                // compared ignoring case, and the grouping relies on rows already being sorted by
                // date, which both queries do.
                hdr = previousHeaderTxt.equalsIgnoreCase(hdr)? null: hdr;
            }
            setText(binding.headerTxt, hdr);

            setText(binding.docCode, data.getDocCode());
            setText(binding.custCode, data.getCustCode());
            setText(binding.custName, data.getCustName());
            binding.nettAmt.setText(data.getCurrencySymbol() + " " + MyApplication.convertPriceFormat(data.getNetAmt()));

            String status = data.getStatus();
            // Status 1 shows the void image and hides the delete button; status 5 shows the
            // proposed label.
            boolean statusVoid = "1".equalsIgnoreCase(status);
            boolean statusProposed = "5".equalsIgnoreCase(status);
            boolean isVanSales = vanSales;
            boolean enableVoidDo = (moVoidDo && isVanSales);

            binding.proposedLbl.setVisibility(statusProposed? View.VISIBLE: View.GONE);
            // Delete shows only for a van sales list, and only when the row isn't already void.
            binding.btnDelete.setVisibility(statusVoid || !enableVoidDo? View.GONE: View.VISIBLE);
            binding.imgVoid.setVisibility(statusVoid? View.VISIBLE: View.GONE);
        };
    }

    protected String getHeader(DeliveryOrder data) {
        return MyApplication.formatDisplayDate(data.getDocDate());
    }

    @Override
    protected SimpleRowConfigurer<DeliveryOrder, DoSubviewBinding> initRowConfigurer() {
        return (binding, helper) -> binding.btnDelete.setOnClickListener(view -> actionVoid(helper.getCurrentData()));
    }

    @Override
    protected SimpleDataFilter<DeliveryOrder> initDataFilter() {
        // The formatted date is included, so the list can also be searched by the date shown in
        // the headers.
        return (query, data) -> containsIgnoreCase(query, new String[] {data.getDocCode(),
                data.getCustCode(), data.getCustName(), getHeader(data) });
    }

    @Override
    protected SimpleOnItemClickListener<DeliveryOrder> initOnItemClickListener() {
        return (i, data) -> actionView(data);
    }

    protected void actionView(DeliveryOrder deliveryOrder) {
        String id = deliveryOrder.getId();

        // The flag that chose the query also chooses how a tapped order is opened.
        if (vanSales) {
            actionViewVanDO(id);
        } else {
            actionViewDO(id);
        }
    }

    protected void actionViewDO(String id) {
    }

    protected void actionVoid(DeliveryOrder deliveryOrder) {
    }

    protected void actionViewVanDO(String id) {
        Intent intent = new Intent(getContext(), VanCallCardActivity.class);
        // The order type c matches the one findVanDO filters on, and REPRINT is passed along with
        // the id.
        intent.putExtra(CallCardHdrModel.CONTENT_URI + "/id", id);
        intent.putExtra("REPRINT", true);
        intent.putExtra(CallCardHdrModel.CONTENT_URI + "/order_type", "c");
        startActivityForResult(intent, VIEW_CC);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reloads whatever the request or result code, so changes made in the opened screen show
        // on return.
        reloadData();
    }
}
