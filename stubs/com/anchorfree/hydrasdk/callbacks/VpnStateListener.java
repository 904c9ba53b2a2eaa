// Stand-in for the Hydra VPN SDK's VpnStateListener (not served by any registry): hears VPN state changes and errors.
package com.anchorfree.hydrasdk.callbacks;

import com.anchorfree.hydrasdk.exceptions.VPNException;
import com.anchorfree.hydrasdk.vpnservice.VPNState;

public interface VpnStateListener {
    void vpnStateChanged(VPNState state);

    void vpnError(VPNException e);
}
