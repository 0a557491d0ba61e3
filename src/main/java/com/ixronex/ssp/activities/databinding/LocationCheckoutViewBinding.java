/*
 * Gives typed access to the 24 views of the location_checkout_view layout. These are area, branch
 * and remark edits, customer code and two name texts, latitude, longtitude and sales order date
 * texts, and two check boxes named checkoutLatitude and checkoutLongtitude. The rest are a
 * checkout reason spinner, checkin and checkout photo images, four buttons, four temp address
 * edits, a temp customer name edit and the tempCustPanel layout. Callers inflate the layout with
 * an inflate method or wrap an existing root with bind, and ViewDataBinding creates the concrete
 * subclass. Overloads without a component pass DataBindingUtil's default component.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class LocationCheckoutViewBinding extends ViewDataBinding {
  @NonNull
  public final EditText area;

  @NonNull
  public final EditText branch;

  @NonNull
  public final Button btnCheckoutPhoto;

  @NonNull
  public final Button btnSave;

  /**
   * A CheckBox, unlike latitude, which is a TextView; code must use the CheckBox type when reading
   * it.
   */
  @NonNull
  public final CheckBox checkoutLatitude;

  @NonNull
  public final CheckBox checkoutLongtitude;

  @NonNull
  public final TextView custCode;

  @NonNull
  public final TextView custName;

  @NonNull
  public final TextView custName01;

  @NonNull
  public final Button getGmapBtn;

  @NonNull
  public final Button getLocationBtn;

  @NonNull
  public final ImageView imgCheckinPhoto;

  @NonNull
  public final ImageView imgCheckoutPhoto;

  @NonNull
  public final TextView latitude;

  /**
   * Named after the layout ID R.id.longtitude, so the spelling must match that ID.
   */
  @NonNull
  public final TextView longtitude;

  @NonNull
  public final EditText remark;

  @NonNull
  public final TextView salesOrderDate;

  @NonNull
  public final Spinner spinnerCheckOutReason;

  @NonNull
  public final EditText tempAddress01;

  @NonNull
  public final EditText tempAddress02;

  @NonNull
  public final EditText tempAddress03;

  @NonNull
  public final EditText tempAddress04;

  @NonNull
  public final EditText tempCustName;

  /**
   * The only container among these fields; all other references are single widgets.
   */
  @NonNull
  public final LinearLayout tempCustPanel;

  /**
   * The base class is initialised first, then the 24 views are stored as passed. A subclass must
   * therefore follow this parameter order; two EditText or two ImageView arguments swapped would
   * still compile but bind the wrong views.
   */
  protected LocationCheckoutViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText area,
      EditText branch,
      Button btnCheckoutPhoto,
      Button btnSave,
      CheckBox checkoutLatitude,
      CheckBox checkoutLongtitude,
      TextView custCode,
      TextView custName,
      TextView custName01,
      Button getGmapBtn,
      Button getLocationBtn,
      ImageView imgCheckinPhoto,
      ImageView imgCheckoutPhoto,
      TextView latitude,
      TextView longtitude,
      EditText remark,
      TextView salesOrderDate,
      Spinner spinnerCheckOutReason,
      EditText tempAddress01,
      EditText tempAddress02,
      EditText tempAddress03,
      EditText tempAddress04,
      EditText tempCustName,
      LinearLayout tempCustPanel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.area = area;
    this.branch = branch;
    this.btnCheckoutPhoto = btnCheckoutPhoto;
    this.btnSave = btnSave;
    this.checkoutLatitude = checkoutLatitude;
    this.checkoutLongtitude = checkoutLongtitude;
    this.custCode = custCode;
    this.custName = custName;
    this.custName01 = custName01;
    this.getGmapBtn = getGmapBtn;
    this.getLocationBtn = getLocationBtn;
    this.imgCheckinPhoto = imgCheckinPhoto;
    this.imgCheckoutPhoto = imgCheckoutPhoto;
    this.latitude = latitude;
    this.longtitude = longtitude;
    this.remark = remark;
    this.salesOrderDate = salesOrderDate;
    this.spinnerCheckOutReason = spinnerCheckOutReason;
    this.tempAddress01 = tempAddress01;
    this.tempAddress02 = tempAddress02;
    this.tempAddress03 = tempAddress03;
    this.tempAddress04 = tempAddress04;
    this.tempCustName = tempCustName;
    this.tempCustPanel = tempCustPanel;
  }

  @NonNull
  public static LocationCheckoutViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LocationCheckoutViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates location_checkout_view by resource ID; root and attachToRoot go through unchanged.
    return ViewDataBinding.<LocationCheckoutViewBinding>inflateInternal(inflater, R.layout.location_checkout_view, root, attachToRoot, component);
  }

  @NonNull
  public static LocationCheckoutViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LocationCheckoutViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching, so the caller adds the returned root to a hierarchy.
    return ViewDataBinding.<LocationCheckoutViewBinding>inflateInternal(inflater, R.layout.location_checkout_view, null, false, component);
  }

  @NonNull
  public static LocationCheckoutViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LocationCheckoutViewBinding bind(@NonNull View view, @Nullable Object component) {
    // Builds or finds the binding for a root view of location_checkout_view and casts it to this
    // type.
    return (LocationCheckoutViewBinding)bind(component, view, R.layout.location_checkout_view);
  }
}
