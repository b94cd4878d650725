/*
 * Holds the fixed identifier string for the auto door quick action.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash.quickactions

object AutoDoorQuickAction {
    const val AUTO_DOOR_QUICK_ACTION_ID = "QuickAction.AutoDoor"
}
