/*
 * Connects SalesProductView's views to its handlers through ButterKnife. Clicks on the product
 * code button and on the product code field both call selectProductAction through debouncing
 * listeners, and uomSpinner selections call selectUomAction with the spinner and position. The
 * views are kept in fields so that unbind can detach them.
 */
package com.ixronex.ssp.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SalesProductView_ViewBinding implements Unbinder {
  private SalesProductView target;

  private View productCodeBtnView;

  private View productCodeView;

  private View uomSpinnerView;

  public SalesProductView_ViewBinding(SalesProductView target) {
    // The one-argument form looks up the views under the activity's window decor view.
    this(target, target.getWindow().getDecorView());
  }

  public SalesProductView_ViewBinding(final SalesProductView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and its message names the method that needed
    // it.
    view = Utils.findRequiredView(source, R.id.product_code_btn, "method 'selectProductAction'");
    productCodeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectProductAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.product_code, "method 'selectProductAction'");
    productCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectProductAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.uomSpinner, "method 'selectUomAction'");
    uomSpinnerView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        // castParam casts the adapter view to Spinner before passing it on with the selected
        // position p2; empty selections are ignored.
        target.selectUomAction(Utils.castParam(p0, "onItemSelected", 0, "selectUomAction", 0, Spinner.class), p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
  }

  @Override
  public void unbind() {
    // Bindings can be cleared only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners drops the views' references to the target along with the fields.
    productCodeBtnView.setOnClickListener(null);
    productCodeBtnView = null;
    productCodeView.setOnClickListener(null);
    productCodeView = null;
    ((AdapterView<?>) uomSpinnerView).setOnItemSelectedListener(null);
    uomSpinnerView = null;
  }
}
