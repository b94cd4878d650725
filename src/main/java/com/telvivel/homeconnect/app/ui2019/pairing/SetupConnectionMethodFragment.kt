/*
 * Lets the user pick how an appliance connects during pairing, then moves to the screen for that
 * choice. Each time the fragment resumes, view-model observables are turned into visibility
 * changes for the SAP, WPS and LAN groups and the toggle label, and button clicks are sent to the
 * view model. The view model is also returned as stepEvents, and each step handed to onStepChanged
 * is mapped to a NavDirections and navigated to. The view model is created lazily from the
 * navigation arguments unless a factory is passed in.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.viewModels
import androidx.navigation.NavDirections
import androidx.navigation.fragment.navArgs
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.base.BaseFragment
import com.telvivel.homeconnect.app.ui2019.base.StepHost
import com.telvivel.homeconnect.app.ui2019.base.TrackedScreen
import com.telvivel.homeconnect.app.ui2019.navigation.findNavControllerSafely
import com.telvivel.homeconnect.app.ui2019.navigation.navigateSafe
import com.telvivel.homeconnect.app.ui2019.pairing.PairingSteps.*
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.widgets.buttons.TransparentButton
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The optional factory takes priority over the default ConnectionMethodViewModelFactory built in
 * the viewModel delegate.
 */
