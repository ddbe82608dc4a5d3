package com.ericsson.entitymanager;

import com.ericsson.ejb.Contract;
import com.ericsson.ejb.ContractContacts;
import com.ericsson.ejb.CopyHolderContacts;
import com.ericsson.ejb.CopyrightHolder;
import com.ericsson.mail.MailUtil;
import com.ericsson.service.IContractContactsManager;
import com.ericsson.service.IContractManager;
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

/**
 * Home object for domain model class Contract.
 * 
 * @see com.ericsson.ejb.Contract
 */
@Local(IContractManager.class)
@Stateless
public class ContractManager implements IContractManager {
    private static final Log log = LogFactory.getLog(ContractManager.class);

    /**
     * Injected by the container and used only by getRecipients.
     */
    @EJB
    private IContractContactsManager contactsManager;

    @PersistenceContext(unitName = "ContractManagerRealm")
    private EntityManager entityManager;

    public void persist(Contract transientInstance) {
        log.debug("persisting Contract instance");
        try {
            this.entityManager.persist(transientInstance);
            log.debug("persist successful");
            sendEmail(transientInstance.getName(), getRecipients(transientInstance), "created");
        } catch (RuntimeException re) {
            log.error("persist failed", re);
            throw re;
        }
    }

    public void remove(Contract persistentInstance) {
        log.debug("removing Contract instance");
        try {
            // The recipients and name are captured before removal, so the notice describes the
            // contract as it was before it was deleted.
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

    public Contract merge(Contract detachedInstance) {
        log.debug("merging Contract instance");
        try {
            Contract result = this.entityManager.merge(detachedInstance);
            log.debug("merge successful");
            // The mail uses the caller's detached instance, not the merged result, so its name and
            // contract id decide the subject and the contact lookup.
            sendEmail(detachedInstance.getName(), getRecipients(detachedInstance), "modified");
            return result;
        } catch (RuntimeException re) {
            log.error("merge failed", re);
            throw re;
        }
    }

    public Contract findById(long id) {
        log.debug("getting Contract instance with id: " + id);
        try {
            // Returns null when no contract has this id.
            Contract instance = entityManager.find(Contract.class, id);
            log.debug("get successful");
            return instance;
        } catch (RuntimeException re) {
            log.error("get failed", re);
            throw re;
        }
    }

    @SuppressWarnings("unchecked")
    public List<Contract> getAllContracts() {
        try {
            Query query = entityManager.createQuery("SELECT contract from Contract contract");
            log.debug("get successful");
            return query.getResultList();
        } catch (RuntimeException re) {
            log.error("get failed", re);
            throw re;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<Contract> findByCopyrightHolder(long copyrightHolderId) {
        try {
            // The holder id is concatenated into the JPQL. An unknown holder gives an empty list.
            Query query = entityManager.createQuery("SELECT contract from Contract contract WHERE contract.copyrightHolder.idCopyrightHolder = "
                    + copyrightHolderId);
            log.debug("get successful");
            return query.getResultList();
        } catch (RuntimeException re) {
            log.error("get failed", re);
            throw re;
        }
    }

    /**
     * Method returns contracts sorted by sortProperty and isAscending.
     */
    @SuppressWarnings("unchecked")
    public List<Contract> getContracts(int start, int length, String sortProperty, boolean isAscending) {
        // Example: start 20, length 10, sortProperty "name", isAscending true returns the 21st to
        // 30th contracts by ascending name.
        SearchCriteria criteria = new SearchCriteria();
        Entity e = new Entity("Contract", Contract.class, "contract");
        SortingOrder sortOrder = SortingOrder.ASCENDING;
        if (!isAscending) {
            sortOrder = SortingOrder.DESCENDING;
        }
        e.addParameter(new SortParameter(sortProperty, sortOrder));
        criteria.addParameter(e);
        // The recordsCount stored here is read back below to decide the page size.
        criteria.setStartingRecordNumber(start);
        criteria.setRecordsCount(length);
        Query query = this.entityManager.createQuery(this.getQuery(criteria));
        query.setFirstResult(start);
        // A length of 0 means no limit. Example: start 20, length 0 returns every contract from
        // the 21st onward.
        query.setMaxResults(criteria.getRecordsCount() == 0 ? Integer.MAX_VALUE : criteria.getRecordsCount());
        return query.getResultList();
    }

    private String getQuery(SearchCriteria criteria) {
        return QueryBuilder.newInstance().buildQuery(criteria);
    }

    public int count() {
        // Counts every contract, with no filter, so it matches the full set that getContracts
        // pages through.
        SearchCriteria criteria = new SearchCriteria();
        Entity e = new Entity("Contract", Contract.class, "contract");
        criteria.addParameter(e);
        Query query = this.entityManager.createQuery(QueryBuilder.newInstance().buildCountQuery(criteria));
        long count = (Long) query.getSingleResult();
        // The Long result is narrowed to int, so only counts up to Integer.MAX_VALUE come back
        // unchanged.
        return (int) count;
    }

    /**
     * This method creates and sends email for given name, recipients and activity(etc. created/modified).
     * 
     * @param name
     *            - name of contract
     * @param recipients
     *            - set of receive email addresses
     * @param activity
     *            - contract status activity
     */
    private void sendEmail(String name, Set<String> recipients, String activity) {
        // Example: name "Alpha" and activity "created" give the subject "Contract created" and the
        // body "Contract Alpha was created". Any exception from MailUtil is logged here and not
        // rethrown.
        try {
            String subject = "Contract " + activity;
            String body = "Contract " + name + " was " + activity;
            MailUtil.sendMail(subject, body, recipients);
        } catch (Exception e) {
            log.error("Error sending email to recipients: " + e.getLocalizedMessage());
        }
    }

    /**
     * This method determines the email recipients based on contract information and returns them as a set.
     * 
     * @param contract
     *            - for which recipients are determined
     * @return Set with email recipients for contract.
     */
    private Set<String> getRecipients(Contract contract) {
        // A set, so an address listed on both the holder's and the contract's contacts is mailed
        // only once.
        Set<String> recipients = new HashSet<String>();

        // Discover all users to notify for the contract (from it's copyright
        // holder's contacts)
        CopyrightHolder copyrightHolder = this.entityManager.getReference(CopyrightHolder.class, contract.getCopyrightHolder()
                .getIdCopyrightHolder());

        // getReference returns a reference without loading it; the holder's contacts are read when
        // this loop walks them.
        for (CopyHolderContacts copyrightHolderContact : copyrightHolder.getCopyHolderContacts()) {
            // notify is a Boolean: null and false both skip the contact, and only true adds its
            // email.
            if (copyrightHolderContact.getNotify() != null && copyrightHolderContact.getNotify()) {
                recipients.add(copyrightHolderContact.getEmail());
            }
        }

        // Discover all users to notify from the contract's contacts
        for (ContractContacts contractContact : this.contactsManager.findByContract(contract.getIdContract())) {
            if (contractContact.getNotify() != null && contractContact.getNotify()) {
                recipients.add(contractContact.getEmail());
            }
        }

        // May be empty; sendEmail is still called with the empty set.
        return recipients;
    }
}
