/*
 * Wraps the collection Retrofit API with blocking calls that list collections, fetch one by
 * payment header id and upload a photo. Each call runs synchronously on the calling thread, so
 * callers must stay off the main thread. A response must pass validateResponse and then carry a
 * SUCCESS status; otherwise the server's message is thrown as a ServerErrorException.
 */
package com.ixronex.ssp.collection;

import com.ixronex.ssp.api.APIManager;
import com.ixronex.ssp.api.APIResponse;
import com.ixronex.ssp.api.APIResponseStatus;
import com.ixronex.ssp.api.APIService;
import com.ixronex.ssp.collection.api.Collection;
import com.ixronex.ssp.collection.api.CollectionAPI;
import com.ixronex.ssp.collection.api.CollectionImage;
import com.ixronex.ssp.exception.ServerErrorException;

import java.util.List;

import retrofit2.Response;

public class CollectionService extends APIService {
    
    private CollectionAPI cApi;
    
    public CollectionService (APIManager manager) {
        super(manager);
        
        // The API client is taken from the manager once, at construction.
        this.cApi = manager.getCollectionAPI();
    }
    
    public List<Collection> listCollections() throws Exception {
        Response<APIResponse<List<Collection>>> response = cApi.list().execute();

        validateResponse(response);

        APIResponse<List<Collection>> res = response.body();
        if (res.getStatus() != APIResponseStatus.SUCCESS) {
            throw new ServerErrorException(res.getMessage());
        }
        return res.getData();
    }
    
    public Collection getCollection(String paymentHdrId) throws Exception {
        Response<APIResponse<Collection>> response = cApi.get(paymentHdrId).execute();

        validateResponse(response);

        APIResponse<Collection> res = response.body();
        if (res.getStatus() != APIResponseStatus.SUCCESS) {
            throw new ServerErrorException(res.getMessage());
        }
        return res.getData();
    }
    
    /**
     * Returns true on success; every failure comes out as an exception rather than as false.
     */
    public boolean uploadImage(CollectionImage image) throws Exception {
        Response<APIResponse> response = cApi.uploadPhoto(image).execute();

        validateResponse(response);

        APIResponse res = response.body();
        if (res.getStatus() != APIResponseStatus.SUCCESS) {
            throw new ServerErrorException(res.getMessage());
        }
        return true;
    }
}
