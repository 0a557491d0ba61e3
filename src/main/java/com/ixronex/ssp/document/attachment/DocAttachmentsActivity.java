/*
 * Screen that hosts DocAttachmentsFragment, titled with the attachments string; the base activity
 * shows whatever fragment getFragment returns.
 */
package com.ixronex.ssp.document.attachment;

import androidx.fragment.app.Fragment;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.base.SFACompatFragmentActivity;

public class DocAttachmentsActivity extends SFACompatFragmentActivity {
    @Override
    protected void initUI() {
        super.initUI();
        setTitle(R.string.attachments);
    }

    @Override
    protected Fragment getFragment() {
        return new DocAttachmentsFragment();
    }
}
