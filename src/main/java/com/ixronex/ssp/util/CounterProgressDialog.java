/*
 * Counts overlapping show requests so one progress dialog stays up until every requester has
 * dismissed it. requestShow opens the dialog only when the count goes from 0 to 1, and
 * requestDismiss closes it when the count returns to 0. Each show has to be matched by one
 * dismiss, or the dialog stays up or closes too early.
 */
package com.ixronex.ssp.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

public class CounterProgressDialog {
    private static final String TAG = CounterProgressDialog.class.getSimpleName();

    private static final String DISMISS_MORE_SHOW = "Request dismiss exceeded request show. Resetting counter to 0";

    private Context context;
    private String message;

    /**
     * The number of show requests not yet dismissed; it is kept at 0 or above.
     */
    private int requestCounter = 0;
    private ProgressDialog progressDialog;

    public CounterProgressDialog(Context c, String m) {
        context = c;
        message = m;
    }

    public void requestShow() {
        requestCounter += 1;

        if (requestCounter == 1) {
            // The last argument makes the dialog non-cancelable, so the user can't close it; only
            // requestDismiss can.
            progressDialog = ProgressDialog.show(context, null, message, false, false);
        }
    }

    public void requestDismiss() {
        requestCounter -= 1;

        // Extra dismisses are clamped to 0 with a warning, so the next requestShow still opens the
        // dialog.
        if (requestCounter < 0) {
            requestCounter = 0;
            Log.w(TAG, DISMISS_MORE_SHOW);
        }

        if (requestCounter == 0) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }
}
