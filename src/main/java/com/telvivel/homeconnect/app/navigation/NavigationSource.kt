/*
 * Supplies navigation data as an observable list of entries, an enabled stream, appliances and a
 * title. The default selected-item stream looks only at the first entry of each emitted list.
 */
package com.telvivel.homeconnect.app.navigation

import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel

import ma.bindings.property.Value2

import rx.Observable

interface NavigationSource {
    fun navigationEntries(): Observable<List<NavigationItemModel>>

    // Emits the first entry when it is enabled, otherwise null.
    fun observeSelectedItem(): Observable<NavigationItemModel?> = navigationEntries().map { entries ->
        if (entries.isEmpty()) {
            // An empty list maps to null instead of failing on index 0.
            null
        } else {
            val first = entries[0]
            if (first.enabled) first else null
        }
    }

    fun observeEnabled(): Observable<Boolean>
    fun getAppliances(): Value2<HomeApplianceModel>
    fun getTitle(): String?
}
