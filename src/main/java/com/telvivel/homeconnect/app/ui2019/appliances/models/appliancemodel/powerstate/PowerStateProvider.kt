/*
 * Contract for power-on status, the values treated as off, and power-state names.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.powerstate

import rx.Observable

interface PowerStateProvider {
    fun isPowerOn(): Observable<Boolean>

    val offStates: List<String>

    val powerState: Observable<String?>
}
