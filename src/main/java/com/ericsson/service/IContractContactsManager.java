/*
 * Local contract of the contract-contacts bean: persist, merge and remove contacts, fetch one by
 * id, or list a contract's contacts, either unsorted or sorted by a named property in either
 * direction.
 */
package com.ericsson.service;

import com.ericsson.ejb.ContractContacts;

import java.util.List;

/**
 * Local business interface of ContractContactsManager.
 */
public interface IContractContactsManager {

    void persist(ContractContacts transientInstance);
    void remove(ContractContacts persistentInstance);
    ContractContacts merge(ContractContacts detachedInstance);
    ContractContacts findById(long id);
    List<ContractContacts> findByContract(long contractId);
    List<ContractContacts> getContractContacts(Long contractKey, String sortProperty, boolean isAscending);
}
