/*
 * Hosts the e-invoice screen as two tabs, a header page and a details list, titled from the
 * e_invoice string and using tab mode 1.
 */
package com.ixronex.ssp.einvoices;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.tab.SFATabsActivity;

public class EInvoiceActivity extends SFATabsActivity{

    @Override
    protected void preInitUI() {
        super.preInitUI();
        setTitle(R.string.e_invoice);
        tabMode = 1;
    }

    @Override
    protected void setupTabs() {
        addTab(R.string.Header, new EInvoiceHeaderFragment(), R.mipmap.home);
        addTab(R.string.Details, new EInvoiceDetailsFragment(), R.mipmap.list);
    }

    @Override
    public void onBackPressed() {
        // Back on the details tab returns to the header tab; only on the first tab does it close
        // the screen.
        if(getSelectedTabIndex() == 0){
            finish();
        }else{
            setTabPosition(0);
        }
    }
}
