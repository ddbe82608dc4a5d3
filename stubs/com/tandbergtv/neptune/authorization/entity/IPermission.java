/*
 * Stand-in for the host's authorization API (not served by any registry): a permission of a
 * module.
 */
package com.tandbergtv.neptune.authorization.entity;

public interface IPermission {

    String getName();

    String getDisplayName();

    String getModuleName();
}
