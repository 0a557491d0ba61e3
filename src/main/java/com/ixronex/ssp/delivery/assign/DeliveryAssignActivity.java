/*
 * Hosts the delivery assignment fragment and asks for confirmation on back press. Only the quit
 * dialog's Yes button passes the press on to the default back handling.
 */
package com.ixronex.ssp.delivery.assign;

import androidx.fragment.app.Fragment;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.base.SFACompatFragmentActivity;
import com.ixronex.ssp.dialog.SimpleDialog;

public class DeliveryAssignActivity extends SFACompatFragmentActivity {
    @Override
    protected Fragment getFragment() {
        return new DeliveryAssignFragment();
    }

    @Override
    public void onBackPressed() {
        SimpleDialog.quit(this)
                .setPositiveButton(R.string.Yes, (dialogInterface, i) -> super.onBackPressed())
                .show();
    }
}
