// Stand-in for the Hydra VPN SDK's Country (not served by any registry): a backend location and its server count.
package com.anchorfree.hydrasdk.api.data;

public class Country {

    private String country;
    private int servers;

    public Country() {
    }

    public Country(String country, int servers) {
        this.country = country;
        this.servers = servers;
    }

    public String getCountry() {
        return country;
    }

    public int getServers() {
        return servers;
    }
}
