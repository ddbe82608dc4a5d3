/*
 * Creates, updates, removes and reads the dropdown options that belong to a Field, through a
 * container-managed JPA EntityManager. An option's value must be unique only within its own field,
 * so persist and merge call isExists, which searches by value and field id together and throws
 * ContractManagerValidationException when another row matches. Options can also be listed for one
 * field id. Runtime failures in every method are logged and rethrown.
 */
package com.ericsson.entitymanager;

import com.ericsson.ejb.FieldDropdown;
import com.ericsson.service.ContractManagerValidationException;
import com.ericsson.service.IFieldDropdownManager;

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
@Local(IFieldDropdownManager.class)
public class FieldDropdownManager implements IFieldDropdownManager {

    private static final Log log = LogFactory.getLog(FieldDropdownManager.class);

    @PersistenceContext(unitName = "ContractManagerRealm")
    private EntityManager entityManager;

    public void persist(FieldDropdown transientInstance) throws ContractManagerValidationException {
        log.debug("persisting FieldDropdown instance");
        try {
            // The check runs before persist so a duplicate value in the same field is refused
            // before the insert is queued.
            isExists(transientInstance);                
            entityManager.persist(transientInstance);
            log.debug("persist successful");
        } catch (RuntimeException re) {
            log.error("persist failed", re);
            throw re;
        }
    }

    public void remove(FieldDropdown persistentInstance) {
        log.debug("removing FieldDropdown instance");
        try {
            entityManager.remove(persistentInstance);
            log.debug("remove successful");
        } catch (RuntimeException re) {
            log.error("remove failed", re);
            throw re;
        }
    }

    public FieldDropdown merge(FieldDropdown detachedInstance) throws ContractManagerValidationException {
        log.debug("merging FieldDropdown instance");
        try {
            isExists(detachedInstance);        
            // The returned instance is the managed copy; the argument stays detached.
            FieldDropdown result = entityManager.merge(detachedInstance);
            log.debug("merge successful");
            return result;
        } catch (RuntimeException re) {
            log.error("merge failed", re);
            throw re;
        }
    }

    public FieldDropdown findById(long id) {
        log.debug("getting FieldDropdown instance with id: " + id);
        try {
            // find returns null when no FieldDropdown has this id.
            FieldDropdown instance = entityManager.find(FieldDropdown.class,
                    id);
            log.debug("get successful");
            return instance;
        } catch (RuntimeException re) {
            log.error("get failed", re);
            throw re;
        }
    }
    
    /**
     * Returns every option whose field has the given idField, in whatever order the database
     * yields since the query has no ORDER BY; an unknown id gives an empty list.
     */
    public List<FieldDropdown> findByFieldId(long id){
        log.debug("getting FieldDropDown for field.idField: " + id);
        try {
            Query query = entityManager.createQuery("SELECT fielddropdown from FieldDropdown fielddropdown WHERE fielddropdown.field.idField = :id");
            query.setParameter("id", id);
            log.debug("get successful");
            return query.getResultList();
        } catch (RuntimeException re) {
            log.error("get failed", re);
            throw re;
        }        
    }

    /**
     * Uniqueness is scoped to one field, so the instance must have its field set. Example: value
     * "Red" stored for field 3; a new "Red" for field 3 is rejected, a new "Red" for field 4 is
     * allowed, and saving option 12 ("Red", field 3) again passes because the found row is itself.
     */
    private void isExists(FieldDropdown transientInstance) throws ContractManagerValidationException {
        FieldDropdown existing = findByValueAndField(transientInstance.getValue(), transientInstance.getField().getIdField());
        if (existing != null && 
            (transientInstance.getIdFieldDropdown() == null || 
            (existing != null && transientInstance.getIdFieldDropdown() != null && existing.getIdFieldDropdown().longValue() != transientInstance.getIdFieldDropdown().longValue()))) {
            List<String> validationErrors = new ArrayList<String>();
            validationErrors.add("Field Drop Down already exists!");
            throw new ContractManagerValidationException(validationErrors);
        }
    }

    /**
     * Both value and field id must match; returns null when nothing matches, and more than one
     * match makes getSingleResult throw, which is logged and rethrown.
     */
    private FieldDropdown findByValueAndField(String value, long fieldId) {
        try {
            Query query = entityManager.createQuery("SELECT fielddropdown from FieldDropdown fielddropdown WHERE fielddropdown.value = :value AND fielddropdown.field.idField = :id");
			query.setParameter("id", fieldId);
            query.setParameter("value", value);
            log.debug("get successful");
            FieldDropdown fieldDropdown = null;
            try{
                fieldDropdown = (FieldDropdown) query.getSingleResult();
            }catch(NoResultException re){
            }
			return fieldDropdown;
        } catch (RuntimeException re) {
            log.error("get failed", re);
            throw re;
        }
    }    
}
