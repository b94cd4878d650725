/*
 * Drives one screen of the pairing flow where the user switches the phone's Wi-Fi network, using a
 * lazily created view model as its only state. onViewCreated fills in the static views, wires the
 * two buttons to the view model and starts Wi-Fi state observation. Each onResume refreshes the
 * permission hint, binds the Continue button's enabled state to the permission stream and then
 * reads the current SSID. The view model reports the next step through onStepChanged, which stops
 * its listening and navigates. Tracking and analytics parameters also come from the view model.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.info.ApplianceInfoProvider
import com.telvivel.homeconnect.app.ui2019.base.ApplianceHost
import com.telvivel.homeconnect.app.ui2019.base.BaseFragment
import com.telvivel.homeconnect.app.ui2019.base.StepHost
import com.telvivel.homeconnect.app.ui2019.navigation.findNavControllerSafely
import com.telvivel.homeconnect.app.ui2019.navigation.navigateSafe
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.widgets.ExplanationItemsView
import com.telvivel.homeconnect.app.widgets.IconTextView
import com.telvivel.homeconnect.app.widgets.buttons.InternalLinkButton
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class SetupSAPChangeNetworkFragment(
    private val resourceHelper: ResourceHelper,
    override val trackingManager: TrackingManager,
    featureToggleProvider: FeatureToggleProvider,
    viewModelProviderFactory: SetupSAPChangeNetworkViewModelFactory? = null
) : BaseFragment(), StepHost<PairingSteps>,
    PairingProgressProvider, ApplianceHost {

    /**
     * Its vib argument is the value handed to the default view model factory.
     */
    private val navArgs by navArgs<SetupSAPChangeNetworkFragmentArgs>()

    /**
     * Exposes the view model as the source of step events that drive onStepChanged.
     */
    override val stepEvents get() = stepBaseViewModel
    // Without an injected factory, one is built from the fragment's dependencies and nav args
    private val stepBaseViewModel: SetupSAPChangeNetworkViewModel by viewModels {
        viewModelProviderFactory ?: SetupSAPChangeNetworkViewModelFactory(
            requireActivity().application,
            resourceHelper,
            trackingManager,
            featureToggleProvider,
            navArgs.vib
        )
    }

    override val screenName: String
        get() = "Setup.SAPSettingsInfo"

    /**
     * The map is read from the view model on each getInfo call, so it reflects the view model's
     * state at that moment.
     */
    override val appliance: ApplianceInfoProvider = object : ApplianceInfoProvider {
        override fun getInfo(): Map<String, Any> {
            return stepBaseViewModel.getAnalyticsParams()
        }
    }

    /**
     * A null step, a step outside the three handled ones, or a missing nav controller leaves the
     * screen in place, but listening has still been stopped.
     */
    override fun onStepChanged(nextStep: PairingSteps?) {
        // Stopped before navigating, so the view model stops reacting to Wi-Fi changes once a step
        // has been chosen.
        stepBaseViewModel.stopListening()

        findNavControllerSafely()?.let { navController ->
            nextStep?.let {
                when (nextStep) {
                    // Both connect routes receive the SSID the view model remembers as previously
                    // connected.
                    PairingSteps.SAP_CONNECT_TO_HA -> {
                        navController.navigateSafe(
                            SetupSAPChangeNetworkFragmentDirections.actionToSetupSAPConnectToHomeAppliance(
                                stepBaseViewModel.getPreviousConnectedSsid()
                            )
                        )
                    }
                    PairingSteps.SAP_CONNECT_TO_HA_NEW -> {
                        navController.navigateSafe(
                            SetupSAPChangeNetworkFragmentDirections.actionToSetupSAPConnectToHomeApplianceNew(
                                stepBaseViewModel.getPreviousConnectedSsid()
                            )
                        )
                    }
                    PairingSteps.EXIT_PAIRING -> {
                        // The true flag pops the pairing graph itself too, leaving the whole
                        // pairing flow.
                        navController.popBackStack(R.id.pairingNavGraph, true)
                    }
                    else -> {
                        // do nothing
                    }
                }
            }
        }
    }

    /**
     * Hides the host's navigation for this step.
     */
    override fun shouldShowNavigation() = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_setup_sap_change_network, container, false)

    override fun onResume() {
        super.onResume()

        // Checked on each resume, so a permission granted in system settings while the screen was
        // away shows up on return.
        val permissionNotGrantedView = requireView().findViewById<IconTextView>(R.id.setupSapChangeNetworkScrollViewPermissionHint)
        if(stepBaseViewModel.isSsidPermissionMissing()) {
            permissionNotGrantedView.visibility = View.VISIBLE
        } else {
            permissionNotGrantedView.visibility = View.GONE
        }

        // The callback touches a view, so the main-thread scheduler is passed alongside the
        // computation one. The subscription goes into the base fragment's subscriptions holder.
        subscriptions.trackOn(
            stepBaseViewModel.observeWifiPermission(),
            { isEnabled ->
                val nextButton = requireView().findViewById<AppCompatButton>(R.id.setupSapChangeNetworkContinueButton)

                // Continue is enabled only while the latest permission value is true.
                nextButton.isEnabled = isEnabled
            },
            Schedulers.computation(),
            AndroidSchedulers.mainThread()
        )

        // Runs after the permission subscription is set up, so changes it triggers can reach the
        // button.
        stepBaseViewModel.readCurrentSsid()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The hint is looked up again for each setter. Its color, icon and text all come from
        // resourceHelper.
        requireView().findViewById<IconTextView>(R.id.setupSapChangeNetworkScrollViewPermissionHint)
            .setTextColor(
                resourceHelper.getColorInt(R.attr.onBackgroundColor1)
            )
        requireView().findViewById<IconTextView>(R.id.setupSapChangeNetworkScrollViewPermissionHint).setIcon(resourceHelper.getDrawableById(R.drawable.warning_icon))
        requireView().findViewById<IconTextView>(R.id.setupSapChangeNetworkScrollViewPermissionHint).setText(
            resourceHelper.getString(R.string.setup_sap_change_network_modal_view_content_view_permission_hint)
        )

        // Both step lists come from the view model.
        requireView().findViewById<ExplanationItemsView>(R.id.setupSapChangeNetworkStepOneItems)
            .setItemViewModels(stepBaseViewModel.getStepOneItems())
        requireView().findViewById<ExplanationItemsView>(R.id.setupSapChangeNetworkStepTwoItems)
            .setItemViewModels(stepBaseViewModel.getStepTwoItems())

        // Opens the system Wi-Fi settings through the view model. The user changes networks there
        // and comes back, which triggers onResume again.
        requireView().findViewById<InternalLinkButton>(R.id.setupSapChangeNetworkOpenSettingsButton).setOnClickListener {
            stepBaseViewModel.openWifiSettings()
        }
        requireView().findViewById<AppCompatButton>(R.id.setupSapChangeNetworkContinueButton).setOnClickListener {
            stepBaseViewModel.onNextClicked()
        }

        // Runs once per view creation, unlike readCurrentSsid, which runs on every resume.
        stepBaseViewModel.observeWifiState()
    }

    /**
     * Adds nothing beyond the base class behavior.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
