package com.telvivel.homeconnect.hcpservice;

import java.util.concurrent.ThreadPoolExecutor;

import rx.functions.a_2;
import rx.functions.o;

/**
 * Creates HomeAppliance instances
 */
public class HomeApplianceFactory {

    /**
     * Only entry point shown for creating a HomeAppliance; the executor, work factory and
     * configuration are passed straight to the implementation.
     */
    public static HomeAppliance createHomeAppliance( ThreadPoolExecutor threadPoolExecutor, o<a_2, Runnable> workFactory,final HomeApplianceConfiguration configuration) {
        return new HomeApplianceImpl(threadPoolExecutor, workFactory, configuration);
    }

    /**
     * Same arguments as createHomeAppliance but returns the testing variant of the appliance.
     */
    public static HomeApplianceTesting createHomeApplianceTesting(ThreadPoolExecutor threadPoolExecutor, o<a_2, Runnable> workFactory,final HomeApplianceConfiguration configuration) {
        return new HomeApplianceTestingImpl(threadPoolExecutor, workFactory,configuration );
    }
}
