/*
 * Persists one contact address for a contract and holds the foreign key that
 * Contract.contractContacts maps back to.
 */
package com.ericsson.ejb;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

/**
 * A contact of a contract; those with notify set are mailed on changes.
 */
@Entity
public class ContractContacts {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * Owning side of the link: setting this field, not adding the object to the contract's set, is
     * what stores the relation.
     */
    @ManyToOne
    private Contract contract;

    private String email;

    /**
     * A Boolean wrapper, so it can be null as well as true or false; unboxing a null value throws
     * NullPointerException.
     */
    private Boolean notify;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Contract getContract() {
        return contract;
    }

    public void setContract(Contract contract) {
        this.contract = contract;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Boolean getNotify() {
        return notify;
    }

    public void setNotify(Boolean notify) {
        this.notify = notify;
    }
}
