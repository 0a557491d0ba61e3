/*
 * Shows one sales return header and lets the user approve or reject it with a remark. The id,
 * Database and ViewOnly values come from the activity extras, and load(database, id) on an
 * activity-scoped SRApprovalViewModel fetches the header. Observers fill the labels and the
 * approval history when the header arrives. They show a success dialog after an approve or reject,
 * which ends the activity with RESULT_OK, and an error dialog for failures. View-only mode
 * disables the remark field and hides the remark panel and both action buttons.
 */
package com.ixronex.ssp.salesreturn.approval;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.error.ErrorMessage;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.SrHdrApproveFragmentBinding;
import com.ixronex.ssp.base.SFAFragment;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.salesreturn.SalesReturnStatus;
import com.ixronex.ssp.salesreturn.approval.api.SRApprovalHistStatus;
import com.ixronex.ssp.salesreturn.approval.api.SalesReturnApproval;
import com.ixronex.ssp.salesreturn.approval.api.SalesReturnHdr;
import com.ixronex.ssp.util.MyApplication;

import java.util.List;

public class SRHdrApprovalFragment extends SFAFragment {
    /**
     * Used only to pick the success message in updateUI(int, boolean).
     */
    private static final int MODE_APPROVE = 0;
    private static final int MODE_REJECT = 1;
    private SrHdrApproveFragmentBinding mBinding;

    private SRApprovalViewModel srApprovalVM;

