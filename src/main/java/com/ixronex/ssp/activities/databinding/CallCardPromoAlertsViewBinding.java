/*
 * Declares the typed view handles for the promo alerts layout and the static methods that inflate
 * or bind it. The subclass constructor assigns each final field once from the views it mapped. The
 * overloads without a component argument use DataBindingUtil's default component, and every path
 * uses the same layout resource. The sw400dp preview-order binding nests a binding of this type.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

/**
 * Callers hold this abstract type, and a subclass supplies the views.
 */
public abstract class CallCardPromoAlertsViewBinding extends ViewDataBinding {

    /**
     * applyBtn and reviewBtn are TextViews rather than Buttons, so they are handled as text views.
     */
    @NonNull
    public final TextView applyBtn;

    @NonNull
    public final TextView autoPromoLbl;

    @NonNull
    public final TextView noLbl;

    /**
     * The container for the promotion labels and actions.
     */
    @NonNull
    public final LinearLayout promotionPanel;

    @NonNull
    public final TextView reviewBtn;

    /**
     * _localFieldCount goes to the base class. The views arrive in declaration order.
     */
    protected CallCardPromoAlertsViewBinding(Object _bindingComponent, View _root,
        int _localFieldCount, TextView applyBtn, TextView autoPromoLbl, TextView noLbl,
        LinearLayout promotionPanel, TextView reviewBtn) {
        super(_bindingComponent, _root, _localFieldCount);
        this.applyBtn = applyBtn;
        this.autoPromoLbl = autoPromoLbl;
        this.noLbl = noLbl;
        this.promotionPanel = promotionPanel;
        this.reviewBtn = reviewBtn;
    }

    @NonNull
    public static CallCardPromoAlertsViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CallCardPromoAlertsViewBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // A null parent with false inflates a detached view.
        return ViewDataBinding.<CallCardPromoAlertsViewBinding>inflateInternal(inflater, R.layout.call_card_promo_alerts_view, null, false, component);
    }

    @NonNull
    public static CallCardPromoAlertsViewBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CallCardPromoAlertsViewBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is true the views are added to root. Otherwise root only supplies
        // layout params.
        return ViewDataBinding.<CallCardPromoAlertsViewBinding>inflateInternal(inflater, R.layout.call_card_promo_alerts_view, root, attachToRoot, component);
    }

    @NonNull
    public static CallCardPromoAlertsViewBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CallCardPromoAlertsViewBinding bind(@NonNull View view,
        @Nullable Object component) {
        // The cast narrows the base bind result to this type.
        return (CallCardPromoAlertsViewBinding)bind(component, view, R.layout.call_card_promo_alerts_view);
    }
}
