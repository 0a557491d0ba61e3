/*
 * Fills six string fields of a CallCardOrderPromoView from localized resources. The target-only
 * and view constructors take a Context from the target or the view and pass it to the Context
 * constructor, which reads the resources. Only string values are assigned.
 */
package com.ixronex.ssp.activities;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;

public class CallCardOrderPromoView_ViewBinding implements Unbinder {
  public CallCardOrderPromoView_ViewBinding(CallCardOrderPromoView target) {
    this(target, target.getContext());
  }

  @Deprecated
  public CallCardOrderPromoView_ViewBinding(CallCardOrderPromoView target, View source) {
    this(target, source.getContext());
  }

  public CallCardOrderPromoView_ViewBinding(CallCardOrderPromoView target, Context context) {
    Resources res = context.getResources();
    target.focUnit = res.getString(R.string.foc_unit);
    target.percent = res.getString(R.string.percent);
    target.enterDisc = res.getString(R.string.enter_disc);
    target.adjFlexiDisc = res.getString(R.string.adj_flexi_disc);
    target.maxDiscAllow = res.getString(R.string.max_disc_allow);
    target.discValues = res.getString(R.string.disc_values);
  }

  @Override
  public void unbind() {
  }
}
