/*
 * Decides once, at construction, which pairing step comes first and exposes it as a one-item
 * Observable. The choice reads the discovery result's flags, the VIB arguments, a permission check
 * and a feature toggle at that moment only, so later changes to them do not alter the step. The
 * nested SapInstructions view model starts a REST request for SAP setup instructions when created
 * and reports either a URL or a fallback step.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.app.Application
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.model.ContentTypes
import com.telvivel.homeconnect.app.services.error.Error
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.services.rest.data.SetupInstructionsData
import com.telvivel.homeconnect.app.ui2019.base.BaseViewModel
import com.telvivel.homeconnect.app.ui2019.base.StepEvents
import com.telvivel.homeconnect.app.ui2019.pairing.utils.hasRequiredPermissions
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult
import ma.bindings.property.Value2
import org.jdeferred.DoneCallback
import org.jdeferred.FailCallback
import rx.Observable
import rx.subjects.BehaviorSubject

/**
 * This [ViewModel] provides information about the required pairing steps
 * depending on the appliance type to be installed:
 * - [PairingSteps.SETUP_DEMO_APPLIANCE_SELECTION] or [PairingSteps.BEFORE_YOU_START_GUIDE]
 * - [PairingSteps.LOCATION_PERMISSION]
 * - [PairingSteps.SAP_CONNECT_TO_HA] or [PairingSteps.SAP_CONNECT_TO_HA_NEW]
 * - [PairingSteps.BT_CONNECT_TO_APPLIANCE]
 * - [PairingSteps.PAIRING_SYNCHRONIZATION] or [PairingSteps.PAIRING_SYNCHRONIZATION_NEW]
 */
class PairingViewModel(application: Application, featureToggleProvider: FeatureToggleProvider,
                       discoveryResult: HomeApplianceDiscoveryResult?,
                       vib: String?,
                       pseudoVib: String?,
                       skipDemoAppliances: Boolean) : BaseViewModel(application), StepEvents<PairingSteps> {

    /**
     * Branches are tried top-down. With no discovery result, skipping demos or having either VIB
     * leads to the guide: skipDemoAppliances false with vib "X" gives BEFORE_YOU_START_GUIDE,
     * while false with both VIBs null gives SETUP_DEMO_APPLIANCE_SELECTION. A result that is both
     * a Bluetooth scan and SAP takes the Bluetooth step. A result with none of the three flags
     * yields null as the Observable's only item.
     */
    private val steps: Observable<PairingSteps> = Observable.just(when {
        discoveryResult == null -> if (skipDemoAppliances || vib != null || pseudoVib != null) {
            PairingSteps.BEFORE_YOU_START_GUIDE
        } else {
            PairingSteps.SETUP_DEMO_APPLIANCE_SELECTION
        }
        discoveryResult.isBTScanResult -> PairingSteps.BT_CONNECT_TO_APPLIANCE
        discoveryResult.isSap -> if (hasRequiredPermissions(application)) {
            // The same toggle key selects the NEW variant in both the SAP and the register
            // branches.
            if (featureToggleProvider.getToggleProperty("FeatureToggle.Bluetooth.Connection.Progress")
                            .get()) {
                PairingSteps.SAP_CONNECT_TO_HA_NEW
            } else {
                PairingSteps.SAP_CONNECT_TO_HA
            }
        } else {
            PairingSteps.LOCATION_PERMISSION
        }
        discoveryResult.isRegisterFlag -> if (featureToggleProvider.getToggleProperty("FeatureToggle.Bluetooth.Connection.Progress")
                        .get()) {
            PairingSteps.PAIRING_SYNCHRONIZATION_NEW
        } else {
            PairingSteps.PAIRING_SYNCHRONIZATION
        }
        else -> null
    })

    /**
     * Every subscriber gets the same single step and then completion.
     */
    override fun observeSteps() = steps

    /**
     * The SAP form of this view model: fetches the SAP setup instructions for the guidance VIB
     * and exposes their URL as a [PairingContext].
     */
    class SapInstructions(
      application: Application,
      restClient: RestClient,
      guidanceVib: String
    ) : BaseViewModel(application), PairingContext {

      /**
       * Property initializers run in declaration order before the init block, so pseudoVib and
       * nextStepSubject must stay above the init block that uses them.
       */
      override val pseudoVib: String = guidanceVib
      /**
       * Holds no URL until the fetch succeeds; on failure it is never set.
       */
      val urlProperty: Value2<String> = Value2.create()

      override val pairingType: String = "SAP"
      override var nextStepSubject: BehaviorSubject<PairingSteps> = BehaviorSubject.create<PairingSteps>()

      /**
       * The request starts as soon as the view model is created. The Error passed to the fail
       * callback is ignored and only NO_INSTALLATION_MANUAL is pushed, which the BehaviorSubject
       * replays to later subscribers.
       */
      init {
        restClient.fetchSetupInstructions(pseudoVib, ContentTypes.SetupInstructionCategory.SAP)
            .then(DoneCallback<SetupInstructionsData> { data ->
              urlProperty.set(data.url)
            })
            .fail(FailCallback<Error> { _ ->
              nextStepSubject.onNext(
                  PairingSteps.NO_INSTALLATION_MANUAL)
            })
      }
    }
}
