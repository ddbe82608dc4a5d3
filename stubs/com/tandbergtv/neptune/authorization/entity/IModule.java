/*
 * Stand-in for the host's authorization API (not served by any registry): a module that the
 * authorization service shows, with its permissions.
 */
package com.tandbergtv.neptune.authorization.entity;

import java.util.List;

public interface IModule {

    String getName();

    String getDisplayName();

    List<IPermission> getPermissions();
}
