/*
 * Attaches the five search-menu widgets of a MenuViewWrapper to views found by ID under a given
 * root view, and detaches them on unbind. The constructor fills every field through
 * Utils.findRequiredViewAsType, which throws when a view is missing or has the wrong type. unbind
 * nulls those same fields.
 */
package com.ixronex.ssp.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixronex.ssp.R;
import com.ixronex.ssp.util.InstantAutoComplete;

public class ProductGridView$MenuViewWrapper_ViewBinding implements Unbinder {
  private ProductGridView.MenuViewWrapper target;

  public ProductGridView$MenuViewWrapper_ViewBinding(ProductGridView.MenuViewWrapper target,
      View source) {
    this.target = target;

    target.modeSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_mode, "field 'modeSpinner'", Spinner.class);
    target.keywordField = Utils.findRequiredViewAsType(source, R.id.input_keyword, "field 'keywordField'", EditText.class);
    target.groupAutoComplete = Utils.findRequiredViewAsType(source, R.id.groupAutoComplete, "field 'groupAutoComplete'", InstantAutoComplete.class);
    target.catAutoComplete = Utils.findRequiredViewAsType(source, R.id.categoryAutoComplete, "field 'catAutoComplete'", InstantAutoComplete.class);
    target.brandAutoComplete = Utils.findRequiredViewAsType(source, R.id.brandAutoComplete, "field 'brandAutoComplete'", InstantAutoComplete.class);
  }

  @Override
  public void unbind() {
    ProductGridView.MenuViewWrapper target = this.target;
    // A second call finds target already null and throws, so each binding may be unbound at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.modeSpinner = null;
    target.keywordField = null;
    target.groupAutoComplete = null;
    target.catAutoComplete = null;
    target.brandAutoComplete = null;
  }
}
