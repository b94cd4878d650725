/*
 * Shows the pairing synchronisation step of appliance setup and maps each pairing step the view
 * model reports to a move in the navigation graph. The fragment builds its view model from the
 * injected services plus the discovery result and Bluetooth flag from its navigation arguments,
 * and also hands it to the base class as both step view model and step event source. While
 * resumed, it watches a boolean stream from that view model and swaps the progress group for an
 * additional group once the stream emits true.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.view.View
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.viewModels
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
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.base.StepEvents
import com.telvivel.homeconnect.app.ui2019.navigation.findNavControllerSafely
import com.telvivel.homeconnect.app.ui2019.navigation.navigateSafe
import com.telvivel.homeconnect.app.ui2019.pairing.error.Reason
import com.telvivel.homeconnect.app.utils.ResourceHelper
import org.greenrobot.eventbus.EventBus
import rx.functions.Action1
import rx.schedulers.Schedulers

/**
 * All constructor services except trackingManager are kept only to build the view model factory;
 * trackingManager also goes to the superclass.
 */
class SetupPairingSynchronizationNewFragment(
    private val resourceHelper: ResourceHelper,
    private val daoImpl: DatabaseManager,
    private val restClient: RestClient,
    trackingManager: TrackingManager,
    private val secureKeyValueStore: SecureKeyValueStore,
    private val homeApplianceDiscovery: HomeApplianceDiscovery,
    private val homeApplianceManager: HomeApplianceManager,
    private val moduleManager: ApplianceModuleRegistry,
    private val fileManager: FileManager,
    private val account: Account?,
    private val eventBus: EventBus,
    private val featureToggleProvider: FeatureToggleProvider,
    viewModelProviderFactory: SetupPairingSynchronizationNewViewModelFactory? = null
) : SetupHcLoaderWithErrorSolutionFragment(trackingManager) {

    /**
     * Supplies discoveryResult and isBluetooth, read both when the view model is built and when
     * navigating forward.
     */
    private val navArgs: SetupPairingSynchronizationNewFragmentArgs by navArgs()

    /**
     * Built lazily on first access, so navigation arguments must exist by then; an injected
     * factory wins and the remaining constructor services are then unused.
     */
    private val viewModel: SetupPairingSynchronizationNewViewModel by viewModels {
        viewModelProviderFactory ?: requireActivity().let {
            SetupPairingSynchronizationNewViewModelFactory(
                it.application,
                resourceHelper,
                daoImpl,
                restClient,
                trackingManager,
                secureKeyValueStore,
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
    }

    /**
     * Does nothing when no nav controller is found or the step is null; any step not listed below
     * is ignored.
     */
    override fun onStepChanged(nextStep: PairingSteps?) {
        val navController = findNavControllerSafely()
        if (navController != null && nextStep != null) {
            when (nextStep) {
                // true also removes the connect screen itself, going one step behind
                // it.
                PairingSteps.BT_CONNECT_TO_APPLIANCE -> navController.popBackStack(R.id.setupBTConnectToApplianceFragment, true)
                // Always passes REASON_BT_LOST to the fallback screen, whatever caused the step.
                PairingSteps.BT_CONNECT_FALLBACK -> navController.navigateSafe(SetupPairingSynchronizationNewFragmentDirections.actionToSetupBTConnectionFallbackFragment(Reason.REASON_BT_LOST))
                PairingSteps.PAIRING_GUIDANCE_WEB, PairingSteps.PAIRING_GUIDANCE_WEB_SCROLLABLE -> {
                    // Tries each earlier setup screen in turn and keeps the first one found on the
                    // back stack (false keeps it shown); || stops at the first
                    // popBackStack that returns true.
                    if (!(navController.popBackStack(R.id.setupConnectionMethodFragment, false) ||
                            navController.popBackStack(R.id.setupAppliancesListFragment, false) ||
                            navController.popBackStack(R.id.setupBranchingManualFragment, false))
                    ) {
                        // None of the three screens is on the back stack, so this just leaves the
                        // current screen.
                        navController.popBackStack()
                    }
                }
                // Carries the same discovery result forward so the settings screen works on the
                // appliance being paired.
                PairingSteps.FIRST_BASIC_SETTINGS -> navController.navigateSafe(SetupPairingSynchronizationNewFragmentDirections.actionToSetupFirstBasicSettingsFragment(navArgs.discoveryResult))
                // Passes both navigation arguments unchanged to the final pairing screen.
                PairingSteps.PAIRING_FINAL -> navController.navigateSafe(SetupPairingSynchronizationNewFragmentDirections.actionToSetupPairingFinalFragment(navArgs.discoveryResult, navArgs.isBluetooth))
                // Inclusive pop of the whole pairing graph leaves setup entirely rather than
                // returning to an earlier setup screen.
                PairingSteps.EXIT_PAIRING -> navController.popBackStack(R.id.pairingNavGraph, true)
                else -> {}
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Subscribed in onResume, so each resume registers again through the base class's
        // subscriptions helper, which also receives the computation and main-thread schedulers.
        subscriptions.trackOn(
            stepBaseViewModel.showAdditionalGroup(),
            Action1<Boolean> {
                // A false emission leaves both groups as they are, so once the additional group is
                // shown it is not hidden again here.
                if (it) {
                    // These group IDs come from the app module's R, not the release R used for
                    // navigation IDs above.
                    requireView().findViewById<Group>(com.telvivel.homeconnect.app.R.id.setupHcLoaderWithErrorSolutionAdditionalGroup).visibility = View.VISIBLE
                    requireView().findViewById<Group>(com.telvivel.homeconnect.app.R.id.setupHcLoaderWithErrorSolutionProgressGroup).visibility = View.GONE
                }
            },
            Schedulers.computation(),
            rx.android.schedulers.AndroidSchedulers.mainThread()
        )
    }

    override val screenName: String get() = "Setup.HASynchronisation"

    /**
     * The same view model instance backs both this property and stepEvents below.
     */
    override val stepBaseViewModel: SetupPairingSynchronizationNewViewModel get() = viewModel

    override val stepEvents: StepEvents<PairingSteps> get() = viewModel
}
