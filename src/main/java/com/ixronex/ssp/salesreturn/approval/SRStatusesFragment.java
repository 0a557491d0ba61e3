/*
 * Lists sales return statuses for a division on top of SRsBaseFragment, with a date-range header
 * and a keyword search. Picking a date or typing a keyword hands the new value to the
 * activity-scoped SRsViewModel and turns on the loading indicator. The fragment observes the view
 * model's from, to, sales return and error LiveData to update the labels, the list and error
 * dialogs. Tapping a row opens SRApprovalActivity in view-only mode, and a RESULT_OK return
 * reloads the list.
 */
package com.ixronex.ssp.salesreturn.approval;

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
import com.rallevia.frameworkui.recyclerview.simple.SimpleDataSource;
import com.rallevia.frameworkui.recyclerview.simple.SimpleOnItemClickListener;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.SrFilterViewBinding;
import com.ixronex.ssp.salesreturn.approval.api.SalesReturnHdr;
import com.ixronex.ssp.util.SFADateFormatter;

import java.time.LocalDate;

public class SRStatusesFragment extends SRsBaseFragment {
    private static final int VIEW_SR = 1;
    protected SrFilterViewBinding hBinding;

    protected SRsViewModel srsVM;

    private DatePickerDialog fromDatePicker;
    private DatePickerDialog toDatePicker;

    /**
     * Copies of the view model's current dates, set by setFromUI and setToUI. The date pickers
     * read them to choose their initial date.
     */
    private LocalDate from;
    private LocalDate to;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflated here. initUI attaches its root to the base layout's prePanel.
        hBinding = (SrFilterViewBinding) DataBindingUtil.inflate(inflater, R.layout.sr_filter_view, container, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initUI() {
        super.initUI();

        mBinding.prePanel.addView(hBinding.getRoot());
        mBinding.prePanel.setVisibility(View.VISIBLE);
        hBinding.toDateLbl.setOnClickListener(v -> actionSetTo());
        hBinding.toDateBtn.setOnClickListener(v -> actionSetTo());
        hBinding.fromDateLbl.setOnClickListener(v -> actionSetFrom());
        hBinding.fromDateBtn.setOnClickListener(v -> actionSetFrom());

        mBinding.searchPanel.setVisibility(View.VISIBLE);

        // Fires for every text change, including the empty string set by clearBtn. Each change
        // pushes the keyword to the view model and shows the loading indicator.
        mBinding.searchText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                srsVM.setKeyword(editable.toString());
                showLoading(true);
            }
        });
        mBinding.clearBtn.setOnClickListener(v -> mBinding.searchText.setText(""));
    }

    /**
     * Relies on to having been set by setToUI from the observed view model value. The dialog is
     * built once and reused, and updateDate syncs it to the current value before each show.
     */
    protected void actionSetTo() {
        if (toDatePicker == null) {
            toDatePicker = new DatePickerDialog(getContext(), (datePicker, year, month, day) -> {
                // The picker's month is zero-based and LocalDate's is one-based. For example, 5
                // March arrives as month 2 and becomes LocalDate.of(year, 3, 5).
                LocalDate selectedDate = LocalDate.of(year, month+1, day);
                srsVM.setTo(selectedDate);
                showLoading(true);
            }, to.getYear(), to.getMonthValue()-1, to.getDayOfMonth());
        }
        toDatePicker.updateDate(to.getYear(), to.getMonthValue()-1, to.getDayOfMonth());
        toDatePicker.show();
    }

    /**
     * Mirrors actionSetTo for the start date, using the from field and srsVM.setFrom.
     */
    protected void actionSetFrom() {
        if (fromDatePicker == null) {
            fromDatePicker = new DatePickerDialog(getContext(), (datePicker, year, month, day) -> {
                LocalDate selectedDate = LocalDate.of(year, month+1, day);
                srsVM.setFrom(selectedDate);
                showLoading(true);
            }, from.getYear(), from.getMonthValue()-1, from.getDayOfMonth());
        }
        fromDatePicker.updateDate(from.getYear(), from.getMonthValue()-1, from.getDayOfMonth());
        fromDatePicker.show();
    }

    @Override
    protected void bindViewModels() {
        srsVM = new ViewModelProvider(getActivity()).get(SRsViewModel.class);
        // The list observer is bound to the activity's lifecycle, while the date and error
        // observers use the fragment's view lifecycle.
        srsVM.getSalesReturns().observe(getActivity(), salesReturn -> {
            if (salesReturn != null) {
                setData(salesReturn);
            }
        });

        srsVM.getFrom().observe(getViewLifecycleOwner(), from -> {
            if (from != null) {
                setFromUI(from);
            }
        });

        srsVM.getTo().observe(getViewLifecycleOwner(), to -> {
            if (to != null) {
                setToUI(to);
            }
        });

        srsVM.getError().observe(getViewLifecycleOwner(), error -> {
            if (error != null) {
                handleApproveError(error);
            }
        });

        // Starts the first load with the database and divisionId inherited from SRsBaseFragment.
        // reloadData repeats the same call.
        srsVM.loadStatus(database, divisionId);
    }

    protected void setFromUI(LocalDate fromDate) {
        from = fromDate;
        hBinding.fromDateLbl.setText(SFADateFormatter.formatDisplayDate(fromDate));
    }

    protected void setToUI(LocalDate toDate) {
        to = toDate;
        hBinding.toDateLbl.setText(SFADateFormatter.formatDisplayDate(to));
    }

    @Override
    public void reloadData() {
        srsVM.loadStatus(database, divisionId);
    }

    /**
     * Rows open SRApprovalActivity with ViewOnly set to true, so the detail screen hides the
     * approve and reject actions.
     */
    @Override
    protected SimpleOnItemClickListener<SalesReturnHdr> initOnItemClickListener() {
        return (position, item) -> {
            Intent intent = new Intent(getContext(), SRApprovalActivity.class);
            intent.putExtra("id", item.getId());
            intent.putExtra("Database", database);
            intent.putExtra("ViewOnly", true);
            startActivityForResult(intent, VIEW_SR);
        };
    }

    @Override
    protected SimpleDataSource<SalesReturnHdr> initDataSource() {
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only VIEW_SR is handled here, and the list reloads only on RESULT_OK. Every other
        // request code goes to the base class.
        switch(requestCode) {
            case VIEW_SR:
                if (resultCode == Activity.RESULT_OK) {
                    reloadData();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
