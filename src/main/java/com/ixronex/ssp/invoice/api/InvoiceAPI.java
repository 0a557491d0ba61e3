/*
 * Retrofit interface for the server's invoice endpoints: a filtered, paged invoice list, one
 * invoice by id, a raw document download, and a multipart photo upload tied to an invoice code.
 * Each method returns a Retrofit Call that the caller must execute or enqueue, and list, get and
 * upload wrap their results in APIResponse.
 */
package com.ixronex.ssp.invoice.api;

import com.ixronex.ssp.api.APIResponse;
import com.ixronex.ssp.invoice.model.Invoice;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface InvoiceAPI
{
    /**
     * Every filter goes as a string query parameter; Retrofit leaves out a query parameter whose
     * value is null, so callers can pass null for filters they do not use.
     */
    @GET("index.php?r=mobileInvoice/mobile")
    public Call<APIResponse<List<Invoice>>> list(@Query("division_id") String divisionId, @Query("date_from") String dateFrom
        , @Query("date_to") String dateTo, @Query("customer_name") String custName, @Query("customer_code") String custCode
        , @Query("inv_code") String invCode, @Query("page") String page);

    @GET("index.php?r=mobileInvoice/view")
    public Call<APIResponse<Invoice>> get(@Query("id") String id);

    /**
     * Returns the raw response body so the caller can write the document bytes to a file instead
     * of parsing JSON.
     */
    @GET("index.php?r=mobileDocDownload/invoice")
    Call<ResponseBody> download(@Query("id") String invId);

    /**
     * The invId argument is sent as the multipart form field inv_code, beside the photo parts.
     */
    @Multipart
    @POST("index.php?r=mobileInvoice/uploadImage")
    Call<APIResponse> uploadPhoto(
                    @Part List<MultipartBody.Part> photos,
                    @Part("inv_code") RequestBody invId
    );
}
