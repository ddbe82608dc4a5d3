/*
 * Stand-in for the host's search API (not served by any registry): the order of a sort.
 */
package com.tandbergtv.workflow.util;

public enum SortingOrder {
    ASCENDING, DESCENDING
}
