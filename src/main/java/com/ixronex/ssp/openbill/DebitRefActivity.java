/*
 * Debit note reference screen with a single tab whose title and label both use the dn_ref string.
 * The tab's fragment is supplied through the DebitRefFragment constructor reference.
 */
package com.ixronex.ssp.openbill;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.base.SFATabsActivity;

public class DebitRefActivity extends SFATabsActivity {

    @Override
    protected void setupTabsInfo() {
        adapter.addTab(
            getString(R.string.dn_ref),
            getString(R.string.dn_ref),
            null,
            DebitRefFragment::new
        );
    }
}
