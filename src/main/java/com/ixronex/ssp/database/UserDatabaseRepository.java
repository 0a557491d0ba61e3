/*
 * Keeps the list of user databases in a private app file named db_setting_list, one record per
 * line, with path, type, name and UUID joined by "::". Every write first reads the whole file
 * through findAll, then rebuilds the text and overwrites the file. migrate gives a UUID to each
 * record that lacks one; the view model runs it before each load.
 */
package com.ixronex.ssp.database;

import android.app.Application;
import android.content.Context;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class UserDatabaseRepository {
    private Application app;

    public UserDatabaseRepository(Application app) {
        this.app = app;
    }

    /**
     * The file is rewritten only when at least one record received a new UUID, so an already
     * migrated list leaves the file untouched.
     */
    protected void migrate() throws Exception {
        boolean saveToFile = false;
        List<UserDatabase> userDatabases = findAll();

        for (UserDatabase userDatabase : userDatabases) {
            if (userDatabase.getUUID() == null) {
                userDatabase.generateUUID();
                saveToFile = true;
            }
        }

        if (saveToFile) {
            String s = "";
            for (UserDatabase userDatabase : userDatabases) {
                s += parse(userDatabase) + "\n";
            }

            FileOutputStream fOut = app.openFileOutput("db_setting_list", Context.MODE_PRIVATE);
            BufferedOutputStream bw = new BufferedOutputStream(fOut);
            bw.write(s.getBytes());
            bw.close();
        }

    }

    /**
     * Returns an empty list when the file does not exist yet. Each line goes through
     * parse(String), so a line with fewer than three "::" fields throws and aborts the whole read.
     */
    public List<UserDatabase> findAll() throws Exception {
        List<UserDatabase> userDatabases = new ArrayList<>();

        if (!app.getFileStreamPath("db_setting_list").exists()) {
            return userDatabases;
        }

        FileInputStream fIn = app.openFileInput("db_setting_list");
        InputStreamReader isr = new InputStreamReader(fIn);
        try (BufferedReader bufferedReader = new BufferedReader(isr)) {
            String readString = bufferedReader.readLine();
            while (readString != null) {
                UserDatabase userDatabase = parse(readString);
                userDatabases.add(userDatabase);

                readString = bufferedReader.readLine();
            }
        }

        return userDatabases;
    }

    /**
     * Compares UUIDs ignoring case and returns null when no record matches. Each record's UUID
     * must be non-null for the comparison to run.
     */
    public UserDatabase findByUuid(String uuid) throws Exception {
        return findAll().stream().filter(db -> db.getUUID().equalsIgnoreCase(uuid)).findFirst().orElse(null);
    }

    /**
     * Fields are read in file order: path, type, name, then an optional UUID. For example,
     * "/x/a.db::E::Shop" gives path /x/a.db, type E, name Shop and a null UUID.
     */
    public UserDatabase parse(String inputStr) {
        String[] tokens = inputStr.split("::");

        String name = tokens[2];
        String type = tokens[1];
        String path = tokens[0];
        String uuid = null;
        if (tokens.length > 3) {
            uuid = tokens[3];
        }

        return new UserDatabase(name, type, path, uuid);
    }

    /**
     * Writes the fields in the same order that parse(String) reads them, so a written line parses
     * back into the same fields.
     */
    public String parse(UserDatabase database) {
        return database.getPath() + "::" + database.getType() + "::" + database.getName() + "::" + database.getUUID();
    }

    /**
     * Appends the new record after the existing ones without checking for duplicates. It returns
     * true whenever no exception is thrown, so failures surface only as exceptions.
     */
    public boolean insert(UserDatabase userDatabase) throws Exception {
        List<UserDatabase> userDatabases = findAll();
        String s = "";
        for (UserDatabase d : userDatabases) {
            s += parse(d) + "\n";
        }
        s += parse(userDatabase) + "\n";

        FileOutputStream fOut = app.openFileOutput("db_setting_list", Context.MODE_PRIVATE);
        BufferedOutputStream bw = new BufferedOutputStream(fOut);
        bw.write(s.getBytes());
        bw.close();
        return true;
    }

    /**
     * Records are matched by exact path. Each matching record is left out of the rewritten file,
     * and Android's deleteDatabase is called with that path. All other records are written back in
     * their original order.
     */
    public boolean delete(UserDatabase userDatabase) throws Exception {
        List<UserDatabase> userDatabases = findAll();
        String s = "";
        for (UserDatabase d : userDatabases) {
            if (userDatabase.getPath().equals(d.getPath())) {
                app.deleteDatabase(userDatabase.getPath());
            } else {
                s += parse(d) + "\n";
            }
        }

        FileOutputStream fOut = app.openFileOutput("db_setting_list", Context.MODE_PRIVATE);
        BufferedOutputStream bw = new BufferedOutputStream(fOut);
        bw.write(s.getBytes());
        bw.close();
        return true;
    }
}
