/*
 * Builds a read-only map of info entries from appliance data, adding each key only when its source
 * string is neither null nor empty. A null receiver yields an empty map.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.info

import com.telvivel.homeconnect.app.model.dao.HomeApplianceData

/**
 * Collects the non-empty appliance data fields as info entries.
 */
fun HomeApplianceData?.toDataInfo(): Map<String, Any> {
    val applianceDataInfo = mutableMapOf<String, Any>()

    this?.applianceName.let { name ->
        if (!name.isNullOrEmpty()) {
            // DEMO is written only together with VIB, so data without a name gets neither entry.
            applianceDataInfo["VIB"] = name
            applianceDataInfo["DEMO"] = if (this?.isDemo == true) "YES" else "NO"
        }
    }

    // A null productType skips both keys.
    this?.productType?.run {
        deviceType?.let { deviceType ->
            if (deviceType.isNotEmpty()) applianceDataInfo["COM_VERSION"] = deviceType
        }
        macAddress?.let { macAddress ->
            if (macAddress.isNotEmpty()) applianceDataInfo["HA_VERSION"] = macAddress
        }
    }

    this?.brandId?.let { brandId ->
        if (brandId.isNotEmpty()) applianceDataInfo["BRAND"] = brandId
    }

    this?.applianceGroupKey?.let { applianceGroupKey ->
        if (applianceGroupKey.isNotEmpty()) applianceDataInfo["APPLIANCE_TYPE"] = applianceGroupKey
    }

    return applianceDataInfo.toMap()
}
