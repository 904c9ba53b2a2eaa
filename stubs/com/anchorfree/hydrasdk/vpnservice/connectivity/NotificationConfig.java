// Stand-in for the Hydra VPN SDK's NotificationConfig (not served by any registry): how the VPN notifications look and which are shown.
package com.anchorfree.hydrasdk.vpnservice.connectivity;

import android.graphics.Bitmap;

public class NotificationConfig {

    private final String title;
    private final boolean connectionLostEnabled;
    private final boolean disabled;
    private final int smallIconId;
    private final Bitmap icon;

    private NotificationConfig(Builder builder) {
        this.title = builder.title;
        this.connectionLostEnabled = builder.connectionLostEnabled;
        this.disabled = builder.disabled;
        this.smallIconId = builder.smallIconId;
        this.icon = builder.icon;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String title() {
        return title;
    }

    public boolean isConnectionLostEnabled() {
        return connectionLostEnabled;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public int smallIconId() {
        return smallIconId;
    }

    public Bitmap icon() {
        return icon;
    }

    public static class Builder {
        private String title;
        private boolean connectionLostEnabled;
        private boolean disabled;
        private int smallIconId;
        private Bitmap icon;

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder enableConnectionLost() {
            this.connectionLostEnabled = true;
            return this;
        }

        public NotificationConfig build() {
            return new NotificationConfig(this);
        }
    }
}
