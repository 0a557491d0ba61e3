/*
 * Base fragment for summary lists with a date bar and an optional filter spinner. onCreateView
 * inflates the binding and calls the initHeader hook; onActivityCreated restores or sets mDate,
 * opens the database and calls initUI. Each user date change (previous, next or picker) updates
 * mDate, notifies registered listeners, refreshes the date label and calls loadData, which
 * subclasses implement; a filter change also calls loadData. Subclasses shape the screen through
 * datePickerEnabled, filterEnabled, getFilterItems and initHeader.
 */
package com.ixronex.ssp.summary;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.SummaryListViewBinding;
import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.util.MyApplication;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public abstract class SummariesFragment extends Fragment implements DatePickerDialog.OnDateSetListener {
    private static final String YEAR = "YEAR";
    private static final String MONTH = "MONTH";
    private static final String DAY = "DAY";

    protected SummaryListViewBinding mBinding;
    protected DateTime mDate;
    protected DateTimeFormatter mFmt;
    protected SspDb db;

    protected Dialog datePicker;
    protected List<DateChangeListener> dateChangeListeners = new ArrayList<>();

    /**
     * Only year, month and day are saved, so after a restore mDate is midnight of that day.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(YEAR, mDate.getYear());
        outState.putInt(MONTH, mDate.getMonthOfYear());
        outState.putInt(DAY, mDate.getDayOfMonth());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = SummaryListViewBinding.inflate(inflater, container, false);
        initHeader(inflater, container);

        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null) {
            // Joda months run 1 to 12, the same values saved above, so no adjustment is needed
            // here.
            mDate = new DateTime(savedInstanceState.getInt(YEAR), savedInstanceState.getInt(MONTH), savedInstanceState.getInt(DAY), 0, 0);
        }
        else {
            // A fresh start keeps the current time of day, unlike the restore branch, which gives
            // midnight.
            mDate = new DateTime();
        }

        this.db = new SspDb(getActivity());
        initUI();
    }

    protected void initUI() {
        if (datePickerEnabled()) {
            // mFmt is assigned only on this branch; updateDatePickerUI reads it.
            mFmt = DateTimeFormat.forPattern(MyApplication.DISPLAY_DATE_FORMAT);
            updateDatePickerUI();
        } else {
            mBinding.datePanel.setVisibility(View.GONE);
        }

        if (filterEnabled()) {
            // The spinner shows each FilterObject through its toString, i.e. its label, and
            // getSelectedFilter casts the selected item back to FilterObject.
            ArrayAdapter adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, getFilterItems());
            adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
            mBinding.filterSpinner.setAdapter(adapter);
            mBinding.filterSpinner.setVisibility(View.VISIBLE);
        } else {
            mBinding.filterSpinner.setVisibility(View.GONE);
        }

        mBinding.btnPrevDate.setOnClickListener((view) -> actionPrevDate());
        mBinding.btnNextDate.setOnClickListener((view) -> actionNextDate());
        mBinding.pickDate.setOnClickListener((view) -> actionPickDate());
        mBinding.datePicker.setOnClickListener((view) -> actionPickDate());

        mBinding.filterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                actionChangeFilter();
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void updateDatePickerUI() {
        mBinding.pickDate.setText(mFmt.print(mDate));
    }

    /**
     * Returns a new mutable list so overriding methods can append their own items to it.
     */
    protected List<FilterObject> getFilterItems() {
        return new ArrayList<>();
    }

    protected FilterObject createGroupByObject(Object value, String displayLabel) {
        return new FilterObject(value, displayLabel);
    }

    // Label comes from system settings, falling back to the default label
    protected FilterObject createGroupByObject(Object value, String modelName, String defaultLabel) {
        // SYSTEM_SETTINGS is looked up by modelName; a null result falls back to defaultLabel.
        String label = MyApplication.SYSTEM_SETTINGS.get(modelName);
        if (label == null) {
            label = defaultLabel;
        }

        return createGroupByObject(value, label);
    }

    /**
     * Returns null when the spinner holds no items.
     */
    protected FilterObject getSelectedFilter() {
        return (FilterObject) mBinding.filterSpinner.getSelectedItem();
    }

    /**
     * Does nothing when the date is equal to mDate; unlike the user-driven date changes below,
     * this path does not notify DateChangeListeners.
     */
    public void setDate(DateTime date) {
        if (!date.equals(mDate)) {
            mDate = date;
            updateDatePickerUI();
            loadData();
        }
    }

    /**
     * The loading view is looked up in the host activity's layout, not in this fragment's binding.
     */
    public void showLoading(boolean show) {
        getActivity().findViewById(com.rallevia.barcode.R.id.loadingView).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Subclasses disable these controls while a load runs, so the date cannot be changed mid-load.
     */
    public void enableDatePicker(boolean enable) {
        mBinding.btnPrevDate.setEnabled(enable);
        mBinding.btnNextDate.setEnabled(enable);
        mBinding.pickDate.setEnabled(enable);
        mBinding.datePicker.setEnabled(enable);
    }

    protected void initHeader(LayoutInflater inflater, ViewGroup container) {
    }

    protected abstract void loadData();

    public void showEmptyList(boolean show) {
        mBinding.empty.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void addDateChangeListener(DateChangeListener listener) {
        dateChangeListeners.add(listener);
    }

    /**
     * Listeners are called in the order they were registered.
     */
    private void notifyDateChangeListeners() {
        for (DateChangeListener listener : dateChangeListeners) {
            listener.dateChange(mDate);
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        mDate = new DateTime(year, month+1, dayOfMonth, 0, 0);

        notifyDateChangeListeners();
        updateDatePickerUI();
        loadData();
    }

    /**
     * Same order as the other date changes: listeners first, then the label, then the reload.
     */
    void actionPrevDate() {
        mDate = mDate.minusDays(1);
        notifyDateChangeListeners();
        updateDatePickerUI();
        loadData();
    }

    void actionNextDate() {
        mDate = mDate.plusDays(1);
        notifyDateChangeListeners();
        updateDatePickerUI();
        loadData();
    }

    /**
     * The dialog is created once and reused. Its date is set from mDate each time it is shown,
     * so prev/next changes are reflected in it.
     */
    void actionPickDate() {
        if (datePicker == null) {
            // Converts back to the dialog's 0-based months, e.g. Joda month 12 becomes 11.
            datePicker = new DatePickerDialog(getActivity(), this, mDate.getYear(), mDate.getMonthOfYear()-1, mDate.getDayOfMonth());
        }
        ((DatePickerDialog) datePicker).updateDate(mDate.getYear(), mDate.getMonthOfYear()-1, mDate.getDayOfMonth());

        datePicker.show();
    }

    void actionChangeFilter() {
        loadData();
    }

    /**
     * Default hooks: date bar shown and filter spinner hidden; subclasses override to change
     * either.
     */
    protected boolean datePickerEnabled() {
        return true;
    }

    protected boolean filterEnabled() {
        return false;
    }

    /**
     * Spinner item pairing a display label with a value that subclasses read back from
     * getSelectedFilter().getValue().
     */
    public class FilterObject {
        private String label;
        private Object value;

        public FilterObject(Object value, String label) {
            this.value = value;
            this.label = label;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public Object getValue() {
            return value;
        }

        public void setValue(Object value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    /**
     * Called with the new mDate after each user-driven date change.
     */
    public interface DateChangeListener {
        void dateChange(DateTime newDate);
    }
}
