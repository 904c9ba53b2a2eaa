// Stand-in for the Hydra VPN SDK's User (not served by any registry): the signed-in account and its access token.
package com.anchorfree.hydrasdk.api.response;

public class User {

    private final String accessToken;

    public User(String accessToken) {
        this.accessToken = accessToken;
    }
}
