/*
 * Retrofit interface for sales return approval calls; every route is a query on index.php, and
 * each call returns a Call wrapping an APIResponse.
 */
package com.ixronex.ssp.salesreturn.approval.api;

import com.ixronex.ssp.api.APIResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface SRApprovalAPI {
    @GET("index.php?r=MobileSRApproval/listStatus")
    Call<APIResponse<List<SalesReturnHdr>>> listStatuses(@Query("divisionId") String divisionId,
                                                         @Query("keyword") String keyword,
                                                         @Query("from") String from,
                                                         @Query("to") String to);

    @GET("index.php?r=mobileSRApproval/list")
    Call<APIResponse<List<SalesReturnHdr>>> list(@Query("divisionId") String divisionId);

    @GET("index.php?r=mobileSRApproval/view")
    Call<APIResponse<SalesReturnHdr>> view(@Query("id") String id);

    /**
     * Approve and reject send id and remark as URL query parameters with no request body; both
     * return the updated header.
     */
    @POST("index.php?r=mobileSRApproval/approve")
    Call<APIResponse<SalesReturnHdr>> approve(@Query("id") String id, @Query("remark") String remark);

    @POST("index.php?r=mobileSRApproval/reject")
    Call<APIResponse<SalesReturnHdr>> reject(@Query("id") String id, @Query("remark") String remark);
}
