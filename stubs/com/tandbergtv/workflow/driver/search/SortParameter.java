/*
 * Stand-in for the host's search API (not served by any registry): the property to sort on.
 */
package com.tandbergtv.workflow.driver.search;

import com.tandbergtv.workflow.util.SortingOrder;

public class SortParameter {

    private final String property;

    private final SortingOrder order;

    public SortParameter(String property, SortingOrder order) {
        this.property = property;
        this.order = order;
    }

    public String getProperty() {
        return property;
    }

    public SortingOrder getOrder() {
        return order;
    }
}
