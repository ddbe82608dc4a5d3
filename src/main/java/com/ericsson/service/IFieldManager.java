/*
 * Local contract of the custom-field bean: validated persist and merge, removal, lookup by id, and
 * the fields of one screen sorted by a named property in either direction.
 */
package com.ericsson.service;

import com.ericsson.ejb.Field;
import com.ericsson.enumeration.ScreenName;

import java.util.List;

/**
 * Local business interface of FieldManager.
 */
public interface IFieldManager {

    void persist(Field transientInstance) throws ContractManagerValidationException;
    void remove(Field persistentInstance);
    Field merge(Field detachedInstance) throws ContractManagerValidationException;
    Field findById(long id);
    List<Field> findByScreenName(ScreenName name, String sortProperty, boolean isAscending);
}
