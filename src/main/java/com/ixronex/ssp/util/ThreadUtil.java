/*
 * Starts an AsyncTask on either the shared thread pool or the default serial executor, with a
 * switch that can force serial runs.
 */
package com.ixronex.ssp.util;

import android.os.AsyncTask;
import android.util.Log;

public class ThreadUtil {
    private static final String TAG = ThreadUtil.class.getSimpleName();
    public static final boolean SUPPORT_PARALLEL;

    private static final String PARALLEL_NOT_SUPPROTED_WARNING = "Parallel thread execution not supported, executing thread as serial thread";

    private static final int PARALLEL = 1;
    private static final int SERIAL = 0;

    static {
        // Set to true, so a PARALLEL request always goes to the thread pool and the warning branch
        // is not reached.
        SUPPORT_PARALLEL = true;
    }

    public static <P, T extends AsyncTask<P, ?, ?>> AsyncTask<P, ?, ?> execute(T thread) {
        return execute(PARALLEL, thread, null);
    }

    public static <P, T extends AsyncTask<P, ?, ?>> AsyncTask<P, ?, ?> execute(T thread, P... params) {
        return execute(PARALLEL, thread, params);
    }

    public static <P, T extends AsyncTask<P, ?, ?>> AsyncTask<P, ?, ?> execute(int type, T thread, P... params) {
        boolean isParallel = type==PARALLEL;

        if (isParallel && !SUPPORT_PARALLEL) {
            Log.w(TAG, PARALLEL_NOT_SUPPROTED_WARNING);
            isParallel = false;
        }

        // Any type other than PARALLEL, such as SERIAL or an unknown value like 5, leaves
        // isParallel false and runs through plain execute.
        if (!isParallel || type == SERIAL) {
            return thread.execute(params);
        } else {
            return thread.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        }
    }
}
