/*
 * Holds the status key strings for hob zones and oven cavities, each in a list and a single-status
 * form.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.zones

object ZoneStatusKeys {
    const val HOB_ZONE_STATUS_LIST = "Cooking.Hob.StatusList.Zone"
    const val HOB_ZONE_STATUS  = "Cooking.Hob.Status.Zone"
    const val OVEN_CAVITY_STATUS_LIST  = "Cooking.Oven.StatusList.Cavity"
    const val OVEN_CAVITY_STATUS  = "Cooking.Oven.Status.Cavity"
}
