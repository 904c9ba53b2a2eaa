// Stand-in for the Hydra VPN SDK's ClientInfo (not served by any registry): backend address, carrier id and app key.
package com.anchorfree.hydrasdk.api;

public class ClientInfo {

    private final String baseUrl;
    private final String carrierId;
    private final String appKey;
    private final boolean checkCaptive;

    private ClientInfo(Builder builder) {
        this.baseUrl = builder.baseUrl;
        this.carrierId = builder.carrierId;
        this.appKey = builder.appKey;
        this.checkCaptive = builder.checkCaptive;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getCarrierId() {
        return carrierId;
    }

    public static class Builder {
        private String baseUrl;
        private String carrierId;
        private String appKey;
        private boolean checkCaptive;

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder carrierId(String carrierId) {
            this.carrierId = carrierId;
            return this;
        }

        public Builder appKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder checkCaptive(boolean checkCaptive) {
            this.checkCaptive = checkCaptive;
            return this;
        }

        public ClientInfo build() {
            return new ClientInfo(this);
        }
    }
}
