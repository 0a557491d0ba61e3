/*
 * Lists the product edits held in the edit store, loaded through the activity-scoped
 * EditProductsViewModel that ProductsFragment also observes. Each time the list arrives it is
 * shown and indexed into barcodesMap, which lets the search filter match an edit by any of its
 * barcodes as well as by code or description. Tapping a row opens EditProductActivity for that
 * edit, the delete button asks for confirmation first, and the scan button puts a scanned barcode
 * into the search field.
 */
package com.ixronex.ssp.product.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.recyclerview.simple.SimpleDataFilter;
import com.rallevia.frameworkui.recyclerview.simple.SimpleDataSource;
import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowConfigurer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.EditPrdSubviewBinding;
import com.ixronex.ssp.barcode.SspScanBarcodeUtil;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.model.ItemModel;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditProductsFragment extends SimpleRecyclerFragment<Map<String, String>, EditPrdSubviewBinding> {
    /**
     * Request codes that let onActivityResult tell the editor's result from the scanner's.
     */
    private static final int EDIT_BARCODE = 0;
    private static final int SCAN_BARCODE = 1;

    private EditProductsViewModel epVM;

    /**
     * Maps an edit's "id" to the barcodes split out of its "barcodes" field; rebuilt on every list
     * update.
     */
    private Map<String, List<String>> barcodesMap;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindViewModels();
    }

    @Override
    protected void initProperties() {
        super.initProperties();

        this.barcodesMap = new HashMap<>();
    }

    @Override
    protected void initUI() {
        super.initUI();
        mBinding.defButton.setImageResource(R.mipmap.barcode);
        mBinding.defButton.setVisibility(View.VISIBLE);
        mBinding.defButton.setOnClickListener(view -> {
            actionScanBarcode();
        });
    }

    protected void bindViewModels() {
        // Scoping to the activity shares one instance with the product tab, so a load or delete
        // here also reaches that tab's observer.
        this.epVM = new ViewModelProvider(getActivity()).get(EditProductsViewModel.class);
        this.epVM.getItems().observe(getViewLifecycleOwner(), list -> {
            if (list != null) {
                setData(list);
                updateBarcodes(list);
            }
        });
        this.epVM.load();
    }

    @Override
    protected SimpleDataSource<Map<String, String>> initDataSource() {
        // Rows come from setData in the items observer, not from a data source.
        return null;
    }

    /**
     * Clearing first drops edits no longer in the list. A "barcodes" value of "111#####222" yields
     * the list "111", "222".
     */
    protected void updateBarcodes(List<Map<String, String>> list) {
        this.barcodesMap.clear();
        for (Map<String, String> data: list) {
            String id      = data.get("id");
            String allcodes = data.get("barcodes");
            List<String> barcodes = Arrays.asList(allcodes.split("#####"));
            this.barcodesMap.put(id, barcodes);
        }
    }

    @Override
    protected SimpleLayoutRenderer<EditPrdSubviewBinding> initLayoutRenderer() {
        return (viewGroup) -> {
            return inflate(viewGroup, R.layout.edit_prd_subview);
        };
    }

    @Override
    protected SimpleRowConfigurer<Map<String, String>, EditPrdSubviewBinding> initRowConfigurer() {
        // The listeners look up the row's id through getCurrentData at click time.
        return (simpleRowViewHolder, simpleRowData) -> {
            simpleRowViewHolder.getRoot().setOnClickListener(view -> {
                actionView(simpleRowData.getCurrentData().get("id"));
            });
            simpleRowViewHolder.delBtn.setOnClickListener(view -> {
                actionDelete(simpleRowData.getCurrentData().get("id"));
            });
        };
    }

    @Override
    protected SimpleRowRenderer<Map<String, String>, EditPrdSubviewBinding> initRowRenderer() {
        return (index, data, binding, vh) -> {
            setText(binding.codeTxt, data.get(ItemModel.CONTENT_URI + "/code"));
            setText(binding.descTxt, data.get(ItemModel.CONTENT_URI + "/description"));
        };
    }

    protected void actionView(String id) {
        Intent i = new Intent(getContext(), EditProductActivity.class);
        i.putExtra("id", id);
        // On RESULT_OK, onActivityResult reloads the list.
        startActivityForResult(i, EDIT_BARCODE);
    }

    protected void actionDelete(String id) {
        SimpleDialog.error(getContext())
                .setMessage(getText(R.string.confirm_delete_ep))
                .setPositiveButton(getText(R.string.Yes), (dialogInterface, i) -> {
                    // delete reloads the list itself, so the observer refreshes both tabs.
                    this.epVM.delete(id);
                })
                .setNegativeButton(getText(R.string.No), null)
                .show();
    }

    protected void actionScanBarcode() {
        SspScanBarcodeUtil.scanBarcodeActivity(this, SCAN_BARCODE);
    }

    @Override
    protected SimpleDataFilter<Map<String, String>> initDataFilter() {
        // Code and description go through containsIgnoreCase, while a barcode must equal the query
        // exactly, as List.contains compares whole strings.
        return (query, data) -> {
            return containsIgnoreCase(query, data.get(ItemModel.CONTENT_URI + "/code"))
                || containsIgnoreCase(query, data.get(ItemModel.CONTENT_URI + "/description"))
                || containsBarcode(query, data.get("id"));
        };
    }

    /**
     * Returns false for an edit id absent from barcodesMap.
     */
    protected boolean containsBarcode(String query, String eid) {
        List<String> barcodes = this.barcodesMap.get(eid);
        if (barcodes != null) {
            return barcodes.contains(query);
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        {
            switch (requestCode) {
                case EDIT_BARCODE:
                    if (resultCode == Activity.RESULT_OK) {
                        this.epVM.load();
                    }
                    break;
                case SCAN_BARCODE:
                    if (resultCode == Activity.RESULT_OK) {
                        String barcode = data.getStringExtra("SCAN_RESULT");
                        mBinding.searchText.setText(barcode);
                    }
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
