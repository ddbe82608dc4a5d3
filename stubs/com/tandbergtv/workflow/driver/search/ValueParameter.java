/*
 * Stand-in for the host's search API (not served by any registry): a property that must equal a
 * value.
 */
package com.tandbergtv.workflow.driver.search;

public class ValueParameter {

    private final String property;

    private final Object value;

    /**
     * NUMERIC is the only search type, so the type is not kept.
     */
    public ValueParameter(String property, SearchType type, Object value) {
        this.property = property;
        this.value = value;
    }

    public String getProperty() {
        return property;
    }

    public Object getValue() {
        return value;
    }
}
