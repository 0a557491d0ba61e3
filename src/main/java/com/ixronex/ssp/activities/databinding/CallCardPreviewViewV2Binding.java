/*
 * Declares the fields and entry points for the call card preview layout. It holds an add-service
 * button, a quantity row and total quantity label, a totals table, and text views for the
 * discount, GST, subtotal and total amount values. All are final and set once by the protected
 * constructor. The static inflate and bind overloads all use R.layout.call_card_preview_view_v2
 * and default to DataBindingUtil.getDefaultComponent() when no component is passed.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class CallCardPreviewViewV2Binding extends ViewDataBinding {
  @NonNull
  public final Button btnAddService;

  @NonNull
  public final LinearLayout qtyRow;

  @NonNull
  public final TextView totalQty;

  @NonNull
  public final TableLayout totalRow;

  @NonNull
  public final TextView txtDiscValue;

  @NonNull
  public final TextView txtGSTValue;

  @NonNull
  public final TextView txtSubTotalValue;

  @NonNull
  public final TextView txtTotalAmtValue;

  /**
   * Views arrive in alphabetical order of their ids, mixing Button, LinearLayout, TableLayout and
   * TextView. The four value TextViews at the end can be swapped without a compile error, so their
   * order must match what the subclass passes.
   */
  protected CallCardPreviewViewV2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnAddService,
      LinearLayout qtyRow,
      TextView totalQty,
      TableLayout totalRow,
      TextView txtDiscValue,
      TextView txtGSTValue,
      TextView txtSubTotalValue,
      TextView txtTotalAmtValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAddService = btnAddService;
    this.qtyRow = qtyRow;
    this.totalQty = totalQty;
    this.totalRow = totalRow;
    this.txtDiscValue = txtDiscValue;
    this.txtGSTValue = txtGSTValue;
    this.txtSubTotalValue = txtSubTotalValue;
    this.txtTotalAmtValue = txtTotalAmtValue;
  }

  @NonNull
  public static CallCardPreviewViewV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the view to root; false uses root only for layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CallCardPreviewViewV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CallCardPreviewViewV2Binding>inflateInternal(inflater, R.layout.call_card_preview_view_v2, root, attachToRoot, component);
  }

  @NonNull
  public static CallCardPreviewViewV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CallCardPreviewViewV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the caller attaches the returned root itself.
    return ViewDataBinding.<CallCardPreviewViewV2Binding>inflateInternal(inflater, R.layout.call_card_preview_view_v2, null, false, component);
  }

  @NonNull
  public static CallCardPreviewViewV2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CallCardPreviewViewV2Binding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated call_card_preview_view_v2 layout for the cast to
    // hold.
    return (CallCardPreviewViewV2Binding)bind(component, view, R.layout.call_card_preview_view_v2);
  }
}
