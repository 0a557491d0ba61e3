/*
 * Gives typed access to the four views of the sr_filter_view layout: an ImageButton and a TextView
 * for a from date, and the same pair for a to date. Instances come from the static inflate
 * methods, which build the views from the layout, or from bind, which wraps views already
 * inflated. Either way the library supplies the concrete subclass that fills the fields, and the
 * short overloads only add the default component.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

/**
 * The two ImageButtons and two TextViews are set once in the constructor; nothing in this class
 * attaches listeners or writes text to them.
 */
public abstract class SrFilterViewBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton fromDateBtn;

  @NonNull
  public final TextView fromDateLbl;

  @NonNull
  public final ImageButton toDateBtn;

  @NonNull
  public final TextView toDateLbl;

  /**
   * Stores the four views in the order passed; the subclass takes them from its slot array.
   */
  protected SrFilterViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton fromDateBtn, TextView fromDateLbl, ImageButton toDateBtn, TextView toDateLbl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fromDateBtn = fromDateBtn;
    this.fromDateLbl = fromDateLbl;
    this.toDateBtn = toDateBtn;
    this.toDateLbl = toDateLbl;
  }

  @NonNull
  public static SrFilterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the library's default component, then forwards to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SrFilterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SrFilterViewBinding>inflateInternal(inflater, R.layout.sr_filter_view, root, attachToRoot, component);
  }

  @NonNull
  public static SrFilterViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SrFilterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the returned root has no container layout parameters until it
    // is added to one.
    return ViewDataBinding.<SrFilterViewBinding>inflateInternal(inflater, R.layout.sr_filter_view, null, false, component);
  }

  public static SrFilterViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SrFilterViewBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding registered for sr_filter_view and casts it to this type.
    return (SrFilterViewBinding)bind(component, view, R.layout.sr_filter_view);
  }
}
