package com.ericsson.entitymanager;

import com.ericsson.ejb.Device;
import com.ericsson.ejb.LicenseDetails;
import com.ericsson.ejb.Platform;
import com.ericsson.service.ContractManagerValidationException;
import com.ericsson.service.IDeviceManager;
import com.ericsson.service.ILicenseDetailsManager;
import com.ericsson.service.IPlatformManager;
import com.tandbergtv.neptune.util.InjectionUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.ejb.Local;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.NonUniqueResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.persistence.TemporalType;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Home object for domain model data class LicenseDetails.
 * 
 * @see com.ericsson.ejb.LicenseDetails
 */
@Stateless
@Local(ILicenseDetailsManager.class)
public class LicenseDetailsManager implements ILicenseDetailsManager {

    /**
     * Instance variable to use the Loggin framework.
     */
    private static final Log log = LogFactory.getLog(LicenseDetailsManager.class);

    /**
     * Instance variable to store an implementation of IPlatformManager.
     */
    private IPlatformManager platformManager = (IPlatformManager) InjectionUtil.injectInstance(
            "cms/PlatformManager/local", IPlatformManager.class);

    /**
     * Instance variable to store an implementation of IDeviceManager.
     */
    private IDeviceManager deviceManager = (IDeviceManager) InjectionUtil.injectInstance(
            "cms/DeviceManager/local", IDeviceManager.class);

    /**
     * Instance variable to store an implementation of EntityManager.
     */
    @PersistenceContext(unitName = "ContractManagerRealm")
    private EntityManager entityManager;

    /**
     * Persists the given LicenseDetails instance to the database.
     * 
     * @param transientInstance
     *            A LicenseDetails instance
     */
    public void persist(LicenseDetails transientInstance) {

        log.debug("persisting LicenseDetails instance");
        try {
            entityManager.persist(transientInstance);
            log.debug("persist successful");
        } catch (RuntimeException re) {
            log.error("persist failed", re);
            throw re;
        }
    }

    /**
     * Removes the given LicenseDetails instance from the database.
     * 
     * @param persistentInstance
     *            A LicenseDetails instance
     */
    public void remove(LicenseDetails persistentInstance) {

        log.debug("removing LicenseDetails instance");
        try {
            // entityManager.remove accepts only managed instances. A detached one raises
            // IllegalArgumentException, which is logged and rethrown.
            entityManager.remove(persistentInstance);
            log.debug("remove successful");
        } catch (RuntimeException re) {
            log.error("remove failed", re);
            throw re;
        }
    }

    /**
     * Merges a detached instance of LicenseDetails with the current persistence context.
     * 
     * @param detachedInstance
     *            A detached LicenseDetails instance
     * @return The merged instance
     */
    public LicenseDetails merge(LicenseDetails detachedInstance) {

        log.debug("merging LicenseDetails instance");
        try {
            LicenseDetails result = entityManager.merge(detachedInstance);
            log.debug("merge successful");
            return result;
        } catch (RuntimeException re) {
            log.error("merge failed", re);
            throw re;
        }
    }

    /**
     * Retrieves an instance of LicenseDetails with the given id.
     * 
     * @param id
     *            The id of the LicenseDetails instance
     * @return The LicenseDetails instance
     */
    public LicenseDetails findById(long id) {

        log.debug("getting LicenseDetails instance with id: " + id);
        try {
            // Returns null when no row has this id.
            LicenseDetails instance = entityManager.find(LicenseDetails.class, id);
            log.debug("get successful");
            return instance;
        } catch (RuntimeException re) {
            log.error("get failed", re);
            throw re;
        }
    }

