/*
 * Shows the first basic settings screen of pairing and leaves the decisions to
 * SetupFirstBasicSettingsViewModel. The fragment takes its services through its constructor, so
 * AndroidX must create it through a FragmentFactory that supplies them. The view model is built
 * lazily from those services plus the discoveryResult navigation argument. The Next button only
 * calls the view model, which answers by emitting a step; that step arrives in onStepChanged and
 * becomes a navigation action.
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
import com.telvivel.homeconnect.app.DatabaseManager
import com.telvivel.homeconnect.app.appliances.HomeApplianceManager
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import com.telvivel.homeconnect.app.services.discovery.HomeApplianceDiscovery
import com.telvivel.homeconnect.app.services.localization.multihub.HubBackendProvider
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.settings.AppSettings
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.base.BaseFragment
import com.telvivel.homeconnect.app.ui2019.base.StepHost
import com.telvivel.homeconnect.app.ui2019.base.TrackedScreen
import com.telvivel.homeconnect.app.ui2019.navigation.findNavControllerSafely
import com.telvivel.homeconnect.app.ui2019.navigation.navigateSafe
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.widgets.setting_item_list_view.SettingsItemsView
import org.greenrobot.eventbus.EventBus
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Pairing step after the synchronization: shows the appliance's first basic settings, then goes on
 * to the partner setup or leaves pairing, as SetupFirstBasicSettingsViewModel decides.
 */
class SetupFirstBasicSettingsFragment(
    private val resourceHelper: ResourceHelper,
    private val dao: DatabaseManager,
    private val restClient: RestClient,
    override val trackingManager: TrackingManager,
    private val featureToggleProvider: FeatureToggleProvider,
    private val userSettings: AppSettings,
    private val homeApplianceDiscovery: HomeApplianceDiscovery,
    private val homeApplianceManager: HomeApplianceManager,
    private val moduleManager: ApplianceModuleRegistry,
    private val eventBus: EventBus,
    private val backendService: HubBackendProvider
) : BaseFragment(), StepHost<PairingSteps>, PairingProgressProvider, TrackedScreen {

    /**
     * Parses the fragment's arguments on first read; reading it when no arguments are set throws
     * IllegalStateException.
     */
    private val navArgs: SetupFirstBasicSettingsFragmentArgs by navArgs()

    /**
     * The factory runs only when no view model of this type exists yet in the fragment's
     * ViewModelStore. After a configuration change, the existing view model, built with the first
     * arguments, is reused. requireActivity() means the first access must come after attach.
     */
    private val viewModel: SetupFirstBasicSettingsViewModel by viewModels {
        SetupFirstBasicSettingsViewModelFactory(
            requireActivity().application,
            resourceHelper,
            dao,
            restClient,
            featureToggleProvider,
            userSettings,
            homeApplianceDiscovery,
            homeApplianceManager,
            moduleManager,
            eventBus,
            backendService,
            navArgs.discoveryResult
        )
    }

    /**
     * This is a getter, so reading stepEvents is enough to create the view model.
     */
    override val stepEvents get() = viewModel

    override val screenName: String
        get() = "Setup.FirstBasicSettings"

    /**
     * A null step, or any step other than the two below, is ignored. Nothing happens either when
     * findNavControllerSafely finds no controller.
     */
    override fun onStepChanged(nextStep: PairingSteps?) {
        findNavControllerSafely()?.run {
            when (nextStep) {
                // The same discoveryResult that built the view model is passed on to the partner
                // setup.
                PairingSteps.PARTNER_SETUP -> navigateSafe(
                    SetupFirstBasicSettingsFragmentDirections.actionToSetupPartner(navArgs.discoveryResult)
                )
                // This is an inclusive pop: the pairing graph itself is removed from the back
                // stack, not just the screens above it.
                PairingSteps.EXIT_PAIRING -> popBackStack(R.id.pairingNavGraph, true)
                else -> {}
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_setup_first_basic_settings, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<SettingsItemsView>(R.id.setupFirstBasicSettingsItems).setSettingsItemsViewViewModel(viewModel.items)
        view.findViewById<AppCompatButton>(R.id.setupFirstBasicSettingsNextButton).apply {
            setText(viewModel.getNextButtonLabel())
            // Navigation does not happen here; it follows once the view model emits its next step.
            setOnClickListener { viewModel.triggerNextStep() }
        }
    }

    override fun onResume() {
        super.onResume()
        // Passes the computation and main-thread schedulers to trackOn. The callback writes to a
        // view, which Android allows only on the main thread, and requireView() throws if the view
        // is already gone.
        subscriptions.trackOn(viewModel.observeProgressText(), { text: String? ->
            requireView().findViewById<TextView>(R.id.setupFirstBasicSettingsProgressText).text = text
        }, Schedulers.computation(), AndroidSchedulers.mainThread())
    }

    override fun shouldShowNavigation(): Boolean = false
}
