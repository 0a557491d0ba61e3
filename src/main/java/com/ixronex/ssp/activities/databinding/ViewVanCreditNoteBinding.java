/*
 * Holds typed references to the nine views of the view_user_database layout's sibling,
 * view_van_credit_note: six text labels, a delete button, a void image and a right-hand menu
 * layout. Instances come only from the static inflate and bind factories, which hand that layout
 * resource to ViewDataBinding. A concrete subclass supplies the resolved views through the
 * protected constructor. Each overload without a component argument forwards
 * DataBindingUtil.getDefaultComponent() to the overload that takes one.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class ViewVanCreditNoteBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton btnDelete;

  @NonNull
  public final TextView custCode;

  @NonNull
  public final TextView custName;

  @NonNull
  public final TextView docCode;

  @NonNull
  public final TextView headerTxt;

  @NonNull
  public final ImageView imgVoid;

  @NonNull
  public final TextView nettAmt;

  @NonNull
  public final TextView proposedLbl;

  @NonNull
  public final LinearLayout rightMenu;

  /**
   * Stores each argument in the field of the same name. Six arguments are TextViews, so their
   * order must match the parameter list exactly; a swap compiles and would show the customer name
   * in the code label, or the amount in the header.
   */
  protected ViewVanCreditNoteBinding(@NonNull Object _bindingComponent, @NonNull View _root,
      int _localFieldCount, @NonNull ImageButton btnDelete, @NonNull TextView custCode,
      @NonNull TextView custName, @NonNull TextView docCode, @NonNull TextView headerTxt,
      @NonNull ImageView imgVoid, @NonNull TextView nettAmt, @NonNull TextView proposedLbl,
      @NonNull LinearLayout rightMenu) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDelete = btnDelete;
    this.custCode = custCode;
    this.custName = custName;
    this.docCode = docCode;
    this.headerTxt = headerTxt;
    this.imgVoid = imgVoid;
    this.nettAmt = nettAmt;
    this.proposedLbl = proposedLbl;
    this.rightMenu = rightMenu;
  }

  /**
   * When attachToRoot is true the inflated views are added to root; otherwise root only supplies
   * layout params.
   */
  @NonNull
  public static ViewVanCreditNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewVanCreditNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewVanCreditNoteBinding>inflateInternal(inflater, R.layout.view_van_credit_note, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attach (null, false), so the root view gets no parent layout
   * params until it is added somewhere.
   */
  @NonNull
  public static ViewVanCreditNoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewVanCreditNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewVanCreditNoteBinding>inflateInternal(inflater, R.layout.view_van_credit_note, null, false, component);
  }

  /**
   * The view must be the root of a view_van_credit_note layout, because the cast below expects
   * that layout's binding.
   */
  public static ViewVanCreditNoteBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewVanCreditNoteBinding bind(@NonNull View view, @Nullable Object component) {
    return (ViewVanCreditNoteBinding)bind(component, view, R.layout.view_van_credit_note);
  }
}
