/*
 * Reloads an appliance named in an action payload. The applianceid entry is resolved through the
 * module registry to its home appliance data, which is then passed to the HomeApplianceManager for
 * a reload.
 */
package com.telvivel.homeconnect.app.notifications.action_handling

import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import com.telvivel.homeconnect.app.appliances.HomeApplianceManager
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.utils.MapUtils

class UpdateDdfAndReloadHandler(
        val moduleManager: ApplianceModuleRegistry,
        val homeApplianceManager: HomeApplianceManager,
        val account: Account
) : ActionHandler {

    override fun canHandle(data: Map<String, String>): Boolean {
        val applianceId = MapUtils.getIgnoreCase(data, "applianceid")
        return applianceId != null &&
                moduleManager.getModuleByHaIdentifier(applianceId)?.homeApplianceData != null
    }

    override fun execute(data: Map<String, String>): Boolean {

        val applianceId = MapUtils.getIgnoreCase(data, "applianceid")
        // execute repeats canHandle's lookup itself, so it returns false rather than failing when
        // the appliance or its data is missing.
        if (applianceId != null) {
            val applianceData = moduleManager.getModuleByHaIdentifier(applianceId)
                    ?.homeApplianceData
            if (applianceData != null) {
                homeApplianceManager.reloadAppliance(applianceData)
                // True means reloadAppliance was called; its outcome is not checked here.
                return true
            }
        }

        return false
    }

    override fun getIdentifier() = "updateDdfAndReloadHomeAppliance"
    override fun getActionType() = ActionHandler.ActionType.COMMAND
}
