/*
 * Stand-in for the content-management system's search criteria (not served by any registry): what
 * a search column belongs to.
 */
package com.ericsson.cms.criteria;

public enum FieldType {
    ASSET
}
