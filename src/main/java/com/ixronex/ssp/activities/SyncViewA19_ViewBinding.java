/*
 * Binds a SyncViewA19 to its sync-type spinner and fills its message string fields from resources
 * once, at construction. unbind later clears only the spinner reference, and may be called only
 * once.
 */
package com.ixronex.ssp.activities;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SyncViewA19_ViewBinding implements Unbinder {
  private SyncViewA19 target;

  public SyncViewA19_ViewBinding(SyncViewA19 target) {
    // Uses the window's decor view as the root in which the spinner is searched.
    this(target, target.getWindow().getDecorView());
  }

  public SyncViewA19_ViewBinding(SyncViewA19 target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a Spinner, putting the quoted field
    // description in the message.
    target.syncSpinner = Utils.findRequiredViewAsType(source, R.id.spinnerSyncType, "field 'syncSpinner'", Spinner.class);
    
    // Every string below is resolved from the source view's context, so it follows that context's
    // current configuration at bind time.
    Context context = source.getContext();
    Resources res = context.getResources();

    target.defSyncPrefixStr = res.getString(R.string.def_sync_prefix);
    target.defSyncSuffixStr = res.getString(R.string.def_sync_suffix);
    
    target.syncErrStr = res.getString(R.string.sync_err);
    target.retryStr = res.getString(R.string.retry);
    target.yesStr = res.getString(R.string.Yes);
    target.cancelStr = res.getString(R.string.cancel);
    target.syncFailStr = res.getString(R.string.sync_fail);
    target.connTimeoutErrorStr = res.getString(R.string.conn_timeout_error);
    target.connRefErrorStr = res.getString(R.string.conn_ref_error);
    target.checkConnOrTryLaterStr = res.getString(R.string.check_conn_or_try_later);
    target.syncFailManyStr = res.getString(R.string.sync_fail_many);
  }

  @Override
  public void unbind() {
    SyncViewA19 target = this.target;
    // A second unbind throws, since the first one nulls target. The string fields are left as they
    // are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.syncSpinner = null;
  }
}
