/*
 * Reacts to VPN state and error callbacks by managing two notifications and a reconnect watcher. A
 * connection-lost error starts the connectivity observer chosen for the API level and, if enabled,
 * posts a no-network notification. Reaching CONNECTING_VPN or CONNECTED stops the observer and
 * clears that notification. Separately, CONNECTED posts an ongoing connected notification and IDLE
 * removes it. Title, icons and enablement come from the optional NotificationConfig, falling back
 * to the app's name and icon when the config is null or leaves a value unset.
 */
package com.anchorfree.hydrasdk.vpnservice.connectivity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;

import com.anchorfree.hydrasdk.R;
import com.anchorfree.hydrasdk.callbacks.VpnStateListener;
import com.anchorfree.hydrasdk.exceptions.VPNException;
import com.anchorfree.hydrasdk.utils.Logger;
import com.anchorfree.hydrasdk.utils.Utils;
import com.anchorfree.hydrasdk.vpnservice.VPNState;

public class VpnConnectionManager implements VpnStateListener {

    /**
     * Distinct ids let the connected and connection-lost notifications be shown and cancelled
     * independently.
     */
    private static final int NOTIFICATION_CONNECTION_LOST = 2;
    private static final int NOTIFICATION_ID_CONNECTED = 1;
    private final Context context;
    private final NotificationManager notificationManager;
    private final NotificationConfig config;
    private final Logger logger = Logger.create(VpnConnectionManager.class);
    /**
     * Chosen once at construction, so the same observer instance is started on connection loss and
     * stopped on reconnect.
     */
    private final ConnectionObserver connectionObserver = ConnectionObserverFactory.create();

    public VpnConnectionManager(Context context, NotificationConfig config) {
        this.context = context;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.config = config;
    }

    @Override
    public void vpnError(final VPNException e) {
        // 181: connection lost
        if (e.getCode() == 181) {
            onConnectionLost();
        }
    }

    private void onConnectionLost() {
        logger.debug("Connection lost, wait for connection to restart");

        connectionObserver.start(context);
        // Unlike the connected notification, this one appears only when a non-null config enables
        // it.
        if (config != null && config.isConnectionLostEnabled()) {
            final String noNetworkText = context.getString(R.string.state_nonetwork);
            notificationManager.notify(NOTIFICATION_CONNECTION_LOST, createNotification(noNetworkText));
        }
    }

    @Override
    public void vpnStateChanged(VPNState state) {
        manageNotification(state);
        // Once the VPN is reconnecting or connected, the network watch and the no-network notice
        // are no longer needed.
        if ((state == VPNState.CONNECTING_VPN) || (state == VPNState.CONNECTED)) {
            connectionObserver.stop(context);
            notificationManager.cancel(NOTIFICATION_CONNECTION_LOST);
        }
    }

    private void manageNotification(VPNState state) {
        // States other than CONNECTED and IDLE leave the connected notification as it is.
        switch (state) {
            case CONNECTED:
                if (notificationEnabled()) {
                    final String connectedTitle = context.getString(R.string.state_connected);
                    final Notification notification = createNotification(connectedTitle);
                    notificationManager.notify(NOTIFICATION_ID_CONNECTED, notification);
                }
                break;

            case IDLE:
                notificationManager.cancel(NOTIFICATION_ID_CONNECTED);
                break;
        }
    }

    private Notification createNotification(final String title) {
        // Both notifications are built here, and setOngoing keeps them from being swiped away.
        return build(new Notification.Builder(context)
                .setSmallIcon(smallIcon())
                .setContentTitle(notificationTitle())
                .setContentText(title)
                .setContentIntent(getLogPendingIntent(context))
                .setLargeIcon(notificationIcon())
                .setOngoing(true));
    }

    private int smallIcon() {
        // A smallIconId of 0 counts as unset and selects the built-in VPN icon.
        return config != null && config.smallIconId() != 0 ? config.smallIconId() : R.drawable.ic_vpn;
    }

    private boolean notificationEnabled() {
        // With no config the notification is on; a config turns it off only when isDisabled is
        // true.
        return config == null || !config.isDisabled();
    }

    private String notificationTitle() {
        return config != null && !TextUtils.isEmpty(config.title()) ? config.title() : Utils.getApplicationName(context);
    }

    /**
     * Returns null when neither the config nor the app provides an icon, so the notification then
     * has no large icon.
     */
    private Bitmap notificationIcon() {
        if (config != null && config.icon() != null) {
            return config.icon();
        }

        Bitmap notificationIcon = null;

        final Drawable appIcon = Utils.getApplicationIcon(context);
        if (appIcon != null) {
            notificationIcon = Utils.drawableToBitmap(appIcon);
        }

        return notificationIcon;
    }

    /**
     * Returns null when the package has no launch intent or the lookup throws, and the
     * notification then has no tap action. Request code 0 with FLAG_UPDATE_CURRENT reuses one
     * PendingIntent and refreshes it on each call.
     */
    PendingIntent getLogPendingIntent(Context context) {
        PendingIntent pending = null;
        final PackageManager pm = context.getPackageManager();
        Intent intent;
        try {
            intent = pm.getLaunchIntentForPackage(context.getApplicationContext().getPackageName());
            if (intent != null) {
                // CLEAR_TOP with SINGLE_TOP brings an existing instance of the launch activity
                // forward instead of stacking a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                pending = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
        } catch (Exception e) {
            logger.error(e);
        }
        return pending;
    }

    private Notification build(final Notification.Builder builder) {
        Notification notification;
        // Notification.Builder.build exists only from Jelly Bean on; earlier versions offer
        // getNotification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification = builder.build();
        } else {
            notification = builder.getNotification();
        }
        return notification;
    }

}
