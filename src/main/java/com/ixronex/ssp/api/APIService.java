/*
 * Base for services that call the backend through a shared APIManager. It turns non-2xx responses
 * into exceptions and saves response bodies to files.
 */
package com.ixronex.ssp.api;

import com.ixronex.ssp.exception.HttpStatusException;

import java.io.File;
import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class APIService {
    protected APIManager apiManager;

    public APIService(APIManager apiManager) {
        this.apiManager = apiManager;
    }

    protected void validateResponse(Response response) throws Exception {
        // isSuccessful is false for any code outside 200–299, and the exception carries the
        // request URL and that code.
        if (!response.isSuccessful()) {
            throw new HttpStatusException(response.raw().request().url().toString(), response.code());
        }
    }

    protected void downloadTo(File targetFile, ResponseBody responseBody) throws IOException {
        APIUtil.downloadTo(targetFile, responseBody);
    }
}
