/*
 * Exposes the fourteen views of the check_in_subview layout as public final fields: three Buttons,
 * two CheckBoxes and nine TextViews. It also offers static factories that either inflate that
 * layout or wrap a view already inflated from it. The concrete subclass finds each view and passes
 * it to the protected constructor, which only stores the references. Every inflate overload ends
 * in inflateInternal with R.layout.check_in_subview, and every bind overload ends in the inherited
 * bind with the same id. When no component is given, DataBindingUtil's default component is used.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class CheckInSubviewBinding extends ViewDataBinding {
  @NonNull
  public final Button btnPrint;

  @NonNull
  public final Button btnTotalInPhotos;

  @NonNull
  public final Button btnTotalOutPhotos;

  /**
   * Typed as CheckBox, so callers can read or set its checked state as well as its text. The same
   * holds for checkOutLbl.
   */
  @NonNull
  public final CheckBox checkInLbl;

  @NonNull
  public final CheckBox checkOutLbl;

  @NonNull
  public final TextView headerTxt;

  @NonNull
  public final TextView txtAreaCode;

  @NonNull
  public final TextView txtBranchCode;

  @NonNull
  public final TextView txtCheckInDate;

  @NonNull
  public final TextView txtCheckOutDate;

  @NonNull
  public final TextView txtCustCode;

  @NonNull
  public final TextView txtCustName;

  @NonNull
  public final TextView txtLat;

  @NonNull
  public final TextView txtLong;

  /**
   * The arguments arrive in the order the subclass casts its bindings array. Swapping two
   * parameters of the same type would still compile but would store the wrong view.
   */
  protected CheckInSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnPrint,
      Button btnTotalInPhotos,
      Button btnTotalOutPhotos,
      CheckBox checkInLbl,
      CheckBox checkOutLbl,
      TextView headerTxt,
      TextView txtAreaCode,
      TextView txtBranchCode,
      TextView txtCheckInDate,
      TextView txtCheckOutDate,
      TextView txtCustCode,
      TextView txtCustName,
      TextView txtLat,
      TextView txtLong) {
    // _localFieldCount tells the base class how many observable fields to track. The subclass
    // passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnPrint = btnPrint;
    this.btnTotalInPhotos = btnTotalInPhotos;
    this.btnTotalOutPhotos = btnTotalOutPhotos;
    this.checkInLbl = checkInLbl;
    this.checkOutLbl = checkOutLbl;
    this.headerTxt = headerTxt;
    this.txtAreaCode = txtAreaCode;
    this.txtBranchCode = txtBranchCode;
    this.txtCheckInDate = txtCheckInDate;
    this.txtCheckOutDate = txtCheckOutDate;
    this.txtCustCode = txtCustCode;
    this.txtCustName = txtCustName;
    this.txtLat = txtLat;
    this.txtLong = txtLong;
  }

  @NonNull
  public static CheckInSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component. When attachToRoot is false, root only supplies layout
    // parameters and the new view is not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CheckInSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CheckInSubviewBinding>inflateInternal(inflater, R.layout.check_in_subview, root, attachToRoot, component);
  }

  @NonNull
  public static CheckInSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // to a container itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CheckInSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CheckInSubviewBinding>inflateInternal(inflater, R.layout.check_in_subview, null, false, component);
  }

  @NonNull
  public static CheckInSubviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CheckInSubviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from check_in_subview, because the binding is looked up by
    // that layout id.
    return (CheckInSubviewBinding)bind(component, view, R.layout.check_in_subview);
  }
}
