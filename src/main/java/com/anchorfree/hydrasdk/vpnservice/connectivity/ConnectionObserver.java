/*
 * Start and stop pair for watching network connectivity with a Context.
 */
package com.anchorfree.hydrasdk.vpnservice.connectivity;

import android.content.Context;

public interface ConnectionObserver {

    public void start(Context context);

    public void stop(Context context);

}
