/*
 * Stand-in for the host's search API (not served by any registry): how a value is compared.
 */
package com.tandbergtv.workflow.driver.search;

public enum SearchType {
    NUMERIC
}
