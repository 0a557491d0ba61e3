/*
 * Hosts EPaymentFragment; a back press shows a quit dialog, and the activity finishes only from
 * that dialog's confirm action, not directly.
 */
package com.ixronex.ssp.collection.epayment;

import androidx.fragment.app.Fragment;

import com.ixronex.ssp.base.SFACompatFragmentActivity;
import com.ixronex.ssp.dialog.SimpleDialog;

public class EPaymentActivity extends SFACompatFragmentActivity {
    @Override
    protected Fragment getFragment() {
        return new EPaymentFragment();
    }

    @Override
    public void onBackPressed() {
        SimpleDialog.quit(this, (dialog, id) ->
                {
                    finish();
                }
                )
                .show();
    }
}
