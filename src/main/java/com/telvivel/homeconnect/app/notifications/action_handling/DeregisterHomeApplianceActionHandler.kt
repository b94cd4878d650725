/*
 * Removes a home appliance on request. canHandle accepts a parameter map only when it holds
 * exactly one entry and its "applianceid" value resolves through the module registry to appliance
 * data. execute resolves the same data and hands it to the appliance manager for deletion.
 */
package com.telvivel.homeconnect.app.notifications.action_handling

import com.telvivel.homeconnect.app.appliances.HomeApplianceManager
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import com.telvivel.homeconnect.app.utils.MapUtils

class DeregisterHomeApplianceActionHandler(
    val moduleManager: ApplianceModuleRegistry,
    val homeApplianceManager: HomeApplianceManager
) : ActionHandler {

    /**
     * canHandle rejects a map with any other entry count, even when "applianceid" is present, so
     * {applianceid=X, extra=Y} fails.
     */
    private val expectedSize = 1

    override fun execute(data: Map<String, String>): Boolean {
        // The key is matched case-insensitively, so "applianceId" or "ApplianceID" also work.
        val homeAppIdentifier = MapUtils.getIgnoreCase(data, "applianceid")
        if (homeAppIdentifier != null) {
            moduleManager.getModuleByHaIdentifier(homeAppIdentifier)?.homeApplianceData?.let {
                homeApplianceManager.deleteAppliance(it)
                return true
            }
        }

        // Reached when the key is missing or no module or appliance data matches its value.
        return false
    }

    override fun getActionType() = ActionHandler.ActionType.COMMAND

    override fun canHandle(data: Map<String, String>): Boolean {
        if ((data.size) != expectedSize) {
            return false
        }

        return MapUtils.getIgnoreCase(data, "applianceid")?.let {
            moduleManager.getModuleByHaIdentifier(it)?.homeApplianceData
        } != null
    }

    override fun getIdentifier() = "deregisterHomeAppliance"
}
