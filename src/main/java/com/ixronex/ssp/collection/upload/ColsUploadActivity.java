/*
 * Screen titled with the col_upload string that hosts a new ColsUploadFragment, supplied by
 * getFragment, as its content.
 */
package com.ixronex.ssp.collection.upload;

import androidx.fragment.app.Fragment;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.base.SFACompatFragmentActivity;

public class ColsUploadActivity extends SFACompatFragmentActivity {
    @Override
    protected void initUI() {
        super.initUI();
        setTitle(R.string.col_upload);
    }

    @Override
    protected Fragment getFragment() {
        return new ColsUploadFragment();
    }
}
