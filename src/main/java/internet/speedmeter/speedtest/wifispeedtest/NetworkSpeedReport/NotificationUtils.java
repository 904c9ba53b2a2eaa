package internet.speedmeter.speedtest.wifispeedtest.NetworkSpeedReport;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;

public class NotificationUtils extends ContextWrapper {


    private NotificationManager mManager;

    /**
     * Creating this object always registers the channel, so construct it only on API 26 or later.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public NotificationUtils(Context base) {
        super(base);
        createChannels();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void createChannels() {



        // create android channel
        NotificationChannel androidChannel = new NotificationChannel("internetspd_channelnew",
                "My NotificationsNew", NotificationManager.IMPORTANCE_LOW);
        // Sets whether notifications posted to this channel should display notification lights
        androidChannel.enableLights(true);
        // Sets whether notification posted to this channel should vibrate.
        androidChannel.enableVibration(false);
        // Sets the notification light color for notifications posted to this channel
        androidChannel.setLightColor(Color.GREEN);

        androidChannel.setLockscreenVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        androidChannel.setShowBadge(false);
        // A null sound makes notifications on this channel silent, in line with LOW importance and
        // vibration turned off.
        androidChannel.setSound(null, null);
        androidChannel.setBypassDnd(true);
        // Sets the notification importance level
        androidChannel.setImportance(NotificationManager.IMPORTANCE_LOW);



        // Registering an id that already exists does not fail, so calling this again is harmless.
        getManager().createNotificationChannel(androidChannel);
    }

    private NotificationManager getManager() {
        if (mManager == null) {
            mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mManager;
    }

}
