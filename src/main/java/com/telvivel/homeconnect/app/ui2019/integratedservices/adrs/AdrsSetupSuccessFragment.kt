/*
 * Labels the success screen's single button as next for dishwashers and done for every other
 * appliance group, then forwards clicks to the view model's onContinueClicked. The view model is
 * built lazily, from an injected factory when one is given. It also supplies the tracked appliance
 * and the appliance type used in the screen name.
 */
package com.telvivel.homeconnect.app.ui2019.integratedservices.adrs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.info.ApplianceInfoProvider
import com.telvivel.homeconnect.app.ui2019.appliances.models.modelrepo.HomeApplianceModelRepo
import com.telvivel.homeconnect.app.ui2019.base.ApplianceHost
import com.telvivel.homeconnect.app.ui2019.base.BaseFragment
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup
import android.widget.TextView

/**
 * Screen shown after the ADRS setup finished successfully.
 */
class AdrsSetupSuccessFragment(
    private val moduleManager: ApplianceModuleRegistry,
    private val restClient: RestClient,
    private val resourceHelper: ResourceHelper,
    private val homeApplianceModelRepo: HomeApplianceModelRepo,
    viewModelProviderFactory: AdrsSetupFailedViewModelFactory? = null,
    override val trackingManager: TrackingManager
) : BaseFragment(), ApplianceHost {
    /**
     * Fetched through requireView on each access, so it is only usable while the fragment's view
     * exists.
     */
    private val adrsSetupSuccessButton: TextView get() = requireView().findViewById(R.id.adrsSetupSuccessButton)

    private val navArgs by navArgs<AdrsSetupSuccessFragmentArgs>()
    /**
     * Without an injected factory, AdrsViewModelFactory is built on first access from the REST
     * client, module registry, model repository and the haIdentifier navigation argument.
     */
    private val adrsSetupSuccessViewModel: AdrsSetupSuccessViewModel by viewModels {
        viewModelProviderFactory
            ?: AdrsViewModelFactory(
                requireActivity().application,
                restClient,
                moduleManager,
                navArgs.haIdentifier,
                homeApplianceModelRepo
            )
    }

    override val appliance: ApplianceInfoProvider? get() {
        return adrsSetupSuccessViewModel.getApplianceTracking()
    }

    /**
     * Keyed by appliance type rather than identifier: type Dishwasher yields
     * Profile.IntegratedServices.Dishwasher.ADRS.SetupSuccess, and a null type gives an empty
     * string.
     */
    override val screenName: String get() {
        adrsSetupSuccessViewModel.getApplianceType()?.let {
            return "Profile.IntegratedServices.$it.ADRS.SetupSuccess"
        }
        return ""
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_adrs_setup_success, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any group other than DISHWASHER, including a null one, falls to the done label.
        if (adrsSetupSuccessViewModel.getApplianceGroup() == HomeApplianceGroup.DISHWASHER) {
            adrsSetupSuccessButton.let {
                it.text = resourceHelper.getString(R.string.setup_adrs_result_button_next)
            }
        } else {
            adrsSetupSuccessButton.let {
                it.text = resourceHelper.getString(R.string.setup_adrs_result_button_done)
            }
        }

        adrsSetupSuccessButton.setOnClickListener {
            // The clicked view itself is passed to the view model.
            adrsSetupSuccessViewModel.onContinueClicked(it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
