package com.ericsson.entitymanager;

import com.ericsson.ejb.LicenseDocuments;
import com.ericsson.service.ILicenseDocumentsManager;

import java.util.List;

import javax.ejb.Local;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Home object for domain model data class LicenseDocuments.
 * 
 * @see com.ericsson.ejb.LicenseDocuments
 */
@Stateless
@Local(ILicenseDocumentsManager.class)
public class LicenseDocumentsManager implements ILicenseDocumentsManager {

    /**
     * Instance variable to use the Loggin framework.
     */
    private static final Log log = LogFactory.getLog(LicenseDocumentsManager.class);

    /**
     * Instance variable to store an implementation of EntityManager.
     */
    @PersistenceContext(unitName = "ContractManagerRealm")
    private EntityManager entityManager;

    /**
     * Persists the given LicenseDocuments instance to the database.
     * 
     * @param transientInstance
     *            A LicenseDocuments instance
     */
    public void persist(LicenseDocuments transientInstance) {

        log.debug("persisting LicenseDocuments instance");
        try {
            entityManager.persist(transientInstance);
            // Flushing makes the insert run now, so database errors are raised and logged inside
            // this try rather than at commit.
            entityManager.flush();
            log.debug("persist successful");
        } catch (RuntimeException re) {
            log.error("persist failed", re);
            throw re;
        }
    }

    /**
     * Removes the given LicenseDocuments instance from the database.
     * 
     * @param persistentInstance
     *            A LicenseDocuments instance
     */
    public void remove(LicenseDocuments persistentInstance) {

        log.debug("removing LicenseDocuments instance");
        try {
            entityManager.remove(persistentInstance);
            log.debug("remove successful");
        } catch (RuntimeException re) {
            log.error("remove failed", re);
            throw re;
        }
    }

    /**
     * Merges a detached instance of LicenseDocuments with the current persistence context.
     * 
     * @param detachedInstance
     *            A detached LicenseDocuments instance
     * @return The merged instance
     */
    public LicenseDocuments merge(LicenseDocuments detachedInstance) {

        log.debug("merging LicenseDocuments instance");
        try {
            LicenseDocuments result = entityManager.merge(detachedInstance);
            // Same as persist: the flush surfaces update errors here instead of at commit.
            entityManager.flush();
            log.debug("merge successful");
            return result;
        } catch (RuntimeException re) {
            log.error("merge failed", re);
            throw re;
        }
    }

    /**
     * Retrieves an instance of LicenseDocuments with the given id.
     * 
     * @param id
     *            The id of the LicenseDocuments instance
     * @return The LicenseDocuments instance
     */
    public LicenseDocuments findById(long id) {

        log.debug("getting LicenseDocuments instance with id: " + id);
        try {
            // Returns null when no row has this id.
            LicenseDocuments instance = entityManager.find(LicenseDocuments.class, id);
            log.debug("get successful");
            return instance;
        } catch (RuntimeException re) {
            log.error("get failed", re);
            throw re;
        }
    }

    /**
     * Retrieves a list of LicenseDocuments with the given license id.
     * 
     * @param licenseId
     *            The id of the license
     * @return The list of LicenseDocuments instances
     */
    @SuppressWarnings("unchecked")
    public List<LicenseDocuments> findByLicense(long licenseId) {

        try {
            // licenseId is a primitive long, so the query text always holds a plain number. A
            // license with no documents gives an empty list.
            Query query = entityManager.createQuery("SELECT docs from LicenseDocuments docs WHERE docs.license.idLicense = "
                    + licenseId);
            log.debug("get successful");
            return query.getResultList();
        } catch (RuntimeException re) {
            log.error("get failed", re);
            throw re;
        }
    }

}
