/*
 * Persists one entered value for a custom field, keeping the text and a link to the Field that
 * defines it.
 */
package com.ericsson.ejb;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

/**
 * The value of a custom field, held by a license or by license details.
 */
@Entity
public class CustomLicFieldValue {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * The Field carries type, length and dropdown settings; the value itself is stored as plain
     * text whatever that type is.
     */
    @ManyToOne
    private Field field;

    private String value;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Field getField() {
        return field;
    }

    public void setField(Field field) {
        this.field = field;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
