/*
 * Posts auto-cancelling notifications on a single "Eficore" channel. On Android 8.0 and later the
 * constructor gets the NotificationManager and creates the channel. On older versions manager
 * stays null and getBuilder returns null, so notify does nothing.
 */
package com.ixronex.ssp.base;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import com.ixronex.ssp.activities.R;

public class SFANotification {
    private static final String EFICORE_CHANNEL_NAME    = "Eficore";
    public static final String EFICORE_CHANNEL_ID       = "Eficore";
    
    private Context context;
    private NotificationManager manager;
    private NotificationChannel eficoreChannel;
    
    public SFANotification(Context context) {
        this.context = context;
        initProperties();
    }
    
    private void initProperties() {
        // Notification channels exist only from Android 8.0, so nothing is set up below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager = context.getSystemService(NotificationManager.class);
            initChannels();
        }
    }
    
    public void initChannels() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            eficoreChannel = new NotificationChannel(EFICORE_CHANNEL_ID, EFICORE_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            eficoreChannel.setShowBadge(true);
            manager.createNotificationChannel(eficoreChannel);
        }
    }
    
    public void notify(String title, String text, String channelId) {
        notify(title, text, null, channelId);
    }
    
    public void notify(String title, String text, PendingIntent intent, String channelId) {
        // The id is the current time in milliseconds cut to its low 32 bits, so calls in different
        // milliseconds usually post separate notifications; two calls in the same millisecond
        // share an id, and the second replaces the first.
        notify((int) System.currentTimeMillis(), title, text, intent, channelId);
    }
    
    /**
     * Reusing an id replaces the notification already shown under it.
     */
    public void notify(int id, String title, String text, PendingIntent intent, String channelId) {
        Notification.Builder b = getBuilder(channelId);
        // A builder exists only on Android 8.0 and later, which is also the only case where
        // manager was set, so manager.notify below has a manager to call.
        if (b != null) {
            b.setContentTitle(title)
             .setContentText(text)
             .setContentIntent(intent)
             .setAutoCancel(true);
            
            Notification n = b.build();
            manager.notify(id, n);
        }
    }
    
    private Notification.Builder getBuilder(String channelId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return new Notification.Builder(context, channelId)
                                        .setSmallIcon(R.mipmap.app_icon);
        }
        
        return null;
    }
}
