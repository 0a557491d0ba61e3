/*
 * ButterKnife view binding for CustomerContactDetailsView: the constructor finds each required
 * view in the source view and assigns it to the activity's field, wires the cancel button to
 * onCancel, and loads the billing and delivery titles from string resources. unbind reverses this
 * by nulling the fields and detaching the click listener, and may run only once per binding.
 */
package com.ixronex.ssp.activities;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CustomerContactDetailsView_ViewBinding implements Unbinder {
  private CustomerContactDetailsView target;

  private View btnCancelView;

  /**
   * Binds against the activity's window decor view, so the layout must already be set when this
   * runs.
   */
  public CustomerContactDetailsView_ViewBinding(CustomerContactDetailsView target) {
    this(target, target.getWindow().getDecorView());
  }

  public CustomerContactDetailsView_ViewBinding(final CustomerContactDetailsView target,
      View source) {
    this.target = target;

    View view;
    // The description text names the field and method in the error thrown when the view is missing
    // from the layout.
    view = Utils.findRequiredView(source, R.id.btnCancel, "field 'btnCancel' and method 'onCancel'");
    target.btnCancel = Utils.castView(view, R.id.btnCancel, "field 'btnCancel'", Button.class);
    // Kept so unbind can detach the click listener later.
    btnCancelView = view;
    // The debouncing listener drops rapid repeat taps, so a quick double tap runs onCancel once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel();
      }
    });
    target.txtAddress = Utils.findRequiredViewAsType(source, R.id.txtAddress, "field 'txtAddress'", TextView.class);
    target.txtPostcode = Utils.findRequiredViewAsType(source, R.id.txtPostcode, "field 'txtPostcode'", TextView.class);
    target.txtPhone = Utils.findRequiredViewAsType(source, R.id.txtPhone, "field 'txtPhone'", TextView.class);
    target.txtFax = Utils.findRequiredViewAsType(source, R.id.txtFax, "field 'txtFax'", TextView.class);
    target.txtAttention = Utils.findRequiredViewAsType(source, R.id.txtAttention, "field 'txtAttention'", TextView.class);
    target.txtDelAddress = Utils.findRequiredViewAsType(source, R.id.txtDelAddress, "field 'txtDelAddress'", TextView.class);
    target.txtDelPostcode = Utils.findRequiredViewAsType(source, R.id.txtDelPostcode, "field 'txtDelPostcode'", TextView.class);
    target.txtDelPhone = Utils.findRequiredViewAsType(source, R.id.txtDelPhone, "field 'txtDelPhone'", TextView.class);
    target.txtDelFax = Utils.findRequiredViewAsType(source, R.id.txtDelFax, "field 'txtDelFax'", TextView.class);
    target.txtDelAttention = Utils.findRequiredViewAsType(source, R.id.txtDelAttention, "field 'txtDelAttention'", TextView.class);
    // Titles are read through the source view's context resources.
    Resources res = source.getContext().getResources();
    target.billingTitle = res.getString(R.string.Billing_Details);
    target.deliveryTitle = res.getString(R.string.Delivery_Details);
  }

  @Override
  public void unbind() {
    CustomerContactDetailsView target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCancel = null;
    target.txtAddress = null;
    target.txtPostcode = null;
    target.txtPhone = null;
    target.txtFax = null;
    target.txtAttention = null;
    target.txtDelAddress = null;
    target.txtDelPostcode = null;
    target.txtDelPhone = null;
    target.txtDelFax = null;
    target.txtDelAttention = null;

    // Removing the listener drops the button's reference to the activity held by the anonymous
    // listener.
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
  }
}
