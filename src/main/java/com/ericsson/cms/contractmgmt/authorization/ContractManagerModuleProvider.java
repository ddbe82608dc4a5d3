/*
 * Supplies the authorization framework with a Contract Manager module and its View, Create, Modify
 * and Delete permissions, but only when the license manager reports the contract manager license
 * property as true. getModules asks isLicensed first and adds the module from
 * buildContractManagerModule only if that check passes. If the check fails, the collection is
 * returned empty. An InvalidLicenseException from the lookup is logged and also gives an empty
 * collection rather than propagating to the caller.
 */
package com.ericsson.cms.contractmgmt.authorization;

import com.tandbergtv.neptune.authorization.entity.BasicModule;
import com.tandbergtv.neptune.authorization.entity.BasicPermission;
import com.tandbergtv.neptune.authorization.entity.IModule;
import com.tandbergtv.neptune.authorization.entity.IPermission;
import com.tandbergtv.neptune.authorization.service.IModuleProvider;
import com.tandbergtv.neptune.licensing.ILicenseManager;
import com.tandbergtv.neptune.licensing.InvalidLicenseException;
import com.tandbergtv.neptune.util.InjectionUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class is a provider to provide the list of modules and permissions to be used.
 * 
 */
public class ContractManagerModuleProvider implements IModuleProvider {

    private static final String CM_LICENSE = "ContractMgrLicense";

    /**
     * Resolved once, when the provider is constructed, by the lookup name passed to InjectionUtil;
     * every license check on this instance uses it.
     */
    private ILicenseManager neptuneLicenseManager = (ILicenseManager) InjectionUtil.injectInstance("cms/LicenseManager/local",
            ILicenseManager.class);

    private static final Log log = LogFactory.getLog(ContractManagerModuleProvider.class);

    @Override
    public Collection<IModule> getModules() {
        // A new list on every call, returned empty when unlicensed or when the license lookup
        // throws.
        Collection<IModule> modules = new ArrayList<IModule>();

        try {
            if (isLicensed()) {
                modules.add(buildContractManagerModule());
            }
        } catch (InvalidLicenseException e) {
            log.error("Error in obtaining the license for Contract Manager " + e.getLocalizedMessage());
        }

        return modules;
    }

    private boolean isLicensed() throws InvalidLicenseException {
        String value = this.neptuneLicenseManager.getProperty(CM_LICENSE);
        boolean isLicensed = false;
        // Null or blank values skip parsing and stay unlicensed.
        if ((value != null) && (!value.trim().isEmpty())) {
            // Boolean.parseBoolean is true only for "true" in any letter case, so a value such as
            // "yes" or "1" also counts as unlicensed.
            isLicensed = Boolean.parseBoolean(value);
        }
        return isLicensed;
    }

    private IModule buildContractManagerModule() {
        // This name identifies the module and is also given to each permission as its owning
        // module, which ties the four permissions to it.
        String moduleName = "ContractManager";
        // Display names come from the Messages bundle by key, so they follow its localisation
        // rather than being fixed here.
        String displayName = Messages.getString("ContractManagerModule.DisplayName");

        BasicModule module = new BasicModule(moduleName, displayName);
        List<IPermission> permissions = module.getPermissions();

        displayName = Messages.getString("ContractManagerModule.Permissions.View");
        permissions.add(new BasicPermission("View", displayName, moduleName));

        displayName = Messages.getString("ContractManagerModule.Permissions.Create");
        permissions.add(new BasicPermission("Create", displayName, moduleName));

        displayName = Messages.getString("ContractManagerModule.Permissions.Modify");
        permissions.add(new BasicPermission("Modify", displayName, moduleName));

        displayName = Messages.getString("ContractManagerModule.Permissions.Delete");
        permissions.add(new BasicPermission("Delete", displayName, moduleName));

        return module;
    }
}
