/*
 * Connects the product activity's buttons and spinners to its handler methods, and detaches them
 * again on unbind. The one-argument constructor searches the activity window's decor view; the
 * two-argument form looks up each view in the given root and installs a listener that calls the
 * target. Each view is kept in its own field so that unbind can clear its listener later. unbind
 * may be called only once, after which the binding no longer references the activity.
 */
package com.ixronex.ssp.goodreplacement;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixronex.ssp.activities.R;

public class GrReplcProductActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private GrReplcProductActivity target;

  private View view7f080605;

  private View view7f080604;

  private View view7f0807df;

  private View view7f0807e0;

  private View view7f080298;

  private View view7f080485;

  private View view7f08093f;

  @UiThread
  public GrReplcProductActivity_ViewBinding(GrReplcProductActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GrReplcProductActivity_ViewBinding(final GrReplcProductActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the root lacks the view, naming the handler in the message. A
    // layout without the view therefore fails at bind time rather than on first use.
    view = Utils.findRequiredView(source, R.id.product_code_btn, "method 'selectProductAction'");
    view7f080605 = view;
    // The debouncing listener filters rapid repeated clicks before calling the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectProductAction();
      }
    });
    // The product code field and its button both open product selection. Likewise, the tax group
    // field and its button below both call selectTaxGroup.
    view = Utils.findRequiredView(source, R.id.product_code, "method 'selectProductAction'");
    view7f080604 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectProductAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.tax_group, "method 'selectTaxGroup'");
    view7f0807df = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectTaxGroup();
      }
    });
    view = Utils.findRequiredView(source, R.id.tax_group_btn, "method 'selectTaxGroup'");
    view7f0807e0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectTaxGroup();
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_referinvoice_btn, "method 'clearReferInvoice'");
    view7f080298 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearReferInvoice();
      }
    });
    view = Utils.findRequiredView(source, R.id.locationSpinner, "method 'selectLocationAction'");
    view7f080485 = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        // Passes the spinner, type-checked by castParam, and the chosen position.
        // onNothingSelected is empty, so losing the selection calls no handler.
        target.selectLocationAction(Utils.castParam(p0, "onItemSelected", 0, "selectLocationAction", 0, Spinner.class), p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    view = Utils.findRequiredView(source, R.id.uomSpinner, "method 'selectUomAction'");
    view7f08093f = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.selectUomAction(Utils.castParam(p0, "onItemSelected", 0, "selectUomAction", 0, Spinner.class), p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Throws on a repeated call, so each binding must be unbound exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing the listeners drops the anonymous objects that capture the activity, so views that
    // outlive this binding no longer hold it.
    view7f080605.setOnClickListener(null);
    view7f080605 = null;
    view7f080604.setOnClickListener(null);
    view7f080604 = null;
    view7f0807df.setOnClickListener(null);
    view7f0807df = null;
    view7f0807e0.setOnClickListener(null);
    view7f0807e0 = null;
    view7f080298.setOnClickListener(null);
    view7f080298 = null;
    ((AdapterView<?>) view7f080485).setOnItemSelectedListener(null);
    view7f080485 = null;
    ((AdapterView<?>) view7f08093f).setOnItemSelectedListener(null);
    view7f08093f = null;
  }
}
