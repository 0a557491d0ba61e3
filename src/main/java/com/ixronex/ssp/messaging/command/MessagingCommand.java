/*
 * Base class for push-message handlers. Each subclass fixes a code string used to select it and
 * implements execute. This class lazily creates one repository per command instance and looks up a
 * user database by its uuid.
 */
package com.ixronex.ssp.messaging.command;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.ixronex.ssp.database.UserDatabase;
import com.ixronex.ssp.database.UserDatabaseRepository;

import java.util.Map;

public abstract class MessagingCommand {
    private static final String TAG = MessagingCommand.class.getSimpleName();

    public String code;
    public UserDatabaseRepository userDbRepo;
    private Application app;

    public MessagingCommand(final Application app, final String code) {
        this.app = app;
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public UserDatabaseRepository getUserDbRepo() {
        // The repository is created on first use and reused by later calls on the same command
        // instance.
        if (userDbRepo == null) {
            userDbRepo = new UserDatabaseRepository(app);
        }

        return userDbRepo;
    }

    public UserDatabase getDatabase(final String uuid) {
        UserDatabase db = null;
        try {
            UserDatabaseRepository repo = getUserDbRepo();
            db = repo.findByUuid(uuid);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return db;
    }

    public abstract void execute(final Context context, final Map<String, String> data);
}
