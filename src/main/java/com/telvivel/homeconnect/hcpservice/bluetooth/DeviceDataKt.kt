/*
 * UUIDs of the six characteristics that form device data. DEVICE_DATA_UUIDS groups them so
 * DeviceData can test membership and use its size of six as the completeness target.
 */
package com.telvivel.homeconnect.hcpservice.bluetooth

internal const val DEVICE_IDENTIFIER_UUID = "02A6B001-010F-4A9E-8395-633C931E14C7"
internal const val VIB_UUID = "02A6B001-0101-4A9E-8395-633C931E14C7"
internal const val BRAND_UUID = "02A6B001-0103-4A9E-8395-633C931E14C7"
internal const val TYPE_UUID = "02A6B001-0104-4A9E-8395-633C931E14C7"
internal const val HA_VERSION_UUID = "02A6B001-0108-4A9E-8395-633C931E14C7"
internal const val HA_INFO_UUID = "02A6B001-010B-4A9E-8395-633C931E14C7"

/**
 * Being a set, its size counts distinct UUIDs, so a repeated entry would lower that target.
 */
internal val DEVICE_DATA_UUIDS = hashSetOf(
    DEVICE_IDENTIFIER_UUID,
    VIB_UUID,
    BRAND_UUID,
    TYPE_UUID,
    HA_VERSION_UUID,
    HA_INFO_UUID
)
