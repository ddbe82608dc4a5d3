/*
 * Persists one selectable value for a custom field, linked many-to-one to that Field.
 */
package com.ericsson.ejb;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

/**
 * A drop-down value of a custom field; unique per field.
 */
@Entity
public class FieldDropdown {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long idFieldDropdown;

    /**
     * Held as text regardless of the field's declared type.
     */
    private String value;

    /**
     * Field declares no collection of these rows and cascades nothing to them.
     */
    @ManyToOne
    private Field field;

    public Long getIdFieldDropdown() {
        return idFieldDropdown;
    }

    public void setIdFieldDropdown(Long idFieldDropdown) {
        this.idFieldDropdown = idFieldDropdown;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Field getField() {
        return field;
    }

    public void setField(Field field) {
        this.field = field;
    }
}
