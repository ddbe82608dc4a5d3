/*
 * Persistent owner record: an identity-generated key plus one ownership string, which the
 * persistence provider and callers reach through plain accessors.
 */
package com.ericsson.ejb;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * An owner; its name is unique.
 */
@Entity
public class Ownership {

    /**
     * Null on a new instance; the database identity column fills it on insert.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long idOwnership;

    private String ownership;

    public Long getIdOwnership() {
        return idOwnership;
    }

    public void setIdOwnership(Long idOwnership) {
        this.idOwnership = idOwnership;
    }

    public String getOwnership() {
        return ownership;
    }

    public void setOwnership(String ownership) {
        this.ownership = ownership;
    }
}
