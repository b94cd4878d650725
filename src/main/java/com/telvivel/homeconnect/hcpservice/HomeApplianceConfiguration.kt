package com.telvivel.homeconnect.hcpservice

import com.telvivel.homeconnect.hcpservice.protobuf.HomeApplianceConfiguration.ProtoHomeApplianceConfiguration

/**
 * Class stores the Home Appliance Configuration
 * @property endDeviceContext End device context
 * @property homeApplianceContext Home appliance context
 * @property connectionContext Connection context of the Home Appliance
 * */
class HomeApplianceConfiguration(
    val endDeviceContext: EndDeviceContext,
    val homeApplianceContext: HomeApplianceContext,
    val connectionContext: ConnectionContext?
) {
    /**
     * Protobuf representation of this configuration
     */
    val protoHomeApplianceConfiguration: ProtoHomeApplianceConfiguration
        get() = ProtoHomeApplianceConfiguration.newBuilder()
            .setHomeApplianceContext(homeApplianceContext.toProto())
            .also { builder -> connectionContext?.let { builder.setConnectionContext(it.toProto()) } }
            .setEndDeviceContext(endDeviceContext.toProto())
            .build()
}
