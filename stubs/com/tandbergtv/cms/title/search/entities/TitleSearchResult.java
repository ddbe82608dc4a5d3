/*
 * Stand-in for the content-management system's title search API (not served by any registry):
 * the rows of a search.
 */
package com.tandbergtv.cms.title.search.entities;

import java.util.List;

public class TitleSearchResult {

    public static class SearchRow {

        private final Long id;

        private final List<String> fields;

        public SearchRow(Long id, List<String> fields) {
            this.id = id;
            this.fields = fields;
        }

        public Long getId() {
            return id;
        }

        public List<String> getFields() {
            return fields;
        }
    }
}
