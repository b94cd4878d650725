/*
 * Maps the base streams into step events for the firmware update flow. It combines local
 * connectivity with update availability, settles the result with a debounce, and hands it out
 * through `observeSteps`.
 */
package com.telvivel.homeconnect.app.ui2019.installation.firmware_update.update

import android.app.Application
import com.telvivel.homeconnect.app.appliancecontrol.HomeApplianceController
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.info.ApplianceInfoProvider
import com.telvivel.homeconnect.app.ui2019.base.StepEvents
import rx.Observable
import rx.Scheduler
import rx.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class FirmwareUpdateViewModel(
        application: Application,
        haModule: HomeApplianceController<HomeApplianceViewModel>?,
        val applianceTracking: ApplianceInfoProvider?,
        scheduler: Scheduler = Schedulers.computation()
) : FirmwareUpdateBaseViewModel(application, haModule), StepEvents<FirmwareUpdateSteps> {

    /**
     * A missing update takes precedence: updateAvailable false gives NO_UPDATE whatever the
     * connection. If updateAvailable is true and localConnection is false, the result is
     * NOT_POSSIBLE. Any other mix, such as both null while the appliance is not usable, emits
     * null. The stream emits only after 300 ms without a change, timed on the given scheduler.
     */
    private val steps = Observable.combineLatest<Boolean?, Boolean?, FirmwareUpdateSteps>(
            localConnection,
            updateAvailable
    ) { localConnection: Boolean?, updateAvailable: Boolean? ->
        when {
            updateAvailable == false -> FirmwareUpdateSteps.NO_UPDATE
            localConnection == false -> FirmwareUpdateSteps.NOT_POSSIBLE
            else -> null
        }
    }.debounce(300, TimeUnit.MILLISECONDS, scheduler)


    override fun observeSteps(): Observable<FirmwareUpdateSteps> {
        return steps
    }
}
