/*
 * Binds DMSDisplayItemView's annotated fields: each required view is looked up by id in a source
 * view and cast to its declared type, and the two string fields are read from resources.
 * ButterKnife.bind(activity) in onCreate reaches the one-argument constructor, so setContentView
 * must run first or the lookups fail. unbind clears the view fields and makes the binder
 * single-use.
 */
package com.ixronex.ssp.activities;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DMSDisplayItemView_ViewBinding implements Unbinder {
  private DMSDisplayItemView target;

  /**
   * Uses the window's decor view as the lookup root, since it contains the whole content layout.
   */
  public DMSDisplayItemView_ViewBinding(DMSDisplayItemView target) {
    this(target, target.getWindow().getDecorView());
  }

  public DMSDisplayItemView_ViewBinding(DMSDisplayItemView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // error message names the field.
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
    target.imageDemoOnly = res.getString(R.string.image_sample_only);
    target.loadMoreProduct = res.getString(R.string.load_more_product);
  }

  @Override
  public void unbind() {
    DMSDisplayItemView target = this.target;
    // A second call to unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view fields are cleared; the two string fields keep their values.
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
