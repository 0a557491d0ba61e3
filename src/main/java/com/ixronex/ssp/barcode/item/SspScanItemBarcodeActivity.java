/*
 * Scan screen for item barcodes. Each scanned code is matched against the loaded items through
 * ItemBarcodeViewModel, and the match count and accept button follow the posted list. Accepting
 * returns the chosen item's position as a result extra. With exactly one match, accept returns at
 * once. Otherwise a dialog that cannot be cancelled lists the matches and pauses scanning until an
 * item is picked or cancel resumes it.
 */
package com.ixronex.ssp.barcode.item;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import com.rallevia.barcode.scanner.ScanBarcodeActivity;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.ItemBarcodesViewBinding;
import com.ixronex.ssp.barcode.ItemBarcodeAdapter;
import com.ixronex.ssp.model.BarcodeItemModel;
import com.ixronex.ssp.theme.ThemeUtil;

public class SspScanItemBarcodeActivity extends ScanBarcodeActivity {
    /**
     * The last scanned code, kept for the dialog title.
     */
    private String mBarcode;
    /**
     * Built the first time the match dialog is needed and reused for later scans.
     */
    private AlertDialog mDialog;

    private ItemBarcodeAdapter adapter;

    private ItemBarcodesViewBinding dBinding;
    private ItemBarcodeViewModel itemBarcodeVM;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViewModels();
    }

    @Override
    protected void updateUI(String barcode) {
        super.updateUI(barcode);
        mBarcode = barcode;

        // Clears the previous count and hides accept until the new match list arrives through the
        // observer.
        mBinding.info1Txt.setText("");
        mBinding.acceptBtn.setVisibility(View.GONE);

        /* item barcode */
        itemBarcodeVM.findMatches(barcode);
    }

    @Override
    protected void acceptAction() {
        // With one match, the item's stored position is returned, not the row index 0.
        if (adapter.getCount() == 1) {
            returnResult(adapter.getItem(0).getPosition());
        } else {
            if (mDialog == null) {
                dBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.item_barcodes_view, null, false);
                // The dialog list shares the screen's adapter, so it shows the latest matches.
                dBinding.matchList.setAdapter(adapter);
                dBinding.matchList.setOnItemClickListener((parent, view, position, id) -> {
                    mDialog.dismiss();
                    // The result is the position stored in the clicked item, not the row index
                    // that was clicked.
                    returnResult(((BarcodeItemModel) parent.getAdapter().getItem(position)).getPosition());
                });

                mDialog = new AlertDialog.Builder(this)
                        .setView(dBinding.getRoot())
                        .setCancelable(false)
                        .setNegativeButton(R.string.cancel, (dialog, which) -> {
                            // Cancel turns back on the scanning that was paused when the dialog
                            // opened.
                            canScan = true;
                            updateScanner();
                        })
                        .create();
            }

            canScan = false;
            updateScanner();

            // The title is set on every show because the count and the barcode change with each
            // scan.
            dBinding.titleTxt.setText(getString(R.string.barcode_match_found, adapter.getCount(), mBarcode));
            mDialog.show();
        }
    }

    protected void returnResult(int position) {
        /* return result */
        returnResult(intent -> intent.putExtra(ItemBarcodeExtra.POSITION_EXTRA, position));
    }

    @Override
    protected void initProperties() {
        super.initProperties();
        ThemeUtil.applyTheme(this);
    }

    @Override
    protected void initUI() {
        super.initUI();
        adapter = new ItemBarcodeAdapter();
    }

    protected void bindViewModels() {
        itemBarcodeVM = ViewModelProviders.of(this).get(ItemBarcodeViewModel.class);
        itemBarcodeVM.getMatchesLD().observe(this, matches -> {
            // Null is the clearing value posted before each search, so it is skipped and the old
            // data stays until the new list arrives.
            if (matches != null) {
                adapter.setData(matches);
                mBinding.info1Txt.setText(getString(com.rallevia.barcode.R.string.n_matches_found, adapter.getCount()));
                // Accept is shown only when there is at least one match.
                mBinding.acceptBtn.setVisibility(matches.size() > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }
}
