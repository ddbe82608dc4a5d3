package com.ericsson.ejb;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;

/**
 * A copyright holder, a row of the surrounding system.
 */
@Entity
public class CopyrightHolder {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long idCopyrightHolder;

    /**
     * Inverse side with no cascade, so removing a holder does not remove these contacts, and each
     * contact must be persisted on its own.
     */
    @OneToMany(mappedBy = "copyrightHolder")
    private Set<CopyHolderContacts> copyHolderContacts = new HashSet<CopyHolderContacts>();

    public Long getIdCopyrightHolder() {
        return idCopyrightHolder;
    }

    public void setIdCopyrightHolder(Long idCopyrightHolder) {
        this.idCopyrightHolder = idCopyrightHolder;
    }

    public Set<CopyHolderContacts> getCopyHolderContacts() {
        return copyHolderContacts;
    }

    public void setCopyHolderContacts(Set<CopyHolderContacts> copyHolderContacts) {
        this.copyHolderContacts = copyHolderContacts;
    }
}
