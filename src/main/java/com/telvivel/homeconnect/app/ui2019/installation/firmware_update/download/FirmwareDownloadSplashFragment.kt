/*
 * Acts as a blank entry screen for the firmware download flow: it inflates an empty splash layout
 * and routes onward whenever the step view model reports a step. The FirmwareDownloadViewModel is
 * exposed as stepEvents for the StepHost contract, which delivers steps to onStepChanged.
 */
package com.telvivel.homeconnect.app.ui2019.installation.firmware_update.download

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import com.telvivel.homeconnect.app.ui2019.base.BaseFragment
import com.telvivel.homeconnect.app.ui2019.base.StepHost
import com.telvivel.homeconnect.app.ui2019.navigation.findNavControllerSafely
import com.telvivel.homeconnect.app.ui2019.navigation.navigateSafe

class FirmwareDownloadSplashFragment(
        moduleManager: ApplianceModuleRegistry,
        account: Account?,
        viewModelProviderFactory: FirmwareDownloadViewModelFactory? = null
) : BaseFragment(), StepHost<FirmwareDownloadSteps> {

    private val navArgs by navArgs<FirmwareDownloadSplashFragmentArgs>()

    override val stepEvents get() = stepBaseViewModel
    /**
     * Built lazily on first use from the supplied factory, or else from the account and the
     * haIdentifier and showStatusOnly navigation arguments.
     */
    private val stepBaseViewModel by viewModels<FirmwareDownloadViewModel> {
        viewModelProviderFactory ?:
        FirmwareDownloadViewModelFactory(
            requireActivity().application,
            moduleManager,
            account,
            navArgs.haIdentifier,
            navArgs.showStatusOnly
        )
    }

    /**
     * Does nothing when nextStep is null or no nav controller is available. Each of the three
     * steps maps to exactly one navigation action carrying haIdentifier, and only RUNNING also
     * passes showStatusOnly on to the running screen.
     */
    override fun onStepChanged(nextStep: FirmwareDownloadSteps?) {
        findNavControllerSafely()?.let { current ->
            nextStep?.let {
                when(it) {
                    FirmwareDownloadSteps.UPDATE_SETTINGS -> current.navigateSafe(FirmwareDownloadFragmentDirections.updateSettingsAction(navArgs.haIdentifier))
                    FirmwareDownloadSteps.RELEASE_NOTES -> current.navigateSafe(FirmwareDownloadFragmentDirections.releaseNotesAction(navArgs.haIdentifier))
                    FirmwareDownloadSteps.RUNNING -> current.navigateSafe(FirmwareDownloadFragmentDirections.runningAction(navArgs.haIdentifier, navArgs.showStatusOnly))
                }
            }
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_empty_splash, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
