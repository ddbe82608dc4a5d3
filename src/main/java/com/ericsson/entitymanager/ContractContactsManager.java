/*
 * Stores, removes, updates and loads ContractContacts rows through the ContractManagerRealm entity
 * manager, and lists the contacts of one contract. persist, remove, merge and findById log at
 * debug level, call the entity manager, and on a RuntimeException log it as an error and rethrow
 * it unchanged. findByContract builds a JPQL string around the contract id. getContractContacts
 * describes a sorted, filtered search as a SearchCriteria and has QueryBuilder turn it into JPQL.
 * ContractManager calls findByContract to collect notification addresses.
 */
package com.ericsson.entitymanager;

import com.ericsson.ejb.ContractContacts;
import com.ericsson.service.IContractContactsManager;
import com.tandbergtv.watchpoint.search.Entity;
import com.tandbergtv.watchpoint.search.QueryBuilder;
import com.tandbergtv.workflow.driver.search.SearchType;
import com.tandbergtv.workflow.driver.search.SortParameter;
import com.tandbergtv.workflow.driver.search.ValueParameter;
import com.tandbergtv.workflow.util.SearchCriteria;
import com.tandbergtv.workflow.util.SortingOrder;

import java.util.List;

import javax.ejb.Local;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Home object for domain model class ContractContacts.
 * 
 * @see com.ericsson.ejb.ContractContacts
 */
@Local(IContractContactsManager.class)
@Stateless
public class ContractContactsManager implements IContractContactsManager {
    private static final Log log = LogFactory.getLog(ContractContactsManager.class);

    /**
     * The container injects the entity manager. The bean keeps no other state, so calls share
     * nothing but this persistence context.
     */
    @PersistenceContext(unitName = "ContractManagerRealm")
    private EntityManager entityManager;

    public void persist(ContractContacts transientInstance) {
        log.debug("persisting ContractContacts instance");
        try {
            // No flush follows, so a constraint failure may surface only when the transaction
            // commits, outside this catch block.
            entityManager.persist(transientInstance);
            log.debug("persist successful");
        } catch (RuntimeException re) {
            log.error("persist failed", re);
            throw re;
        }
    }

    public void remove(ContractContacts persistentInstance) {
        log.debug("removing ContractContacts instance");
        try {
            entityManager.remove(persistentInstance);
            log.debug("remove successful");
        } catch (RuntimeException re) {
            log.error("remove failed", re);
            throw re;
        }
    }

    public ContractContacts merge(ContractContacts detachedInstance) {
        log.debug("merging ContractContacts instance");
        try {
            // The returned instance is the managed copy. The argument stays detached, so later
            // changes must go through the result.
            ContractContacts result = entityManager.merge(detachedInstance);
            log.debug("merge successful");
            return result;
        } catch (RuntimeException re) {
            log.error("merge failed", re);
            throw re;
        }
    }

    public ContractContacts findById(long id) {
        log.debug("getting ContractContacts instance with id: " + id);
        try {
            // Returns null when no row has this id.
            ContractContacts instance = entityManager.find(ContractContacts.class, id);
            log.debug("get successful");
            return instance;
        } catch (RuntimeException re) {
            log.error("get failed", re);
            throw re;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<ContractContacts> findByContract(long contractId) {
        try {
            // The numeric id is concatenated into the query text. An id with no contacts yields an
            // empty list.
            Query query = entityManager.createQuery("SELECT contacts from ContractContacts contacts WHERE contacts.contract.idContract = "
                    + contractId);
            // Logged before getResultList runs, so it does not confirm the query succeeded.
            log.debug("get successful");
            return query.getResultList();
        } catch (RuntimeException re) {
            log.error("get failed", re);
            throw re;
        }
    }

    /**
     * Method returns contract contacts by contract, sorted by sortProperty and isAscending flag.
     */
    @SuppressWarnings("unchecked")
    public List<ContractContacts> getContractContacts(Long contractKey, String sortProperty, boolean isAscending) {
        // Example: isAscending false with sortProperty "email" gives a descending sort on email,
        // plus a numeric equality filter on the contract property, under the entity alias
        // "contractContacts".
        SearchCriteria criteria = new SearchCriteria();
        Entity e = new Entity("ContractContacts", ContractContacts.class, "contractContacts");
        SortingOrder sortOrder = SortingOrder.ASCENDING;
        if (!isAscending) {
            sortOrder = SortingOrder.DESCENDING;
        }
        e.addParameter(new SortParameter(sortProperty, sortOrder));
        e.addParameter(new ValueParameter("contract", SearchType.NUMERIC, contractKey));
        criteria.addParameter(e);
        // The JPQL text comes from getQuery. Unlike the methods above, errors here are neither
        // caught nor logged.
        Query query = entityManager.createQuery(this.getQuery(criteria));
        // No first result or maximum is set, so every matching contact is returned in one list.
        return query.getResultList();
    }

    private String getQuery(SearchCriteria criteria) {
        // A new QueryBuilder is created for each call.
        return QueryBuilder.newInstance().buildQuery(criteria);
    }

}
