/*
 * Registered by start() for connectivity broadcasts; on each one it sends NetworkTypeSource's type
 * code to the native library, but only after HydraLibLoader has set its loaded flag. Before
 * start(), broadcasts are ignored.
 */
package com.anchorfree.vpnsdk.transporthydra;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.anchorfree.hdr.AFHydra;

public class NetworkTypeObserver extends BroadcastReceiver {
	
	private NetworkTypeSource networkTypeSource;
	
	public void start(Context context) {
		networkTypeSource = new NetworkTypeSource(context);
		context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}
	
	@Override
	public void onReceive(final Context context, Intent intent) {
		if(networkTypeSource != null && HydraLibLoader.isLibLoaded()) {
			AFHydra.NativeNW(networkTypeSource.getNetworkType(intent));
		}
	}
	
	public void stop(Context context) {
		// Errors, such as stopping a receiver that was never registered, are swallowed.
		try {
			context.unregisterReceiver(this);
		} catch (Throwable t) {

		}
	}
	
}
