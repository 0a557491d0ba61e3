/*
 * Screen for editing one product's barcode list: a header shows the item, the list has one row per
 * barcode and UOM, and a footer holds save and add buttons. An activity-scoped
 * EditProductViewModel holds all the data. This fragment observes its item, barcodes, image and
 * saved state, and sends every user change back to it by row position. Barcodes come from the
 * scanner and UOMs from UomsActivity, both started for a result. The request code tells
 * onActivityResult whether to append a new row or change the row stored in cPosition. Saving
 * disables the button until the view model reports the outcome.
 */
package com.ixronex.ssp.product.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.rallevia.frameworkui.recyclerview.simple.SimpleDataSource;
import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowConfigurer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.GalleryView;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.EditPrdBarcodeSubviewBinding;
import com.ixronex.ssp.activities.databinding.EditPrdFooterViewBinding;
import com.ixronex.ssp.activities.databinding.EditPrdHeaderViewBinding;
import com.ixronex.ssp.barcode.SspScanBarcodeUtil;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.model.ItemModel;
import com.ixronex.ssp.model.UomModel;
import com.ixronex.ssp.uom.UomsActivity;

import java.util.List;
import java.util.Map;

public class EditProductFragment extends SimpleRecyclerFragment<Map<String, String>, EditPrdBarcodeSubviewBinding> {
    /**
     * ADD codes append a new row; SET codes change the row at cPosition.
     */
    private static final int ADD_UOM = 10;
    private static final int ADD_BARCODE = 11;
    private static final int SET_UOM = 20;
    private static final int SET_BARCODE = 21;

    // Input data
    private String id;
    /**
     * Read from the intent extras, then replaced with the values of the item the view model loads.
     */
    private String itemId;

    /**
     * Holds the row index while the scanner or UOM picker is open, so onActivityResult knows which
     * row to update.
     */
    private int cPosition;

    private SspDb db;
    private EditPrdHeaderViewBinding hBinding;
    private EditPrdFooterViewBinding fBinding;

    private EditProductViewModel editProductVM;

