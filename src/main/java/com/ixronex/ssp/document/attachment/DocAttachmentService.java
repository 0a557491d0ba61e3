/*
 * Synchronous wrappers around the document attachment endpoints. Each method builds a Retrofit
 * call from the API interface held by the APIManager and runs it on the calling thread with
 * execute(). It passes the raw response to the inherited validateResponse, then requires the
 * body's status to be SUCCESS before returning the data. Because execute blocks, callers must run
 * these off the main thread, as the view model does inside background tasks. Any non-success
 * status becomes a ServerErrorException that carries the HTTP response message.
 */
package com.ixronex.ssp.document.attachment;

import com.ixronex.ssp.api.APIManager;
import com.ixronex.ssp.api.APIResponse;
import com.ixronex.ssp.api.APIResponseStatus;
import com.ixronex.ssp.api.APIService;
import com.ixronex.ssp.document.attachment.api.DocAttachment;
import com.ixronex.ssp.document.attachment.api.DocAttachmentAPI;
import com.ixronex.ssp.document.attachment.api.DocAttachments;
import com.ixronex.ssp.exception.ServerErrorException;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class DocAttachmentService extends APIService {
    private DocAttachmentAPI docAttachmentAPI;

    public DocAttachmentService(APIManager apiManager) {
        super(apiManager);
        docAttachmentAPI = apiManager.getDocAttachmentAPI();
    }

    /**
     * Returns attachment records for several document ids of one type in a single request; only
     * the data list comes back, without pagination.
     */
    public List<DocAttachment> stats(List<String> docIds, String docType) throws Exception {
        Call<APIResponse<List<DocAttachment>>> call = docAttachmentAPI.stats(docIds, docType);
        Response<APIResponse<List<DocAttachment>>> resp = call.execute();
        validateResponse(resp);

        APIResponse<List<DocAttachment>> apiResp = resp.body();
        if (apiResp.getStatus() != APIResponseStatus.SUCCESS) throw new ServerErrorException(resp.message());

        return apiResp.getData();
    }

    /**
     * Fetches one page of attachments for a single document, using the page and page size from the
     * criteria. The server's pagination is returned alongside the list so the caller can tell
     * whether more pages exist.
     */
    public DocAttachments attachments(DocAttachmentCriteria criteria) throws Exception {
        Call<APIResponse<List<DocAttachment>>> call = docAttachmentAPI.attachments(criteria.getDocId(), criteria.getDoctype(),
                criteria.getPage(), criteria.getPageSize());
        Response<APIResponse<List<DocAttachment>>> resp = call.execute();
        validateResponse(resp);

        APIResponse<List<DocAttachment>> apiResp = resp.body();
        if (apiResp.getStatus() != APIResponseStatus.SUCCESS) throw new ServerErrorException(resp.message());

        return new DocAttachments(apiResp.getData(), apiResp.getPagination());
    }

    /**
     * Returns only the attachment record for one id; the file content is not fetched here, and the
     * caller downloads it from the record's URL.
     */
    public DocAttachment download(String id) throws Exception {
        Call<APIResponse<DocAttachment>> call = docAttachmentAPI.download(id);
        Response<APIResponse<DocAttachment>> resp = call.execute();
        validateResponse(resp);

        APIResponse<DocAttachment> apiResp = resp.body();
        if (apiResp.getStatus() != APIResponseStatus.SUCCESS) throw new ServerErrorException(resp.message());

        return apiResp.getData();
    }

}
