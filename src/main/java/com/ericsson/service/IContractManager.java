package com.ericsson.service;

import com.ericsson.ejb.Contract;

import java.util.List;

/**
 * Local business interface of ContractManager.
 */
public interface IContractManager {

    void persist(Contract transientInstance);
    void remove(Contract persistentInstance);
    Contract merge(Contract detachedInstance);
    Contract findById(long id);
    List<Contract> getAllContracts();
    List<Contract> findByCopyrightHolder(long copyrightHolderId);
    List<Contract> getContracts(int start, int length, String sortProperty, boolean isAscending);
    int count();
}
