/*
 * Shows a pairing setup screen with an HTML explanation and moves the user on through the pairing
 * navigation graph once a step arrives. On each resume it asks the view model to set up pairing.
 * The view model is the step source and holds the discovery result. onStepChanged turns a step
 * into a navigation action that carries that result, or it pops the whole pairing graph.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import com.telvivel.homeconnect.app.services.discovery.HomeApplianceDiscovery
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.info.ApplianceInfoProvider
import com.telvivel.homeconnect.app.ui2019.base.ApplianceHost
import com.telvivel.homeconnect.app.ui2019.base.BaseFragment
import com.telvivel.homeconnect.app.ui2019.base.StepHost
import com.telvivel.homeconnect.app.ui2019.navigation.findNavControllerSafely
import com.telvivel.homeconnect.app.ui2019.navigation.navigateSafe
import com.telvivel.homeconnect.app.utils.ResourceHelper
import ma.bindings.property.BaseProperty
import android.widget.TextView

class SetupPairingGuidanceFallbackFragment(
    private val resourceHelper: ResourceHelper,
    private val account: BaseProperty<Account>,
    private val moduleManager: ApplianceModuleRegistry,
    private val homeApplianceDiscovery: HomeApplianceDiscovery,
    override val trackingManager: TrackingManager,
    private val featureToggleProvider: FeatureToggleProvider,
    viewModelProviderFactory: SetupPairingViewModelFactory? = null
) : BaseFragment(), StepHost<PairingSteps>, PairingProgressProvider, ApplianceHost {
    /**
     * Looked up on every access, and requireView throws when there is no view, so read it only
     * between onViewCreated and onDestroyView.
     */
    private val setup_pairing_fallback_description_label: TextView get() = requireView().findViewById(R.id.setup_pairing_fallback_description_label)
    private val navArgs: SetupPairingGuidanceFallbackFragmentArgs by navArgs()

    /**
     * Created lazily on first access, which needs an attached activity. An injected factory wins;
     * otherwise the default factory seeds the view model with the discovery result from the
     * navigation arguments.
     */
    private val viewModel by viewModels<SetupPairingGuidanceFallbackViewModel> {
        viewModelProviderFactory ?: SetupPairingViewModelFactory(
            requireActivity().application,
            account,
            moduleManager,
            homeApplianceDiscovery,
            subscriptions,
            featureToggleProvider,
            navArgs.discoveryResult,
        )
    }

    /**
     * Delegates on every call, so tracking sees the result the view model holds at that moment, or
     * an empty map when it holds none.
     */
    override val appliance: ApplianceInfoProvider = object : ApplianceInfoProvider {
        override fun getInfo(): Map<String, Any> = viewModel.trackingParams
    }

    override val stepEvents: SetupPairingGuidanceFallbackViewModel
        get() = viewModel

    override val screenName: String
        get() = "Setup.WaitForPairingCustomerServiceFallback"

    /**
     * If the nav controller lookup yields null, nothing happens. For example,
     * PAIRING_SYNCHRONIZATION with a known discovery result navigates to synchronization with
     * isBluetooth false and sets navigatedAway to true.
     */
    override fun onStepChanged(nextStep: PairingSteps?) {
        findNavControllerSafely()?.let { navigation ->
            val navigatedAway = viewModel.discoveryResult?.let { discoveryResult ->
                when (nextStep) {
                    PairingSteps.PAIRING_SYNCHRONIZATION -> navigation.navigateSafe(
                        PairingNavigationActions.actionToSetupPairingSynchronizationFragment(discoveryResult, isBluetooth = false)
                    )
                    PairingSteps.PAIRING_SYNCHRONIZATION_NEW -> navigation.navigateSafe(
                        PairingNavigationActions.actionToSetupPairingSynchronizationNewFragment(discoveryResult, isBluetooth = false)
                    )
                    // Pops up to and including the pairing graph, which leaves the whole flow; the
                    // branch still yields true, so the fallback pop below does not run a second
                    // time.
                    PairingSteps.EXIT_PAIRING -> navigation.popBackStack(R.id.pairingNavGraph, true)
                    else -> return@let false
                }
                true
            } ?: false

            // Without a discovery result or a known step the pairing flow is left.
            if (!navigatedAway) {
                navigation.popBackStack(R.id.pairingNavGraph, true)
            }
        }
    }

    override fun shouldShowNavigation(): Boolean
        = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = inflater.inflate(
        R.layout.fragment_setup_pairing_guidance_fallback,
        container,
        false
    )

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back to this screen starts pairing setup again with the
        // latest discovery result.
        viewModel.setupPairing()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setup_pairing_fallback_description_label.text = resourceHelper.getHtmlString(
            R.string.setup_pairing_no_guidance_explanation
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
