package com.ixronex.ssp.invoice;

import com.ixronex.ssp.api.APIManager;
import com.ixronex.ssp.api.APIResponse;
import com.ixronex.ssp.api.APIResponseStatus;
import com.ixronex.ssp.api.APIService;
import com.ixronex.ssp.exception.ServerErrorException;
import com.ixronex.ssp.invoice.api.InvoiceAPI;
import com.ixronex.ssp.invoice.model.Invoice;
import com.ixronex.ssp.storage.SFAStorage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Response;

/**
 * Blocking wrappers over InvoiceAPI, in the pattern of CreditNoteService: run them off the main
 * thread; a body status other than 1 becomes a ServerErrorException with the server's message.
 */
public class InvoiceService extends APIService {
    private final InvoiceAPI invAPI;

    public InvoiceService(APIManager apiManager) {
        super(apiManager);
        invAPI = apiManager.getInvoiceAPI();
    }

    public Invoice getInvoice(String invId) throws Exception {
        Response<APIResponse<Invoice>> response = invAPI.get(invId).execute();
        validateResponse(response);
        APIResponse<Invoice> apiRes = response.body();
        if (apiRes.getStatus() != APIResponseStatus.SUCCESS) throw new ServerErrorException(apiRes.getMessage());
        return apiRes.getData();
    }

    /** Saves the invoice PDF in download storage as fileName plus ".pdf". */
    public File downloadInvoice(String invId, String fileName) throws Exception {
        Response<okhttp3.ResponseBody> response = invAPI.download(invId).execute();
        validateResponse(response);
        File file = SFAStorage.getDownloadFile(fileName + ".pdf");
        downloadTo(file, response.body());
        return file;
    }

    /** Each file goes as its own "images[]" part, with the invoice code as "inv_code". */
    public boolean uploadPhoto(List<File> files, String invCode) throws Exception {
        List<MultipartBody.Part> parts = new ArrayList<>();
        for (File file : files) {
            parts.add(MultipartBody.Part.createFormData("images[]", file.getName(),
                    RequestBody.create(MediaType.parse("image/jpeg"), file)));
        }
        Response<APIResponse> response = invAPI.uploadPhoto(parts, RequestBody.create(MediaType.parse("text/plain"), invCode)).execute();
        validateResponse(response);
        APIResponse apiRes = response.body();
        if (apiRes.getStatus() != APIResponseStatus.SUCCESS) throw new ServerErrorException(apiRes.getMessage());
        return true;
    }
}
