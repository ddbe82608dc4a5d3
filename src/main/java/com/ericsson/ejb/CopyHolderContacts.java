package com.ericsson.ejb;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

/**
 * A contact of a copyright holder; those with notify set are mailed on changes.
 */
@Entity
public class CopyHolderContacts {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * Setting this field is what stores the link; adding the object to the holder's set alone is
     * not written, since that set is the mappedBy side.
     */
    @ManyToOne
    private CopyrightHolder copyrightHolder;

    private String email;

    /**
     * May be null as well as true or false; unboxing a null value throws NullPointerException.
     */
    private Boolean notify;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public CopyrightHolder getCopyrightHolder() {
        return copyrightHolder;
    }

    public void setCopyrightHolder(CopyrightHolder copyrightHolder) {
        this.copyrightHolder = copyrightHolder;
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
