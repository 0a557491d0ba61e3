/*
 * Declares the Retrofit call that asks the server to interpret an order message.
 */
package com.ixronex.ssp.callcard.assist.text.api;

import com.ixronex.ssp.api.APIResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface OrderSuggestionAPI {
    /**
     * All three values go in the query string, not the request body, even though this is a POST.
     */
    @POST("index.php?r=mobileOrderAssist/interpretOrder")
    Call<APIResponse<List<OrderSuggestion>>> interpretOrder(@Query("customer_id") String customerId, @Query("division_id") String divisionId, @Query("message") String message);
}
