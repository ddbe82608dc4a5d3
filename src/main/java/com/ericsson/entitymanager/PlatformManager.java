package com.ericsson.entitymanager;

import com.ericsson.ejb.Platform;
import com.ericsson.service.ContractManagerValidationException;
import com.ericsson.service.IPlatformManager;
import com.tandbergtv.watchpoint.search.Entity;
import com.tandbergtv.watchpoint.search.QueryBuilder;
import com.tandbergtv.workflow.driver.search.SortParameter;
import com.tandbergtv.workflow.util.SearchCriteria;
import com.tandbergtv.workflow.util.SortingOrder;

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
 * Home object for domain model data class Platform.
 * 
 * @see com.ericsson.ejb.Platform
 */
@Stateless
@Local(IPlatformManager.class)
public class PlatformManager implements IPlatformManager {

    /**
     * Instance variable to use the Loggin framework.
     */
    private static final Log log = LogFactory.getLog(PlatformManager.class);

    /**
     * Instance variable to store an implementation of EntityManager.
     */
    @PersistenceContext(unitName = "ContractManagerRealm")
    private EntityManager entityManager;

    /**
     * Persists the given Platform instance to the database.
     * 
     * @param transientInstance
     *            A Platform instance
     * @throws ContractManagerValidationException
     *             If an error occurs
     */
    public void persist(Platform transientInstance) throws ContractManagerValidationException {

        log.debug("persisting Platform instance");
        try {
            isExists(transientInstance);
            entityManager.persist(transientInstance);
            log.debug("persist successful");
        } catch (RuntimeException re) {
            log.error("persist failed", re);
            throw re;
        }
    }

    /**
     * Removes the given Platform instance from the database.
     * 
     * @param persistentInstance
     *            A Platform instance
     */
    public void remove(Platform persistentInstance) {

        log.debug("removing Platform instance");
        try {
            entityManager.remove(persistentInstance);
            log.debug("remove successful");
        } catch (RuntimeException re) {
            log.error("remove failed", re);
            throw re;
        }
    }

    /**
     * Merges a detached instance of Platform with the current persistence context.
     * 
     * @param detachedInstance
     *            A detached Platform instance
     * @return The merged instance
     * @throws ContractManagerValidationException
     *             If an error occurs
     */
    public Platform merge(Platform detachedInstance) throws ContractManagerValidationException {

        log.debug("merging Platform instance");
        try {
            isExists(detachedInstance);
            Platform result = entityManager.merge(detachedInstance);
            log.debug("merge successful");
            return result;
        } catch (RuntimeException re) {
            log.error("merge failed", re);
            throw re;
        }
    }

    /**
     * Retrieves an instance of Platform with the given id.
     * 
     * @param id
     *            The id of the Platform instance
     * @return The Platform instance
     */
    public Platform findById(long id) {

        log.debug("getting Platform instance with id: " + id);
        try {
            Platform instance = entityManager.find(Platform.class, id);
            log.debug("get successful");
            return instance;
        } catch (RuntimeException re) {
            log.error("get failed", re);
            throw re;
        }
    }

    /**
     * Retrieves all Platform instances.
     * 
     * @return The list of Platform instance
     */
    @SuppressWarnings("unchecked")
    public List<Platform> getAllPlatforms() {

        try {
            Query query = entityManager.createQuery("SELECT platform from Platform platform");
            // Returns every platform, in no set order.
            List<Platform> platforms = query.getResultList();
            log.debug("get successful");
            return platforms;
        } catch (RuntimeException re) {
            log.error("get failed", re);
            throw re;
        }
    }

    /**
     * Retrieves the list platforms
     * 
     * @param start
     *            The start position
     * @param length
     *            Number of records to return
     * @param sortProperty
     *            The sort property
     * @param isAscending
     *            Whether to sort in ascending order
     * @return The list of platforms
     */
    @SuppressWarnings("unchecked")
    public List<Platform> getPlatforms(int start, int length, String sortProperty, boolean isAscending) {

        SearchCriteria criteria = new SearchCriteria();
        Entity e = new Entity("platform", Platform.class, "platform");
        SortingOrder sortOrder = SortingOrder.ASCENDING;
        if (!isAscending) {
            sortOrder = SortingOrder.DESCENDING;
        }

        // A platform's name is held in its description property, so the "name" sort key, in any
        // case, is mapped onto it. A null sortProperty throws NullPointerException here.
        sortProperty = sortProperty.equalsIgnoreCase("name") ? "description" : sortProperty;

        e.addParameter(new SortParameter(sortProperty, sortOrder));

        criteria.addParameter(e);
        // The criteria carry the paging values to the query builder. They are also applied to the
        // Query below.
        criteria.setStartingRecordNumber(start);
        criteria.setRecordsCount(length);

        Query query = entityManager.createQuery(getQuery(criteria));

        // A negative start makes setFirstResult throw IllegalArgumentException.
        query.setFirstResult(start);
        // A length of 0 means no limit: for example, start 20 with length 0 returns every platform
        // from the 21st on.
        query.setMaxResults(criteria.getRecordsCount() == 0 ? Integer.MAX_VALUE : criteria.getRecordsCount());
        List<Platform> platforms = query.getResultList();
        log.debug("get successful");
        return platforms;
    }

    /**
     * Method which creates query using QueryBuilder.
     * 
     * @param criteria
     *            The criteria object
     * @return The query
     */
    private String getQuery(SearchCriteria criteria) {

        return QueryBuilder.newInstance().buildQuery(criteria);
    }

    /**
     * count method which returns the count of the number of platforms for pagination.
     * 
     * @return The count
     */
    public int count() {

        SearchCriteria criteria = new SearchCriteria();
        Entity e = new Entity("platform", Platform.class, "platform");
        criteria.addParameter(e);

        Query query = entityManager.createQuery(QueryBuilder.newInstance().buildCountQuery(criteria));
        // The count query yields a Long. The value is narrowed to int, so it holds only while the
        // count fits in an int.
        long count = (Long) query.getSingleResult();
        return (int) count;
    }

    /**
     * This method determines whether the platform instance exists with the given name.
     * 
     * @param transientInstance
     *            The Platform instance
     * @throws ContractManagerValidationException
     *             If the instance exists.
     */
    private void isExists(Platform transientInstance) throws ContractManagerValidationException {

        // Uniqueness is by description, the same property findByName matches.
        Platform existing = findByName(transientInstance.getDescription());
        if (existing != null) {

            // A new platform (null id) conflicts with any row of that description. An existing one
            // conflicts only with a row of a different id.
            if (transientInstance.getIdPlatform() == null
                    || existing.getIdPlatform().longValue() != transientInstance.getIdPlatform().longValue()) {

                List<String> validationErrors = new ArrayList<String>();
                validationErrors.add("Platform already exists!");
                throw new ContractManagerValidationException(validationErrors);
            }
        }
    }

    /**
     * Retrieves the platform instance with the given name
     * 
     * @param name
     *            The name of the Platform instance
     * @return The Platform instance
     */
    @Override
    public Platform findByName(String name) {

        // Public through IPlatformManager. LicenseDetailsManager uses it to resolve platform
        // names.
        try {
            Query query = entityManager.createQuery("SELECT platform from Platform platform WHERE platform.description = :name");
            query.setParameter("name", name);
            log.debug("get successful");

            try {
                // Duplicate descriptions raise NonUniqueResultException, which is logged and
                // rethrown below.
                return (Platform) query.getSingleResult();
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
