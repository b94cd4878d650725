/*
 * Backs the release-notes step of the firmware download flow. It exposes three fixed note texts.
 * When the user confirms, it sends the allow-download command to the appliance and emits RUNNING
 * on observeSteps. Confirmation passes through confirmTrigger, which steps maps to that step
 * value.
 */
package com.telvivel.homeconnect.app.ui2019.installation.firmware_update.download

import android.app.Application
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.appliancecontrol.HomeApplianceController
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.info.ApplianceInfoProvider
import com.telvivel.homeconnect.app.ui2019.base.BaseViewModel
import com.telvivel.homeconnect.app.ui2019.base.StepEvents
import com.telvivel.homeconnect.app.utils.ResourceHelper
import rx.Observable
import rx.functions.Func1
import rx.subjects.PublishSubject

class FirmwareDownloadReleaseNotesViewModel(
    application: Application,
    resourceHelper: ResourceHelper,
    private val homeApplianceModule: HomeApplianceController<HomeApplianceViewModel>?,
    val applianceTracking: ApplianceInfoProvider?
) : BaseViewModel(application), StepEvents<FirmwareDownloadSteps> {

    /**
     * A PublishSubject delivers only to current subscribers, so a confirm made before observeSteps
     * is subscribed emits no step.
     */
    private val confirmTrigger = PublishSubject.create<Unit>()

    private val steps = confirmTrigger
        .map(RunningStepMapper)

    /**
     * The command is sent before the step is emitted. Without a module or appliance the command is
     * skipped, but RUNNING is still emitted.
     */
    fun confirmDownload() {
        homeApplianceModule?.homeAppliance?.executeCommand("BSH.Common.Command.AllowSoftwareDownload", true, null)
        confirmTrigger.onNext(Unit)
    }

    override fun observeSteps(): Observable<FirmwareDownloadSteps> =  steps

    val haIdentifier: String? = homeApplianceModule?.homeApplianceData?.applianceGroupKey

    /**
     * Resolved once at construction from string resources.
     */
    val releaseNotePoints: List<String?> = listOf(
        resourceHelper.getString(R.string.firmware_update_notes_point1),
        resourceHelper.getString(R.string.firmware_update_notes_point2),
        resourceHelper.getString(R.string.firmware_update_notes_point3)
    )


    private object RunningStepMapper : Func1<Unit, FirmwareDownloadSteps> {
        override fun call(unit: Unit): FirmwareDownloadSteps? {
            return FirmwareDownloadSteps.RUNNING
        }
    }
}
