/*
 * Base fragment for a list that shows data for one selected day, with optional day navigation and
 * an optional filter spinner. onCreateView binds the views, then onActivityCreated sets mDate,
 * opens SspDb and calls initUI, so by the first user action all three are in place. The previous
 * and next buttons, dialog picks and filter changes each end in loadData. Date moves made by the
 * user first notify every registered DateChangeListener. Subclasses supply loadData and may
 * override the enable flags, the filter items and initHeader.
 */
package com.ixronex.ssp.activities;

import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemSelected;

import com.ixronex.ssp.db.SspDb;
import com.ixronex.ssp.util.MyApplication;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public abstract class SummaryListView extends Fragment implements OnDateSetListener {
    /**
     * Bundle keys under which mDate's year, month (1 to 12) and day are saved.
     */
    private static final String YEAR = "YEAR";
    private static final String MONTH = "MONTH";
    private static final String DAY = "DAY";
    @BindView(R.id.btnPrevDate)
    ImageButton btnPrevDate;
    @BindView(R.id.btnNextDate)
    ImageButton btnNextDate;
    @BindView(R.id.pickDate)
    Button btnDate;
    @BindView(R.id.datePicker)
    ImageButton btnDatePicker;
    
    @BindView(R.id.header)
    LinearLayout headerView;
    @BindView(R.id.listview)
    ExpandableListView listView;
    @BindView(R.id.loadingView)
    View loadingView;
    @BindView(R.id.empty)
    View emptyView;
    @BindView(R.id.datePanel)
    View datePanel;
    @BindView(R.id.filterSpinner)
    Spinner filterSpinner;
    
    /**
     * The day shown: a fresh screen uses the current moment, while a restored one uses midnight of
     * the saved day.
     */
    protected DateTime mDate;
    /**
     * Set only when the date picker is enabled.
     */
    protected DateTimeFormatter mFmt;
    protected SspDb db;
    protected Dialog datePicker;
    /**
     * Listeners are kept in add order and never removed, and a listener added twice is called
     * twice.
     */
    protected List<DateChangeListener> dateChangeListeners = new ArrayList<>();
    
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        
        savedInstanceState.putInt(YEAR, mDate.getYear());
        savedInstanceState.putInt(MONTH, mDate.getMonthOfYear());
        savedInstanceState.putInt(DAY, mDate.getDayOfMonth());
    }
    
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.summary_list_view, null);
        ButterKnife.bind(this, root);
        
        // Runs after binding, so an initHeader override can use headerView.
        initHeader(inflater, container);
        
        return root;
    }
    
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        if (savedInstanceState != null) {
            int year = savedInstanceState.getInt(YEAR);
            int month = savedInstanceState.getInt(MONTH);
            int day = savedInstanceState.getInt(DAY);
            
            // Only the date is saved, so the rebuilt mDate sits at midnight.
            mDate = new DateTime(year, month, day, 0, 0);
        } else {
            mDate = new DateTime();
        }
        
        db = new SspDb(getActivity());
        
        initUI();
    }
    
    protected void initUI() {
        // With the picker off, the whole date panel is hidden and mFmt stays unset.
        if (datePickerEnabled()) {
            mFmt = DateTimeFormat.forPattern(MyApplication.DISPLAY_DATE_FORMAT);
            updateDatePickerUI();
        } else {
            datePanel.setVisibility(View.GONE);
        }
        
        if (filterEnabled()) {
            // The spinner shows each FilterObject through its toString, which is its label.
            ArrayAdapter<FilterObject> adapter = new ArrayAdapter<FilterObject>(getActivity(), android.R.layout.simple_spinner_item, getFilterItems());
            adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
            filterSpinner.setAdapter(adapter);
            filterSpinner.setVisibility(View.VISIBLE);
        } else {
            filterSpinner.setVisibility(View.GONE);
        }
    }
    
    private void updateDatePickerUI() {
        btnDate.setText(mFmt.print(mDate));
    }
    
    protected abstract void loadData();
    
    /**
     * Ignores a date equal to mDate under Joda equals, which also compares time of day. Unlike the
     * user actions below, it does not notify the DateChangeListeners.
     */
    public void setDate(DateTime date) {
        if (!date.equals(mDate)) {
            mDate = date;
            updateDatePickerUI();
            loadData();
        }
    }
    
    public void showLoading(boolean enabled) {
        loadingView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }
    
    public void enableDatePicker(boolean enabled) {
        btnPrevDate.setEnabled(enabled);
        btnNextDate.setEnabled(enabled);
        btnDate.setEnabled(enabled);
        btnDatePicker.setEnabled(enabled);
    }
    
    public void showEmptyList(boolean enabled) {
        emptyView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }
    
    protected boolean datePickerEnabled() {
        return true;
    }
    
    protected boolean filterEnabled() {
        return false;
    }
    
    protected List<FilterObject> getFilterItems() {
        return new ArrayList<>();
    }
    
    protected FilterObject createGroupByObject(Object value, String label) {
        return new FilterObject(value, label);
    }
    
    /**
     * The label comes from the named system setting, falling back to defValue when that setting is
     * absent.
     */
    protected FilterObject createGroupByObject(Object value, String setting, String defValue) {
        String label = MyApplication.SYSTEM_SETTINGS.get(setting);
        
        return createGroupByObject(value, label != null ? label : defValue);
    }
    
    /**
     * Cast back to FilterObject, the only item type the adapter built in initUI holds.
     */
    protected FilterObject getSelectedFilter() {
        return (FilterObject) filterSpinner.getSelectedItem();
    }
    
    protected void initHeader(LayoutInflater inflater, ViewGroup container) {
        // Subclasses may add header views here
    }
    
    public void addDateChangeListener(DateChangeListener dateChangeListener) {
        dateChangeListeners.add(dateChangeListener);
    }
    
    private void notifyDateChangeListeners() {
        for (DateChangeListener dateChangeListener : dateChangeListeners) {
            dateChangeListener.dateChange(mDate);
        }
    }
    
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // DatePicker months run 0 to 11 and Joda's run 1 to 12: picking March gives monthOfYear 2,
        // stored as month 3.
        mDate = new DateTime(year, monthOfYear+1, dayOfMonth, 0, 0);
        
        // Listeners hear the new date before the label updates and the data reloads; the previous
        // and next buttons keep the same order.
        notifyDateChangeListeners();
        updateDatePickerUI();
        loadData();
    }
    
    @OnClick(R.id.btnPrevDate)
    void actionPrevDate() {
        // Keeps the time of day; stepping back from 1 March lands on the last day of February.
        mDate = mDate.minusDays(1);
        
        notifyDateChangeListeners();
        updateDatePickerUI();
        loadData();
    }
    
    @OnClick(R.id.btnNextDate)
    void actionNextDate() {
        mDate = mDate.plusDays(1);
        
        notifyDateChangeListeners();
        updateDatePickerUI();
        loadData();
    }
    
    @OnClick({R.id.datePicker, R.id.pickDate})
    void actionPickDate() {
        // The dialog is built once, with mDate as of the first open. Later opens reuse it and
        // move it to the current mDate first.
        if (datePicker == null) {
            // The dialog takes 0-based months, hence the minus one on Joda's 1-based month.
            datePicker = new DatePickerDialog(getActivity(), this, mDate.getYear(), mDate.getMonthOfYear()-1, mDate.getDayOfMonth());
        }
        ((DatePickerDialog) datePicker).updateDate(mDate.getYear(), mDate.getMonthOfYear()-1, mDate.getDayOfMonth());

        datePicker.show();
    }
    
    @OnItemSelected(R.id.filterSpinner)
    void actionChangeFilter() {
        // Any selection change reloads, and the new choice can be read through getSelectedFilter.
        loadData();
    }
    
    public interface DateChangeListener {
        void dateChange(DateTime date);
    }
    
    /**
     * Pairs a filter value of any type with the label shown for it in the spinner.
     */
    protected class FilterObject {
        private Object value;
        private String label;
        
        public FilterObject(Object value, String label) {
            this.value = value;
            this.label = label;
        }
        
        public String getLabel() {
            return label;
        }

        public Object getValue() {
            return value;
        }
        
        public void setLabel(String label) {
            this.label = label;
        }
        
        public void setValue(Object value) {
            this.value = value;
        }
        
        @Override
        public String toString() {
            return label;
        }
    }
}
