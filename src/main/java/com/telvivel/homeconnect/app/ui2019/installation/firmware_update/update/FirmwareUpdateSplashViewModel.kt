/*
 * Decides which firmware update step the splash screen shows and publishes it through
 * observeSteps. In status-only mode it emits INSTALLING once; otherwise StepsCombiner re-evaluates
 * the step whenever the base class's availability, local-connection or permission stream emits.
 */
package com.telvivel.homeconnect.app.ui2019.installation.firmware_update.update

import android.app.Application
import com.telvivel.homeconnect.app.appliancecontrol.HomeApplianceController
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel
import com.telvivel.homeconnect.app.ui2019.base.StepEvents
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Scheduler
import rx.schedulers.Schedulers

class FirmwareUpdateSplashViewModel(
    application: Application,
    haModule: HomeApplianceController<HomeApplianceViewModel>?,
    showStatusOnly: Boolean,
    scheduler: Scheduler = Schedulers.computation()
) : FirmwareUpdateBaseViewModel(application, haModule), StepEvents<FirmwareUpdateSteps> {

    override fun observeSteps() = steps
    /**
     * The debounce lets a step through only after 300 ms with no newer step, on the given
     * scheduler.
     */
    private val steps: Observable<FirmwareUpdateSteps> = (if (showStatusOnly) Observable.just(FirmwareUpdateSteps.INSTALLING)
    else Observable.combineLatest(updateAvailable, localConnection, updateAllowed, StepsCombiner))
            .debounce(300, TimeUnit.MILLISECONDS, scheduler)
}
