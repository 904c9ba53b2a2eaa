// Stand-in for the Hydra VPN SDK's HydraSDKConfig (not served by any registry): the SDK options, none of which the app sets.
package com.anchorfree.hydrasdk;

public class HydraSDKConfig {

    private HydraSDKConfig() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public HydraSDKConfig build() {
            return new HydraSDKConfig();
        }
    }
}
