/*
 * Persistent platform record that pairs an identity-generated key with a description string.
 * DeviceManager matches devices to a platform through this key.
 */
package com.ericsson.ejb;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * A platform; its description is its unique name.
 */
@Entity
public class Platform {

    /**
     * Null until the entity is inserted; the identity column supplies it.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long idPlatform;

    private String description;

    public Long getIdPlatform() {
        return idPlatform;
    }

    public void setIdPlatform(Long idPlatform) {
        this.idPlatform = idPlatform;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
