/*
 * Stand-in for the host's authorization API (not served by any registry): a plain permission.
 */
package com.tandbergtv.neptune.authorization.entity;

public class BasicPermission implements IPermission {

    private final String name;

    private final String displayName;

    private final String moduleName;

    public BasicPermission(String name, String displayName, String moduleName) {
        this.name = name;
        this.displayName = displayName;
        this.moduleName = moduleName;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getModuleName() {
        return moduleName;
    }
}
