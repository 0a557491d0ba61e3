/*
 * Abstract binding for branch_subview, exposing five TextViews (area, code, name and two header
 * labels) and a header LinearLayout as public final fields. The static inflate overloads build the
 * tree from R.layout.branch_subview, and the bind overloads attach to an existing view. Overloads
 * without a component fetch DataBindingUtil.getDefaultComponent() and delegate to the deprecated
 * forms, which do the work through ViewDataBinding's inflateInternal and bind.
 */
package com.ixronex.ssp.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixronex.ssp.activities.R;

public abstract class BranchSubviewBinding extends ViewDataBinding {
  @NonNull
  public final TextView areaLbl;

  @NonNull
  public final TextView codeLbl;

  @NonNull
  public final TextView headerCodeLbl;

  @NonNull
  public final TextView headerNameLbl;

  @NonNull
  public final LinearLayout headerPanel;

  @NonNull
  public final TextView nameLbl;

  /**
   * Only subclasses call this, and they must pass the six views in this parameter order; each
   * field is assigned once and never reassigned.
   */
  protected BranchSubviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView areaLbl,
      TextView codeLbl,
      TextView headerCodeLbl,
      TextView headerNameLbl,
      LinearLayout headerPanel,
      TextView nameLbl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.areaLbl = areaLbl;
    this.codeLbl = codeLbl;
    this.headerCodeLbl = headerCodeLbl;
    this.headerNameLbl = headerNameLbl;
    this.headerPanel = headerPanel;
    this.nameLbl = nameLbl;
  }

  @NonNull
  public static BranchSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, using the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BranchSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.branch_subview; root gets the tree only when attachToRoot is true, and
    // otherwise only lends layout parameters.
    return ViewDataBinding.<BranchSubviewBinding>inflateInternal(inflater, R.layout.branch_subview, root, attachToRoot, component);
  }

  @NonNull
  public static BranchSubviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the two-argument form, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BranchSubviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the result is a detached tree.
    return ViewDataBinding.<BranchSubviewBinding>inflateInternal(inflater, R.layout.branch_subview, null, false, component);
  }

  @NonNull
  public static BranchSubviewBinding bind(@NonNull View view) {
    // Wraps a view that was already inflated from branch_subview.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BranchSubviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast succeeds only when the view belongs to the branch_subview layout.
    return (BranchSubviewBinding)bind(component, view, R.layout.branch_subview);
  }
}
