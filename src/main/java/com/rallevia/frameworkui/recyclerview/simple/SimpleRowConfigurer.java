package com.rallevia.frameworkui.recyclerview.simple;

import androidx.databinding.ViewDataBinding;

/**
 * One-time setup of a new row binding, such as click listeners, given the holder's row data.
 */
public interface SimpleRowConfigurer<M, V extends ViewDataBinding> {

    void configure(final V binding, final SimpleRowData<M> data);
}
