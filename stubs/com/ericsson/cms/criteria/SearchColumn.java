/*
 * Stand-in for the content-management system's search criteria (not served by any registry): a
 * column asked of the title search. The stand-in title search knows one column only, so nothing of
 * a column is kept.
 */
package com.ericsson.cms.criteria;

public class SearchColumn {

    public SearchColumn(String name, String path, FieldType fieldType, String dataType, boolean sortable) {
    }
}
