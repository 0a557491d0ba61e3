/*
 * Hosts an EditProductFragment as its single fragment, and asks the user to confirm before
 * leaving. Back press only closes the screen once the user picks Yes.
 */
package com.ixronex.ssp.product.edit;

import androidx.fragment.app.Fragment;

import com.ixronex.ssp.activities.BaseFragmentActivity;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.dialog.SimpleDialog;

public class EditProductActivity extends BaseFragmentActivity {
    @Override
    protected Fragment initFragment() {
        return new EditProductFragment();
    }

    @Override
    public void onBackPressed() {
        // Only the Yes button finishes the activity; No has a null listener, so the dialog just
        // closes and any unsaved edits stay on screen.
        SimpleDialog.quit(this)
                .setMessage(getText(R.string.Are_you_sure_exit))
                .setPositiveButton(getText(R.string.Yes), (dialogInterface, i) -> finish())
                .setNegativeButton(getText(R.string.No), null)
                .show();
    }
}
