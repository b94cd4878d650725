/*
 * Drives the appliance-search step of pairing: it lists the appliances found during discovery and
 * moves to the next pairing screen when the view model reports a new step. The view model is built
 * lazily from the navigation arguments, or from an injected factory. onResume subscribes four view
 * model streams to the list, the searching text, the timeout text and the list's tail text, then
 * starts discovery. onPause stops discovery again. Steps arrive through stepEvents and
 * onStepChanged, which maps each one to a navigation direction; some steps first stop Bluetooth
 * scanning or tear down the Bluetooth client.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.services.discovery.HomeApplianceDiscovery
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.base.BackPressHandler
import com.telvivel.homeconnect.app.ui2019.base.BaseFragment
import com.telvivel.homeconnect.app.ui2019.base.StepHost
import com.telvivel.homeconnect.app.ui2019.base.TrackedScreen
import com.telvivel.homeconnect.app.ui2019.navigation.findNavControllerSafely
import com.telvivel.homeconnect.app.ui2019.navigation.navigateSafe
import com.telvivel.homeconnect.app.ui2019.pairing.utils.initializeAndSearchForDevices
import com.telvivel.homeconnect.app.ui2019.widgets.listcontrol.ListControl
import com.telvivel.homeconnect.app.utils.DeviceUtils
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.hcpservice.CommunicationProxy
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

/**
 * All collaborators come in through the constructor. When viewModelProviderFactory is null, the
 * fragment builds its own factory the first time the view model is used.
 */
