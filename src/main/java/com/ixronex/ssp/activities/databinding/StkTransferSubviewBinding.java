/*
 * Gives typed access to the five views of the stk_transfer_subview layout: a delete Button,
 * TextViews for the document code and header, an EditText for the reference code, and an ImageView
 * for the voided marker. An instance is obtained from a static inflate or bind method, and callers
 * then use the public final fields directly. Each of those methods routes through ViewDataBinding
 * with R.layout.stk_transfer_subview.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class StkTransferSubviewBinding extends ViewDataBinding {
  @NonNull
  public final Button btnDelete;

  @NonNull
  public final TextView txtDocCode;

  @NonNull
  public final TextView txtHeader;

  @NonNull
  public final EditText txtRefCode;

  @NonNull
  public final ImageView voidedLbl;

  /**
   * Subclasses pass the five located views in this order, and each field is set once.
   * _localFieldCount goes unchanged to ViewDataBinding.
   */
  protected StkTransferSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnDelete,
      TextView txtDocCode,
      TextView txtHeader,
      EditText txtRefCode,
      ImageView voidedLbl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDelete = btnDelete;
    this.txtDocCode = txtDocCode;
    this.txtHeader = txtHeader;
    this.txtRefCode = txtRefCode;
    this.voidedLbl = voidedLbl;
  }

  /**
   * Uses the default binding component. The inflated tree joins root only when attachToRoot is
   * true.
   */
  @NonNull
  public static StkTransferSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes an explicit component; the other inflate overloads end here or in the parentless
   * variant.
   */
  @NonNull
  @Deprecated
  public static StkTransferSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<StkTransferSubviewBinding>inflateInternal(inflater, R.layout.stk_transfer_subview, root, attachToRoot, component);
  }

  @NonNull
  public static StkTransferSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add the returned root view
   * to a hierarchy.
   */
  @NonNull
  @Deprecated
  public static StkTransferSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<StkTransferSubviewBinding>inflateInternal(inflater, R.layout.stk_transfer_subview, null, false, component);
  }

  @NonNull
  public static StkTransferSubviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the binding that ViewDataBinding.bind yields for the given view and this layout id.
   */
  @Deprecated
  public static StkTransferSubviewBinding bind(@NonNull View view, @Nullable Object component) {
    return (StkTransferSubviewBinding)bind(component, view, R.layout.stk_transfer_subview);
  }
}
