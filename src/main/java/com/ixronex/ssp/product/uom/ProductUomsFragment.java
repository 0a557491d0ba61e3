/*
 * Scans a barcode, looks up matching item units of measure through an activity-scoped
 * ProductUomsViewModel and returns the chosen item id, plus unit id when present, to the calling
 * activity. The scanner opens on resume until a barcode has been read; its result triggers the
 * lookup, and the observer either returns a single match directly or lists the rest for the user
 * to pick. Cancelling the scan finishes the activity without setting a result here.
 */
package com.ixronex.ssp.product.uom;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.rallevia.frameworkui.list.ListFragment;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.barcode.SspScanBarcodeUtil;

import java.util.List;

public class ProductUomsFragment extends ListFragment {
    private static final int SCAN_BARCODE = 1;

    protected String barcode;
    protected ProductUomsViewModel productUomsVM;
    protected ProductUomAdapter adapter;
    protected boolean blacklistItems;

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindViewModels();
    }

    @Override
    protected void initProperties() {
        super.initProperties();
        Bundle data = getActivityExtras();
        if (data != null) {
            // Defaults to false when the extra is absent; the value is copied into the view model
            // to switch on blacklist filtering.
            blacklistItems = data.getBoolean("BlacklistItems", false);
        }
    }

    @Override
    protected void initUI() {
        super.initUI();
        mBinding.searchPanel.setVisibility(View.GONE);
        mBinding.actionBtn.show();
        mBinding.actionBtn.setImageResource(R.mipmap.barcode);
        mBinding.actionBtn.setOnClickListener(v -> actionScanBarcode());
        mBinding.hintLbl.setVisibility(View.VISIBLE);

        adapter = new ProductUomAdapter();
        mBinding.listView.setAdapter(adapter);
        mBinding.listView.setOnItemClickListener(((parent, view, position, id) -> {
            actionSelectProductUom((ProductUom) parent.getAdapter().getItem(position));
        }));
    }

    protected void bindViewModels() {
        // Scoped to the host activity, so the fragment shares one view model and its LiveData with
        // anything else in that activity.
        productUomsVM = ViewModelProviders.of(getActivity()).get(ProductUomsViewModel.class);
        productUomsVM.setBlacklistItems(blacklistItems);
        productUomsVM.getProductUoms().observe(ProductUomsFragment.this, productUoms -> {
            if (productUoms != null) {
                // Exactly one match is returned at once without showing the list; zero or several
                // go to the list, where zero shows the no-result label.
                if (productUoms.size() == 1) {
                    actionSelectProductUom(productUoms.get(0));
                } else {
                    updateUI(productUoms);
                }
            }
        });
    }

    protected void updateUI(List<ProductUom> productUoms) {
        adapter.setData(productUoms);
        mBinding.noResultLbl.setVisibility(productUoms.size() == 0 ? View.VISIBLE : View.GONE);
        showLoading(false);
    }

    protected void actionSelectProductUom(ProductUom data) {
        Intent intent = new Intent();
        intent.putExtra("ItemId", data.getItemId());
        // UomId is added only when non-null and non-empty, so callers find it absent rather than
        // blank.
        if (data.getUomId() != null && !data.getUomId().isEmpty()) intent.putExtra("UomId", data.getUomId());

        getActivity().setResult(getActivity().RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from the scanner delivers onActivityResult before onResume, so a successful
        // scan has already set barcode and the scanner is not reopened.
        if (barcode == null) actionScanBarcode();
    }

    protected void actionScanBarcode() {
        showLoading(true);
        SspScanBarcodeUtil.scanBarcodeActivity(this, SCAN_BARCODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == SCAN_BARCODE) {
            if (resultCode == getActivity().RESULT_OK) {
                barcode = data.getStringExtra("SCAN_RESULT");
                productUomsVM.findByBarcode(barcode);
            } else {
                getActivity().finish();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
