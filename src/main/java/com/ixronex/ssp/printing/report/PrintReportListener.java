/*
 * Callbacks that a report print task calls when it starts and finishes.
 */
package com.ixronex.ssp.printing.report;

import android.content.Context;

public interface PrintReportListener {
    Context getContext();
    void preExecute();
    void postExecute(boolean result);
}
