/*
 * Blocking wrappers around the SRApprovalAPI calls for listing, viewing, approving and rejecting
 * sales returns. Every method runs the Retrofit call synchronously on the caller's thread and
 * passes the raw response to validateResponse. It then unwraps the APIResponse body: a status
 * other than SUCCESS becomes a ServerErrorException carrying the server's message, and otherwise
 * the data is returned. SRApprovalViewModel calls these from background tasks after logging in on
 * the same APIManager.
 */
package com.ixronex.ssp.salesreturn.approval;

import com.ixronex.ssp.api.APIManager;
import com.ixronex.ssp.api.APIResponse;
import com.ixronex.ssp.api.APIResponseStatus;
import com.ixronex.ssp.api.APIService;
import com.ixronex.ssp.exception.ServerErrorException;
import com.ixronex.ssp.salesreturn.approval.api.SRApprovalAPI;
import com.ixronex.ssp.salesreturn.approval.api.SalesReturnHdr;

import java.util.List;

import retrofit2.Response;

public class SRApprovalService extends APIService {

    private SRApprovalAPI sraApi;

    public SRApprovalService(APIManager apiManager) {
        super(apiManager);
        // Taken from the given APIManager, so requests go through the same manager the caller
        // authenticates with.
        sraApi = apiManager.getSRApprovalAPI();
    }

    public List<SalesReturnHdr> listApprovals(String search) throws Exception {
        Response<APIResponse<List<SalesReturnHdr>>> response = this.sraApi.list(search).execute();

        validateResponse(response);

        APIResponse<List<SalesReturnHdr>> resp = response.body();
        // A reply that passes validateResponse can still report failure in its body; the server's
        // message becomes the exception text.
        if (resp.getStatus() != APIResponseStatus.SUCCESS) {
            throw new ServerErrorException(resp.getMessage());
        }

        return resp.getData();
    }

    /**
     * Passes the search text, division and date range through to the API unchanged, then follows
     * the same unwrap steps as listApprovals.
     */
    public List<SalesReturnHdr> listStatuses(String search, String divisionId, String dateFrom, String dateTo) throws Exception {
        Response<APIResponse<List<SalesReturnHdr>>> response = this.sraApi.listStatuses(search, divisionId, dateFrom, dateTo).execute();

        validateResponse(response);

        APIResponse<List<SalesReturnHdr>> resp = response.body();
        if (resp.getStatus() != APIResponseStatus.SUCCESS) {
            throw new ServerErrorException(resp.getMessage());
        }

        return resp.getData();
    }

    public SalesReturnHdr viewApproval(String id) throws Exception {
        Response<APIResponse<SalesReturnHdr>> response = this.sraApi.view(id).execute();

        validateResponse(response);

        APIResponse<SalesReturnHdr> resp = response.body();
        if (resp.getStatus() != APIResponseStatus.SUCCESS) {
            throw new ServerErrorException(resp.getMessage());
        }

        return resp.getData();
    }

    /**
     * Sends the id and remark and returns the header the server answers with; reject mirrors it
     * through sraApi.reject.
     */
    public SalesReturnHdr approve(String id, String remark) throws Exception {
        Response<APIResponse<SalesReturnHdr>> response = this.sraApi.approve(id, remark).execute();

        validateResponse(response);

        APIResponse<SalesReturnHdr> resp = response.body();
        if (resp.getStatus() != APIResponseStatus.SUCCESS) {
            throw new ServerErrorException(resp.getMessage());
        }

        return resp.getData();
    }

    public SalesReturnHdr reject(String id, String remark) throws Exception {
        Response<APIResponse<SalesReturnHdr>> response = this.sraApi.reject(id, remark).execute();

        validateResponse(response);

        APIResponse<SalesReturnHdr> resp = response.body();
        if (resp.getStatus() != APIResponseStatus.SUCCESS) {
            throw new ServerErrorException(resp.getMessage());
        }

        return resp.getData();
    }
}
