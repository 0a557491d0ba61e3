package com.ixronex.ssp.printing;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixronex.ssp.db.factory.UserDatabaseFactory;
import com.ixronex.ssp.settings.SysSettings;
import com.ixronex.ssp.util.MyApplication;

import org.acra.ACRA;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Test data: writes the back-office stand-in's schema and sample rows (stubs/server/data) into the
 * app's database as a download does, and signs alice in to division 1 as a login does.
 * Call it first in each test.
 */
public class SampleData {
    private static final Path DATA = Path.of("stubs/server/data");

    public static void load(Context context) throws IOException {
        // The application initialises ACRA once per test, and ACRA allows one init a process.
        ReflectionHelpers.setStaticField(ACRA.class, "mApplication", null);
        UserDatabaseFactory.resetInstance();
        SQLiteDatabase db = UserDatabaseFactory.getInstance(context).getWritableDatabase();
        Map<String, Map<String, String>> schema = new HashMap<>();
        for (String line : Files.readAllLines(DATA.resolve("schema.txt"))) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] parts = line.trim().split("\\s+");
            Map<String, String> cols = new HashMap<>();
            StringBuilder sql = new StringBuilder();
            for (int i = 1; i < parts.length; i++) {
                String[] c = parts[i].split(":");
                String type = c.length == 1 ? "TEXT" : c[1].equals("N") ? "NUMERIC" : c[1].equals("B") ? "BLOB" : "INTEGER";
                cols.put(c[0], type);
                sql.append(i > 1 ? ", " : "").append(c[0]).append(' ').append(type).append(c[0].equals("id") ? " PRIMARY KEY" : "");
            }
            schema.put(parts[0], cols);
            db.execSQL("CREATE TABLE IF NOT EXISTS " + parts[0] + " (" + sql + ")");
        }
        try (var files = Files.list(DATA)) {
            for (Path file : files.filter(p -> !p.endsWith("schema.txt")).toList()) {
                insert(db, schema, Files.readAllLines(file));
            }
        }
        MyApplication.USER_ID = "1";
        MyApplication.USERNAME = "alice";
        MyApplication.SELECTED_DIVISION = "1";
        MyApplication.SELECTED_DIVISION_ALL = false;
        new SysSettings(context).load();
    }

    /** Adds or replaces a system setting as a download does, and reloads the settings as a login does. */
    public static void setting(Context context, String code, String value) {
        ContentValues row = new ContentValues();
        row.put("code", code);
        row.put("setting", value);
        UserDatabaseFactory.getInstance(context).getWritableDatabase().delete("system_settings", "code = ?", new String[] {code});
        UserDatabaseFactory.getInstance(context).getWritableDatabase().insert("system_settings", null, row);
        new SysSettings(context).load();
    }

    /** Writes one row as the app saves a document it makes: table, then column and value pairs. */
    public static void row(Context context, String table, Object... pairs) {
        ContentValues row = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            row.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        }
        UserDatabaseFactory.getInstance(context).getWritableDatabase().insert(table, null, row);
    }

    private static void insert(SQLiteDatabase db, Map<String, Map<String, String>> schema, List<String> lines) {
        String table = null;
        String[] header = null;
        for (String line : lines) {
            if (line.startsWith("[")) {
                table = line.substring(1, line.length() - 1);
                header = null;
            } else if (line.isBlank() || line.startsWith("#") || !schema.containsKey(table)) {
                continue;
            } else if (header == null) {
                header = line.split("\\|", -1);
            } else {
                String[] values = line.split("\\|", -1);
                ContentValues row = new ContentValues();
                for (int i = 0; i < header.length; i++) {
                    if (schema.get(table).containsKey(header[i]) && !values[i].isEmpty()) {
                        row.put(header[i], values[i].equals("''") ? "" : values[i]);
                    }
                }
                // Another user's settings rows (bob's van sales) stay on the server, as the download sends only alice's.
                if (table.equals("system_settings") && row.containsKey("user_id") && !"1".equals(row.getAsString("user_id"))) {
                    continue;
                }
                db.insert(table, null, row);
            }
        }
    }
}
