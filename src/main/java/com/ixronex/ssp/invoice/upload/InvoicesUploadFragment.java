/*
 * Lists invoices page by page through a view model shared by the activity: the date buttons, the
 * search box and the filter dialog each write new values into it and then call reloadData, and its
 * LiveData flows back into the date labels, an error dialog and the paging adapter. The adapter's
 * refresh state drives the loading indicator and the empty-result label. The observers use
 * hBinding and adapter, so initUI must have set both before any observer fires.
 */
package com.ixronex.ssp.invoice.upload;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.listener.SimpleTextWatcher;
import com.rallevia.frameworkui.recyclerview.paging.PagingRecyclerFragment;
import com.ixronex.ssp.activities.databinding.InvoicesHeaderViewBinding;
import com.ixronex.ssp.activities.databinding.InvoicesSubviewBinding;
import com.ixronex.ssp.base.SFAAPIErrorHandler;
import com.ixronex.ssp.base.SFADatePickerDialog;
import com.ixronex.ssp.invoice.model.Invoice;
import com.ixronex.ssp.invoice.upload.detail.InvoiceUploadActivity;
import com.ixronex.ssp.invoice.upload.filter.InvoiceCriteria;
import com.ixronex.ssp.invoice.upload.filter.InvoiceFilterDialog;
import com.ixronex.ssp.invoice.upload.filter.InvoiceItemFilter;
import com.ixronex.ssp.util.MyApplication;

import java.time.LocalDate;
import java.util.function.Consumer;

import kotlin.Unit;

/**
 * The server's invoices, a page at a time, between two dates and under the search box's or the
 * filter dialog's keyword; a row opens the invoice for its photos.
 */
public class InvoicesUploadFragment extends PagingRecyclerFragment<Invoice, InvoicesSubviewBinding> {
    protected InvoicesUploadViewModel invoicesVM;
    protected InvoicesHeaderViewBinding hBinding;
    protected InvoicesUploadAdapter adapter;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Scoped to the activity, so the dates and criteria outlive this fragment's view; it is
        // fetched before the superclass call so invoicesVM is already set during that call.
        invoicesVM = new ViewModelProvider(getActivity()).get(InvoicesUploadViewModel.class);
        super.onActivityCreated(savedInstanceState);

        SFAAPIErrorHandler apiErrHandler = new SFAAPIErrorHandler(getContext());
        invoicesVM.getError().observe(getViewLifecycleOwner(), err -> {
            // A null error is skipped, so clearing the error shows no dialog.
            if ( err != null ) apiErrHandler.showDialog(err, null);
        });
        invoicesVM.getFrom().observe(getViewLifecycleOwner(), d -> hBinding.btnStartDate.setText(MyApplication.formatDisplayDate(d.toString())));
        invoicesVM.getTo().observe(getViewLifecycleOwner(), d -> hBinding.btnEndDate.setText(MyApplication.formatDisplayDate(d.toString())));
        // Each new PagingData replaces the shown list.
        invoicesVM.getInvoices().observe(getViewLifecycleOwner(), data -> adapter.submitData(getLifecycle(), data));
    }

    @Override
    protected void initUI() {
        hBinding = InvoicesHeaderViewBinding.inflate(getLayoutInflater(), mBinding.prePanel, true);
        mBinding.prePanel.setVisibility(View.VISIBLE);
        hBinding.spinnerDivisionList.setVisibility(View.GONE);
        // The new bound is stored before the reload, so the reload already uses it.
        hBinding.btnStartDate.setOnClickListener(v -> pickDate(d -> { invoicesVM.setFrom(d); invoicesVM.reloadData(); }));
        hBinding.btnEndDate.setOnClickListener(v -> pickDate(d -> { invoicesVM.setTo(d); invoicesVM.reloadData(); }));
        // These only forward to the date buttons, so both open the same picker.
        hBinding.chgStartdateBtn.setOnClickListener(v -> hBinding.btnStartDate.performClick());
        hBinding.chgEnddateBtn.setOnClickListener(v -> hBinding.btnEndDate.performClick());

        // The search box looks up customer names; the filter dialog searches any of its fields.
        mBinding.searchText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Every text change builds a fresh customer-name criteria, replacing whatever the
                // filter dialog set, and reloads.
                InvoiceCriteria crit = new InvoiceCriteria();
                crit.setMode(InvoiceItemFilter.CUSTOMER_NAME);
                crit.setSearchKeyword(editable.toString());
                invoicesVM.setSearchCriteria(crit);
                invoicesVM.reloadData();
            }
        });
        // Setting empty text fires afterTextChanged, so clearing also reloads, with an empty
        // keyword.
        mBinding.clearBtn.setOnClickListener(v -> mBinding.searchText.setText(""));
        mBinding.filterBtn.setVisibility(View.VISIBLE);
        // The dialog's criteria replaces the search box's, but the box keeps its text.
        mBinding.filterBtn.setOnClickListener(v -> new InvoiceFilterDialog(getContext(), crit -> {
            invoicesVM.setSearchCriteria(crit);
            invoicesVM.reloadData();
        }).show());

        adapter = new InvoicesUploadAdapter();
        adapter.setOnItemClickListener((invoice, pos) -> {
            Intent intent = new Intent(getContext(), InvoiceUploadActivity.class);
            intent.putExtra("id", invoice.getId());
            intent.putExtra("inv_code", invoice.getInvCode());
            startActivity(intent);
        });
        adapter.addLoadStateListener(states -> {
            // Only the refresh state counts, so loading a further page shows no indicator; the
            // empty label shows when a refresh is not loading and no rows exist, which includes a
            // failed first load.
            boolean loading = states.getRefresh() instanceof androidx.paging.LoadState.Loading;
            showLoading(loading);
            mBinding.noResultLbl.setVisibility(!loading && adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            // The listener is a Kotlin function type and must return Unit.
            return Unit.INSTANCE;
        });
        configRecyclerView(mBinding.recyclerView);
        mBinding.recyclerView.setAdapter(adapter);

        super.initUI();
    }

    private void pickDate(Consumer<LocalDate> onSet) {
        // The picker's month is zero-based, hence m + 1: choosing March gives m = 2 and LocalDate
        // month 3.
        SFADatePickerDialog.build(getContext(), (view, y, m, d) -> onSet.accept(LocalDate.of(y, m + 1, d))).show();
    }
}
