/*
 * Binds CustomerListViewA19's list, empty text, index side bar, result count and loading view
 * fields to views found by id, and implements ButterKnife's Unbinder to clear them again. The
 * one-argument constructor searches the activity window's decor view; the two-argument one takes
 * any root view.
 */
package com.ixronex.ssp.customer;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.widgets.IndexSideBar;

public class CustomerListViewA19_ViewBinding implements Unbinder {
  private CustomerListViewA19 target;

  public CustomerListViewA19_ViewBinding(CustomerListViewA19 target) {
    this(target, target.getWindow().getDecorView());
  }

  public CustomerListViewA19_ViewBinding(CustomerListViewA19 target, View source) {
    this.target = target;

    // Each lookup is required: a missing view, or one of the wrong type, fails here with the field
    // named in the message.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", ExpandableListView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'emptyView'", TextView.class);
    target.indexSideBar = Utils.findRequiredViewAsType(source, R.id.indexSideBar, "field 'indexSideBar'", IndexSideBar.class);
    target.txtTotalResults = Utils.findRequiredViewAsType(source, R.id.txtTotalResults, "field 'txtTotalResults'", TextView.class);
    target.loadingView = Utils.findRequiredView(source, com.rallevia.barcode.R.id.loadingView, "field 'loadingView'");
  }

  @Override
  public void unbind() {
    CustomerListViewA19 target = this.target;
    // A second unbind call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.emptyView = null;
    target.indexSideBar = null;
    target.txtTotalResults = null;
    target.loadingView = null;
  }
}
