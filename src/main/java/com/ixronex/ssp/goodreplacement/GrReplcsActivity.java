/*
 * Hosts the good replacement list screen: it sets the title and supplies a GrReplcsFragment as the
 * content.
 */
package com.ixronex.ssp.goodreplacement;

import androidx.fragment.app.Fragment;

import com.ixronex.ssp.activities.BaseFragmentActivity;
import com.ixronex.ssp.activities.R;

public class GrReplcsActivity extends BaseFragmentActivity {
    @Override
    protected void initUI(){
        super.initUI();
        setTitle(R.string.gr_replc);
    }

    @Override
    protected Fragment initFragment(){
        return new GrReplcsFragment();
    }
}
