/*
 * Final pairing screen. It inflates its layout, forwards continue-button clicks to
 * PairingContinueViewModel, and navigates when that view model reports a step change. The view
 * model comes from an injected factory if one was given, or else from the discovery result and
 * Bluetooth flag in the navigation arguments. Only FIRST_BASIC_SETTINGS leads anywhere; it carries
 * the discovery result forward. The screen reports a constant busy state and hides navigation.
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
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.info.ApplianceInfoProvider
import com.telvivel.homeconnect.app.ui2019.base.ApplianceHost
import com.telvivel.homeconnect.app.ui2019.base.BaseFragment
import com.telvivel.homeconnect.app.ui2019.base.StepHost
import com.telvivel.homeconnect.app.ui2019.navigation.findNavControllerSafely
import com.telvivel.homeconnect.app.ui2019.navigation.navigateSafe
import rx.Observable

class SetupPairingFinalFragment(
    override val trackingManager: TrackingManager,
    viewModelProviderFactory: PairingContinueViewModelFactory? = null,
) : BaseFragment(), StepHost<PairingSteps>, PairingProgressProvider, ApplianceHost {

    private val navArgs: SetupPairingFinalFragmentArgs by navArgs()

    /**
     * An injected factory takes precedence. The default factory reads requireActivity and navArgs
     * only on first access, so the fragment must be attached by then.
     */
    private val viewModelLazy by viewModels<PairingContinueViewModel> {
        viewModelProviderFactory
            ?: PairingContinueViewModelFactory(
                (requireActivity()).application,
                trackingManager,
                navArgs.discoveryResult,
                navArgs.isBluetooth,
            )
    }

    override val appliance: ApplianceInfoProvider = object : ApplianceInfoProvider {
        // Tracking parameters are read from the view model on each getInfo call, not captured
        // once.
        override fun getInfo(): Map<String, Any> = viewModelLazy.getTrackingParams()
    }

    override val stepEvents: PairingContinueViewModel
        get() = viewModelLazy

    /**
     * This is a constant true and does not depend on any pairing progress.
     */
    override val busyState: Observable<Boolean> get() = Observable.just(true)

    override fun shouldShowNavigation(): Boolean = false

    override val screenName: String get() = "Setup.HASuccessfullyPaired"

    override fun onStepChanged(nextStep: PairingSteps?) {
        // Without a NavController the step change is silently dropped.
        val navController = findNavControllerSafely()
        if (navController != null) {
            if (nextStep != null) {
                when (nextStep) {
                    // This is the only step acted on. A null step and every other step leave the
                    // screen where it is.
                    PairingSteps.FIRST_BASIC_SETTINGS -> {
                        navController.navigateSafe(
                            PairingFinalFragmentDirections.actionToSetupFirstBasicSettings(
                                navArgs.discoveryResult
                            )
                        )
                    }
                    else -> {}
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_setup_pairing_final, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<AppCompatButton>(R.id.continueButton).setOnClickListener {
            // stepEvents returns the same lazily created view model, so the first click creates it
            // if nothing has done so yet.
            stepEvents.onContinueClicked()
        }
    }
}
