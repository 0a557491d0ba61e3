/*
 * Base binding for the check_credit_bill_subview layout. It holds eleven TextView labels as public
 * final fields, which a subclass sets once through the protected constructor. The static inflate
 * overloads inflate that layout resource and return it typed as this binding, and bind attaches
 * one to an already inflated view. The overloads without a component use DataBindingUtil's default
 * and delegate to the deprecated overloads that take one explicitly.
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

public abstract class CheckCreditBillSubviewBinding extends ViewDataBinding {
  @NonNull
  public final TextView balanceLbl;

  /**
   * doCodeLbl and docCodeLbl are separate fields backed by separate views; mixing them up in the
   * argument list would swap what the two labels show.
   */
  @NonNull
  public final TextView doCodeLbl;

  @NonNull
  public final TextView docCodeLbl;

  @NonNull
  public final TextView docDateLbl;

  @NonNull
  public final TextView docTypeLbl;

  @NonNull
  public final TextView dueDateLbl;

  @NonNull
  public final TextView overdueLbl;

  @NonNull
  public final TextView projectLbl;

  @NonNull
  public final TextView refNoLbl;

  @NonNull
  public final TextView termLbl;

  @NonNull
  public final TextView usernameLbl;

  /**
   * The eleven labels arrive in this exact order and are stored without checks, so a subclass
   * passing them in a different order would silently put each view in the wrong field.
   */
  protected CheckCreditBillSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView balanceLbl,
      TextView doCodeLbl,
      TextView docCodeLbl,
      TextView docDateLbl,
      TextView docTypeLbl,
      TextView dueDateLbl,
      TextView overdueLbl,
      TextView projectLbl,
      TextView refNoLbl,
      TextView termLbl,
      TextView usernameLbl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.balanceLbl = balanceLbl;
    this.doCodeLbl = doCodeLbl;
    this.docCodeLbl = docCodeLbl;
    this.docDateLbl = docDateLbl;
    this.docTypeLbl = docTypeLbl;
    this.dueDateLbl = dueDateLbl;
    this.overdueLbl = overdueLbl;
    this.projectLbl = projectLbl;
    this.refNoLbl = refNoLbl;
    this.termLbl = termLbl;
    this.usernameLbl = usernameLbl;
  }

  @NonNull
  public static CheckCreditBillSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot false means the parent supplies layout params only, and the view is not added
    // to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CheckCreditBillSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates check_credit_bill_subview with the caller's component, which may be null.
    return ViewDataBinding.<CheckCreditBillSubviewBinding>inflateInternal(inflater, R.layout.check_credit_bill_subview, root, attachToRoot, component);
  }

  @NonNull
  public static CheckCreditBillSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CheckCreditBillSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false give a detached view without the root element's layout params
    // applied.
    return ViewDataBinding.<CheckCreditBillSubviewBinding>inflateInternal(inflater, R.layout.check_credit_bill_subview, null, false, component);
  }

  @NonNull
  public static CheckCreditBillSubviewBinding bind(@NonNull View view) {
    // Wraps an existing view by using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CheckCreditBillSubviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects the view to be the root of check_credit_bill_subview; a binding for any
    // other layout fails it.
    return (CheckCreditBillSubviewBinding)bind(component, view, R.layout.check_credit_bill_subview);
  }
}
