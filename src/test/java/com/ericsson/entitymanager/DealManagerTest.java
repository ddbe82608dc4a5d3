package com.ericsson.entitymanager;

import static com.ericsson.entitymanager.ContractsTest.contract;
import static com.ericsson.entitymanager.ContractsTest.contractContact;
import static com.ericsson.entitymanager.ContractsTest.holderContact;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ericsson.ContainerTest;
import com.ericsson.ejb.Contract;
import com.ericsson.ejb.CopyrightHolder;
import com.ericsson.ejb.Deal;
import com.ericsson.ejb.DealContacts;
import com.ericsson.service.IDealManager;

import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import javax.annotation.ManagedBean;

import org.junit.Test;

@ManagedBean
public class DealManagerTest extends ContainerTest {

    @Test
    public void deals() throws Exception {
        IDealManager deals = bean("DealManager");
        CopyrightHolder holder = insert(new CopyrightHolder());
        insert(holderContact(holder, "j7-holder@localhost", true));
        Contract contract = insert(contract("J7 Contract", holder));
        insert(contractContact(contract, "j7-contract@localhost", true));
        Deal deal = new Deal();
        deal.setName("J7 Deal");
        deal.setContract(contract);

        deals.persist(deal);
        long id = deal.getIdDeal();
        assertEquals(new TreeSet<String>(Arrays.asList("j7-contract@localhost", "j7-holder@localhost")), mailedTo("Deal created"));

        DealContacts contact = new DealContacts();
        contact.setDeal(deal);
        contact.setEmail("j7-deal@localhost");
        contact.setNotify(true);
        insert(contact);
        deal.setName("J7 Renamed");
        deals.merge(deal);
        assertEquals(new TreeSet<String>(Arrays.asList("j7-contract@localhost", "j7-deal@localhost", "j7-holder@localhost")),
                mailedTo("Deal modified"));

        assertEquals("J7 Renamed", deals.findById(id).getName());
        assertEquals(id, (long) deals.findByContract(contract.getIdContract()).get(0).getIdDeal());
        assertEquals(deals.getAllDeals().size(), deals.count());
        List<Deal> page = deals.getDeals(0, 0, "name", true);
        assertEquals(deals.count(), page.size());
        assertTrue(page.get(0).getName().compareTo(page.get(page.size() - 1).getName()) <= 0);

        inTransaction(() -> deals.remove(deals.findById(id)));
        assertNull(deals.findById(id));
        assertNull(em.find(DealContacts.class, contact.getId()));
        assertEquals(new TreeSet<String>(Arrays.asList("j7-contract@localhost", "j7-deal@localhost", "j7-holder@localhost")),
                mailedTo("Deal deleted"));
    }
}
