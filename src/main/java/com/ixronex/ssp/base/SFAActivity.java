/*
 * Base activity that restores SFASaveState from the bundle in onCreate and writes it into the
 * outgoing bundle on save, unless a subclass returns false from saveSFAState.
 */
package com.ixronex.ssp.base;

import android.os.Bundle;

import com.ixronex.ssp.activities.BaseAppCompatActivity;
import com.ixronex.ssp.savestate.SFASaveState;

public class SFAActivity extends BaseAppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (saveSFAState()) {
            // On a first launch savedInstanceState is null and is passed on as is.
            SFASaveState.restoreState(savedInstanceState);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (saveSFAState()) {
            SFASaveState.saveState(outState);
        }
    }

    protected boolean saveSFAState() {
        return true;
    }
}
