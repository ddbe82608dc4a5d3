/*
 * Local contract of the license bean: create, remove and merge licenses, look them up by id, name
 * or deal, list them in sorted pages with a total count, and attach titles to a license by their
 * ids.
 */
package com.ericsson.service;

import com.ericsson.ejb.License;

import java.util.List;

/**
 * Local business interface of CMLicenseManager.
 */
public interface ICMLicenseManager {

    void persist(License transientInstance);
    void remove(License persistentInstance);
    License merge(License detachedInstance);
    License findById(Long id);
    List<License> findByName(String name);
    License getFullLicense(Long key);
    List<License> findByDealId(Long dealId);
    int count();
    List<License> getAllLicenses();
    List<License> getLicenses(int start, int length, String sortProperty, boolean isAscending);
    void addAssets(long licenseId, List<Long> titleIds);
}
