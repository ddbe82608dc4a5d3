/*
 * Local contract of the license-documents bean: persist, merge, remove, look up by id, and list
 * the documents of one license.
 */
package com.ericsson.service;

import com.ericsson.ejb.LicenseDocuments;

import java.util.List;

/**
 * Local business interface of LicenseDocumentsManager.
 */
public interface ILicenseDocumentsManager {

    void persist(LicenseDocuments transientInstance);
    void remove(LicenseDocuments persistentInstance);
    LicenseDocuments merge(LicenseDocuments detachedInstance);
    LicenseDocuments findById(long id);
    List<LicenseDocuments> findByLicense(long licenseId);
}
