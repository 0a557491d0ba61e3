/*
 * Shows the lines of one picking job as a list grouped by location, and opens a PickingDialog to
 * edit a single line. Rows, the line being edited, its UOM lines, the no-stock flag, the save
 * state, the image, the status filter and errors all arrive from an activity-scoped
 * PickingViewModel through LiveData observers registered in bindViewModels. The list is filtered
 * by the search text together with the status spinner. Any non-empty search text left after
 * filtering is sent to the ViewModel as a barcode. The dialog is created on the first edit detail
 * and reports quantity, no-stock, scan and update actions back through the listener interfaces
 * this fragment implements.
 */
package com.ixronex.ssp.stock.picking;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.error.ErrorMessage;
import com.rallevia.frameworkui.recyclerview.simple.SimpleDataFilter;
import com.rallevia.frameworkui.recyclerview.simple.SimpleDataSorter;
import com.rallevia.frameworkui.recyclerview.simple.SimpleDataSource;
import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleOnItemClickListener;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowData;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.rallevia.frameworkui.spinner.SpinnerAdapter;
import com.rallevia.frameworkui.spinner.SpinnerItem;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.PickingDetailSubviewBinding;
import com.ixronex.ssp.activities.databinding.PickingDetailsHdrViewBinding;
import com.ixronex.ssp.barcode.SspScanBarcodeUtil;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.LocationModel;
import com.ixronex.ssp.model.PickingTransModel;
import com.ixronex.ssp.util.MyApplication;

import java.util.List;
import java.util.Map;

