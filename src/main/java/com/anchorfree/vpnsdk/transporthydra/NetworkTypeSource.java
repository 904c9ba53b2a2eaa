/*
 * Sorts the device's current connection into four integer codes. It reads ConnectivityManager's
 * active network info and falls back to the NetworkInfo carried in a connectivity broadcast only
 * when no active network is reported. The boolean helpers combine that code with VPN detection
 * from the broadcast extras, and with a Wi-Fi check that finds the current network among the
 * configured ones and asks whether it uses WPA.
 */
package com.anchorfree.vpnsdk.transporthydra;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.List;

public class NetworkTypeSource {
	
	/**
	 * The application context is kept, so an instance holds no Activity.
	 */
	private final Application context;
	public static final int NETWORK_TYPE_DISCONNECTED = -1;
	public static final int NETWORK_TYPE_CELL = 0;
	public static final int NETWORK_TYPE_WIFI = 1;
	public static final int NETWORK_TYPE_ETHERNET = 2;

	public NetworkTypeSource(Context context) {
		this.context = (Application) context.getApplicationContext();
	}
	
	public boolean isOnline() {
		// A null intent means only the active network info is consulted.
		return getNetworkType(null) != NETWORK_TYPE_DISCONNECTED;
	}

	public boolean isWifiConnected(){
		return getNetworkType(null) == NETWORK_TYPE_WIFI;
	}
	
	@SuppressLint("MissingPermission")
	public int getNetworkType(Intent intent) {
		NetworkInfo networkInfo = getNetworkInfo(intent);
		int result;

		// Any state other than CONNECTED, such as CONNECTING, counts as disconnected.
		if (networkInfo == null || networkInfo.getState() != NetworkInfo.State.CONNECTED) {
			result = NETWORK_TYPE_DISCONNECTED;

		} else {
			switch (networkInfo.getType()) {
			case ConnectivityManager.TYPE_WIFI:
				result = NETWORK_TYPE_WIFI;
				break;

			case ConnectivityManager.TYPE_ETHERNET:
				result = NETWORK_TYPE_ETHERNET;
				break;

			case ConnectivityManager.TYPE_MOBILE:
			case ConnectivityManager.TYPE_MOBILE_DUN:
			case ConnectivityManager.TYPE_MOBILE_HIPRI:
			case ConnectivityManager.TYPE_MOBILE_MMS:
			case ConnectivityManager.TYPE_WIMAX:
				result = NETWORK_TYPE_CELL;
				break;

			// Any other type, for example TYPE_VPN or TYPE_BLUETOOTH, is reported as ethernet.
			default:
				result = NETWORK_TYPE_ETHERNET;
				break;
			}
		}

		return result;
	}

	@SuppressLint("MissingPermission")
	public int getNetworkTypeRaw(Intent intent) {
		NetworkInfo networkInfo = getNetworkInfo(intent);
		return (networkInfo == null || networkInfo.getState() != NetworkInfo.State.CONNECTED)
				? NETWORK_TYPE_DISCONNECTED
				: networkInfo.getType();
	}

	public boolean isWifi(Intent intent) {
		return getNetworkType(intent) == NETWORK_TYPE_WIFI;
	}
	
	public boolean isMobileNetwork(Intent intent) {
		// isOnline ignores the intent, while the other two checks use it.
		return isOnline() && !isWifi(intent) && !isVpn(intent);
	}
	
	public boolean isSecuredWifi(Intent intent) {
		return isWifi(intent) && isSecured() && !isVpn(intent);
	}
	
	public boolean isUnsecuredWifi(Intent intent) {
		return isWifi(intent) && !isSecured() && !isVpn(intent);
	}
	
	public boolean isVpn(Intent intent) {
		Bundle bundle = intent != null ? intent.getExtras() : null;
		if (bundle != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// A missing extra defaults to 0, which is TYPE_MOBILE, so it does not count as VPN.
			return bundle.getInt(ConnectivityManager.EXTRA_NETWORK_TYPE, 0) == ConnectivityManager.TYPE_VPN;
		} else {
			NetworkInfo networkInfo = getNetworkInfo(intent);
			// Without usable extras, it falls back to the network's type name, compared without
			// regard to case.
			return networkInfo != null && networkInfo.getTypeName().equalsIgnoreCase("VPN");
		}
	}

	private NetworkInfo getNetworkInfo(Intent intent){
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetworkInfo == null && intent != null) {
			activeNetworkInfo  = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
		}
		return activeNetworkInfo;
	}
	
	@SuppressLint("MissingPermission")
	private boolean isSecured() {
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();

		// No Wi-Fi info or an empty SSID counts as unsecured.
		if (wifiInfo == null || TextUtils.isEmpty(wifiInfo.getSSID())) {
			return false;
		}

		List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
		if (configuredNetworks == null) {
			return false;
		}

		for (WifiConfiguration config : configuredNetworks) {
			// Secured means the matching configuration allows WPA-PSK or WPA-EAP key management;
			// open and WEP networks give false.
			if (wifiInfo.getNetworkId() == config.networkId
					&& (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)
					|| config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP))) {
				return true;
			}
		}

		return false;
	}
}
