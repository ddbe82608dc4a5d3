/*
 * Local contract of the deal bean: persist, merge and remove, lookup by id or by contract, a full
 * list, and sorted pages with a total count.
 */
package com.ericsson.service;

import com.ericsson.ejb.Deal;

import java.util.List;

/**
 * Local business interface of DealManager.
 */
public interface IDealManager {

    void persist(Deal transientInstance);
    void remove(Deal persistentInstance);
    Deal merge(Deal detachedInstance);
    Deal findById(long id);
    List<Deal> getAllDeals();
    List<Deal> findByContract(long contractId);
    List<Deal> getDeals(int start, int length, String sortProperty, boolean isAscending);
    int count();
}
