/*
 * Persists a frequency as a generated key and a free-text description.
 */
package com.ericsson.ejb;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * A frequency; its description is unique.
 */
@Entity
public class Frequency {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long idFrequency;

    /**
     * The description is the only data column; the mapping declares no unique constraint on it, so
     * duplicates are rejected only by the schema or by callers.
     */
    private String description;

    public Long getIdFrequency() {
        return idFrequency;
    }

    public void setIdFrequency(Long idFrequency) {
        this.idFrequency = idFrequency;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
