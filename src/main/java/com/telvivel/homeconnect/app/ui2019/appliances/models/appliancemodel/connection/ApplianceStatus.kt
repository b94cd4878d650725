package com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.connection

import com.telvivel.homeconnect.hcpservice.ConnectionState
import com.telvivel.homeconnect.hcpservice.ConnectionType
import rx.Observable

/**
 * Appliance status and core properties power, connection etc.
 */
interface ApplianceStatus {
    /**
     * Indicates if the appliance provides a power state property.
     */
    fun isPowerOn(): Observable<Boolean>

    /**
     * Appliance status is usable, if it's online and connected.
     */
    fun isUsable(): Observable<Boolean>

    /**
     * Connection state of the appliance.
     */
    fun connectionState(): Observable<ConnectionState>

    /**
     * Connection type of the appliance.
     */
    fun connectionType(): Observable<ConnectionType>
}
