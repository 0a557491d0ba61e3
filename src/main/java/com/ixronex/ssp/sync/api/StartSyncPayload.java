package com.ixronex.ssp.sync.api;

/**
 * Answer of startSyncAll, which queues the records to download: its status and message only.
 */
public class StartSyncPayload extends SyncStatusPayload {
}
