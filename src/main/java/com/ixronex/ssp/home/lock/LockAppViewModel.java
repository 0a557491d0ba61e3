/*
 * Decides on a background task whether the app should lock because the last sync is too old and,
 * if not, whether to show a sync warning. check() runs initTime, then checkLock, then checkWarning
 * in that order. checkLock stores lockTimeRange and lockTime, which checkLockingWarning then
 * reads, so the warning step relies on the lock step having run first in the same pass. Results
 * reach observers through two LiveData values posted from the background thread.
 */
package com.ixronex.ssp.home.lock;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.base.SFABackgroundTask;
import com.ixronex.ssp.base.SFAViewModel;
import com.ixronex.ssp.date.TimeRange;
import com.ixronex.ssp.db.SFADatabase;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.settings.SysSettings;

import java.time.LocalDateTime;

public class LockAppViewModel extends SFAViewModel {
    private static final String TAG = LocalDateTime.class.getSimpleName();
    private SFABackgroundTask<Void, Void, Void, Void> checkLockTask;
    private SysSettings sysSettings;
    private SspDb db;

    private MutableLiveData<Boolean> lockLD;
    private MutableLiveData<String> warnLD;

    private String moSyncLock;
    private LocalDateTime lastSyncTime;
    private LocalDateTime currentTime;
    private LocalDateTime lockTime;
    private TimeRange lockTimeRange;
    /**
     * Fixed one-day span after the last sync. Once it has passed, the overdue reminder shows,
     * whatever the lock rule is.
     */
    private final TimeRange overdueSyncTimeRange = new TimeRange(1, "d");

    public LockAppViewModel(Application app) {
        super(app);
    }

    @Override
    protected void initProperties() {
        super.initProperties();

        db = SFADatabase.getDao(SspDb.class);
        lockLD = new MutableLiveData<>();
        warnLD = new MutableLiveData<>();
        sysSettings = new SysSettings(getContext());
        moSyncLock = sysSettings.getMoSyncLock();
    }

    public LiveData<Boolean> getLock() {
        return lockLD;
    }

    public LiveData<String> getWarn() {
        return warnLD;
    }

    protected void initTime() {
        lastSyncTime = db.getLastSyncDate();
        currentTime = LocalDateTime.now();
    }

    /**
     * Locks only when the current time is strictly past the last sync plus the rule. For example,
     * with a one-day rule and a last sync at 08:00, the lock starts just after 08:00 the next day.
     */
    protected boolean checkLock() {
        lockTimeRange = getSyncLockTimeRange();

        if (lockTimeRange == null) {
            Log.d(TAG, "No Sync Lock Rule");
            return false;
        }

        lockTime = lockTimeRange.plus(lastSyncTime);
        Log.d(TAG, "Sync Lock Rule [" + lockTimeRange + "], Last Sync [" + lastSyncTime + "], Lock Time [" + lockTime + "], Current Time [" + currentTime + "]");


        return currentTime.isAfter(lockTime);
    }

    protected TimeRange getSyncLockTimeRange() {
        // A missing, empty or "0" setting means there is no lock rule, so checkLock returns false
        // and no lock warning is produced.
        if (moSyncLock == null || moSyncLock.isEmpty() || "0".equals(moSyncLock)) {
            return null;
        }

        return TimeRange.create(moSyncLock);
    }

    protected String checkLockingWarning() {
        if (lockTimeRange == null) {
            return null;
        }

        TimeRange timeRange = null;

        // Warn ahead of the lock by an amount that scales with the lock rule
        if ("h".equals(lockTimeRange.getUnit()) && lockTimeRange.getDuration() == 1) {
            timeRange = new TimeRange(15, "m");
        } else if (("h".equals(lockTimeRange.getUnit()) && lockTimeRange.getDuration() > 1) || ("d".equals(lockTimeRange.getUnit()) && lockTimeRange.getDuration() == 1)) {
            timeRange = new TimeRange(1, "h");
        } else if (("d".equals(lockTimeRange.getUnit()) && lockTimeRange.getDuration() > 1) || "w".equals(lockTimeRange.getUnit())) {
            timeRange = new TimeRange(1, "d");
        }

        // A unit or duration not matched above, such as a zero-hour rule, gives no lead time and
        // so no lock warning.
        if (timeRange == null) {
            return null;
        }

        // The warning starts this lead time before lockTime. For example, a one-day rule with the
        // lock at 08:00 warns from 07:00.
        LocalDateTime lockWarnTime = timeRange.minus(lockTime);
        String warn = null;

        if (currentTime.isAfter(lockWarnTime)) {
            warn = getString(R.string.lock_sync_warn);
        }

        Log.d(TAG, "Sync Lock Warning Rule [" + timeRange + "], Last Sync [" + lastSyncTime + "], Lock Warn Time [" + lockWarnTime + "], Current Time [" + currentTime + "]");

        return warn;
    }

    protected String checkOverdueSyncWarning() {
        LocalDateTime warnTime = overdueSyncTimeRange.plus(lastSyncTime);
        String warn = null;

        if (currentTime.isAfter(warnTime)) {
            warn = getString(R.string.sync_reminder_warning);
        }

        Log.d(TAG, "Sync Lock Warning Rule [" + overdueSyncTimeRange + "], Last Sync [" + lastSyncTime + "], Lock Warn Time [" + warnTime + "], Current Time [" + currentTime + "]");

        return warn;
    }

    protected String checkWarning() {
        String warn = checkLockingWarning();
        // The overdue reminder is checked only when no lock warning applies, so the lock warning
        // takes priority.
        return warn != null ? warn : checkOverdueSyncWarning();
    }

    public void check() {
        // Cancels any earlier check still running, so only the latest result gets posted.
        cancelTask(checkLockTask);

        checkLockTask = new SFABackgroundTask.Builder<Void, Void, Void, Void>()
            .doInBackground((task, input) -> {
                initTime();

                boolean isLock = checkLock();
                lockLD.postValue(isLock);

                // Warnings are checked only when the app is not locked. A null warning is never
                // posted, so warnLD keeps whatever value it last held.
                if (!isLock) {
                    String warn = checkWarning();
                    if (warn != null) {
                        warnLD.postValue(warn);
                    }
                }

                return null;
            })
            .build();
        checkLockTask.execute();

        addTask(checkLockTask);
    }
}
