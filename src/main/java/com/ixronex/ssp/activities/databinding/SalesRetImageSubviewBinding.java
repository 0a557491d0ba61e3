package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

/**
 * Binding for the sales_ret_image_subview layout. It exposes an image and its delete button, and
 * is obtained only through the static inflate and bind methods.
 */
public abstract class SalesRetImageSubviewBinding extends ViewDataBinding {

    /**
     * Inflates the view and obtains the bound {@link SalesRetImageSubviewBinding} instance.
     *
     * @param inflater The inflater to use to inflate the view, not null.
     *
     * @return The bound {@link SalesRetImageSubviewBinding} instance, not null.
     */
    @NonNull
    public static SalesRetImageSubviewBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the view and obtains the bound {@link SalesRetImageSubviewBinding} instance.
     *
     * @param inflater The inflater to use to inflate the view, not null.
     * @param root      The view to adopt as the parent of the newly inflated layout, optional.
     * @param attachToRoot Whether the inflated hierarchy should be attached to the <code>root</code> parameter.
     *
     * @return The bound {@link SalesRetImageSubviewBinding} instance, not null.
     */
    @NonNull
    public static SalesRetImageSubviewBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot) {
        // The default component may be null when none was set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the view and obtains the bound {@link SalesRetImageSubviewBinding} instance.
     *
     * @param inflater The inflater to use to inflate the view, not null.
     * @param root      The view to adopt as the parent of the newly inflated layout, optional.
     * @param attachToRoot Whether the inflated hierarchy should be attached to the <code>root</code> parameter.
     * @param bindingComponent A reference to the <code>android:DataBindComponent</code> or <code>null</code> if it
     * wasn't set or the default component is being used.
     *
     * @deprecated Use the overload without bindingComponent
     *
     * @return The bound {@link SalesRetImageSubviewBinding} instance, not null.
     */
    @NonNull
    @Deprecated
    public static SalesRetImageSubviewBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root,
                                                  final boolean attachToRoot, @Nullable final Object bindingComponent) {
        // The cast holds only while R.layout.sales_ret_image_subview maps to this binding type.
        return (SalesRetImageSubviewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.sales_ret_image_subview, root, attachToRoot, bindingComponent);
    }


    /**
     * Inflates the view and obtains the bound {@link SalesRetImageSubviewBinding} instance.
     *
     * @param inflater The inflater to use to inflate the view, not null.
     * @param bindingComponent A reference to the <code>android:DataBindComponent</code> or <code>null</code> if it
     * wasn't set or the default component is being used.
     *
     * @deprecated Use the overload without bindingComponent
     *
     * @return The bound {@link SalesRetImageSubviewBinding} instance, not null.
     */
    @NonNull
    @Deprecated
    public static SalesRetImageSubviewBinding inflate(@NonNull final LayoutInflater inflater,
                                                  @Nullable final Object bindingComponent) {
        // With a null root, the caller must attach the returned root view itself.
        return (SalesRetImageSubviewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.sales_ret_image_subview, null, false, bindingComponent);
    }

    /**
     * Binds the {@link SalesRetImageSubviewBinding} instance to a view hierarchy that has already been inflated.
     *
     * @param view The view containing an already inflated view hierarchy, not null.
     *
     * @return The bound {@link SalesRetImageSubviewBinding} instance, not null.
     */
    @NonNull
    public static SalesRetImageSubviewBinding bind(@NonNull final View view) {
        // The view must be the root of a hierarchy inflated from sales_ret_image_subview.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Binds the {@link SalesRetImageSubviewBinding} instance to a view hierarchy that has already been inflated.
     *
     * @param view The view containing an already inflated view hierarchy, not null.
     * @param bindingComponent A reference to the <code>android:DataBindComponent</code> or <code>null</code> if it
     * wasn't set or the default component is being used.
     *
     * @deprecated Use the overload without bindingComponent
     *
     * @return The bound {@link SalesRetImageSubviewBinding} instance, not null.
     */
    @Nullable
    @Deprecated
    public static SalesRetImageSubviewBinding bind(@NonNull final View view,
                                               @Nullable final Object bindingComponent) {
        // The layout id must match the one the view was inflated from. Unlike the one-argument
        // form, this overload is annotated @Nullable.
        return (SalesRetImageSubviewBinding)bind(bindingComponent, view, R.layout.sales_ret_image_subview);
    }
/**
 * Both fields are final and set once in the constructor.
 */
@NonNull
    public final ImageButton deleteBtn;
    @NonNull
    public final ImageView imageView;

    /**
     * The order is deleteBtn, then imageView. Both are ImageView types, so a swapped call would
     * still compile.
     */
    protected SalesRetImageSubviewBinding(@Nullable final Object bindingComponent, @NonNull final View root, final int localFieldCount,
        @NonNull final ImageButton deleteBtn, @NonNull final ImageView imageView) {
        super(bindingComponent, root, localFieldCount);
        this.deleteBtn = deleteBtn;
        this.imageView = imageView;
    }

}
