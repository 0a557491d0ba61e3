/*
 * Wraps the e-invoice Retrofit API in blocking calls, each made with execute(), so callers must
 * run them off the main thread. Each response first goes through APIService.validateResponse. A
 * ServerErrorException is then thrown when the body status is not SUCCESS; otherwise the body's
 * data is returned.
 */
package com.ixronex.ssp.einvoices;

import com.ixronex.ssp.api.APIManager;
import com.ixronex.ssp.api.APIResponse;
import com.ixronex.ssp.api.APIResponseStatus;
import com.ixronex.ssp.api.APIService;
import com.ixronex.ssp.einvoices.api.EInvoiceAPI;
import com.ixronex.ssp.einvoices.api.dataresponse.EInvoiceDetail;
import com.ixronex.ssp.exception.ServerErrorException;
import com.ixronex.ssp.util.MyApplication;

import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class EInvoiceService extends APIService {
    private EInvoiceAPI EInvoiceAPI;

    public EInvoiceService(APIManager apiManager) {
        super(apiManager);
        this.EInvoiceAPI = apiManager.getEInvoicesAPI();
    }

    public List<Map<String, Map<String, String>>> index(String paging, String sortBy, String sortOrder, String filter,
                                                        String dateTimeFrom, String dateTimeTo) throws Exception {
        // The current MyApplication.USER_ID is sent as the last argument along with the paging,
        // sort, filter and date-range values.
        Response<APIResponse<List<Map<String, Map<String, String>>>>> resp = this.EInvoiceAPI.index(paging, sortBy, sortOrder,
                filter, dateTimeFrom, dateTimeTo, MyApplication.USER_ID).execute();
        this.validateResponse(resp);
        APIResponse<List<Map<String, Map<String, String>>>> apiResp = resp.body();

        if (apiResp.getStatus() != APIResponseStatus.SUCCESS) {
            // The exception carries the HTTP status message from resp, not any text from the API
            // body.
            throw new ServerErrorException(resp.message());
        }

        return apiResp.getData();
    }

    public EInvoiceDetail detail(String docId) throws Exception {
        Response<APIResponse<EInvoiceDetail>> resp = this.EInvoiceAPI.detail(docId).execute();
        this.validateResponse(resp);
        APIResponse<EInvoiceDetail> apiResp = resp.body();

        if (apiResp.getStatus() != APIResponseStatus.SUCCESS) {
            throw new ServerErrorException(resp.message());
        }

        return apiResp.getData();
    }
}
