/*
 * Stand-in for the content-management system's title search API (not served by any registry).
 */
package com.tandbergtv.cms.title.search;

import com.ericsson.cms.criteria.SearchColumn;
import com.tandbergtv.cms.title.search.entities.TitleSearchResult;

import java.util.List;

public interface ITitleSearchService {

    /**
     * One row for each of the titles asked that exists, with a field for each column.
     */
    List<TitleSearchResult.SearchRow> getSearchResults(List<Long> titleIds, List<SearchColumn> columns);
}
