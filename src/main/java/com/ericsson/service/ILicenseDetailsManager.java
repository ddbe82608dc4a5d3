/*
 * Local contract of the license-details bean: lifecycle operations, lookup by id, a lookup of
 * details for one title keyed by provider, delivery location, platform and device that can throw a
 * validation exception, a service name, and start and stop calls.
 */
package com.ericsson.service;

import com.ericsson.ejb.LicenseDetails;

/**
 * Local business interface of LicenseDetailsManager.
 */
public interface ILicenseDetailsManager {

    void persist(LicenseDetails transientInstance);
    void remove(LicenseDetails persistentInstance);
    LicenseDetails merge(LicenseDetails detachedInstance);
    LicenseDetails findById(long id);
    LicenseDetails findAEDetailsForTitle(String provider, Long titleId, String deliveryLocation, String platform, String device) throws ContractManagerValidationException;
    String getServiceName();
    void start();
    void stop();
}
