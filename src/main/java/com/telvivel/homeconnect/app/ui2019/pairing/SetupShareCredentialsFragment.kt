/*
 * Shows the step in which network credentials and address data from the navigation arguments are
 * handed, through a view model, to an appliance that was found by discovery. The view model is
 * built lazily from the navigation arguments. It reports the next pairing step through
 * onStepChanged, which this fragment turns into back-stack pops or forward navigation. While
 * resumed, the fragment subscribes to the view model's streams to show or hide the action button,
 * close button and error panel, and keeps a network callback registered. Back presses pick a
 * target screen from the WiFi error action, the Bluetooth flag and a feature toggle.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.appliances.HomeApplianceManager
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import com.telvivel.homeconnect.app.services.discovery.HomeApplianceDiscovery
import com.telvivel.homeconnect.app.settings.AppSettings
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.info.ApplianceInfoProvider
import com.telvivel.homeconnect.app.ui2019.base.ApplianceHost
import com.telvivel.homeconnect.app.ui2019.base.BackPressHandler
import com.telvivel.homeconnect.app.ui2019.base.BaseFragment
import com.telvivel.homeconnect.app.ui2019.base.StepHost
import com.telvivel.homeconnect.app.ui2019.navigation.findNavControllerSafely
import com.telvivel.homeconnect.app.ui2019.navigation.navigateSafe
import com.telvivel.homeconnect.app.ui2019.pairing.error.Reason
import com.telvivel.homeconnect.app.ui2019.pairing.error.WiFiErrorAction
import com.telvivel.homeconnect.app.ui2019.pairing.utils.PairingProgress
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.widgets.ErrorSolutionView
import com.telvivel.homeconnect.app.widgets.StepProcess
import com.telvivel.homeconnect.app.widgets.buttons.TextButton
import com.telvivel.homeconnect.app.widgets.buttons.TransparentButton
import com.telvivel.homeconnect.app.widgets.viewmodels.ItemDetailsViewModel
import ma.bindings.property.BaseProperty
import org.greenrobot.eventbus.EventBus
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

/**
 * SetupShareCredentialsFragment is responsible for sharing network credentials with device (i.e. a Home Appliance)
 */
