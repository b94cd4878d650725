/*
 * Shows the LAN pairing fallback screen and moves the pairing flow on as steps arrive. The view
 * model is created lazily on first access, either from the injected factory or from a default
 * factory built from the constructor dependencies. onCreateView fills the explanation text and the
 * tinted information hint. onViewCreated then starts pairing. The view model is exposed as
 * stepEvents, and steps are handled in onStepChanged. Navigating to synchronization needs the
 * discovery result that the view model's callback stores, so those steps depend on pairing having
 * been set up first.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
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
import com.telvivel.homeconnect.app.utils.DrawableUtils
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.widgets.IconTextView
import ma.bindings.property.BaseProperty

class SetupLANGuidanceFallbackFragment(
    override val trackingManager: TrackingManager,
    private val resourceHelper: ResourceHelper,
    private val homeApplianceDiscovery: HomeApplianceDiscovery,
    private val account: BaseProperty<Account>,
    private val moduleManager: ApplianceModuleRegistry,
    private val featureToggleProvider: FeatureToggleProvider,
    viewModelProviderFactory: PairingViewModelFactory? = null
) : BaseFragment(), StepHost<PairingSteps>, PairingProgressProvider, ApplianceHost {

    override val screenName: String
        get() = "Setup.LANNoDigitalLeaflet"

    // Falls back to the default pairing factory when none is injected
    private val viewModel: SetupLANGuidanceFallbackViewModel by viewModels {
        // This lambda runs only when the view model is first requested, so requireActivity is
        // called once the fragment is attached. The default factory also receives the fragment's
        // subscriptions.
        viewModelProviderFactory ?: SetupLANGuidanceFallbackViewModelFactory(
            requireActivity().application,
            subscriptions,
            homeApplianceDiscovery,
            account,
            moduleManager,
            featureToggleProvider
        )
    }

    override fun onStepChanged(nextStep: PairingSteps?) {
        val navController = findNavControllerSafely()
        // A missing nav controller or a null step makes the whole call a no-op.
        if (navController != null && nextStep != null) {
            when (nextStep) {
                // If discovery has not yet stored a result, this step is silently dropped without
                // navigating.
                PairingSteps.PAIRING_SYNCHRONIZATION -> viewModel.discoveryResult?.let {
                    navController.navigateSafe(
                        PairingDirections2.toPairingSynchronization(
                            it, false
                        )
                    )
                }

                PairingSteps.PAIRING_SYNCHRONIZATION_NEW -> viewModel.discoveryResult?.let {
                    navController.navigateSafe(
                        PairingDirections2.toPairingSynchronizationNew(
                            it, false
                        )
                    )
                }

                // Pops up to and including the pairing graph, so the whole pairing flow is left at
                // once.
                PairingSteps.EXIT_PAIRING -> navController.popBackStack(R.id.pairingNavGraph, true)
                else -> {}
            }
        }
    }

    /**
     * A new anonymous provider is built on every read. getInfo reads pairingExtras at call time,
     * so it reports PAIRING_TYPE as LAN.
     */
    override val appliance: ApplianceInfoProvider get() {
        return object : ApplianceInfoProvider {
            override fun getInfo(): Map<String, Any> {
                return viewModel.pairingExtras
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view: View =
            inflater.inflate(R.layout.fragment_setup_guidance_lan_fallback, container, false)
        val textView: TextView = view.findViewById(R.id.descriptionTextView)
        // The explanation is loaded as an HTML string, so markup in the resource is rendered
        // rather than shown literally.
        textView.text = resourceHelper.getHtmlString(R.string.setup_lan_no_guidance_explanation)

        val iconTextView: IconTextView = view.findViewById(R.id.iconTextView)
        // The icon is tinted with the color resolved from the theme attribute, so it follows the
        // current theme.
        iconTextView.setIcon(
            DrawableUtils.tintDrawable(
                resourceHelper.getDrawableById(R.drawable.information_small_icon),
                resourceHelper.getColorInt(R.attr.onBackgroundColor1)
            )
        )
        iconTextView.setText(resourceHelper.getHtmlString(R.string.setup_lan_no_guidance_hint))
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs on every view creation, for example when returning from the back stack, so pairing
        // setup can happen more than once per fragment instance.
        viewModel.setupPairing()
    }

    override val stepEvents: SetupLANGuidanceFallbackViewModel get() {
        return viewModel
    }

    /**
     * This screen always hides the navigation.
     */
    override fun shouldShowNavigation(): Boolean {
        return false
    }
}
