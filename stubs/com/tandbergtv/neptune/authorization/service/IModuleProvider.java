/*
 * Stand-in for the host's authorization API (not served by any registry): the authorization
 * service asks every provider for its modules.
 */
package com.tandbergtv.neptune.authorization.service;

import com.tandbergtv.neptune.authorization.entity.IModule;

import java.util.Collection;

public interface IModuleProvider {

    Collection<IModule> getModules();
}
