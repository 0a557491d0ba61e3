/*
 * Fills a row binding from its item on every bind; the holder marks itself updating meanwhile.
 */
package com.rallevia.frameworkui.recyclerview.simple;

import androidx.databinding.ViewDataBinding;

public interface SimpleRowRenderer<M, V extends ViewDataBinding> {

    void renderRow(final int position, final M o, final V binding, final SimpleRowData<M> data);
}
