/*
 * Retrofit interface for the credit note endpoints; each method returns an unexecuted Call, and
 * each route is picked by the r query parameter on index.php, relative to the client's base URL.
 */
package com.ixronex.ssp.creditnote.api;

import com.ixronex.ssp.api.APIResponse;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface CreditNoteAPI {
    @Multipart
    @POST("index.php?r=mobileCreditNote/uploadImage")
    Call<APIResponse> uploadPhoto(@Part("id") int id, @Part("cn_code") String rrCnCode, @Part List<MultipartBody.Part> file);

    /**
     * All filters are Strings; Retrofit leaves out any query parameter whose value is null, so
     * callers can skip filters.
     */
    @GET("index.php?r=mobileCreditNote/mobile")
    Call<APIResponse<List<CreditNote>>> list(@Query("page") String page, @Query("divisionId") String divisionId, @Query("dateFrom") String dateFrom, @Query("dateTo") String dateTo, @Query("customerName") String customer, @Query("customerCode") String customerCode, @Query("cnCode") String cnCode);

    @GET("index.php?r=mobileCreditNote/view")
    Call<APIResponse<CreditNote>> get(@Query("id") String id);

    @GET("index.php?r=mobileDocDownload/creditNote")
    Call<ResponseBody> download(@Query("id") String id);
}
