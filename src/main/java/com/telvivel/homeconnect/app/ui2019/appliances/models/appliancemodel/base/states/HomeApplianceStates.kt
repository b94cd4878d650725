/*
 * Adapts a HomeAppliance to ApplianceStates by exposing the observe() streams of its service and
 * error states. Only the service state is mapped, turning a null into NOT_INITIALIZED.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.base.states

import com.telvivel.homeconnect.hcpservice.ErrorState
import com.telvivel.homeconnect.hcpservice.HomeAppliance
import com.telvivel.homeconnect.hcpservice.ServiceState
import rx.Observable
import rx.functions.Func1

class HomeApplianceStates(private val homeAppliance: HomeAppliance) : ApplianceStates {
    override fun serviceState(): Observable<ServiceState>
            = homeAppliance.serviceState().observe().map (NotInitializedMapper)
    override fun errorState(): Observable<ErrorState>
            = homeAppliance.errorState().observe()

    /**
     * A stateless singleton, so every serviceState() call reuses one mapper instead of allocating
     * a lambda.
     */
    private object NotInitializedMapper : Func1<ServiceState?, ServiceState> {
        override fun call(state: ServiceState?): ServiceState {
            return state ?: ServiceState.NOT_INITIALIZED
        }
    }
}
