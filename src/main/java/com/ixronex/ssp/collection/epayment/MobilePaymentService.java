/*
 * Wraps the mobile payment endpoints: requesting a payment, checking its status and assigning it
 * to a reference. Each method runs its Retrofit call synchronously and passes the raw response to
 * the inherited validateResponse. It then throws ServerErrorException with the server's message
 * unless the body's status is SUCCESS, and otherwise returns the body's data. The calls block, so
 * they run inside EPaymentViewModel's background tasks.
 */
package com.ixronex.ssp.collection.epayment;

import com.ixronex.ssp.api.APIManager;
import com.ixronex.ssp.api.APIResponse;
import com.ixronex.ssp.api.APIResponseStatus;
import com.ixronex.ssp.api.APIService;
import com.ixronex.ssp.collection.epayment.api.MobilePayment;
import com.ixronex.ssp.collection.epayment.api.MobilePaymentAPI;
import com.ixronex.ssp.collection.epayment.api.PaymentRequest;
import com.ixronex.ssp.exception.ServerErrorException;

import retrofit2.Call;
import retrofit2.Response;

public class MobilePaymentService extends APIService {
    private MobilePaymentAPI mpApi;

    public MobilePaymentService(APIManager apiManager) {
        super(apiManager);
        this.mpApi = apiManager.getMobilePaymentAPI();
    }

    public PaymentRequest requestPayment(String customerId, String amt, String refCode) throws Exception {
        Call<APIResponse<PaymentRequest>> call = this.mpApi.requestPayment(customerId, amt, refCode);
        // execute() blocks the calling thread until the HTTP exchange completes.
        Response<APIResponse<PaymentRequest>> res = call.execute();
        validateResponse(res);

        PaymentRequest paymentRequest = null;
        APIResponse<PaymentRequest> apiRes = res.body();
        // Server return a response
        if (apiRes.getStatus() != APIResponseStatus.SUCCESS) {
            throw new ServerErrorException(apiRes.getMessage());
        }
        // If the data is null, RequestPaymentTask starts no polling.
        paymentRequest = apiRes.getData();

        return paymentRequest;
    }

    public MobilePayment checkStatus(String id) throws Exception {
        Call<APIResponse<MobilePayment>> call = this.mpApi.checkStatus(id);
        Response<APIResponse<MobilePayment>> res = call.execute();
        validateResponse(res);

        MobilePayment mobilePayment = null;
        APIResponse<MobilePayment> apiRes = res.body();
        // Server return a response
        if (apiRes.getStatus() != APIResponseStatus.SUCCESS) {
            throw new ServerErrorException(apiRes.getMessage());
        }
        mobilePayment = apiRes.getData();

        return mobilePayment;
    }

    /**
     * Called only by CheckStatusTask, when a payment has paymentStatus 2 and status 0; its result
     * replaces the checked payment.
     */
    public MobilePayment assignPayment(String id, String refCode) throws Exception {
        Call<APIResponse<MobilePayment>> call = this.mpApi.assignPayment(id, refCode);
        Response<APIResponse<MobilePayment>> res = call.execute();
        validateResponse(res);

        MobilePayment mobilePayment = null;
        APIResponse<MobilePayment> apiRes = res.body();
        // Server return a response
        if (apiRes.getStatus() != APIResponseStatus.SUCCESS) {
            throw new ServerErrorException(apiRes.getMessage());
        }
        mobilePayment = apiRes.getData();

        return mobilePayment;
    }
}
