/*
 * Local contract of the deal-type bean. Its persist and merge can throw a validation exception,
 * and its remove returns a boolean outcome.
 */
package com.ericsson.service;

import com.ericsson.ejb.DealType;

import java.util.List;

/**
 * Local business interface of DealTypeManager.
 */
public interface IDealTypeManager {

    void persist(DealType transientInstance) throws ContractManagerValidationException;
    boolean remove(DealType persistentInstance);
    DealType merge(DealType detachedInstance) throws ContractManagerValidationException;
    DealType findById(long id);
    List<DealType> getAllDealTypes();
}
