/*
 * Merges the appliance data entries with the location entry into one map, rebuilt on every getInfo
 * call.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.info

import com.telvivel.homeconnect.app.model.dao.HomeApplianceData
import com.telvivel.homeconnect.hcpservice.HomeAppliance

class DefaultApplianceInfoProvider(
    private val homeAppliance: HomeAppliance,
    private val homeApplianceData: HomeApplianceData,
    private val autoConnectionFeatureToggle: Boolean
) : ApplianceInfoProvider {

    override fun getInfo(): Map<String, Any> {
        return mutableMapOf<String,Any>().apply {
            putAll(homeApplianceData.toDataInfo())
            // This is added second, so any LOCATION key already present would be overwritten.
            putAll(homeAppliance.locationOf(autoConnectionFeatureToggle))
        }
    }
}
