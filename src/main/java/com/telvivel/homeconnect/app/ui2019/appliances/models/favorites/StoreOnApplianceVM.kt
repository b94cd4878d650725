/*
 * Contract for the store-on-appliance dialog's view model: a title plus Rx streams for favorite
 * support, the store message, whether storing is possible or disabled, and slot availability.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.models.favorites

import ma.bindings.property.BaseProperty
import rx.Observable
import rx.subjects.BehaviorSubject

interface StoreOnApplianceVM : FavoriteProfileView {
    fun title(): String?

    fun observeFavoriteFunctionality(): Observable<Boolean>

    fun observeStoreMessage(): Observable<String?>

    fun observeCanStore(): Observable<Boolean>

    fun observeStoreDisabled(): Observable<Boolean>

    /**
     * Returned as a subject, so callers can both push slot availability into it and observe it.
     */
    fun emptySlotsAvailable(): BehaviorSubject<Boolean>

    fun switchChecked(): BaseProperty<Boolean>
}
