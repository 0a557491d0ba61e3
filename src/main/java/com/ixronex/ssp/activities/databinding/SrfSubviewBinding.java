/*
 * Gives typed access to the subview layout's four TextViews and delete ImageButton. Its static
 * methods either inflate srf_subview or attach to a view already inflated from it. Plain overloads
 * supply DataBindingUtil's default component and hand off to the deprecated overloads, which call
 * into ViewDataBinding. The subclass sets the five final fields through the protected constructor.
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

public abstract class SrfSubviewBinding extends ViewDataBinding {
  @NonNull
  public final TextView custCodeLbl;

  @NonNull
  public final TextView custDescLbl;

  /**
   * Held as an ImageButton, so a caller can attach a click listener without a cast.
   */
  @NonNull
  public final ImageButton delBtn;

  @NonNull
  public final TextView docCodeLbl;

  @NonNull
  public final TextView headerLbl;

  /**
   * The parameters arrive in the order the subclass finds them, and each one is kept as-is in a
   * final field.
   */
  protected SrfSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView custCodeLbl,
      TextView custDescLbl,
      ImageButton delBtn,
      TextView docCodeLbl,
      TextView headerLbl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.custCodeLbl = custCodeLbl;
    this.custDescLbl = custDescLbl;
    this.delBtn = delBtn;
    this.docCodeLbl = docCodeLbl;
    this.headerLbl = headerLbl;
  }

  @NonNull
  public static SrfSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The layout is added to root only when attachToRoot is true; otherwise root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SrfSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates srf_subview and casts the binding that ViewDataBinding creates to this type.
    return ViewDataBinding.<SrfSubviewBinding>inflateInternal(inflater, R.layout.srf_subview, root, attachToRoot, component);
  }

  @NonNull
  public static SrfSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SrfSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Creates a detached layout: no parent and not attached, so the caller decides where it goes.
    return ViewDataBinding.<SrfSubviewBinding>inflateInternal(inflater, R.layout.srf_subview, null, false, component);
  }

  @NonNull
  public static SrfSubviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SrfSubviewBinding bind(@NonNull View view, @Nullable Object component) {
    // Works only on a view inflated from srf_subview; the layout id tells ViewDataBinding which
    // binding to create for it.
    return (SrfSubviewBinding)bind(component, view, R.layout.srf_subview);
  }
}
