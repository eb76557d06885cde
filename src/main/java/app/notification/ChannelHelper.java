/*
 * Creates and registers a notification channel with red lights, a fixed vibration pattern and
 * public lock-screen visibility. The caller chooses the importance, name, id and badge setting,
 * and the context given at construction supplies the NotificationManager.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;

public final class ChannelHelper {

    public ChannelHelper(Context context) {
        this.context = context;
    }

    public final void createChannel(int importance, String name, String channelId, boolean showBadge){
        manager = ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        channel = new NotificationChannel(channelId, name, importance);

        channel.enableLights(true);
        channel.setLightColor(Color.RED);
        channel.enableVibration(true);
        channel.setShowBadge(showBadge);
        // Android reads this as alternating off and on times in milliseconds: start at once, then
        // three 250 ms buzzes separated by 100 ms pauses.
        channel.setVibrationPattern(new long[]{
                0,
                250,
                100,
                250,
                100,
                250,
        });
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        manager.createNotificationChannel(channel);
    }

    public Context context;
    public NotificationChannel channel;
    public NotificationManager manager;
}
