/*
 * Decides from an appliance's service state whether its data model can be used, either as a
 * one-off check or as a stream. Usable means past initialization and not in error. A missing state
 * is treated as not initialized.
 */
package com.telvivel.homeconnect.app.status

import com.telvivel.homeconnect.hcpservice.HomeAppliance
import com.telvivel.homeconnect.hcpservice.ServiceState
import rx.Observable
import rx.functions.Func1

fun HomeAppliance.dataModelUsable(): Boolean {
    return serviceState().get() != ServiceState.NOT_INITIALIZED &&
            serviceState().get() != ServiceState.INITIALIZING &&
            serviceState().get() != ServiceState.ERROR
}

fun HomeAppliance.dataModelUsableObservable(): Observable<Boolean> {
    return serviceStateObservable()
            .map { state ->
                // the error check reads the current service state, not the emitted one
                (state != ServiceState.NOT_INITIALIZED &&
                        state != ServiceState.INITIALIZING &&
                        serviceState().get() != ServiceState.ERROR)
            }
}

fun HomeAppliance.serviceStateObservable(): Observable<ServiceState> {
    return serviceState().observe().map(NullToNotInitialized)
}

/**
 * Maps a null service state to NOT_INITIALIZED, so the usability checks see a non-null value and
 * report not usable.
 */
private object NullToNotInitialized : Func1<ServiceState?, ServiceState> {
    override fun call(t: ServiceState?): ServiceState =
            t ?: ServiceState.NOT_INITIALIZED

}
