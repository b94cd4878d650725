/*
 * Adapts a fixed Account to RxJava's FuncN: each call passes that account and the combined values
 * to AccountUtils, then returns the same account instance.
 */
package com.telvivel.homeconnect.app.utils;

import com.telvivel.homeconnect.app.model.dao.Account;

import rx.functions.FuncN;

public final class AccountFunction implements FuncN {
    public final Account account;

    public AccountFunction(Account account) {
        this.account = account;
    }

    @Override
    public final Object call(Object[] objArr) {
        Account account = this.account;
        AccountUtils.access$3300(account, objArr);
        return account;
    }
}
