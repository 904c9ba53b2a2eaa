/*
 * Unchecked exception for system permission errors, carrying only a message.
 */
package com.anchorfree.hydrasdk.exceptions;

public class SystemPermissionsErrorException extends RuntimeException {
    public SystemPermissionsErrorException(String message) {
        super(message);
    }
}
