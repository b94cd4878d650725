/*
 * Holds the fixed identifier string for the hob settings quick action.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash.quickactions

object HobSettingsQuickActionIds {

    const val hobSettingsActionId =  "HOB_SETTINGS_QUICK_ACTION_ID"

}
