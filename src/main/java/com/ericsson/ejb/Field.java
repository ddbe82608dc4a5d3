/*
 * Defines a custom field: its name, the screen it appears on, its data type, whether it offers
 * dropdown values, whether it is required and its character limits. CustomLicFieldValue and
 * FieldDropdown rows point at it. The flags and limits are stored data only; no check against them
 * runs in this class.
 */
package com.ericsson.ejb;

import com.ericsson.enumeration.ScreenName;
import com.ericsson.enumeration.FieldType;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * A custom field shown on one screen of a license; its name is unique per screen.
 */
@Entity
public class Field {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long idField;

    private String name;

    /**
     * Stored as the enum constant's name, so renaming a ScreenName or FieldType constant leaves
     * existing rows with a name that no longer maps to a constant, while reordering constants is
     * harmless.
     */
    @Enumerated(EnumType.STRING)
    private ScreenName screenName;

    @Enumerated(EnumType.STRING)
    private FieldType type;

    private Boolean dropdown;

    private Boolean required;

    /**
     * Nullable Integers; nothing here checks that minChars is at most maxChars or that either is
     * non-negative.
     */
    private Integer minChars;

    private Integer maxChars;

    public Long getIdField() {
        return idField;
    }

    public void setIdField(Long idField) {
        this.idField = idField;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ScreenName getScreenName() {
        return screenName;
    }

    public void setScreenName(ScreenName screenName) {
        this.screenName = screenName;
    }

    public FieldType getType() {
        return type;
    }

    public void setType(FieldType type) {
        this.type = type;
    }

    public Boolean getDropdown() {
        return dropdown;
    }

    public void setDropdown(Boolean dropdown) {
        this.dropdown = dropdown;
    }

    public Boolean getRequired() {
        return required;
    }

    public void setRequired(Boolean required) {
        this.required = required;
    }

    public Integer getMinChars() {
        return minChars;
    }

    public void setMinChars(Integer minChars) {
        this.minChars = minChars;
    }

    public Integer getMaxChars() {
        return maxChars;
    }

    public void setMaxChars(Integer maxChars) {
        this.maxChars = maxChars;
    }
}
