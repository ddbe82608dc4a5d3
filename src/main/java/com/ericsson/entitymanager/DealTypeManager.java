/*
 * Creates, updates, removes and reads DealType records through a container-managed JPA
 * EntityManager while keeping each type name unique. Persist and merge first run isExists, which
 * looks up a record with the same name and throws ContractManagerValidationException carrying one
 * message when that record is a different row; only after that check does the write happen.
 * Runtime failures in every method are logged and rethrown.
 */
package com.ericsson.entitymanager;

import com.ericsson.ejb.DealType;
import com.ericsson.service.ContractManagerValidationException;
import com.ericsson.service.IDealTypeManager;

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
@Local(IDealTypeManager.class)
public class DealTypeManager implements IDealTypeManager {

    private static final Log log = LogFactory.getLog(DealTypeManager.class);

    @PersistenceContext(unitName = "ContractManagerRealm")
    private EntityManager entityManager;

    public void persist(DealType transientInstance) throws ContractManagerValidationException {
        log.debug("persisting DealType instance");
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
     * Returns true whenever remove completes; a failure is rethrown instead of returning false.
     */
    public boolean remove(DealType persistentInstance) {
        log.debug("removing DealType instance");
        try {
            entityManager.remove(persistentInstance);
            log.debug("remove successful");
            return true;
        } catch (RuntimeException re) {
            log.error("remove failed", re);
            throw re;
        }
    }

    public DealType merge(DealType detachedInstance) throws ContractManagerValidationException {
        log.debug("merging DealType instance");
        try {
            isExists(detachedInstance);
            // The returned instance is the managed copy; the argument itself stays detached.
            DealType result = entityManager.merge(detachedInstance);
            log.debug("merge successful");
            return result;
        } catch (RuntimeException re) {
            log.error("merge failed", re);
            throw re;
        }
    }

    public DealType findById(long id) {
        log.debug("getting DealType instance with id: " + id);
        try {
            // find returns null when no DealType has this id.
            DealType instance = entityManager.find(DealType.class,
                    id);
            log.debug("get successful");
            return instance;
        } catch (RuntimeException re) {
            log.error("get failed", re);
            throw re;
        }
    }

    public List<DealType> getAllDealTypes() {
        try {
            Query query = entityManager.createQuery("SELECT type from DealType type");
            log.debug("get successful");
            return query.getResultList();
        } catch (RuntimeException re) {
            log.error("get failed", re);
            throw re;
        }
    }

    /**
     * Rejects when a record with the same name exists and the instance either has no id yet or has
     * a different id from that record. Example: a new type "Series" with a null id while "Series"
     * is stored is rejected; an edit of id 5 that keeps the name already held by id 5 passes; an
     * edit of id 5 to a name held by id 9 is rejected.
     */
    private void isExists(DealType transientInstance) throws ContractManagerValidationException {
        DealType existing = findByName(transientInstance.getType());
        if (existing != null
                && (transientInstance.getIdType() == null || (existing != null
                && transientInstance.getIdType() != null && existing.getIdType().longValue() != transientInstance.getIdType().longValue()))) {
            List<String> validationErrors = new ArrayList<String>();
            validationErrors.add("Deal Type already exists!");
            throw new ContractManagerValidationException(validationErrors);
        }
    }

    /**
     * Returns the single record whose type equals the given string, or null when none matches; if
     * more than one matches, getSingleResult throws and the error is logged and rethrown.
     */
    private DealType findByName(String type) {
        try {
            Query query = entityManager.createQuery("SELECT type from DealType type WHERE type.type = :type");
            query.setParameter("type", type);
            log.debug("get successful");
            DealType dealType = null;
            try {
                dealType = (DealType) query.getSingleResult();
            } catch (NoResultException e) {
            }
            return dealType;
        } catch (RuntimeException re) {
            log.error("get failed", re);
            throw re;
        }
    }    
}
