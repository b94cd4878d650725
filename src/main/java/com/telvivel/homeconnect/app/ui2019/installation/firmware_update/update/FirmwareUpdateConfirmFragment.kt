/*
 * Shows the firmware update confirmation screen and reacts to steps emitted by
 * FirmwareUpdateViewModel, which it exposes through the StepHost stepEvents property. The view
 * model is created lazily, from an injected factory if one was passed and otherwise from one built
 * with the navigation argument haIdentifier. NO_UPDATE and the button both pop the whole firmware
 * update graph, while NOT_POSSIBLE moves to the not-possible screen.
 */
package com.telvivel.homeconnect.app.ui2019.installation.firmware_update.update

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
import com.telvivel.homeconnect.app.ui2019.base.ApplianceHost
import com.telvivel.homeconnect.app.ui2019.base.BaseFragment
import com.telvivel.homeconnect.app.ui2019.base.StepHost
import com.telvivel.homeconnect.app.ui2019.navigation.findNavControllerSafely
import com.telvivel.homeconnect.app.ui2019.navigation.navigateSafe

class FirmwareUpdateConfirmFragment(
    moduleManager: ApplianceModuleRegistry,
    trackingManager: TrackingManager,
    viewModelProviderFactory: FirmwareUpdateViewModelFactory? = null
) : BaseFragment(), StepHost<FirmwareUpdateSteps>, ApplianceHost {

    override val trackingManager: TrackingManager = trackingManager
    private val navArgs: FirmwareUpdateConfirmFragmentArgs by navArgs()
    /**
     * The lambda runs only when viewModel is first read, so requireActivity and navArgs must be
     * usable by then.
     */
    private val viewModel: FirmwareUpdateViewModel by viewModels {
        viewModelProviderFactory ?: FirmwareUpdateViewModelFactory(
            requireActivity().application,
            moduleManager,
            navArgs.haIdentifier
        )
    }

    override val appliance get() = viewModel.applianceTracking
    /**
     * For a group key such as "Oven" this gives "Firmware.UPDATE.Oven.ConfirmInstallation", and
     * without a key the name is empty.
     */
    override val screenName get() = viewModel.applianceGroupKey?.let { "Firmware.UPDATE.$it.ConfirmInstallation" } ?: ""
    override val stepEvents get() = viewModel

    /**
     * Does nothing when no nav controller is found or the step is null, and steps other than the
     * two below are ignored.
     */
    override fun onStepChanged(nextStep: FirmwareUpdateSteps?) {
        findNavControllerSafely()?.let { controller ->
            nextStep?.let {
                when (nextStep) {
                    // Passing true also removes the graph's own entry, leaving the firmware update
                    // flow entirely.
                    FirmwareUpdateSteps.NO_UPDATE -> controller.popBackStack(
                        R.id.firmwareUpdateNavGraph,
                        true
                    )
                    FirmwareUpdateSteps.NOT_POSSIBLE -> controller.navigateSafe(
                        FirmwareUpdateConfirmDirections.actionFirmwareUpdateConfirmFragmentToFirmwareUpdateNotPossibleFragment(
                            navArgs.haIdentifier
                        )
                    )
                    else -> {
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_firmware_update_confirm, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Dismissing here pops the same graph as the NO_UPDATE step.
        requireView().findViewById<AppCompatButton>(com.telvivel.homeconnect.app.R.id.Ue0).setOnClickListener {
            findNavControllerSafely()?.popBackStack(R.id.firmwareUpdateNavGraph, true)
        }
    }
}
