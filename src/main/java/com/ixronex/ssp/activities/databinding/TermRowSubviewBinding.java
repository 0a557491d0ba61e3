/*
 * Gives typed access to the three text labels of the term_row_subview layout: code, day and
 * description. Every inflate and bind factory passes R.layout.term_row_subview to ViewDataBinding.
 * The concrete subclass hands the located labels to the protected constructor, which stores them
 * in final fields.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class TermRowSubviewBinding extends ViewDataBinding {
  @NonNull
  public final TextView codeLbl;

  @NonNull
  public final TextView dayLbl;

  @NonNull
  public final TextView descLbl;

  /**
   * Labels arrive in the order code, day, description. This differs from their order in the
   * layout, where description comes before day.
   */
  protected TermRowSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView codeLbl, TextView dayLbl, TextView descLbl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.codeLbl = codeLbl;
    this.dayLbl = dayLbl;
    this.descLbl = descLbl;
  }

  @NonNull
  public static TermRowSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates using DataBindingUtil's default component, which is null unless one was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TermRowSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated row is added to root. With false, root is used only for
    // layout params.
    return ViewDataBinding.<TermRowSubviewBinding>inflateInternal(inflater, R.layout.term_row_subview, root, attachToRoot, component);
  }

  @NonNull
  public static TermRowSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form, but with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TermRowSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // There is no parent, so the caller must attach the row, and it gets no parent layout params.
    return ViewDataBinding.<TermRowSubviewBinding>inflateInternal(inflater, R.layout.term_row_subview, null, false, component);
  }

  @NonNull
  public static TermRowSubviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TermRowSubviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The view is expected to be the root of a term_row_subview layout; the result is cast to this
    // type.
    return (TermRowSubviewBinding)bind(component, view, R.layout.term_row_subview);
  }
}