@Deprecated("")
class SetupShareCredentialsFragment(
        private val resourceHelper: ResourceHelper,
        private val userSettings: AppSettings,
        private val eventBus: EventBus,
        private val homeApplianceManager: HomeApplianceManager,
        private val homeApplianceDiscovery: HomeApplianceDiscovery,
        private val featureToggleProvider: FeatureToggleProvider,
        override val trackingManager: TrackingManager,
        private val account: BaseProperty<@JvmSuppressWildcards Account>,
        private val moduleManager: ApplianceModuleRegistry,
        private val viewModelProviderFactory: SetupShareCredentialsViewModelFactory? = null
) : BaseFragment(), StepHost<PairingSteps>, PairingProgressProvider, ApplianceHost, BackPressHandler {

    /**
     * Only inflates the layout; every view lookup and listener is set up later in onViewCreated
     * and onResume.
     */
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_setup_share_credentials, container, false)

    /**
     * Supplies tracking data on demand: each getInfo call reads the view model's current tracking
     * parameters rather than a snapshot.
     */
    override val appliance: ApplianceInfoProvider = object : ApplianceInfoProvider {
        override fun getInfo(): Map<String, Any> = viewModel.getTrackingParams()
    }


    /**
     * Fixed screen identifier reported through the tracking that BaseFragment uses.
     */
    override val screenName: String
        get() = "Setup.SAP.ShareCredentials"

    /**
     * Navigation arguments are read only inside the view model factory and in navigation and
     * back-press decisions; they are not copied into fields.
     */
    private val args: SetupShareCredentialsFragmentArgs by navArgs()

    /**
     * The lambda runs only when no view model exists yet for this fragment, so the injected
     * factory wins when it is non-null; otherwise a factory is built from the injected services
     * plus every navigation argument.
     */
    private val viewModel: SetupShareCredentialsViewModel by viewModels {
        viewModelProviderFactory ?: SetupShareCredentialsViewModelFactory(
                requireActivity().application,
                resourceHelper,
                userSettings,
                eventBus,
                homeApplianceManager,
                homeApplianceDiscovery,
                account,
                moduleManager,
                trackingManager,
                featureToggleProvider,
                args.discoveryResult,
                args.isBluetooth,
                args.ssid,
                args.password,
                args.ipv4Address,
                args.ipv6Address,
                args.isDirectSAP
        )
    }

    /**
     * Exposes the view model as the source of pairing step events, so StepHost can drive
     * onStepChanged from it.
     */
    override val stepEvents: SetupShareCredentialsViewModel
        get() = viewModel

    /**
     * Maps a requested step to a navigation action; unlisted steps and null fall through to the
     * empty else branch and change nothing.
     */
    override fun onStepChanged(nextStep: PairingSteps?) {
        // If no NavController can be found, the step is dropped silently instead of throwing.
        val navController = this.findNavControllerSafely() ?: return
        when (nextStep) {
            // pairing steps
            PairingSteps.NETWORK_CREDENTIALS_INPUT -> {
                // Pops only this screen, returning to whatever was below it, which the step name
                // suggests is credential input.
                navController.popBackStack()
            }

            // bt pairing steps
            PairingSteps.BT_CONNECT_TO_APPLIANCE -> {
                // Passing false keeps the target screen, so the user lands on it with everything
                // above removed.
                navController.popBackStack(
                        R.id.setupBTConnectToApplianceFragment,
                        false
                )
            }

            // SAP pairing steps
            PairingSteps.SAP_CHANGE_NETWORK -> {
                // Same pattern as the Bluetooth case: pop back to the network-change screen and
                // keep it on the stack.
                navController.popBackStack(
                        R.id.setupSAPChangeNetworkFragment,
                        false
                )
            }
            // Moves forward to the Bluetooth fallback screen with a fixed lost-connection reason
            // instead of popping.
            PairingSteps.BT_CONNECT_FALLBACK -> {
                navController.navigateSafe(
                        SetupShareCredentialsFragmentDirections.actionToSetupBTConnectionFallback(
                                reason = Reason.REASON_BT_LOST
                        )
                )
            }
            // popBackStack returns false when the destination is not on the back stack, so this
            // first tries the appliances list.
            PairingSteps.APPLIANCES_LIST -> {
                if (!navController.popBackStack(
                                R.id.setupAppliancesListFragment,
                                false
                        )
                ) {
                    // Fallback target used only when the appliances list was not in the back
                    // stack, for example a flow entered through manual branching.
                    navController.popBackStack(
                            R.id.setupBranchingManualFragment,
                            false
                    )
                }
            }
            // Forwards the discovery result from the view model, not the original argument,
            // together with the Bluetooth flag.
            PairingSteps.PAIRING_SYNCHRONIZATION -> {
                navController.navigateSafe(
                        SetupShareCredentialsFragmentDirections.actionToSetupPairingSynchronization(
                                discoveryResult = viewModel.homeApplianceDiscoveryResult,
                                isBluetooth = args.isBluetooth
                        )
                )
            }
            // Both guidance steps go to the same place; the feature toggle alone picks the
            // scrollable or plain web view, and the requested step type does not.
            PairingSteps.PAIRING_GUIDANCE_WEB, PairingSteps.PAIRING_GUIDANCE_WEB_SCROLLABLE -> {
                navController.navigateSafe(
                        if (featureToggleProvider.getToggleProperty("FeatureToggle.Setup.Guidance.Scrollable").get() == true) {
                            SetupShareCredentialsFragmentDirections.actionToSetupPairingGuidanceWebViewScrollable(
                                    discoveryResult = viewModel.homeApplianceDiscoveryResult,
                                    guidanceVib = viewModel.homeApplianceDiscoveryResult.vib
                            )
                        } else {
                            SetupShareCredentialsFragmentDirections.actionToSetupPairingGuidanceWebView(
                                    discoveryResult = viewModel.homeApplianceDiscoveryResult,
                                    guidanceVib = viewModel.homeApplianceDiscoveryResult.vib
                            )
                        }
                )
            }
            // Passing true also removes the pairing graph itself, leaving the whole pairing flow.
            PairingSteps.EXIT_PAIRING -> {
                navController.popBackStack(R.id.pairingNavGraph, true)
            }
            else -> {}
        }
    }

    /**
     * Hides the shared navigation for this screen.
     */
    override fun shouldShowNavigation(): Boolean = false

    /**
     * Subscriptions are set up on every resume so views track the view model's current state after
     * returning to the screen.
     */
    override fun onResume() {
        super.onResume()

        // Each callback touches views, which is why the main-thread scheduler is passed alongside
        // the computation scheduler.
        subscriptions.trackOn(
                viewModel.observeActionButtonVisibility(),
                Action1<Boolean> { show ->
                    requireView().findViewById<RelativeLayout>(R.id.setupShareCredentialsActionButton).visibility =
                            if (show) View.VISIBLE else View.GONE
                },
                Schedulers.computation(),
                AndroidSchedulers.mainThread()
        )

        // A null text is handed straight to setText; no default label is applied here.
        subscriptions.trackOn(
                viewModel.observeActionButtonText(),
                Action1<String?> { text ->
                    requireView().findViewById<TransparentButton>(R.id.setupShareCredentialsActionButton).setText(text)
                },
                Schedulers.computation(),
                AndroidSchedulers.mainThread()
        )

        // Shows or hides the error solution panel as a whole; its content comes from the next
        // subscription.
        subscriptions.trackOn(
                viewModel.observeErrorOccurred(),
                Action1<Boolean> { show ->
                    requireView().findViewById<LinearLayout>(R.id.setupShareCredentialsErrorSolutionView).visibility =
                            if (show) View.VISIBLE else View.GONE
                },
                Schedulers.computation(),
                AndroidSchedulers.mainThread()
        )

        // The lambda parameter shadows the fragment's viewModel field, so inside it the name
        // refers to the ItemDetailsViewModel; null values are skipped and the panel keeps its
        // previous content.
        subscriptions.trackOn(
                viewModel.observeStepError(),
                Action1<ItemDetailsViewModel?> { viewModel ->
                    if (viewModel != null) {
                        (requireView().findViewById<ErrorSolutionView>(R.id.setupShareCredentialsErrorSolutionView)).setViewModel(viewModel)
                    }
                },
                Schedulers.computation(),
                AndroidSchedulers.mainThread()
        )

        // The close button is visible only while the view model allows going back.
        subscriptions.trackOn(
                viewModel.observeCanGoBack(),
                Action1<Boolean> { show ->
                    requireView().findViewById<Button>(R.id.setupShareCredentialsCloseButton).visibility =
                            if (show) View.VISIBLE else View.GONE
                },
                Schedulers.computation(),
                AndroidSchedulers.mainThread()
        )

        // Registered last in onResume and paired with the unregister call in onPause, so the
        // callback is active only while the screen is resumed.
        viewModel.registerNetworkCallback()
    }

    /**
     * Unregisters before calling super, the reverse of the order in onResume.
     */
    override fun onPause() {
        viewModel.unregisterNetworkCallback()
        super.onPause()
    }

    /**
     * One-time view wiring: the step process model, the close button label and both click
     * listeners.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<StepProcess>(R.id.setupShareCredentialsStepProcess).viewModelProperty.set(viewModel.getStepProcessModel())

        // The close button's label comes from the view model's action button label; only its
        // visibility is updated later.
        requireView().findViewById<Button>(R.id.setupShareCredentialsCloseButton).text = viewModel.getActionButtonLabel()

        // The callback is fetched on each click, so it reflects the view model state at that
        // moment; a null callback makes the click do nothing.
        requireView().findViewById<TransparentButton>(R.id.setupShareCredentialsActionButton).setOnClickListener {
            viewModel.getActionButtonCallback()?.invoke()
        }

        requireView().findViewById<Button>(R.id.setupShareCredentialsCloseButton).setOnClickListener {
            viewModel.cancelPairing()
        }
    }

    /**
     * Back navigation depends on state: WiFi error recovery, then the Bluetooth flow, then the
     * access point guidance screens.
     */
    override fun onBackPressed() {
        val navController = this.findNavControllerSafely() ?: return

        // For a wrong password or a network to choose again, only this screen is popped so the
        // user can correct the input below it.
        if (viewModel.getWiFiErrorAction() == WiFiErrorAction.REENTER_PASSWORD || viewModel.getWiFiErrorAction() == WiFiErrorAction.SELECT_NETWORK_AGAIN) {
            navController.popBackStack()
        } else if (args.isBluetooth) {
            // Passing true removes the Bluetooth connect screen too, so the user returns to the
            // screen before it.
            navController.popBackStack(
                    R.id.setupBTConnectToApplianceFragment,
                    true
            )
        } else {
            // The guidance fallback screen is tried first; the toggle-dependent guidance screen is
            // used only when the fallback is not on the back stack.
            if (!navController.popBackStack(
                            R.id.setupSAPGuidanceFallbackFragment,
                            false
                    )
            ) {
                // Uses the same toggle as the guidance step so the pop target matches the guidance
                // screen variant that was likely shown.
                if (featureToggleProvider.getToggleProperty("FeatureToggle.Setup.Guidance.Scrollable").get()) {
                    navController.popBackStack(
                            R.id.setupSAPGuidanceScrollableFragment,
                            false
                    )
                } else {
                    navController.popBackStack(
                            R.id.setupSAPGuidanceFragment,
                            false
                    )
                }
            }
        }
    }
}
