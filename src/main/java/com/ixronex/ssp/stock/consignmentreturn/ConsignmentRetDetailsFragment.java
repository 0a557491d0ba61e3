/*
 * Details tab of the consignment return screen: it mirrors the header, source and destination
 * locations and detail rows from the activity-scoped return view model, and launches product and
 * batch-quantity screens to add or change lines. initProperties works out the document operation
 * and editability from extras and settings before the UI is built. Edits go back through
 * setDetails and deleteDetail to the shared view model instead of changing the list directly.
 */
package com.ixronex.ssp.stock.consignmentreturn;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.recyclerview.simple.SimpleOnItemClickListener;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.ConsignmentDtlSubviewBinding;
import com.ixronex.ssp.document.DocumentOperation;
import com.ixronex.ssp.stock.consignment.BaseConsignmentDetailFragment;
import com.ixronex.ssp.stock.consignment.ConsignmentProductActivity;
import com.ixronex.ssp.stock.consignment.batch.ConsignmentQtyActivity;
import com.ixronex.ssp.util.MyApplication;

import java.util.List;
import java.util.Map;

public class ConsignmentRetDetailsFragment extends BaseConsignmentDetailFragment {
    private boolean moCgnRetAll;
    private ConsignmentRetViewModel consignRetVM;
    private boolean moPrintStkCgRet;

    public ConsignmentRetDetailsFragment() {}

    @Override
    protected void initProperties(Bundle savedInstanceState) {
        super.initProperties(savedInstanceState);

        // Both flags are read once here; the print setting locks updates in isEditable, and the
        // return-all setting shows or hides the Return All button.
        moPrintStkCgRet = sysSettings.isMoPrintStkCgRet();
        moCgnRetAll = sysSettings.isMoCgnRetAll();

        Bundle extras = getActivityExtras();
        if (extras != null) {
            // 2 = update, 0 = new, 1 = view
            op = (extras.getString("id") != null)?2:0;

            boolean viewOnly = extras.getBoolean("ViewOnly", false);
            if (viewOnly) op = 1;
        }

        editable = isEditable();
    }

    @Override
    protected boolean isEditable() {
        // New documents are always editable, but updates are editable only while the stock
        // consignment return print setting is off; for example, op 2 with that setting on gives
        // false.
        return DocumentOperation.isNew(op) || (DocumentOperation.isUpdate(op) && !moPrintStkCgRet);
    }

    @Override
    protected void initUI() {
        super.initUI();

        bBinding.btnReturnAll.setVisibility(moCgnRetAll ?View.VISIBLE : View.GONE);
        bBinding.btnReturnAll.setOnClickListener(v -> {
            actionReturnAll();
        });

        updateUI();
    }

    @Override
    protected void bindViewModels() {
        // Scoped to the host activity, so any fragment of that activity that asks for this class
        // gets the same instance.
        consignRetVM = new ViewModelProvider(getActivity()).get(ConsignmentRetViewModel.class);

        // The header is only stored, while each location change also refreshes the UI; a null
        // detail list is ignored, so the current rows stay.
        consignRetVM.getHeader().observe(getViewLifecycleOwner(), header -> this.header = header);
        consignRetVM.getLocationFrom().observe(getViewLifecycleOwner(), locationFrom -> {
            this.locationFrom = locationFrom;
            updateUI();
        });
        consignRetVM.getLocationTo().observe(getViewLifecycleOwner(), locationTo -> {
            this.locationTo = locationTo;
            updateUI();
        });
        consignRetVM.getDetails().observe(getViewLifecycleOwner(), details -> {
            if (details != null) {
                setData(details);
            }
        });

    }

    @Override
    protected void deleteDetail(int position) {
        consignRetVM.deleteDetail(position);
    }

    @Override
    protected SimpleRowRenderer<Map<String, String>, ConsignmentDtlSubviewBinding> initRowRenderer() {
        return (position, item, binding, data) -> {
            // Rows are numbered from one, so position 0 with code P1 shows "1) P1".
            binding.txtItemCode.setText((position + 1) + ") " + item.get("PRODUCT_CODE"));
            binding.txtItemDesc.setText(item.get("PRODUCT_DESC"));

            setText(binding.txtItemDesc2, item.get("PRODUCT_DESC_1"));
            setText(binding.txtBatchNumber, item.get("fr_batch_no"));

            binding.orderLbl.setText(getString(R.string.return_qty));

            binding.consignmentTxt.setText(getConsignmentQty(item));
            binding.unitQtyTxt.setText(getUnitQty(item));

            binding.netAmtTxt.setText(MyApplication.formatAmt(item.get("net_amt")));
        };
    }

