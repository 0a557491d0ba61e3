/*
 * Shows and edits the lines of a stock consignment document, taking the header, the from and to
 * locations and the lines from an activity-scoped ConsignmentViewModel. Bundle extras choose the
 * operation mode, and that mode together with the moPrintStkCg setting decides whether lines can
 * be edited. Row taps, the new-item action and the batch action open ConsignmentProductActivity or
 * ConsignmentQtyActivity under EDIT_ITEM, ADD_ITEM or BATCH_ITEM, passing pending stock
 * transactions and location ids. Line deletions and setDetails calls are passed on to the view
 * model; the fragment does not keep its own copy.
 */
package com.ixronex.ssp.stock.consignment;

import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.recyclerview.simple.SimpleOnItemClickListener;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.ConsignmentDtlSubviewBinding;
import com.ixronex.ssp.document.DocumentOperation;
import com.ixronex.ssp.stock.consignment.batch.ConsignmentQtyActivity;
import com.ixronex.ssp.util.MyApplication;

import java.util.List;
import java.util.Map;

public class ConsignmentDetailsFragment extends BaseConsignmentDetailFragment {
    private ConsignmentViewModel consignmentVM;
    private boolean moPrintStkCg;

    @Override
    protected void initProperties(Bundle savedInstanceState) {
        super.initProperties(savedInstanceState);
        
        // Read once here, and isEditable depends on it, so a document opened for update while
        // moPrintStkCg is on stays read-only.
        moPrintStkCg = sysSettings.isMoPrintStkCg();
        
        Bundle b = getActivityExtras();
        if (b != null) {
            // An existing document id opens it for update, otherwise a new one is created
            op = b.getString("id") != null ? 2 : 0;
            // Checked after the id test so that ViewOnly takes precedence: an id together with
            // ViewOnly gives op 1, not 2. With no extras, op keeps whatever value it already had.
            if (b.getBoolean("ViewOnly", false)) {
                op = 1;
            }
        }

        // Must follow the op assignment above because isEditable reads op; the result is cached in
        // editable and this class does not recompute it.
        editable = isEditable();

    }

    @Override
    protected boolean isEditable() {
        // Any op that is neither new nor update returns false.
        return DocumentOperation.isNew(op) ||
                (DocumentOperation.isUpdate(op) && !moPrintStkCg);
    }

    @Override
    protected void initUI() {
        super.initUI();

        updateUI();
    }

    @Override
    protected void bindViewModels() {
        // Scoped to the activity, so this fragment gets the same view model instance as anything
        // else in that activity that requests it.
        consignmentVM = new ViewModelProvider(getActivity()).get(ConsignmentViewModel.class);

        // The header is only stored, with no UI refresh, whereas the location observers call
        // updateUI; actionAddBatch reads the stored header.
        consignmentVM.getHeader().observe(getViewLifecycleOwner(), header -> {
            this.header = header;
        });
        consignmentVM.getLocationFrom().observe(getViewLifecycleOwner(), from -> {
            locationFrom = from;
            updateUI();
        });
        consignmentVM.getLocationTo().observe(getViewLifecycleOwner(), to -> {
            locationTo = to;
            updateUI();
        });
        consignmentVM.getDetails().observe(getViewLifecycleOwner(), details -> {
            // A null list is ignored, so the rows already shown stay in place.
            if (details != null) {
                setData(details);
            }
        });
    }

    @Override
    protected void deleteDetail(int pos) {
        consignmentVM.deleteDetail(pos);
    }

    @Override
    protected SimpleRowRenderer<Map<String, String>, ConsignmentDtlSubviewBinding> initRowRenderer() {
        return (pos, row, binding, data) -> {
                    // Positions are zero-based, so the first row shows 1) followed by its product
                    // code.
                    binding.txtItemCode.setText((pos+1)+") "+row.get("PRODUCT_CODE"));
                    binding.txtItemDesc.setText(row.get("PRODUCT_DESC"));
                    setText(binding.txtItemDesc2, row.get("PRODUCT_DESC_1"));
                    setText(binding.txtBatchNumber, row.get("fr_batch_no"));

                    binding.orderLbl.setText(getString(R.string.consign_qty));
                    binding.consignmentTxt.setText(getConsignmentQty(row));
                    binding.unitQtyTxt.setText(getUnitQty(row));

                    binding.netAmtTxt.setText(MyApplication.formatAmt(row.get("net_amt")));
                };
    }

    /**
     * Formats the price and the UOM quantity, then passes them with the UOM code to the
     * three-argument getConsignmentQty overload.
     */
    private String getConsignmentQty(Map<String, String> row) {
        String price = MyApplication.formatAmt(row.get("price"));
        String uomQty = qtyFormatter.format(row.get("uom_qty"));
        String uomCode = row.get("UOM_CODE");
        return getConsignmentQty(price, uomQty, uomCode);
    }

    /**
     * Uses qty with the item's unit UOM code, not uom_qty with UOM_CODE as getConsignmentQty does.
     */
    private String getUnitQty(Map<String, String> row) {
        String qty = qtyFormatter.format(row.get("qty"));
        String uomCode = row.get("unit_uom_code");
        return uomService.formatQtyUom(qty, uomCode);
    }

    @Override
    protected SimpleOnItemClickListener<Map<String, String>> initOnItemClickListener() {
        return (pos, row) -> {
            // Taps do nothing while the document is not editable.
            if (editable) {
                if (moCgnBatchEdit) {
                    // With moCgnBatchEdit on, tapping any row opens the batch screen for the whole
                    // document, and the tapped row itself is not used.
                    actionAddBatch(false);
                } else {
                    String uuid = row.get("UUID");
                    Intent intent = new Intent(getContext(), ConsignmentProductActivity.class);
                    intent.putExtra("UUID", uuid);
                    // Passes only the stock transactions for this line's UUID, whereas the
                    // new-item and batch screens receive the full list.
                    intent.putExtra("StockTransactions", consignmentVM.getStkTransactions(uuid));
                    intent.putExtra("Update", "Update");

                    startActivityForResult(intent, EDIT_ITEM);
                }
            }
        };
    }

    @Override
    protected void actionNewItem(boolean barcode) {
        Intent intent = new Intent(getContext(), ConsignmentProductActivity.class);

        // Default location ids are sent only once the view model has delivered those locations.
        if (locationFrom != null) {
            intent.putExtra("DefaultFromId", locationFrom.get("id"));
        }
        if (locationTo != null) {
            intent.putExtra("DefaultToId", locationTo.get("id"));
        }
        if (barcode) {
            intent.putExtra("Barcode", true);
        }
        intent.putExtra("StockTransactions", consignmentVM.getStkTransactions());

        startActivityForResult(intent, ADD_ITEM);
    }

    @Override
    protected void actionAddBatch(boolean autoBarcode) {
        Intent intent = new Intent(getContext(), ConsignmentQtyActivity.class);
        // Reads the header and both locations directly, so the observers must have delivered them
        // before this runs.
        intent.putExtra("customer_id", header.get("customer_id"));
        intent.putExtra("division_id", header.get("division_id"));
        intent.putExtra("company_id", header.get("company_id"));
        intent.putExtra("location_from_id", locationFrom.get("id"));
        intent.putExtra("location_to_id", locationTo.get("id"));
        intent.putExtra("StockTransactions", consignmentVM.getStkTransactions());
        if (autoBarcode) {
            intent.putExtra("AutoBarcode", true);
        }

        startActivityForResult(intent, BATCH_ITEM);
    }

    @Override
    protected void setDetails(List<Map<String, String>> details) {
        consignmentVM.setDetails(details);
    }
}
