/*
 * Declares the typed view fields of activity_scan_barcode and the static ways to get them: inflate
 * builds a new view tree from the layout, and bind wraps a tree that already exists. Each overload
 * without a component passes DataBindingUtil.getDefaultComponent() to a deprecated overload. That
 * overload hands R.layout.activity_scan_barcode to ViewDataBinding, which picks
 * ActivityScanBarcodeBindingImpl through the module mapper. The fields are final and set once in
 * the constructor.
 */
package com.rallevia.barcode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.rallevia.barcode.R;

/**
 * Typed handles to the views of activity_scan_barcode.
 */
public abstract class ActivityScanBarcodeBinding extends ViewDataBinding {
  @NonNull
  public final Button acceptBtn;

  @NonNull
  public final FloatingActionButton actionBtn;

  @NonNull
  public final ImageView barcodeImage;

  @NonNull
  public final TextView barcodeTxt;

  @NonNull
  public final TextView info1Txt;

  @NonNull
  public final TextView info2Txt;

  @NonNull
  public final LinearLayout resultPanel;

  /**
   * The scanner view from the journeyapps library; the subclass fills it from bindings slot 8.
   */
  @NonNull
  public final DecoratedBarcodeView zxingBarcodeScanner;

  /**
   * Receives the views in the order the subclass takes them from bindings slots 1 to 8;
   * _localFieldCount is the number of observed fields, and the subclass passes 0.
   */
  protected ActivityScanBarcodeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button acceptBtn,
      FloatingActionButton actionBtn,
      ImageView barcodeImage,
      TextView barcodeTxt,
      TextView info1Txt,
      TextView info2Txt,
      LinearLayout resultPanel,
      DecoratedBarcodeView zxingBarcodeScanner) {
    super(_bindingComponent, _root, _localFieldCount);
    this.acceptBtn = acceptBtn;
    this.actionBtn = actionBtn;
    this.barcodeImage = barcodeImage;
    this.barcodeTxt = barcodeTxt;
    this.info1Txt = info1Txt;
    this.info2Txt = info2Txt;
    this.resultPanel = resultPanel;
    this.zxingBarcodeScanner = zxingBarcodeScanner;
  }

  @NonNull
  public static ActivityScanBarcodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityScanBarcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies layout parameters and, when attachToRoot is true, becomes the parent of the
    // inflated view.
    return ViewDataBinding.<ActivityScanBarcodeBinding>inflateInternal(inflater, R.layout.activity_scan_barcode, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityScanBarcodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityScanBarcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and attachToRoot false, so the inflated tree stands alone.
    return ViewDataBinding.<ActivityScanBarcodeBinding>inflateInternal(inflater, R.layout.activity_scan_barcode, null, false, component);
  }

  public static ActivityScanBarcodeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityScanBarcodeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because the mapper builds ActivityScanBarcodeBindingImpl for this layout id;
    // a root whose tag does not match makes the mapper throw instead.
    return (ActivityScanBarcodeBinding) bind(component, view, R.layout.activity_scan_barcode);
  }
}
