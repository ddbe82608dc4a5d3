package com.ericsson.entitymanager;

import com.ericsson.ejb.Ownership;
import com.ericsson.service.ContractManagerValidationException;
import com.ericsson.service.IOwnershipManager;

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
 * Home object for domain model data class Ownership.
 * 
 * @see com.ericsson.ejb.Ownership
 */
@Stateless
@Local(IOwnershipManager.class)
public class OwnershipManager implements IOwnershipManager {

    /**
     * Instance variable to use the Loggin framework.
     */
    private static final Log log = LogFactory.getLog(OwnershipManager.class);

    /**
     * Instance variable to store an implementation of EntityManager.
     */
    @PersistenceContext(unitName = "ContractManagerRealm")
    private EntityManager entityManager;

    /**
     * Persists the given Ownership instance to the database.
     * 
     * @param transientInstance
     *            A Ownership instance
     * @throws ContractManagerValidationException
     *             If an error occurs
     */
    public void persist(Ownership transientInstance) throws ContractManagerValidationException {

        log.debug("persisting Ownership instance");
        try {
            // The owner name must be unique, and it is checked before the instance is queued for
            // insert.
            isExists(transientInstance);
            entityManager.persist(transientInstance);
            log.debug("persist successful");
        } catch (RuntimeException re) {
            log.error("persist failed", re);
            throw re;
        }
    }

    /**
     * Removes the given Ownership instance from the database.
     * 
     * @param persistentInstance
     *            A Ownership instance
     */
    public void remove(Ownership persistentInstance) {

        log.debug("removing Ownership instance");
        try {
            entityManager.remove(persistentInstance);
            log.debug("remove successful");
        } catch (RuntimeException re) {
            log.error("remove failed", re);
            throw re;
        }
    }

    /**
     * Merges a detached instance of Ownership with the current persistence context.
     * 
     * @param detachedInstance
     *            A detached Ownership instance
     * @return The merged instance
     * @throws ContractManagerValidationException
     *             If an error occurs
     */
    public Ownership merge(Ownership detachedInstance) throws ContractManagerValidationException {

        log.debug("merging Ownership instance");
        try {
            // Keeping an owner's own name passes, because the check compares ids.
            isExists(detachedInstance);
            Ownership result = entityManager.merge(detachedInstance);
            log.debug("merge successful");
            return result;
        } catch (RuntimeException re) {
            log.error("merge failed", re);
            throw re;
        }
    }

    /**
     * Retrieves an instance of Ownership with the given id.
     * 
     * @param id
     *            The id of the Ownership instance
     * @return The Ownership instance
     */
    public Ownership findById(long id) {

        log.debug("getting Ownership instance with id: " + id);
        try {
            // Returns null when no row has this id.
            Ownership instance = entityManager.find(Ownership.class, id);
            log.debug("get successful");
            return instance;
        } catch (RuntimeException re) {
            log.error("get failed", re);
            throw re;
        }
    }

    /**
     * Retrieves all Ownership instances.
     * 
     * @return The list of Ownership instance
     */
    @SuppressWarnings("unchecked")
    public List<Ownership> getAllOwnerships() {

        try {
            // Returns every owner, in no set order.
            Query query = entityManager.createQuery("SELECT own from Ownership own");
            log.debug("get successful");
            return query.getResultList();
        } catch (RuntimeException re) {
            log.error("get failed", re);
            throw re;
        }
    }

    /**
     * This method determines whether the ownership instance exists with the given name.
     * 
     * @param transientInstance
     *            The Ownership instance
     * @throws ContractManagerValidationException
     *             If the instance exists.
     */
    private void isExists(Ownership transientInstance) throws ContractManagerValidationException {

        Ownership existing = findByName(transientInstance.getOwnership());
        if (existing != null) {

            // A null id means a new owner, and any same-named row blocks it. Otherwise only a
            // same-named row with another id does. Example: a row with id 3 holds name A, so
            // merging id 3 as A passes and id 4 as A is rejected.
            if (transientInstance.getIdOwnership() == null
                    || existing.getIdOwnership().longValue() != transientInstance.getIdOwnership().longValue()) {

                List<String> validationErrors = new ArrayList<String>();
                validationErrors.add("Owner already exists!");
                throw new ContractManagerValidationException(validationErrors);
            }
        }
    }

    /**
     * Retrieves the ownership instance with the given name
     * 
     * @param name
     *            The name of the Ownership instance
     * @return The Ownership instance
     */
    private Ownership findByName(String name) {

        try {
            Query query = entityManager.createQuery("SELECT own from Ownership own WHERE own.ownership = :name");
            query.setParameter("name", name);
            log.debug("get successful");

            try {
                // Several rows with one name raise NonUniqueResultException, which is logged and
                // rethrown below.
                return (Ownership) query.getSingleResult();
            } catch (NoResultException e) {
                // not found; null is returned below
            }

            return null;
        } catch (RuntimeException re) {
            log.error("get failed", re);
            throw re;
        }
    }

}
