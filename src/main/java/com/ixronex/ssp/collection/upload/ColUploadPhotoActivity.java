/*
 * Hosts ColUploadPhotoFragment as its only screen, handing it back from the base class's
 * getFragment hook.
 */
package com.ixronex.ssp.collection.upload;

import androidx.fragment.app.Fragment;

import com.ixronex.ssp.base.SFACompatFragmentActivity;

public class ColUploadPhotoActivity extends SFACompatFragmentActivity {
    @Override
    protected Fragment getFragment() {
        return new ColUploadPhotoFragment();
    }
}
