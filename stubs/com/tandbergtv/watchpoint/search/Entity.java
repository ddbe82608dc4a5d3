/*
 * Stand-in for the host's search API (not served by any registry): the entity searched, under an
 * alias, with its value and sort parameters.
 */
package com.tandbergtv.watchpoint.search;

import com.tandbergtv.workflow.driver.search.SortParameter;
import com.tandbergtv.workflow.driver.search.ValueParameter;

import java.util.ArrayList;
import java.util.List;

public class Entity {

    private final Class<?> entityClass;

    private final String alias;

    private final List<ValueParameter> valueParameters = new ArrayList<ValueParameter>();

    private SortParameter sortParameter;

    /**
     * The query names the entity by its class, so the caller's name for it is not kept.
     */
    public Entity(String name, Class<?> entityClass, String alias) {
        this.entityClass = entityClass;
        this.alias = alias;
    }

    public void addParameter(ValueParameter parameter) {
        valueParameters.add(parameter);
    }

    public void addParameter(SortParameter parameter) {
        sortParameter = parameter;
    }

    public Class<?> getEntityClass() {
        return entityClass;
    }

    public String getAlias() {
        return alias;
    }

    public List<ValueParameter> getValueParameters() {
        return valueParameters;
    }

    public SortParameter getSortParameter() {
        return sortParameter;
    }
}
