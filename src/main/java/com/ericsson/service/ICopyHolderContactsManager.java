package com.ericsson.service;

import com.ericsson.ejb.CopyHolderContacts;

import java.util.List;

/**
 * Local business interface of CopyHolderContactsManager.
 */
public interface ICopyHolderContactsManager {

    void persist(CopyHolderContacts transientInstance);
    void remove(CopyHolderContacts persistentInstance);
    CopyHolderContacts merge(CopyHolderContacts detachedInstance);
    CopyHolderContacts findById(long id);
    List<CopyHolderContacts> findByCopyrightHolder(long copyrightHolderId);
    List<CopyHolderContacts> getCopyrightHoldersContacts(Long copyrightHolderKey, String sortProperty, boolean isAscending);
}
