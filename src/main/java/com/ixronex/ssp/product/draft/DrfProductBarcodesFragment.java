/*
 * Edits the barcode rows of a draft product, where each row is a map holding a UOM and a barcode.
 * The list of rows comes from an activity-scoped DrfProductViewModel, and an observer pushes each
 * new list into the recycler. Tapping a row's fields, or the header buttons, launches a barcode
 * scanner or the UOM picker with one of four request codes. For per-row edits the row position is
 * stored in cPosition first. onActivityResult then sends the returned value back to the view
 * model, which publishes the updated list. Validation errors from the view model come back as
 * ErrorMessage objects and are handled in handleError.
 */
package com.ixronex.ssp.product.draft;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.error.ErrorMessage;
import com.rallevia.frameworkui.recyclerview.simple.SimpleDataSource;
import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowConfigurer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.DraftProductBarcodeHdrViewBinding;
import com.ixronex.ssp.activities.databinding.DraftProductBarcodeSubviewBinding;
import com.ixronex.ssp.activities.databinding.ViewListButtonsBinding;
import com.ixronex.ssp.barcode.SspScanBarcodeUtil;
import com.ixronex.ssp.model.UomModel;
import com.ixronex.ssp.uom.UomsActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DrfProductBarcodesFragment extends SimpleRecyclerFragment<Map<String, String>, DraftProductBarcodeSubviewBinding> {

    /**
     * Request codes that route results in onActivityResult: the ADD codes append a new row, and
     * the SET codes change the row whose position was stored in cPosition.
     */
    public static final int ADD_UOM         = 1;
    public static final int ADD_BARCODE     = 2;
    public static final int SET_UOM         = 3;
    public static final int SET_BARCODE     = 4;

    protected DrfProductViewModel drfProductVM;

    private DraftProductBarcodeHdrViewBinding hBinding;
    private ViewListButtonsBinding bBinding;
    private List<String> existingIds;
    /**
     * Row position chosen by the last set action, read back when its scanner or picker returns; -1
     * until a row has been picked.
     */
    private int cPosition = -1;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Header and button bindings are inflated before delegating to the superclass, because
        // initUI adds their roots into the pre and post panels.
        hBinding = DataBindingUtil.inflate(inflater, R.layout.draft_product_barcode_hdr_view, null, false);
        bBinding = DataBindingUtil.inflate(inflater, R.layout.view_list_buttons, null, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindViewModels();
    }

    @Override
    protected void initProperties() {
        super.initProperties();
        autoHideActionBar = false;
        existingIds = new ArrayList<>();
    }

    @Override
    protected void initUI() {
        super.initUI();

        mBinding.prePanel.addView(hBinding.getRoot());
        mBinding.prePanel.setVisibility(View.VISIBLE);

        bBinding.btnBarcode.setOnClickListener(v -> actionAddBarcode());
        bBinding.btnNewItem.setOnClickListener(v -> actionAddUom());
        mBinding.postPanel.addView(bBinding.getRoot());
        mBinding.postPanel.setVisibility(View.VISIBLE);

        mBinding.actionBtn.setImageResource(R.mipmap.add);
        mBinding.hintLbl.setVisibility(View.GONE);
    }

    @Override
    protected SimpleDataSource<Map<String, String>> initDataSource() {
        // No data source is given: rows arrive through setData from the view model observer in
        // bindViewModels.
        return null;
    }

    @Override
    protected SimpleLayoutRenderer<DraftProductBarcodeSubviewBinding> initLayoutRenderer() {
        return (parent) -> inflate(parent, R.layout.draft_product_barcode_subview);
    }

    @Override
    protected SimpleRowConfigurer<Map<String, String>, DraftProductBarcodeSubviewBinding> initRowConfigurer() {
        return (binding, data) -> {
            // The position is read when the click happens, unlike the delete button, which uses
            // the displayPosition captured when the row was rendered.
            binding.uomTxt.setOnClickListener(v -> actionSetUom(data.getCurrentPosition()));
            binding.uomBtn.setOnClickListener(v -> actionSetUom(data.getCurrentPosition()));

            binding.barcodeTxt.setOnClickListener(v -> actionSetBarcode(data.getCurrentPosition()));
            binding.barcodeBtn.setOnClickListener(v -> actionSetBarcode(data.getCurrentPosition()));
        };
    }

    @Override
    protected SimpleRowRenderer<Map<String, String>, DraftProductBarcodeSubviewBinding> initRowRenderer() {
        return (displayPosition, item, binding, data) -> {
            binding.uomTxt.setText(item.get(UomModel.CONTENT_URI + "/code"));
            binding.barcodeTxt.setText(item.get("barcode"));
            binding.deleteBtn.setOnClickListener(v -> actionDeleteBarcode(displayPosition));
            // A missing uom_id marks the UOM as mandatory. For the barcode, a missing value takes
            // precedence over the duplicate flag, so a row with no barcode and Duplicate "1" shows
            // the mandatory message.
            binding.uomTxt.setError((item.get("uom_id") != null) ? null : getString(R.string.mandatory_field));
            if (item.get("barcode") == null) {
                binding.barcodeTxt.setError(getString(R.string.mandatory_field));
            } else if ("1".equals(item.get("Duplicate"))) {
                binding.barcodeTxt.setError(getString(R.string.dup_barcode));
            } else {
                binding.barcodeTxt.setError(null);
            }
        };
    }

    public void actionAddBarcode() {
        SspScanBarcodeUtil.scanBarcodeActivity(this, ADD_BARCODE);
    }

    public void actionSetBarcode(int position) {
        cPosition = position;
        SspScanBarcodeUtil.scanBarcodeActivity(this, SET_BARCODE);
    }

    protected void actionAddUom() {
        startActivityForResult(new Intent(getContext(), UomsActivity.class), ADD_UOM);
    }

    protected void actionSetUom(int position) {
        cPosition = position;
        startActivityForResult(new Intent(getContext(), UomsActivity.class), SET_UOM);
    }

    protected void actionDeleteBarcode(int position) {
        drfProductVM.deleteBarcode(position);
    }

    protected void bindViewModels() {
        // Scoped to the activity, so this fragment shares one view model instance with other users
        // in the same activity; the observers use the view lifecycle and stop when the view is
        // destroyed.
        drfProductVM = new ViewModelProvider(getActivity()).get(DrfProductViewModel.class);
        drfProductVM.getBarcodes().observe(getViewLifecycleOwner(), list -> {
            // A null list is ignored, and the rows already shown stay as they are.
            if (list != null) {
                setData(list);
            }
        });
        drfProductVM.getError().observe(getViewLifecycleOwner(), error -> handleError(error));
    }

    protected void handleError(ErrorMessage error) {
        switch (error.getCode()) {
            // barcodes refer to a UOM that is no longer valid; offer to delete them
            case 22:
                // The params carry the UOM id at index 0 and its code at index 1; Yes asks the
                // view model to delete the barcodes for that UOM id, and No only closes the
                // dialog.
                String uomId = (String) error.getParams().get(0);
                String uomCode = (String) error.getParams().get(1);
                AlertDialog myQuittingDialogBox = new AlertDialog.Builder(getContext())
                        .setTitle(getString(R.string.error))
                        .setMessage(getString(R.string.invalid_barcode_uom, uomCode))
                        .setPositiveButton(getText(R.string.Yes), (dialog, which) -> {
                            drfProductVM.deleteBarcodeByUomId(uomId);
                        })
                        .setNegativeButton(getText(R.string.No), null)
                        .create();
                myQuittingDialogBox.show();
                break;
            // Any other error code is ignored here.
            default:
        }
    }

    /**
     * Rebuilds existingIds from scratch with each row's uom_id in list order; duplicate and null
     * ids are kept as they are.
     */
    protected void updateIds(List<Map<String, String>> data) {
        existingIds.clear();
        for (Map<String, String> uom : data) {
            existingIds.add(uom.get("uom_id"));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are applied, so a cancelled scan or pick changes nothing. The
        // picker returns the UOM under "id" and the scanner returns the text under "SCAN_RESULT".
        switch (requestCode) {
            case ADD_UOM:
                if (resultCode == Activity.RESULT_OK) {
                    String id = data.getStringExtra("id");
                    drfProductVM.addBarcodeUom(id);
                }
                break;
            case ADD_BARCODE:
                if (resultCode == Activity.RESULT_OK) {
                    String barcode = data.getStringExtra("SCAN_RESULT");
                    drfProductVM.addBarcode(barcode);
                }
                break;
            case SET_UOM:
                if (resultCode == Activity.RESULT_OK) {
                    String id = data.getStringExtra("id");
                    // Uses the row position that actionSetUom stored before the picker was
                    // launched.
                    drfProductVM.setBarcodeUom(cPosition, id);
                }
                break;
            case SET_BARCODE:
                if (resultCode == Activity.RESULT_OK) {
                    String barcode = data.getStringExtra("SCAN_RESULT");
                    // Uses the row position that actionSetBarcode stored before the scanner was
                    // launched.
                    drfProductVM.setBarcode(cPosition, barcode);
                }
                break;
            default:
                // Request codes not started by this fragment are passed on to the superclass.
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
