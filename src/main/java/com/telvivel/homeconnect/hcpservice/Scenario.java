/*
 * Lists scenario values and converts each one to its ProtoScenario counterpart through toProto.
 * Each of the eight constants has its own case, so the logged error and the UNDEFINED fallback
 * after the switch apply only to a constant left without one.
 */
package com.telvivel.homeconnect.hcpservice;

import com.telvivel.homeconnect.hcpservice.logger.Logger;
import com.telvivel.homeconnect.hcpservice.logger.LoggerKt;
import com.telvivel.homeconnect.hcpservice.protobuf.HomeApplianceContext.ProtoHomeApplianceContext.ProtoScenario;

public enum Scenario {
    UNDEFINED,
    REMOTE_OPERATION,
    CREDENTIALS_EXCHANGE,
    SOFT_ACCESS_POINT,
    DEMO,
    TESTING,
    BLUETOOTH_PAIRING,
    OTHER;
    
    /**
     * Static, so it is initialized after the enum constants and shared by all of them; only
     * toProto uses it.
     */
    private static final Logger log = LoggerKt.getLogger(HomeApplianceImpl.class);

    protected ProtoScenario toProto() {
        switch (this) {
        case UNDEFINED:
            return ProtoScenario.PROTO_SCENARIO_UNDEFINED;
        case REMOTE_OPERATION:
            return ProtoScenario.PROTO_SCENARIO_REMOTE_OPERATION;
        case CREDENTIALS_EXCHANGE:
            return ProtoScenario.PROTO_SCENARIO_CREDENTIALS_EXCHANGE;
        case SOFT_ACCESS_POINT:
            return ProtoScenario.PROTO_SCENARIO_SOFT_ACCESS_POINT;
        case DEMO:
            return ProtoScenario.PROTO_SCENARIO_DEMO;
        case TESTING:
            return ProtoScenario.PROTO_SCENARIO_TESTING;
        case BLUETOOTH_PAIRING:
            return ProtoScenario.PROTO_SCENARIO_BLUETOOTH_PAIRING;
        case OTHER:
            return ProtoScenario.PROTO_SCENARIO_OTHER;
        }
        
        log.error("Could not properly match scenario to proto scenario, this is a critical internal error");
        return ProtoScenario.PROTO_SCENARIO_UNDEFINED;
    }

}
