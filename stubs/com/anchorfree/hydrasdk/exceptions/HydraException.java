// Stand-in for the Hydra VPN SDK's HydraException (not served by any registry): base of the SDK's errors.
package com.anchorfree.hydrasdk.exceptions;

public class HydraException extends Exception {

    public HydraException(String message) {
        super(message);
    }

    public HydraException(String message, Throwable cause) {
        super(message, cause);
    }
}
