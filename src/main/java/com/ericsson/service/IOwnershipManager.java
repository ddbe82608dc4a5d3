/*
 * Local contract of the ownership bean: validated persist and merge, removal, lookup by id, and a
 * full list of owners.
 */
package com.ericsson.service;

import com.ericsson.ejb.Ownership;

import java.util.List;

/**
 * Local business interface of OwnershipManager.
 */
public interface IOwnershipManager {

    void persist(Ownership transientInstance) throws ContractManagerValidationException;
    void remove(Ownership persistentInstance);
    Ownership merge(Ownership detachedInstance) throws ContractManagerValidationException;
    Ownership findById(long id);
    List<Ownership> getAllOwnerships();
}
