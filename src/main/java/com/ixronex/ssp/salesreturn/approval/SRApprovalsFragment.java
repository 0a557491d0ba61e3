/*
 * Lists sales returns waiting for approval in a division and refreshes after one is decided.
 * bindViewModels observes the activity-scoped view model's returns and errors, then loads for the
 * fragment's database and division. Tapping a row opens SRApprovalActivity with the return id and
 * database. An OK result reloads this list and any SRStatusesFragment among the fragments of the
 * same manager.
 */
package com.ixronex.ssp.salesreturn.approval;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.recyclerview.simple.SimpleOnItemClickListener;
import com.ixronex.ssp.salesreturn.approval.api.SalesReturnHdr;

/**
 * Lists the sales returns waiting for the user's approval in a division. Tapping one opens it for
 * approval; an approval or rejection reloads the list.
 */
public class SRApprovalsFragment extends SRsBaseFragment {
    /**
     * Request code that tells the approval screen's result apart from results meant for the base
     * class.
     */
    private static final int APPROVE_SR = 1;
    protected SRApprovalsViewModel approvalsVM;

    @Override
    protected void bindViewModels() {
        // Scoped to the activity, so other fragments in that activity share this instance and its
        // list.
        approvalsVM = new ViewModelProvider(getActivity()).get(SRApprovalsViewModel.class);
        approvalsVM.getSalesReturns().observe(getViewLifecycleOwner(), list -> {
            // A null list is ignored and a non-null error goes to handleApproveError, so an empty
            // emission leaves the current rows shown.
            if (list != null) {
                setData(list);
            }
        });
        approvalsVM.getError().observe(getViewLifecycleOwner(), error -> {
            if (error != null) {
                handleApproveError(error);
            }
        });
        reloadData();
    }

    @Override
    public void reloadData() {
        // Every reload queries with the current database and division.
        approvalsVM.load(database, divisionId);
    }

    @Override
    protected SimpleOnItemClickListener<SalesReturnHdr> initOnItemClickListener() {
        return (position, item) -> {
            Intent intent = new Intent(getContext(), SRApprovalActivity.class);
            intent.putExtra("id", item.getId());
            intent.putExtra("Database", database);
            // The database travels with the id so the approval screen works against the same
            // database as this list.
            startActivityForResult(intent, APPROVE_SR);
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK reloads; leaving the approval screen with back keeps the list as it was.
        if (requestCode == APPROVE_SR && resultCode == Activity.RESULT_OK) {
            reloadData();
            // The statuses tab, where shown, lists the same return: it reloads too.
            for (Fragment tab : getParentFragmentManager().getFragments()) {
                if (tab instanceof SRStatusesFragment) ((SRStatusesFragment) tab).reloadData();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
