/*
 * Stores, removes, updates and loads ContractType rows, and keeps each type name unique. Before
 * persist or merge writes anything, isExists looks the name up through findByName. If another row
 * already has that name, isExists throws a ContractManagerValidationException with one message.
 * Other failures are logged and rethrown, as in the sibling managers. getAllContractTypes returns
 * every type without sorting or paging.
 */
package com.ericsson.entitymanager;

import com.ericsson.ejb.ContractType;
import com.ericsson.service.ContractManagerValidationException;
import com.ericsson.service.IContractTypeManager;

import java.util.ArrayList;
import java.util.List;

import javax.ejb.Local;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Home object for domain model class ContractType.
 * 
 * @see com.ericsson.ejb.ContractType
 */
@Local(IContractTypeManager.class)
@Stateless
public class ContractTypeManager implements IContractTypeManager {
    private static final Log log = LogFactory.getLog(ContractTypeManager.class);

    @PersistenceContext(unitName = "ContractManagerRealm")
    private EntityManager entityManager;

    public void persist(ContractType transientInstance) throws ContractManagerValidationException {
        log.debug("persisting ContractType instance");
        try {
            // The uniqueness check runs before the write, so a duplicate name is rejected before
            // anything is handed to the entity manager.
            isExists(transientInstance);
            this.entityManager.persist(transientInstance);
            log.debug("persist successful");
        } catch (RuntimeException re) {
            log.error("persist failed", re);
            throw re;
        }
    }

    /**
     * Throws only when the name is taken by a row other than this instance; otherwise returns
     * without effect.
     */
    private void isExists(ContractType transientInstance) throws ContractManagerValidationException {
        ContractType existing = findByName(transientInstance.getType());
        // Example: a row with id 5 holds the name "Film". A new type named "Film" with a null id
        // is rejected, and id 7 renamed to "Film" is rejected. Id 5 saved again as "Film" passes.
        if (existing != null && (transientInstance.getIdType() == null || (existing.getIdType().longValue() != transientInstance.getIdType()
                .longValue()))) {
            List<String> validationErrors = new ArrayList<String>();
            validationErrors.add("Contract Type already exists!");
            throw new ContractManagerValidationException(validationErrors);
        }
    }

    public boolean remove(ContractType persistentInstance) {
        log.debug("removing ContractType instance");
        try {
            // Not flushed, so a failure to delete may only surface at commit, after this method
            // has already returned true.
            this.entityManager.remove(persistentInstance);
            log.debug("remove successful");
            // True on every normal return; a failure is rethrown rather than reported as false.
            return true;
        } catch (RuntimeException re) {
            log.error("remove failed", re);
            throw re;
        }
    }

    public ContractType merge(ContractType detachedInstance) throws ContractManagerValidationException {
        log.debug("merging ContractType instance");
        try {
            // For updates the id lets a row keep its own name while still blocking names held by
            // other rows.
            isExists(detachedInstance);
            ContractType result = this.entityManager.merge(detachedInstance);
            log.debug("merge successful");
            return result;
        } catch (RuntimeException re) {
            log.error("merge failed", re);
            throw re;
        }
    }

    public ContractType findById(long id) {
        log.debug("getting ContractType instance with id: " + id);
        try {
            // Returns null when no type has this id.
            ContractType instance = entityManager.find(ContractType.class, id);
            log.debug("get successful");
            return instance;
        } catch (RuntimeException re) {
            log.error("get failed", re);
            throw re;
        }
    }

    @SuppressWarnings("unchecked")
    public List<ContractType> getAllContractTypes() {
        try {
            Query query = entityManager.createQuery("SELECT type from ContractType type");
            log.debug("get successful");
            return query.getResultList();
        } catch (RuntimeException re) {
            log.error("get failed", re);
            throw re;
        }
    }

    /*
     * Helper method to check if contract type with the same name already exists
     */
    private ContractType findByName(String type) {
        try {
            // The name is bound as a named parameter and must match exactly.
            Query query = entityManager.createQuery("SELECT type from ContractType type WHERE type.type = :type");
            query.setParameter("type", type);
            // Logged before the query runs, so it does not confirm success.
            log.debug("get successful");
            try {
                // No match returns null. More than one match makes getSingleResult throw
                // NonUniqueResultException, which the outer catch logs and rethrows.
                return (ContractType) query.getSingleResult();
            } catch (NoResultException e) {
                return null;
            }
        } catch (RuntimeException re) {
            log.error("get failed", re);
            throw re;
        }
    }

}