public class PickingDetailsFragment extends SimpleRecyclerFragment<Map<String, String>, PickingDetailSubviewBinding>
        implements PickingDialog.QtyChangeListener, PickingDialog.OnUpdateListener, PickingDialog.OnScanBarcodeListener, PickingDialog.OnNoStockListener{
    /**
     * Request codes that tell the two barcode scans apart in onActivityResult: SCAN_BARCODE fills
     * the search box, while INCR_BARCODE_QTY comes from the dialog's barcode button and increments
     * a quantity.
     */
    private static final int SCAN_BARCODE = 1;
    private static final int INCR_BARCODE_QTY = 2;

    /**
     * Header view holding the status spinner; initUI places its root into the list's prePanel.
     */
    private PickingDetailsHdrViewBinding hBinding;
    /**
     * Created once by showPickingDialog and reused after that; onDestroyView dismisses it and
     * clears the field.
     */
    private PickingDialog pickingDialog;
    private PickingViewModel pickingVM;
    private SpinnerAdapter statusAdapter;

    /**
     * Read from the activity's "ViewOnly" extra. It is passed to the dialog when the dialog is
     * created, and to every barcode lookup in postFilter.
     */
    private boolean viewOnly = false;
    /**
     * Holds one of the PickingStatusFilter values; the spinner changes it and the data filter
     * reads it for every row.
     */
    private int statusFilter = PickingStatusFilter.PENDING;

    /**
     * Starts true so the first list update clears the search box; onUpdate sets it again after
     * each save.
     */
    private boolean resetSearch = true;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Created ahead of the superclass call, because initUI and initStatusSpinner both
        // dereference hBinding.
        hBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.picking_details_hdr_view, null, false);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void initUI() {
        super.initUI();
        mBinding.prePanel.addView(hBinding.getRoot());
        mBinding.prePanel.setVisibility(View.VISIBLE);
        mBinding.defButton.setImageResource(R.mipmap.barcode);
        mBinding.defButton.setVisibility(View.VISIBLE);
        // The list's default button starts the header barcode scan, whose result lands in the
        // search box.
        mBinding.defButton.setOnClickListener(view -> {
            actionScanBarcode();
        });

        initStatusSpinner();
    }

    /**
     * Spinner positions follow the order in which items are added here, with Pending first;
     * actionSetStatusFilter looks positions up by value rather than by index.
     */
    protected void initStatusSpinner() {
        statusAdapter = new SpinnerAdapter(getContext());
        hBinding.statusSpinner.setAdapter(statusAdapter);

        statusAdapter.add(new SpinnerItem(getString(R.string.pending), PickingStatusFilter.PENDING));
        statusAdapter.add(new SpinnerItem(getString(R.string.partial), PickingStatusFilter.PARTIAL));
        statusAdapter.add(new SpinnerItem(getString(R.string.full), PickingStatusFilter.FULL));
        statusAdapter.add(new SpinnerItem(getString(R.string.complete), PickingStatusFilter.COMPLETE));
        statusAdapter.add(new SpinnerItem(getString(R.string.all), PickingStatusFilter.ALL));

        hBinding.statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                SpinnerItem item = (SpinnerItem) adapterView.getSelectedItem();
                // Stored before refiltering, since the data filter reads statusFilter for each
                // row.
                statusFilter = (int) item.getValue();
                // The search box is cleared first so that postFilter has no text to send as a
                // barcode.
                if (!mBinding.searchText.getText().toString().isEmpty()) {
                    mBinding.searchText.setText("");
                }
                adapter.getFilter().filter("");
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    protected void initProperties() {
        super.initProperties();
        // ViewOnly stays false when the activity was started without extras.
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
            viewOnly = bundle.getBoolean("ViewOnly");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Observers are registered with the view lifecycle owner, so they stop when the view is
        // destroyed.
        bindViewModels();
    }

    @Override
    protected SimpleLayoutRenderer<PickingDetailSubviewBinding> initLayoutRenderer() {
        return (ViewGroup parent) -> {
            return inflate(parent, R.layout.picking_detail_subview);
        };
    }

    @Override
    protected SimpleRowRenderer<Map<String, String>, PickingDetailSubviewBinding> initRowRenderer() {
        return (int position, Map<String, String> row, PickingDetailSubviewBinding binding, SimpleRowData<Map<String, String>> dataSet) -> {
            // A location header is shown only on the first row of each run of equal location
            // codes, compared case-insensitively; this relies on the sorter putting location code
            // first. For codes A1, A1, B2 the headers are A1, none, B2.
            String code = null;
            if (position == 0) {
                code = row.get(LocationModel.CONTENT_URI+"/code");
            } else {
                Map<String, String> prevRow = dataSet.get(position-1);
                code = !row.get(LocationModel.CONTENT_URI+"/code").equalsIgnoreCase(prevRow.get(LocationModel.CONTENT_URI+"/code")) ?
                        row.get(LocationModel.CONTENT_URI+"/code") : null;
            }
            setText(binding.txtHeader, code);

            setText(binding.codeLbl, row.get(ItemModel.CONTENT_URI+"/code"));
            setText(binding.descLbl, row.get(ItemModel.CONTENT_URI+"/description"));
            setText(binding.dimensionLbl, row.get(ItemModel.CONTENT_URI+"/dimension"));
            setText(binding.shelfLbl, row.get("Shelf"));

            String batchNo = row.get("batch_no");
            String expiryDate =row.get("expiry_date");

            // The label text joins the batch number and the formatted expiry date, but only the
            // batch number is passed as the value that decides whether it is shown.
            setText(binding.batchNoLbl, batchNo + ", " + MyApplication.formatDisplayDate(expiryDate), batchNo);

            int qty;
            // A loose or case quantity label is shown only for a positive integer. Missing, zero,
            // negative or unparsable values make it INVISIBLE, which keeps its space in the row.
            if (row.get("LooseQty") != null) {
                try {
                    qty = Integer.parseInt(row.get("LooseQty"));
                    if (qty > 0) {
                        binding.looseQtyLbl.setText(qty + " " + row.get("LooseUom"));
                        binding.looseQtyLbl.setVisibility(View.VISIBLE);
                    } else {
                        binding.looseQtyLbl.setVisibility(View.INVISIBLE);
                    }
                } catch (NumberFormatException e) {
                    binding.looseQtyLbl.setVisibility(View.INVISIBLE);
                }
            } else {
                binding.looseQtyLbl.setVisibility(View.INVISIBLE);
            }

            if (row.get("CaseQty") != null) {
                try {
                    qty = Integer.parseInt(row.get("CaseQty"));
                    if (qty > 0) {
                        binding.caseQtyLbl.setText(qty + " " + row.get("CaseUom"));
                        binding.caseQtyLbl.setVisibility(View.VISIBLE);
                    } else {
                        binding.caseQtyLbl.setVisibility(View.INVISIBLE);
                    }
                } catch (NumberFormatException e) {
                    binding.caseQtyLbl.setVisibility(View.INVISIBLE);
                }
            } else {
                binding.caseQtyLbl.setVisibility(View.INVISIBLE);
            }

            String totalQty = row.get("Total");
            String totalPickedQty = row.get("picked_total_qty");
            String status = row.get("Status");

            // Statuses U, P and F each show one of three total labels as picked/total, e.g. 3/10.
            // For P with no stock, the picked part is replaced by the no_value string.
            if ("U".equalsIgnoreCase(status)) {
                binding.pendingTotalQtyLbl.setText(totalPickedQty + "/" + totalQty);
                binding.pendingTotalQtyLbl.setVisibility(View.VISIBLE);
                binding.partialTotalQtyLbl.setVisibility(View.GONE);
                binding.successTotalQtyLbl.setVisibility(View.GONE);
            } else if ("P".equalsIgnoreCase(status)) {
                boolean isNoStock = PickingTransModel.isNoStock(row);
                binding.partialTotalQtyLbl.setText((isNoStock
                        ? getString(R.string.no_value)
                        : totalPickedQty) + "/" + totalQty);
                binding.partialTotalQtyLbl.setVisibility(View.VISIBLE);
                binding.pendingTotalQtyLbl.setVisibility(View.GONE);
                binding.successTotalQtyLbl.setVisibility(View.GONE);
            } else if ("F".equalsIgnoreCase(status)){
                binding.successTotalQtyLbl.setText(totalPickedQty + "/" + totalQty);
                binding.successTotalQtyLbl.setVisibility(View.VISIBLE);
                binding.pendingTotalQtyLbl.setVisibility(View.GONE);
                binding.partialTotalQtyLbl.setVisibility(View.GONE);
            }
        };
    }

    @Override
    protected SimpleDataSorter<Map<String, String>> initDataSorter() {
        return (Map<String, String> row1, Map<String, String> row2) -> {
            // Rows sort by location code, then Shelf, then item code, then batch number. Each
            // comparison uses String.compareTo, so this ordering is case-sensitive.
            int compare = row1.get(LocationModel.CONTENT_URI+"/code").compareTo(row2.get(LocationModel.CONTENT_URI+"/code"));

            if (compare == 0) {
                compare = row1.get("Shelf").compareTo(row2.get("Shelf"));
            }

            if (compare == 0) {
                compare = row1.get(ItemModel.CONTENT_URI + "/code").compareTo(row2.get(ItemModel.CONTENT_URI + "/code"));
            }

            if (compare == 0) {
                compare = row1.get("batch_no").compareTo(row2.get("batch_no"));
            }

            return compare;
        };
    }

    @Override
    protected SimpleDataSource<Map<String, String>> initDataSource() {
        // No data source is supplied; the details observer pushes rows in through setData.
        return null;
    }

    /**
     * The fragment registers itself for all four dialog callbacks once, at creation; later calls
     * just show the existing dialog. The dialog stays in its loading state until updateUI fills
     * it.
     */
    protected void showPickingDialog() {
        if (pickingDialog == null) {
            pickingDialog = new PickingDialog(getContext(), viewOnly);
            pickingDialog.setOnUpdateListener(this);
            pickingDialog.setQtyChangeListener(this);
            pickingDialog.setOnScanBarcodeListener(this);
            pickingDialog.setOnNoStockListener(this);
        }
        pickingDialog.show();
    }

    @Override
    public void onDestroyView() {
        // Dismissing before the view goes away keeps the dialog window from outliving its view;
        // nulling the field makes the next view build a fresh dialog.
        if (pickingDialog != null) {
            pickingDialog.dismiss();
            pickingDialog = null;
        }
        super.onDestroyView();
    }

    protected void bindViewModels() {
        // Scoped to the activity, so every fragment of that activity that asks for
        // PickingViewModel gets this same instance.
        pickingVM = new ViewModelProvider(getActivity()).get(PickingViewModel.class);
        pickingVM.getDetails().observe(getViewLifecycleOwner(), new Observer<List<Map<String, String>>>() {
            @Override
            public void onChanged(List<Map<String, String>> details) {
                if (details != null) {
                    setData(details);
                }
            }
        });

        pickingVM.getEditDetail().observe(getViewLifecycleOwner(), (Map<String, String> detail) -> {
            if (detail != null) {
                // Only an edit detail creates the dialog, so the observers below, which call
                // pickingDialog directly, depend on one having arrived first.
                showPickingDialog();
                pickingDialog.updateUI(detail);
            }
        });

        pickingVM.getEditDetailLines().observe(getViewLifecycleOwner(), (List<Map<String, String>> editDetailLines) -> {
            if (editDetailLines != null) {
                pickingDialog.updateUI(editDetailLines);
            }
        });

        pickingVM.getEditDetailNoStock().observe(getViewLifecycleOwner(), (Boolean editDetailNoStock) -> {
            if (editDetailNoStock != null) {
                // updateNoStock sets the checkbox, which also hides or shows the UOM rows in the
                // dialog.
                pickingDialog.updateNoStock(editDetailNoStock);
            }
        });
        pickingVM.getCanSaveDetail().observe(getViewLifecycleOwner(), (Boolean canSaveDetail) -> {
            pickingDialog.updateUI(canSaveDetail.booleanValue());
        });

        pickingVM.getImage().observe(getViewLifecycleOwner(), (byte[] imgData) -> {
            pickingDialog.updateImage(imgData);
        });

        pickingVM.getStatusFilter().observe(getViewLifecycleOwner(), (Integer statusFilter) -> {
            if (statusFilter != null) {
                // Lets the ViewModel move the spinner to a given status filter.
                actionSetStatusFilter(statusFilter);
            }
        });

        pickingVM.getError().observe(getViewLifecycleOwner(), (ErrorMessage error) -> {
            if (error != null) {
                handleError(error);
            }
        });
    }

    private void actionSetStatusFilter(int statusFilter) {
        // Falls back to position 0 (Pending) when no spinner item has this value; if several items
        // share the value, the last one wins.
        int position = 0;

        for (int i=0; i<statusAdapter.getCount(); i++) {
            SpinnerItem item = statusAdapter.getItem(i);
            int status = (int) item.getValue();

            if (status == statusFilter) {
                position = i;
            }
        }

        // Changing the selection fires onItemSelected, which stores the filter, clears the search
        // and refilters. This check skips the call when the item is already selected.
        if (position != hBinding.statusSpinner.getSelectedItemPosition()) {
            hBinding.statusSpinner.setSelection(position);
        }

        // Trimmed here, so a search made only of spaces is also cleared.
        if (!mBinding.searchText.getText().toString().trim().isEmpty()) {
            mBinding.searchText.setText("");
        }
    }

    private void handleError(ErrorMessage error) {
        // Only error code 1 is handled: it is cleared in the ViewModel and shown as the
        // no-match-barcode toast. Other codes are ignored.
        switch (error.getCode()) {
            case 1:
                pickingVM.clearError();
                Toast.makeText(getContext(), R.string.no_match_barcode, Toast.LENGTH_LONG).show();
                break;
        }
    }

    @Override
    protected void updateListUI(List<Map<String, String>> rows) {
        super.updateListUI(rows);

        if (resetSearch) {
            resetSearch = false;
            mBinding.searchText.setText("");
        }
    }

    @Override
    protected SimpleDataFilter<Map<String, String>> initDataFilter() {
        return (String key, Map<String, String> row) -> {
            boolean barcodeMatch = false;
            // Barcodes holds several barcodes joined by ###, and the key matches if it is a
            // substring of any one of them. For "123###456" the key "45" matches the second. An
            // empty key is contained in every barcode, so then only the status test decides.
            String[] barcodes = row.get("Barcodes").split("###");

            for (String barcode : barcodes) {
                if (barcode.contains(key)) {
                    barcodeMatch = true;
                    break;
                }
            }

            boolean statusMatch = false;
            String status = row.get("Status");

            // PENDING maps to U, PARTIAL to P, FULL to F, and COMPLETE to either P or F. Any other
            // value, such as ALL, accepts every row.
            if (statusFilter == PickingStatusFilter.PENDING) {
                statusMatch = "U".equalsIgnoreCase(status);
            } else if (statusFilter == PickingStatusFilter.PARTIAL) {
                statusMatch = "P".equalsIgnoreCase(status);
            } else if (statusFilter == PickingStatusFilter.FULL) {
                statusMatch = "F".equalsIgnoreCase(status);
            } else if (statusFilter == PickingStatusFilter.COMPLETE) {
                statusMatch = "P".equalsIgnoreCase(status) || "F".equalsIgnoreCase(status);
            } else {
                statusMatch = true;
            }

            boolean itemMatch = containsIgnoreCase(key, row.get(ItemModel.CONTENT_URI+"/code"))
                    || containsIgnoreCase(key, row.get(ItemModel.CONTENT_URI+"/description"))
                    || barcodeMatch;

            // A row passes only when both the text test and the status test pass.
            return itemMatch && statusMatch;
        };
    }

    @Override
    protected SimpleOnItemClickListener<Map<String, String>> initOnItemClickListener() {
        return (position, row) -> {
            // Loads the clicked line by location, item, batch and shelf. The ViewModel answers
            // through getEditDetail, which opens the dialog.
            actionShowDetail(row.get("location_id"), row.get("item_id"), row.get("batch_no"), row.get("shelf_id"));
        };
    }

    @Override
    protected void postFilter(List<Map<String, String>> results) {
        super.postFilter(results);
        // Runs after every filter pass, so any non-empty search text, typed or scanned, is also
        // sent to the ViewModel as a barcode.
        String keyword = mBinding.searchText.getText().toString();

        if (keyword != null && !keyword.isEmpty()) {
            pickingVM.scanBarcode(keyword, viewOnly);
        }
    }

    protected void actionShowDetail(String locationId, String itemId, String batchNo, String shelfId) {
        pickingVM.loadDetail(locationId, itemId, batchNo, shelfId);
    }

    protected void actionScanBarcode() {
        SspScanBarcodeUtil.scanBarcodeActivity(this, SCAN_BARCODE);
    }

    @Override
    public void onUpdate() {
        // The edit is committed before the dialog is hidden. hide keeps the dialog for reuse, and
        // resetSearch makes the next list update clear the search box.
        pickingVM.updateEditDetail();
        pickingDialog.hide();
        resetSearch = true;
    }

    @Override
    public void onQtyChange(String detailId, String qty) {
        pickingVM.setLineQty(detailId, qty);
    }

    @Override
    public void onScanBarcode() {
        SspScanBarcodeUtil.scanBarcodeActivity(this, INCR_BARCODE_QTY);
    }

    @Override
    public void onNoStock(boolean noStock) {
        pickingVM.setNoStock(noStock);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch(requestCode) {
            case SCAN_BARCODE:
                if (resultCode == Activity.RESULT_OK) {
                    // The scanned code goes into the search box rather than straight to the
                    // ViewModel.
                    String barcode = data.getStringExtra("SCAN_RESULT");
                    mBinding.searchText.setText(barcode);
                }
                break;
            case INCR_BARCODE_QTY:
                if (resultCode == Activity.RESULT_OK) {
                    String barcode = data.getStringExtra("SCAN_RESULT");
                    // A scan from the dialog's barcode button goes to incrementByBarcode rather
                    // than to the search.
                    pickingVM.incrementByBarcode(barcode);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }

    }
}
