/*
 * Stateless local bean that reads the contacts of one deal through the container-managed
 * persistence context of the ContractManagerRealm unit. Its single query filters contacts by the
 * id of their deal and returns the whole result list. It writes a debug line on the way and an
 * error on any runtime failure, then rethrows that failure unchanged.
 */
package com.ericsson.entitymanager;

import com.ericsson.ejb.DealContacts;
import com.ericsson.service.IDealContactsManager;

import java.util.List;

import javax.ejb.Local;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Home object for domain model class DealContacts.
 * 
 * @see com.ericsson.ejb.DealContacts
 */
@Local(IDealContactsManager.class)
@Stateless
public class DealContactsManager implements IDealContactsManager {
    private static final Log log = LogFactory.getLog(DealContactsManager.class);

    @PersistenceContext(unitName = "ContractManagerRealm")
    private EntityManager entityManager;

    @SuppressWarnings("unchecked")
    @Override
    public List<DealContacts> findByDeal(long dealId) {
        try {
            Query query = entityManager.createQuery("SELECT contacts from DealContacts contacts WHERE contacts.deal.idDeal = :dealId");
            query.setParameter("dealId", dealId);
            log.debug("get successful");
            // An unknown deal id gives an empty list, not an exception.
            return query.getResultList();
        } catch (RuntimeException re) {
            log.error("get failed", re);
            throw re;
        }
    }
}
