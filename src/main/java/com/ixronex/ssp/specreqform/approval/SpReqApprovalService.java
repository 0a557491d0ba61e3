/*
 * Wraps the special-request approval endpoints as blocking calls that return plain data or throw.
 * Each public method builds a Retrofit call from the API object taken from the APIManager and runs
 * it synchronously with execute. It then passes the raw response to validateResponse from the base
 * class and unwraps the APIResponse envelope. Because execute blocks, callers must run these
 * methods off the main thread, as the view models' background tasks do.
 */
package com.ixronex.ssp.specreqform.approval;

import com.ixronex.ssp.api.APIManager;
import com.ixronex.ssp.api.APIResponse;
import com.ixronex.ssp.api.APIResponseStatus;
import com.ixronex.ssp.api.APIService;
import com.ixronex.ssp.exception.ServerErrorException;
import com.ixronex.ssp.specreqform.approval.api.SpReqApprovalAPI;
import com.ixronex.ssp.specreqform.approval.api.SpecialRequestHdr;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class SpReqApprovalService extends APIService {
    private SpReqApprovalAPI api;

    public SpReqApprovalService(APIManager apiManager) {
        super(apiManager);
        // The API object is fetched once here and reused by every method of this instance.
        this.api = apiManager.getSpReqApprovalAPI();
    }

    public List<SpecialRequestHdr> listApprovals(String divisionId) throws Exception {
        Call<APIResponse<List<SpecialRequestHdr>>> call = api.list(divisionId);
        // execute blocks the calling thread until the server answers or an IOException is thrown.
        Response<APIResponse<List<SpecialRequestHdr>>> response = call.execute();

        validateResponse(response);

        APIResponse<List<SpecialRequestHdr>> apiRes = response.body();

        // Data is returned only when the envelope status is SUCCESS. Any other status becomes a
        // ServerErrorException, even when the HTTP exchange itself passed validateResponse.
        if (apiRes.getStatus() == APIResponseStatus.SUCCESS) {
            return apiRes.getData();
        } else {
            // The two list methods put the HTTP response message into the exception. viewApproval,
            // approve and reject use the envelope's own message instead.
            throw new ServerErrorException(response.message());
        }
    }

    /**
     * Same flow as listApprovals, with the date range and status passed straight through to the
     * endpoint.
     */
    public List<SpecialRequestHdr> listStatus(String divisionId, String from, String to, String status) throws Exception {
        Call<APIResponse<List<SpecialRequestHdr>>> call = api.listStatus(divisionId, from, to, status);
        Response<APIResponse<List<SpecialRequestHdr>>> response = call.execute();

        validateResponse(response);

        APIResponse<List<SpecialRequestHdr>> apiRes = response.body();

        if (apiRes.getStatus() == APIResponseStatus.SUCCESS) {
            return apiRes.getData();
        } else {
            throw new ServerErrorException(response.message());
        }
    }

    public SpecialRequestHdr viewApproval(String srfId) throws Exception {
        Call<APIResponse<SpecialRequestHdr>> call = api.view(srfId);
        Response<APIResponse<SpecialRequestHdr>> response = call.execute();

        validateResponse(response);

        APIResponse<SpecialRequestHdr> apiRes = response.body();

        if (apiRes.getStatus() == APIResponseStatus.SUCCESS) {
            // If the envelope carries no data this returns null, and the caller's next dereference
            // is where that surfaces.
            return apiRes.getData();
        } else {
            throw new ServerErrorException(apiRes.getMessage());
        }
    }

    public SpecialRequestHdr approve(String srfhdrId) throws Exception {
        Call<APIResponse<SpecialRequestHdr>> call = api.approve(srfhdrId);
        Response<APIResponse<SpecialRequestHdr>> response = call.execute();

        validateResponse(response);

        APIResponse<SpecialRequestHdr> apiRes = response.body();

        if (apiRes.getStatus() == APIResponseStatus.SUCCESS) {
            return apiRes.getData();
        } else {
            throw new ServerErrorException(apiRes.getMessage());
        }
    }

    public SpecialRequestHdr reject(String srfhdrId) throws Exception {
        Call<APIResponse<SpecialRequestHdr>> call = api.reject(srfhdrId);
        Response<APIResponse<SpecialRequestHdr>> response = call.execute();

        validateResponse(response);

        APIResponse<SpecialRequestHdr> apiRes = response.body();

        if (apiRes.getStatus() == APIResponseStatus.SUCCESS) {
            return apiRes.getData();
        } else {
            throw new ServerErrorException(apiRes.getMessage());
        }
    }
}
