/*
 * Shows one spec request form as three tabs (detail, remarks and attachments), each built by its
 * own fragment under the same title.
 */
package com.ixronex.ssp.specreqform;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.base.SFATabsActivity;

public class SRFDetailActivity extends SFATabsActivity {

    @Override
    protected void initUI() {
        super.initUI();
        setTitle(R.string.srf_detail);
    }

    @Override
    protected void setupTabsInfo() {
        addTab(R.string.detail, R.string.srf_detail, R.mipmap.home, SRFDetailFragment::new);
        addTab(R.string.Remark, R.string.srf_detail, R.mipmap.edit, SRFRemarkFragment::new);
        addTab(R.string.Attachments, R.string.srf_detail, R.mipmap.photo_lib, SRFAttachmentFragment::new);
    }

    @Override
    public void onBackPressed() {
        // The back action is passed to focusFirstTabOrFinish instead of the default finish.
        focusFirstTabOrFinish();
    }
}
