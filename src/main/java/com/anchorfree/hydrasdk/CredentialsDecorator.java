/*
 * Callback contract that turns a VPN config, credentials and DNS rules into a result string.
 */
package com.anchorfree.hydrasdk;

import android.util.Pair;

import com.anchorfree.hydrasdk.api.response.Credentials;
import com.anchorfree.hydrasdk.vpnservice.VpnConfig;

import java.util.List;

public interface CredentialsDecorator {
    public String handle(VpnConfig vpnConfig, Credentials credentials, List<Pair<VpnConfig.MODE, String>> dnsRules);
}
