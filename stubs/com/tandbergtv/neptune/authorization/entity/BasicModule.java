/*
 * Stand-in for the host's authorization API (not served by any registry): a plain module whose
 * permission list is live, so a provider fills it in place.
 */
package com.tandbergtv.neptune.authorization.entity;

import java.util.ArrayList;
import java.util.List;

public class BasicModule implements IModule {

    private final String name;

    private final String displayName;

    private final List<IPermission> permissions = new ArrayList<IPermission>();

    public BasicModule(String name, String displayName) {
        this.name = name;
        this.displayName = displayName;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public List<IPermission> getPermissions() {
        return permissions;
    }
}
