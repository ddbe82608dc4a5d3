/*
 * Stores, removes, updates, loads and lists ContractDocuments rows through the
 * ContractManagerRealm entity manager. Each method logs at debug level, calls the entity manager,
 * and on a RuntimeException logs it as an error and rethrows it unchanged. Unlike the other
 * managers in this package, persist and merge flush right after writing. As a result, database
 * errors from those two calls are raised inside them, not later at commit.
 */
package com.ericsson.entitymanager;

import com.ericsson.ejb.ContractDocuments;
import com.ericsson.service.IContractDocumentsManager;

import java.util.List;

import javax.ejb.Local;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Home object for domain model class ContractDocuments.
 * 
 * @see com.ericsson.ejb.ContractDocuments
 */
@Local(IContractDocumentsManager.class)
@Stateless
public class ContractDocumentsManager implements IContractDocumentsManager {
    private static final Log log = LogFactory.getLog(ContractDocumentsManager.class);

    @PersistenceContext(unitName = "ContractManagerRealm")
    private EntityManager entityManager;

    public void persist(ContractDocuments transientInstance) {
        log.debug("persisting ContractDocuments instance");
        try {
            this.entityManager.persist(transientInstance);
            // Flushing sends the insert now, so a constraint violation is thrown here, logged as
            // "persist failed" and rethrown.
            this.entityManager.flush();
            log.debug("persist successful");
        } catch (RuntimeException re) {
            log.error("persist failed", re);
            throw re;
        }
    }

    public void remove(ContractDocuments persistentInstance) {
        log.debug("removing ContractDocuments instance");
        try {
            // Removal is not flushed, so a failure to delete may only appear when the transaction
            // commits.
            entityManager.remove(persistentInstance);
            log.debug("remove successful");
        } catch (RuntimeException re) {
            log.error("remove failed", re);
            throw re;
        }
    }

    public ContractDocuments merge(ContractDocuments detachedInstance) {
        log.debug("merging ContractDocuments instance");
        try {
            ContractDocuments result = this.entityManager.merge(detachedInstance);
            // The merged state is flushed too. Callers should keep using the returned managed copy
            // rather than the argument.
            this.entityManager.flush();
            log.debug("merge successful");
            return result;
        } catch (RuntimeException re) {
            log.error("merge failed", re);
            throw re;
        }
    }

    public ContractDocuments findById(long id) {
        log.debug("getting ContractDocuments instance with id: " + id);
        try {
            // Returns null when no document has this id.
            ContractDocuments instance = entityManager.find(ContractDocuments.class, id);
            log.debug("get successful");
            return instance;
        } catch (RuntimeException re) {
            log.error("get failed", re);
            throw re;
        }
    }

    @SuppressWarnings("unchecked")
    public List<ContractDocuments> findByContract(long contractId) {
        try {
            // The contract id is concatenated into the JPQL text. A contract with no documents
            // gives an empty list.
            Query query = entityManager.createQuery("SELECT docs from ContractDocuments docs WHERE docs.contract.idContract = " + contractId);
            log.debug("get successful");
            return query.getResultList();
        } catch (RuntimeException re) {
            log.error("get failed", re);
            throw re;
        }
    }
}
