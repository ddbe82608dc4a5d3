/*
 * Creates, updates, removes and reads Frequency records through a container-managed JPA
 * EntityManager, keeping each description unique. Persist and merge call isExists before writing,
 * and it throws ContractManagerValidationException with a single message when another row already
 * has the same description. Lookups return null for an unknown id, the full list comes back
 * unsorted, and runtime failures are logged and rethrown.
 */
package com.ericsson.entitymanager;

import com.ericsson.ejb.Frequency;
import com.ericsson.service.ContractManagerValidationException;
import com.ericsson.service.IFrequencyManager;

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

@Stateless
@Local(IFrequencyManager.class)
public class FrequencyManager implements IFrequencyManager {

    private static final Log log = LogFactory.getLog(FrequencyManager.class);

    @PersistenceContext(unitName = "ContractManagerRealm")
    private EntityManager entityManager;

    public void persist(Frequency transientInstance) throws ContractManagerValidationException {
        log.debug("persisting Frequency instance");
        try {
            // The check runs before persist so a duplicate description is refused before the
            // insert is queued.
            isExists(transientInstance);                
            entityManager.persist(transientInstance);
            log.debug("persist successful");
        } catch (RuntimeException re) {
            log.error("persist failed", re);
            throw re;
        }
    }

    public void remove(Frequency persistentInstance) {
        log.debug("removing Frequency instance");
        try {
            entityManager.remove(persistentInstance);
            log.debug("remove successful");
        } catch (RuntimeException re) {
            log.error("remove failed", re);
            throw re;
        }
    }

    public Frequency merge(Frequency detachedInstance) throws ContractManagerValidationException {
        log.debug("merging Frequency instance");
        try {
            // A frequency saved again with its own description passes because the found row
            // carries the same id.
            isExists(detachedInstance);        
            Frequency result = entityManager.merge(detachedInstance);
            log.debug("merge successful");
            return result;
        } catch (RuntimeException re) {
            log.error("merge failed", re);
            throw re;
        }
    }

    public Frequency findById(long id) {
        log.debug("getting Frequency instance with id: " + id);
        try {
            // find returns null when no Frequency has this id.
            Frequency instance = entityManager.find(Frequency.class,
                    id);
            log.debug("get successful");
            return instance;
        } catch (RuntimeException re) {
            log.error("get failed", re);
            throw re;
        }
    }

    /**
     * Returns every Frequency in the order the database yields, since the query has no ORDER BY.
     */
    public List<Frequency> getAllFrequencies() {
        try {
            Query query = entityManager.createQuery("SELECT freq from Frequency freq");
            log.debug("get successful");
            return query.getResultList();
        } catch (RuntimeException re) {
            log.error("get failed", re);
            throw re;
        }
    }

    /**
     * Uniqueness is by description. Example: "Weekly" stored as id 2; a new "Weekly" with a null
     * id is rejected, id 2 saved as "Weekly" passes, and id 4 renamed to "Weekly" is rejected
     * because the found row has id 2.
     */
    private void isExists(Frequency transientInstance) throws ContractManagerValidationException {
        Frequency existing = findByName(transientInstance.getDescription());
        if (existing != null && 
            (transientInstance.getIdFrequency() == null || 
            (existing != null && transientInstance.getIdFrequency() != null && existing.getIdFrequency().longValue() != transientInstance.getIdFrequency().longValue()))) {
            List<String> validationErrors = new ArrayList<String>();
            validationErrors.add("Frequency already exists!");
            throw new ContractManagerValidationException(validationErrors);
        }
    }

    /**
     * Returns the one record whose description equals the given name, or null when none matches;
     * more than one match makes getSingleResult throw, which is logged and rethrown.
     */
    private Frequency findByName(String name) {
        try {
            Query query = entityManager.createQuery("SELECT freq from Frequency freq WHERE freq.description = :name");
            query.setParameter("name", name);
            log.debug("get successful");
            Frequency frequency=null;
            try {
                frequency = (Frequency) query.getSingleResult();
            } catch (NoResultException e) {
            }
            return frequency;
        } catch (RuntimeException re) {
            log.error("get failed", re);
            throw re;
        }
    }    
}
