/*
 * Keeps the product list state: a Pager whose data source is rebuilt from the applied form, the
 * row count of the latest source, and two forms. The search UI edits the draft form, which is
 * published through getForm. search copies the draft into the applied form, publishes it through
 * getMForm and invalidates the current source, so the pager builds a new one with the new
 * criteria. initForm goes the other way and resets the draft to what is applied.
 */
package com.ixronex.ssp.product;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.Pager;
import androidx.paging.PagingConfig;
import androidx.paging.PagingData;
import androidx.paging.PagingLiveData;

import com.rallevia.frameworkui.base.BaseViewModel;
import com.ixronex.ssp.db.SFADatabase;

import java.util.Map;

public class ProductsViewModel extends BaseViewModel {
    /**
     * Page size for the pager. With the Paging library's default, the first load reads three
     * pages, which is 60 rows.
     */
    protected static final int PAGE_SIZE = 20;
    protected ProductDb db;
    protected Pager productPager;
    protected LiveData<PagingData<Map<String, String>>> productsLD;
    /**
     * The latest source built by the pager factory. search and reload invalidate it, so the list
     * must have been collected at least once before they are called.
     */
    protected ProductsDataSource productsDS;
    protected MutableLiveData<Integer> productsSizeLD;
    
    /**
     * Applied form, whose criteria feed each new data source.
     */
    protected ProductForm mForm;
    protected MutableLiveData<ProductForm> mFormLD;
    /**
     * Draft form, edited through the search dialog.
     */
    protected ProductForm form;
    protected MutableLiveData<ProductForm> formLD;
    
    public ProductsViewModel(Application application) {
        super(application);
        initProperties();
        initForm();
    }
    
    private void initProperties() {
        this.db = SFADatabase.getDao(ProductDb.class);
        this.mForm = new ProductForm();
        this.form = new ProductForm();
        this.mFormLD = new MutableLiveData<>();
        this.formLD = new MutableLiveData<>();
        this.productsSizeLD = new MutableLiveData<>();
        this.productPager = new Pager<Integer, Map<String, String>>(
                new PagingConfig(PAGE_SIZE),
                () -> {
                    productsDS = initDataSource();
                    productsSizeLD.postValue(productsDS.getSize());
                    return productsDS;
                }
        );
        this.productsLD = PagingLiveData.getLiveData(this.productPager);
    }
    
    protected ProductsDataSource initDataSource() {
        return new ProductsDataSource(getContext(), this.mForm.getCriteria());
    }
    
    public LiveData<Integer> getProductsSize() {
        return this.productsSizeLD;
    }
    
    public LiveData<PagingData<Map<String, String>>> getProducts() {
        return this.productsLD;
    }

    public void setDivisonId(String divisionId) {
        this.mForm.setDivisionId(divisionId);
    }

    public void setLocationId(String locationId) {
        this.mForm.setLocationId(locationId);
    }
    
    public void setShowServiceItem(boolean showServiceItem) {
        this.mForm.setShowServiceItem(showServiceItem);
    }

    public void setKeyword(String keyword) {
        this.form.setKeyword(keyword);
    }
    
    public void setShowStock(boolean stockCheck) {
        this.form.setShowStock(stockCheck);
    }

    public void addGroup1Id(String id) {
        // An id with no matching group row is ignored and nothing is posted.
        Map<String, String> itemGroup = this.db.getItemGroupById(id);
        
        if (itemGroup != null) {
            this.form.addItemGroup1(itemGroup);
            this.formLD.postValue(this.form);
        }
    }
    
    public void removeGroup1Id(String id) {
        this.form.removeItemGroup1(id);
        // The same form object is posted again so observers redraw the group lists.
        this.formLD.postValue(this.form);
    }

    public void addGroup2Id(String id) {
        Map<String, String> itemGroup1 = this.db.getItemGroup1ById(id);
        
        if (itemGroup1 != null) {
            this.form.addItemGroup2(itemGroup1);
            this.formLD.postValue(this.form);
        }
    }
    
    public void removeGroup2Id(String id) {
        this.form.removeItemGroup2(id);
        this.formLD.postValue(this.form);
    }

    public void addGroup3Id(String id) {
        Map<String, String> itemGroup2 = this.db.getItemGroup2ById(id);
        
        if (itemGroup2 != null) {
            this.form.addItemGroup3(itemGroup2);
            this.formLD.postValue(this.form);
        }
    }
    
    public void removeGroup3Id(String id) {
        this.form.removeItemGroup3(id);
        this.formLD.postValue(this.form);
    }
    
    public LiveData<ProductForm> getMForm() {
        return this.mFormLD;
    }
    
    public LiveData<ProductForm> getForm() {
        return this.formLD;
    }
    public void search() {
        // The applied form must hold the draft's values before invalidate, because the replacement
        // source reads its criteria when the factory runs.
        this.mForm.copy(this.form);
        this.mFormLD.postValue(this.mForm);
        this.productsDS.invalidate();
    }
    
    public void reload() {
        this.productsDS.invalidate();
    }

    /**
     * Called before the dialog opens, before a scan starts and when filters are cleared, so edits
     * begin from what is currently applied.
     */
    public void initForm() {
        this.form.copy(this.mForm);
        this.formLD.postValue(this.form);
    }

    /**
     * Clears only the draft. The list changes only when search is next called.
     */
    public void resetForm() {
        this.form.reset();
        this.formLD.postValue(this.form);
    }
}
