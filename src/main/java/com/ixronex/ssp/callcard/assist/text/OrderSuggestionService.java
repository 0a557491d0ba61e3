/*
 * Sends a customer's free-text order message to the server and returns the parsed suggestions. The
 * call runs synchronously, so it blocks and must run off the Android main thread.
 */
package com.ixronex.ssp.callcard.assist.text;

import com.ixronex.ssp.api.APIManager;
import com.ixronex.ssp.api.APIResponse;
import com.ixronex.ssp.api.APIResponseStatus;
import com.ixronex.ssp.api.APIService;
import com.ixronex.ssp.callcard.assist.text.api.OrderSuggestion;
import com.ixronex.ssp.callcard.assist.text.api.OrderSuggestionAPI;
import com.ixronex.ssp.exception.ServerErrorException;

import java.util.List;

import retrofit2.Response;

public class OrderSuggestionService extends APIService {
    private OrderSuggestionAPI orderSuggestionAPI;

    public OrderSuggestionService(APIManager apiManager) {
        super(apiManager);
        this.orderSuggestionAPI = apiManager.getOrderSuggestionAPI();
    }

    public List<OrderSuggestion> interpretOrder(final String customerId, final String divisionId, final String message) throws Exception {
        Response<APIResponse<List<OrderSuggestion>>> response = orderSuggestionAPI.interpretOrder(customerId, divisionId, message).execute();
        // Checks the HTTP response before the body is read.
        this.validateResponse(response);
        APIResponse<List<OrderSuggestion>>  data = response.body();
        // A well-formed response can still carry a non-success status in its envelope. That case
        // throws with the HTTP status message.
        if (data.getStatus() != APIResponseStatus.SUCCESS) {
            throw new ServerErrorException(response.message());
        }
        return data.getData();
    }
}
