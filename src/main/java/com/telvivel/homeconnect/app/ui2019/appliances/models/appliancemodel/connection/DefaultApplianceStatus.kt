/*
 * Exposes an appliance's connection and power status as RxJava 1 observables drawn from two
 * sources: HomeAppliance supplies connection state and type, and ApplianceModel supplies the
 * online flag and the power-state property. isUsable combines the model's online stream with
 * connectionState. connectionType picks its source from a feature toggle. The two private function
 * objects hold no state and are shared by every instance.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.connection

import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.base.ApplianceModel
import com.telvivel.homeconnect.hcpservice.ConnectionState
import com.telvivel.homeconnect.hcpservice.ConnectionType
import com.telvivel.homeconnect.hcpservice.GenericProperty
import com.telvivel.homeconnect.hcpservice.HomeAppliance
import rx.Observable
import rx.functions.Func1
import rx.functions.Func2

class DefaultApplianceStatus(
    private val homeAppliance: HomeAppliance,
    private val homeApplianceBase: ApplianceModel,
    private val featureToggleProvider: FeatureToggleProvider
) : ApplianceStatus {

    /**
     * Emits true whenever the power-state property is present, whatever its value, and false when
     * it is null.
     */
    override fun isPowerOn(): Observable<Boolean> {
        return homeApplianceBase
            .observeProperty<String>("BSH.Common.Setting.PowerState")
            .map(PropertyPresentFilter)
    }

    override fun isUsable(): Observable<Boolean> {
        return Observable.combineLatest(
            homeApplianceBase.observeOnline(),
            connectionState(),
            UsableAndConnectedCombiner
        )
    }

    override fun connectionState(): Observable<ConnectionState> {
        return homeAppliance.connectionState().observe()
    }

    override fun connectionType(): Observable<ConnectionType> {
        // The toggle is read once per call, so a stream already returned keeps its source even if
        // the toggle changes later.
        return if (featureToggleProvider.getToggleProperty("FeatureToggle.Connection.Handling.Logic.HCPService").get()) {
            homeAppliance.activeConnectionType().observe()
        } else {
            homeAppliance.connectionType().observe()
        }
    }

    private object UsableAndConnectedCombiner : Func2<Boolean, ConnectionState, Boolean> {
        override fun call(isOnline: Boolean, connectionState: ConnectionState): Boolean {
            return isOnline && connectionState == ConnectionState.CONNECTED
        }
    }

    private object PropertyPresentFilter : Func1<GenericProperty<String>?, Boolean> {
        override fun call(powerState: GenericProperty<String>?): Boolean {
            return powerState != null
        }
    }
}
