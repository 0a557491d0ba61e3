/*
 * Edits the request text and two remarks of one detail line through SRFDetailViewModel, which is
 * scoped to the activity. Each field's afterTextChanged writes its text to the model. The model's
 * detail LiveData fills the fields in updateUI. Because TextView.setText fires the attached
 * watchers, each load also writes the same values straight back to the model.
 */
package com.ixronex.ssp.specreqform;

import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.listener.SimpleTextWatcher;
import com.rallevia.frameworkui.util.DataBindingUtil;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.activities.databinding.SrfRemarkFragmentBinding;
import com.ixronex.ssp.base.SFAFragment;

import java.util.Map;

public class SRFRemarkFragment extends SFAFragment {
    protected SrfRemarkFragmentBinding mBinding;
    
    protected SRFDetailViewModel srfDetailVM;
    
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding    = DataBindingUtil.inflate(inflater, R.layout.srf_remark_fragment, container, false);
        return mBinding.getRoot();
    }
    
    @Override
    protected void initUI() {
        super.initUI();
        // Each watcher pushes the full text to the model after every edit; srfDetailVM must
        // already be bound by then.
        mBinding.reqTxt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                srfDetailVM.setRequestText(s.toString());
            }
        });
        
        mBinding.remark1Txt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                srfDetailVM.setRemark1(s.toString());
            }
        });
        
        mBinding.remark2Txt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                srfDetailVM.setRemark2(s.toString());
            }
        });
    }

    @Override
    protected void bindViewModels() {
        super.bindViewModels();
        // Activity scope lets the other screens of the detail activity share this detail model.
        srfDetailVM = new ViewModelProvider(getActivity()).get(SRFDetailViewModel.class);
        srfDetailVM.getDetail().observe(getViewLifecycleOwner(), data -> {
            if (data != null) {
                updateUI(data);
            }
        });
    }
    
    protected void updateUI(Map<String, String> data) {
        // Null values clear the field, and the watchers then send an empty string back to the
        // model.
        mBinding.reqTxt.setText(data.get("request_text"));
        mBinding.remark1Txt.setText(data.get("remark_01"));
        mBinding.remark2Txt.setText(data.get("remark_02"));
    }
}
