/*
 * Wraps the remote sync calls and applies downloaded commands to the local database. Each remote
 * method serialises a params object to JSON with the API manager, runs the Retrofit call
 * synchronously and validates the response; startSync, syncDownload and ackSync also turn a
 * payload status of 2 into ServerErrorException. executeCommands applies a batch of commands on
 * one syncDb connection and returns the ids the caller then passes to ackSync.
 */
package com.ixronex.ssp.sync;

import android.util.Log;

import com.ixronex.ssp.api.APIManager;
import com.ixronex.ssp.api.APIService;
import com.ixronex.ssp.db.SyncDb;
import com.ixronex.ssp.exception.ServerErrorException;
import com.ixronex.ssp.sync.api.AckSyncParams;
import com.ixronex.ssp.sync.api.AckSyncPayload;
import com.ixronex.ssp.sync.api.StartSyncParams;
import com.ixronex.ssp.sync.api.StartSyncPayload;
import com.ixronex.ssp.sync.api.SyncAPI;
import com.ixronex.ssp.sync.api.SyncCommandPayload;
import com.ixronex.ssp.sync.api.SyncCommandsPayload;
import com.ixronex.ssp.sync.api.SyncDownloadParams;
import com.ixronex.ssp.sync.api.SyncProgressParams;
import com.ixronex.ssp.sync.api.SyncProgressPayload;
import com.ixronex.ssp.sync.exception.SyncCommandException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class SyncService extends APIService {
    private static final String TAG = SyncService.class.getSimpleName();
    private SyncAPI syncApi;
    private SyncDb syncDb;

    public SyncService(APIManager apiManager, SyncDb syncDb) {
        super(apiManager);
        syncApi = apiManager.getSyncAPI();
        this.syncDb = syncDb;
    }

    public void startSync(String mobileProfileId) throws Exception {
        StartSyncParams params = new StartSyncParams();
        params.setMobileProfileId(mobileProfileId);

        String strPayload = apiManager.toJson(params);
        Call<StartSyncPayload> call = syncApi.startSyncAll(strPayload);

        // execute blocks the calling thread until the response arrives, so these methods must run
        // off the main thread.
        Response<StartSyncPayload> response = call.execute();
        validateResponse(response);

        StartSyncPayload payload = response.body();

        // A status of 2 is reported as a server error carrying the payload's message.
        if (payload.getStatus() == 2) {
            throw new ServerErrorException(payload.getMessage());
        }
    }

    public SyncProgressPayload syncProgress(String mobileProfileId) throws Exception {
        SyncProgressParams params = new SyncProgressParams();
        params.setMobileProfileId(mobileProfileId);

        String strPayload =  apiManager.toJson(params);
        Call<SyncProgressPayload> call = this.syncApi.syncProgress(strPayload);

        Response<SyncProgressPayload> response = call.execute();
        validateResponse(response);
        return response.body();
    }

    public List<SyncCommandPayload> syncDownload(String mobileProfileId) throws Exception {
        SyncDownloadParams params = new SyncDownloadParams();
        params.setMobileProfileId(mobileProfileId);
        // Sends a fixed buffer value of 1000 with every download request.
        params.setBuffer(1000);

        String strPayload = apiManager.toJson(params);
        Call<SyncCommandsPayload> call = this.syncApi.download(strPayload);
        Response<SyncCommandsPayload> response = call.execute();
        validateResponse(response);

        SyncCommandsPayload payload = response.body();

        if (payload.getStatus() == 2) {
            throw new ServerErrorException(payload.getMessage());
        }

        return payload.getCommands();
    }

    public void ackSync(String mobileProfileId, List<Integer> ids) throws Exception {
        AckSyncParams params = new AckSyncParams();
        params.setMobileProfileId(mobileProfileId);
        params.setIds(ids);

        String strPayload = apiManager.toJson(params);
        Call<AckSyncPayload> call = this.syncApi.ackSync(strPayload);

        Response<AckSyncPayload> response = call.execute();
        validateResponse(response);

        AckSyncPayload payload = response.body();

        if (payload.getStatus() == 2) {
            throw new ServerErrorException(payload.getMessage());
        }
    }

    /**
     * The shorter overloads default to no callback and an empty table map.
     */
    public List<Integer> executeCommands(List<SyncCommandPayload> commands) throws Exception {
        return executeCommands(commands, null);
    }

    public List<Integer> executeCommands(List<SyncCommandPayload> commands, UpdateTableCallback callback) throws Exception {
        return executeCommands(commands, callback, new HashMap<String, List<String>>());
    }

    /**
     * Commands are applied in list order on one connection; the first failure aborts the rest, so
     * setTransactionSuccessful is reached only when every command succeeds. An empty list still
     * reaches it and returns an empty id list.
     */
    public List<Integer> executeCommands(List<SyncCommandPayload> commands, UpdateTableCallback callback, Map<String, List<String>> dictTables) throws Exception {
        int id = 0;
        List<Integer> ids = new ArrayList<>();
        syncDb.startConnection();
        try {
            for (SyncCommandPayload command: commands) {
                // The callback fires before the table lookup, so observers can see a table name
                // even when its command then fails.
                if (callback != null) {
                    callback.onUpdate(command);
                }
                String table = command.getName();
                // dictTables is a lookup of column lists by table name; a miss asks syncDb, and
                // that result is not stored back into the map.
                List<String> sqlTables = dictTables.get(table);
                if (sqlTables == null) {
                    sqlTables = syncDb.getTableColumns(table);
                }

                if (sqlTables == null) {
                    throw new SyncCommandException("Table " + table + " does not exits");
                }

                try {
                    id = syncDb.executeCommand(command, sqlTables);
                    // Negative ids are not collected, so those commands are not passed on for
                    // acknowledgement.
                    if (id > -1) {
                        ids.add(id);
                    }
                } catch (Exception e) {
                    // The original error is only logged; callers receive a SyncCommandException
                    // without its message or cause.
                    Log.e(TAG, e.getMessage(), e);
                    throw new SyncCommandException();
                }
            }
            syncDb.setTransactionSuccessful();
        } catch(Exception e) {
            throw e;
        } finally {
            // Runs whether the loop finishes or throws, so the connection opened above is stopped
            // either way.
            syncDb.stopConnnection();
        }

        return ids;
    }

    /**
     * Receives each command just before it is applied, on the thread that runs executeCommands.
     */
    public interface UpdateTableCallback {
        void onUpdate(SyncCommandPayload command);
    }
}
