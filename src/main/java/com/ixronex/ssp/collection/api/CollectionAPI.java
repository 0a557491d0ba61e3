/*
 * Declares the Retrofit endpoints for collections: listing all of them, fetching one by the id
 * query parameter, and posting a CollectionImage as a JSON body; each returns a Call that the
 * caller must execute.
 */
package com.ixronex.ssp.collection.api;

import com.ixronex.ssp.api.APIResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CollectionAPI {
    @GET("index.php?r=mobileCollection/mobile")
    Call<APIResponse<List<Collection>>> list();

    @GET("index.php?r=mobileCollection/view")
    Call<APIResponse<Collection>> get(@Query("id") String id);

    @Headers("Content-Type: application/json")
    @POST("index.php?r=mobileCollection/uploadImage")
    Call<APIResponse> uploadPhoto(@Body CollectionImage colImg);

}
