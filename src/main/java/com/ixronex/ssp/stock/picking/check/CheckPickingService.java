/*
 * Blocking wrappers for the picking check calls. Each one runs the Retrofit call synchronously,
 * passes the HTTP response to the inherited validateResponse, and then throws ServerErrorException
 * with the server's message when the body status is not SUCCESS. Otherwise it returns the body's
 * data, which can be null. Callers here run these methods inside background task onProcess.
 */
package com.ixronex.ssp.stock.picking.check;

import com.ixronex.ssp.api.APIManager;
import com.ixronex.ssp.api.APIResponse;
import com.ixronex.ssp.api.APIResponseStatus;
import com.ixronex.ssp.api.APIService;
import com.ixronex.ssp.exception.ServerErrorException;
import com.ixronex.ssp.stock.picking.check.api.CheckPickingAPI;

import retrofit2.Response;

public class CheckPickingService extends APIService {
    private CheckPickingAPI cpApi;

    public CheckPickingService(APIManager apiManager){
        super(apiManager);
        this.cpApi = apiManager.getCheckPickingAPI();
    }

    public CheckPicking check(String divisionId, String invoiceCode) throws Exception{
        Response<APIResponse<CheckPicking>> resp = cpApi.check(divisionId, invoiceCode).execute();
        validateResponse(resp);

        APIResponse<CheckPicking> apiResp = resp.body();
        if(apiResp.getStatus()!=APIResponseStatus.SUCCESS){
            throw new ServerErrorException(apiResp.getMessage());
        }

        return apiResp.getData();
    }

    public CheckPicking confirm(CheckPicking model) throws Exception{
        // Only the division, document id, storage bin and remark are sent; every other field of
        // the model is ignored.
        Response<APIResponse<CheckPicking>> resp = cpApi.confirm(model.getDivisionId(), model.getDocId(), model.getStorageBin(), model.getRemark()).execute();
        validateResponse(resp);

        APIResponse<CheckPicking> apiResp = resp.body();
        if(apiResp.getStatus()!=APIResponseStatus.SUCCESS){
            throw new ServerErrorException(apiResp.getMessage());
        }

        return apiResp.getData();
    }
}
