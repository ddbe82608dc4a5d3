package com.ericsson.entitymanager;

import com.ericsson.ejb.LicenseType;
import com.ericsson.service.ContractManagerValidationException;
import com.ericsson.service.ILicenseTypeManager;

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
 * Home object for domain model data class LicenseType.
 * 
 * @see com.ericsson.ejb.LicenseType
 */
@Stateless
@Local(ILicenseTypeManager.class)
public class LicenseTypeManager implements ILicenseTypeManager {

    /**
     * Instance variable to use the Loggin framework.
     */
    private static final Log log = LogFactory.getLog(LicenseTypeManager.class);

    /**
     * Instance variable to store an implementation of EntityManager.
     */
    @PersistenceContext(unitName = "ContractManagerRealm")
    private EntityManager entityManager;

    /**
     * Persists the given LicenseType instance to the database.
     * 
     * @param transientInstance
     *            A LicenseType instance
     * @throws ContractManagerValidationException
     *             If an error occurs
     */
    public void persist(LicenseType transientInstance) throws ContractManagerValidationException {

        log.debug("persisting LicenseType instance");
        try {
            // The name check runs before persist, so a duplicate name is rejected before anything
            // is queued for insert.
            isExists(transientInstance);
            entityManager.persist(transientInstance);
            log.debug("persist successful");
        } catch (RuntimeException re) {
            log.error("persist failed", re);
            throw re;
        }
    }

    /**
     * Removes the given LicenseType instance from the database.
     * 
     * @param persistentInstance
     *            A LicenseType instance
     */
    public boolean remove(LicenseType persistentInstance) {

        log.debug("removing LicenseType instance");
        try {
            // Returns true only on success. Any failure is rethrown, so false is never returned.
            entityManager.remove(persistentInstance);
            log.debug("remove successful");
            return true;
        } catch (RuntimeException re) {
            log.error("remove failed", re);
            throw re;
        }
    }

    /**
     * Merges a detached instance of LicenseType with the current persistence context.
     * 
     * @param detachedInstance
     *            A detached LicenseType instance
     * @return The merged instance
     * @throws ContractManagerValidationException
     *             If an error occurs
     */
    public LicenseType merge(LicenseType detachedInstance) throws ContractManagerValidationException {

        log.debug("merging LicenseType instance");
        try {
            // Merging may keep the current name: the check passes when the row holding that name
            // has the same id.
            isExists(detachedInstance);
            LicenseType result = entityManager.merge(detachedInstance);
            log.debug("merge successful");
            return result;
        } catch (RuntimeException re) {
            log.error("merge failed", re);
            throw re;
        }
    }

    /**
     * Retrieves an instance of LicenseType with the given id.
     * 
     * @param id
     *            The id of the LicenseType instance
     * @return The LicenseType instance
     */
    public LicenseType findById(long id) {

        log.debug("getting LicenseType instance with id: " + id);
        try {
            // Returns null when no row has this id.
            LicenseType instance = entityManager.find(LicenseType.class, id);
            log.debug("get successful");
            return instance;
        } catch (RuntimeException re) {
            log.error("get failed", re);
            throw re;
        }
    }

    /**
     * Retrieves all LicenseType instances.
     * 
     * @return The list of LicenseType instance
     */
    @SuppressWarnings("unchecked")
    public List<LicenseType> getAllLicenseTypes() {

        try {
            // Returns every type, in no set order.
            Query query = entityManager.createQuery("SELECT type from LicenseType type");
            log.debug("get successful");
            return query.getResultList();
        } catch (RuntimeException re) {
            log.error("get failed", re);
            throw re;
        }
    }

    /**
     * This method determines whether the licensetype instance exists with the given name.
     * 
     * @param transientInstance
     *            The LicenseType instance
     * @throws ContractManagerValidationException
     *             If the instance exists.
     */
    private void isExists(LicenseType transientInstance) throws ContractManagerValidationException {

        LicenseType existing = findByName(transientInstance.getType());
        if (existing != null) {

            // A new instance (null id) conflicts with any row of that name. An existing one
            // conflicts only with a different row. Example: a row with id 5 holds name X, so
            // merging id 5 as X passes and id 7 as X fails.
            if (transientInstance.getIdType() == null
                    || existing.getIdType().longValue() != transientInstance.getIdType().longValue()) {

                List<String> validationErrors = new ArrayList<String>();
                validationErrors.add("License Type already exists!");
                throw new ContractManagerValidationException(validationErrors);
            }
        }
    }

    /**
     * Retrieves the licensetype instance with the given name
     * 
     * @param type
     *            The name of the LicenseType instance
     * @return The LicenseType instance
     */
    private LicenseType findByName(String type) {

        try {
            Query query = entityManager.createQuery("SELECT type from LicenseType type WHERE type.type = :type");
            query.setParameter("type", type);
            log.debug("get successful");

            try {
                // If several rows share the name, NonUniqueResultException propagates and is
                // logged and rethrown below.
                return (LicenseType) query.getSingleResult();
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
