/*
 * Stand-in for the host's search API (not served by any registry): what to search for, and the
 * page asked for. The callers apply the page to the query themselves.
 */
package com.tandbergtv.workflow.util;

import com.tandbergtv.watchpoint.search.Entity;

public class SearchCriteria {

    private Entity entity;

    private int recordsCount;

    public void addParameter(Entity entity) {
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }

    /**
     * The callers apply the offset to the query themselves, so it is not kept.
     */
    public void setStartingRecordNumber(int startingRecordNumber) {
    }

    public void setRecordsCount(int recordsCount) {
        this.recordsCount = recordsCount;
    }

    public int getRecordsCount() {
        return recordsCount;
    }
}
