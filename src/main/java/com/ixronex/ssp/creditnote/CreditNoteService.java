/*
 * Wraps the credit note calls of the API manager's CreditNoteAPI in blocking methods. Each method
 * runs its Retrofit call with execute() on the calling thread, so callers must run them off the
 * main thread. downloadCN and view pass the raw response through validateResponse from the parent
 * APIService before reading the body. view and uploadImage turn a non-SUCCESS APIResponse status
 * into a ServerErrorException carrying the server's message.
 */
package com.ixronex.ssp.creditnote;

import com.ixronex.ssp.api.APIManager;
import com.ixronex.ssp.api.APIResponse;
import com.ixronex.ssp.api.APIResponseStatus;
import com.ixronex.ssp.api.APIService;
import com.ixronex.ssp.creditnote.api.CreditNote;
import com.ixronex.ssp.creditnote.api.CreditNoteAPI;
import com.ixronex.ssp.exception.ServerErrorException;
import com.ixronex.ssp.storage.SFAStorage;

import java.io.File;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class CreditNoteService extends APIService{
    private CreditNoteAPI cnAPI;
    public CreditNoteService(APIManager apiManager) {
        super(apiManager);
        cnAPI = apiManager.getCreditNoteAPI();
    }

    /**
     * Streams the response body into a download file named fileName plus ".pdf" (for example
     * "CN001" becomes "CN001.pdf") and returns that file.
     */
    public File downloadCN(String cnId, String fileName) throws Exception {
        Call<ResponseBody> call = cnAPI.download(cnId);
        Response<ResponseBody> response = call.execute();
        validateResponse(response);
        ResponseBody body = response.body();

        File file = SFAStorage.getDownloadFile(fileName + ".pdf");
        downloadTo(file, body);
        
        return file;
    }

    public CreditNote view(String cnId) throws Exception {
        Call<APIResponse<CreditNote>> call = cnAPI.get(cnId);
        Response<APIResponse<CreditNote>> response = call.execute();
        validateResponse(response);
        
        APIResponse<CreditNote> apiRes = response.body();
        if(apiRes.getStatus() == APIResponseStatus.SUCCESS) {
            return apiRes.getData();
        } else {
            throw new ServerErrorException(apiRes.getMessage());
        }
    }

    public boolean uploadImage(String docType, String uuid, List<MultipartBody.Part> parts) throws Exception{
        // docType must be a decimal integer string; Integer.parseInt throws NumberFormatException
        // before any request is sent.
        Call<APIResponse> call = cnAPI.uploadPhoto(Integer.parseInt(docType), uuid, parts);
        Response<APIResponse> response = call.execute();
        APIResponse apiRes = response.body();
        // An empty body has no server message to show, so a generic one is used.
        if(apiRes == null) {
            throw new ServerErrorException("An unexpected error occurred.");
        } else if(apiRes.getStatus() != APIResponseStatus.SUCCESS) {
            throw new ServerErrorException(apiRes.getMessage());
        }
        // Returns true only on success; every failure path throws instead of returning false.
        return true;
    }
}
