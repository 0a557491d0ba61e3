/*
 * Wraps the open_bills_subview layout and exposes one CheckBox and thirteen TextViews as final
 * public fields: amounts, codes, dates, header, project, reference, remark, term and user name.
 * Instances come from inflate, which creates the view tree, or from bind, which wraps an existing
 * one. Every path ends in ViewDataBinding with R.layout.open_bills_subview, so the matching
 * concrete subclass finds the views and passes them to the constructor.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class OpenBillsSubviewBinding extends ViewDataBinding {
  @NonNull
  public final TextView actualAmt;

  @NonNull
  public final TextView attachmentsLbl;

  @NonNull
  public final TextView balanceAmt;

  /**
   * The only field that is not a TextView.
   */
  @NonNull
  public final CheckBox checkBox;

  /**
   * doCode and docCode are separate fields, each holding its own view.
   */
  @NonNull
  public final TextView doCode;

  @NonNull
  public final TextView docCode;

  @NonNull
  public final TextView docType;

  @NonNull
  public final TextView dueDate;

  @NonNull
  public final TextView headerTxt;

  @NonNull
  public final TextView project;

  @NonNull
  public final TextView refNo;

  @NonNull
  public final TextView remark;

  @NonNull
  public final TextView term;

  @NonNull
  public final TextView username;

  /**
   * Parameters are in alphabetical order of field name. Note that doCode comes before docCode,
   * since the uppercase C sorts before the lowercase c. Thirteen of the parameters share the
   * TextView type, so passing them in the wrong order would still compile.
   */
  protected OpenBillsSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView actualAmt, TextView attachmentsLbl, TextView balanceAmt, CheckBox checkBox,
      TextView doCode, TextView docCode, TextView docType, TextView dueDate, TextView headerTxt,
      TextView project, TextView refNo, TextView remark, TextView term, TextView username) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actualAmt = actualAmt;
    this.attachmentsLbl = attachmentsLbl;
    this.balanceAmt = balanceAmt;
    this.checkBox = checkBox;
    this.doCode = doCode;
    this.docCode = docCode;
    this.docType = docType;
    this.dueDate = dueDate;
    this.headerTxt = headerTxt;
    this.project = project;
    this.refNo = refNo;
    this.remark = remark;
    this.term = term;
    this.username = username;
  }

  @NonNull
  public static OpenBillsSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component and delegates to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OpenBillsSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a non-null root and attachToRoot true, the new view is added to root. With a null root,
    // attachToRoot has no effect.
    return ViewDataBinding.<OpenBillsSubviewBinding>inflateInternal(inflater, R.layout.open_bills_subview, root, attachToRoot, component);
  }

  @NonNull
  public static OpenBillsSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OpenBillsSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes null and false, so the returned root is detached and has no parent layout params.
    return ViewDataBinding.<OpenBillsSubviewBinding>inflateInternal(inflater, R.layout.open_bills_subview, null, false, component);
  }

  public static OpenBillsSubviewBinding bind(@NonNull View view) {
    // Wraps a view already inflated from open_bills_subview without inflating it again.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OpenBillsSubviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the framework which binding subclass to build for the view, and the
    // result is cast to this type.
    return (OpenBillsSubviewBinding)bind(component, view, R.layout.open_bills_subview);
  }
}
