/*
 * RxJava FuncN that hands its stored NestFeature and the combined argument array to
 * NestDataHelper.access$3500 and then returns the feature object itself.
 */
package com.telvivel.homeconnect.app.utils;

import com.telvivel.homeconnect.app.model.dao.NestFeature;

import rx.functions.FuncN;

public final class OtherDaoArgsInvoker implements FuncN {
    public final NestFeature dao;

    public OtherDaoArgsInvoker(NestFeature feature) {
        this.dao = feature;
    }

    @Override
    public final Object call(Object[] args) {
        NestFeature dao = this.dao;
        NestDataHelper.access$3500(dao, args);
        return dao;
    }
}
