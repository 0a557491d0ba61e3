/*
 * Hosts the credit note upload screen. The shared compat fragment activity shell gets a new
 * CreditNotesFragment, and the title uses the upload string.
 */
package com.ixronex.ssp.creditnote.upload;

import androidx.fragment.app.Fragment;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.base.SFACompatFragmentActivity;

public class CreditNotesActivity extends SFACompatFragmentActivity {
    @Override
    protected void initUI() {
        super.initUI();
        setTitle(R.string.credit_note_upload);
    }

    @Override
    protected Fragment getFragment() {
        return new CreditNotesFragment();
    }
}
