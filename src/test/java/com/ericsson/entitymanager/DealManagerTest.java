/*
 * Drives one deal through create, modify, lookup, paging and delete on the DealManager bean, and
 * checks after each write which addresses received the notice. The expected recipients grow as
 * contacts appear: the holder's and the contract's notifying contacts on create, then the deal's
 * own contact as well. Removal runs inside inTransaction, and the test then checks that the deal's
 * contact row is gone too.
 */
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
        insert(holderContact(holder, "deal-holder@localhost", true));
        Contract contract = insert(contract("Deal Contract", holder));
        insert(contractContact(contract, "deal-contract@localhost", true));
        Deal deal = new Deal();
        deal.setName("Signed Deal");
        deal.setContract(contract);

        deals.persist(deal);
        long id = deal.getIdDeal();
        // The expected recipients are a TreeSet, so the order of mails does not count. The deal
        // contact does not exist yet, so only the holder and contract addresses are expected.
        assertEquals(new TreeSet<String>(Arrays.asList("deal-contract@localhost", "deal-holder@localhost")), mailedTo("Deal created"));

        DealContacts contact = new DealContacts();
        contact.setDeal(deal);
        contact.setEmail("deal-contact@localhost");
        contact.setNotify(true);
        // The contact is inserted directly rather than through the manager, and before the merge,
        // so the modify notice has to pick it up.
        insert(contact);
        deal.setName("Renamed Deal");
        deals.merge(deal);
        assertEquals(new TreeSet<String>(Arrays.asList("deal-contract@localhost", "deal-contact@localhost", "deal-holder@localhost")),
                mailedTo("Deal modified"));

        assertEquals("Renamed Deal", deals.findById(id).getName());
        assertEquals(id, (long) deals.findByContract(contract.getIdContract()).get(0).getIdDeal());
        assertEquals(deals.getAllDeals().size(), deals.count());
        // Zero for both paging arguments is expected to return every deal, since the size must
        // equal count. The next line checks ascending name order, but only between the first and
        // last rows.
        List<Deal> page = deals.getDeals(0, 0, "name", true);
        assertEquals(deals.count(), page.size());
        assertTrue(page.get(0).getName().compareTo(page.get(page.size() - 1).getName()) <= 0);

        inTransaction(() -> deals.remove(deals.findById(id)));
        assertNull(deals.findById(id));
        // The contact was never removed on its own, so its absence shows that deleting the deal
        // also removed it.
        assertNull(em.find(DealContacts.class, contact.getId()));
        // The delete notice is still expected at the address of the contact removed along with the
        // deal.
        assertEquals(new TreeSet<String>(Arrays.asList("deal-contract@localhost", "deal-contact@localhost", "deal-holder@localhost")),
                mailedTo("Deal deleted"));
    }
}
