// Stand-in for the Hydra VPN SDK's VPNState (not served by any registry): the states of the VPN.
package com.anchorfree.hydrasdk.vpnservice;

public enum VPNState {
    UNKNOWN, IDLE, CONNECTING_PERMISSIONS, CONNECTING_CREDENTIALS, CONNECTING_VPN, CONNECTED, DISCONNECTING
}
