// Stand-in for the Hydra VPN SDK's ApiException (not served by any registry): a failed backend call.
package com.anchorfree.hydrasdk.exceptions;

public class ApiException extends HydraException {

    public ApiException(String message) {
        super(message);
    }

    public ApiException(String message, Throwable cause) {
        super(message, cause);
    }
}