    /**
     * Retrieves an instance of LicenseDetails with the given title and content provider id.
     * 
     * @param provider
     *            The content provider
     * @param titleId
     *            The title id
     * @param deliveryLocation
     *            The delivery location
     * @param platform
     *            The platform name, may be empty
     * @param device
     *            The device name, may be empty
     * @return The LicenseDetails instance
     * @throws ContractManagerValidationException
     *             If there are multiple license details for the given title.
     */
    @SuppressWarnings("unchecked")
    public LicenseDetails findAEDetailsForTitle(String provider, Long titleId, String deliveryLocation,
            String platform, String device) throws ContractManagerValidationException {
        // Looks for a license tied to this title first, then for a license covering all titles.
        // Returns null when neither matches. More than one match at either step becomes a
        // ContractManagerValidationException.
        try {
            Device dbDevice = null;
            Platform dbPlatform = null;
            // By default only rows with no platform and no device match, so a null or blank
            // platform or device argument never matches a license that names one.
            String platformQuery = " AND details.platform is null";
            String deviceQuery = " AND details.device is null";

            // A name of only spaces counts as absent because it is checked after trim(). A name
            // that does not resolve counts as absent too.
            if (platform != null && platform.trim().length() > 0) {
                dbPlatform = platformManager.findByName(platform);
                if (dbPlatform != null) {
                    platformQuery = " AND details.platform = :platform";
                }
            }

            // The device is looked up within the resolved platform's id, so a device name without
            // a resolved platform, or one that does not resolve within it, is ignored and the
            // device column must be null.
            if (dbPlatform != null && device != null && device.trim().length() > 0) {
                dbDevice = deviceManager.findByNameAndPlatform(device, dbPlatform.getIdPlatform());
                if (dbDevice != null) {
                    deviceQuery = " AND details.device = :device";
                }
            }

            // DISTINCT collapses a details row the asset join returns more than once, so
            // getSingleResult counts each license detail only once.
            Query query = entityManager
                    .createQuery("SELECT distinct details from LicenseDetails details JOIN details.license.smAssets assets "
                            + "WHERE details.license.contentProvider = :provider AND assets.id.idAsset = :titleId AND details.license.effectiveDate <= :currentDate AND details.license.expiryDate >= :currentDate "
                            + "AND details.license.active = :isActive AND details.deliveryLocation = :deliveryLocation" + platformQuery + deviceQuery);

            query.setParameter("provider", provider);
            // The asset id is compared as text. A null titleId throws here and is logged and
            // rethrown by the outer catch.
            query.setParameter("titleId", titleId.toString());
            // TemporalType.DATE compares whole days, so a license whose effective or expiry date
            // is today still matches.
            query.setParameter("currentDate", new Date(), TemporalType.DATE);
            query.setParameter("isActive", Boolean.TRUE);
            query.setParameter("deliveryLocation", deliveryLocation);

            // Bound only when resolved, in step with the platform clause chosen above.
            if (dbPlatform != null) {
                query.setParameter("platform", dbPlatform);
            }

            if (dbDevice != null) {
                query.setParameter("device", dbDevice);
            }

            try {
                // Two or more title-specific matches skip the fallback and go to the
                // NonUniqueResultException handler below.
                LicenseDetails details = (LicenseDetails) query.getSingleResult();
                log.debug("get successful");
                return details;
            } catch (NoResultException e) {
                // No title-specific license; fall back to licenses covering all titles
                query = entityManager
                        .createQuery("SELECT details from LicenseDetails details WHERE "
                                + "details.license.contentProvider = :provider AND details.license.allAssets = :allTitles AND details.license.effectiveDate <= :currentDate AND details.license.expiryDate >= :currentDate "
                                + "AND details.license.active = :isActive AND details.deliveryLocation = :deliveryLocation" + platformQuery + deviceQuery);
                // The fallback keeps the location, platform and device filters but ignores which
                // assets the license lists. It needs no DISTINCT because it has no join.
                query.setParameter("provider", provider);
                query.setParameter("allTitles", Boolean.TRUE);
                query.setParameter("currentDate", new Date(), TemporalType.DATE);
                query.setParameter("isActive", Boolean.TRUE);
                query.setParameter("deliveryLocation", deliveryLocation);

                if (dbPlatform != null) {
                    query.setParameter("platform", dbPlatform);
                }
                
                if (dbDevice != null) {
                    query.setParameter("device", dbDevice);
                }

                try {
                    LicenseDetails details = (LicenseDetails) query.getSingleResult();
                    log.debug("get successful");
                    return details;
                } catch (NoResultException e1) {
                    // no license found; null is returned below
                } catch (NonUniqueResultException e1) {
                    // Duplicates among all-titles licenses are reported with the same message as
                    // title-specific duplicates.
                    List<String> validationErrors = new ArrayList<String>();
                    validationErrors.add("Duplicate Licenses associated with the asset!");
                    validationErrors.add(e1.getLocalizedMessage());
                    throw new ContractManagerValidationException(validationErrors);
                }
            } catch (NonUniqueResultException e) {
                // Covers only the first query. The fallback handles its own duplicates above.
                List<String> validationErrors = new ArrayList<String>();
                validationErrors.add("Duplicate Licenses associated with the asset!");
                validationErrors.add(e.getLocalizedMessage());
                throw new ContractManagerValidationException(validationErrors);
            }

            // Reached only when both queries found nothing.
            return null;
        } catch (RuntimeException re) {
            log.error("get failed", re);
            throw re;
        }
    }

    /**
     * Gets the service name of Contract Manager Licence Details Service.
     * 
     * @return String
     */
    public String getServiceName() {

        return "Contract Manager License Details";
    }

    /**
     * Starts the service. Nothing needs to be done for this service.
     */
    public void start() {

    }

    /**
     * Stops the service. Nothing needs to be done for this service.
     */
    public void stop() {

    }
}
