/*
 * Exposes the firmware update step flow from the base class's update-available stream. Only false
 * values get through, and each one becomes NO_UPDATE, so true values emit no step.
 */
package com.telvivel.homeconnect.app.ui2019.installation.firmware_update.update

import android.app.Application
import com.telvivel.homeconnect.app.appliancecontrol.HomeApplianceController
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.info.ApplianceInfoProvider
import com.telvivel.homeconnect.app.ui2019.base.StepEvents
import rx.Observable

open class FirmwareUpdateStepsViewModel(
    application: Application, haModule: HomeApplianceController<HomeApplianceViewModel>?,
    val applianceTracking: ApplianceInfoProvider?
) : FirmwareUpdateBaseViewModel(application, haModule), StepEvents<FirmwareUpdateSteps> {

    /**
     * The == false check lets only a value equal to false through; every other value produces
     * nothing.
     */
    private val firmwareUpdateSteps: Observable<FirmwareUpdateSteps> =
        updateAvailable.filter { it == false }.map { FirmwareUpdateSteps.NO_UPDATE }

    /**
     * Every call returns the same stream built at construction.
     */
    override fun observeSteps(): Observable<FirmwareUpdateSteps> {
        return firmwareUpdateSteps
    }

}
