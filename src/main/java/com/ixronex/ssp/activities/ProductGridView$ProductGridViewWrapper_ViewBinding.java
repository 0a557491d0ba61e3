/*
 * Attaches the seven widgets of one product grid cell to a ProductGridViewWrapper by looking each
 * up by ID under the cell's root view, and releases them on unbind. Every lookup is required, so
 * the source view must be the inflated cell layout. unbind clears the target reference before the
 * fields, so a repeated call throws instead of clearing again.
 */
package com.ixronex.ssp.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixronex.ssp.R;

public class ProductGridView$ProductGridViewWrapper_ViewBinding implements Unbinder {
  private ProductGridView.ProductGridViewWrapper target;

  public ProductGridView$ProductGridViewWrapper_ViewBinding(
      ProductGridView.ProductGridViewWrapper target, View source) {
    // The target is kept only so unbind can reach and null the same fields later.
    this.target = target;

    target.productName = Utils.findRequiredViewAsType(source, R.id.txtProductName, "field 'productName'", TextView.class);
    target.productDesc = Utils.findRequiredViewAsType(source, R.id.txtProductDesc, "field 'productDesc'", TextView.class);
    target.productDesc2 = Utils.findRequiredViewAsType(source, R.id.txtProductDesc2, "field 'productDesc2'", TextView.class);
    target.picBox = Utils.findRequiredViewAsType(source, R.id.productImage, "field 'picBox'", ImageView.class);
    target.productPacking = Utils.findRequiredViewAsType(source, R.id.txtProductPacking, "field 'productPacking'", TextView.class);
    target.barcode = Utils.findRequiredViewAsType(source, R.id.txtBarcode, "field 'barcode'", TextView.class);
    target.inventoryRoot = Utils.findRequiredViewAsType(source, R.id.inventory_root, "field 'inventoryRoot'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ProductGridView.ProductGridViewWrapper target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.productName = null;
    target.productDesc = null;
    target.productDesc2 = null;
    target.picBox = null;
    target.productPacking = null;
    target.barcode = null;
    target.inventoryRoot = null;
  }
}
