package com.ericsson.entitymanager;

import com.ericsson.ejb.CopyHolderContacts;
import com.ericsson.service.ICopyHolderContactsManager;
import com.tandbergtv.watchpoint.search.Entity;
import com.tandbergtv.watchpoint.search.QueryBuilder;
import com.tandbergtv.workflow.driver.search.SearchType;
import com.tandbergtv.workflow.driver.search.SortParameter;
import com.tandbergtv.workflow.driver.search.ValueParameter;
import com.tandbergtv.workflow.util.SearchCriteria;
import com.tandbergtv.workflow.util.SortingOrder;

import java.util.List;

import javax.ejb.Local;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Home object for domain model class CopyHolderContacts.
 * 
 * @see com.ericsson.ejb.CopyHolderContacts
 */
@Local(ICopyHolderContactsManager.class)
@Stateless
public class CopyHolderContactsManager implements ICopyHolderContactsManager {
    private static final Log log = LogFactory.getLog(CopyHolderContactsManager.class);

    /**
     * Injected by the container. The bean holds no other state between calls.
     */
    @PersistenceContext(unitName = "ContractManagerRealm")
    private EntityManager entityManager;

    public void persist(CopyHolderContacts transientInstance) {
        log.debug("persisting CopyHolderContacts instance");
        try {
            // No flush, so a constraint violation may be raised at commit instead of inside this
            // try block.
            this.entityManager.persist(transientInstance);
            log.debug("persist successful");
        } catch (RuntimeException re) {
            log.error("persist failed", re);
            throw re;
        }
    }

    public void remove(CopyHolderContacts persistentInstance) {
        log.debug("removing CopyHolderContacts instance");
        try {
            entityManager.remove(persistentInstance);
            log.debug("remove successful");
        } catch (RuntimeException re) {
            log.error("remove failed", re);
            throw re;
        }
    }

    public CopyHolderContacts merge(CopyHolderContacts detachedInstance) {
        log.debug("merging CopyHolderContacts instance");
        try {
            // The result is the managed copy; the argument stays detached.
            CopyHolderContacts result = this.entityManager.merge(detachedInstance);
            log.debug("merge successful");
            return result;
        } catch (RuntimeException re) {
            log.error("merge failed", re);
            throw re;
        }
    }

    public CopyHolderContacts findById(long id) {
        log.debug("getting CopyHolderContacts instance with id: " + id);
        try {
            // Returns null when no contact has this id.
            CopyHolderContacts instance = entityManager.find(CopyHolderContacts.class, id);
            log.debug("get successful");
            return instance;
        } catch (RuntimeException re) {
            log.error("get failed", re);
            throw re;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<CopyHolderContacts> findByCopyrightHolder(long copyrightHolderId) {
        try {
            // The holder id is concatenated into the JPQL. A holder with no contacts gives an
            // empty list.
            Query query = entityManager.createQuery("SELECT contacts from CopyHolderContacts contacts "
                    + "WHERE contacts.copyrightHolder.idCopyrightHolder = " + copyrightHolderId);
            // Logged before getResultList runs, so it does not confirm the query succeeded.
            log.debug("get successful");
            return query.getResultList();
        } catch (RuntimeException re) {
            log.error("get failed", re);
            throw re;
        }
    }

    /**
     * Method returns copyright holder contacts by copyright holder, sorted by sortProperty and isAscending flag.
     */
    @SuppressWarnings("unchecked")
    public List<CopyHolderContacts> getCopyrightHoldersContacts(Long copyrightHolderKey, String sortProperty, boolean isAscending) {
        SearchCriteria criteria = new SearchCriteria();
        Entity e = new Entity("CopyHolderContacts", CopyHolderContacts.class, "copyHolderContacts");
        SortingOrder sortOrder = SortingOrder.ASCENDING;
        if (!isAscending) {
            sortOrder = SortingOrder.DESCENDING;
        }
        e.addParameter(new SortParameter(sortProperty, sortOrder));
        e.addParameter(new ValueParameter("copyrightHolder", SearchType.NUMERIC, copyrightHolderKey));
        criteria.addParameter(e);
        Query query = this.entityManager.createQuery(this.getQuery(criteria));
        // No paging is applied, and errors here are neither caught nor logged, unlike the other
        // methods.
        return query.getResultList();
    }

    private String getQuery(SearchCriteria criteria) {
        // Builds a new QueryBuilder on each call and returns its JPQL for the given criteria.
        return QueryBuilder.newInstance().buildQuery(criteria);
    }

}
