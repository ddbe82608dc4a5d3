package com.ericsson.service;

import com.ericsson.ejb.Device;

/**
 * Local business interface of DeviceManager.
 */
public interface IDeviceManager {

    Device findByNameAndPlatform(String name, Long platformId);
}
