/*
 * Builds background tasks for a just-rendered row; the view holder executes them and cancels them
 * before its next bind.
 */
package com.rallevia.frameworkui.recyclerview.simple;

import androidx.databinding.ViewDataBinding;

import java.util.List;

public interface SimplePostRowRenderer<M, V extends ViewDataBinding> {

    List<SimpleAsyncTask> getPostTasks(final M o, final V binding, final SimpleRowData<M> data);
}
