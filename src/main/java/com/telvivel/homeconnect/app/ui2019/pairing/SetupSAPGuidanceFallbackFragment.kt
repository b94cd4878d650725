/*
 * Shows fallback setup guidance as two lists of explanation items from the view model, plus a
 * button that forwards taps to it. The view model is exposed as stepEvents and built lazily, from
 * the injected factory or a default one. onStepChanged turns the pairing steps it reports into
 * navigation. The same view model also supplies the tracking parameters handed out through
 * appliance.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.viewModels
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.R.id as ViewIds
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.info.ApplianceInfoProvider
import com.telvivel.homeconnect.app.ui2019.base.ApplianceHost
import com.telvivel.homeconnect.app.ui2019.base.BaseFragment
import com.telvivel.homeconnect.app.ui2019.base.StepHost
import com.telvivel.homeconnect.app.ui2019.navigation.findNavControllerSafely
import com.telvivel.homeconnect.app.ui2019.navigation.navigateSafe
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.widgets.ExplanationItemsView

internal class SetupSAPGuidanceFallbackFragment(
    override val trackingManager: TrackingManager,
    resourceHelper: ResourceHelper,
    viewModelProviderFactory: SapNoGuidanceViewModelFactory? = null
) : BaseFragment(), StepHost<PairingSteps>, PairingProgressProvider, ApplianceHost {

    override val stepEvents: SapNoGuidanceViewModel by viewModels {
        viewModelProviderFactory ?: SapNoGuidanceViewModelFactory(
            requireActivity().application,
            resourceHelper,
            trackingManager
        )
    }

    override val screenName: String
        get() = "Setup.SAPNoDigitalLeaflet"

    override val appliance: ApplianceInfoProvider
        get() = object : ApplianceInfoProvider {
            override fun getInfo(): Map<String, Any> = stepEvents.getTrackingParams()
        }

    /**
     * Change network moves forward to the next screen. Exit pops the whole pairing graph
     * inclusively, leaving the pairing flow. Any other step, null, or a missing nav controller
     * leads to no navigation.
     */
    override fun onStepChanged(nextStep: PairingSteps?) {
        findNavControllerSafely()?.let { navController ->
            when (nextStep) {
                PairingSteps.SAP_CHANGE_NETWORK ->
                    navController.navigateSafe(SapGuidanceDirections.toChangeNetworkAction())
                PairingSteps.EXIT_PAIRING ->
                    navController.popBackStack(R.id.pairingNavGraph, true)
                else -> Unit
            }
        }
    }

    fun isMandatory(): Boolean {
        return false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Filling the lists below is the first use of stepEvents here, which creates the view
        // model. The default factory calls requireActivity, so this needs the fragment to be
        // attached.
        val view = inflater.inflate(R.layout.fragment_setup_guidance_sap_fallback, container, false)

        val firstPhasesView = view.findViewById<ExplanationItemsView>(R.id.firstPhasesView)
        firstPhasesView.setItemViewModels(stepEvents.stepOneItems)

        val secondPhasesView = view.findViewById<ExplanationItemsView>(R.id.secondPhasesView)
        secondPhasesView.setItemViewModels(stepEvents.stepTwoItems)

        // The button does not navigate by itself; any resulting navigation happens through
        // onStepChanged.
        view.findViewById<AppCompatButton>(R.id.floatingActionButton).setOnClickListener {
            stepEvents.onNextTapped()
        }

        return view
    }
}
