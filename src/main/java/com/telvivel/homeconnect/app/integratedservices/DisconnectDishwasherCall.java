/*
 * Wraps one disconnectDishwasher request as an rx Func0, so it runs only when call() is invoked,
 * with the service, appliance and key captured at construction.
 */
package com.telvivel.homeconnect.app.integratedservices;

import com.telvivel.homeconnect.app.model.dao.HomeApplianceData;

import rx.functions.Func0;

public final class DisconnectDishwasherCall implements Func0<Object> {
    // Defers service.disconnectDishwasher for use in an rx stream
    public final AmazonDashSettingItems service;
    public final HomeApplianceData appliance;
    public final String dataKey;

    public DisconnectDishwasherCall(AmazonDashSettingItems service, HomeApplianceData appliance, String dataKey) {
        this.service = service;
        this.appliance = appliance;
        this.dataKey = dataKey;
    }

    @Override
    public final Object call() {
        service.disconnectDishwasher(appliance, dataKey);
        // The action has no result, so call() returns null to satisfy the Func0<Object> return
        // type.
        return null;
    }
}
