package com.ericsson.service;

import com.ericsson.ejb.DealContacts;

import java.util.List;

/**
 * Local business interface of DealContactsManager.
 */
public interface IDealContactsManager {

    List<DealContacts> findByDeal(long dealId);
}
