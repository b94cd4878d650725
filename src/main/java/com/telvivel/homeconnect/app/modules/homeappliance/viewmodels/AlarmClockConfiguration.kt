/*
 * Groups an alarm clock's observable min, increment and max limits with its display name and
 * appliance identifiers.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.viewmodels

import rx.Observable

data class AlarmClockConfiguration
    (
    val min: Observable<Int>,
    val increment: Observable<Int>,
    val max: Observable<Int>,
    val name: String,
    val fmfKey: String,
    val homeApplianceType: String,
    val homeApplianceIdentifier: String
)
