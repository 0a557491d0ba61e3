/*
 * Shows one customer's sales history per item between two dates, with the summed total.
 * initProperties reads the customer id from the intent and sets the range from the first of the
 * current month to now. actionLoadItemHistory then starts a LoadItemHistoryTask, which calls
 * loadSalesHistByItem in the background and fills the adapter when it completes. Each date-picker
 * change keeps the start no later than the end and restarts the task. Any running task is
 * cancelled before a new one starts, and again in onDestroy.
 */
package com.ixronex.ssp.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.databinding.ActivitySalesHistItemBinding;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.model.CustomerModel;
import com.ixronex.ssp.saleshistory.SalesHistoryItemAdapter;
import com.rallevia.frameworkui.datepicker.DatePickerFragment;
import com.ixronex.ssp.util.MyApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

public class SalesHistoryItemActivity extends BaseActivityView {

    private static final String DISPLAY_DATE_FMT = "dd MMM yyyy";

    protected ActivitySalesHistItemBinding mBinding;

    protected SspDb db;
    protected String customerId;

    protected LoadItemHistoryTask loadItemHistoryTask;
    protected SalesHistoryItemAdapter adapter;

    protected SimpleDateFormat dateFmt;
    protected DateTime startDate;
    protected DateTime endDate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_sales_hist_item);

        initProperties();
        initUI();
        actionLoadItemHistory();
    }

    protected void actionLoadItemHistory() {
        // AsyncTask calls onCancelled instead of onPostExecute for a cancelled task, so an older
        // query that finishes late cannot overwrite newer results.
        cancelLoadItemHistory();

        loadItemHistoryTask = new LoadItemHistoryTask();
        loadItemHistoryTask.execute();
    }

    protected void cancelLoadItemHistory() {
        if (loadItemHistoryTask != null) {
            loadItemHistoryTask.cancel(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        cancelLoadItemHistory();
    }

    protected void initProperties() {
        db = new SspDb(this);
        dateFmt = new SimpleDateFormat(DISPLAY_DATE_FMT);

        // withDayOfMonth(1) keeps the current time of day; only the date part is displayed and
        // compared.
        startDate = new DateTime().withDayOfMonth(1);
        endDate = new DateTime();

        Bundle b = getIntent().getExtras();
        if (b != null) {
            // customerId stays null when there are no extras or no such key, and it is passed to
            // the query as is.
            customerId = b.getString(CustomerModel.CONTENT_URI.toString(), null);
        }
    }

    protected void initUI() {
        showLoading(true);

        adapter = new SalesHistoryItemAdapter();
        mBinding.listView.setAdapter(adapter);

        mBinding.startDateTxt.setOnClickListener((view) -> {
            actionEditStartDate();
        });

        mBinding.startDateBtn.setOnClickListener((view) -> {
            actionEditStartDate();
        });

        mBinding.endDateTxt.setOnClickListener((view) -> {
            actionEditEndDate();
        });

        mBinding.endDateBtn.setOnClickListener((view) -> {
            actionEditEndDate();
        });

        updateStartDateUI();
        updateEndDateUI();

        mBinding.btnBack.setOnClickListener(view -> finish());
    }

    protected void updateStartDateUI() {
        mBinding.startDateTxt.setText(dateFmt.format(startDate.toDate()));
    }

    protected void updateEndDateUI() {
        mBinding.endDateTxt.setText(dateFmt.format(endDate.toDate()));
    }

    protected void updateUI(List<Map<String, Object>> items) {
        adapter.setData(items);
        // The empty-list label shows only when the list is null or empty.
        mBinding.emptyListTxt.setVisibility(items != null && items.size() > 0 ? View.GONE : View.VISIBLE);

        double totalAmt = 0;
        for (Map<String, Object> item : items) {
            // Each row's TotalAmt is unboxed as a double and summed; for example, 12.5 and 7.5
            // give 20.0.
            totalAmt += (double) item.get("TotalAmt");
        }

        mBinding.totalAmtTxt.setText(MyApplication.convertPriceFormat(totalAmt));
    }

    protected void actionEditStartDate() {
        DatePickerFragment dateFragment = new DatePickerFragment() {
            @Override
            protected Date getDate() {
                return startDate.toDate();
            }

            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months are zero-based while Joda months start at 1. Picking March
                // delivers month 2, which becomes 3.
                startDate = startDate.withDate(year, month + 1, dayOfMonth);
                updateStartDateUI();

                // Comparing LocalDates ignores time of day. If the new start passes the end, the
                // end moves to the same date; for example, start 20 with end 10 gives both 20.
                if (startDate.toLocalDate().isAfter(endDate.toLocalDate())) {
                    endDate = startDate;

                    updateEndDateUI();
                }

                actionLoadItemHistory();
            }
        };

        dateFragment.show(getFragmentManager(), "datePicker");
    }

    protected void actionEditEndDate() {
        DatePickerFragment dateFragment = new DatePickerFragment() {
            @Override
            protected Date getDate() {
                return endDate.toDate();
            }

            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                endDate = endDate.withDate(year, month + 1, dayOfMonth);
                updateEndDateUI();

                // Mirror of the start-date rule: an end earlier than the start pulls the start
                // back to the same date, keeping the range ordered.
                if (endDate.toLocalDate().isBefore(startDate.toLocalDate())) {
                    startDate = endDate;

                    updateStartDateUI();
                }

                actionLoadItemHistory();
            }
        };

        dateFragment.show(getFragmentManager(), "datePicker");
    }

    protected class LoadItemHistoryTask extends AsyncTask<Void, Void, Void> {
        private List<Map<String, Object>> itemsSales;

        @Override
        protected void onPreExecute() {
            showLoading(true);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            itemsSales = db.loadSalesHistByItem(SalesHistoryItemActivity.this, MyApplication.SELECTED_DIVISION, customerId, startDate, endDate);

            return null;
        }

        @Override
        protected void onPostExecute(Void param) {
            // A null result leaves the previous list and total in place, but the loading indicator
            // is still hidden.
            if (itemsSales != null) {
                updateUI(itemsSales);
            }

            showLoading(false);
        }
    }
}
