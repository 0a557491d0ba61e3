/*
 * Loads route-plan statistics for yesterday and for yesterday's whole month on a background task.
 * It publishes them, together with the date used, through LiveData that the summary fragment
 * observes. Each loadStats call cancels the previous task before starting a new one.
 */
package com.ixronex.ssp.routeplan;

import android.app.Application;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.rallevia.frameworkui.base.BaseViewModel;
import com.ixronex.ssp.db.RoutePlanDb;
import com.ixronex.ssp.db.SFADatabase;

import org.joda.time.DateTime;

public class RoutePlanSummaryViewModel extends BaseViewModel {
    protected RoutePlanDb db;

    protected MutableLiveData<DateTime> dateLD;
    protected MutableLiveData<RoutePlanStats> dailyRoutePlanStatsLD;
    protected MutableLiveData<RoutePlanStats> monthlyRoutePlanStatsLD;

    protected LoadStatsTask loadStatsTask;

    public RoutePlanSummaryViewModel(@NonNull Application application) {
        super(application);
        initProperties();
    }

    protected void initProperties () {
        db = SFADatabase.getDao(RoutePlanDb.class);

        dateLD = new MutableLiveData<>();
        dailyRoutePlanStatsLD = new MutableLiveData<>();
        monthlyRoutePlanStatsLD = new MutableLiveData<>();
    }

    public LiveData<DateTime> getDate() {
        return dateLD;
    }
    public LiveData<RoutePlanStats> getDailyRoutePlanStats() {
        return dailyRoutePlanStatsLD;
    }
    public LiveData<RoutePlanStats> getMonthlyRoutePlanStats() {
        return monthlyRoutePlanStatsLD;
    }

    public void loadStats() {
        // Cancelling keeps an older task's onPostExecute from publishing after a newer request.
        if (loadStatsTask != null) {
            loadStatsTask.cancel(true);
        }

        loadStatsTask = new LoadStatsTask();
        loadStatsTask.execute();
    }

    protected class LoadStatsTask extends AsyncTask<Void, Void, Void> {
        private DateTime date;
        private RoutePlanStats dStats;
        private RoutePlanStats mStats;

        @Override
        protected Void doInBackground(Void... voids) {
            // Both periods are anchored on yesterday, not today, so yesterday's date is what the
            // fragment labels.
            date = new DateTime().minusDays(1);

            // The day runs from 00:00:00.000 to 23:59:59.999 of the same date, so the range covers
            // the whole day inclusively.
            DateTime gDay = date.withTime(0, 0, 0, 0);
            DateTime lDay = date.withTime(23, 59, 59, 999);

            dStats = calcStats(gDay, lDay);

            // Monthly stats
            gDay = gDay.dayOfMonth().withMinimumValue();
            lDay = lDay.dayOfMonth().withMaximumValue();

            mStats = calcStats(gDay, lDay);

            return null;
        }

        /**
         * This is a protected hook, so a subclass can change how stats are computed for a range
         * while keeping the same date logic.
         */
        protected RoutePlanStats calcStats(DateTime gDay, DateTime lDay) {
            return db.getStats(gDay, lDay);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Null results are not posted, so observers keep their previous values.
            if (date != null)
                dateLD.postValue(date);

            if (dStats != null)
                dailyRoutePlanStatsLD.postValue(dStats);

            if (mStats != null)
                monthlyRoutePlanStatsLD.postValue(mStats);
        }
    }
}
