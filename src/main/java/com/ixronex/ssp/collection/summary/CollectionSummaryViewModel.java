/*
 * Keeps one selected day and a payment date type, and each time either changes it reloads three
 * collection summaries from the local CollectionDb on a background task and publishes them through
 * LiveData. init, nextDate, prevDate and setDate each update current, post it to currentLD and
 * then call load, which sends a cancel request to the previous LoadSummaryTask and starts a new
 * one with the current date and type. The task fills the per-day list, the single-day total and
 * the month total, in that order, and posts each one. Observers read the LiveData getters; the
 * plain fields hold the last values the task wrote.
 */
package com.ixronex.ssp.collection.summary;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.rallevia.frameworkui.base.BaseViewModel;
import com.ixronex.ssp.collection.CollectionDb;
import com.ixronex.ssp.object.CollectionSummaryObject;
import com.ixronex.ssp.util.DebtorPaymentDate;

import java.util.List;

import org.joda.time.DateTime;

public class CollectionSummaryViewModel extends BaseViewModel {
    private CollectionDb db;
    private MutableLiveData<DateTime> currentLD;
    private MutableLiveData<List<CollectionSummaryObject>> summariesLD;
    private MutableLiveData<CollectionSummaryObject> dailySummaryLD;
    private MutableLiveData<CollectionSummaryObject> monthlySummaryLD;

    private DateTime current;
    /**
     * Starts as DOC and is replaced by whatever type init receives.
     */
    private DebtorPaymentDate dateType;

    private List<CollectionSummaryObject> summaries;
    private CollectionSummaryObject dailySummary;
    private CollectionSummaryObject monthlySummary;

    private LoadSummaryTask loadSummaryTask;

    public CollectionSummaryViewModel(Application application) {
        super(application);
        initProperties();
    }

    private void initProperties() {
        db = new CollectionDb(getContext());
        dateType = DebtorPaymentDate.DOC;
        currentLD = new MutableLiveData<>();
        summariesLD = new MutableLiveData<>();
        dailySummaryLD = new MutableLiveData<>();
        monthlySummaryLD = new MutableLiveData<>();
    }

    public LiveData<DateTime> getCurrent() {
        return currentLD;
    }

    public LiveData<CollectionSummaryObject> getDailySummary() {
        return dailySummaryLD;
    }

    public LiveData<CollectionSummaryObject> getMonthlySummary() {
        return monthlySummaryLD;
    }

    public LiveData<List<CollectionSummaryObject>> getSummaries() {
        return summariesLD;
    }

    /**
     * Starts the view at the current moment on first use and keeps the chosen date on later calls.
     * current stays null until init or setDate runs, so
     * nextDate and prevDate need one of them to run first.
     */
    public void init(DebtorPaymentDate dateType) {
        if (this.current == null) {
            this.current = new DateTime();
        }
        // The date is posted even when an earlier date was kept, so an observer attached after
        // recreation still receives it.
        currentLD.postValue(this.current);
        // This is assigned before load so that the new task picks up the new type.
        this.dateType = dateType;

        load();
    }

    private void load() {
        // Only the newest task is kept in the field; the older one gets a cancel request before it
        // is replaced.
        if (this.loadSummaryTask != null) {
            this.loadSummaryTask.cancel(true);
        }

        // Joda DateTime is immutable, so later changes to current replace the outer field and
        // leave this task's date as it is.
        this.loadSummaryTask = new LoadSummaryTask(this.current, this.dateType);
        this.loadSummaryTask.execute();
    }

    public void nextDate() {
        // plusDays rolls over month and year ends, so the last day of a month plus one becomes day
        // 1 of the next month.
        this.current = this.current.plusDays(1);
        currentLD.postValue(this.current);
        load();
    }

    public void prevDate() {
        this.current = this.current.minusDays(1);
        currentLD.postValue(this.current);
        load();
    }

    public void setDate(int year, int month, int day) {
        // This keeps today's time of day and sets only the date; Joda expects month 1 to 12 and
        // throws on an invalid date such as month 13 or day 31 of a 30-day month.
        this.current = new DateTime().withDate(year, month, day);
        currentLD.postValue(this.current);
        load();
    }

    private class LoadSummaryTask extends AsyncTask<Void, Void, Void> {
        private DateTime current;
        private DebtorPaymentDate dateType;

        public LoadSummaryTask(DateTime current, DebtorPaymentDate dateType) {
            this.current = current;
            this.dateType = dateType;
        }

        /**
         * Runs off the main thread, which is why every result goes out with postValue rather than
         * setValue.
         */
        protected Void doInBackground(Void... args) {
            summaries = db.loadCollectionSummary(getContext(), current.getYear(), current.getMonthOfYear(), current.getDayOfMonth(), this.dateType);
            summariesLD.postValue(summaries);

            // Passing the same start and end date limits the summary to that single day.
            dailySummary = db.getCollectionSummary(current, current, this.dateType);
            dailySummaryLD.postValue(dailySummary);

            // update monthly summary
            DateTime startDate = current.withDayOfMonth(1);
            // For day 15 of a 30-day month, startDate is day 1, plusMonths(1) gives day 1 of the
            // next month, and minusDays(1) brings it back to day 30.
            DateTime endDate = startDate.plusMonths(1).minusDays(1);
            monthlySummary = db.getCollectionSummary(startDate, endDate, this.dateType);
            monthlySummaryLD.postValue(monthlySummary);

            return null;
        }
    }
}
