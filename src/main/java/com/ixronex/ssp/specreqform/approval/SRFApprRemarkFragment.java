/*
 * Shows the request text and two remarks of the current detail as read-only fields. It observes
 * the same activity-scoped view model as the detail tab but never calls load itself, so its fields
 * stay empty until the detail tab has loaded a detail and LiveData delivers it here.
 */
package com.ixronex.ssp.specreqform.approval;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.SrfRemarkFragmentBinding;
import com.ixronex.ssp.base.SFAFragment;
import com.ixronex.ssp.specreqform.approval.api.SpecialRequestDtl;
import com.ixronex.ssp.util.ViewUtil;

public class SRFApprRemarkFragment extends SFAFragment {
    private SrfRemarkFragmentBinding mBinding;
    private SRFApprDetailViewModel srfApprovalDetailVM;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.srf_remark_fragment, null, false);

        return mBinding.getRoot();
    }

    @Override
    protected void initUI() {
        super.initUI();

        // The three text fields are disabled because remarks are only displayed on this approval
        // screen.
        ViewUtil.disable(mBinding.reqTxt, mBinding.remark1Txt, mBinding.remark2Txt);
    }

    @Override
    protected void bindViewModels() {
        super.bindViewModels();

        // Must use the activity as the scope; a fragment-scoped provider would create a separate
        // view model whose LiveData never receives the detail.
        srfApprovalDetailVM = new ViewModelProvider(getActivity()).get(SRFApprDetailViewModel.class);
        srfApprovalDetailVM.getDetail().observe(getViewLifecycleOwner(), (data) -> {
            if(data != null) {
                updateUI(data);
            }
        });
    }

    /**
     * Runs each time a non-null detail is observed, including a replay of the current value when
     * the view is recreated.
     */
    protected void updateUI(SpecialRequestDtl data) {
        mBinding.reqTxt.setText(data.getRequestText());
        mBinding.remark1Txt.setText(data.getRemark01());
        mBinding.remark2Txt.setText(data.getRemark02());
    }
}
