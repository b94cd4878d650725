/*
 * Shows an empty splash layout and routes the firmware update flow from there. Its view model is
 * built from the injected factory, or else from the application, module registry, appliance id and
 * showStatusOnly flag in the navigation arguments. onStepChanged maps each step, including the
 * notes step, to a navigation action.
 */
package com.telvivel.homeconnect.app.ui2019.installation.firmware_update.update

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import com.telvivel.homeconnect.app.ui2019.base.BaseFragment
import com.telvivel.homeconnect.app.ui2019.base.StepHost
import com.telvivel.homeconnect.app.ui2019.navigation.findNavControllerSafely
import com.telvivel.homeconnect.app.ui2019.navigation.navigateSafe

class FirmwareUpdateSplashFragment(
        moduleManager: ApplianceModuleRegistry,
        viewModelProviderFactory: FirmwareUpdateSplashViewModelFactory? = null
) : BaseFragment(), StepHost<FirmwareUpdateSteps> {
    private val navArgs: FirmwareUpdateSplashFragmentArgs by navArgs()
    /**
     * The factory is resolved only on first access, so an injected factory replaces the
     * navigation-argument-based one entirely.
     */
    private val viewModelLazy: FirmwareUpdateSplashViewModel by viewModels {
        viewModelProviderFactory
                ?: FirmwareUpdateSplashViewModelFactory(requireActivity().application, moduleManager, navArgs.haIdentifier, navArgs.showStatusOnly)
    }

    override fun onStepChanged(nextStep: FirmwareUpdateSteps?) {
        val safeBuilder = findNavControllerSafely()
        when (nextStep) {
            FirmwareUpdateSteps.CONFIRM -> safeBuilder?.navigateSafe(FirmwareUpdateSplashFragmentDirections.toConfirmAction(navArgs.haIdentifier))
            FirmwareUpdateSteps.INSTALLING -> safeBuilder?.navigateSafe(FirmwareUpdateSplashFragmentDirections.toInstallingAction(navArgs.haIdentifier))
            // The inclusive pop closes the whole firmware update graph instead of opening another
            // screen.
            FirmwareUpdateSteps.NO_UPDATE -> safeBuilder?.popBackStack(R.id.firmwareUpdateNavGraph, true)
            FirmwareUpdateSteps.NOT_POSSIBLE -> safeBuilder?.navigateSafe(FirmwareUpdateSplashFragmentDirections.toNotPossibleAction(navArgs.haIdentifier))
            // Unlike the notes screen, the splash can route to the notes.
            FirmwareUpdateSteps.NOTES -> safeBuilder?.navigateSafe(FirmwareUpdateSplashFragmentDirections.toNotesAction(navArgs.haIdentifier))
            // Every step and null are listed with no else branch.
            null -> {}
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_empty_splash, container, false)
    }

    override val stepEvents: FirmwareUpdateSplashViewModel get() {
        return viewModelLazy
    }
}
