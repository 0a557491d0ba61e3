/*
 * Connects a DisplayItemView to its layout. The constructor finds each required view by id and
 * stores it, typed, in the matching field of the target, and it also fills two string fields from
 * resources. unbind() reverses the view part by clearing those fields and dropping the target, so
 * it can succeed only once per binding.
 */
package com.ixronex.ssp.activities;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DisplayItemView_ViewBinding implements Unbinder {
  private DisplayItemView target;

  /**
   * Uses the window's decor view as the search root, so the target's content view must already be
   * set when this constructor runs.
   */
  public DisplayItemView_ViewBinding(DisplayItemView target) {
    this(target, target.getWindow().getDecorView());
  }

  public DisplayItemView_ViewBinding(DisplayItemView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is absent from the layout or holds a view of another
    // type, so the layout must contain all eight views.
    target.productCode = Utils.findRequiredViewAsType(source, R.id.product_code, "field 'productCode'", TextView.class);
    target.productDesc1 = Utils.findRequiredViewAsType(source, R.id.prd_desc_1, "field 'productDesc1'", TextView.class);
    target.productDesc2 = Utils.findRequiredViewAsType(source, R.id.prd_desc_2, "field 'productDesc2'", TextView.class);
    target.productLongDesc1 = Utils.findRequiredViewAsType(source, R.id.prd_long_desc_1, "field 'productLongDesc1'", TextView.class);
    target.productLongDesc2 = Utils.findRequiredViewAsType(source, R.id.prd_long_desc_2, "field 'productLongDesc2'", TextView.class);
    target.itemImageView = Utils.findRequiredViewAsType(source, R.id.itemImageView, "field 'itemImageView'", ImageView.class);
    target.dimension = Utils.findRequiredViewAsType(source, R.id.prd_dimension, "field 'dimension'", TextView.class);
    target.barcode = Utils.findRequiredViewAsType(source, R.id.prd_barcode, "field 'barcode'", TextView.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    // These two strings are read once here and are left in place by unbind(), which clears only
    // the view fields.
    target.imageDemoOnly = res.getString(R.string.image_sample_only);
    target.loadMoreProduct = res.getString(R.string.load_more_product);
  }

  @Override
  public void unbind() {
    DisplayItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a second unbind() call hits the null check above
    // and throws.
    this.target = null;

    target.productCode = null;
    target.productDesc1 = null;
    target.productDesc2 = null;
    target.productLongDesc1 = null;
    target.productLongDesc2 = null;
    target.itemImageView = null;
    target.dimension = null;
    target.barcode = null;
  }
}
