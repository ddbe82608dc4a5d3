/*
 * Local contract of the frequency bean: validated persist and merge, removal, lookup by id, and a
 * full list of stored frequencies.
 */
package com.ericsson.service;

import com.ericsson.ejb.Frequency;

import java.util.List;

/**
 * Local business interface of FrequencyManager.
 */
public interface IFrequencyManager {

    void persist(Frequency transientInstance) throws ContractManagerValidationException;
    void remove(Frequency persistentInstance);
    Frequency merge(Frequency detachedInstance) throws ContractManagerValidationException;
    Frequency findById(long id);
    List<Frequency> getAllFrequencies();
}
