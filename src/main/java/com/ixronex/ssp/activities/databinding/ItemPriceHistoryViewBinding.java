/*
 * Holds typed references to the item_price_history_view layout: a back button, edit texts for
 * customer and product fields, a list with an empty-text view, two relative layouts, a progress
 * bar and a table layout. The inflate overloads build the tree from this layout, and the bind
 * overloads wrap a tree inflated elsewhere. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent() to the deprecated ones, which hand the layout id to
 * ViewDataBinding.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class ItemPriceHistoryViewBinding extends ViewDataBinding {
    @NonNull
    public final Button btnBack;
    @NonNull
    public final EditText custCode;
    @NonNull
    public final EditText custName;
    @NonNull
    public final EditText custName01;
    @NonNull
    public final TextView empty;
    @NonNull
    public final ListView list;
    @NonNull
    public final RelativeLayout loading;
    @NonNull
    public final RelativeLayout mainRL;
    @NonNull
    public final EditText prdDesc1;
    @NonNull
    public final EditText prdDesc2;
    @NonNull
    public final EditText productCode;
    @NonNull
    public final ProgressBar progress;
    @NonNull
    public final TableLayout tableLayout;
    /**
     * A subclass must pass views in this parameter order. Several parameters share a type, such as
     * the five EditTexts and the two RelativeLayouts, so a swapped argument would compile and bind
     * the wrong widget.
     */
    protected ItemPriceHistoryViewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button btnBack
        , EditText custCode
        , EditText custName
        , EditText custName01
        , TextView empty
        , ListView list
        , RelativeLayout loading
        , RelativeLayout mainRL
        , EditText prdDesc1
        , EditText prdDesc2
        , EditText productCode
        , ProgressBar progress
        , TableLayout tableLayout
    ) {
        // The local field count goes to ViewDataBinding as the number of observable fields it
        // tracks.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnBack = btnBack;
        this.custCode = custCode;
        this.custName = custName;
        this.custName01 = custName01;
        this.empty = empty;
        this.list = list;
        this.loading = loading;
        this.mainRL = mainRL;
        this.prdDesc1 = prdDesc1;
        this.prdDesc2 = prdDesc2;
        this.productCode = productCode;
        this.progress = progress;
        this.tableLayout = tableLayout;
    }
    @NonNull
    public static ItemPriceHistoryViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemPriceHistoryViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is true, the inflated tree is added to root. Otherwise root can only
        // shape layout parameters, and the caller places the view.
        return ViewDataBinding.<ItemPriceHistoryViewBinding>inflateInternal(inflater, R.layout.item_price_history_view, root, attachToRoot, component);
    }
    @NonNull
    public static ItemPriceHistoryViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemPriceHistoryViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent and attachToRoot false return a detached tree, so the caller adds
        // binding.getRoot() to a view group itself.
        return ViewDataBinding.<ItemPriceHistoryViewBinding>inflateInternal(inflater, R.layout.item_price_history_view, null, false, component);
    }
    public static ItemPriceHistoryViewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemPriceHistoryViewBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds the view as item_price_history_view and narrows the library's general result to
        // this type.
        return (ItemPriceHistoryViewBinding)bind(component, view, R.layout.item_price_history_view);
    }
}
