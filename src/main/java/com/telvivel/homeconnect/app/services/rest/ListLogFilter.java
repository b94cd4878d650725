/*
 * Stateless done filter shared through INSTANCE: it casts each result to List, passes it to
 * DefaultRestClient.logList, and returns the same list.
 */
package com.telvivel.homeconnect.app.services.rest;

import java.util.List;

import org.jdeferred.DoneFilter;

public final class ListLogFilter implements DoneFilter {
    public static final ListLogFilter INSTANCE = new ListLogFilter();

    private ListLogFilter() {
    }

    @Override
    public final Object filterDone(Object result) {
        List list = (List) result;
        DefaultRestClient.logList(list);
        return list;
    }
}
