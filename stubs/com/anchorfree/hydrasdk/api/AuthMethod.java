// Stand-in for the Hydra VPN SDK's AuthMethod (not served by any registry): how the app signs in to the backend.
package com.anchorfree.hydrasdk.api;

public class AuthMethod {

    private final String type;

    private AuthMethod(String type) {
        this.type = type;
    }

    public static AuthMethod anonymous() {
        return new AuthMethod("anonymous");
    }

    public String getType() {
        return type;
    }
}
