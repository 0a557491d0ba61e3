/*
 * Handles pushes whose command is "NSRFA". It finds the user database named by "db_uuid" and, if
 * one is found, posts a notification whose tap opens SpReqApprovalsActivity with that database's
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
import com.ixronex.ssp.specreqform.approval.SpReqApprovalsActivity;

import java.util.Map;

public class NewSRFApprovalCommand extends MessagingCommand {
    public static final String CODE = "NSRFA";

    public NewSRFApprovalCommand(final Application app) {
        super(app, CODE);
    }

    @Override
    public void execute(Context context, final Map<String, String> data) {
        final String uuid = data.get("db_uuid");
        final String sender = data.get("receiver");

        UserDatabase db = getDatabase(uuid);

        if (db != null) {
            // Keying the id on the code plus the uuid makes a repeat push for the same database
            // replace its previous notification, without touching NSRA notifications for that
            // database.
            final int notificationId = (CODE+uuid).hashCode();
            final Intent intent = new Intent(context, SpReqApprovalsActivity.class);
            intent.putExtra("Database", db.getPath());
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            // The name shown comes from the "receiver" key. When that value is missing or empty,
            // the text without a name is used instead.
            final String message = (sender != null && !sender.isEmpty()) ? context.getString(R.string.new_srf_approve_n, sender) : context.getString(R.string.new_srf_approve);

            SFANotification notification = new SFANotification(context);
            notification.notify(notificationId, context.getString(R.string.notification), message, pendingIntent, "Eficore");
        }
    }
}
