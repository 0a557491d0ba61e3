/*
 * Connects SalesFocView's views to its action methods. The product code button and field both call
 * selectProductAction, the quantity view calls setQty, and a selection on the unit spinner calls
 * selectUomAction with the spinner and the chosen position. Click handlers use ButterKnife's
 * debouncing listener, which ignores clicks in quick succession. unbind detaches every listener
 * and drops the view references, and may be called once.
 */
package com.ixronex.ssp.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SalesFocView_ViewBinding implements Unbinder {
  private SalesFocView target;

  private View productCodeBtn;

  private View productCode;

  private View prdQty;

  private View uomSpinner;

  /**
   * Binds against the activity window's decor view, so the layout must already be set.
   */
  public SalesFocView_ViewBinding(SalesFocView target) {
    this(target, target.getWindow().getDecorView());
  }

  public SalesFocView_ViewBinding(final SalesFocView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, and the text names the bound
    // method in that error.
    view = Utils.findRequiredView(source, R.id.product_code_btn, "method 'selectProductAction'");
    productCodeBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectProductAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.product_code, "method 'selectProductAction'");
    productCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectProductAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.prd_qty, "method 'setQty'");
    prdQty = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setQty();
      }
    });
    view = Utils.findRequiredView(source, R.id.uomSpinner, "method 'selectUomAction'");
    uomSpinner = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.selectUomAction(Utils.castParam(p0, "onItemSelected", 0, "selectUomAction", 0, Spinner.class), p2);
      }

      // Clearing the selection triggers no action.
      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
  }

  @Override
  public void unbind() {
    SalesFocView target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so the check above catches any later call.
    this.target = null;

    productCodeBtn.setOnClickListener(null);
    productCodeBtn = null;
    productCode.setOnClickListener(null);
    productCode = null;
    prdQty.setOnClickListener(null);
    prdQty = null;
    ((AdapterView<?>) uomSpinner).setOnItemSelectedListener(null);
    uomSpinner = null;
  }
}
