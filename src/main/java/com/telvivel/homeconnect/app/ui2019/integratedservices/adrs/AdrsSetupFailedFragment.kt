/*
 * Shows a setup-failed screen for ADRS on one appliance, with a single button that navigates up.
 * Its view model comes from the injected factory if present, or else from a new factory built from
 * the module registry and the appliance identifier in the navigation arguments. It supplies only
 * the screen name and the tracked appliance used by tracking.
 */
package com.telvivel.homeconnect.app.ui2019.integratedservices.adrs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.info.ApplianceInfoProvider
import com.telvivel.homeconnect.app.ui2019.base.ApplianceHost
import com.telvivel.homeconnect.app.ui2019.base.BaseFragment
import com.telvivel.homeconnect.app.ui2019.navigation.findNavControllerSafely

class AdrsSetupFailedFragment(
    private val moduleManager: ApplianceModuleRegistry,
    private val viewModelProviderFactory: AdrsSetupFailedViewModelFactory? = null,
    override val trackingManager: TrackingManager
) : BaseFragment(), ApplianceHost {

    private val args: AdrsSetupFailedFragmentArgs by navArgs()

    /**
     * Created on first access, which reads navigation arguments and the activity, so it must not
     * be touched before the fragment is attached.
     */
    private val viewModel: AdrsSetupFailedViewModel by viewModels {
        viewModelProviderFactory ?: AdrsSetupFailedViewModelFactory(
            requireActivity().application,
            moduleManager,
            args.haIdentifier
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val layout = R.layout.fragment_adrs_setup_failed
        return inflater.inflate(layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val okButton = requireView().findViewById<AppCompatButton>(R.id.adrs_setup_failed_button)
        // Unlike a nullable lookup, a missing button here throws when the listener is set.
        okButton.setOnClickListener {
            // Goes up one level in the navigation graph; does nothing if no nav controller is
            // found.
            findNavControllerSafely()?.navigateUp()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * An identifier "Oven" gives "Profile.IntegratedServices.Oven.ADRS.SetupFailed"; null gives an
     * empty string.
     */
    override val screenName: String get() = viewModel.getApplianceIdentifier()?.run { "Profile.IntegratedServices.$this.ADRS.SetupFailed" } ?: ""

    override val appliance: ApplianceInfoProvider? get() {
        return viewModel.getApplianceTracking()
    }
}
