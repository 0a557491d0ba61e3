/*
 * Hosts the goods received list screen: sets the title and supplies a GRNotesFragment as the
 * activity's fragment.
 */
package com.ixronex.ssp.stock.receive;

import androidx.fragment.app.Fragment;

import com.ixronex.ssp.activities.BaseFragmentActivity;
import com.ixronex.ssp.activities.R;

public class GRNotesActivity extends BaseFragmentActivity {

    @Override
    protected void preInitUI() {
        super.preInitUI();
        setTitle(R.string.good_received);
    }

    @Override
    protected Fragment initFragment() {
        return new GRNotesFragment();
    }
}
