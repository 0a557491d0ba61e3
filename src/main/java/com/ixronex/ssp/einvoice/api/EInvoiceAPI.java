/*
 * Declares two Retrofit GET requests to the same index.php script, routed by its r parameter: a
 * paged, filtered list and a detail fetch by docId. Each method only builds a Call, and nothing is
 * sent until the caller executes or enqueues it.
 */
package com.ixronex.ssp.einvoice.api;

import com.ixronex.ssp.api.APIResponse;
import com.ixronex.ssp.einvoice.api.dataresponse.EInvoice;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface EInvoiceAPI {
    /**
     * All seven filters are Strings, page and pageSize included, so callers format numbers
     * themselves. Retrofit leaves any null argument out of the query string.
     */
    @GET("index.php?r=extEinvoiceHdr/index")
    Call<APIResponse<List<Map<String,Map<String,String>>>>> index(@Query("startDate") String startDate,
                                                                  @Query("search") String search,
                                                                  @Query("sort") String sort,
                                                                  @Query("divisionId") String divisionId,
                                                                  @Query("page") String page,
                                                                  @Query("pageSize") String pageSize,
                                                                  @Query("salesmanId") String salesmanId
                                                                );

    @GET("index.php?r=extEinvoiceHdr/showDetail")
    Call<APIResponse<EInvoice>> detail(@Query("docId") String docId);
}
