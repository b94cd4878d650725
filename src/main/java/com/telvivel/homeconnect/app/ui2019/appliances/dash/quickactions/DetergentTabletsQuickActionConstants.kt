/*
 * Holds a display limit of five and the detergent tablets quick action identifier.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash.quickactions

object DetergentTabletsQuickActionConstants {
    const val displayLimit = 5
    const val detergentTabletsQuickActionId = "DETERGENT_TABLETS_QUICK_ACTION_ID"
}
