/*
 * Hosts the credit-note header screen: after the base UI setup it sets the upload title, and it
 * supplies a new header fragment.
 */
package com.ixronex.ssp.creditnote.upload.detail;

import androidx.fragment.app.Fragment;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.base.SFACompatFragmentActivity;

public class CrNoteUploadHdrActivity extends SFACompatFragmentActivity {

    @Override
    protected void initUI() {
        super.initUI();
        setTitle(R.string.credit_note_upload);
    }

    @Override
    protected Fragment getFragment() {
        return new CrNoteUploadHdrFragment();
    }
}
