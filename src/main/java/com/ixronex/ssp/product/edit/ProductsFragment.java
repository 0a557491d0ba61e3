/*
 * Adapts the shared product list to the barcode editor: the inherited showServiceItem flag is
 * turned off, tapping a product opens EditProductActivity with its "item_id", and the list uses
 * this package's ProductsViewModel. It also observes the activity-scoped EditProductsViewModel and
 * reloads the products whenever the edit list changes, so saves and deletes show up in this tab.
 */
package com.ixronex.ssp.product.edit;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

public class ProductsFragment extends com.ixronex.ssp.product.ProductsFragment {
    private static final int EDIT_BARCODE = 0;

    private EditProductsViewModel epVM;

    @Override
    protected void initProperties() {
        super.initProperties();
        this.showServiceItem = false;
    }

    @Override
    protected void bindViewModels() {
        super.bindViewModels();
        this.epVM = new ViewModelProvider(getActivity()).get(EditProductsViewModel.class);
        this.epVM.getItems().observe(getViewLifecycleOwner(), list -> {
            // Any new edit list, even an unchanged one, triggers a product reload.
            this.productsVM.reload();
        });
    }

    @Override
    protected ProductsViewModel getProductsVM() {
        return new ViewModelProvider(getActivity()).get(ProductsViewModel.class);
    }

    @Override
    protected void actionViewProduct(String itemId) {
        actionEditBarcode(itemId);
    }

    protected void actionEditBarcode(String itemId) {
        Intent i = new Intent(getContext(), EditProductActivity.class);
        i.putExtra("item_id", itemId);
        startActivityForResult(i, EDIT_BARCODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        {
            switch (requestCode) {
                case EDIT_BARCODE:
                    if (resultCode == Activity.RESULT_OK) {
                        // Loading the edit list fires the observer set in bindViewModels, which
                        // then reloads the products.
                        this.epVM.load();
                    }
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
