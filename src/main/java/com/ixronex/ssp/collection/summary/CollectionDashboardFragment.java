/*
 * Dashboard tab that shows cash, cheque, online and total collections for one day and for its
 * month. It uses the activity-scoped CollectionSummaryViewModel it shares with the per-customer
 * tab. The date buttons only tell the ViewModel to move or set its date, and LiveData observers
 * push the new date and summaries back into the labels. This fragment does not call the
 * ViewModel's init; CollectionSummaryFragment in the same activity does.
 */
package com.ixronex.ssp.collection.summary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.base.BaseFragment;
import com.rallevia.frameworkui.datepicker.DatePickerFragment;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.FragmentCollectionDashboardBinding;
import com.ixronex.ssp.activities.databinding.ViewDatePickerBinding;
import com.ixronex.ssp.object.CollectionSummaryObject;
import com.ixronex.ssp.util.MyApplication;

import org.joda.time.DateTime;

public class CollectionDashboardFragment extends BaseFragment {
    /**
     * Joda pattern giving the short month name, such as "Mar". DAILY_FORMAT gives day and month,
     * such as "5 Mar".
     */
    private static final String MONTHY_FORMAT = "MMM";
    private static final String DAILY_FORMAT = "d MMM";

    protected FragmentCollectionDashboardBinding mBinding;
    protected ViewDatePickerBinding dBinding;
    private CollectionSummaryViewModel collectionSummaryVM;
    /**
     * The last date emitted by the ViewModel. It is null until the first emission, and
     * actionSelectDate needs it to be set.
     */
    private DateTime current;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_collection_dashboard, container, false);
        // The date bar is inflated on its own and attached to prePanel in initUI.
        dBinding = DataBindingUtil.inflate(inflater, R.layout.view_date_picker, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Observers are bound here, after the view exists, so getViewLifecycleOwner is available
        // and they stop with the view.
        bindViewModels();
    }

    @Override
    protected void initUI() {
        super.initUI();
        mBinding.prePanel.addView(dBinding.getRoot());

        dBinding.btnNextDate.setOnClickListener(view -> actionNextDate());
        dBinding.btnPrevDate.setOnClickListener(view -> actionPrevDate());
        dBinding.pickDateLbl.setOnClickListener(view -> actionSelectDate());
        dBinding.datePickerBtn.setOnClickListener(view -> actionSelectDate());
    }

    protected void bindViewModels() {
        // Scoped to the activity, so both tabs get the same instance and follow the same date.
        collectionSummaryVM = new ViewModelProvider(getActivity()).get(CollectionSummaryViewModel.class);
        collectionSummaryVM.getCurrent().observe(getViewLifecycleOwner(), current -> {
            // Null values are skipped, so the labels keep their last content.
            if (current != null) {
                updateDateUI(current);
            }
        });
        collectionSummaryVM.getDailySummary().observe(getViewLifecycleOwner(), summary -> {
            if (summary != null) {
                updateDailyUI(summary);
            }
        });
        collectionSummaryVM.getMonthlySummary().observe(getViewLifecycleOwner(), summary -> {
            if (summary != null) {
                updateMonthlyUI(summary);
            }
        });
    }

    protected void updateDateUI(DateTime current) {
        // Stored so the picker can open on this date.
        this.current = current;
        dBinding.pickDateLbl.setText(current.toString(MyApplication.DISPLAY_DATE_FORMAT));
        mBinding.dailyLbl.setText(current.toString(DAILY_FORMAT));
        mBinding.monthlyLbl.setText(current.toString(MONTHY_FORMAT));
    }

    protected void updateDailyUI(CollectionSummaryObject summary) {
        mBinding.cashDailyLbl.setText(MyApplication.convertPriceFormat(summary.getTotalCash(), true, true));
        mBinding.chequeDailyLbl.setText(MyApplication.convertPriceFormat(summary.getTotalCheque(), true, true));
        mBinding.onlineDailyLbl.setText(MyApplication.convertPriceFormat(summary.getTotalOnline(), true, true));
        mBinding.totalDailyLbl.setText(MyApplication.convertPriceFormat(summary.getTotalAmount(), true, true));
    }

    protected void updateMonthlyUI(CollectionSummaryObject summary) {
        mBinding.cashMonthlyLbl.setText(MyApplication.convertPriceFormat(summary.getTotalCash(), true, true));
        mBinding.chequeMonthlyLbl.setText(MyApplication.convertPriceFormat(summary.getTotalCheque(), true, true));
        mBinding.onlineMonthlyLbl.setText(MyApplication.convertPriceFormat(summary.getTotalOnline(), true, true));
        mBinding.totalMonthlyLbl.setText(MyApplication.convertPriceFormat(summary.getTotalAmount(), true, true));
    }

    /**
     * The previous and next buttons change nothing locally; the views update only through the
     * observers.
     */
    protected void actionNextDate() {
        collectionSummaryVM.nextDate();
    }

    protected void actionPrevDate() {
        collectionSummaryVM.prevDate();
    }

    protected void actionSelectDate() {
        DatePickerFragment frag = new DatePickerFragment();
        frag.setOnDateSetListener((view, year, month, day) -> {
            // The month from the listener is raised by one before setDate; for example 2 is passed
            // as 3.
            collectionSummaryVM.setDate(year, month + 1, day);
        });
        // The picker opens on the date currently shown.
        frag.setDate(current.toDate());
        frag.show(getActivity().getFragmentManager(), "datePicker");
    }

}
