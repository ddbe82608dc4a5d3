/*
 * Persistent pricing row holding a kind, a price, a threshold and a validity window bounded by two
 * dates. The kind is stored by enum constant name. Both dates are stored as date-only columns, so
 * any time of day is dropped on save.
 */
package com.ericsson.ejb;

import com.ericsson.enumeration.RevenuePricingType;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * A pricing row of license details: tiered pricing or revenue share.
 */
@Entity
public class RevenuePricing {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * Stored as the constant's name, so renaming a RevenuePricingType constant would stop existing
     * rows from mapping back.
     */
    @Enumerated(EnumType.STRING)
    private RevenuePricingType type;

    /**
     * Boxed Float, so price and, below, threshold can be null when unset.
     */
    private Float price;

    private Float threshold;

    /**
     * Only the calendar date is written; a value carrying a time of day reads back without that
     * time.
     */
    @Temporal(TemporalType.DATE)
    private Date fromDt;

    @Temporal(TemporalType.DATE)
    private Date toDt;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public RevenuePricingType getType() {
        return type;
    }

    public void setType(RevenuePricingType type) {
        this.type = type;
    }

    public Float getPrice() {
        return price;
    }

    public void setPrice(Float price) {
        this.price = price;
    }

    public Float getThreshold() {
        return threshold;
    }

    public void setThreshold(Float threshold) {
        this.threshold = threshold;
    }

    public Date getFromDt() {
        return fromDt;
    }

    public void setFromDt(Date fromDt) {
        this.fromDt = fromDt;
    }

    public Date getToDt() {
        return toDt;
    }

    public void setToDt(Date toDt) {
        this.toDt = toDt;
    }
}
