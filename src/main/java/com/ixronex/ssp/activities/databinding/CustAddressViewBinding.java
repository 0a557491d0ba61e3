/*
 * Holds typed references to the widgets of the cust_address_view layout and offers static
 * factories that either inflate that layout or attach to a view already inflated from it. The
 * constructor receives each widget from a subclass and stores it in a final field, so the fields
 * are set exactly once. The inflate and bind overloads that take no component fetch
 * DataBindingUtil's default component and forward to the deprecated overloads. Those overloads
 * call ViewDataBinding with the fixed layout id R.layout.cust_address_view.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

/**
 * Abstract, so instances come only from a subclass, which must supply every widget through the
 * constructor.
 */
public abstract class CustAddressViewBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton bilTel1Btn;

  @NonNull
  public final ImageButton bilTel2Btn;

  @NonNull
  public final Button closeBtn;

  @NonNull
  public final ImageButton delTel1Btn;

  @NonNull
  public final ImageButton delTel2Btn;

  @NonNull
  public final TextView txtAddress;

  @NonNull
  public final TextView txtAttention;

  @NonNull
  public final TextView txtCode;

  @NonNull
  public final TextView txtDelAddress;

  @NonNull
  public final TextView txtDelAttention;

  @NonNull
  public final TextView txtDelFax;

  @NonNull
  public final TextView txtDelPhone1;

  @NonNull
  public final TextView txtDelPhone2;

  @NonNull
  public final TextView txtDelPostcode;

  @NonNull
  public final TextView txtDesc;

  @NonNull
  public final TextView txtDesc1;

  @NonNull
  public final TextView txtFax;

  @NonNull
  public final TextView txtPhone1;

  @NonNull
  public final TextView txtPhone2;

  @NonNull
  public final TextView txtPostcode;

  /**
   * _localFieldCount is passed unchanged to ViewDataBinding. The other parameters map one-to-one,
   * in order, onto the public fields of the same names. Many of them share the TextView or
   * ImageButton type, so passing them in the wrong order still compiles but ties a field to the
   * wrong widget.
   */
  protected CustAddressViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton bilTel1Btn, ImageButton bilTel2Btn, Button closeBtn, ImageButton delTel1Btn,
      ImageButton delTel2Btn, TextView txtAddress, TextView txtAttention, TextView txtCode,
      TextView txtDelAddress, TextView txtDelAttention, TextView txtDelFax, TextView txtDelPhone1,
      TextView txtDelPhone2, TextView txtDelPostcode, TextView txtDesc, TextView txtDesc1,
      TextView txtFax, TextView txtPhone1, TextView txtPhone2, TextView txtPostcode) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bilTel1Btn = bilTel1Btn;
    this.bilTel2Btn = bilTel2Btn;
    this.closeBtn = closeBtn;
    this.delTel1Btn = delTel1Btn;
    this.delTel2Btn = delTel2Btn;
    this.txtAddress = txtAddress;
    this.txtAttention = txtAttention;
    this.txtCode = txtCode;
    this.txtDelAddress = txtDelAddress;
    this.txtDelAttention = txtDelAttention;
    this.txtDelFax = txtDelFax;
    this.txtDelPhone1 = txtDelPhone1;
    this.txtDelPhone2 = txtDelPhone2;
    this.txtDelPostcode = txtDelPostcode;
    this.txtDesc = txtDesc;
    this.txtDesc1 = txtDesc1;
    this.txtFax = txtFax;
    this.txtPhone1 = txtPhone1;
    this.txtPhone2 = txtPhone2;
    this.txtPostcode = txtPostcode;
  }

  /**
   * Uses the default component. With a null root, LayoutInflater ignores attachToRoot and returns
   * a detached view.
   */
  @NonNull
  public static CustAddressViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustAddressViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout is always cust_address_view. The type argument makes the library's result come
    // back as this class.
    return ViewDataBinding.<CustAddressViewBinding>inflateInternal(inflater, R.layout.cust_address_view, root, attachToRoot, component);
  }

  @NonNull
  public static CustAddressViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached view: it forwards with no parent and the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CustAddressViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the inflated root has no layout params from a parent and
    // is not attached anywhere.
    return ViewDataBinding.<CustAddressViewBinding>inflateInternal(inflater, R.layout.cust_address_view, null, false, component);
  }

  /**
   * For a view that was already inflated from cust_address_view. It uses the default component.
   */
  public static CustAddressViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CustAddressViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The library's bind is keyed on the layout id. The cast holds only if the view really came
    // from cust_address_view.
    return (CustAddressViewBinding)bind(component, view, R.layout.cust_address_view);
  }
}
