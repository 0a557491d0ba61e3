/*
 * Hosts PODetailQtysFragment, and on back always hands RESULT_OK with an empty Intent to the
 * caller.
 */
package com.ixronex.ssp.stock.receive;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.ixronex.ssp.base.SFACompatFragmentActivity;

public class PODetailQtysActivity extends SFACompatFragmentActivity {

    @Override
    protected Fragment getFragment() {
        return new PODetailQtysFragment();
    }

    @Override
    public void onBackPressed() {
        this.setResult(RESULT_OK, new Intent());
        super.onBackPressed();
    }
}
