/*
 * Hosts the invoice upload screen: it sets the title and supplies InvoicesUploadFragment as the
 * fragment the base activity shows.
 */
package com.ixronex.ssp.invoice.upload;

import androidx.fragment.app.Fragment;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.base.SFACompatFragmentActivity;

public class InvoicesUploadActivity extends SFACompatFragmentActivity {
    @Override
    protected void initUI(){
        super.initUI();

        setTitle(R.string.invoice_upload);
    }

    @Override
    protected Fragment getFragment() {
        return new InvoicesUploadFragment();
    }
}
