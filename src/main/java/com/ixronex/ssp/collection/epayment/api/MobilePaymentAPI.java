/*
 * Retrofit interface for three mobile payment calls on one script, each picking its action through
 * the r query parameter. Assigning and status checks return a MobilePayment, and a payment request
 * returns a PaymentRequest, all wrapped in APIResponse.
 */
package com.ixronex.ssp.collection.epayment.api;

import com.ixronex.ssp.api.APIResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MobilePaymentAPI {

    @GET("index.php?r=mobilePayment/assignPayment")
    Call<APIResponse<MobilePayment>> assignPayment(
            @Query("id") String id,
            @Query("ref_code") String refCode);

    @GET("index.php?r=mobilePayment/checkStatus")
    Call<APIResponse<MobilePayment>> checkStatus(
            @Query("id") String id);

    /**
     * Although this is a POST, every field is sent as a URL query parameter and there is no
     * request body.
     */
    @POST("index.php?r=mobilePayment/requestPayment")
    Call<APIResponse<PaymentRequest>> requestPayment(
            @Query("customer_id") String customerId,
            @Query("amt") String amt,
            @Query("ref_code") String refCode);

}
