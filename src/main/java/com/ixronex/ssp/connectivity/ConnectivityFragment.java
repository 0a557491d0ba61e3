/*
 * Connectivity test screen with a URL field, a test button and an output label, all backed by the
 * host activity's ConnectivityViewModel. Edits to the URL field go into the view model, and the
 * button starts its test. Observers copy the posted output and sync URL back into the views while
 * the fragment's view is alive.
 */
package com.ixronex.ssp.connectivity;

import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.rallevia.frameworkui.listener.SimpleTextWatcher;
import com.ixronex.ssp.activities.databinding.ConnectivityFragmentBinding;
import com.ixronex.ssp.base.SFAFragment;

public class ConnectivityFragment extends SFAFragment {
    private ConnectivityFragmentBinding mBinding;
    private ConnectivityViewModel connVM;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = ConnectivityFragmentBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    protected void initUI() {
        super.initUI();

        mBinding.testBtn.setOnClickListener(v->actionTest());

        mBinding.urlTxt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Each keystroke replaces the URL that the next test uses; nothing is saved to the
                // sync profile here.
                connVM.setSyncUrl(s.toString());
            }
        });
    }

    @Override
    protected void bindViewModels() {
        super.bindViewModels();
        // Scoped to the activity, so the view model and any running test survive recreation of
        // this fragment's view.
        connVM = new ViewModelProvider(getActivity()).get(ConnectivityViewModel.class);
        setupOutputObserver();
        setupSyncUrlObserver();
        connVM.init();
    }

    private void setupOutputObserver() {
        connVM.getOutput().observe(getViewLifecycleOwner(), output -> {
            if (output != null) {
                updateOutputUI(output);
            }
        });
    }

    protected void updateOutputUI(String output) {
        mBinding.outputLbl.setText(output);
    }

    private void setupSyncUrlObserver() {
        connVM.getSyncUrl().observe(getViewLifecycleOwner(), output -> {
            if (output != null) {
                updateSycnUrlUI(output);
            }
        });
    }

    protected void updateSycnUrlUI(String url) {
        // setText fires the text watcher, which writes the same URL back into the view model.
        mBinding.urlTxt.setText(url);
    }

    private void actionTest() {
        connVM.test();
    }
}
