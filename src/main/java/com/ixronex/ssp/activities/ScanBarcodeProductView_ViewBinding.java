/*
 * Binds the scan activity's preview, overlay, cancel button, preview touch handler and three
 * strings by resource id, filling the fields its ButterKnife annotations name. The constructor
 * must run after the layout is set, and unbind releases the view references and the touch
 * listener.
 */
package com.ixronex.ssp.activities;

import android.content.Context;
import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixronex.ssp.R;
import com.ixronex.ssp.lemon.vision.CameraSourcePreview;
import com.ixronex.ssp.lemon.vision.GraphicOverlay;

public class ScanBarcodeProductView_ViewBinding implements Unbinder {
  private ScanBarcodeProductView target;

  private View previewView;

  public ScanBarcodeProductView_ViewBinding(ScanBarcodeProductView target) {
    // Uses the window's decor view as the root, so lookups search the activity's whole view tree.
    this(target, target.getWindow().getDecorView());
  }

  public ScanBarcodeProductView_ViewBinding(final ScanBarcodeProductView target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing; the description names the field and method in
    // the error.
    view = Utils.findRequiredView(source, R.id.preview, "field 'mPreview' and method 'onTouchPreview'");
    target.mPreview = Utils.castView(view, R.id.preview, "field 'mPreview'", CameraSourcePreview.class);
    previewView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View touchedView, MotionEvent event) {
        // The activity's return value decides whether the touch is consumed.
        return target.onTouchPreview(event);
      }
    });
    target.mGraphicOverlay = Utils.findRequiredViewAsType(source, R.id.faceOverlay, "field 'mGraphicOverlay'", GraphicOverlay.class);
    target.cancelBtn = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'cancelBtn'", Button.class);
    // Strings are resolved once, at bind time, from the source view's context.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.matchStatus = res.getString(R.string.barcode_match_found);
    target.barCodeScanMsg = res.getString(R.string.barcode_scan_msg);
    target.cancel = res.getString(R.string.back);
  }

  @Override
  public void unbind() {
    ScanBarcodeProductView target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPreview = null;
    target.mGraphicOverlay = null;
    target.cancelBtn = null;

    // The touch listener is removed from the kept preview reference, so the view stops holding the
    // activity.
    previewView.setOnTouchListener(null);
    previewView = null;
  }
}
