/*
 * Hosts the credit-note photo attachment screen: it sets the upload title and hands the base
 * activity a new attachments fragment.
 */
package com.ixronex.ssp.creditnote.upload.detail;

import androidx.fragment.app.Fragment;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.base.SFACompatFragmentActivity;

public class CrNoteUploadAttachmentsActivity extends SFACompatFragmentActivity {

    @Override
    protected Fragment getFragment() {
        setTitle(R.string.credit_note_upload);
        return new CrNoteUploadAttachmentsFragment();
    }
}
