/*
 * Drives the Bluetooth step of pairing. Click handlers and a status check push the next
 * PairingSteps value into a BehaviorSubject, and observeSteps hands that subject to the host. Each
 * click is tracked with properties from getTrackingProperties. The subject replays its latest
 * step, so it is replaced whenever a subscriber unsubscribes. After that, the host must call
 * observeSteps again to see new steps, because the old Observable stays tied to the discarded
 * subject.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.app.Application
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.base.BaseViewModel
import com.telvivel.homeconnect.app.ui2019.base.StepEvents
import com.telvivel.homeconnect.app.utils.TrackingHelper
import com.telvivel.homeconnect.app.utils.UtilsWrapper
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult
import rx.Observable
import rx.subjects.BehaviorSubject

class BluetoothTurnOnViewModel(
  application: Application,
  private val trackingManager: TrackingManager,
  private val nextStepSuccess: PairingSteps,
  private val nextStepFail: PairingSteps,
  private val enableSkip: Boolean,
  private val vib: String?,
  private val pseudoVib: String?,
  private val discoveryResult: HomeApplianceDiscoveryResult?,
  private val utilsWrapper: NetworkStatusProvider,
  private val trackingUtils: UtilsWrapper
) : BaseViewModel(application), StepEvents<PairingSteps> {

  private var stepSubject = BehaviorSubject.create<PairingSteps>()

  fun onEnableBluetoothClicked() {
    trackingManager.trackActionWithData("Tap.Button.EnableBluetooth", getTrackingProperties())
    stepSubject.onNext(PairingSteps.BLUETOOTH_TURN_ON)
  }

  fun proceedIfBluetoothOn() {
    // Only a true result emits the success step; any other result emits nothing.
    if (utilsWrapper.isPresent() == true) {
      stepSubject.onNext(nextStepSuccess)
    }
  }

  fun onSkipBluetoothClicked() {
    trackingManager.trackActionWithData("Tap.Button.SkipBluetooth", getTrackingProperties())
    // The tap is tracked even when skipping is disabled, but in that case no step is emitted.
    if (enableSkip) stepSubject.onNext(nextStepFail)
  }

  fun getTrackingProperties(): Map<String, Any> {
    val properties = mutableMapOf<String, Any>(
        "VIB" to (vib ?: "N/A"),
        "PSEUDO_VIB" to (pseudoVib ?: "N/A")
    )
    // Discovery data is merged last, so any key it shares with VIB or PSEUDO_VIB overwrites that
    // value.
    if (discoveryResult != null) {
      properties.putAll(trackingUtils.getDiscoveryData(discoveryResult))
    }
    return properties
  }

  override fun observeSteps(): Observable<PairingSteps> {
    val nextStepTrigger = stepSubject
        .doOnUnsubscribe { stepSubject = BehaviorSubject.create() }
    return nextStepTrigger
  }
}
