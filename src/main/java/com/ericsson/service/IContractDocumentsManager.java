/*
 * Local contract of the contract-documents bean: persist, merge, remove, look up by id, and list
 * the documents attached to one contract.
 */
package com.ericsson.service;

import com.ericsson.ejb.ContractDocuments;

import java.util.List;

/**
 * Local business interface of ContractDocumentsManager.
 */
public interface IContractDocumentsManager {

    void persist(ContractDocuments transientInstance);
    void remove(ContractDocuments persistentInstance);
    ContractDocuments merge(ContractDocuments detachedInstance);
    ContractDocuments findById(long id);
    List<ContractDocuments> findByContract(long contractId);
}
