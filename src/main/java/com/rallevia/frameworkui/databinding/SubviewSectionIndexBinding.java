/*
 * Holds the typed handle indexLbl for the one id-bearing view of subview_section_index, with the
 * static inflate and bind entry points that produce it. SubviewSectionIndexBindingImpl locates the
 * TextView and passes it to the protected constructor. The overloads that take a component are
 * deprecated, and the rest use DataBindingUtil.getDefaultComponent().
 */
package com.rallevia.frameworkui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rallevia.frameworkui.R;

/**
 * Typed handles to the views of subview_section_index.
 */
public abstract class SubviewSectionIndexBinding extends ViewDataBinding {
  @NonNull
  public final TextView indexLbl;

  protected SubviewSectionIndexBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView indexLbl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.indexLbl = indexLbl;
  }

  /**
   * Inflates under root with the default component; attachToRoot decides whether the new view is
   * added to root.
   */
  @NonNull
  public static SubviewSectionIndexBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SubviewSectionIndexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SubviewSectionIndexBinding>inflateInternal(inflater, R.layout.subview_section_index, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and attachToRoot false, leaving the caller to add the returned root.
   */
  @NonNull
  public static SubviewSectionIndexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SubviewSectionIndexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SubviewSectionIndexBinding>inflateInternal(inflater, R.layout.subview_section_index, null, false, component);
  }

  /**
   * Wraps a view already inflated from subview_section_index rather than inflating again.
   */
  public static SubviewSectionIndexBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SubviewSectionIndexBinding bind(@NonNull View view, @Nullable Object component) {
    return (SubviewSectionIndexBinding) bind(component, view, R.layout.subview_section_index);
  }
}