class SetupAppliancesListFragment(
    private val resourceHelper: ResourceHelper,
    private val account: Account?,
    private val homeApplianceDiscovery: HomeApplianceDiscovery,
    private val featureToggleProvider: FeatureToggleProvider,
    override val trackingManager: TrackingManager,
    private val viewModelProviderFactory: AppliancesListViewModelFactory? = null
) : BaseFragment(), StepHost<PairingSteps>, PairingProgressProvider, TrackedScreen, BackPressHandler {

    private val navArgs : SetupAppliancesListFragmentArgs by navArgs()

    /**
     * Created on first access and kept by the fragment's view model store. The fallback factory
     * calls requireActivity() and reads navArgs, so the view model must not be touched before the
     * fragment is attached.
     */
    private val viewModel: SetupAppliancesListViewModel by viewModels {
        viewModelProviderFactory ?: AppliancesListViewModelFactory(
            requireActivity().application,
            resourceHelper,
            account,
            homeApplianceDiscovery,
            navArgs.vib,
            navArgs.pseudoVib,
            navArgs.instructionCategories,
            trackingManager,
            featureToggleProvider
        )
    }

    /**
     * Points the step host at the view model, so the view model's step emissions reach
     * onStepChanged.
     */
    override val stepEvents: SetupAppliancesListViewModel
        get() = viewModel

    override val screenName = "Setup.HASearch"

    override fun shouldShowNavigation(): Boolean
        = false

    /**
     * Does nothing for a null step or when no nav controller is found. Steps without a branch
     * below, such as APPLIANCES_LIST, are ignored.
     */
    override fun onStepChanged(step: PairingSteps?) {
        val navController = findNavControllerSafely()
        if(step != null && navController != null) {
            when (step) {
                PairingSteps.BT_CONNECT_TO_APPLIANCE -> {

                    // Scanning keeps running only for appliances found by a Bluetooth scan
                    if (stepEvents.selectedAppliance?.isBTScanResult == false || stepEvents.selectedAppliance == null) {
                        CommunicationProxy.getInstance().stopScanning()
                    }

                    // The vib falls back from the selected appliance's vib to pseudoVib, then to
                    // vib. For example, with no appliance selected and pseudoVib null, navArgs.vib
                    // is used.
                    navController.navigateSafe(
                        SetupAppliancesListFragmentDirections.btConnectToAppliance(
                            stepEvents.selectedAppliance?.vib ?: navArgs.pseudoVib ?: navArgs.vib,
                            stepEvents.selectedAppliance
                        )
                    )
                }
                // Both guidance steps navigate only when an appliance is selected; with no
                // selection this step does nothing.
                PairingSteps.PAIRING_GUIDANCE_WEB, PairingSteps.PAIRING_GUIDANCE_WEB_SCROLLABLE -> {

                    val selectedAppliance = stepEvents.selectedAppliance

                    selectedAppliance?.let { pairingAppliance ->
                        CommunicationProxy.getInstance().destroyBTClient()

                        // Because of the `== true` comparison, a toggle value of null or false
                        // both select the non-scrollable guidance screen.
                        val isScrollableGuidance = (this.featureToggleProvider.getToggleProperty("FeatureToggle.Setup.Guidance.Scrollable").get() == true)

                        navController.navigateSafe(
                            when (isScrollableGuidance) {
                                true -> SetupAppliancesListFragmentDirections.pairingGuidanceWebViewScrollable(pairingAppliance, pairingAppliance.vib)
                                false -> SetupAppliancesListFragmentDirections.pairingGuidanceWebView(pairingAppliance, pairingAppliance.vib)
                            }
                        )
                    }
                }
                PairingSteps.BRANCHING_MANUAL -> {
                    navController.navigateSafe(SetupAppliancesListFragmentDirections.branchingManual())
                }
                // The Bluetooth screen receives the same vib fallback, no appliance, the connect
                // step, this list's step and the current pairingProgress.
                PairingSteps.BLUETOOTH_TURN_ON -> {
                    navController.navigateSafe(
                        SetupAppliancesListFragmentDirections.bluetoothTurnOn(
                            stepEvents.selectedAppliance?.vib ?: navArgs.pseudoVib ?: navArgs.vib,
                            null,
                            PairingSteps.BT_CONNECT_TO_APPLIANCE,
                            PairingSteps.APPLIANCES_LIST,
                            pairingProgress = pairingProgress
                        )
                    )
                }
                // Takes the same arguments as the Bluetooth screen, plus followBluetooth = true.
                PairingSteps.LOCATION_PERMISSION -> {
                    navController.navigateSafe(
                        SetupAppliancesListFragmentDirections.locationPermission(
                            stepEvents.selectedAppliance?.vib ?: navArgs.pseudoVib ?: navArgs.vib,
                            null,
                            PairingSteps.BT_CONNECT_TO_APPLIANCE,
                            PairingSteps.APPLIANCES_LIST,
                            followBluetooth = true,
                            pairingProgress = pairingProgress
                        )
                    )
                }
                PairingSteps.EXIT_PAIRING -> {
                    // The inclusive pop removes the whole pairing graph, including this screen.
                    navController.popBackStack(R.id.pairingNavGraph, true)
                }
                PairingSteps.SAP_CONNECTION_METHOD -> {
                    // Unlike the other branches, the connection-method screen takes its vib only
                    // from navArgs (pseudoVib, else vib) and ignores any selected appliance.
                    CommunicationProxy.getInstance().destroyBTClient()

                    navController.navigateSafe(SetupAppliancesListFragmentDirections.connectionMethod(navArgs.pseudoVib ?: navArgs.vib, navArgs.instructionCategories))
                }
                else -> {}
            }
        }
    }

    override fun onBackPressed() {
        // A non-inclusive pop: everything above the proximity fragment is removed, and that
        // fragment becomes the visible screen.
        findNavControllerSafely()?.popBackStack(R.id.setupBeforeStartProximityFragment, false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_setup_appliances_list, container, false)

    /**
     * Releases keep-screen-on and stops discovery before super.onPause(), so discovery runs only
     * while the screen is resumed.
     */
    override fun onPause() {
        DeviceUtils.setKeepScreenOn(activity, false)
        viewModel.stopDiscovery()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        DeviceUtils.setKeepScreenOn(activity, true)
        // Runs on every resume, so returning to this screen starts the device search again.
        initializeAndSearchForDevices(requireActivity())

        // Each stream is subscribed on the computation scheduler and observed on the main thread,
        // so the view updates happen on the UI thread. The view is looked up again for each
        // emission with requireView().
        subscriptions.trackOn(viewModel.observeListItems(), Action1 { items ->
            val itemList = requireView().findViewById<ListControl>(R.id.setupApplianceListControl)
            itemList.setItemModels(items)
        }, Schedulers.computation(), AndroidSchedulers.mainThread())

        subscriptions.trackOn(viewModel.observeIsSearchingVisible(), Action1 { isVisible ->
            requireView().findViewById<TextView>(R.id.setupApplianceListSearchingText).visibility = if (isVisible) View.VISIBLE else View.GONE
        }, Schedulers.computation(), AndroidSchedulers.mainThread())

        // Despite the lambda's name, this value controls the timeout text, not the searching text.
        subscriptions.trackOn(viewModel.searchingTimeout(), Action1 { isVisible ->
            requireView().findViewById<TextView>(R.id.setupApplianceListTimeoutText).visibility = if (isVisible) View.VISIBLE else View.GONE
        }, Schedulers.computation(), AndroidSchedulers.mainThread())

        // The emitted count is passed straight to the list as the text of its trailing item.
        subscriptions.trackOn(viewModel.observeMoreAppliancesMessage(), Action1 { appliancesCount ->
            requireView().findViewById<ListControl>(R.id.setupApplianceListControl).setTailingItemText(appliancesCount)
        }, Schedulers.computation(), AndroidSchedulers.mainThread())

        // Runs after all four subscriptions are registered. It pairs with stopDiscovery() in
        // onPause.
        viewModel.startDiscovery()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The button only forwards the click. Any navigation that follows comes back through
        // onStepChanged when the view model emits a step.
        requireView().findViewById<AppCompatButton>(R.id.setupApplianceListButton).setOnClickListener {
            viewModel.onSetupClicked()
        }
    }
}
