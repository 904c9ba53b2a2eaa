// Stand-in for the Hydra VPN SDK's ServerCredentials (not served by any registry): the country and IP of a started VPN.
package com.anchorfree.hydrasdk.api.data;

public class ServerCredentials {

    private final String country;
    private final String ip;

    public ServerCredentials(String country, String ip) {
        this.country = country;
        this.ip = ip;
    }

    public String getCountry() {
        return country;
    }

    public String getIp() {
        return ip;
    }
}
