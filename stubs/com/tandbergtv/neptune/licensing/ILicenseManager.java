/*
 * Stand-in for the host's licensing API (not served by any registry): reads a property of the
 * installed licence.
 */
package com.tandbergtv.neptune.licensing;

public interface ILicenseManager {

    String getProperty(String name) throws InvalidLicenseException;
}
