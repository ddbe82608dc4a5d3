package com.ericsson.entitymanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ericsson.ContainerTest;
import com.ericsson.ejb.Contract;
import com.ericsson.ejb.ContractContacts;
import com.ericsson.ejb.ContractDocuments;
import com.ericsson.ejb.CopyHolderContacts;
import com.ericsson.ejb.CopyrightHolder;
import com.ericsson.service.IContractContactsManager;
import com.ericsson.service.IContractDocumentsManager;
import com.ericsson.service.IContractManager;
import com.ericsson.service.ICopyHolderContactsManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

import javax.annotation.ManagedBean;

import org.junit.Test;

@ManagedBean
public class ContractsTest extends ContainerTest {

    /**
     * Looked up by name at construction, the way the front end finds them, rather than injected.
     */
    private final IContractManager contracts = bean("ContractManager");

    private final IContractContactsManager contractContacts = bean("ContractContactsManager");

    private final ICopyHolderContactsManager holderContacts = bean("CopyHolderContactsManager");

    /**
     * Builds an unsaved contact; notify is a Boolean so tests can cover true, false and null.
     */
    static CopyHolderContacts holderContact(CopyrightHolder holder, String email, Boolean notify) {
        CopyHolderContacts contact = new CopyHolderContacts();
        contact.setCopyrightHolder(holder);
        contact.setEmail(email);
        contact.setNotify(notify);
        return contact;
    }

    static ContractContacts contractContact(Contract contract, String email, Boolean notify) {
        ContractContacts contact = new ContractContacts();
        contact.setContract(contract);
        contact.setEmail(email);
        contact.setNotify(notify);
        return contact;
    }

    static Contract contract(String name, CopyrightHolder holder) {
        Contract contract = new Contract();
        contract.setName(name);
        contract.setCopyrightHolder(holder);
        return contract;
    }

    @Test
    public void contracts() throws Exception {
        // The holder and its notifying contact exist before persist, so the creation mail has a
        // recipient; MailUtil sends nothing to an empty set.
        CopyrightHolder holder = insert(new CopyrightHolder());
        insert(holderContact(holder, "holder@localhost", true));
        Contract contract = contract("Signed Contract", holder);

        contracts.persist(contract);
        assertEquals(Collections.singleton("holder@localhost"), mailedTo("Contract created"));
        // The bean sets the id on the same instance passed to persist, so it can be read here.
        long id = contract.getIdContract();
        assertEquals("Signed Contract", contracts.findById(id).getName());
        // count must agree with the full list, which also holds rows left by other tests in the
        // same deployment.
        assertEquals(contracts.getAllContracts().size(), contracts.count());
        // The cast selects the long overload of assertEquals.
        assertEquals(id, (long) contracts.findByCopyrightHolder(holder.getIdCopyrightHolder()).get(0).getIdContract());
        // A length of 0 is expected to return all rows: the page size must equal count.
        List<Contract> page = contracts.getContracts(0, 0, "name", false);
        assertEquals(contracts.count(), page.size());
        // Start 1 and length 1 must give the second row of the same descending order, which checks
        // offset and length together.
        assertEquals(page.get(1).getIdContract(), contracts.getContracts(1, 1, "name", false).get(0).getIdContract());

        // Added after creation, so only the modify and delete notices go to this address.
        insert(contractContact(contract, "contract@localhost", true));
        contract.setName("Renamed Contract");
        contracts.merge(contract);
        assertEquals("Renamed Contract", contracts.findById(id).getName());
        assertEquals(new TreeSet<String>(Arrays.asList("contract@localhost", "holder@localhost")),
                mailedTo("Contract modified"));

        inTransaction(() -> contracts.remove(contracts.findById(id)));
        assertNull(contracts.findById(id));
        // Removing the contract must leave no contacts under its id.
        assertTrue(contractContacts.findByContract(id).isEmpty());
        // The delete notice must still reach the contract contact, even though that contact's row
        // is gone afterwards.
        assertEquals(new TreeSet<String>(Arrays.asList("contract@localhost", "holder@localhost")),
                mailedTo("Contract deleted"));
    }

