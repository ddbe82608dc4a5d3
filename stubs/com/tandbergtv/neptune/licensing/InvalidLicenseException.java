/*
 * Stand-in for the host's licensing API (not served by any registry): the licence cannot be read
 * or does not hold.
 */
package com.tandbergtv.neptune.licensing;

public class InvalidLicenseException extends Exception {

    private static final long serialVersionUID = 1L;

    public InvalidLicenseException(String message) {
        super(message);
    }
}
