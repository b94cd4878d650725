/*
 * Robolectric routes discovery calls here, where start and stop only set a flag; while the flag is
 * set, each results call lists every StandInAppliance, and the pairable results are that same
 * list.
 */
package com.telvivel.homeconnect.hcpservice;

import com.telvivel.homeconnect.hcpservice.protobuf.HomeApplianceDiscoveryResult.ProtoHomeApplianceDiscoveryResult;
import com.telvivel.homeconnect.hcpservice.protobuf.HomeApplianceDiscoveryResultsList.ProtoHomeApplianceDiscoveryResultsList;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * STAND-IN (not part of the app) for the native mDNS discovery of HCPService: while started, the
 * results are the appliances of the stand-in network ({@link StandInAppliance}); unpaired ones
 * announce the registration flag and the soft access point.
 */
@Implements(HomeApplianceDiscovery.class)
public class ShadowHomeApplianceDiscovery {

    private boolean running;

    @Implementation
    protected void start() {
        running = true;
    }

    @Implementation
    protected void stop() {
        running = false;
    }

    @Implementation
    protected byte[] nativeGetResults() {
        ProtoHomeApplianceDiscoveryResultsList.Builder results = ProtoHomeApplianceDiscoveryResultsList.newBuilder();
        if (running) {
            for (StandInAppliance appliance : StandInAppliance.all()) {
                results.addResults(ProtoHomeApplianceDiscoveryResult.newBuilder()
                        .setTxtVers(1)
                        .setVib(appliance.vib)
                        .setHaVersion("1.0")
                        .setComVersion("1")
                        .setType(ShadowMappingUtilitiesLibraryCommunicator.camelCase(appliance.group))
                        .setBrand(appliance.brand.name())
                        .setIdentifier(appliance.haId)
                        .setMac(appliance.mac)
                        .setInfo("")
                        .setTls(true)
                        .setSap(!appliance.paired)
                        .setCfgMode(false)
                        .setRegisterFlag(!appliance.paired)
                        .setRegPort(443)
                        .addAddress(appliance.address));
            }
        }
        return results.build().toByteArray();
    }

    @Implementation
    protected byte[] nativeGetPairableResults() {
        return nativeGetResults();
    }
}
