/*
 * Local contract of the SM asset bean; its lookup takes the composite asset-and-license key rather
 * than a single number.
 */
package com.ericsson.service;

import com.ericsson.ejb.SmAssets;
import com.ericsson.ejb.SmAssetsId;

/**
 * Local business interface of SmAssetsManager.
 */
public interface ISmAssetsManager {

    void persist(SmAssets transientInstance);
    void remove(SmAssets persistentInstance);
    SmAssets merge(SmAssets detachedInstance);
    SmAssets findById(SmAssetsId id);
}
