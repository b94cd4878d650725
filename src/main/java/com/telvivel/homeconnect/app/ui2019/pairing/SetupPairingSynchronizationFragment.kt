/*
 * Shows the synchronization step of appliance pairing. It drives its views from a
 * SetupPairingSynchronizationViewModel and turns that view model's step changes into navigation.
 * The view model is built lazily from the constructor dependencies plus the discovery result and
 * Bluetooth flag from the navigation arguments, unless a factory is injected. onViewCreated wires
 * the step-process view and two buttons and then restarts pairing, and onResume subscribes the
 * remaining views to view-model streams. onStepChanged pops or navigates the nav graph for the
 * next step, and back presses cancel pairing only while it runs.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.navigation.NavDirections
import androidx.navigation.fragment.navArgs

import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.DatabaseManager
import com.telvivel.homeconnect.app.appliances.HomeApplianceManager
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import com.telvivel.homeconnect.app.services.datastore.SecureKeyValueStore
import com.telvivel.homeconnect.app.services.discovery.HomeApplianceDiscovery
import com.telvivel.homeconnect.app.services.filemanagement.FileManager
import com.telvivel.homeconnect.app.services.rest.RestClient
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
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.extensions.not


import org.greenrobot.eventbus.EventBus

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import com.telvivel.homeconnect.app.widgets.ErrorSolutionView
import com.telvivel.homeconnect.app.widgets.StepProcess

/**
 * Marked deprecated with an empty message; the dependencies are passed in through the constructor,
 * so the fragment needs a factory that can supply them.
 */
