package com.ixronex.ssp.product;

import android.content.Context;

import androidx.paging.PagingSource;
import androidx.paging.PagingState;

import com.ixronex.ssp.db.SspDb;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.coroutines.Continuation;

/**
 * Paging source whose keys are page indexes. Each page is read from the database with the criteria
 * given at construction.
 */
public class ProductsDataSource extends PagingSource<Integer, Map<String, String>> {
    protected SspDb db;
    protected ProductCriteria criteria;
    
    public ProductsDataSource(Context context, ProductCriteria criteria) {
        this.db = new SspDb(context);
        this.criteria = criteria;
    }
    
    
    public Integer getSize() {
        return db.countProducts(this.criteria);
    }
    
    protected List<Map<String, String>> getProducts(ProductCriteria criteria, int offset, int fetch) {
        return db.searchProducts(criteria, offset, fetch);
    }
    
    @Override
    public Integer getRefreshKey(PagingState<Integer, Map<String, String>> pagingState) {
        return pagingState.getAnchorPosition();
    }

    @Override
    public Object load(LoadParams<Integer> loadParams, Continuation<? super LoadResult<Integer, Map<String, String>>> continuation) {
        // A null key on the first load means page 0. With key 2 and a load size of 20, rows start
        // at offset 40.
        Integer position = loadParams.getKey() != null ? loadParams.getKey() : 0;
        int offset = (int)position * loadParams.getLoadSize();
        // If the criteria cannot load, an empty page is returned, which lists nothing and ends
        // paging.
        List<Map<String, String>> products = criteria.isCanLoad() ? getProducts(this.criteria, offset, loadParams.getLoadSize()) : new ArrayList<>();
        Integer prevKey = position > 0 ? (int)position - 1 : null;
        // An empty page gives no next key, so appending stops. Page 0 has no previous key.
        Integer nextKey = products.size() > 0 ? (int)position + 1 : null;

        return new LoadResult.Page<Integer, Map<String, String>>(products, prevKey, nextKey);
    }
}
