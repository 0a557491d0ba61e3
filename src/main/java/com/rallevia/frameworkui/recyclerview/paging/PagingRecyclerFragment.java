/*
 * Fragment base that, after the inherited UI setup, runs the overridable initList hook, whose
 * default only turns on the loading indicator.
 */
package com.rallevia.frameworkui.recyclerview.paging;

import androidx.databinding.ViewDataBinding;

import com.rallevia.frameworkui.recyclerview.RecyclerViewFragment;

public class PagingRecyclerFragment<M, V extends ViewDataBinding> extends RecyclerViewFragment {

    @Override
    protected void initUI() {
        super.initUI();

        initList();
    }

    protected void initList() {
        showLoading(true);
    }
}
