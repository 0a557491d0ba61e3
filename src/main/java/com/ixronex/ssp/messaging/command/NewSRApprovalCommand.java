/*
 * Handles pushes whose command is "NSRA". It finds the user database named by "db_uuid" and, if
 * one is found, posts a notification whose tap opens SRApprovalsTabActivity with that database's
 * path as the "Database" extra.
 */
package com.ixronex.ssp.messaging.command;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.base.SFANotification;
import com.ixronex.ssp.database.UserDatabase;
import com.ixronex.ssp.salesreturn.approval.SRApprovalsTabActivity;

import java.util.Map;

public class NewSRApprovalCommand extends MessagingCommand {
    public static final String CODE = "NSRA";

    public NewSRApprovalCommand(final Application app) {
        super(app, CODE);
    }

    @Override
    public void execute(Context context, final Map<String, String> data) {
        final String uuid = data.get("db_uuid");
        final String sender = data.get("receiver");

        UserDatabase db = getDatabase(uuid);

        if (db != null) {
            // The id is the hash of the code plus the uuid. A second push for the same database
            // therefore replaces the earlier notification and PendingIntent, while an NSRFA push
            // for that database gets a different id.
            final int notificationId = (CODE+uuid).hashCode();
            final Intent intent = new Intent(context, SRApprovalsTabActivity.class);
            intent.putExtra("Database", db.getPath());
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // FLAG_CANCEL_CURRENT discards any older PendingIntent with the same request code, so
            // the fresh extras are the ones delivered; CLEAR_TOP above drops activities stacked
            // over an existing instance.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            final String message = (sender != null && !sender.isEmpty()) ? context.getString(R.string.new_sr_approve_n, sender) : context.getString(R.string.new_sr_approve);

            SFANotification notification = new SFANotification(context);
            notification.notify(notificationId, context.getString(R.string.notification), message, pendingIntent, "Eficore");
        }
    }
}
