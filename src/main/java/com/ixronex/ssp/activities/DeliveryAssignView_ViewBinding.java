/*
 * Connects DeliveryAssignView to its layout. It looks up each required view by id, stores it in
 * the activity's field and attaches listeners. Spinner selections are forwarded to the matching
 * select methods and save-button clicks to save. unbind reverses this by nulling the fields and
 * detaching the listeners, and it may run only once.
 */
package com.ixronex.ssp.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DeliveryAssignView_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null target marks the bindings as already released.
   */
  private DeliveryAssignView target;

  /**
   * The binding keeps its own references to the views that carry listeners. This lets unbind
   * detach the listeners after the activity's fields have been nulled.
   */
  private View driverSpinnerView;
  private View deliveryman1SpinnerView;
  private View deliveryman2SpinnerView;
  private View btnSaveView;

  public DeliveryAssignView_ViewBinding(DeliveryAssignView target) {
    // Searches the whole window's decor view, so the activity's content view must be set before
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  public DeliveryAssignView_ViewBinding(final DeliveryAssignView target, View source) {
    this.target = target;

    View view;
    // The description string is used in the error reported when the view is missing or, in
    // castView, is not the expected type.
    view = Utils.findRequiredView(source, R.id.driverSpinner, "field 'driverSpinner' and method 'selectDriver'");
    target.driverSpinner = Utils.castView(view, R.id.driverSpinner, "field 'driverSpinner'", Spinner.class);
    driverSpinnerView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.selectDriver();
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    view = Utils.findRequiredView(source, R.id.deliveryman1Spinner, "field 'deliveryman1Spinner' and method 'selectDeliveryman1'");
    target.deliveryman1Spinner = Utils.castView(view, R.id.deliveryman1Spinner, "field 'deliveryman1Spinner'", Spinner.class);
    deliveryman1SpinnerView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.selectDeliveryman1();
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    view = Utils.findRequiredView(source, R.id.deliveryman2Spinner, "field 'deliveryman2Spinner' and method 'selectDeliveryman2'");
    target.deliveryman2Spinner = Utils.castView(view, R.id.deliveryman2Spinner, "field 'deliveryman2Spinner'", Spinner.class);
    deliveryman2SpinnerView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.selectDeliveryman2();
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSave, "field 'btnSave' and method 'save'");
    target.btnSave = Utils.castView(view, R.id.btnSave, "field 'btnSave'", Button.class);
    btnSaveView = view;
    // The debouncing listener drops clicks that follow too closely, so a double tap does not call
    // save twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
    // loadingView needs no listener, so only the field is set.
    target.loadingView = Utils.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
  }

  @Override
  public void unbind() {
    DeliveryAssignView target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's fields are nulled first. The listeners are then removed through the kept view
    // references, since the fields no longer hold the views.
    target.driverSpinner = null;
    target.deliveryman1Spinner = null;
    target.deliveryman2Spinner = null;
    target.btnSave = null;
    target.loadingView = null;

    ((AdapterView<?>) driverSpinnerView).setOnItemSelectedListener(null);
    driverSpinnerView = null;
    ((AdapterView<?>) deliveryman1SpinnerView).setOnItemSelectedListener(null);
    deliveryman1SpinnerView = null;
    ((AdapterView<?>) deliveryman2SpinnerView).setOnItemSelectedListener(null);
    deliveryman2SpinnerView = null;
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
  }
}
