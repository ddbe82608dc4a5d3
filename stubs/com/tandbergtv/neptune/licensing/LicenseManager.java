/*
 * Stand-in for the host's licence server, bound at cms/LicenseManager/local. There is no licence
 * server here, so every call refuses; no setting or argument changes that.
 */
package com.tandbergtv.neptune.licensing;

import javax.ejb.Local;
import javax.ejb.Stateless;

@Stateless
@Local(ILicenseManager.class)
public class LicenseManager implements ILicenseManager {

    public String getProperty(String name) throws InvalidLicenseException {
        throw new InvalidLicenseException("No licence server is available to read " + name);
    }
}
