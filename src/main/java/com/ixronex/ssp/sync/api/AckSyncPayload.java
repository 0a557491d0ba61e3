package com.ixronex.ssp.sync.api;

/**
 * Answer of deleteMobileDownload, which acknowledges the applied commands: its status and message only.
 */
public class AckSyncPayload extends SyncStatusPayload {
}