    @Test
    public void mailGoesOnceToEachContactWithNotifySet() throws Exception {
        CopyrightHolder holder = insert(new CopyrightHolder());
        insert(holderContact(holder, "both@localhost", true));
        insert(holderContact(holder, "off@localhost", false));
        insert(holderContact(holder, "unset@localhost", null));
        // Inserted directly rather than persisted, so no creation mail is sent and only the modify
        // notice is checked.
        Contract contract = insert(contract("Mail Contract", holder));
        insert(contractContact(contract, "both@localhost", true));
        insert(contractContact(contract, "contract@localhost", true));
        insert(contractContact(contract, "contract-off@localhost", false));

        contracts.merge(contract);

        // Only contacts with notify true count; false and null are skipped. both@localhost is
        // listed on both holder and contract, yet mailedTo demands a single delivery to it.
        assertEquals(new TreeSet<String>(Arrays.asList("both@localhost", "contract@localhost")), mailedTo("Contract modified"));
    }

    @Test
    public void contractContacts() throws Exception {
        Contract contract = insert(contract("Contacts Contract", insert(new CopyrightHolder())));
        ContractContacts first = contractContact(contract, "a-contract@localhost", true);
        contractContacts.persist(first);
        contractContacts.persist(contractContact(contract, "b-contract@localhost", false));

        // The detached instance is changed and merged, and findById then reads the change back
        // from the database.
        first.setEmail("c-contract@localhost");
        contractContacts.merge(first);
        assertEquals("c-contract@localhost", contractContacts.findById(first.getId()).getEmail());
        assertEquals(2, contractContacts.findByContract(contract.getIdContract()).size());
        // Descending by email puts the renamed c-contract before b-contract.
        assertEquals(Arrays.asList("c-contract@localhost", "b-contract@localhost"),
                emails(contractContacts.getContractContacts(contract.getIdContract(), "email", false)));

        inTransaction(() -> contractContacts.remove(contractContacts.findById(first.getId())));
        assertNull(contractContacts.findById(first.getId()));
    }

    @Test
    public void contractDocuments() throws Exception {
        IContractDocumentsManager documents = bean("ContractDocumentsManager");
        CopyrightHolder holder = insert(new CopyrightHolder());
        Contract contract = insert(contract("Documents Contract", holder));
        Contract other = insert(contract("Other Contract", holder));
        ContractDocuments document = new ContractDocuments();
        document.setContract(contract);

        documents.persist(document);
        assertEquals(contract.getIdContract(), documents.findById(document.getId()).getContract().getIdContract());
        // Moving the document must drop it from the first contract's list and show it under the
        // other.
        document.setContract(other);
        documents.merge(document);
        assertTrue(documents.findByContract(contract.getIdContract()).isEmpty());
        assertEquals(document.getId(), documents.findByContract(other.getIdContract()).get(0).getId());

        inTransaction(() -> documents.remove(documents.findById(document.getId())));
        assertNull(documents.findById(document.getId()));
    }

    @Test
    public void copyrightHolderContacts() throws Exception {
        CopyrightHolder holder = insert(new CopyrightHolder());
        CopyHolderContacts first = holderContact(holder, "a-holder@localhost", true);
        holderContacts.persist(first);
        holderContacts.persist(holderContact(holder, "b-holder@localhost", true));

        first.setEmail("c-holder@localhost");
        holderContacts.merge(first);
        assertEquals("c-holder@localhost", holderContacts.findById(first.getId()).getEmail());
        assertEquals(2, holderContacts.findByCopyrightHolder(holder.getIdCopyrightHolder()).size());
        // Ascending by email puts b-holder before the renamed c-holder.
        assertEquals(Arrays.asList("b-holder@localhost", "c-holder@localhost"),
                emails(holderContacts.getCopyrightHoldersContacts(holder.getIdCopyrightHolder(), "email", true)));

        inTransaction(() -> holderContacts.remove(holderContacts.findById(first.getId())));
        assertNull(holderContacts.findById(first.getId()));
    }

    /**
     * Accepts both contact kinds, since the two contact beans return different types; any other
     * element type fails the cast.
     */
    private static List<String> emails(List<?> contacts) {
        List<String> emails = new ArrayList<String>();
        for (Object contact : contacts) {
            emails.add(contact instanceof ContractContacts ? ((ContractContacts) contact).getEmail()
                    : ((CopyHolderContacts) contact).getEmail());
        }
        return emails;
    }
}
