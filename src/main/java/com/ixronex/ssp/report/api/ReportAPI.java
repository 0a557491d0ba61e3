/*
 * Retrofit endpoints that return report documents as raw response bodies.
 */
package com.ixronex.ssp.report.api;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface ReportAPI {
    @GET("index.php?r=report/printSalesSummaryByLevel")
    Call<ResponseBody> downloadSalesSummaryByLvl(@QueryMap Map<String, Object> params);

    /**
     * Uses POST but still sends the filter as query parameters, and this path omits "index.php".
     */
    @POST("?r=debtorReport/printDebtorStatement")
    Call<ResponseBody> downloadDebtorReport(@QueryMap Map<String, Object> params);
}
