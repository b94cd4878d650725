/*
 * Drives the SAP no guidance screen: it exposes two fixed explanation rows for display and emits
 * the next pairing step when the user taps Next. A tap first records a tracking action carrying
 * the SAP pairing type, then pushes SAP_CHANGE_NETWORK to whoever observes the steps.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.app.Application
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.base.BaseViewModel
import com.telvivel.homeconnect.app.ui2019.base.StepEvents
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.widgets.viewmodels.DefaultContextMenuItemViewModel
import rx.Observable
import rx.subjects.PublishSubject

class SapNoGuidanceViewModel(
    application: Application,
    resourceHelper: ResourceHelper,
    private val trackingManager: TrackingManager
) : BaseViewModel(application),
    StepEvents<PairingSteps> {

    /**
     * Each list holds one row, numbered 1 here and 2 below, whose text is resolved once when the
     * view model is constructed.
     */
    val stepOneItems =
        listOf(
            DefaultContextMenuItemViewModel(
                1,
                resourceHelper.getString(R.string.setup_sap_no_guidance_explanation_step1),
                resourceHelper
            )
        )

    val stepTwoItems =
        listOf(
            DefaultContextMenuItemViewModel(
                2,
                resourceHelper.getString(R.string.setup_sap_no_guidance_explanation_step2),
                resourceHelper
            )
        )

    /**
     * A PublishSubject delivers only later emissions, so a tap made before anyone subscribes to
     * observeSteps is lost; nextStep exposes it to callers only as an Observable.
     */
    private val nextStepTrigger = PublishSubject.create<PairingSteps>()
    private val nextStep: Observable<PairingSteps> = nextStepTrigger

    override fun observeSteps(): Observable<PairingSteps> {
        return nextStep
    }

    fun onNextTapped() {
        trackingManager.trackActionWithData("Tap.Button.Next", getTrackingParams())
        nextStepTrigger.onNext(PairingSteps.SAP_CHANGE_NETWORK)
    }

    fun getTrackingParams(): Map<String, Any> {
        return mapOf("PAIRING_TYPE" to "SAP")
    }

}
