/*
 * Shows a pairing screen that has no installation manual and hands its step events and hotline
 * contact to a view model. The view model is created lazily, from an injected factory when one is
 * given, otherwise from a factory built with the constructor dependencies and the navigation
 * arguments. onViewCreated reads stepEvents, which is that view model, so the first access happens
 * there, after the fragment is attached and its arguments exist.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.base.BaseFragment
import com.telvivel.homeconnect.app.ui2019.base.StepHost
import com.telvivel.homeconnect.app.ui2019.base.TrackedScreen
import com.telvivel.homeconnect.app.ui2019.pairing.utils.PairingProgress
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.widgets.HotlineContactView
import org.greenrobot.eventbus.EventBus

class SetupNoInstallationManualFragment(
    private val resourceHelper: ResourceHelper,
    private val eventBus: EventBus,
    private val account: Account?,
    override val trackingManager: TrackingManager,
    viewModelProviderFactory: SetupNoInstallationManualVMPF? = null
) : BaseFragment(),
    StepHost<PairingSteps>,
    PairingProgressProvider,
    TrackedScreen {

    private val navArgs by navArgs<SetupNoInstallationManualFragmentArgs>()
    private val args get() = navArgs

    override val screenName: String get() = "Setup.NoAvailableInstruction"

    /**
     * Taken from the navigation arguments, so it is whatever progress the caller passed in and may
     * be null.
     */
    override val pairingProgress: PairingProgress? get() = args.pairingProgress

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(
            R.layout.fragment_setup_no_installation_manual,
            container,
            false
        )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val hotlineView = view.findViewById<HotlineContactView>(com.telvivel.homeconnect.app.R.id.hotline_contact_view)
        // Reading stepEvents here triggers the lazy viewModels delegate, so requireActivity and
        // the navigation arguments must already be available.
        hotlineView.viewModel = stepEvents.hotlineContactViewModel
    }

    /**
     * An injected factory takes precedence; only without one is hotlineContactData read from the
     * arguments.
     */
    private val viewModel by viewModels<SetupNoInstallationManualVM> {
        viewModelProviderFactory ?: SetupNoInstallationManualVMPF(
            requireActivity().application, resourceHelper, eventBus, account,
            trackingManager, args.hotlineContactData
        )
    }

    /**
     * Step events are served by the same view model instance that the hotline view is bound to.
     */
    override val stepEvents get() = viewModel

    override fun shouldShowNavigation() = false

    override fun onStepChanged(nextStep: PairingSteps?) {
        // Nothing to do when the step changes.
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
