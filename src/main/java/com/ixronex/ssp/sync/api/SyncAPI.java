/*
 * Retrofit interface for four sync calls. Each is a form-encoded POST whose route is picked by the
 * r query parameter, and whose only field, json, carries a string the caller has already
 * serialized.
 */
package com.ixronex.ssp.sync.api;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface SyncAPI {
    @FormUrlEncoded
    @POST("index.php?r=mobileSync/startSyncAll")
    public Call<StartSyncPayload> startSyncAll(@Field("json") String syncParams);

    @FormUrlEncoded
    @POST("index.php?r=mobileProgress/progress")
    public Call<SyncProgressPayload> syncProgress(@Field("json") String syncProgressParams);

    @FormUrlEncoded
    @POST("index.php?r=mobileSync/getMobileDownload")
    public Call<SyncCommandsPayload> download(@Field("json") String downloadParams);

    /**
     * Posts to the deleteMobileDownload route.
     */
    @FormUrlEncoded
    @POST("index.php?r=mobileSync/deleteMobileDownload")
    public Call<AckSyncPayload> ackSync(@Field("json") String ackParams);
}
