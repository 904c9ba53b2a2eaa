// Stand-in for the Hydra VPN SDK's Credentials (not served by any registry): what the backend hands out for one connection.
package com.anchorfree.hydrasdk.api.response;

import java.util.List;

public class Credentials {

    private final String country;
    private final String ip;
    private final String username;
    private final String password;
    private final List<CredentialsServer> servers;

    public Credentials(String country, String ip, String username, String password, List<CredentialsServer> servers) {
        this.country = country;
        this.ip = ip;
        this.username = username;
        this.password = password;
        this.servers = servers;
    }

    public String getCountry() {
        return country;
    }

    public String getIp() {
        return ip;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public List<CredentialsServer> getServers() {
        return servers;
    }
}
