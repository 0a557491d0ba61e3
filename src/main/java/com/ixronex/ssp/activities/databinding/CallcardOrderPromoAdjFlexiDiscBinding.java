/*
 * Gives typed access to four editable discount fields, disc1 to disc4, each paired with a label
 * TextView, in callcard_order_promo_adj_flexi_disc. The static inflate overloads create the tree
 * from that layout. The bind overloads wrap a view already inflated from it. Either way the
 * subclass passes each view into the constructor, which stores it in a final public field.
 * Overloads lacking a component argument fill in DataBindingUtil's default component and delegate,
 * so each path ends in inflateInternal or the base bind with this layout's id.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

/**
 * Each discN EditText has a matching discNLabel TextView. Callers reach both through these fields
 * rather than by id lookup.
 */
public abstract class CallcardOrderPromoAdjFlexiDiscBinding extends ViewDataBinding {
  @NonNull
  public final EditText disc1;

  @NonNull
  public final TextView disc1Label;

  @NonNull
  public final EditText disc2;

  @NonNull
  public final TextView disc2Label;

  @NonNull
  public final EditText disc3;

  @NonNull
  public final TextView disc3Label;

  @NonNull
  public final EditText disc4;

  @NonNull
  public final TextView disc4Label;

  /**
   * The parameters alternate between field and label. Keeping that order lines each field up with
   * its label, because two neighbouring views of the same type could be swapped without a compile
   * error.
   */
  protected CallcardOrderPromoAdjFlexiDiscBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText disc1,
      TextView disc1Label,
      EditText disc2,
      TextView disc2Label,
      EditText disc3,
      TextView disc3Label,
      EditText disc4,
      TextView disc4Label) {
    super(_bindingComponent, _root, _localFieldCount);
    this.disc1 = disc1;
    this.disc1Label = disc1Label;
    this.disc2 = disc2;
    this.disc2Label = disc2Label;
    this.disc3 = disc3;
    this.disc3Label = disc3Label;
    this.disc4 = disc4;
    this.disc4Label = disc4Label;
  }

  @NonNull
  public static CallcardOrderPromoAdjFlexiDiscBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only provides layout parameters, and the caller must attach
    // the view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CallcardOrderPromoAdjFlexiDiscBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.callcard_order_promo_adj_flexi_disc and returns the binding tied to the
    // new root.
    return ViewDataBinding.<CallcardOrderPromoAdjFlexiDiscBinding>inflateInternal(inflater, R.layout.callcard_order_promo_adj_flexi_disc, root, attachToRoot, component);
  }

  @NonNull
  public static CallcardOrderPromoAdjFlexiDiscBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the parentless overload, so the root gets no container layout parameters.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CallcardOrderPromoAdjFlexiDiscBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false leaves the view detached.
    return ViewDataBinding.<CallcardOrderPromoAdjFlexiDiscBinding>inflateInternal(inflater, R.layout.callcard_order_promo_adj_flexi_disc, null, false, component);
  }

  @NonNull
  public static CallcardOrderPromoAdjFlexiDiscBinding bind(@NonNull View view) {
    // The view must come from callcard_order_promo_adj_flexi_disc, since that id is what the base
    // bind receives.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CallcardOrderPromoAdjFlexiDiscBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast depends on the base bind returning this layout's binding.
    return (CallcardOrderPromoAdjFlexiDiscBinding)bind(component, view, R.layout.callcard_order_promo_adj_flexi_disc);
  }
}
