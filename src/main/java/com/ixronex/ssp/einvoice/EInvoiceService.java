/*
 * Makes blocking e-invoice calls through the EInvoiceAPI that the APIManager provides. Each method
 * runs its Retrofit call with execute() on the calling thread, so it must not run on Android's
 * main thread. Each then passes the response to validateResponse from APIService. It returns the
 * payload only when the APIResponse status is SUCCESS and otherwise throws ServerErrorException.
 */
package com.ixronex.ssp.einvoice;

import com.ixronex.ssp.api.APIManager;
import com.ixronex.ssp.api.APIResponse;
import com.ixronex.ssp.api.APIResponseStatus;
import com.ixronex.ssp.api.APIService;
import com.ixronex.ssp.einvoice.api.EInvoiceAPI;
import com.ixronex.ssp.einvoice.api.dataresponse.EInvoice;
import com.ixronex.ssp.exception.ServerErrorException;
import com.ixronex.ssp.util.MyApplication;

import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class EInvoiceService extends APIService {
    private EInvoiceAPI eInvoiceAPI;

    public EInvoiceService(APIManager apiManager) {
        super(apiManager);
        eInvoiceAPI = apiManager.getEInvoiceAPI();
    }

    /**
     * The filters are sent as given, together with MyApplication.USER_ID; each result row is a map
     * of string keys to maps of strings.
     */
    public List<Map<String, Map<String, String>>> index(String docDate, String status, String code, String company, String areaCode, String customerCode) throws Exception {
        Response<APIResponse<List<Map<String, Map<String, String>>>>> response = eInvoiceAPI.index(docDate, status, code, company, areaCode, customerCode, MyApplication.USER_ID).execute();
        validateResponse(response);

        APIResponse<List<Map<String, Map<String, String>>>> body = response.body();
        if (body.getStatus() == APIResponseStatus.SUCCESS) {
            return body.getData();
        }

        // response.message() is the HTTP status message, so the text carries no details from the
        // body.
        throw new ServerErrorException(response.message());
    }

    /**
     * Same pattern as index, for one invoice chosen by id.
     */
    public EInvoice detail(String invoiceId) throws Exception {
        Response<APIResponse<EInvoice>> response = eInvoiceAPI.detail(invoiceId).execute();
        validateResponse(response);

        APIResponse<EInvoice> body = response.body();
        if (body.getStatus() == APIResponseStatus.SUCCESS) {
            return body.getData();
        }

        throw new ServerErrorException(response.message());
    }
}
