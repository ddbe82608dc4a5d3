/*
 * Persists a deal with a generated key, a name, the contract it falls under, three calendar dates
 * and a set of contacts. The contacts are owned by DealContacts.deal, so each contact must point
 * at this deal for the link to be stored. Removing a deal through the entity manager removes its
 * contacts too.
 */
package com.ericsson.ejb;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * A deal made under a contract.
 */
@Entity
public class Deal {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long idDeal;

    private String name;

    /**
     * Contract declares no collection of deals and cascades nothing to them.
     */
    @ManyToOne
    private Contract contract;

    /**
     * TemporalType.DATE stores only the calendar day, so any time of day set on these Date objects
     * is dropped when written.
     */
    @Temporal(TemporalType.DATE)
    private Date creationDate;

    @Temporal(TemporalType.DATE)
    private Date effectiveDate;

    @Temporal(TemporalType.DATE)
    private Date expiryDate;

    /**
     * Only removal cascades; persisting a deal does not persist new contacts, so each must be
     * saved separately.
     */
    @OneToMany(mappedBy = "deal", cascade = CascadeType.REMOVE)
    private Set<DealContacts> dealContacts = new HashSet<DealContacts>();

    public Long getIdDeal() {
        return idDeal;
    }

    public void setIdDeal(Long idDeal) {
        this.idDeal = idDeal;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Contract getContract() {
        return contract;
    }

    public void setContract(Contract contract) {
        this.contract = contract;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public Date getEffectiveDate() {
        return effectiveDate;
    }

    public void setEffectiveDate(Date effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public Date getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(Date expiryDate) {
        this.expiryDate = expiryDate;
    }

    public Set<DealContacts> getDealContacts() {
        return dealContacts;
    }

    public void setDealContacts(Set<DealContacts> dealContacts) {
        this.dealContacts = dealContacts;
    }
}
