/*
 * Inflates one row's binding for the given parent; a null result gives an empty placeholder row.
 */
package com.rallevia.frameworkui.recyclerview.simple;

import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

public interface SimpleLayoutRenderer<V extends ViewDataBinding> {

    V getLayout(final ViewGroup parent);
}
