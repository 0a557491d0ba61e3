/*
 * Drives a paged credit-note list through the activity-scoped CreditNotesViewModel. The date
 * buttons, search box and filter dialog each set one criterion on the view model and then call
 * reloadData. The view model's paging LiveData is submitted to a CreditNotesAdapter that initUI
 * builds before calling super.initUI. Observers fill the date buttons and show API errors in a
 * dialog.
 */
package com.ixronex.ssp.creditnote.upload;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.listener.SimpleTextWatcher;
import com.rallevia.frameworkui.recyclerview.paging.PagingRecyclerFragment;
import com.ixronex.ssp.activities.databinding.InvoicesHeaderViewBinding;
import com.ixronex.ssp.activities.databinding.CnUploadSubviewBinding;
import com.ixronex.ssp.base.SFAAPIErrorHandler;
import com.ixronex.ssp.base.SFADatePickerDialog;
import com.ixronex.ssp.creditnote.api.CreditNote;
import com.ixronex.ssp.creditnote.upload.detail.CrNoteUploadHdrActivity;
import com.ixronex.ssp.creditnote.upload.filter.CreditNotesCriteria;
import com.ixronex.ssp.creditnote.upload.filter.CreditNotesFilterDialog;
import com.ixronex.ssp.creditnote.upload.filter.CreditNotesItemFilter;
import com.ixronex.ssp.util.MyApplication;

import java.time.LocalDate;
import java.util.function.Consumer;

import kotlin.Unit;

/**
 * The server's credit notes, a page at a time, between two dates and under the search box's or
 * the filter dialog's keyword; a row opens the credit note for its attachments. The header is the
 * invoice list's.
 */
public class CreditNotesFragment extends PagingRecyclerFragment<CreditNote, CnUploadSubviewBinding> {
    protected CreditNotesViewModel cnVM;
    protected InvoicesHeaderViewBinding hBinding;
    protected CreditNotesAdapter adapter;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Fetched before super.onActivityCreated so the view model exists before the superclass's
        // setup runs.
        cnVM = new ViewModelProvider(getActivity()).get(CreditNotesViewModel.class);
        super.onActivityCreated(savedInstanceState);

        SFAAPIErrorHandler apiErrHandler = new SFAAPIErrorHandler(getContext());
        cnVM.getError().observe(getViewLifecycleOwner(), err -> {
            // A null error is skipped, so clearing the error shows no dialog.
            if ( err != null ) apiErrHandler.showDialog(err, null);
        });
        // LocalDate.toString gives ISO yyyy-MM-dd text, which is then reformatted for display.
        cnVM.getDateFrom().observe(getViewLifecycleOwner(), d -> hBinding.btnStartDate.setText(MyApplication.formatDisplayDate(d.toString())));
        cnVM.getDateTo().observe(getViewLifecycleOwner(), d -> hBinding.btnEndDate.setText(MyApplication.formatDisplayDate(d.toString())));
        // submitData uses the fragment's lifecycle rather than the view's lifecycle.
        cnVM.getCreditNotes().observe(getViewLifecycleOwner(), data -> adapter.submitData(getLifecycle(), data));
    }

    @Override
    protected void initUI() {
        // Attached directly to prePanel because the last argument is true.
        hBinding = InvoicesHeaderViewBinding.inflate(getLayoutInflater(), mBinding.prePanel, true);
        mBinding.prePanel.setVisibility(View.VISIBLE);
        // The division spinner is hidden because the header is shared with the invoice list.
        hBinding.spinnerDivisionList.setVisibility(View.GONE);
        // Each pick sets one end of the range and reloads at once.
        hBinding.btnStartDate.setOnClickListener(v -> pickDate(d -> { cnVM.setDateFrom(d); cnVM.reloadData(); }));
        hBinding.btnEndDate.setOnClickListener(v -> pickDate(d -> { cnVM.setDateTo(d); cnVM.reloadData(); }));
        // The change buttons only forward to the date buttons, so both paths open the same picker.
        hBinding.chgStartdateBtn.setOnClickListener(v -> hBinding.btnStartDate.performClick());
        hBinding.chgEnddateBtn.setOnClickListener(v -> hBinding.btnEndDate.performClick());

        // The search box looks up customer names; the filter dialog searches any of its fields.
        mBinding.searchText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Each keystroke replaces the whole criteria with a customer-name search and
                // reloads, dropping any criteria set in the filter dialog.
                CreditNotesCriteria crit = new CreditNotesCriteria();
                crit.setMode(CreditNotesItemFilter.CUSTOMER_NAME);
                crit.setSearchKeyword(editable.toString());
                cnVM.setSearchCriteria(crit);
                cnVM.reloadData();
            }
        });
        // Clearing the text fires the watcher, which resets the search and reloads.
        mBinding.clearBtn.setOnClickListener(v -> mBinding.searchText.setText(""));
        mBinding.filterBtn.setVisibility(View.VISIBLE);
        // The dialog's criteria replace the search box's criteria outright.
        mBinding.filterBtn.setOnClickListener(v -> new CreditNotesFilterDialog(getContext(), crit -> {
            cnVM.setSearchCriteria(crit);
            cnVM.reloadData();
        }).show());

        adapter = new CreditNotesAdapter();
        adapter.setOnItemClickListener((cn, pos) -> {
            Intent intent = new Intent(getContext(), CrNoteUploadHdrActivity.class);
            intent.putExtra("id", cn.getId());
            intent.putExtra("cn_code", cn.getCnCode());
            startActivity(intent);
        });
        adapter.addLoadStateListener(states -> {
            // Only the refresh state counts, so loading later pages does not show the indicator.
            // The no-result label appears only when a refresh finishes with zero items.
            boolean loading = states.getRefresh() instanceof androidx.paging.LoadState.Loading;
            showLoading(loading);
            mBinding.noResultLbl.setVisibility(!loading && adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            // The listener is a Kotlin function type, so it must return Unit.INSTANCE.
            return Unit.INSTANCE;
        });
        configRecyclerView(mBinding.recyclerView);
        mBinding.recyclerView.setAdapter(adapter);

        super.initUI();
    }

    private void pickDate(Consumer<LocalDate> onSet) {
        // DatePicker months start at 0 and LocalDate months start at 1, so month index 0 becomes
        // LocalDate month 1.
        SFADatePickerDialog.build(getContext(), (view, y, m, d) -> onSet.accept(LocalDate.of(y, m + 1, d))).show();
    }
}
