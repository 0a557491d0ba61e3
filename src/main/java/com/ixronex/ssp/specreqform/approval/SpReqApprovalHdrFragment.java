/*
 * Shows the header of one special request and lets the user approve or reject it. The request id,
 * database and view-only flag come from the launching intent's extras. The shared
 * SpReqApprovalViewModel is loaded with them, and its header, approved, rejected and error
 * LiveData drive the screen. Approve and reject each ask for confirmation first. A successful
 * result shows a dialog whose OK sets RESULT_OK and finishes, and the calling list reloads on that
 * result.
 */
package com.ixronex.ssp.specreqform.approval;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.error.ErrorMessage;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.SrfHdrFragmentBinding;
import com.ixronex.ssp.base.SFAFragment;
import com.ixronex.ssp.dialog.SimpleDialog;
import com.ixronex.ssp.specreqform.SRFStatus;
import com.ixronex.ssp.specreqform.approval.api.SpecialRequestHdr;
import com.ixronex.ssp.util.MyApplication;

public class SpReqApprovalHdrFragment extends SFAFragment {
    /**
     * Tells updateUI(int, boolean) which success message to show.
     */
    private final int MODE_APPROVE = 0;
    private final int MODE_REJECT = 1;

    private SpReqApprovalViewModel approvalVM;
    private String database;
    private String id;
    /**
     * When true, the approve and reject buttons are hidden and the screen only displays the
     * request.
     */
    private boolean viewOnly;

    private SrfHdrFragmentBinding mBinding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.srf_hdr_fragment, container, false);
        return mBinding.getRoot();
    }

    @Override
    protected void initProperties(Bundle savedInstanceState) {
        super.initProperties(savedInstanceState);

        // Keys match the extras SRFsFragment puts; without extras, id and database stay null and
        // viewOnly stays false.
        Bundle bundle = getActivityExtras();
        if(bundle != null) {
            id = bundle.getString("id");
            database = bundle.getString("Database");
            // Defaults to false, so a caller that omits the flag gets the approve and reject
            // buttons.
            viewOnly = bundle.getBoolean("ViewOnly", false);
        }
    }

    @Override
    protected void initUI() {
        super.initUI();

        mBinding.approveBtn.setVisibility(viewOnly? View.GONE : View.VISIBLE);
        mBinding.approveBtn.setOnClickListener(v-> {
            actionApprove();
        });

        mBinding.rejectBtn.setVisibility(viewOnly? View.GONE : View.VISIBLE);
        mBinding.rejectBtn.setOnClickListener(v-> {
            actionReject();
        });

        // The shared header layout's edit buttons are hidden on this screen, and the salesman row
        // is shown instead.
        mBinding.branchBtn.setVisibility(View.GONE);
        mBinding.currencyBtn.setVisibility(View.GONE);
        mBinding.btnSave.setVisibility(View.GONE);
        mBinding.delvDtlBtn.setVisibility(View.GONE);
        mBinding.salesmanPanel.setVisibility(View.VISIBLE);

        // Loading stays on until the header arrives in updateUI(SpecialRequestHdr) or loading fails.
        showLoading(true);
    }

    protected void actionApprove() {
        SimpleDialog.warning(getContext())
                .setMessage(R.string.confirm_approve_sp_req)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm, (dialog, which) -> {
                    // The outcome comes back through the getApproved observer, not from this call.
                    approvalVM.approve(database, id);
                })
                .show();
    }

    protected void actionReject() {
        SimpleDialog.warning(getContext())
                .setMessage(R.string.confirm_reject_sp_req)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm, (dialog, which) -> {
                    approvalVM.reject(database, id);
                })
                .show();
    }

    @Override
    protected void bindViewModels() {
        super.bindViewModels();

        approvalVM = new ViewModelProvider(getActivity()).get(SpReqApprovalViewModel.class);

        // A null header still turns off the loading indicator that initUI turned on.
        approvalVM.getHeader().observe(getActivity(), hdr -> {
            if (hdr != null) {
                updateUI(hdr);
            } else {
                showLoading(false);
            }
        });

        approvalVM.getApproved().observe(getActivity(), approved -> {
            if(approved != null) {
                updateUI(MODE_APPROVE, approved);
            }
        });

        approvalVM.getRejected().observe(getActivity(), rejected -> {
            if(rejected != null) {
                updateUI(MODE_REJECT, rejected);
            }
        });

        approvalVM.getError().observe(getActivity(), errMsg -> {
            if(errMsg != null) {
                handleApproveError(errMsg);
            }
        });

        // Loads with the extras read in initProperties, so those must be in place before this
        // runs.
        approvalVM.load(database, id);
    }

    protected void updateUI(SpecialRequestHdr hdr) {

        mBinding.docCode.setText(hdr.getDocCode());
        mBinding.docDate.setText(MyApplication.formatDisplayDate(hdr.getDocDate()));
        mBinding.custCode.setText(hdr.getCustomerCode());
        mBinding.custName.setText(hdr.getCustomerName());
        mBinding.validTo.setText(MyApplication.formatDisplayDate(hdr.getValidTo()));
        mBinding.validFrom.setText(MyApplication.formatDisplayDate(hdr.getValidFrom()));
        mBinding.area.setText(hdr.getAreaCode());
        mBinding.branch.setText(hdr.getBranchCode());
        mBinding.currencyCode.setText(hdr.getCurrencyCode());
        mBinding.currencyRate.setText(MyApplication.formatAmt(hdr.getCurrencyRate()));
        mBinding.salesmanTxt.setText(hdr.getSalesman());
        String.valueOf(hdr.getStatus());

        // An already approved request gets the final approve label; any other status shows the
        // plain approve label.
        mBinding.approveBtn.setText(hdr.getStatus() == SRFStatus.APPROVED? R.string.final_approve : R.string.approve);

        showLoading(false);
    }

    protected void updateUI(int mode, boolean result) {
        // A false result shows nothing here; errors arrive separately through getError.
        if (result) {
            int titleId = mode == MODE_APPROVE ? R.string.sp_req_approved : R.string.sp_req_rejected;

            SimpleDialog.success(getContext())
                    .setCancelable(false)
                    .setMessage(titleId)
                    .setPositiveButton(R.string.ok, (dialog, which) -> {
                        // SRFsFragment reloads its list when it receives this result code.
                        getActivity().setResult(Activity.RESULT_OK);
                        finish();
                    })
                    .show();
        }
    }

    protected void handleApproveError(ErrorMessage errMsg) {
        String msg;
        // Codes 1, 4 and 5 get fixed localized texts; codes 2, 3 and any other code show the
        // message carried in the ErrorMessage, so code 4 shows invalid_sync_url whatever its
        // message says.
        if (errMsg.getCode() == 1) {
            msg = getString(R.string.check_conn_or_try_later);
        } else if (errMsg.getCode() == 4) {
            msg = getString(R.string.invalid_sync_url);
        } else if (errMsg.getCode() == 2) {
            msg = errMsg.getMessage();
        } else if (errMsg.getCode() == 3) {
            msg = errMsg.getMessage();
        } else if (errMsg.getCode() == 5) {
            msg = getString(R.string.invalid_res_server);
        } else {
            msg = errMsg.getMessage();
        }

        SimpleDialog.error(getContext())
                .setMessage(msg)
                .show();
    }
}
