/*
 * Exposes the views of the cn_upload_header_fragment layout as typed public fields: an action
 * Button, one EditText and eleven TextViews. The protected constructor receives those views from a
 * concrete subclass after it has walked the layout. The static inflate and bind overloads are the
 * ways to obtain an instance. Each overload either adds DataBindingUtil's default component and
 * forwards to its sibling, or calls ViewDataBinding's inflateInternal or bind with this layout id,
 * so every path yields a binding tied to the same layout.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class CnUploadHeaderFragmentBinding extends ViewDataBinding {
  /**
   * Unlike the labels, this is a Button, so click handling is attached to it by callers.
   */
  @NonNull
  public final Button actionBtn;

  @NonNull
  public final TextView addressLbl;

  @NonNull
  public final TextView areaLbl;

  @NonNull
  public final TextView branchLbl;

  @NonNull
  public final TextView cnCodeLbl;

  @NonNull
  public final TextView custCodeLbl;

  @NonNull
  public final TextView custNameLbl;

  @NonNull
  public final TextView dateLbl;

  @NonNull
  public final TextView delAddressLbl;

  @NonNull
  public final TextView dueDateLbl;

  @NonNull
  public final TextView nettAmtLbl;

  /**
   * The only editable view here: although the name ends in Lbl it is an EditText, so user input
   * can be read back from it, while every other Lbl field is a read-only TextView.
   */
  @NonNull
  public final EditText refCodeLbl;

  @NonNull
  public final TextView termCodeLbl;

  /**
   * The argument order must match the order the subclass casts its slots in, because the views are
   * matched by position, not by name.
   */
  protected CnUploadHeaderFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button actionBtn,
      TextView addressLbl,
      TextView areaLbl,
      TextView branchLbl,
      TextView cnCodeLbl,
      TextView custCodeLbl,
      TextView custNameLbl,
      TextView dateLbl,
      TextView delAddressLbl,
      TextView dueDateLbl,
      TextView nettAmtLbl,
      EditText refCodeLbl,
      TextView termCodeLbl) {
    // _localFieldCount is passed straight on so the base class can size its table of observed
    // fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBtn = actionBtn;
    this.addressLbl = addressLbl;
    this.areaLbl = areaLbl;
    this.branchLbl = branchLbl;
    this.cnCodeLbl = cnCodeLbl;
    this.custCodeLbl = custCodeLbl;
    this.custNameLbl = custNameLbl;
    this.dateLbl = dateLbl;
    this.delAddressLbl = delAddressLbl;
    this.dueDateLbl = dueDateLbl;
    this.nettAmtLbl = nettAmtLbl;
    this.refCodeLbl = refCodeLbl;
    this.termCodeLbl = termCodeLbl;
  }

  @NonNull
  public static CnUploadHeaderFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the inflated view to root at once; with a null root LayoutInflater
    // cannot attach it and gives it no parent layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CnUploadHeaderFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates this layout id and returns the binding DataBindingUtil creates for
    // it, so the result's fields already point at the inflated views.
    return ViewDataBinding.<CnUploadHeaderFragmentBinding>inflateInternal(inflater, R.layout.cn_upload_header_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static CnUploadHeaderFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attachToRoot false, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CnUploadHeaderFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false yields a detached view whose root layout_* attributes are not turned
    // into params until the caller adds it to a parent.
    return ViewDataBinding.<CnUploadHeaderFragmentBinding>inflateInternal(inflater, R.layout.cn_upload_header_fragment, null, false, component);
  }

  @NonNull
  public static CnUploadHeaderFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CnUploadHeaderFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding for a view already inflated from this layout, narrowed to this class;
    // the default-component overload above delegates here.
    return (CnUploadHeaderFragmentBinding)bind(component, view, R.layout.cn_upload_header_fragment);
  }
}
