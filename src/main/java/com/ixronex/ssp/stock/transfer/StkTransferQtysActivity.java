/*
 * Hosts StkTransferQtysFragment as the only fragment of the add-batch screen that the detail list
 * opens.
 */
package com.ixronex.ssp.stock.transfer;

import androidx.fragment.app.Fragment;

import com.ixronex.ssp.activities.BaseFragmentActivity;

public class StkTransferQtysActivity extends BaseFragmentActivity {
    @Override
    protected Fragment initFragment() {
        return new StkTransferQtysFragment();
    }
}
