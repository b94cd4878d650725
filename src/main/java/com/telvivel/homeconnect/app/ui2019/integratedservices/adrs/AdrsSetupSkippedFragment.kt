/*
 * Shows the ADRS setup-skipped screen, whose one button pops the back stack. It reads
 * AdrsSetupFailedFragmentArgs and an AdrsSetupFailedViewModel. That view model is built lazily
 * from the haIdentifier argument unless a factory is injected. It serves only to supply the
 * tracked appliance and the screen name that ApplianceHost and BaseFragment expose.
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
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.info.ApplianceInfoProvider
import com.telvivel.homeconnect.app.ui2019.base.ApplianceHost
import com.telvivel.homeconnect.app.ui2019.base.BaseFragment
import com.telvivel.homeconnect.app.ui2019.navigation.findNavControllerSafely

class AdrsSetupSkippedFragment(
    private val moduleManager: ApplianceModuleRegistry,
    viewModelProviderFactory: AdrsSetupFailedViewModelFactory? = null,
    override val trackingManager: TrackingManager
) : BaseFragment(), ApplianceHost {
    /**
     * Looked up through requireView on every access, so it throws if used before onCreateView
     * returns or after the view is destroyed.
     */
    private val adrsSetupSkippedButton: View get() = requireView().findViewById(R.id.adrsSetupSkippedButton)

    private val navArgs by navArgs<AdrsSetupFailedFragmentArgs>()
    /**
     * An injected factory takes precedence; otherwise the factory is built on first access from
     * the application, the module registry and the navigation argument's haIdentifier.
     */
    private val adrsSetupFailedViewModel: AdrsSetupFailedViewModel by viewModels {
        viewModelProviderFactory
            ?: AdrsSetupFailedViewModelFactory(
                requireActivity().application,
                moduleManager,
                navArgs.haIdentifier
            )
    }

    override val appliance: ApplianceInfoProvider? get() {
        return adrsSetupFailedViewModel.getApplianceTracking()
    }

    /**
     * With identifier Oven this yields Profile.IntegratedServices.Oven.ADRS.SetupSkipped; with no
     * identifier it falls back to an empty string.
     */
    override val screenName: String get() {
        adrsSetupFailedViewModel.getApplianceIdentifier()?.let {
            return "Profile.IntegratedServices.$it.ADRS.SetupSkipped"
        }
        return ""
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_adrs_setup_skipped, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adrsSetupSkippedButton.setOnClickListener {
            // If no nav controller is found, the click does nothing.
            findNavControllerSafely()?.popBackStack()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
