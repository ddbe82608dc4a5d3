/*
 * Creates, updates, removes and reads DeliveryMethod records through a container-managed JPA
 * EntityManager, keeping each delivery method name unique. Persist and merge call isExists before
 * writing, and it throws ContractManagerValidationException with a single message when another row
 * already carries the same name. Lookups return null for an unknown id, the full list is returned
 * unsorted, and runtime failures are logged and rethrown.
 */
package com.ericsson.entitymanager;

import com.ericsson.ejb.DeliveryMethod;
import com.ericsson.service.ContractManagerValidationException;
import com.ericsson.service.IDeliveryMethodManager;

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
@Local(IDeliveryMethodManager.class)
public class DeliveryMethodManager implements IDeliveryMethodManager {

    private static final Log log = LogFactory.getLog(DeliveryMethodManager.class);

    @PersistenceContext(unitName = "ContractManagerRealm")
    private EntityManager entityManager;

    public void persist(DeliveryMethod transientInstance) throws ContractManagerValidationException {
        log.debug("persisting DeliveryMethod instance");
        try {
            // The duplicate check runs before persist, so a clashing name stops the insert with a
            // validation error before anything is queued for the database.
            isExists(transientInstance);
            entityManager.persist(transientInstance);
            log.debug("persist successful");
        } catch (RuntimeException re) {
            log.error("persist failed", re);
            throw re;
        }
    }

    public void remove(DeliveryMethod persistentInstance) {
        log.debug("removing DeliveryMethod instance");
        try {
            // remove acts on a managed instance; JPA rejects a detached one with
            // IllegalArgumentException, which is logged and rethrown here.
            entityManager.remove(persistentInstance);
            log.debug("remove successful");
        } catch (RuntimeException re) {
            log.error("remove failed", re);
            throw re;
        }
    }

    public DeliveryMethod merge(DeliveryMethod detachedInstance) throws ContractManagerValidationException {
        log.debug("merging DeliveryMethod instance");
        try {
            // Same check as in persist, but an instance keeping its own name passes because the
            // ids match.
            isExists(detachedInstance);
            DeliveryMethod result = entityManager.merge(detachedInstance);
            log.debug("merge successful");
            return result;
        } catch (RuntimeException re) {
            log.error("merge failed", re);
            throw re;
        }
    }

    public DeliveryMethod findById(long id) {
        log.debug("getting DeliveryMethod instance with id: " + id);
        try {
            // find returns null when no DeliveryMethod has this id.
            DeliveryMethod instance = entityManager.find(DeliveryMethod.class,
                    id);
            log.debug("get successful");
            return instance;
        } catch (RuntimeException re) {
            log.error("get failed", re);
            throw re;
        }
    }

    public List<DeliveryMethod> getAllDeliveryMethods() {
        try {
            Query query = entityManager.createQuery("SELECT method from DeliveryMethod method");
            log.debug("get successful");
            return query.getResultList();
        } catch (RuntimeException re) {
            log.error("get failed", re);
            throw re;
        }
    }

    /**
     * Rejects when a record with the same name exists and the instance either has no id or has a
     * different id from that record. Example: a new "FTP" with a null id while "FTP" is stored is
     * rejected; id 3 saved again as "FTP" when id 3 already holds "FTP" passes; id 3 renamed to
     * "FTP" while id 8 holds it is rejected.
     */
    private void isExists(DeliveryMethod transientInstance) throws ContractManagerValidationException {
        DeliveryMethod existing = findByName(transientInstance.getDeliveryMethod());
        if (existing != null && 
            (transientInstance.getIdDeliveryMethod() == null || 
            (existing != null && transientInstance.getIdDeliveryMethod() != null && existing.getIdDeliveryMethod().longValue() != transientInstance.getIdDeliveryMethod().longValue()))) {
            List<String> validationErrors = new ArrayList<String>();
            validationErrors.add("Delivery Method already exists!");
            throw new ContractManagerValidationException(validationErrors);
        }
    }

    /**
     * Returns the one record whose deliveryMethod equals the given name, or null when none
     * matches; more than one match makes getSingleResult throw, and that error is logged and
     * rethrown.
     */
    private DeliveryMethod findByName(String name) {
        try {
            Query query = entityManager.createQuery("SELECT method from DeliveryMethod method WHERE method.deliveryMethod = :name");
            query.setParameter("name", name);
            log.debug("get successful");
            DeliveryMethod deliveryMethod=null;
            try {
                deliveryMethod = (DeliveryMethod) query.getSingleResult();
            } catch (NoResultException e) {
            }
            return deliveryMethod;
        } catch (RuntimeException re) {
            log.error("get failed", re);
            throw re;
        }
    }    
}
