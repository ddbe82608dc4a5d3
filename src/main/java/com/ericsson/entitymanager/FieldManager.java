/*
 * Creates, updates, removes and reads Field definitions, each tied to a ScreenName, through a
 * container-managed JPA EntityManager. A field name must be unique within its screen, so persist
 * and merge call isExists, which looks up the name and screen together and throws
 * ContractManagerValidationException when a different row matches. Fields of one screen can be
 * listed in a caller-chosen sort order. Runtime failures, including rejected sort input, are
 * logged and rethrown.
 */
package com.ericsson.entitymanager;

import com.ericsson.ejb.Field;
import com.ericsson.enumeration.ScreenName;
import com.ericsson.service.ContractManagerValidationException;
import com.ericsson.service.IFieldManager;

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
@Local(IFieldManager.class)
public class FieldManager implements IFieldManager {

    private static final Log log = LogFactory.getLog(FieldManager.class);

    @PersistenceContext(unitName = "ContractManagerRealm")
    private EntityManager entityManager;

    public void persist(Field transientInstance) throws ContractManagerValidationException {
        log.debug("persisting Field instance");
        try {
            // The duplicate check comes first so a name clash on the same screen stops the insert
            // before it is queued.
            isExists(transientInstance);            
            entityManager.persist(transientInstance);
            log.debug("persist successful");
        } catch (RuntimeException re) {
            log.error("persist failed", re);
            throw re;
        }
    }

    public void remove(Field persistentInstance) {
        log.debug("removing Field instance");
        try {
            entityManager.remove(persistentInstance);
            log.debug("remove successful");
        } catch (RuntimeException re) {
            log.error("remove failed", re);
            throw re;
        }
    }

    public Field merge(Field detachedInstance) throws ContractManagerValidationException {
        log.debug("merging Field instance");
        try {
            // A field keeping its own name on its own screen passes the check because the found
            // row has the same id.
            isExists(detachedInstance);        
            Field result = entityManager.merge(detachedInstance);
            log.debug("merge successful");
            return result;
        } catch (RuntimeException re) {
            log.error("merge failed", re);
            throw re;
        }
    }

    @Override
    public Field findById(long id) {
        log.debug("getting Field instance with id: " + id);
        try {
            Field instance = entityManager.find(Field.class,
                    id);
            log.debug("get successful");
            return instance;
        } catch (RuntimeException re) {
            log.error("get failed", re);
            throw re;
        }
    }
    
    @SuppressWarnings("unchecked")
    public List<Field> findByScreenName(ScreenName name, String sortProperty, boolean isAscending){
        try {
            log.debug("getting Field instance for screen_name = "+name);
            // the sort property is placed into the query text, so only plain property paths are accepted
            if (sortProperty == null || !sortProperty.matches("[A-Za-z_][A-Za-z0-9_.]*")) {
                throw new IllegalArgumentException("Invalid sort property: " + sortProperty);
            }
            Query query = entityManager.createQuery("SELECT field from Field field " +
                "WHERE field.screenName = :screenName ORDER BY field."+sortProperty+" "+(isAscending?"asc":"desc"));
                // The screen name is bound as a parameter, unlike the sort property, which is part
                // of the query text.
                query.setParameter("screenName", name);
            List<Field> fields = query.getResultList();
            log.debug("get successful");
            return fields;
        } catch (RuntimeException re) {
            log.error("get failed", re);
            throw re;
        }
    }

    /**
     * Rejects when a field with the same name and screen exists and the instance either has no id
     * or has a different id. Example: "Title" already on a screen; a new "Title" on that screen is
     * rejected, while "Title" on another screen is allowed; re-saving field 7 with its own name
     * passes.
     */
    private void isExists(Field transientInstance) throws ContractManagerValidationException {
        Field existing = findByNameAndScreen(transientInstance.getName(), transientInstance.getScreenName());
        if (existing != null && 
            (transientInstance.getIdField() == null || 
            (existing != null && transientInstance.getIdField() != null && existing.getIdField().longValue() != transientInstance.getIdField().longValue()))) {
            List<String> validationErrors = new ArrayList<String>();
            validationErrors.add("Field already exists!");
            throw new ContractManagerValidationException(validationErrors);
        }
    }

    /**
     * Both name and screen must match; returns null when nothing matches, and more than one match
     * makes getSingleResult throw, which is logged and rethrown.
     */
    private Field findByNameAndScreen(String name, ScreenName screenName) {
        try {
            Query query = entityManager.createQuery("SELECT field from Field field WHERE field.name = :name and field.screenName = :screenName");
            query.setParameter("screenName", screenName);
            query.setParameter("name", name);
            log.debug("get successful");
            Field field = null;
            try{
                field = (Field) query.getSingleResult();
            }catch(NoResultException re){
            }
			return field;
        } catch (RuntimeException re) {
            log.error("get failed", re);
            throw re;
        }
    }    
}
