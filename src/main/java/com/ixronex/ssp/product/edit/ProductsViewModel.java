/*
 * Swaps the parent's data source for this package's ProductsDataSource, which reads through
 * EditProductDb using the form's criteria.
 */
package com.ixronex.ssp.product.edit;

import android.app.Application;

import androidx.annotation.NonNull;

public class ProductsViewModel extends com.ixronex.ssp.product.ProductsViewModel {
    public ProductsViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected ProductsDataSource initDataSource() {
        return new ProductsDataSource(getContext(), mForm.getCriteria());
    }
}