    private String database;
    private String id;
    private String remark;
    private boolean viewOnly;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = (SrHdrApproveFragmentBinding) DataBindingUtil.inflate(inflater, R.layout.sr_hdr_approve_fragment, container, false);
        return mBinding.getRoot();
    }

    @Override
    protected void initProperties(Bundle savedInstanceState) {
        super.initProperties(savedInstanceState);

        Bundle bundle = getActivityExtras();

        // Without extras, id and database stay null and viewOnly stays false.
        if (bundle != null) {
            this.id = bundle.getString("id");
            this.database = bundle.getString("Database");
            this.viewOnly = bundle.getBoolean("ViewOnly", false);
        }
    }

    @Override
    protected void initUI() {
        super.initUI();
        // approveRejectLbl is the remark input. In view-only mode it is disabled as well as hidden
        // with the remark panel.
        mBinding.approveRejectLbl.setEnabled(!viewOnly);
        mBinding.remarkPanel.setVisibility(viewOnly ? View.GONE : View.VISIBLE);
        mBinding.approveBtn.setVisibility(viewOnly ? View.GONE : View.VISIBLE);
        mBinding.rejectBtn.setVisibility(viewOnly ? View.GONE : View.VISIBLE);

        mBinding.approveBtn.setOnClickListener(v -> {
            // The remark is captured at button press. The confirm dialog then sends this value, so
            // text typed while the dialog is open is not included.
            remark = mBinding.approveRejectLbl.getText().toString();
            actionApprove();
        });

        mBinding.rejectBtn.setOnClickListener(v -> {
            remark = mBinding.approveRejectLbl.getText().toString();
            actionReject();
        });

        // The loading indicator stays on until the header arrives in updateUI(SalesReturnHdr) or
        // loading fails.
        showLoading(true);
    }

    @Override
    protected void bindViewModels() {
        super.bindViewModels();
        srApprovalVM = new ViewModelProvider(getActivity()).get(SRApprovalViewModel.class);
        // The observers use the activity as lifecycle owner, matching the activity-scoped view
        // model. A null header only stops the loading indicator and leaves the labels as they
        // were.
        srApprovalVM.getHeader().observe(getActivity(), header -> {
            if (header != null) {
                updateUI(header);
            } else {
                showLoading(false);
            }
        });

        // approved is unboxed into updateUI(int, boolean). A false value does nothing, so only a
        // successful action shows the dialog.
        srApprovalVM.getApproved().observe(getActivity(), approved -> {
            if (approved != null) {
                updateUI(MODE_APPROVE, approved);
            }
        });

        srApprovalVM.getRejected().observe(getActivity(), rejected -> {
            if (rejected != null) {
                updateUI(MODE_REJECT, rejected);
            }
        });

        srApprovalVM.getError().observe(getActivity(), error -> {
            if (error != null) {
                handleApproveError(error);
            }
        });

        srApprovalVM.load(database, id);
    }

    protected void updateUI(SalesReturnHdr hdr) {
        mBinding.docCodeLbl.setText(hdr.getDocCode());
        mBinding.docDateLbl.setText(MyApplication.formatDisplayDate(hdr.getDocDate()));
        mBinding.custCodeLbl.setText(hdr.getCustomerCode());
        mBinding.custNameLbl.setText(hdr.getCustomerName());
        mBinding.descLbl.setText(hdr.getDescription());
        mBinding.remark1Lbl.setText(hdr.getRemark1());
        mBinding.remark2Lbl.setText(hdr.getRemark2());

        mBinding.orderAmtLbl.setText(MyApplication.convertPriceFormat(hdr.getOrderAmt()));
        mBinding.taxAmtLbl.setText(MyApplication.convertPriceFormat(hdr.getTaxAmt()));
        mBinding.discAmtLbl.setText(MyApplication.convertPriceFormat(hdr.getDiscAmt()));
        mBinding.nettAmtLbl.setText(MyApplication.convertPriceFormat(hdr.getNetAmt()));
        mBinding.salesmanLbl.setText(hdr.getSalesman());
        mBinding.refCodeLbl.setText(hdr.getRefCode());

        // A return pending at level 2 (L2_PENDING) shows the final_approve caption; every other
        // status shows approve.
        mBinding.approveBtn.setText(hdr.getStatus() == SalesReturnStatus.L2_PENDING ? R.string.final_approve : R.string.approve);

        updateUI(hdr.getApprovals());
        showLoading(false);
    }

    /**
     * Builds the approval history text. Each approval gets a rejected_by_n or approved_by_n line
     * with its approver code, then its remark on its own line if the remark is not empty, then a
     * blank line. For example, two approvals where only the first has a remark give 3 + 2 lines.
     * An empty list leaves the builder at length 0, which hides the history panel.
     */
    protected void updateUI(List<SalesReturnApproval> approvals) {
        StringBuilder builder = new StringBuilder();

        for (SalesReturnApproval approval : approvals) {
            int strId = SRApprovalHistStatus.isRejected(approval.getStatus()) ? R.string.rejected_by_n : R.string.approved_by_n;
            builder.append(getString(strId, approval.getApproverCode()));
            builder.append("\n");

            if (!approval.getRemark().isEmpty()) {
                builder.append(approval.getRemark());
                builder.append("\n");
            }

            builder.append("\n");
        }

        mBinding.approvalHistTxt.setText(builder.toString());
        mBinding.approverHistPanel.setVisibility(builder.length() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * The dialog cannot be cancelled, so the user must press OK. OK sets RESULT_OK for the calling
     * screen and finishes, which is how SRStatusesFragment knows to reload.
     */
    protected void updateUI(int mode, boolean approved) {
        if (approved) {
            int strId = mode == MODE_APPROVE ? R.string.sr_approved : R.string.sr_rejected;
            SimpleDialog.success(getContext())
                    .setCancelable(false)
                    .setMessage(strId)
                    .setPositiveButton(R.string.ok, (dialogInterface, i) -> {
                        getActivity().setResult(Activity.RESULT_OK);
                        finish();
                    })
                    .show();
        }
    }

    /**
     * The approve request is sent only when the user confirms. Cancel closes the dialog and sends
     * nothing.
     */
    protected void actionApprove() {
        SimpleDialog.warning(getContext())
                .setMessage(R.string.confirm_approve_sr)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm, (dialogInterface, i) -> srApprovalVM.approve(database, id, remark))
                .show();
    }

    protected void actionReject() {
        SimpleDialog.error(getContext())
                .setMessage(R.string.confirm_reject_sr)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm, (dialogInterface, i) -> srApprovalVM.reject(database, id, remark))
                .show();
    }

    /**
     * Turns an ErrorMessage code into dialog text. Code 1 becomes the connection hint, 4 the
     * invalid sync URL text, and 5 the invalid server response text. Codes 2 and 3, and any other
     * code, show the error's own message. With the codes SRApprovalsViewModel.handleException
     * produces, code 6 (ServerErrorException) takes the last branch.
     */
    protected void handleApproveError(ErrorMessage error) {
        String msg = null;
        if (error.getCode() == 1) {
            msg = getString(R.string.check_conn_or_try_later);
        }
        else if (error.getCode() == 4) {
            msg = getString(R.string.invalid_sync_url);
        }
        else if (error.getCode() == 2) {
            msg = error.getMessage();
        }
        else if (error.getCode() == 3) {
            msg = error.getMessage();
        }
        else if (error.getCode() == 5) {
            msg = getString(R.string.invalid_res_server);
        }
        else {
            msg = error.getMessage();
        }

        SimpleDialog.error(getContext()).setMessage(msg).show();
    }
}
