// Stand-in for the Hydra VPN SDK's VPNException (not served by any registry): a tunnel error with its code (181: connection lost).
package com.anchorfree.hydrasdk.exceptions;

public class VPNException extends HydraException {

    private final int code;

    public VPNException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
