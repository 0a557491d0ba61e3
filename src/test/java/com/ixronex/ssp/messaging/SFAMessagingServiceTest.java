/*
 * Robolectric test that SFAMessagingService turns an NSRA data message into a notification that
 * opens SRApprovalsTabActivity. The test first writes the db_setting_list file with one database
 * entry whose uuid, u-1, matches the message's db_uuid. It then hands the message straight to the
 * service and reads the first posted notification.
 */
package com.ixronex.ssp.messaging;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;

import com.google.firebase.messaging.RemoteMessage;
import com.ixronex.ssp.activities.R;
import com.ixronex.ssp.database.UserDatabase;
import com.ixronex.ssp.database.UserDatabaseRepository;
import com.ixronex.ssp.salesreturn.approval.SRApprovalsTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SFAMessagingServiceTest {

    @Test
    public void anApprovalMessageNotifiesAndOpensTheApprovals() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Mode 0 is Context.MODE_PRIVATE, which replaces the file. The single line is the
        // repository's own parse of the entry, followed by a newline.
        try (FileOutputStream out = app.openFileOutput("db_setting_list", 0)) {
            out.write((new UserDatabaseRepository(app).parse(new UserDatabase("ssp.db", "I", "ssp.db", "u-1")) + "\n").getBytes());
        }

        Robolectric.setupService(SFAMessagingService.class).onMessageReceived(new RemoteMessage.Builder("back-office")
                .addData("command", "NSRA").addData("db_uuid", "u-1").addData("receiver", "Bob").build());

        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        // The content text is the new_sr_approve_n string formatted with the message's receiver
        // value.
        assertEquals(app.getString(R.string.new_sr_approve_n, "Bob"), shadowOf(n).getContentText());
        assertEquals(SRApprovalsTabActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
