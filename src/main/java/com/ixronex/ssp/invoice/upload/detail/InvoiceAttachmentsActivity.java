/*
 * Hosts the invoice attachment screen by setting the screen title and supplying a new
 * InvoiceAttachmentsFragment as its content.
 */
package com.ixronex.ssp.invoice.upload.detail;

import androidx.fragment.app.Fragment;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.base.SFACompatFragmentActivity;

public class InvoiceAttachmentsActivity extends SFACompatFragmentActivity {

    @Override
    protected Fragment getFragment() {
        setTitle(R.string.invoice_upload);

        return new InvoiceAttachmentsFragment();
    }

}
