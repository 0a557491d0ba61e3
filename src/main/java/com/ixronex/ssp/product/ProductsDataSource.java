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
 * Paging source whose keys are row offsets. Each page is read from the database with the criteria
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
        Integer anchor = pagingState.getAnchorPosition();
        if (anchor == null) return null;
        LoadResult.Page<Integer, Map<String, String>> page = pagingState.closestPageToPosition(anchor);
        return page == null ? null : (page.getPrevKey() != null ? page.getPrevKey() : 0);
    }

    @Override
    public Object load(LoadParams<Integer> loadParams, Continuation<? super LoadResult<Integer, Map<String, String>>> continuation) {
        // A null key on the first load means row 0. With key 40, an append reads rows from offset
        // 40 and a prepend reads the rows just before offset 40.
        Integer position = loadParams.getKey() != null ? loadParams.getKey() : 0;
        int fetch = loadParams.getLoadSize();
        int offset = (int)position;
        if (loadParams instanceof LoadParams.Prepend) {
            fetch = Math.min(fetch, offset);
            offset = offset - fetch;
        }
        // If the criteria cannot load, an empty page is returned, which lists nothing and ends
        // paging.
        List<Map<String, String>> products = criteria.isCanLoad() ? getProducts(this.criteria, offset, fetch) : new ArrayList<>();
        Integer prevKey = offset > 0 ? offset : null;
        // An empty page gives no next key, so appending stops. A page starting at row 0 has no previous key.
        Integer nextKey = products.size() > 0 ? offset + products.size() : null;

        return new LoadResult.Page<Integer, Map<String, String>>(products, prevKey, nextKey);
    }
}
