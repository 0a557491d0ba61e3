/*
 * Immutable holder of the sync settings imported with one database. The constructor sets every
 * field once and the getters only read them, so changing a setting means building a new instance.
 * No value is checked, so any of them may be null.
 */
package com.ixronex.ssp.database;

/**
 * The sync settings imported with a database: connection type, server URLs and login.
 */
public class UserDatabaseSyncConfig {
    private final String path;
    private final String connType;
    private final String wifiSyncUrl;
    private final String syncUrl;
    private final String username;
    private final String password;

    public UserDatabaseSyncConfig(String path, String connType, String wifiSyncUrl, String syncUrl, String username, String password) {
        this.path = path;
        this.connType = connType;
        this.wifiSyncUrl = wifiSyncUrl;
        this.syncUrl = syncUrl;
        this.username = username;
        this.password = password;
    }

    public String getPath() {
        return path;
    }

    public String getConnType() {
        return connType;
    }

    public String getWifiSyncUrl() {
        return wifiSyncUrl;
    }

    public String getSyncUrl() {
        return syncUrl;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