class SetupConnectionMethodFragment(
    private val resourceHelper: ResourceHelper,
    private val restClient: RestClient,
    override val trackingManager: TrackingManager,
    private val featureToggleProvider: FeatureToggleProvider,
    viewModelProviderFactory: PairingViewModelFactory? = null
) : BaseFragment(), StepHost<PairingSteps>, PairingProgressProvider,
    TrackedScreen {

    /**
     * guidanceVib can be null, and every guidance direction that needs it is skipped in
     * onStepChanged when it is null.
     */
    private val navArgs: SetupConnectionMethodFragmentArgs by navArgs()

    private val viewModel: ConnectionMethodViewModel by viewModels {
        // This lambda only runs when the view model is first needed. The navArgs and Application
        // read here therefore have to be available by then.
        viewModelProviderFactory ?: ConnectionMethodViewModelFactory(
            requireActivity().application,
            resourceHelper,
            restClient,
            trackingManager,
            featureToggleProvider,
            navArgs.guidanceVib,
            navArgs.instructionCategories
        )
    }

    /**
     * Null until the view model has a selected step. When it does, the location permission screen
     * is opened for that step. followBluetooth is true only when the selected step is
     * BT_CONNECT_TO_APPLIANCE.
     */
    private val nextAction: NavDirections?
        get() {
            // The permission screen returns to SAP_CONNECTION_METHOD if it fails.
            return viewModel.selectedStep?.let { selectedStep ->
                PairingDirections.setupLocationPermission(
                    navArgs.guidanceVib,
                    null,
                    nextStepSuccess = selectedStep,
                    nextStepFail = PairingSteps.SAP_CONNECTION_METHOD,
                    followBluetooth = selectedStep == PairingSteps.BT_CONNECT_TO_APPLIANCE,
                    pairingProgress = pairingProgress
                )
            }
        }

    /**
     * requireView() throws unless the view exists, so this is only called from onResume.
     * Observation runs on the computation scheduler, and view updates are made on the main thread.
     */
    private fun bindViewModel() {
        // A group is shown only when both alternatives are expanded and its own flag is exactly
        // true, so a null flag hides it. For example, with visible=true, WPS=null and LAN=true,
        // WPS is hidden and LAN is shown.
        subscriptions.trackOn(
            viewModel.getAlternativeMethodsVisible().observe(),
            { visible ->
                requireView().findViewById<Group>(R.id.setupConnectionWpsGroup)
                    .visibility = if (visible && viewModel.getWpsVisible().get() == true) View.VISIBLE else View.GONE
                requireView().findViewById<Group>(R.id.setupConnectionLanGroup)
                    .visibility = if (!visible || viewModel.getLanVisible().get() != true) View.GONE else View.VISIBLE
            }, Schedulers.computation(), AndroidSchedulers.mainThread()
        )
        // The container for the alternative methods, and its toggle, is shown whenever WPS or LAN
        // is available, whether or not the list is expanded.
        subscriptions.trackOn(
            viewModel.observeWpsOrLanVisible(),
            { available ->
                requireView().findViewById<Group>(R.id.setupConnectionMethodAltMethodsGroup)
                    .visibility = if (available) View.VISIBLE else View.GONE
            }, Schedulers.computation(), AndroidSchedulers.mainThread()
        )
        // The toggle label comes from the view model, so expanding or collapsing updates the text
        // through this stream.
        subscriptions.trackOn(
            viewModel.observeLanExpandLabel(),
            { label ->
                requireView().findViewById<TransparentButton>(R.id.setupConnectionMethodAltMethodsToggleButton)
                    .text = label
            }, Schedulers.computation(), AndroidSchedulers.mainThread()
        )
        // SAP visibility does not depend on the toggle, unlike the WPS and LAN groups.
        subscriptions.trackOn(
            viewModel.getSapVisible().observe(),
            { visible ->
                requireView().findViewById<Group>(R.id.setupConnectionMethodSapGroup)
                    .visibility = if (visible) View.VISIBLE else View.GONE
            }, Schedulers.computation(), AndroidSchedulers.mainThread()
        )

        // The click handler changes only view-model state. The visible result arrives through the
        // subscriptions above.
        requireView().findViewById<TransparentButton>(R.id.setupConnectionMethodAltMethodsToggleButton)
            .setOnClickListener {
                viewModel.toggleAlternativeMethods()
            }
        requireView().findViewById<AppCompatButton>(R.id.fragmentSetupConnectionMethodLayoutSap).setOnClickListener {
            // Starting a method does not navigate from here. Any navigation happens when the
            // resulting step reaches onStepChanged.
            viewModel.startSapPairing()
        }
        requireView().findViewById<TransparentButton>(R.id.fragmentSetupConnectionMethodLayoutWps).setOnClickListener {
            viewModel.startWpsPairing()
        }
        requireView().findViewById<TransparentButton>(R.id.fragmentSetupConnectionMethodLayoutLan).setOnClickListener {
            viewModel.startLanPairing()
        }
    }

    /**
     * Maps a step to its directions and navigates only when that result is non-null. Steps outside
     * this list, guidance steps while guidanceVib is null, and a missing NavController all lead to
     * no navigation.
     */
    override fun onStepChanged(nextStep: PairingSteps?) {
        val localNextAction = when (nextStep) {
                // This is null while the view model has no selected step, so in that case nothing
                // happens.
                LOCATION_PERMISSION -> nextAction
                SAP_PAIRING -> navArgs.guidanceVib?.let { guidanceVib ->
                    PairingDirections.setupSapGuidance(guidanceVib)
                }
                SAP_PAIRING_SCROLLABLE -> navArgs.guidanceVib?.let { guidanceVib ->
                    PairingDirections.setupSapGuidanceScrollable(guidanceVib)
                }
                // Fallback guidance screens take no guidanceVib, so they are still reached when
                // that argument is null.
                SAP_PAIRING_FALLBACK -> PairingDirections.setupSapGuidanceFallback()
                WPS_PAIRING -> navArgs.guidanceVib?.let { guidanceVib ->
                    PairingDirections.setupWpsGuidance(guidanceVib)
                }
                WPS_PAIRING_SCROLLABLE -> navArgs.guidanceVib?.let { guidanceVib ->
                    PairingDirections.setupWpsGuidanceScrollable(guidanceVib)
                }
                WPS_PAIRING_FALLBACK -> PairingDirections.setupWpsGuidanceFallback()
                LAN_PAIRING -> navArgs.guidanceVib?.let { guidanceVib ->
                    PairingDirections.setupLanGuidance(guidanceVib)
                }
                LAN_PAIRING_SCROLLABLE -> navArgs.guidanceVib?.let { guidanceVib ->
                    PairingDirections.setupLanGuidanceScrollable(guidanceVib)
                }
                LAN_PAIRING_FALLBACK -> PairingDirections.setupLanGuidanceFallback()
                // Passes the view model's hotline contact and the current pairing progress to the
                // no-manual screen.
                NO_INSTALLATION_MANUAL -> PairingDirections.setupNoInstallationManual(viewModel.getHotlineContact(), pairingProgress)
                // Once Bluetooth is on, the flow continues to BT_CONNECT_TO_APPLIANCE. A failure
                // returns to the method choice.
                BLUETOOTH_TURN_ON -> PairingDirections.setupBluetoothTurnOn(null, navArgs.guidanceVib, nextStepSuccess = BT_CONNECT_TO_APPLIANCE, nextStepFail = SAP_CONNECTION_METHOD, pairingProgress = pairingProgress)
                BT_CONNECT_TO_APPLIANCE -> PairingDirections.setupBtConnectToAppliance(navArgs.guidanceVib)
                else -> null
            }?.let { localNextAction ->
            findNavControllerSafely()?.navigateSafe(localNextAction)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_setup_connection_method, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Binding happens on every resume, so the views looked up here must already be inflated by
        // onCreateView.
        bindViewModel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Gives StepHost the view model as its source of step events.
     */
    override val stepEvents: ConnectionMethodViewModel
        get() = viewModel

    override val screenName: String get() {
        // The fixed screen name reported through TrackedScreen.
        return "Setup.ChooseConnectionMethod"
    }

    override fun shouldShowNavigation(): Boolean = false
}
