/*
 * Reuses the product data source, replacing its db with an EditProductDb after the parent
 * constructor has run.
 */
package com.ixronex.ssp.product.edit;

import android.content.Context;

import com.ixronex.ssp.product.ProductCriteria;

public class ProductsDataSource extends com.ixronex.ssp.product.ProductsDataSource {
    public ProductsDataSource(Context context, ProductCriteria criteria) {
        super(context, criteria);
        this.db = new EditProductDb(context);
        this.criteria = criteria;
    }
}
