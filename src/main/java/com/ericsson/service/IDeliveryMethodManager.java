/*
 * Local contract of the delivery-method bean. Saving a new or detached instance can fail with a
 * validation exception; removal returns nothing, and a full list is offered.
 */
package com.ericsson.service;

import com.ericsson.ejb.DeliveryMethod;

import java.util.List;

/**
 * Local business interface of DeliveryMethodManager.
 */
public interface IDeliveryMethodManager {

    void persist(DeliveryMethod transientInstance) throws ContractManagerValidationException;
    void remove(DeliveryMethod persistentInstance);
    DeliveryMethod merge(DeliveryMethod detachedInstance) throws ContractManagerValidationException;
    DeliveryMethod findById(long id);
    List<DeliveryMethod> getAllDeliveryMethods();
}
