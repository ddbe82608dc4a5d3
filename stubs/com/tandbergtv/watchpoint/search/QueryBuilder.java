/*
 * Stand-in for the host's query builder (not served by any registry): writes the JPQL of a
 * search. Values are written into the text, so only NUMERIC values, which must be numbers, are
 * taken.
 */
package com.tandbergtv.watchpoint.search;

import com.tandbergtv.workflow.driver.search.SortParameter;
import com.tandbergtv.workflow.driver.search.ValueParameter;
import com.tandbergtv.workflow.util.SearchCriteria;
import com.tandbergtv.workflow.util.SortingOrder;

public class QueryBuilder {

    private QueryBuilder() {
    }

    public static QueryBuilder newInstance() {
        return new QueryBuilder();
    }

    /**
     * SELECT alias FROM Entity alias, with a WHERE term for each value parameter and an ORDER BY
     * for the sort parameter.
     */
    public String buildQuery(SearchCriteria criteria) {
        Entity entity = criteria.getEntity();
        StringBuilder query = new StringBuilder("SELECT ").append(entity.getAlias()).append(from(entity));
        SortParameter sort = entity.getSortParameter();
        if (sort != null) {
            query.append(" ORDER BY ").append(entity.getAlias()).append('.').append(sort.getProperty())
                    .append(sort.getOrder() == SortingOrder.DESCENDING ? " DESC" : " ASC");
        }
        return query.toString();
    }

    /**
     * SELECT COUNT(alias) FROM Entity alias, with a WHERE term for each value parameter.
     */
    public String buildCountQuery(SearchCriteria criteria) {
        Entity entity = criteria.getEntity();
        return "SELECT COUNT(" + entity.getAlias() + ")" + from(entity);
    }

    private String from(Entity entity) {
        String alias = entity.getAlias();
        StringBuilder from = new StringBuilder(" FROM ").append(entity.getEntityClass().getSimpleName()).append(' ').append(alias);
        String joint = " WHERE ";
        for (ValueParameter parameter : entity.getValueParameters()) {
            Number value = (Number) parameter.getValue();
            from.append(joint).append(alias).append('.').append(parameter.getProperty()).append(" = ").append(value);
            joint = " AND ";
        }
        return from.toString();
    }
}