    public EditProductFragment() { super(); }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindViewModels();
    }

    @Override
    protected void initProperties() {
        super.initProperties();
        db = new SspDb(getContext());

        autoHideActionBar = false;

        // An existing edit record arrives as "id", and a product with no edit record yet arrives
        // as "item_id".
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
            id = bundle.getString("id", null);
            itemId = bundle.getString("item_id", null);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initUI adds these roots to the pre and post panels, so both must be inflated before it
        // runs.
        hBinding = DataBindingUtil.inflate(inflater,R.layout.edit_prd_header_view, null, false);
        fBinding = DataBindingUtil.inflate(inflater, R.layout.edit_prd_footer_view, null, false);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initUI() {
        super.initUI();

        // Setup header and footer panels //
        mBinding.prePanel.addView(hBinding.getRoot());
        mBinding.prePanel.setVisibility(View.VISIBLE);

        mBinding.actionBtn.setImageResource(R.mipmap.add);
        mBinding.noResultLbl.setText(R.string.no_barcode_assign);
        mBinding.hintLbl.setVisibility(View.GONE);

        fBinding.btnSave.setOnClickListener((v)-> actionSave());
        fBinding.btnBarcode.setOnClickListener((v)-> actionAddBarcode());
        fBinding.btnNewItem.setOnClickListener((v) -> actionAddUom());
        mBinding.postPanel.addView(fBinding.getRoot());
    }

    @Override
    protected SimpleDataSource<Map<String, String>> initDataSource() {
        // No data source is used; rows are pushed in through setData whenever the view model's
        // barcode list changes.
        return null;
    }

    @Override
    protected SimpleLayoutRenderer<EditPrdBarcodeSubviewBinding> initLayoutRenderer() {
        return (parent) -> inflate(parent, R.layout.edit_prd_barcode_subview);
    }

    @Override
    protected SimpleRowConfigurer<Map<String, String>, EditPrdBarcodeSubviewBinding> initRowConfigurer() {
        return (binding, data) -> {
            // The position is read when the button is clicked, not captured at bind time, so a
            // recycled or shifted row acts on its current index.
            binding.barcodeTxt.setOnClickListener((v) -> actionSetBarcode(data.getCurrentPosition()));
            binding.barcodeBtn.setOnClickListener((v) -> actionSetBarcode(data.getCurrentPosition()));
            binding.uomTxt.setOnClickListener((v) -> actionSetUom(data.getCurrentPosition()));
            binding.uomBtn.setOnClickListener((v) -> actionSetUom(data.getCurrentPosition()));
            binding.deleteBtn.setOnClickListener((v) -> actionDeleteRow(data.getCurrentPosition()));
        };
    }

    @Override
    protected SimpleRowRenderer<Map<String, String>, EditPrdBarcodeSubviewBinding> initRowRenderer() {
        return (pos, map, binding, data) -> {
            String uomCode = map.get(UomModel.CONTENT_URI + "/code");
            binding.uomTxt.setText((uomCode == null ? getString(R.string.no_value) : uomCode));
            binding.barcodeTxt.setText(map.get("barcode"));

            // An empty barcode is reported as mandatory before the duplicate check. The
            // "Duplicate" and "NoUom" flags only count when set to "1".
            if ("".equals(map.get("barcode")))
                binding.barcodeTxt.setError(getString(R.string.mandatory_field));
            else if ("1".equals(map.get("Duplicate")))
                binding.barcodeTxt.setError(getString(R.string.dup_barcode));
            else
                binding.barcodeTxt.setError(null);

            if ("1".equals(map.get("NoUom")))
                binding.uomTxt.setError(getString(R.string.mandatory_field));
            else
                binding.uomTxt.setError(null);
        };
    }

    protected void bindViewModels() {
        // Scoped to the activity, so the view model and its loaded data are shared with the host
        // activity rather than tied to this fragment's view.
        editProductVM = new ViewModelProvider(getActivity()).get(EditProductViewModel.class);
        editProductVM.getItem().observe(getViewLifecycleOwner(), (map) -> {
            if (map != null) {
                updateItemUI(map);
            }
        });
        editProductVM.getBarcodes().observe(getViewLifecycleOwner(), (list) -> {
            if (list != null) {
                updateBarcodesUI(list);
            }
        });
        editProductVM.getImage().observe(getViewLifecycleOwner(), (img) -> updateImage(img));
        editProductVM.getSaved().observe(getViewLifecycleOwner(), (saved) -> {
            // A successful save returns RESULT_OK to the caller and closes the screen. A failed
            // save only re-enables the button that actionSave disabled, so the user can retry.
            if (saved) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            } else {
                fBinding.btnSave.setEnabled(true);
            }
        });

        // An existing edit record is loaded by id; only when there is none is a new edit started
        // from the product id.
        if (id != null) {
            editProductVM.load(id);
        } else if (itemId != null) {
            editProductVM.init(itemId);
        }
    }

    protected void updateItemUI(Map<String, String> map) {
        // Later UOM picks and the gallery use these ids, so they must follow the item that was
        // actually loaded.
        id = map.get("id");
        itemId = map.get("item_id");

        setText(hBinding.productCode, map.get(ItemModel.CONTENT_URI + "/code"));
        setText(hBinding.prdDesc1, map.get(ItemModel.CONTENT_URI + "/description"));
        setText(hBinding.prdDesc2, map.get(ItemModel.CONTENT_URI + "/description1"));
        setText(hBinding.prdDesc3, map.get(ItemModel.CONTENT_URI + "/description2"));
        setText(hBinding.prdDimension, map.get(ItemModel.CONTENT_URI + "/dimension"), getString(R.string.no_value));

        // The footer with the save and add buttons appears only after an item has loaded.
        mBinding.postPanel.setVisibility(View.VISIBLE);
    }

    protected void updateImage(byte[] image) {
        if (image != null) {
            Glide.with(getContext())
                    .load(image)
                    .crossFade()
                    .fitCenter()
                    .into(hBinding.itemImage);

            // The gallery is keyed by the product id, not by the edit record id.
            hBinding.itemImage.setOnClickListener((v) -> {
                Intent imgIntent = new Intent(getContext(), GalleryView.class);
                imgIntent.putExtra("id", itemId);
                startActivity(imgIntent);
            });

        } else {
            Glide.with(getContext())
                    .load(R.drawable.no_img_avail)
                    .crossFade()
                    .fitCenter()
                    .into(hBinding.itemImage);
        }
    }

    protected void updateBarcodesUI(List<Map<String, String>> list) {
        setData(list);
    }

    protected void actionAddUom() {
        Intent intent = new Intent(getContext(), UomsActivity.class);
        intent.putExtra("id", itemId);
        // Extra passed to UomsActivity in both the add and set paths.
        intent.putExtra("AllowNone", true);

        startActivityForResult(intent, ADD_UOM);
    }

    protected void actionDeleteRow(int pos) {
        editProductVM.deleteBarcode(pos);
    }

    protected void actionSetUom(int pos) {
        cPosition = pos;
        Intent intent = new Intent(getContext(), UomsActivity.class);
        intent.putExtra("id", itemId);
        intent.putExtra("AllowNone", true);

        startActivityForResult(intent, SET_UOM);
    }

    protected void actionAddBarcode() {
        SspScanBarcodeUtil.scanBarcodeActivity(this, ADD_BARCODE);
    }

    protected void actionSetBarcode(int pos) {
        cPosition = pos;
        SspScanBarcodeUtil.scanBarcodeActivity(this, SET_BARCODE);
    }

    protected void actionSave() {
        // Disabled until the saved observer fires, so repeated taps cannot start overlapping
        // saves.
        fBinding.btnSave.setEnabled(false);
        editProductVM.save();
    }

    @Override
    protected void updateListUI(List<Map<String, String>> data) {
        // The "no barcode assigned" label shows only when the list is empty.
        mBinding.noResultLbl.setVisibility((data.isEmpty() ? View.VISIBLE : View.GONE));
    }

    @Override
    protected void showLoading(boolean hide) {
        // The parameter is named hide, so true hides the list and false shows it.
        mBinding.recyclerView.setVisibility((hide ? View.GONE : View.VISIBLE));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch(requestCode) {
            case ADD_UOM:
                // Canceled pickers are ignored. Only RESULT_OK passes the chosen id or the scan
                // result, read from "SCAN_RESULT", on to the view model.
                if(resultCode == Activity.RESULT_OK) {
                    String uomId = data.getStringExtra("id");
                    editProductVM.addUom(uomId);
                }
                break;
            case SET_UOM:
                if(resultCode == Activity.RESULT_OK) {
                    String uomId = data.getStringExtra("id");
                    editProductVM.setUom(cPosition, uomId);
                }
                break;
            case ADD_BARCODE:
                if(resultCode == Activity.RESULT_OK) {
                    String barcode = data.getStringExtra("SCAN_RESULT");
                    editProductVM.addBarcode(barcode);
                }
                break;
            case SET_BARCODE:
                if (resultCode == Activity.RESULT_OK) {
                    String barcode = data.getStringExtra("SCAN_RESULT");
                    editProductVM.setBarcode(cPosition, barcode);
                }
                break;
            // Request codes not handled here go to the superclass.
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }
}
