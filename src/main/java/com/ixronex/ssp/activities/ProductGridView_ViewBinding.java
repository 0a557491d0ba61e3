/*
 * Binds ProductGridView's empty view, result-count text and grid view from a root view, and clears
 * them again on unbind. The one-argument constructor uses the activity window's decor view as that
 * root. Each lookup fails when the view is missing or has another type.
 */
package com.ixronex.ssp.activities;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ProductGridView_ViewBinding implements Unbinder {
  private ProductGridView target;

  public ProductGridView_ViewBinding(ProductGridView target) {
    this(target, target.getWindow().getDecorView());
  }

  public ProductGridView_ViewBinding(ProductGridView target, View source) {
    this.target = target;

    target.emptyView = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'emptyView'", TextView.class);
    target.txtTotalResults = Utils.findRequiredViewAsType(source, R.id.txtTotalResults, "field 'txtTotalResults'", TextView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridView'", GridView.class);
  }

  @Override
  public void unbind() {
    ProductGridView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target makes a second unbind throw instead of running again.
    this.target = null;

    target.emptyView = null;
    target.txtTotalResults = null;
    target.gridView = null;
  }
}
