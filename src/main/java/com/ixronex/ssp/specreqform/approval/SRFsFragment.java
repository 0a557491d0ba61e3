/*
 * Lists special requests behind a filter header that has From and To date pickers and a keyword
 * box. Each filter change goes to SRFsViewModel, and results come back through LiveData observers
 * into the base list via setData. The view model is shared at activity scope and owns the filter.
 * The fragment only mirrors the view model's dates in from and to after each observer update.
 * Tapping a row opens SpReqApprovalActivity in view-only mode, and a RESULT_OK return reloads the
 * list with the current filter.
 */
package com.ixronex.ssp.specreqform.approval;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.listener.SimpleTextWatcher;
import com.rallevia.frameworkui.recyclerview.simple.SimpleOnItemClickListener;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.SrfFilterViewBinding;
import com.ixronex.ssp.specreqform.approval.api.SpecialRequestHdr;
import com.ixronex.ssp.util.SFADateFormatter;

import java.time.LocalDate;

public class SRFsFragment extends SRFBaseApprovalHdrFragment {

    /**
     * Request code for the view-only detail screen; onActivityResult matches it to decide whether
     * to reload the list.
     */
    private static final int VIEW_SP_REQ = 1;
    //MAIN attributes
    protected SRFsViewModel srfsVM;
    /**
     * Filter header with the date labels and buttons, inflated separately and placed into the base
     * layout's prePanel in initUI.
     */
    protected SrfFilterViewBinding hBinding;

    /**
     * Mirror of the view model's dates, set only by setFromUI and setToUI; the pickers read them,
     * so they are null until the first observer update arrives.
     */
    private LocalDate from;
    private LocalDate to;
    /**
     * Created lazily on first open and then reused; updateDate resyncs them to the current filter
     * before each show.
     */
    private DatePickerDialog fromDatePicker;
    private DatePickerDialog toDatePicker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must exist before initUI runs, since initUI wires these views and adds this root to
        // prePanel.
        hBinding = DataBindingUtil.inflate(inflater, R.layout.srf_filter_view, container, false);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    protected void actionSetTo() {
        if (toDatePicker == null) {
            toDatePicker = new DatePickerDialog(getContext(), (view, year, month, dayOfMonth) -> {
                // DatePickerDialog months run 0 to 11 and LocalDate months 1 to 12, hence month +
                // 1 here and getMonthValue() - 1 below; picking March arrives as 2 and becomes
                // month 3.
                LocalDate date = LocalDate.of(year, month + 1, dayOfMonth);
                // Setting the date makes the view model reload at once; the label changes only
                // when the getTo observer fires.
                srfsVM.setTo(date);
            }, to.getYear(), to.getMonthValue() -1, to.getDayOfMonth());
        }

        // The reused dialog keeps its last selection, so it is reset to the stored date here in
        // case the filter changed since it was last shown.
        toDatePicker.updateDate(to.getYear(), to.getMonthValue() - 1, to.getDayOfMonth());
        toDatePicker.show();
    }

    protected void actionSetFrom() {
        if (fromDatePicker == null) {
            fromDatePicker = new DatePickerDialog(getContext(), (view, year, month, dayOfMonth) -> {
                LocalDate date = LocalDate.of(year, month + 1, dayOfMonth);
                srfsVM.setFrom(date);
            }, from.getYear(), from.getMonthValue() -1, from.getDayOfMonth());
        }

        fromDatePicker.updateDate(from.getYear(), from.getMonthValue() - 1, from.getDayOfMonth());
        fromDatePicker.show();
    }

    @Override
    protected void initUI() {
        super.initUI();

        hBinding.toDateLbl.setOnClickListener(v-> {
            actionSetTo();
        });

        hBinding.toDateBtn.setOnClickListener(v-> {
            actionSetTo();
        });

        hBinding.fromDateLbl.setOnClickListener(v-> {
            actionSetFrom();
        });

        hBinding.fromDateBtn.setOnClickListener(v-> {
            actionSetFrom();
        });

        mBinding.searchPanel.setVisibility(View.VISIBLE);
        mBinding.searchText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // The view model waits before applying this keyword, and every keystroke starts a
                // new wait.
                srfsVM.setKeyword(editable.toString());

                showLoading(true);
            }
        });

        mBinding.clearBtn.setOnClickListener(v -> {
            // Clearing goes through the text watcher above, so it also resets the keyword and
            // reloads after the delay.
            mBinding.searchText.setText("");
        });

        mBinding.prePanel.setVisibility(View.VISIBLE);
        mBinding.prePanel.addView(hBinding.getRoot());
    }

    @Override
    protected void bindViewModels() {
        super.bindViewModels();

        // Scoped to the activity, so the filter and loaded list are shared with any other fragment
        // of the same activity that asks for this class.
        srfsVM = new ViewModelProvider(getActivity()).get(SRFsViewModel.class);

        srfsVM.getSpecialRequests().observe(getViewLifecycleOwner(), list -> {
            if (list != null) {
                setData(list);
            }
        });

        srfsVM.getFrom().observe(getViewLifecycleOwner(), date -> {
            if (date != null) {
                setFromUI(date);
            }
        });

        srfsVM.getTo().observe(getViewLifecycleOwner(), date -> {
            if (date != null) {
                setToUI(date);
            }
        });

        srfsVM.getError().observe(getViewLifecycleOwner(), errorMsg -> {
            if (errorMsg != null) {
                handleApproveError(errorMsg);
            }
        });

        // Stores database and divisionId in the view model, so later no-argument load calls from
        // reloadData or filter changes reuse them.
        srfsVM.load(database, divisionId);
    }

    protected void setFromUI(LocalDate date) {
        from = date;
        hBinding.fromDateLbl.setText(SFADateFormatter.formatDisplayDate(date));
    }

    protected void setToUI(LocalDate date) {
        to = date;
        hBinding.toDateLbl.setText(SFADateFormatter.formatDisplayDate(date));
    }

    /** This list loads through srfsVM, not through the base's data source (it has none). */
    @Override
    public void reloadData() {
        srfsVM.load();
    }

    @Override
    protected SimpleOnItemClickListener<SpecialRequestHdr> initOnItemClickListener() {
        return (position, item) -> {
            // The id, Database and ViewOnly extras are read back by
            // SpReqApprovalHdrFragment.initProperties; ViewOnly true hides its approve and reject
            // buttons.
            Intent i = new Intent(getContext(), SpReqApprovalActivity.class);
            i.putExtra("id", item.getId());
            i.putExtra("Database", database);
            i.putExtra("ViewOnly", true);
            startActivityForResult(i, VIEW_SP_REQ);
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case VIEW_SP_REQ:
                // The header screen sets RESULT_OK after a successful approve or reject; any other
                // result leaves the list as it is.
                if (resultCode == Activity.RESULT_OK) {
                    reloadData();
                }
                break;

            default:
                // Other request codes go to the base class.
                super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
