/*
 * Gives callers typed handles to the six views of laser_barcode_scanner_activity: the accept and
 * setting buttons, the barcodeTxt label, a check box, and two LinearLayout panels, scanPanel and
 * settingsPanel. Instances come from the inflate overloads, which inflate that layout, or from
 * bind on an existing root. The overloads without a component argument forward
 * DataBindingUtil.getDefaultComponent() to the deprecated ones.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class LaserBarcodeScannerActivityBinding extends ViewDataBinding {
  @NonNull
  public final Button acceptBtn;

  @NonNull
  public final TextView barcodeTxt;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final LinearLayout scanPanel;

  @NonNull
  public final Button settingBtn;

  @NonNull
  public final LinearLayout settingsPanel;

  /**
   * acceptBtn and settingBtn share a type, as do scanPanel and settingsPanel, so a reversed pair
   * compiles and silently swaps which button or panel each field refers to.
   */
  protected LaserBarcodeScannerActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button acceptBtn,
      TextView barcodeTxt,
      CheckBox checkBox,
      LinearLayout scanPanel,
      Button settingBtn,
      LinearLayout settingsPanel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.acceptBtn = acceptBtn;
    this.barcodeTxt = barcodeTxt;
    this.checkBox = checkBox;
    this.scanPanel = scanPanel;
    this.settingBtn = settingBtn;
    this.settingsPanel = settingsPanel;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters, and the caller must add the
   * returned view itself.
   */
  @NonNull
  public static LaserBarcodeScannerActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LaserBarcodeScannerActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LaserBarcodeScannerActivityBinding>inflateInternal(inflater, R.layout.laser_barcode_scanner_activity, root, attachToRoot, component);
  }

  /**
   * No parent is given, so layout parameters on the layout's root are not resolved against any
   * container.
   */
  @NonNull
  public static LaserBarcodeScannerActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LaserBarcodeScannerActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LaserBarcodeScannerActivityBinding>inflateInternal(inflater, R.layout.laser_barcode_scanner_activity, null, false, component);
  }

  /**
   * Wraps an existing root of laser_barcode_scanner_activity without inflating a new one.
   */
  @NonNull
  public static LaserBarcodeScannerActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LaserBarcodeScannerActivityBinding bind(@NonNull View view, @Nullable Object component) {
    return (LaserBarcodeScannerActivityBinding)bind(component, view, R.layout.laser_barcode_scanner_activity);
  }
}
