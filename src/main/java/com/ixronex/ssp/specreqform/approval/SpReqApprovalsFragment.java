/*
 * The list's view model is taken from the activity's ViewModelProvider, so the fragment shares one
 * instance with any other fragment in the same activity. Observers push each loaded list into
 * setData and each error into handleApproveError. Loading always goes through reloadData, which
 * the item tap flow triggers again once the approval screen returns RESULT_OK.
 */
package com.ixronex.ssp.specreqform.approval;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.recyclerview.simple.SimpleOnItemClickListener;
import com.ixronex.ssp.specreqform.approval.api.SpecialRequestHdr;

/**
 * Lists the special request forms waiting for the user's approval in a division. Tapping one opens it for
 * approval; an approval or rejection reloads the list.
 */
public class SpReqApprovalsFragment extends SRFBaseApprovalHdrFragment {
    /**
     * Request code that ties the approval screen's result back to this fragment in
     * onActivityResult.
     */
    private static final int APPROVE_SP_REQ = 1;
    protected SpReqApprovalsViewModel approvalsVM;

    @Override
    protected void bindViewModels() {
        super.bindViewModels();
        // Activity scope means the loaded list survives this fragment's view being recreated.
        approvalsVM = new ViewModelProvider(getActivity()).get(SpReqApprovalsViewModel.class);
        approvalsVM.getSpecialRequests().observe(getViewLifecycleOwner(), list -> {
            if (list != null) {
                setData(list);
            }
        });
        approvalsVM.getError().observe(getViewLifecycleOwner(), error -> {
            if (error != null) {
                handleApproveError(error);
            }
        });
        // The first load starts only after both observers are attached, so its result and any
        // error reach the screen.
        reloadData();
    }

    @Override
    public void reloadData() {
        // database and divisionId come from the base class; each call replaces the list posted to
        // setData.
        approvalsVM.load(database, divisionId);
    }

    @Override
    protected SimpleOnItemClickListener<SpecialRequestHdr> initOnItemClickListener() {
        return (position, item) -> {
            Intent intent = new Intent(getContext(), SpReqApprovalActivity.class);
            // The approval screen gets the form id and the same database value this list was
            // loaded from.
            intent.putExtra("id", item.getId());
            intent.putExtra("Database", database);
            startActivityForResult(intent, APPROVE_SP_REQ);
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == APPROVE_SP_REQ && resultCode == Activity.RESULT_OK) {
            reloadData();
            // The statuses tab, where shown, lists the same form: it reloads too.
            for (Fragment tab : getParentFragmentManager().getFragments()) {
                if (tab instanceof SRFsFragment) ((SRFsFragment) tab).reloadData();
            }
        } else {
            // Any other request code, or a cancelled approval, goes to the base class unchanged.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
