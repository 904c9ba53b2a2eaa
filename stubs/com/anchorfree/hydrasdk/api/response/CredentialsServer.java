// Stand-in for the Hydra VPN SDK's CredentialsServer (not served by any registry): one server of a credentials answer.
package com.anchorfree.hydrasdk.api.response;

public class CredentialsServer {

    private final String address;

    public CredentialsServer(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}
