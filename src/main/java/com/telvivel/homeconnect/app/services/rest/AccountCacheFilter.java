/*
 * Done filter that casts each resolved result to Account, hands it to the client's cacheAccount,
 * and returns it unchanged, so the chained promise resolves with the same account.
 */
package com.telvivel.homeconnect.app.services.rest;

import com.telvivel.homeconnect.app.model.dao.Account;

import org.jdeferred.DoneFilter;

public final class AccountCacheFilter implements DoneFilter {

    public final DefaultRestClient client;

    public AccountCacheFilter(DefaultRestClient restClient) {
        this.client = restClient;
    }

    @Override
    public final Object filterDone(Object result) {
        this.client.cacheAccount((Account) result);
        return result;
    }
}
