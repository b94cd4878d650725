/*
 * Shows the WPS fallback screen, fills its texts and icons, and turns pairing steps from its view
 * model into navigation. The view model is created lazily through viewModels, from the injected
 * factory if one was given, otherwise from a factory built from the constructor's dependencies.
 * The lifecycle sets the order of calls: onCreateView fills the layout, onViewCreated starts the
 * WPS timeout, and onResume connects the pairing handler and subscribes to timeout changes that
 * show or hide the hints group. onDestroyView cancels the timeout. Steps reach onStepChanged
 * through stepEvents, which is the same view model.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.viewModels
import com.telvivel.homeconnect.android.release.na.R as AppResources
import com.telvivel.homeconnect.app.R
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
import rx.functions.Action1

/**
 * Fallback screen shown when no WPS guidance is available. It shows an explanation, a warning
 * and hints which become visible once the WPS attempt has timed out.
 */
class SetupWPSGuidanceFallbackFragment(
    override val trackingManager: TrackingManager,
    private val resourceHelper: ResourceHelper,
    private val homeApplianceDiscovery: HomeApplianceDiscovery,
    private val account: BaseProperty<Account>,
    private val moduleManager: ApplianceModuleRegistry,
    private val featureToggleProvider: FeatureToggleProvider,
    viewModelProviderFactory: SetupWPSGuidanceFallbackViewModelFactory? = null
) : BaseFragment(), StepHost<PairingSteps>, PairingProgressProvider, ApplianceHost {

    override fun shouldShowNavigation() = false

    /**
     * Exposed through a getter, so the view model is only created when the step host first reads
     * its step events.
     */
    override val stepEvents get() = stepBaseViewModel
    private val stepBaseViewModel: SetupWPSGuidanceFallbackViewModel by viewModels {
        // A factory passed into the constructor takes precedence; the default factory shares the
        // fragment's subscriptions with the view model.
        viewModelProviderFactory ?: SetupWPSGuidanceFallbackViewModelFactory(
            requireActivity().application,
            subscriptions,
            homeApplianceDiscovery,
            account,
            moduleManager,
            featureToggleProvider
        )
    }

    /**
     * If no nav controller can be found, the step is dropped and the screen stays where it is.
     */
    override fun onStepChanged(nextStep: PairingSteps?) {
        findNavControllerSafely()?.let { navController ->
            when (nextStep) {
                PairingSteps.PAIRING_SYNCHRONIZATION -> {
                    val applianceDetails = stepBaseViewModel.getDiscoveryResult()
                    // Without a stored discovery result there are no details to navigate with, so
                    // the step is ignored.
                    if (applianceDetails != null) {
                        navController.navigateSafe(
                            WpsGuidanceFallbackDirections.toWpsFallbackToPairingSyncAction(
                                applianceDetails, false
                            )
                        )
                    }
                }
                // Same as the synchronization case above, but it uses the action for the new
                // synchronization screen.
                PairingSteps.PAIRING_SYNCHRONIZATION_NEW -> {
                    val applianceDetails = stepBaseViewModel.getDiscoveryResult()
                    if (applianceDetails != null) {
                        navController.navigateSafe(
                            WpsGuidanceFallbackDirections.toWpsFallbackToPairingSyncNewAction(
                                applianceDetails, false
                            )
                        )
                    }
                }
                // Goes back to the appliances list if it is on the back stack, keeping that
                // destination.
                PairingSteps.APPLIANCES_LIST -> {
                    // popBackStack returns false when the destination is not on the back stack; in
                    // that case the manual branching screen is tried instead.
                    if (!navController.popBackStack(
                            AppResources.id.setupAppliancesListFragment,
                            false
                        )
                    ) {
                        // If neither destination is on the back stack, the call's result is
                        // ignored and the screen does not change.
                        navController.popBackStack(
                            AppResources.id.setupBranchingManualFragment,
                            false
                        )
                    }
                }
                else -> navController.popBackStack(AppResources.id.pairingNavGraph, true)
            }
        }
    }

    /**
     * Only fills static content here; whether the hints are visible is decided later from the
     * timeout stream.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view =
            inflater.inflate(AppResources.layout.fragment_setup_guidance_wps_fallback, container, false)

        val explanation: TextView = view.findViewById(R.id.descriptionTextView)
        explanation.text =
            resourceHelper.getHtmlString(AppResources.string.setup_wps_no_guidance_explanation)

        val noGuidance: IconTextView = view.findViewById(R.id.iconTextViewWarning)
        // The warning icon is used as it is, while the two hint icons below are tinted with the
        // onBackgroundColor1 theme color.
        noGuidance.setIcon(
            resourceHelper.getDrawableById(AppResources.drawable.warning_icon)
        )
        noGuidance.text =
            resourceHelper.getHtmlString(AppResources.string.setup_wps_no_guidance_warning)

        val noGuidanceHint1: IconTextView = view.findViewById(R.id.iconTextViewHintRestart)
        noGuidanceHint1.setIcon(
            DrawableUtils.tintDrawable(
                resourceHelper.getDrawableById(AppResources.drawable.information_small_icon),
                resourceHelper.getColorInt(AppResources.attr.onBackgroundColor1)
            )
        )
        noGuidanceHint1.text =
            resourceHelper.getHtmlString(AppResources.string.setup_wps_no_guidance_hint1)

        val noGuidanceHint2: IconTextView = view.findViewById(R.id.iconTextViewHintPairing)
        noGuidanceHint2.setIcon(
            DrawableUtils.tintDrawable(
                resourceHelper.getDrawableById(AppResources.drawable.information_small_icon),
                resourceHelper.getColorInt(AppResources.attr.onBackgroundColor1)
            )
        )
        noGuidanceHint2.text =
            resourceHelper.getHtmlString(AppResources.string.setup_wps_no_guidance_hint2)

        return view
    }

    /**
     * Runs on every resume, so the pairing handler is set up again and a new timeout subscription
     * is tracked each time.
     */
    override fun onResume() {
        super.onResume()
        stepBaseViewModel.setupPairingHandler()

        subscriptions.track(
            stepBaseViewModel.getTimedOutChanges(),
            Action1 {
                // The hints group follows the timeout flag: true shows it, false removes it from
                // the layout.
                val group: Group = view!!.findViewById(R.id.hintsGroup)
                group.visibility = if (it) View.VISIBLE else View.GONE
            }
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes a pending timeout and resets the flag to false, so a recreated view starts with
        // its hints hidden.
        stepBaseViewModel.cancelTimeout()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each new view starts its own three-minute countdown, which ends by showing the hints.
        stepBaseViewModel.startTimeout()
    }

    /**
     * Each read returns a new object whose info is the view model's pairing parameters, that is
     * PAIRING_TYPE set to WPS.
     */
    override val appliance: ApplianceInfoProvider get() {
        return object : ApplianceInfoProvider {
            override fun getInfo(): Map<String, Any> = stepBaseViewModel.getPairingParameters()

        }
    }


    /**
     * A fixed name that identifies this screen.
     */
    override val screenName: String get() {
        return "Setup.WPSNoDigitalLeaflet"
    }
}
