/*
 * Wraps one HomeApplianceData so it can travel over the event bus, and getDao returns the same
 * reference it was given.
 */
package com.telvivel.homeconnect.app.event_bus;

import com.telvivel.homeconnect.app.model.dao.HomeApplianceData;

/**
 * Carries appliance access object.
 */

public class ApplianceDaoEvent implements Event {

    private final HomeApplianceData dao;

    public ApplianceDaoEvent(final HomeApplianceData dao) {
        this.dao = dao;
    }

    public HomeApplianceData getDao() {
        return dao;
    }
}
