/*
 * Shows one stock transfer as two tabs, header and details, backed by a StkTransferViewModel.
 * preInitUI reads an optional document id from the launching intent, and bindViewModels uses it,
 * so the id must be read before initUI for an existing transfer to load. A present id loads that
 * document; a missing id resets the shared detail lists for a new transfer.
 */
package com.ixronex.ssp.stock.transfer;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProviders;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.model.StkTransferHdrModel;
import com.ixronex.ssp.tab.SFATabsActivity;

public class StkTransferTabActivity extends SFATabsActivity {

    protected String id;
    protected StkTransferViewModel stkTransferVM;

    @Override
    protected void initUI() {
        super.initUI();
        bindViewModels();
    }

    @Override
    protected void preInitUI() {
        super.preInitUI();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The key is the header model's content URI string, as
            // StkTransfersFragment.actionViewTransfer sets it; createTransfer sends no id, so this
            // stays null.
            id = extras.getString(StkTransferHdrModel.CONTENT_URI.toString());
        }
        tabMode = 1;

        setTitle(R.string.Stock_Transfer);
    }

    @Override
    protected void setupTabs() {
        addTab(R.string.Header, new StkTransferHeaderFragment(), R.mipmap.edit);
        addTab(R.string.Details, new StkTransferDetailsFragment(), R.mipmap.list);
    }

    @Override
    public void onBackPressed() {
        // Back on the first tab asks before closing; on any other tab it returns to the first tab
        // instead.
        if (getSelectedTabIndex() == 0) {
            SimpleDialog.quit(this, (dialog, which) -> {
                finish();
            }).show();
        } else {
            mBinding.viewPager.setCurrentItem(0);
        }
    }

    protected void bindViewModels() {
        // Scoped to this activity, so the instance lives across configuration changes.
        stkTransferVM = ViewModelProviders.of(this).get(StkTransferViewModel.class);

        if (id != null) {
            stkTransferVM.load(id);
        } else {
            stkTransferVM.init();
        }
    }

}
