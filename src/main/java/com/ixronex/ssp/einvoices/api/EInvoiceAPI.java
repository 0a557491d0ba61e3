/*
 * Declares Retrofit endpoints to list e-invoice headers and to fetch one invoice's detail; each
 * method only builds a Call that runs once executed or enqueued.
 */
package com.ixronex.ssp.einvoices.api;

import com.ixronex.ssp.api.APIResponse;
import com.ixronex.ssp.einvoices.api.dataresponse.EInvoiceDetail;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface EInvoiceAPI {
    /**
     * Retrofit omits any query parameter passed as null; rows return untyped, as maps of string
     * maps.
     */
    @GET("index.php?r=extEinvoiceHdr/index")
    Call<APIResponse<List<Map<String, Map<String, String>>>>> index(@Query("startDate") String startDate,
                                          @Query("search") String search,
                                          @Query("sort") String sort,
                                          @Query("divisionId") String divisionId,
                                          @Query("page") String page,
                                          @Query("pageSize") String pageSize,
                                          @Query("salesmanId") String salesmanId);

    /**
     * The header id goes out as docId.
     */
    @GET("index.php?r=extEinvoiceHdr/showDetail")
    Call<APIResponse<EInvoiceDetail>> detail(@Query("docId") String ext_einvoice_hdr_id);

}
