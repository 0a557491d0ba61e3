/*
 * Declares the Retrofit endpoints for special request approval: listing headers by division,
 * listing them with keyword and date filters, viewing one header, and approving or rejecting it by
 * id. Each method only builds a Call wrapping an APIResponse, and nothing is sent until the caller
 * executes or enqueues it.
 */
package com.ixronex.ssp.specreqform.approval.api;

import com.ixronex.ssp.api.APIResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface SpReqApprovalAPI {
    @GET("index.php?r=mobileSRFApproval/list")
    Call<APIResponse<List<SpecialRequestHdr>>> list(@Query("divisionId") String divisionId);
    @GET("index.php?r=mobileSRFApproval/listStatus")
    Call<APIResponse<List<SpecialRequestHdr>>> listStatus(@Query("divisionId") String divisionId,
                                                          @Query("keyword") String keyword,
                                                          @Query("from") String from,
                                                          @Query("to") String to);
    @GET("index.php?r=mobileSRFApproval/view")
    Call<APIResponse<SpecialRequestHdr>> view(@Query("id") String id);
    /**
     * The id goes in the query string and the POST has no body; the reply carries the header as
     * the server returns it after the action.
     */
    @POST("index.php?r=mobileSRFApproval/approve")
    Call<APIResponse<SpecialRequestHdr>> approve(@Query("id") String id);
    @POST("index.php?r=mobileSRFApproval/reject")
    Call<APIResponse<SpecialRequestHdr>> reject(@Query("id") String id);
}
