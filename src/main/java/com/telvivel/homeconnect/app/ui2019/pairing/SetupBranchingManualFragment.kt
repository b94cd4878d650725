/*
 * Shows a pairing screen with three tappable choices, passes each tap to a view model, and turns
 * the step that view model emits into a navigation action. The view model is created lazily,
 * either from an injected factory or from a default one built from the constructor dependencies,
 * and it also serves as the step event source for StepHost. On each resume the screen starts
 * device discovery and ties a progress group's visibility to the view model's loader stream. Some
 * steps stop Bluetooth scanning or destroy the Bluetooth client before they navigate, and others
 * pop the back stack instead.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.createViewModelLazy
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.R as AppR
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.services.discovery.HomeApplianceDiscovery
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.base.BackPressHandler
import com.telvivel.homeconnect.app.ui2019.base.BaseFragment
import com.telvivel.homeconnect.app.ui2019.base.StepHost
import com.telvivel.homeconnect.app.ui2019.base.TrackedScreen
import com.telvivel.homeconnect.app.ui2019.navigation.findNavControllerSafely
import com.telvivel.homeconnect.app.ui2019.navigation.navigateSafe
import com.telvivel.homeconnect.app.ui2019.pairing.utils.initializeAndSearchForDevices
import com.telvivel.homeconnect.hcpservice.CommunicationProxy
import com.google.android.material.card.MaterialCardView
import org.greenrobot.eventbus.EventBus
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

/**
 * Offers the manual pairing options and routes to the chosen setup step.
 */
