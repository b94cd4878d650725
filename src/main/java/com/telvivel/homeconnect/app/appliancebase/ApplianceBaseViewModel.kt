/*
 * Base view model for appliance screens that keeps the selected section of the appliance's view
 * model in line with this screen. When an appliance model is given, each appliance view model
 * emitted by its stream has its selected section set to the subclass's section id.
 */
package com.telvivel.homeconnect.app.appliancebase

import android.app.Application
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.ui2019.base.BaseViewModel
import rx.functions.Action1
import rx.schedulers.Schedulers

abstract class ApplianceBaseViewModel(application: Application, val homeApplianceModel: HomeApplianceModel?) :
        BaseViewModel(application) {

    /**
     * Without an appliance model nothing is tracked, so the selected section is left as it is.
     */
    init {
        // keeps the selected section of the appliance view model on this screen's section
        homeApplianceModel?.let { hm ->
            bindings.trackOn(
                    hm.homeApplianceViewModelObservable,
                    Action1<HomeApplianceViewModel?> { hv ->
                        hv?.selectedSectionId()?.set(getSectionId())
                    }, Schedulers.computation(), Schedulers.computation()
            )
        }
    }

    /**
     * Called once for each non-null appliance view model the tracked stream emits, and a null
     * result is written as the selected section as is.
     */
    abstract fun getSectionId() : String?
}
