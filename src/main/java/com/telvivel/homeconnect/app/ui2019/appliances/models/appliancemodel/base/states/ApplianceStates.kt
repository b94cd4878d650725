package com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.base.states

import com.telvivel.homeconnect.hcpservice.ErrorState
import com.telvivel.homeconnect.hcpservice.ServiceState
import rx.Observable

/**
 * Appliance-wide service and error states as streams.
 */
interface ApplianceStates{
    /**
     *  Service state of the connected appliance.
     */
    fun serviceState() : Observable<ServiceState>

    /**
     *  Error state of the connected appliance.
     */
    fun errorState() : Observable<ErrorState>
}
