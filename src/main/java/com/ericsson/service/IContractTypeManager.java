/*
 * Local contract of the contract-type bean. Persist and merge can reject an instance with a
 * validation exception, and remove returns a boolean outcome.
 */
package com.ericsson.service;

import com.ericsson.ejb.ContractType;

import java.util.List;

/**
 * Local business interface of ContractTypeManager.
 */
public interface IContractTypeManager {

    void persist(ContractType transientInstance) throws ContractManagerValidationException;
    boolean remove(ContractType persistentInstance);
    ContractType merge(ContractType detachedInstance) throws ContractManagerValidationException;
    ContractType findById(long id);
    List<ContractType> getAllContractTypes();
}
