/*
 * Two-tab spec request form screen with header and details fragments. Back on the first tab asks
 * for confirmation before leaving, while back on any other tab returns to the first tab. Leaving
 * in Add status also updates the shared UI flow index before the activity finishes.
 */
package com.ixronex.ssp.specreqform;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.base.SFATabsActivity;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.util.MyApplication;
import com.ixronex.ssp.util.Status;

public class SRFActivity extends SFATabsActivity {
    private Status status = Status.Add;

    @Override
    protected void setupTabsInfo() {
        addTab(R.string.Header, R.string.spec_req_form, R.mipmap.home, () -> new SRFHeaderFragment());
        addTab(R.string.Details, R.string.spec_req_form, R.mipmap.list, () -> new SRFDetailsFragment());
    }

    @Override
    public void onBackPressed() {
        if (this.getSelectedTabIndex() == 0) {
            SimpleDialog.quit(SRFActivity.this, (dialog, which) -> {
                actionBack();
            }).show();
        } else {
            this.mBinding.viewPager.setCurrentItem(0);
        }

    }

    private void actionBack() {
        if (status == Status.Add) {
            updateUIFlow();
        }

        SRFActivity.this.finish();
    }

    private void updateUIFlow() {
        // Index 8 is read only when the array is long enough. A null or "0" entry copies UI_SEQ[8]
        // into VIEW_FLOW_INDEX, and any other value leaves it unchanged.
        if (MyApplication.UI_LOCK != null && 8 < MyApplication.UI_LOCK.length) {
            if (MyApplication.UI_LOCK[8] == null || MyApplication.UI_LOCK[8].equals("0")) {
                MyApplication.VIEW_FLOW_INDEX = MyApplication.UI_SEQ[8];
            }
        }
    }
}
