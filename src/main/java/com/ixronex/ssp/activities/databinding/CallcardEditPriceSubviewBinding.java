/*
 * Gives typed access to ten LinearLayouts in callcard_edit_price_subview: five named panel1 to
 * panel5 and five named uom1Panel to uom5Panel. The static inflate overloads create the tree from
 * that layout. The bind overloads wrap a view already inflated from it. In both cases the subclass
 * passes each looked-up panel into the constructor, which stores it in a final public field.
 * Overloads without a component argument supply DataBindingUtil's default component and delegate,
 * so every entry point reaches inflateInternal or the base bind with this layout id.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

/**
 * All ten fields are non-null and final, so code showing or hiding a panel can use them without
 * lookups or null checks.
 */
public abstract class CallcardEditPriceSubviewBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout panel1;

  @NonNull
  public final LinearLayout panel2;

  @NonNull
  public final LinearLayout panel3;

  @NonNull
  public final LinearLayout panel4;

  @NonNull
  public final LinearLayout panel5;

  @NonNull
  public final LinearLayout uom1Panel;

  @NonNull
  public final LinearLayout uom2Panel;

  @NonNull
  public final LinearLayout uom3Panel;

  @NonNull
  public final LinearLayout uom4Panel;

  @NonNull
  public final LinearLayout uom5Panel;

  /**
   * Parameters arrive in a fixed order: the five panelN views, then the five uomNPanel views.
   * Swapping two arguments of the same type would not fail to compile but would mislabel the
   * views.
   */
  protected CallcardEditPriceSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout panel1,
      LinearLayout panel2,
      LinearLayout panel3,
      LinearLayout panel4,
      LinearLayout panel5,
      LinearLayout uom1Panel,
      LinearLayout uom2Panel,
      LinearLayout uom3Panel,
      LinearLayout uom4Panel,
      LinearLayout uom5Panel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.panel1 = panel1;
    this.panel2 = panel2;
    this.panel3 = panel3;
    this.panel4 = panel4;
    this.panel5 = panel5;
    this.uom1Panel = uom1Panel;
    this.uom2Panel = uom2Panel;
    this.uom3Panel = uom3Panel;
    this.uom4Panel = uom4Panel;
    this.uom5Panel = uom5Panel;
  }

  @NonNull
  public static CallcardEditPriceSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only lends layout parameters, and the caller must add the
    // returned view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CallcardEditPriceSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.callcard_edit_price_subview and returns the binding attached to the new
    // root.
    return ViewDataBinding.<CallcardEditPriceSubviewBinding>inflateInternal(inflater, R.layout.callcard_edit_price_subview, root, attachToRoot, component);
  }

  @NonNull
  public static CallcardEditPriceSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the parentless overload, so the root receives no container layout parameters.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CallcardEditPriceSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false leaves the inflated view detached.
    return ViewDataBinding.<CallcardEditPriceSubviewBinding>inflateInternal(inflater, R.layout.callcard_edit_price_subview, null, false, component);
  }

  @NonNull
  public static CallcardEditPriceSubviewBinding bind(@NonNull View view) {
    // Only valid for a view inflated from callcard_edit_price_subview, since that layout id is
    // what the base bind receives.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CallcardEditPriceSubviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the base bind producing a binding for this layout.
    return (CallcardEditPriceSubviewBinding)bind(component, view, R.layout.callcard_edit_price_subview);
  }
}
