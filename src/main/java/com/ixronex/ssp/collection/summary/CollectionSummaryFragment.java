/*
 * Per-customer collection totals for one date, shown below a date bar and a header of that day's
 * overall totals. Rows do not come from the recycler's own data source. They are pushed through
 * setData by an observer on the activity-scoped CollectionSummaryViewModel, which both tabs share.
 * This fragment starts the ViewModel with init, passing a date type read from system settings. The
 * date buttons ask the ViewModel to move or set its date, and the observers redraw the date label,
 * the rows and the header totals.
 */
package com.ixronex.ssp.collection.summary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.datepicker.DatePickerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleDataSource;
import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.CollectionSummaryHdrViewBinding;
import com.ixronex.ssp.activities.databinding.SubviewCollectionSummaryBinding;
import com.ixronex.ssp.activities.databinding.ViewDatePickerBinding;
import com.ixronex.ssp.object.CollectionSummaryObject;
import com.ixronex.ssp.util.DebtorPaymentDate;
import com.ixronex.ssp.util.MyApplication;

import org.joda.time.DateTime;

public class CollectionSummaryFragment extends SimpleRecyclerFragment<CollectionSummaryObject, SubviewCollectionSummaryBinding> {
    private CollectionSummaryHdrViewBinding hBinding;
    private ViewDatePickerBinding dBinding;
    private CollectionSummaryViewModel collectionSummaryVM;
    private DateTime current;

    /**
     * Set once in initProperties and passed to the ViewModel's init.
     */
    private DebtorPaymentDate dateType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The header and date bar are inflated here, before the superclass builds the list view,
        // and initUI adds them to prePanel.
        hBinding = DataBindingUtil.inflate(inflater, R.layout.collection_summary_hdr_view, container, false);
        dBinding = DataBindingUtil.inflate(inflater, R.layout.view_date_picker, container, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Observers are bound here, after the view exists, so getViewLifecycleOwner is available.
        bindViewModels();
    }

    @Override
    protected void initProperties() {
        super.initProperties();

        String setting = MyApplication.SYSTEM_SETTINGS.get("moColSmDate");
        // A case-insensitive match on the DOC name selects DOC; a missing setting or any other
        // value falls back to EFFECTIVE. For example, "doc" gives DOC and "EFFECTIVE" gives
        // EFFECTIVE.
        dateType = setting != null && DebtorPaymentDate.DOC.name().equalsIgnoreCase(setting)
                ? DebtorPaymentDate.DOC : DebtorPaymentDate.EFFECTIVE;
    }

    @Override
    protected void initUI() {
        super.initUI();
        showLoading(true);

        // The date bar is added before the totals header, so it appears above it.
        mBinding.prePanel.addView(dBinding.getRoot());
        mBinding.prePanel.addView(hBinding.getRoot());
        mBinding.prePanel.setVisibility(View.VISIBLE);

        dBinding.btnNextDate.setOnClickListener(view -> actionNextDate());
        dBinding.btnPrevDate.setOnClickListener(view -> actionPrevDate());
        dBinding.pickDateLbl.setOnClickListener(view -> actionSelectDate());
        dBinding.datePickerBtn.setOnClickListener(view -> actionSelectDate());
    }

    protected void bindViewModels() {
        collectionSummaryVM = new ViewModelProvider(getActivity()).get(CollectionSummaryViewModel.class);
        collectionSummaryVM.getCurrent().observe(getViewLifecycleOwner(), current -> {
            if (current != null) {
                updateDateUI(current);
            }
        });
        collectionSummaryVM.getSummaries().observe(getViewLifecycleOwner(), summaries -> {
            if (summaries != null) {
                // Each emitted list replaces the rows; null emissions are ignored.
                setData(summaries);
            }
        });
        collectionSummaryVM.getDailySummary().observe(getViewLifecycleOwner(), summary -> {
            if (summary != null) {
                // The header shows the ViewModel's daily summary, the same figures as the
                // dashboard's daily column.
                updateTotalUI(summary);
            }
        });

        // Called after the observers are registered. It runs each time the activity is created for
        // this fragment, and the dashboard tab depends on it to start the shared ViewModel.
        collectionSummaryVM.init(dateType);
    }

    protected void updateDateUI(DateTime current) {
        this.current = current;
        dBinding.pickDateLbl.setText(current.toString(MyApplication.DISPLAY_DATE_FORMAT));
    }

    protected void updateTotalUI(CollectionSummaryObject summary) {
        hBinding.cashTotalLbl.setText(MyApplication.convertPriceFormat(summary.getTotalCash(), true, true));
        hBinding.chequeTotalLbl.setText(MyApplication.convertPriceFormat(summary.getTotalCheque(), true, true));
        hBinding.onlineTotalLbl.setText(MyApplication.convertPriceFormat(summary.getTotalOnline(), true, true));
        hBinding.netTotalLbl.setText(MyApplication.convertPriceFormat(summary.getTotalAmount(), true, true));
    }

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
        frag.setDate(current.toDate());
        frag.show(getActivity().getFragmentManager(), "datePicker");
    }

    @Override
    protected SimpleDataSource<CollectionSummaryObject> initDataSource() {
        // No data source is given; rows come only from setData in the summaries observer.
        return null;
    }

    @Override
    protected SimpleLayoutRenderer<SubviewCollectionSummaryBinding> initLayoutRenderer() {
        return parent -> {
            return inflate(parent, R.layout.subview_collection_summary);
        };
    }

    @Override
    protected SimpleRowRenderer<CollectionSummaryObject, SubviewCollectionSummaryBinding> initRowRenderer() {
        return (position, data, b, list) -> {
            // Rows are numbered from 1, so position 0 shows as "1) " followed by the customer
            // code.
            int rep = position + 1;
            b.codeLbl.setText(rep + ") " + data.getCode());
            b.nameLbl.setText(data.getName());

            b.cashTotalLbl.setText(MyApplication.convertPriceFormat(data.getTotalCash(), true, true));
            b.chequeTotalLbl.setText(MyApplication.convertPriceFormat(data.getTotalCheque(), true, true));
            b.onlineTotalLbl.setText(MyApplication.convertPriceFormat(data.getTotalOnline(), true, true));
            b.netTotalLbl.setText(MyApplication.convertPriceFormat(data.getTotalAmount(), true, true));
        };
    }
}
