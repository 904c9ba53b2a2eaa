/*
 * Filters VPN state changes through a fixed table of allowed transitions and remembers the last
 * accepted state. The first query is always accepted and only records its target. Later queries
 * accept a target only if the pair from the current state is in the table, and only accepted
 * targets update the current state.
 */
package com.anchorfree.hydrasdk;

import android.util.Pair;

import com.anchorfree.hydrasdk.vpnservice.VPNState;

import java.util.HashMap;
import java.util.Map;

import static com.anchorfree.hydrasdk.vpnservice.VPNState.CONNECTED;
import static com.anchorfree.hydrasdk.vpnservice.VPNState.CONNECTING_CREDENTIALS;
import static com.anchorfree.hydrasdk.vpnservice.VPNState.CONNECTING_PERMISSIONS;
import static com.anchorfree.hydrasdk.vpnservice.VPNState.CONNECTING_VPN;
import static com.anchorfree.hydrasdk.vpnservice.VPNState.DISCONNECTING;
import static com.anchorfree.hydrasdk.vpnservice.VPNState.IDLE;
import static com.anchorfree.hydrasdk.vpnservice.VPNState.UNKNOWN;

public class StateSwitchFilter {

    /**
     * Null until the first isSwitchAllowed call; after that it holds the last accepted state.
     */
    VPNState currentState = null;
    /**
     * Only true values are stored, and a missing pair counts as disallowed. No pair leads into
     * CONNECTING_PERMISSIONS or UNKNOWN, so those can only be the state set by the first call.
     */
    Map<Pair<VPNState, VPNState>, Boolean> switchAllow = new HashMap<>();

    {
        switchAllow.put(Pair.create(UNKNOWN, IDLE), true);
        switchAllow.put(Pair.create(IDLE, CONNECTING_CREDENTIALS), true);
        switchAllow.put(Pair.create(CONNECTING_PERMISSIONS, CONNECTING_CREDENTIALS), true);
        switchAllow.put(Pair.create(CONNECTING_CREDENTIALS, CONNECTING_VPN), true);
        switchAllow.put(Pair.create(CONNECTING_VPN, CONNECTED), true);
        switchAllow.put(Pair.create(CONNECTING_VPN, DISCONNECTING), true);
        switchAllow.put(Pair.create(CONNECTING_VPN, IDLE), true);
        switchAllow.put(Pair.create(CONNECTED, DISCONNECTING), true);
        switchAllow.put(Pair.create(DISCONNECTING, IDLE), true);
        switchAllow.put(Pair.create(CONNECTED, IDLE), true);

        switchAllow.put(Pair.create(CONNECTING_PERMISSIONS, DISCONNECTING), true);
        switchAllow.put(Pair.create(CONNECTING_PERMISSIONS, IDLE), true);
        switchAllow.put(Pair.create(CONNECTING_CREDENTIALS, DISCONNECTING), true);
        switchAllow.put(Pair.create(CONNECTING_CREDENTIALS, IDLE), true);
    }

    public boolean isSwitchAllowed(final VPNState targetState) {
        if (this.currentState == null) {
            currentState = targetState;
            return true;
        }
        Pair<VPNState, VPNState> currentPair = Pair.create(this.currentState, targetState);
        Boolean isAllowed = switchAllow.get(currentPair);
        // A repeat of the current state has no entry and is rejected. For example, IDLE to
        // CONNECTED is rejected, because the path must go through CONNECTING_CREDENTIALS and then
        // CONNECTING_VPN.
        boolean isWrongState = isAllowed == null || !isAllowed;
        if (isWrongState) {
            return false;
        }
        currentState = targetState;
        return true;
    }
}
