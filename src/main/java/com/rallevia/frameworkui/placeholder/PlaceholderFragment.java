/*
 * Fragment that inflates the shared placeholder layout and keeps the binding in mBinding, which
 * subclasses can use once onCreateView has run.
 */
package com.rallevia.frameworkui.placeholder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rallevia.frameworkui.R;
import com.rallevia.frameworkui.base.BaseFragment;
import com.rallevia.frameworkui.databinding.FragmentPlaceholderBinding;
import com.rallevia.frameworkui.util.DataBindingUtil;

public class PlaceholderFragment extends BaseFragment {
    protected FragmentPlaceholderBinding mBinding;

    public PlaceholderFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_placeholder, container, false);
        return mBinding.getRoot();
    }
}
