package com.ericsson.ejb;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

/**
 * A contract with a copyright holder.
 */
@Entity
public class Contract {

    /**
     * Null before the row is inserted; under IDENTITY the database assigns the value.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long idContract;

    private String name;

    @ManyToOne
    private CopyrightHolder copyrightHolder;

    @OneToMany(mappedBy = "contract", cascade = CascadeType.REMOVE)
    private Set<ContractContacts> contractContacts = new HashSet<ContractContacts>();

    public Long getIdContract() {
        return idContract;
    }

    public void setIdContract(Long idContract) {
        this.idContract = idContract;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public CopyrightHolder getCopyrightHolder() {
        return copyrightHolder;
    }

    public void setCopyrightHolder(CopyrightHolder copyrightHolder) {
        this.copyrightHolder = copyrightHolder;
    }

    /**
     * Returns the live set, not a copy, so changes to it change this entity.
     */
    public Set<ContractContacts> getContractContacts() {
        return contractContacts;
    }

    public void setContractContacts(Set<ContractContacts> contractContacts) {
        this.contractContacts = contractContacts;
    }
}
