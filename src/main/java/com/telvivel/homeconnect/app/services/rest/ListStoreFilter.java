/*
 * Done filter that casts each resolved result to List, passes it to the client's storeList, and
 * returns it unchanged to the next step of the chain.
 */
package com.telvivel.homeconnect.app.services.rest;

import java.util.List;

import org.jdeferred.DoneFilter;

public final class ListStoreFilter implements DoneFilter {
    public final DefaultRestClient client;

    public ListStoreFilter(DefaultRestClient restClient) {
        this.client = restClient;
    }

    @Override
    public final Object filterDone(Object result) {
        this.client.storeList((List) result);
        return result;
    }
}
