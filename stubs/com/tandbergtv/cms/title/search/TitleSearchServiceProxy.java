/*
 * Stand-in for the content-management system's title search, bound at
 * cms/TitleSearchServiceProxy/local. It knows the titles in titles.csv beside it (title id,
 * provider id) and holds no other column: each row it gives has the provider id as its one field.
 */
package com.tandbergtv.cms.title.search;

import com.ericsson.cms.criteria.SearchColumn;
import com.tandbergtv.cms.title.search.entities.TitleSearchResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.Local;
import javax.ejb.Stateless;

@Stateless
@Local(ITitleSearchService.class)
public class TitleSearchServiceProxy implements ITitleSearchService {

    public List<TitleSearchResult.SearchRow> getSearchResults(List<Long> titleIds, List<SearchColumn> columns) {
        Map<Long, String> providers = readTitles();
        List<TitleSearchResult.SearchRow> rows = new ArrayList<TitleSearchResult.SearchRow>();
        for (Long titleId : titleIds) {
            String provider = providers.get(titleId);
            if (provider != null) {
                rows.add(new TitleSearchResult.SearchRow(titleId, Collections.singletonList(provider)));
            }
        }
        return rows;
    }

    private Map<Long, String> readTitles() {
        Map<Long, String> providers = new HashMap<Long, String>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                TitleSearchServiceProxy.class.getResourceAsStream("titles.csv"), StandardCharsets.UTF_8))) {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                String[] cells = line.split(",");
                if (cells.length == 2 && !line.startsWith("#")) {
                    providers.put(Long.valueOf(cells[0].trim()), cells[1].trim());
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("The title list cannot be read", e);
        }
        return providers;
    }
}
