/*
 * Collects characteristic values keyed by UUID and exposes the six device fields through getters
 * that return null until each is added.
 */
package com.telvivel.homeconnect.hcpservice.bluetooth

class DeviceData {

    private val data = HashMap<String, String>()

    fun add(characteristicUUID: String, value: String) {
        data[characteristicUUID] = value
    }

    fun clearData() {
        data.clear()
    }

    fun isDeviceData(uuid: String): Boolean {
        return DEVICE_DATA_UUIDS.contains(uuid)
    }

    val deviceIdentifier : String?
        get() = data[DEVICE_IDENTIFIER_UUID]

    val deviceVIB : String?
        get() = data[VIB_UUID]

    val deviceBrand : String?
        get() = data[BRAND_UUID]

    val deviceType : String?
        get() = data[TYPE_UUID]

    val deviceHaVersion : String?
        get() = data[HA_VERSION_UUID]

    val deviceHaInfo : String?
        get() = data[HA_INFO_UUID]

    /**
     * Compares counts only, and add does not check isDeviceData, so callers must store only device
     * UUIDs for true to mean all six are present.
     */
    fun isDeviceDataComplete(): Boolean {
        return data.size == DEVICE_DATA_UUIDS.size
    }

}
