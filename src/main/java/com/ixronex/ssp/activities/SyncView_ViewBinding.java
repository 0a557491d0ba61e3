/*
 * Fills the default sync prefix and suffix strings of a SyncView from resources. It binds no
 * views, so unbind has nothing to clear.
 */
package com.ixronex.ssp.activities;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;

public class SyncView_ViewBinding implements Unbinder {

    public SyncView_ViewBinding(SyncView target) {
        // Passing target as the second argument selects the Context overload, so the SyncView
        // itself supplies the resources.
        this(target, target);
    }

    @Deprecated
    public SyncView_ViewBinding(SyncView target, View source) {
        this(target, source.getContext());
    }

    public SyncView_ViewBinding(SyncView target, Context context) {
        Resources res = context.getResources();
        target.defSyncPrefixStr = res.getString(R.string.def_sync_prefix);
        target.defSyncSuffixStr = res.getString(R.string.def_sync_suffix);
    }

    @Override
    public void unbind() {

    }
}
