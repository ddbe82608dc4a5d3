/*
 * Persists a delivery method as a generated key and a text name, referenced from
 * DistributionManagement rows.
 */
package com.ericsson.ejb;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * A delivery method; its name is unique.
 */
@Entity
public class DeliveryMethod {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long idDeliveryMethod;

    /**
     * No unique constraint is declared on this column here, so duplicates are stopped only if the
     * schema or callers reject them.
     */
    private String deliveryMethod;

    public Long getIdDeliveryMethod() {
        return idDeliveryMethod;
    }

    public void setIdDeliveryMethod(Long idDeliveryMethod) {
        this.idDeliveryMethod = idDeliveryMethod;
    }

    public String getDeliveryMethod() {
        return deliveryMethod;
    }

    public void setDeliveryMethod(String deliveryMethod) {
        this.deliveryMethod = deliveryMethod;
    }
}
