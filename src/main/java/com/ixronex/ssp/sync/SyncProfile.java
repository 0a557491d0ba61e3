/*
 * Reads one database's sync settings from the private "MyPrefsDbFile" preferences, where each
 * per-database key is a fixed prefix joined to the database name. The database is either the one
 * stored under DB_SELECTED or one passed in. getSyncUrl picks the 3G or WiFi URL from the stored
 * connection value, and getBaseUrl and isValidUrl both build on that choice.
 */
package com.ixronex.ssp.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.URLUtil;

import java.net.URL;

public class SyncProfile {
    private static final String DATABASE = "DB_SELECTED";

    /**
     * Prefixes for per-database keys; the database name is appended, so each database keeps its
     * own credentials, connection and URLs.
     */
    private static final String USERNAME = "SYNC_USERNAME_";
    private static final String PASSWORD = "SYNC_PASSOWRD_";

    private static final String CONNECTION = "CONNECTION_";
    private static final String SYNC_3G_URL = "SYNC_URL_";
    private static final String SYNC_WIFI_URL = "WIFI_SYNC_URL_";

    private SharedPreferences settings;
    private String database;

    public SyncProfile(Context ctx) {
        settings = ctx.getSharedPreferences("MyPrefsDbFile", Context.MODE_PRIVATE);
        database = settings.getString(DATABASE, "");
    }

    public SyncProfile(Context ctx, String database) {
        settings = ctx.getSharedPreferences("MyPrefsDbFile", Context.MODE_PRIVATE);
        this.database = database;
    }

    public String getDatabase() {
        return database;
    }

    public String getUsername() {
        return settings.getString(USERNAME + getDatabase(), "");
    }

    public String getPassword() {
        return settings.getString(PASSWORD + getDatabase(), "");
    }

    public String getConnection() {
        return settings.getString(CONNECTION + getDatabase(), "");
    }

    public String getSync3gUrl() {
        return settings.getString(SYNC_3G_URL + getDatabase(), "");
    }

    public String getSyncWifiUrl() {
        return settings.getString(SYNC_WIFI_URL + getDatabase(), "");
    }

    public String getSyncUrl() {
        String conn = getConnection();
        String url = "";
        // Only an exact "3G" selects the 3G URL; "WIFI", an empty value or any other value falls
        // through to the WiFi URL.
        if (SyncConnection.CONN_3G.equals(conn)) {
            url = getSync3gUrl();
        } else {
            url = getSyncWifiUrl();
        }

        return url;
    }

    // Strips a trailing file segment (e.g. "sync.php") so only the directory path remains
    public String getBaseUrl() {
        String url = getSyncUrl();

        try {
            URL parsedUrl = new URL(url);
            String protocol = parsedUrl.getProtocol();
            String host = parsedUrl.getHost();
            int port = parsedUrl.getPort();
            // getPath excludes any query string or fragment, so those never reach the result.
            String path = parsedUrl.getPath();
            StringBuilder builder = new StringBuilder();
            builder.append(protocol).append("://").append(host);

            // getPort returns -1 when the URL names no port, so the port is then left out.
            if (port != -1) {
                builder.append(":").append(port);
            }
            String[] paths = path.split("/");
            for (int i = 0; i < paths.length; i++) {
                String item = paths[i];
                if (item.isEmpty() || (i == paths.length-1 && item.contains("."))) continue;
                builder.append("/").append(item);
            }
            builder.append("/");
            url = builder.toString();
        } catch (Exception e) {
            // Fall back to the unparsed sync URL
        }

        return url;
    }

    /**
     * Checks the full sync URL chosen by getSyncUrl, not the trimmed base URL.
     */
    public boolean isValidUrl() {
        String url = getSyncUrl();
        return URLUtil.isValidUrl(url);
    }
}
