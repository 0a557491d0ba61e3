/*
 * Declares Retrofit GET calls on one index.php entry point, routed by the r query value: a paged
 * attachment list for one document, a single attachment by id, and stats for several documents of
 * one type.
 */
package com.ixronex.ssp.document.attachment.api;

import com.ixronex.ssp.api.APIResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface DocAttachmentAPI {

    @GET("index.php?r=documentAttachment/attachments")
    Call<APIResponse<List<DocAttachment>>> attachments(@Query("doc_id") String docId, @Query("doc_type") String docType, @Query("page") int page, @Query("page_size") int pageSize);

    @GET("index.php?r=documentAttachment/download")
    Call<APIResponse<DocAttachment>> download(@Query("id") String id);

    @GET("index.php?r=documentAttachment/stats")
    Call<APIResponse<List<DocAttachment>>> stats(@Query("doc_ids[]") List<String> docIds, @Query("doc_type") String docType);
}
