/*
 * Supplies appliance info entries as a map from key to value.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.info

interface ApplianceInfoProvider {
    fun getInfo(): Map<String, Any>
}