    /**
     * Formats the row's price, UOM quantity and UOM code and hands them to the base class overload
     * that builds the consignment quantity text.
     */
    private String getConsignmentQty(Map<String, String> item) {
        String amount = MyApplication.formatAmt(item.get("price"));
        String uomQty = qtyFormatter.format(item.get("uom_qty"));
        String uomCode = item.get("UOM_CODE");

        return getConsignmentQty(amount, uomQty, uomCode);
    }

    /**
     * Base unit quantity, formatted and joined with the unit UOM code by the UOM service.
     */
    private String getUnitQty(Map<String, String> item) {
        String qty = qtyFormatter.format(item.get("qty"));
        String uomCode = item.get("unit_uom_code");

        return uomService.formatQtyUom(qty, uomCode);
    }

    @Override
    protected SimpleOnItemClickListener<Map<String, String>> initOnItemClickListener() {
        return (position, item) -> {
            // Taps do nothing when the document is not editable.
            if (!editable) return;

            String uniqueId = item.get("UUID");

            Intent intent = new Intent(getContext(), ConsignmentProductActivity.class);
            intent.putExtra("UUID", uniqueId);
            // Only the stock transactions tied to this row's UUID are passed, along with an Update
            // marker, and the result comes back under EDIT_ITEM.
            intent.putExtra("StockTransactions", consignRetVM.getStkTransactions(uniqueId));
            intent.putExtra("Update", "Update");
            startActivityForResult(intent, EDIT_ITEM);
        };
    }

    /**
     * Same launch as actionAddBatch with SelectAll added; the header and both locations must
     * already have arrived from the observers, because they are read without null checks.
     */
    private void actionReturnAll() {
        Intent intent = new Intent(getContext(), ConsignmentQtyActivity.class);
        intent.putExtra("customer_id", header.get("customer_id"));
        intent.putExtra("division_id", header.get("division_id"));
        intent.putExtra("company_id", header.get("company_id"));
        intent.putExtra("location_from_id", locationFrom.get("id"));
        intent.putExtra("location_to_id", locationTo.get("id"));
        intent.putExtra("StockTransactions", consignRetVM.getStkTransactions());
        intent.putExtra("SelectAll", true);

        startActivityForResult(intent, BATCH_ITEM);
    }

    @Override
    protected void actionAddBatch(boolean autoBarcode) {
        Intent intent = new Intent(getContext(), ConsignmentQtyActivity.class);
        intent.putExtra("customer_id", header.get("customer_id"));
        intent.putExtra("division_id", header.get("division_id"));
        intent.putExtra("company_id", header.get("company_id"));
        intent.putExtra("location_from_id", locationFrom.get("id"));
        intent.putExtra("location_to_id", locationTo.get("id"));
        intent.putExtra("StockTransactions", consignRetVM.getStkTransactions());

        // AutoBarcode is added only when requested; otherwise the extra is absent rather than
        // false.
        if (autoBarcode) {
            intent.putExtra("AutoBarcode", true);
        }

        startActivityForResult(intent, BATCH_ITEM);
    }

    @Override
    protected void actionNewItem(boolean barcode) {
        Intent intent = new Intent(getContext(), ConsignmentProductActivity.class);
        // Unlike the batch actions, missing locations are allowed here and simply leave out the
        // default ids.
        if(locationFrom != null) {
            intent.putExtra("DefaultFromId", locationFrom.get("id"));
        }
        if(locationTo != null) {
            intent.putExtra("DefaultToId", locationTo.get("id"));
        }
        if(barcode){
            intent.putExtra("Barcode", true);
        }
        intent.putExtra("StockTransactions", consignRetVM.getStkTransactions());
        startActivityForResult(intent, ADD_ITEM);
    }

    @Override
    protected void setDetails(List<Map<String, String>> details) {
        // Changes are handed to the shared view model rather than set on the list directly.
        consignRetVM.setDetails(details);
    }
}