@Deprecated("")
class SetupPairingSynchronizationFragment(
    private val resourceHelper: ResourceHelper,
    private val daoImpl: DatabaseManager,
    private val restClient: RestClient,
    override val trackingManager: TrackingManager,
    private val secureKeyValueStore: SecureKeyValueStore,
    private val userSettings: AppSettings,
    private val homeApplianceDiscovery: HomeApplianceDiscovery,
    private val homeApplianceManager: HomeApplianceManager,
    private val moduleManager: ApplianceModuleRegistry,
    private val fileManager: FileManager,
    private val account: Account?,
    private val eventBus: EventBus,
    private val featureToggleProvider: FeatureToggleProvider,
    viewModelProviderFactory: SetupPairingSynchronizationViewModelFactory? = null
) : BaseFragment(),
    StepHost<PairingSteps>,
    PairingProgressProvider,
    ApplianceHost,
    BackPressHandler {
    /**
     * Each of these getters looks the view up again on every access through requireView(), so it
     * throws IllegalStateException if used before onCreateView returns a view or after the view is
     * destroyed.
     */
    private val setupPairingSynchronizationActionButton: View get() = requireView().findViewById(R.id.setupPairingSynchronizationActionButton)
    private val setupPairingSynchronizationErrorSolutionView: ErrorSolutionView get() = requireView().findViewById(R.id.setupPairingSynchronizationErrorSolutionView)
    private val setupPairingSynchronizationFinalButton: View get() = requireView().findViewById(R.id.setupPairingSynchronizationFinalButton)
    private val setupPairingSynchronizationStepProcess: StepProcess get() = requireView().findViewById(R.id.setupPairingSynchronizationStepProcess)
    private val setupPairingSynchronizationSuccessContainer: View get() = requireView().findViewById(R.id.setupPairingSynchronizationSuccessContainer)

    /**
     * Read lazily from the fragment arguments, so the arguments must be set before the first
     * access, which the default view-model factory below also triggers.
     */
    private val navArgs by navArgs<PairingNavArgs>()
    override val stepEvents get() = stepBaseViewModel
    /**
     * The injected factory is used when it is non-null. Otherwise a factory is built on first
     * access, which needs an attached activity and valid navArgs. The view model is scoped to this
     * fragment, so the same instance is returned on later accesses.
     */
    private val stepBaseViewModel: SetupPairingSynchronizationViewModel by viewModels<SetupPairingSynchronizationViewModel> {
        viewModelProviderFactory ?: SetupPairingSynchronizationViewModelFactory(
            requireActivity().application,
            resourceHelper,
            daoImpl,
            restClient,
            trackingManager,
            secureKeyValueStore,
            userSettings,
            homeApplianceDiscovery,
            homeApplianceManager,
            moduleManager,
            fileManager,
            account,
            eventBus,
            featureToggleProvider,
            navArgs.discoveryResult,
            navArgs.isBluetooth
        )
    }

    /**
     * The tracking properties are fetched from the view model on each getInfo() call rather than
     * cached, so they reflect its current state.
     */
    override val appliance: ApplianceInfoProvider = object : ApplianceInfoProvider {
        override fun getInfo(): Map<String, Any> = stepBaseViewModel.getTrackingProperties()
    }

    /**
     * Repeated busy values are dropped before the imported not() extension is applied to the
     * stream.
     */
    override val busyState: Observable<Boolean> get() = stepBaseViewModel.observeStepBusy().distinctUntilChanged().not()

    override val screenName: String get() = "Setup.HASynchronisation"
    override fun shouldShowNavigation(): Boolean = false

    /**
     * If no nav controller can be found, nothing happens. Branches that pop the back stack return
     * early. Every other step yields a NavDirections, or null, which is navigated at the end.
     */
    override fun onStepChanged(nextStep: PairingSteps?) {
        findNavControllerSafely()?.let { nav ->
            val action: NavDirections? = when (nextStep) {
                PairingSteps.BT_CONNECT_TO_APPLIANCE -> {
                    // Pops up to and including the Bluetooth connect screen, returning the user to
                    // the screen before it.
                    nav.popBackStack(R.id.setupBTConnectToApplianceFragment, true)
                    return
                }
                PairingSteps.BT_CONNECT_FALLBACK -> {
                    // Passes REASON_BT_LOST so the fallback screen receives the lost-Bluetooth
                    // reason.
                    SetupPairingSynchronizationFragmentDirections.bTConnectionFallbackAction(Reason.REASON_BT_LOST)
                }
                PairingSteps.PAIRING_GUIDANCE_WEB,
                PairingSteps.PAIRING_GUIDANCE_WEB_SCROLLABLE -> {
                    // Return to the nearest earlier setup screen, otherwise go back one step
                    var navigationFailed = nav.popBackStack(R.id.setupConnectionMethodFragment, false)
                    // popBackStack returns true when it popped something, so each later target is
                    // tried only while every earlier call has returned false. The order of
                    // preference is connection method, then appliances list, then manual
                    // branching, then a plain single pop.
                    if (navigationFailed.not()) {
                        navigationFailed = nav.popBackStack(R.id.setupAppliancesListFragment, false)
                    }
                    if (navigationFailed.not()) {
                        navigationFailed = nav.popBackStack(R.id.setupBranchingManualFragment, false)
                    }
                    if (navigationFailed.not()) {
                        nav.popBackStack()
                    }
                    return
                }
                // Both forward actions carry the discovery result from this screen's arguments;
                // the final action also carries the Bluetooth flag.
                PairingSteps.FIRST_BASIC_SETTINGS -> SetupPairingSynchronizationFragmentDirections.firstBasicSettingsAction(navArgs.discoveryResult)
                PairingSteps.PAIRING_FINAL -> SetupPairingSynchronizationFragmentDirections.finalPairingAction(
                    navArgs.discoveryResult,
                    navArgs.isBluetooth
                )
                PairingSteps.EXIT_PAIRING -> {
                    // Pops the whole pairing graph inclusively, leaving the pairing flow entirely.
                    nav.popBackStack(
                        R.id.pairingNavGraph,
                        true
                    )
                    return
                }
                else -> {
                    null
                    // No navigation
                }
            }

            // navigateSafe is used only for the directions built above; a null action means no
            // navigation.
            action?.let { nav.navigateSafe(it) }
        }
    }

    override fun onBackPressed() {
        // Comparing with true treats both a null and a false running value as not running, so back
        // presses then do nothing here.
        if (stepBaseViewModel.getRunningSubject().value == true) {
            stepBaseViewModel.cancelPairing()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_setup_pairing_synchronization, container, false)
    }

    override fun onResume() {
        super.onResume()

        // Subscriptions are made on every resume through the base class's subscriptions. Each one
        // is given the computation scheduler and the Android main-thread scheduler, and its
        // callback touches views.
        subscriptions.trackOn(stepBaseViewModel.observeActionButtonVisible(), { value ->
            setupPairingSynchronizationActionButton.isVisible = value
        }, Schedulers.computation(), AndroidSchedulers.mainThread())

        subscriptions.trackOn(stepBaseViewModel.observeErrorOccurred(), { value ->
            setupPairingSynchronizationErrorSolutionView.isVisible = value
        }, Schedulers.computation(), AndroidSchedulers.mainThread())

        // Null error view models are skipped, so the error view keeps the last non-null one it
        // received.
        subscriptions.trackOn(stepBaseViewModel.observeErrorViewModel(), { value ->
            value?.let {
                setupPairingSynchronizationErrorSolutionView.setViewModel(value)
            }
        }, Schedulers.computation(), AndroidSchedulers.mainThread())

        // The same step-progress stream drives both the final button and the success container, so
        // the two are shown and hidden together.
        subscriptions.trackOn(stepBaseViewModel.observeStepProgress(), { value ->
            setupPairingSynchronizationFinalButton.isVisible = value
        }, Schedulers.computation(), AndroidSchedulers.mainThread())

        subscriptions.trackOn(stepBaseViewModel.observeStepProgress(), { value ->
            setupPairingSynchronizationSuccessContainer.isVisible = value
        }, Schedulers.computation(), AndroidSchedulers.mainThread())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Hands the step-process widget the view model's shared state before pairing is restarted
        // below.
        setupPairingSynchronizationStepProcess.viewModelProperty.set(stepBaseViewModel.getStepProcessViewModelState())

        // The action button cancels pairing without checking the running state, unlike
        // onBackPressed.
        setupPairingSynchronizationActionButton.setOnClickListener {
            stepBaseViewModel.cancelPairing()
        }

        setupPairingSynchronizationFinalButton.setOnClickListener {
            stepBaseViewModel.finishPairingToBasicSettings()
        }

        // Called last, after the listeners and step-process state are in place, so pairing
        // restarts each time the view is created.
        stepBaseViewModel.restartPairing()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
