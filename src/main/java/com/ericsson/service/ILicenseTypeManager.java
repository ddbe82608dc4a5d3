/*
 * Local contract of the license-type bean. Persist and merge can throw a validation exception, and
 * remove returns a boolean outcome rather than nothing.
 */
package com.ericsson.service;

import com.ericsson.ejb.LicenseType;

import java.util.List;

/**
 * Local business interface of LicenseTypeManager.
 */
public interface ILicenseTypeManager {

    void persist(LicenseType transientInstance) throws ContractManagerValidationException;
    boolean remove(LicenseType persistentInstance);
    LicenseType merge(LicenseType detachedInstance) throws ContractManagerValidationException;
    LicenseType findById(long id);
    List<LicenseType> getAllLicenseTypes();
}
