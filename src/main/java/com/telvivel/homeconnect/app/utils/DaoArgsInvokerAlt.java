/*
 * RxJava FuncN that hands its stored NestAccount and the combined argument array to
 * NestDataHelper.access$3400 and then returns the account object itself.
 */
package com.telvivel.homeconnect.app.utils;

import com.telvivel.homeconnect.app.model.dao.NestAccount;

import rx.functions.FuncN;

public final class DaoArgsInvokerAlt implements FuncN {
    public final NestAccount dao;

    public DaoArgsInvokerAlt(NestAccount account) {
        this.dao = account;
    }

    @Override
    public final Object call(Object[] args) {
        NestAccount dao = this.dao;
        NestDataHelper.access$3400(dao, args);
        return dao;
    }
}
