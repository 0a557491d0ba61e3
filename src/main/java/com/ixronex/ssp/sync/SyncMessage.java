package com.ixronex.ssp.sync;

/**
 * A message the server sent back about one uploaded document: its type, id and code, the level
 * (error, warning) and the text. RestoreFragment keeps them and writes each to the sync log.
 */
public class SyncMessage {
    private final String refType;
    private final String refId;
    private final String refCode;
    private final String level;
    private final String message;

    public SyncMessage(String refType, String refId, String refCode, String level, String message) {
        this.refType = refType;
        this.refId = refId;
        this.refCode = refCode;
        this.level = level;
        this.message = message;
    }

    public String getRefType() {
        return refType;
    }

    public String getRefId() {
        return refId;
    }

    public String getRefCode() {
        return refCode;
    }

    public String getLevel() {
        return level;
    }

    public String getMessage() {
        return message;
    }
}
