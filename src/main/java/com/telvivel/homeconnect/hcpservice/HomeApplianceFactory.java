/*
 * Static factory that keeps callers on the interface types: each method passes the same executor,
 * work factory and configuration to a new HomeApplianceImpl or HomeApplianceTestingImpl and
 * returns it, creating a fresh instance on every call.
 */
package com.telvivel.homeconnect.hcpservice;

import java.util.concurrent.ThreadPoolExecutor;

import rx.functions.Action0;
import rx.functions.Func1;

/**
 * Creates HomeAppliance instances
 */
public class HomeApplianceFactory {

    public static HomeAppliance createHomeAppliance( ThreadPoolExecutor threadPoolExecutor, Func1<Action0, Runnable> workFactory,final HomeApplianceConfiguration configuration) {
        return new HomeApplianceImpl(threadPoolExecutor, workFactory, configuration);
    }

    public static HomeApplianceTesting createHomeApplianceTesting(ThreadPoolExecutor threadPoolExecutor, Func1<Action0, Runnable> workFactory,final HomeApplianceConfiguration configuration) {
        return new HomeApplianceTestingImpl(threadPoolExecutor, workFactory,configuration );
    }
}
