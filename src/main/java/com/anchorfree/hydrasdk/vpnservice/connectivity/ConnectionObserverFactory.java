/*
 * Picks the JobScheduler-based observer on Lollipop and later, and the broadcast-receiver observer
 * on earlier versions.
 */
package com.anchorfree.hydrasdk.vpnservice.connectivity;

import android.os.Build;

public class ConnectionObserverFactory {

    public static ConnectionObserver create() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            return new ConnectionObserverMin21Impl();
        }
        return new ConnectionObserverMin15Impl();
    }

}
