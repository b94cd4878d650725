/*
 * Done filter that casts each resolved result to Account, passes it to the client's
 * passAccountDetails, and returns the same object, so the chained promise still resolves with that
 * account.
 */
package com.telvivel.homeconnect.app.services.rest;

import com.telvivel.homeconnect.app.model.dao.Account;

import org.jdeferred.DoneFilter;

public final class AccountStoreFilter implements DoneFilter {
    public final DefaultRestClient client;

    public AccountStoreFilter(DefaultRestClient restClient) {
        this.client = restClient;
    }

    @Override
    public final Object filterDone(Object result) {
        this.client.passAccountDetails((Account) result);
        return result;
    }
}
