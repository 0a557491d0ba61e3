/*
 * Handles pushes whose command is "MSG". When the "db_uuid" database is found, it shows the
 * "sender" and "message" values as one notification text, with no tap action attached.
 */
package com.ixronex.ssp.messaging.command;

import android.app.Application;
import android.content.Context;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.base.SFANotification;
import com.ixronex.ssp.database.UserDatabase;

import java.util.Map;

public class UserMessageCommand extends MessagingCommand {
    public static final String CODE = "MSG";

    public UserMessageCommand(final Application app) {
        super(app, CODE);
    }

    @Override
    public void execute(Context context, final Map<String, String> data) {
        final String uuid = data.get("db_uuid");
        final UserDatabase db = getDatabase(uuid);

        if (db != null) {
            final String sender = data.get("sender");
            final String msg = data.get("message");

            SFANotification notification = new SFANotification(context);
            // A missing key shows up as the text "null" because of string concatenation, for
            // example "null : hello".
            notification.notify(context.getString(R.string.notification), sender+" : "+msg, "Eficore");
        }
    }
}
