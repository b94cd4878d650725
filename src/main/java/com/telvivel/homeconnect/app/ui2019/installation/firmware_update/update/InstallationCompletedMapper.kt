package com.telvivel.homeconnect.app.ui2019.installation.firmware_update.update

import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel
import rx.Observable
import rx.functions.Func1

// Emits whether the appliance shows the "software update successful" event; false without a model
internal object InstallationCompletedMapper : Func1<HomeApplianceViewModel?, Observable<out Boolean>> {
    /**
     * A null model yields a single false rather than an empty stream, so downstream maps still
     * emit.
     */
    override fun call(model: HomeApplianceViewModel?): Observable<out Boolean> {
        return model?.isEventVisible("BSH.Common.Event.SoftwareUpdateSuccessful") ?: Observable.just(false)
    }
}
