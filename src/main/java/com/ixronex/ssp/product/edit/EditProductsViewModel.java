/*
 * Loads the list of product edits from EditProductDb and publishes it on itemsLD; deleting an edit
 * reloads and republishes the list.
 */
package com.ixronex.ssp.product.edit;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.rallevia.frameworkui.base.BaseViewModel;

import java.util.List;
import java.util.Map;

public class EditProductsViewModel extends BaseViewModel {
    private EditProductDb db;

    private MutableLiveData<List<Map<String, String>>> itemsLD;

    private List<Map<String, String>>                  items;

    public EditProductsViewModel(@NonNull Application application) {
        super(application);
        initProperties();
    }

    private void initProperties() {
        this.db = new EditProductDb(getContext());
        this.itemsLD = new MutableLiveData<>();
    }

    public LiveData<List<Map<String, String>>> getItems() {
        return this.itemsLD;
    }

    /**
     * Reads synchronously on the caller's thread; postValue hands the list to observers on the
     * main thread.
     */
    public void load() {
        this.items = db.findEditItems();
        this.itemsLD.postValue(this.items);
    }

    /**
     * Reloading after the delete pushes a fresh list to every observer, including the product tab.
     */
    public void delete(String id) {
        db.deleteItem(id);
        this.load();
    }
}
