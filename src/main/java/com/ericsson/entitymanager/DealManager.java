package com.ericsson.entitymanager;

import com.ericsson.ejb.Contract;
import com.ericsson.ejb.ContractContacts;
import com.ericsson.ejb.CopyHolderContacts;
import com.ericsson.ejb.CopyrightHolder;
import com.ericsson.ejb.Deal;
import com.ericsson.ejb.DealContacts;
import com.ericsson.mail.MailUtil;
import com.ericsson.service.IDealContactsManager;
import com.ericsson.service.IDealManager;
import com.tandbergtv.watchpoint.search.Entity;
import com.tandbergtv.watchpoint.search.QueryBuilder;
import com.tandbergtv.workflow.driver.search.SortParameter;
import com.tandbergtv.workflow.util.SearchCriteria;
import com.tandbergtv.workflow.util.SortingOrder;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.ejb.EJB;
import javax.ejb.Local;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

@Stateless
@Local(IDealManager.class)
public class DealManager implements IDealManager {

    private static final Log log = LogFactory.getLog(DealManager.class);
    
    /**
     * Supplies the deal-level contacts read by getRecipients; the other two contact groups are
     * reached through the deal's contract.
     */
    @EJB
    private IDealContactsManager contactsManager;

    @PersistenceContext(unitName = "ContractManagerRealm")
    private EntityManager entityManager;

    public void persist(Deal transientInstance) {
        log.debug("persisting Deal instance");
        try {
            entityManager.persist(transientInstance);
            log.debug("persist successful");
            // The mail goes out only after persist returns without error; a runtime error while
            // gathering recipients is also logged as a persist failure and rethrown.
            sendEmail(transientInstance.getName(), getRecipients(transientInstance), "created");
        } catch (RuntimeException re) {
            log.error("persist failed", re);
            throw re;
        }
    }

    public void remove(Deal persistentInstance) {
        log.debug("removing Deal instance");
        try {
        	// Name and recipients are taken before the entity is removed, so the contact lookups
        	// still run against the deal as it was; the mail is sent only if remove succeeds.
        	Set<String> recipients = getRecipients(persistentInstance);
        	String name = persistentInstance.getName();
            entityManager.remove(persistentInstance);
            log.debug("remove successful");
            sendEmail(name, recipients, "deleted");        	
        } catch (RuntimeException re) {
            log.error("remove failed", re);
            throw re;
        }
    }

    public Deal merge(Deal detachedInstance) {
        log.debug("merging Deal instance");
        try {
	            Deal result = entityManager.merge(detachedInstance);
	            log.debug("merge successful");
	            // Name and recipients come from the detached argument, not from the managed copy
	            // returned by merge, so the mail reflects the values the caller passed in.
	            sendEmail(detachedInstance.getName(), getRecipients(detachedInstance), "modified");
            return result;
        } catch (RuntimeException re) {
            log.error("merge failed", re);
            throw re;
        }
    }

    public Deal findById(long id) {
        log.debug("getting Deal instance with id: " + id);
        try {
            Deal instance = entityManager.find(Deal.class,
                    id);
            log.debug("get successful");
            return instance;
        } catch (RuntimeException re) {
            log.error("get failed", re);
            throw re;
        }
    }

    public List<Deal> getAllDeals() {
        try {
            Query query = entityManager.createQuery("SELECT deal from Deal deal");
            log.debug("get successful");
            return query.getResultList();
        } catch (RuntimeException re) {
            log.error("get failed", re);
            throw re;
        }
    }
    
    public List<Deal> findByContract(long contractId) {
        try {
            // Selects every deal whose contract has the given idContract; an unknown id yields an
            // empty list.
            Query query = entityManager.createQuery("SELECT deal from Deal deal WHERE deal.contract.idContract = "+contractId);
            log.debug("get successful");
            return query.getResultList();
        } catch (RuntimeException re) {
            log.error("get failed", re);
            throw re;
        }
    }

    @Override
    public List<Deal> getDeals(int start, int length, String sortProperty, boolean isAscending) {
        SearchCriteria criteria = new SearchCriteria();
        Entity e = new Entity("Deal", Deal.class, "deal");
        SortingOrder sortOrder = SortingOrder.ASCENDING;
        if (!isAscending) {
            sortOrder = SortingOrder.DESCENDING;
        }
        // A single sort parameter on the Deal entity sets the order, and sortProperty is handed to
        // QueryBuilder as given.
        e.addParameter(new SortParameter(sortProperty, sortOrder));
        criteria.addParameter(e);
        criteria.setStartingRecordNumber(start);
        criteria.setRecordsCount(length);
        Query query = entityManager.createQuery(getQuery(criteria));
        query.setFirstResult(start);
        // start is a zero-based row offset and a length of 0 means no limit: start 20 with length
        // 10 returns rows 21 to 30, while start 20 with length 0 returns every row from 21 on.
        query.setMaxResults(criteria.getRecordsCount() == 0 ? Integer.MAX_VALUE : criteria.getRecordsCount());
        return query.getResultList();
    }

    private String getQuery(SearchCriteria criteria) {
        return QueryBuilder.newInstance().buildQuery(criteria);
    }

    @Override
    public int count() {
        SearchCriteria criteria = new SearchCriteria();
        Entity e = new Entity("Deal", Deal.class, "deal");
        criteria.addParameter(e);
        Query query = entityManager.createQuery(QueryBuilder.newInstance().buildCountQuery(criteria));
        // The count query yields a Long, which is narrowed to int for the interface.
        long count = (Long) query.getSingleResult();
        return (int) count;
    }

    /**
     * Subject and body take the form "Deal <activity>" and "Deal <name> was <activity>", e.g.
     * "Deal deleted" and "Deal Alpha was deleted"; any exception from MailUtil is logged and
     * swallowed, so a mail problem does not fail the calling operation.
     */
    private void sendEmail(String name, Set<String> recipients, String activity) {
        try {
            String subject = "Deal " + activity;
            String body = "Deal " + name + " was " + activity;
            MailUtil.sendMail(subject, body, recipients);
        } catch (Exception e) {
            log.error("Error sending email to recipients: " + e.getLocalizedMessage());
        }
    }

    /**
     * The result is a set, so an address listed in more than one contact group is mailed once;
     * contacts whose notify flag is null or false are skipped.
     */
    private Set<String> getRecipients(Deal deal) {
        Set<String> recipients = new HashSet<String>();
        Contract contract = entityManager.getReference(Contract.class, deal.getContract().getIdContract());
        CopyrightHolder copyrightHolder = contract.getCopyrightHolder();
        for (CopyHolderContacts copyrightHolderContact : copyrightHolder.getCopyHolderContacts()) {
            if (copyrightHolderContact.getNotify() != null && copyrightHolderContact.getNotify()) {
                recipients.add(copyrightHolderContact.getEmail());
            }
        }        
        for (ContractContacts contractContact : contract.getContractContacts()) {
            if (contractContact.getNotify() != null && contractContact.getNotify()) {
                recipients.add(contractContact.getEmail());
            }
        }
        // Deal contacts are queried by the deal's id through contactsManager rather than read from
        // the deal object.
        for (DealContacts dealContact : contactsManager.findByDeal(deal.getIdDeal())) {
            if (dealContact.getNotify() != null && dealContact.getNotify()) {
                recipients.add(dealContact.getEmail());
            }
        }
        return recipients;
    }
}
