/*
 * Gives typed access to the 21 views of the location_checkin_view layout. These are editable area
 * and branch fields, customer code and two customer name texts, latitude, longtitude and sales
 * order date texts, a checkin reason spinner and a checkin photo image. The remaining views are
 * five buttons, four temp address edits, a temp customer name edit and the tempCustPanel layout.
 * An instance comes from inflating the layout with an inflate method or from wrapping an inflated
 * root with bind. ViewDataBinding creates the concrete subclass either way, and each overload
 * without a component argument falls back to DataBindingUtil's default component.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public abstract class LocationCheckinViewBinding extends ViewDataBinding {
  @NonNull
  public final EditText area;

  @NonNull
  public final EditText branch;

  @NonNull
  public final Button branchBtn;

  @NonNull
  public final Button btnCheckinPhoto;

  @NonNull
  public final Button btnSave;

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
  public final TextView latitude;

  /**
   * Named after the layout ID R.id.longtitude, which the subclass maps to this field, so the
   * spelling must match that ID.
   */
  @NonNull
  public final TextView longtitude;

  @NonNull
  public final TextView salesOrderDate;

  @NonNull
  public final Spinner spinnerCheckinReason;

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
   * The only container among these fields; every other reference is a single widget.
   */
  @NonNull
  public final LinearLayout tempCustPanel;

  /**
   * The base class gets the component, root and local field count first. Then all 21 views are
   * assigned straight to their fields, so a subclass must pass them in this exact order; swapping
   * two EditText arguments would still compile but bind the wrong views.
   */
  protected LocationCheckinViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText area,
      EditText branch,
      Button branchBtn,
      Button btnCheckinPhoto,
      Button btnSave,
      TextView custCode,
      TextView custName,
      TextView custName01,
      Button getGmapBtn,
      Button getLocationBtn,
      ImageView imgCheckinPhoto,
      TextView latitude,
      TextView longtitude,
      TextView salesOrderDate,
      Spinner spinnerCheckinReason,
      EditText tempAddress01,
      EditText tempAddress02,
      EditText tempAddress03,
      EditText tempAddress04,
      EditText tempCustName,
      LinearLayout tempCustPanel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.area = area;
    this.branch = branch;
    this.branchBtn = branchBtn;
    this.btnCheckinPhoto = btnCheckinPhoto;
    this.btnSave = btnSave;
    this.custCode = custCode;
    this.custName = custName;
    this.custName01 = custName01;
    this.getGmapBtn = getGmapBtn;
    this.getLocationBtn = getLocationBtn;
    this.imgCheckinPhoto = imgCheckinPhoto;
    this.latitude = latitude;
    this.longtitude = longtitude;
    this.salesOrderDate = salesOrderDate;
    this.spinnerCheckinReason = spinnerCheckinReason;
    this.tempAddress01 = tempAddress01;
    this.tempAddress02 = tempAddress02;
    this.tempAddress03 = tempAddress03;
    this.tempAddress04 = tempAddress04;
    this.tempCustName = tempCustName;
    this.tempCustPanel = tempCustPanel;
  }

  @NonNull
  public static LocationCheckinViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LocationCheckinViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates location_checkin_view by resource ID, forwarding root and attachToRoot as given.
    return ViewDataBinding.<LocationCheckinViewBinding>inflateInternal(inflater, R.layout.location_checkin_view, root, attachToRoot, component);
  }

  @NonNull
  public static LocationCheckinViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LocationCheckinViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching; the caller places the returned root itself.
    return ViewDataBinding.<LocationCheckinViewBinding>inflateInternal(inflater, R.layout.location_checkin_view, null, false, component);
  }

  @NonNull
  public static LocationCheckinViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LocationCheckinViewBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up or builds the binding for a root view of location_checkin_view and casts it to this
    // type.
    return (LocationCheckinViewBinding)bind(component, view, R.layout.location_checkin_view);
  }
}
