package com.ericsson.entitymanager;

import com.ericsson.ejb.SmAssets;
import com.ericsson.ejb.SmAssetsId;
import com.ericsson.service.ISmAssetsManager;

import javax.ejb.Local;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Home object for domain model data class SmAssets.
 * 
 * @see com.ericsson.ejb.SmAssets
 */
@Stateless
@Local(ISmAssetsManager.class)
public class SmAssetsManager implements ISmAssetsManager {

    /**
     * Instance variable to use the Loggin framework.
     */
    private static final Log log = LogFactory.getLog(SmAssetsManager.class);

    /**
     * Instance variable to store an implementation of EntityManager.
     */
    @PersistenceContext(unitName = "ContractManagerRealm")
    private EntityManager entityManager;

    /**
     * Persists the given SmAssets instance to the database.
     * 
     * @param transientInstance
     *            A SmAssets instance
     */
    public void persist(SmAssets transientInstance) {

        log.debug("persisting SmAssets instance");
        try {
            // No flush or validation here, so constraint errors may appear only at commit.
            entityManager.persist(transientInstance);
            log.debug("persist successful");
        } catch (RuntimeException re) {
            log.error("persist failed", re);
            throw re;
        }
    }

    /**
     * Removes the given SmAssets instance from the database.
     * 
     * @param persistentInstance
     *            A SmAssets instance
     */
    public void remove(SmAssets persistentInstance) {

        log.debug("removing SmAssets instance");
        try {
            // Only managed instances can be removed. A detached one raises
            // IllegalArgumentException, which is logged and rethrown.
            entityManager.remove(persistentInstance);
            log.debug("remove successful");
        } catch (RuntimeException re) {
            log.error("remove failed", re);
            throw re;
        }
    }

    /**
     * Merges a detached instance of SmAssets with the current persistence context.
     * 
     * @param detachedInstance
     *            A detached SmAssets instance
     * @return The merged instance
     */
    public SmAssets merge(SmAssets detachedInstance) {

        log.debug("merging SmAssets instance");
        try {
            // The returned instance is the managed one. Later changes to the argument are not
            // tracked.
            SmAssets result = entityManager.merge(detachedInstance);
            log.debug("merge successful");
            return result;
        } catch (RuntimeException re) {
            log.error("merge failed", re);
            throw re;
        }
    }

    /**
     * Retrieves an instance of SmAssets with the given id.
     * 
     * @param id
     *            The id of the SmAssets instance
     * @return The SmAssets instance
     */
    public SmAssets findById(SmAssetsId id) {

        // The id is a composite SmAssetsId, logged through its toString.
        log.debug("getting SmAssets instance with id: " + id);
        try {
            // Looks up by the composite key. Returns null when no row matches.
            SmAssets instance = entityManager.find(SmAssets.class, id);
            log.debug("get successful");
            return instance;
        } catch (RuntimeException re) {
            log.error("get failed", re);
            throw re;
        }
    }

}
