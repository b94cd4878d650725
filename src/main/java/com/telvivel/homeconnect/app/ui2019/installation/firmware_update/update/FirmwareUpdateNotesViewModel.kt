/*
 * Decides which firmware update step the notes screen moves to, and lets the user approve the
 * update on the appliance. The step stream combines three update-state sources from the base class
 * with a local confirmation flag, then throttles the result. allowSoftwareUpdate sends the approve
 * command and then sets that flag, which makes the combined stream compute a new step. The
 * installation notes are three localized strings, resolved once when the view model is created and
 * kept in a fixed order.
 */
package com.telvivel.homeconnect.app.ui2019.installation.firmware_update.update

import android.app.Application
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.appliancecontrol.HomeApplianceController
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.info.ApplianceInfoProvider
import com.telvivel.homeconnect.app.ui2019.base.StepEvents
import com.telvivel.homeconnect.app.utils.ResourceHelper
import ma.bindings.property.Value2
import rx.Observable
import rx.Scheduler
import rx.functions.Func4
import rx.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class FirmwareUpdateNotesViewModel(
    application: Application,
    resourceHelper: ResourceHelper,
    haModule: HomeApplianceController<HomeApplianceViewModel>?,
    applianceTracking: ApplianceInfoProvider?,
    scheduler: Scheduler = Schedulers.computation()
) : FirmwareUpdateBaseViewModel(application, haModule), StepEvents<FirmwareUpdateSteps> {

  private val homeApplianceHolder = haModule
  val applianceTracking = applianceTracking

  val installationNotes = listOf(
      resourceHelper.getString(R.string.firmware_update_installation_notes_point1),
      resourceHelper.getString(R.string.firmware_update_installation_notes_point2),
      resourceHelper.getString(R.string.firmware_update_installation_notes_point3)
  )

  private val confirmed = Value2.create(false)
  /**
   * Every subscriber gets its own combineLatest subscription to the four sources through this
   * stream.
   */
  override fun observeSteps() = steps
  /**
   * Emits only after each of the four sources has emitted once; throttleLast is then applied with
   * a 300 ms window on the given scheduler, which tests can swap for a controllable one.
   */
  private val steps: Observable<FirmwareUpdateSteps> = Observable.combineLatest(
      updateAvailable, localConnection, updateAllowed, confirmed.observe(),
      StepsCombiner
  ).throttleLast(300, TimeUnit.MILLISECONDS, scheduler)

  // Picks the step to show from the update state; null until the user has confirmed.
  private object StepsCombiner : Func4<Boolean?, Boolean?,
      Boolean?, Boolean, FirmwareUpdateSteps> {
    // The checks run in order and the first false wins. (false, false, false, true) gives
    // NO_UPDATE, (true, false, false, true) gives NOT_POSSIBLE, and (true, true, false, false)
    // gives CONFIRM. A null in any of the first three slots never equals false, so it falls
    // through to the next check.
    override fun call(pendingUpdate: Boolean?, hasError: Boolean?,
                   progressIsDownload: Boolean?, confirmed: Boolean)
        = when {
      pendingUpdate == false -> FirmwareUpdateSteps.NO_UPDATE
      hasError == false -> FirmwareUpdateSteps.NOT_POSSIBLE
      progressIsDownload == false -> FirmwareUpdateSteps.CONFIRM
      confirmed -> FirmwareUpdateSteps.INSTALLING
      else -> null
    }
  }

  fun allowSoftwareUpdate() {
    // When there is no controller or no appliance, this does nothing and the flag stays false; the
    // flag is set only after the command call returns.
    homeApplianceHolder?.homeAppliance?.let { homeAppliance ->
      homeAppliance.executeCommand(
          "BSH.Common.Command.AllowSoftwareUpdateLocalWiFi", true, null)
      confirmed.set(true)
    }
  }

}
