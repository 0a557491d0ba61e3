/*
 * Shows the pending-sync counts: a header with the pending and error totals, and a list with one
 * row per document type. The counts come from a PendingSyncViewModel shared through the activity.
 * Its two LiveData streams feed the header and the list, and a background load filtered by the
 * selected division fills them.
 */
package com.ixronex.ssp.sync.pending;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.recyclerview.simple.SimpleLayoutRenderer;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRecyclerFragment;
import com.rallevia.frameworkui.recyclerview.simple.SimpleRowRenderer;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.PendingSyncHdrViewBinding;
import com.ixronex.ssp.activities.databinding.PendingTrxnSubviewBinding;
import com.ixronex.ssp.util.MyApplication;

/**
 * Dashboard tab of PendingSyncActivity: the totals of documents waiting for upload and in error,
 * then one row per document type with its proposed and pending counts.
 */
public class PendingSyncDashboardFragment extends SimpleRecyclerFragment<PendingTransaction, PendingTrxnSubviewBinding> {
    /**
     * Inflated in onCreateView without being attached, then placed into prePanel by initUI.
     */
    private PendingSyncHdrViewBinding hBinding;
    private PendingSyncViewModel pendingSyncVM;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        hBinding = (PendingSyncHdrViewBinding) DataBindingUtil.inflate(inflater, R.layout.pending_sync_hdr_view, container, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to the activity, so every fragment of that activity that asks for
        // PendingSyncViewModel gets this same instance and its data.
        pendingSyncVM = new ViewModelProvider(getActivity()).get(PendingSyncViewModel.class);
        // The observers are tied to the view's lifecycle, so they stop when the view is destroyed;
        // null values are skipped rather than clearing the screen.
        pendingSyncVM.getTransactions().observe(getViewLifecycleOwner(), list -> {
            if (list != null) {
                updateListUI(list);
            }
        });
        pendingSyncVM.getSummary().observe(getViewLifecycleOwner(), summary -> {
            if (summary != null) {
                hBinding.pendingLbl.setText(String.valueOf(summary.getPending()));
                hBinding.errorLbl.setText(String.valueOf(summary.getError()));
            }
        });

        PendingSyncCriteria criteria = new PendingSyncCriteria();
        // With all divisions selected the division id is null, meaning no division filter;
        // Boolean.TRUE.equals treats a null flag as false.
        criteria.setDivisionId(Boolean.TRUE.equals(MyApplication.SELECTED_DIVISION_ALL) ? null : MyApplication.SELECTED_DIVISION);
        // The counts run on the calling thread, so they go to a background thread.
        AsyncTask.execute(() -> pendingSyncVM.load(criteria));
    }

    @Override
    protected void initUI() {
        super.initUI();
        // The header sits above the list in prePanel, which is hidden until it is made visible
        // here.
        mBinding.prePanel.addView(hBinding.getRoot());
        mBinding.prePanel.setVisibility(View.VISIBLE);
    }

    @Override
    protected SimpleLayoutRenderer<PendingTrxnSubviewBinding> initLayoutRenderer() {
        return (parent) -> inflate(parent, R.layout.pending_trxn_subview);
    }

    @Override
    protected SimpleRowRenderer<PendingTransaction, PendingTrxnSubviewBinding> initRowRenderer() {
        // The counts go through String.valueOf because setText with an int would be read as a
        // string resource id.
        return (pos, trx, binding, list) -> {
            binding.typeLbl.setText(trx.getType());
            binding.proposedLbl.setText(String.valueOf(trx.getProposed()));
            binding.pendingLbl.setText(String.valueOf(trx.getPending()));
        };
    }
}
