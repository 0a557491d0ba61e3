/*
 * Declares the typed view handles for the preview-order fragment layout and the static methods
 * that inflate or bind it. Every field is final and is assigned once from a subclass constructor.
 * That constructor supplies the views found in the inflated tree, and callers then read the views
 * directly off the binding. The overloads without a component argument fall back to
 * DataBindingUtil's default component. Every inflate and bind path uses the same layout resource.
 * Two implementations in this package extend this class: one for the default layout and one for
 * the sw400dp layout.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

/**
 * Callers hold this abstract type. The concrete subclass fills the fields and handles the binding
 * passes.
 */
public abstract class CallCardPreviewOrderFragmentBinding extends ViewDataBinding {

    @NonNull
    public final Button btnAddService;

    @NonNull
    public final TextView empty;

    @NonNull
    public final ListView list;

    /**
     * Binding of the included promo alerts layout. The default-layout subclass passes null here,
     * because that layout has no such include.
     */
    @NonNull
    public final CallCardPromoAlertsViewBinding promoAlerts;

    /**
     * The quantity row and the total table group the count and the money summary rows.
     */
    @NonNull
    public final LinearLayout qtyRow;

    @NonNull
    public final TextView totalQty;

    @NonNull
    public final TableLayout totalRow;

    /**
     * Each label here, such as txtDisc, has a matching ...Value field that is a separate TextView.
     */
    @NonNull
    public final TextView txtDisc;

    @NonNull
    public final TextView txtDiscValue;

    @NonNull
    public final TextView txtGST;

    @NonNull
    public final TextView txtGSTValue;

    @NonNull
    public final TextView txtSubTotal;

    @NonNull
    public final TextView txtSubTotalValue;

    @NonNull
    public final TextView txtTotalAmt;

    @NonNull
    public final TextView txtTotalAmtValue;

    /**
     * _localFieldCount tells the base class how many observable fields to track; both subclasses
     * pass 1. The view arguments arrive in declaration order, not in slot order.
     */
    protected CallCardPreviewOrderFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
        Button btnAddService, TextView empty, ListView list, CallCardPromoAlertsViewBinding promoAlerts,
        LinearLayout qtyRow, TextView totalQty, TableLayout totalRow, TextView txtDisc, TextView txtDiscValue,
        TextView txtGST, TextView txtGSTValue, TextView txtSubTotal, TextView txtSubTotalValue,
        TextView txtTotalAmt, TextView txtTotalAmtValue) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnAddService = btnAddService;
        this.empty = empty;
        this.list = list;
        this.promoAlerts = promoAlerts;
        this.qtyRow = qtyRow;
        this.totalQty = totalQty;
        this.totalRow = totalRow;
        this.txtDisc = txtDisc;
        this.txtDiscValue = txtDiscValue;
        this.txtGST = txtGST;
        this.txtGSTValue = txtGSTValue;
        this.txtSubTotal = txtSubTotal;
        this.txtSubTotalValue = txtSubTotalValue;
        this.txtTotalAmt = txtTotalAmt;
        this.txtTotalAmtValue = txtTotalAmtValue;
    }

    @NonNull
    public static CallCardPreviewOrderFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CallCardPreviewOrderFragmentBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Passing a null parent with false means the view is not attached and gets no layout
        // params from a parent.
        return ViewDataBinding.<CallCardPreviewOrderFragmentBinding>inflateInternal(inflater, R.layout.call_card_preview_order_fragment, null, false, component);
    }

    @NonNull
    public static CallCardPreviewOrderFragmentBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument form, using the default component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CallCardPreviewOrderFragmentBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is true, the inflated views are added to root. Otherwise root only
        // supplies layout params.
        return ViewDataBinding.<CallCardPreviewOrderFragmentBinding>inflateInternal(inflater, R.layout.call_card_preview_order_fragment, root, attachToRoot, component);
    }

    @NonNull
    public static CallCardPreviewOrderFragmentBinding bind(@NonNull View view) {
        // Wraps a view that is already inflated, using the default component.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CallCardPreviewOrderFragmentBinding bind(@NonNull View view,
        @Nullable Object component) {
        // The base bind returns a general binding, so the cast narrows it to this layout's type.
        return (CallCardPreviewOrderFragmentBinding)bind(component, view, R.layout.call_card_preview_order_fragment);
    }
}
