/*
 * Holds typed references to the fifteen TextViews of the item_price_hist_subview layout, covering
 * a header, code, discount, tax, order, net amount and other labels. Inflating creates the tree
 * from this layout, and binding wraps a tree inflated elsewhere. The overloads without a component
 * argument pass DataBindingUtil.getDefaultComponent() on, so every route reaches ViewDataBinding
 * with the same layout id.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class ItemPriceHistSubviewBinding extends ViewDataBinding {
    @NonNull
    public final TextView codeLbl;
    @NonNull
    public final TextView discAmtTxt;
    @NonNull
    public final TextView discInfoLbl;
    @NonNull
    public final TextView focTxt;
    @NonNull
    public final TextView footerDiscInfoLbl;
    @NonNull
    public final TextView headerTxt;
    @NonNull
    public final TextView netAmtLbl;
    @NonNull
    public final TextView netAmtTxt;
    @NonNull
    public final TextView orderAmtTxt;
    @NonNull
    public final TextView orderInfoTxt;
    @NonNull
    public final TextView referredLbl;
    @NonNull
    public final TextView taxAmtTxt;
    @NonNull
    public final TextView taxCodeLbl;
    @NonNull
    public final TextView taxInclusiveLbl;
    @NonNull
    public final TextView taxRateLbl;
    /**
     * All fifteen parameters share the type TextView, so the compiler cannot catch a swapped
     * argument. Only the order of slots in the subclass keeps, for example, netAmtLbl and
     * netAmtTxt on their own views.
     */
    protected ItemPriceHistSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView codeLbl
        , TextView discAmtTxt
        , TextView discInfoLbl
        , TextView focTxt
        , TextView footerDiscInfoLbl
        , TextView headerTxt
        , TextView netAmtLbl
        , TextView netAmtTxt
        , TextView orderAmtTxt
        , TextView orderInfoTxt
        , TextView referredLbl
        , TextView taxAmtTxt
        , TextView taxCodeLbl
        , TextView taxInclusiveLbl
        , TextView taxRateLbl
    ) {
        // The local field count goes to ViewDataBinding for its observable field tracking; the
        // subclass in this package passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.codeLbl = codeLbl;
        this.discAmtTxt = discAmtTxt;
        this.discInfoLbl = discInfoLbl;
        this.focTxt = focTxt;
        this.footerDiscInfoLbl = footerDiscInfoLbl;
        this.headerTxt = headerTxt;
        this.netAmtLbl = netAmtLbl;
        this.netAmtTxt = netAmtTxt;
        this.orderAmtTxt = orderAmtTxt;
        this.orderInfoTxt = orderInfoTxt;
        this.referredLbl = referredLbl;
        this.taxAmtTxt = taxAmtTxt;
        this.taxCodeLbl = taxCodeLbl;
        this.taxInclusiveLbl = taxInclusiveLbl;
        this.taxRateLbl = taxRateLbl;
    }
    @NonNull
    public static ItemPriceHistSubviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemPriceHistSubviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The component argument reaches ViewDataBinding with the layout id. When attachToRoot is
        // true, the inflated tree is also added to root.
        return ViewDataBinding.<ItemPriceHistSubviewBinding>inflateInternal(inflater, R.layout.item_price_hist_subview, root, attachToRoot, component);
    }
    @NonNull
    public static ItemPriceHistSubviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemPriceHistSubviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent and attachToRoot false give a tree outside any view group, so the caller
        // must add binding.getRoot() itself.
        return ViewDataBinding.<ItemPriceHistSubviewBinding>inflateInternal(inflater, R.layout.item_price_hist_subview, null, false, component);
    }
    public static ItemPriceHistSubviewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemPriceHistSubviewBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds the view as item_price_hist_subview and narrows the library's general result to
        // this type.
        return (ItemPriceHistSubviewBinding)bind(component, view, R.layout.item_price_hist_subview);
    }
}
