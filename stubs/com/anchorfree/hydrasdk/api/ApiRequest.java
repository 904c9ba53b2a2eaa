// Stand-in for the Hydra VPN SDK's ApiRequest (not served by any registry): the backend call a result answers.
package com.anchorfree.hydrasdk.api;

public class ApiRequest {

    private final String path;

    public ApiRequest(String path) {
        this.path = path;
    }

    @Override
    public String toString() {
        return path;
    }
}