class SetupBranchingManualFragment(
    override val trackingManager: TrackingManager,
    private val eventBus: EventBus,
    private val restClient: RestClient,
    private val homeApplianceDiscovery: HomeApplianceDiscovery,
    private val account: Account?,
    viewModelProviderFactory: SetupBranchingManualViewModelFactory? = null,
) : BaseFragment(), StepHost<PairingSteps>, PairingProgressProvider, TrackedScreen, BackPressHandler {

    override val screenName: String
        get() = "Setup.SelectGuide"

    /**
     * The view model is scoped to this fragment's own store, and the factory lambda runs only when
     * the value is first read, so requireActivity() is called only once the fragment is attached.
     */
    private val viewModelLazy = createViewModelLazy(
        SetupBranchingManualViewModel::class,
        { viewModelStore },
        {
            // An injected factory wins; otherwise a default factory is built from the application
            // and the same dependencies this fragment received.
            viewModelProviderFactory ?: SetupBranchingManualViewModelFactory(
                requireActivity().application,
                eventBus,
                restClient,
                homeApplianceDiscovery,
                account,
                trackingManager,
            )
        }
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_setup_branching_manual, container, false)

    /**
     * The lazy value is cached, so every read returns the same view model instance that the click
     * handlers and onStepChanged use.
     */
    override val stepEvents: SetupBranchingManualViewModel
        get() = viewModelLazy.value

    override fun shouldShowNavigation(): Boolean
        = false

    override fun onResume() {
        super.onResume()
        // Discovery is started on every resume, not just the first one.
        initializeAndSearchForDevices(requireActivity())
        // The loader is subscribed on the computation scheduler but observed on the Android main
        // thread, because view visibility may only be changed there; true shows the group, and
        // false uses GONE so the group takes no layout space.
        subscriptions.trackOn(
            stepEvents.loader,
            Action1<Boolean> { visible ->
                requireView().findViewById<Group>(AppR.id.setupConnectionProgressGroup).visibility =
                    if (visible) View.VISIBLE else View.GONE
            },
            Schedulers.computation(),
            AndroidSchedulers.mainThread()
        )
    }

    override fun onStepChanged(nextStep: PairingSteps?) {
        findNavControllerSafely()?.let {
            // A null step does nothing, and so does any step when no nav controller is found.
            nextStep ?: return@let
            when (nextStep) {
                PairingSteps.E_NUMBER -> it.navigateSafe(
                    SetupBranchingManualFragmentDirections.setupENumberAction()
                )
                // The scanner gets the view model's validator and is asked to send its result
                // back.
                PairingSteps.QR_SCANNER -> it.navigateSafe(
                    SetupBranchingManualFragmentDirections.qrScannerAction(
                        stepEvents.qrScannerValidator,
                        sendResult = true,
                    )
                )
                // Choosing this screen's own step pops it off the back stack.
                PairingSteps.BRANCHING_MANUAL -> findNavControllerSafely()?.popBackStack()
                PairingSteps.SAP_CONNECTION_METHOD -> {
                    // The Bluetooth client is destroyed before the connection method screen opens;
                    // pseudoVib is passed when it is non-null, and vib otherwise.
                    CommunicationProxy.getInstance().destroyBTClient()
                    it.navigateSafe(
                        SetupBranchingManualFragmentDirections
                            .setupConnectionMethodAction(
                                stepEvents.pseudoVib ?: stepEvents.vib,
                                stepEvents.categories
                            )
                    )
                }
                PairingSteps.BT_CONNECT_TO_APPLIANCE -> {
                    // Scanning is stopped before the screen that connects to the appliance opens.
                    CommunicationProxy.getInstance().stopScanning()
                    it.navigateSafe(
                        SetupBranchingManualFragmentDirections
                            .setupBTConnectToApplianceAction(
                                stepEvents.pseudoVib ?: stepEvents.vib
                            )
                    )
                }
                PairingSteps.BLUETOOTH_TURN_ON -> {
                    // Unlike the other actions, this one passes vib and pseudoVib separately,
                    // together with the steps to take on success and failure and the current
                    // pairingProgress.
                    it.navigateSafe(
                        SetupBranchingManualFragmentDirections
                            .setupBluetoothTurnOnAction(
                                stepEvents.vib,
                                stepEvents.pseudoVib,
                                nextStepSuccess = PairingSteps.BT_CONNECT_TO_APPLIANCE,
                                nextStepFail = PairingSteps.BRANCHING_MANUAL,
                                pairingProgress = pairingProgress
                            )
                    )
                }
                PairingSteps.LOCATION_PERMISSION -> {
                    // The second argument is passed as null; on success the flow moves on to
                    // Bluetooth connect, and on failure it returns to this branching step.
                    it.navigateSafe(
                        SetupBranchingManualFragmentDirections
                            .setupLocationPermissionAction(
                                stepEvents.pseudoVib ?: stepEvents.vib,
                                null,
                                nextStepSuccess = PairingSteps.BT_CONNECT_TO_APPLIANCE,
                                nextStepFail = PairingSteps.BRANCHING_MANUAL,
                                pairingProgress = pairingProgress
                            )
                    )
                }
                PairingSteps.BEFORE_YOU_START_PROXIMITY -> {
                    // Pops back to the proximity screen, and false keeps that screen on the stack.
                    findNavControllerSafely()?.popBackStack(R.id.setupBeforeStartProximityFragment, false)
                }
                else -> Unit
            }
        }
    }

    override val isFullScreen: Boolean
        get() = true

    /**
     * Back pops a single entry, and does nothing when there is no nav controller.
     */
    override fun onBackPressed() {
        findNavControllerSafely()?.popBackStack()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The proximity card continues the flow, while the eNumber card starts a QR scan.
        requireView().findViewById<MaterialCardView>(AppR.id.proximityCard).setOnClickListener {
            stepEvents.onContinue()
        }
        requireView().findViewById<MaterialCardView>(AppR.id.eNumberCard).setOnClickListener {
            stepEvents.onQrScanTapped()
        }
        // The manual button goes through the view model's no-installation-guide path.
        requireView().findViewById<AppCompatButton>(AppR.id.eNumberManual).setOnClickListener {
            stepEvents.onNoInstallationGuideTapped()
        }
    }
}
