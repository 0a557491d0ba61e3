/*
 * Fragment that inflates the shared list layout and keeps its binding in mBinding so subclasses
 * can reach the views; the binding is set only after onCreateView has run.
 */
package com.rallevia.frameworkui.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rallevia.frameworkui.R;
import com.rallevia.frameworkui.base.BaseFragment;
import com.rallevia.frameworkui.databinding.FragmentListBinding;
import com.rallevia.frameworkui.util.DataBindingUtil;

public class ListFragment extends BaseFragment {
    protected FragmentListBinding mBinding;

    public ListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_list, container, false);
        return mBinding.getRoot();
    }
}
