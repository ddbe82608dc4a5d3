/*
 * Stateless local bean that finds one device by its name within one platform, using the
 * ContractManagerRealm persistence context. It returns null when nothing matches.
 */
package com.ericsson.entitymanager;

import com.ericsson.ejb.Device;
import com.ericsson.service.IDeviceManager;

import javax.ejb.Local;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Home object for domain model data class Device.
 * 
 * @see com.ericsson.ejb.Device
 */
@Stateless
@Local(IDeviceManager.class)
public class DeviceManager implements IDeviceManager {

    private static final Log log = LogFactory.getLog(DeviceManager.class);

    @PersistenceContext(unitName = "ContractManagerRealm")
    private EntityManager entityManager;

    /**
     * Retrieves the device with the given name on the given platform, or null when there is none.
     */
    @Override
    public Device findByNameAndPlatform(String name, Long platformId) {
        try {
            Query query = entityManager.createQuery("SELECT device from Device device WHERE device.deviceName = :name "
                    + "AND device.platform.idPlatform = :platformId");
            query.setParameter("name", name);
            query.setParameter("platformId", platformId);
            log.debug("get successful");
            try {
                // getSingleResult throws NoResultException when no row matches, and this turns it
                // into null. A second match raises NonUniqueResultException instead, which reaches
                // the outer handler.
                return (Device) query.getSingleResult();
            } catch (NoResultException e) {
                return null;
            }
        } catch (RuntimeException re) {
            log.error("get failed", re);
            throw re;
        }
    }
}
