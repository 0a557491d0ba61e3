/*
 * Lists the detail lines of the purchase order named in the activity extras, for the given
 * location, and lets the user search them. The list is driven by a PODetailQtysViewModel scoped to
 * the activity. Its detail list fills the recycler, its edit detail opens the quantity dialog and
 * fills the header, its edit-detail lines fill the dialog's unit rows, and its image fills the
 * picture. Row taps, barcode scans, quantity edits and the update button are all forwarded back to
 * the view model. load uses poCode and locationId, so the extras must be read before
 * bindViewModels.
 */
package com.ixronex.ssp.stock.receive;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.recyclerview.simple.SimpleDataFilter;
import com.rallevia.frameworkui.recyclerview.simple.SimpleDataSource;
import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleOnItemClickListener;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.GrNotePoDetailSubviewBinding;
import com.ixronex.ssp.barcode.SspScanBarcodeUtil;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.PrchOdrDtlModel;

import java.util.Map;

public class PODetailQtysFragment extends SimpleRecyclerFragment<Map<String, String>, GrNotePoDetailSubviewBinding>
        implements PODetailQtyDialog.OnUpdateListener, PODetailQtyDialog.QtyChangeListener {
    /**
     * Request code matched again in onActivityResult.
     */
    private static final int SCAN_BARCODE = 0x1;

    private PODetailQtysViewModel poDetailQtysVM;
    protected PODetailQtyDialog qtyDialog;

    private String poCode;
    private String locationId;
    /**
     * When true, the barcode scanner opens as soon as the activity is created.
     */
    private boolean barcode;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        bindViewModels();

        if (barcode) {
            actionScanBarcode();
        }
    }

    @Override
    public void onDestroy() {
        // Dismissed so the dialog's window does not outlive the fragment.
        if (qtyDialog != null) {
            qtyDialog.dismiss();
            qtyDialog = null;
        }
        super.onDestroy();
    }

    @Override
    protected void initProperties(Bundle savedInstanceState) {
        super.initProperties(savedInstanceState);
        Bundle bundle = getActivityExtras();

        if (bundle != null) {
            // Defaults: PO is null, LocationId is "" and Barcode is false; with no extras at all,
            // the fields stay null, null and false.
            poCode = bundle.getString("PO", null);
            locationId = bundle.getString("LocationId", "");
            barcode = bundle.getBoolean("Barcode", false);
        }
    }
    @SuppressWarnings("ConstantConditions")
    @Override
    protected void initUI() {
        super.initUI();

        mBinding.defButton.setImageResource(R.mipmap.barcode);
        mBinding.defButton.setOnClickListener(view -> actionScanBarcode());
        mBinding.defButton.setVisibility(View.VISIBLE);
    }

    protected void bindViewModels() {
        // Scoped to the activity, not the fragment.
        poDetailQtysVM = new ViewModelProvider(this.getActivity()).get(PODetailQtysViewModel.class);
        poDetailQtysVM.getPODetails().observe(this.getViewLifecycleOwner(), (data) -> {
            if (data != null) {
                this.setData(data);
            }
        });

        // Only this observer creates the dialog, through showPOQtyDialog, so edit-detail lines
        // need an edit detail to have arrived first.
        poDetailQtysVM.getEditDetail().observe(this.getActivity(), (data) -> {
            if (data != null) {
                this.showPOQtyDialog();
                this.qtyDialog.updateUI(data);
            }
        });

        // Refills the unit rows of the dialog that the edit-detail observer created.
        poDetailQtysVM.getEditDetailLines().observe(this.getActivity(), (data) -> {
            if (data != null) {
                this.qtyDialog.updateUI(data);
            }
        });

        poDetailQtysVM.getImage().observe(this.getActivity(), image -> {
            if (qtyDialog != null) {
                qtyDialog.updateImage(image);
            }
        });
        // Called after every observer is registered.
        poDetailQtysVM.load(poCode, locationId);
    }

    @Override
    protected SimpleLayoutRenderer<GrNotePoDetailSubviewBinding> initLayoutRenderer() {
        return inflater -> inflate(inflater, R.layout.gr_note_po_detail_subview);
    }

    @Override
    protected SimpleRowRenderer<Map<String, String>, GrNotePoDetailSubviewBinding> initRowRenderer() {
        // Uses the dialog's status colouring without the error case, so an over-received line such
        // as 12/10 shows the partial label.
        return (position, item, binding, data) -> {
            binding.txtHeader.setVisibility(View.GONE);

            setText(binding.codeLbl, item.get(ItemModel.CONTENT_URI + "/code"));
            setText(binding.descLbl, item.get(ItemModel.CONTENT_URI + "/description"));
            setText(binding.dimensionLbl, item.get(ItemModel.CONTENT_URI + "/dimension"));

            setText(binding.poQtyLbl, item.get("SummaryQty"));

            int totalQty = toInt(item.get("qty"));
            int poQty = toInt(item.get(PrchOdrDtlModel.CONTENT_URI + "/qty"));
            String summaryQty = totalQty +"/"+poQty;

            TextView textView;

            if (poQty == totalQty) {
                textView = binding.successTotalQtyLbl;
            } else if (totalQty == 0) {
                textView = binding.pendingTotalQtyLbl;
            } else {
                textView = binding.partialTotalQtyLbl;
            }
            textView.setText(summaryQty);
            binding.pendingTotalQtyLbl.setVisibility(textView == binding.pendingTotalQtyLbl ? View.VISIBLE: View.GONE);
            binding.partialTotalQtyLbl.setVisibility(textView == binding.partialTotalQtyLbl ? View.VISIBLE: View.GONE);
            binding.successTotalQtyLbl.setVisibility(textView == binding.successTotalQtyLbl ? View.VISIBLE: View.GONE);
        };
    }

    @Override
    protected SimpleDataSource<Map<String, String>> initDataSource() {
        // No data source; rows are supplied by setData from the detail-list observer.
        return null;
    }

    @Override
    protected SimpleOnItemClickListener<Map<String, String>> initOnItemClickListener() {
        return (position, model) -> {
            // Hands the tapped row's item_id to the view model's showDetail.
            poDetailQtysVM.showDetail(model.get("item_id"));
        };
    }

    /**
     * Creates the dialog once and wires this fragment as both listeners; later calls reuse it.
     */
    protected void showPOQtyDialog() {
        if (qtyDialog == null) {
            qtyDialog = new PODetailQtyDialog(getContext());
            qtyDialog.setOnUpdateListener(this);
            qtyDialog.setQtyChangeListener(this);
        }

        qtyDialog.show();
    }

    protected int toInt(String value) {
        int intQty = 0;
        try {
            intQty = Integer.parseInt(value);
        } catch (Exception ex) {
            intQty = 0;
        }
        return intQty;
    }

    @Override
    protected SimpleDataFilter<Map<String, String>> initDataFilter() {
        // BARCODES is split on '#', so "A1#B2" becomes ["A1", "B2"]. A row matches when the filter
        // is found in its code or description, or matches one of those barcodes.
        return (filter, model) -> {
            String[] fields = {
                    model.get(ItemModel.CONTENT_URI + "/code"),
                    model.get(ItemModel.CONTENT_URI + "/description")
            };
            String rawBarcodes = model.get("BARCODES");
            String[] barcodes = rawBarcodes.split("#");

            return containsIgnoreCase(filter, fields)
                    || exactMatch(filter, barcodes);
        };
    }

    protected void actionScanBarcode() {
        SspScanBarcodeUtil.scanBarcodeActivity(this, SCAN_BARCODE);
    }

    @Override
    public void onQtyChange(String uomId, String qty) {
        // Passes the row's unit id and the typed text straight to the view model.
        poDetailQtysVM.setLineQty(uomId, qty);
    }

    @Override
    public void onUpdate() {
        // The edit is committed before the dialog is hidden; hide keeps the dialog for the next
        // detail instead of dismissing it.
        poDetailQtysVM.updateEditDetail();

        qtyDialog.hide();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case SCAN_BARCODE:
                if (resultCode == Activity.RESULT_OK) {
                    String barcode = data.getStringExtra("SCAN_RESULT");
                    // The scanned code fills the search box and is also sent to the view model.
                    mBinding.searchText.setText(barcode);
                    poDetailQtysVM.scanBarcode(barcode);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
