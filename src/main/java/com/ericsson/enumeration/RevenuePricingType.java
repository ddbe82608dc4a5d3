package com.ericsson.enumeration;

/**
 * Kind of a revenue pricing row. TP is tiered pricing; a row of any other type is revenue share.
 */
public enum RevenuePricingType {
    TP
}
