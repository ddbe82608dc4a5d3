/*
 * Local contract of the bean for a field's dropdown entries: validated persist and merge, removal,
 * lookup by id, and the entries that belong to one field id.
 */
package com.ericsson.service;

import com.ericsson.ejb.FieldDropdown;

import java.util.List;

/**
 * Local business interface of FieldDropdownManager.
 */
public interface IFieldDropdownManager {

    void persist(FieldDropdown transientInstance) throws ContractManagerValidationException;
    void remove(FieldDropdown persistentInstance);
    FieldDropdown merge(FieldDropdown detachedInstance) throws ContractManagerValidationException;
    FieldDropdown findById(long id);
    List<FieldDropdown> findByFieldId(long id);
}
