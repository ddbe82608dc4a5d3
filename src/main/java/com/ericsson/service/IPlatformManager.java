/*
 * Local contract of the platform bean: validated persist and merge, removal, lookup by id or by
 * name, a full list, and sorted pages selected by start offset and length with a total count.
 */
package com.ericsson.service;

import com.ericsson.ejb.Platform;

import java.util.List;

/**
 * Local business interface of PlatformManager.
 */
public interface IPlatformManager {

    void persist(Platform transientInstance) throws ContractManagerValidationException;
    void remove(Platform persistentInstance);
    Platform merge(Platform detachedInstance) throws ContractManagerValidationException;
    Platform findById(long id);
    List<Platform> getAllPlatforms();
    List<Platform> getPlatforms(int start, int length, String sortProperty, boolean isAscending);
    int count();
    Platform findByName(String name);
}
