/*
 * Retrofit declarations for two server calls on a picking check. One is a GET that looks a picking
 * up by division and invoice code. The other is a form-encoded POST that confirms a document with
 * a storage bin and remark. Both wrap the result in APIResponse.
 */
package com.ixronex.ssp.stock.picking.check.api;

import com.ixronex.ssp.api.APIResponse;
import com.ixronex.ssp.stock.picking.check.CheckPicking;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CheckPickingAPI {
    @GET("index.php?r=checkPicking/mobileCheck")
    Call<APIResponse<CheckPicking>> check(@Query("divisionId") String divisionId, @Query("invoiceCode") String invoiceCode);

    @FormUrlEncoded
    @POST("index.php?r=checkPicking/mobileConfirm")
    Call<APIResponse<CheckPicking>> confirm(@Field("divisionId") String divisionId, @Field("docId") String docId, @Field("storageBin") String storageBin, @Field("remark") String remark);
}
