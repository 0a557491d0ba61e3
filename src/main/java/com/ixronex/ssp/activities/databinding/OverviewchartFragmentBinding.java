/*
 * Holds a final, typed reference to each id-bearing view of the overviewchart_fragment layout, so
 * calling code reads fields instead of searching the tree. The static inflate methods create that
 * layout's tree and return the binding built for it, and bind builds one over a tree that already
 * exists. Its only state is these view fields, set once by the constructor from the views its
 * subclass found.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.github.mikephil.charting.charts.CombinedChart;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.util.InstantAutoComplete;

public abstract class OverviewchartFragmentBinding extends ViewDataBinding {
  /**
   * Combined chart from the MPAndroidChart library, found at slot 22 by
   * OverviewchartFragmentBindingImpl.
   */
  @NonNull
  public final CombinedChart chart;

  @NonNull
  public final ImageButton clearButton;

  /**
   * Although named Spinner, the three custGroup fields and the three itemGroup fields are
   * InstantAutoComplete views; only divisionSpinner and modeSpinner are Spinner.
   */
  @NonNull
  public final InstantAutoComplete custGroup1Spinner;

  @NonNull
  public final InstantAutoComplete custGroup2Spinner;

  @NonNull
  public final InstantAutoComplete custGroupSpinner;

  @NonNull
  public final TextView division;

  @NonNull
  public final Spinner divisionSpinner;

  /**
   * Sits at slot 1 in OverviewchartFragmentBindingImpl. It comes ahead of division, the two
   * Spinners and the six group pickers at slots 2 to 10, and ahead of clearButton at 11.
   */
  @NonNull
  public final LinearLayout filter;

  @NonNull
  public final InstantAutoComplete itemGroup1Spinner;

  @NonNull
  public final InstantAutoComplete itemGroup2Spinner;

  @NonNull
  public final InstantAutoComplete itemGroupSpinner;

  /**
   * lblMthSales (slot 12) is followed by txtMthAmt, txtMthInv, txtMthDN and txtMthReturn at slots
   * 13 to 16; lblYrSales and the txtYr views repeat that order at 17 to 21.
   */
  @NonNull
  public final TextView lblMthSales;

  @NonNull
  public final TextView lblYrSales;

  @NonNull
  public final Spinner modeSpinner;

  /**
   * mthTargetCard (slot 23) comes before txtMthTargetMeet (24) and txtMthTarget (25), and
   * yrTargetCard with its two text views follows at 26 to 28.
   */
  @NonNull
  public final CardView mthTargetCard;

  @NonNull
  public final TextView txtMthAmt;

  @NonNull
  public final TextView txtMthDN;

  @NonNull
  public final TextView txtMthInv;

  @NonNull
  public final TextView txtMthReturn;

  @NonNull
  public final TextView txtMthTarget;

  @NonNull
  public final TextView txtMthTargetMeet;

  @NonNull
  public final TextView txtYrAmt;

  @NonNull
  public final TextView txtYrDN;

  @NonNull
  public final TextView txtYrInv;

  @NonNull
  public final TextView txtYrReturn;

  @NonNull
  public final TextView txtYrTarget;

  @NonNull
  public final TextView txtYrTargetMeet;

  @NonNull
  public final CardView yrTargetCard;

  /**
   * Views arrive in ASCII order of field name, not slot order, so custGroup1Spinner precedes
   * custGroupSpinner and txtMthDN precedes txtMthInv. _localFieldCount sizes the base class's
   * table of observed fields and is 0 from the Impl.
   */
  protected OverviewchartFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CombinedChart chart, ImageButton clearButton, InstantAutoComplete custGroup1Spinner,
      InstantAutoComplete custGroup2Spinner, InstantAutoComplete custGroupSpinner, TextView division,
      Spinner divisionSpinner, LinearLayout filter, InstantAutoComplete itemGroup1Spinner,
      InstantAutoComplete itemGroup2Spinner, InstantAutoComplete itemGroupSpinner, TextView lblMthSales,
      TextView lblYrSales, Spinner modeSpinner, CardView mthTargetCard, TextView txtMthAmt,
      TextView txtMthDN, TextView txtMthInv, TextView txtMthReturn, TextView txtMthTarget,
      TextView txtMthTargetMeet, TextView txtYrAmt, TextView txtYrDN, TextView txtYrInv,
      TextView txtYrReturn, TextView txtYrTarget, TextView txtYrTargetMeet, CardView yrTargetCard) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chart = chart;
    this.clearButton = clearButton;
    this.custGroup1Spinner = custGroup1Spinner;
    this.custGroup2Spinner = custGroup2Spinner;
    this.custGroupSpinner = custGroupSpinner;
    this.division = division;
    this.divisionSpinner = divisionSpinner;
    this.filter = filter;
    this.itemGroup1Spinner = itemGroup1Spinner;
    this.itemGroup2Spinner = itemGroup2Spinner;
    this.itemGroupSpinner = itemGroupSpinner;
    this.lblMthSales = lblMthSales;
    this.lblYrSales = lblYrSales;
    this.modeSpinner = modeSpinner;
    this.mthTargetCard = mthTargetCard;
    this.txtMthAmt = txtMthAmt;
    this.txtMthDN = txtMthDN;
    this.txtMthInv = txtMthInv;
    this.txtMthReturn = txtMthReturn;
    this.txtMthTarget = txtMthTarget;
    this.txtMthTargetMeet = txtMthTargetMeet;
    this.txtYrAmt = txtYrAmt;
    this.txtYrDN = txtYrDN;
    this.txtYrInv = txtYrInv;
    this.txtYrReturn = txtYrReturn;
    this.txtYrTarget = txtYrTarget;
    this.txtYrTargetMeet = txtYrTargetMeet;
    this.yrTargetCard = yrTargetCard;
  }

  /**
   * Passes DataBindingUtil's default component. attachToRoot true adds the new root view to root,
   * while false uses root only for layout params.
   */
  @NonNull
  public static OverviewchartFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OverviewchartFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the fixed overviewchart_fragment layout through DataBindingUtil,
    // which builds the binding for the new tree.
    return ViewDataBinding.<OverviewchartFragmentBinding>inflateInternal(inflater, R.layout.overviewchart_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static OverviewchartFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OverviewchartFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the returned root has no parent layout params until
    // the caller adds it to a container.
    return ViewDataBinding.<OverviewchartFragmentBinding>inflateInternal(inflater, R.layout.overviewchart_fragment, null, false, component);
  }

  /**
   * Builds the binding over a view tree already inflated from overviewchart_fragment, using the
   * default component.
   */
  public static OverviewchartFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OverviewchartFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (OverviewchartFragmentBinding)bind(component, view, R.layout.overviewchart_fragment);
  }
}
