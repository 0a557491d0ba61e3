/*
 * Abstract binding for delivery_details_view. It exposes a save button and ten EditText fields,
 * covering address lines, attention, fax, phone and postcode, as final public fields set once by
 * the protected constructor. The inflate overloads create the view tree from
 * R.layout.delivery_details_view through inflateInternal, and the bind overloads wrap an existing
 * tree from that layout. Overloads without a component use DataBindingUtil.getDefaultComponent().
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class DeliveryDetailsViewBinding extends ViewDataBinding {
  @NonNull
  public final Button btnSave;

  @NonNull
  public final EditText delAddr1;

  @NonNull
  public final EditText delAddr2;

  @NonNull
  public final EditText delAddr3;

  @NonNull
  public final EditText delAddr4;

  @NonNull
  public final EditText delAttention;

  @NonNull
  public final EditText delFax1;

  @NonNull
  public final EditText delFax2;

  @NonNull
  public final EditText delPhone1;

  @NonNull
  public final EditText delPhone2;

  @NonNull
  public final EditText delPostcode;

  /**
   * The subclass passes bindings[1] to bindings[11] in this exact parameter order, so btnSave
   * comes from slot 1 and delPostcode from slot 11.
   */
  protected DeliveryDetailsViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnSave,
      EditText delAddr1,
      EditText delAddr2,
      EditText delAddr3,
      EditText delAddr4,
      EditText delAttention,
      EditText delFax1,
      EditText delFax2,
      EditText delPhone1,
      EditText delPhone2,
      EditText delPostcode) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSave = btnSave;
    this.delAddr1 = delAddr1;
    this.delAddr2 = delAddr2;
    this.delAddr3 = delAddr3;
    this.delAddr4 = delAddr4;
    this.delAttention = delAttention;
    this.delFax1 = delFax1;
    this.delFax2 = delFax2;
    this.delPhone1 = delPhone1;
    this.delPhone2 = delPhone2;
    this.delPostcode = delPostcode;
  }

  @NonNull
  public static DeliveryDetailsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DeliveryDetailsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Both four-argument paths end here. root supplies layout parameters, and it is the parent
    // only when attachToRoot is true.
    return ViewDataBinding.<DeliveryDetailsViewBinding>inflateInternal(inflater, R.layout.delivery_details_view, root, attachToRoot, component);
  }

  @NonNull
  public static DeliveryDetailsViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DeliveryDetailsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent with attachToRoot false, so the view is returned unattached.
    return ViewDataBinding.<DeliveryDetailsViewBinding>inflateInternal(inflater, R.layout.delivery_details_view, null, false, component);
  }

  @NonNull
  public static DeliveryDetailsViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DeliveryDetailsViewBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding that the base lookup builds for view and R.layout.delivery_details_view.
    return (DeliveryDetailsViewBinding)bind(component, view, R.layout.delivery_details_view);
  }
}
