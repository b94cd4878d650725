/*
 * Shows the screen telling the user that a firmware update cannot be done for the appliance named
 * by haIdentifier. The step view model is exposed through stepEvents as this fragment's StepHost
 * source. onStepChanged acts only on NO_UPDATE and ignores null and every other step. Both that
 * path and the button pop the whole firmware update graph, leaving the flow.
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

class FirmwareUpdateNotPossibleFragment(
    moduleManager: ApplianceModuleRegistry,
    override val trackingManager: TrackingManager,
    viewModelProviderFactory: FirmwareUpdateStepsViewModelFactory? = null
) : BaseFragment(), StepHost<FirmwareUpdateSteps>, ApplianceHost {

    private val navArgs: FirmwareUpdateNotPossibleFragmentArgs by navArgs()

    /**
     * Built lazily on first access from haIdentifier unless a factory is passed in.
     */
    private val viewModel: FirmwareUpdateStepsViewModel by viewModels {
        viewModelProviderFactory ?: FirmwareUpdateStepsViewModelFactory(
            application = requireActivity().application,
            moduleManager = moduleManager,
            haIdentifier = navArgs.haIdentifier
        )
    }

    override val stepEvents get() = viewModel

    override val appliance get() = viewModel.applianceTracking
    /**
     * A group key of "Oven" gives "Firmware.UPDATE.Oven.NotPossible"; a null key gives an empty
     * string.
     */
    override val screenName get() = viewModel.applianceGroupKey?.let { key -> "Firmware.UPDATE.$key.NotPossible" } ?: ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_firmware_update_not_possible, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getView()!!.findViewById<AppCompatButton>(R.id.firmwareUpdateNotPossibleButton).apply {
            setOnClickListener {
                findNavControllerSafely()?.popBackStack(R.id.firmwareUpdateNavGraph, true)
            }
        }

    }

    /**
     * Nothing happens when the nav controller cannot be found or the step is null.
     */
    override fun onStepChanged(nextStep: FirmwareUpdateSteps?) {
        findNavControllerSafely()?.let { controller ->
            nextStep?.let { step ->
                when (step) {
                    // Inclusive pop removes the firmware update graph itself along with this
                    // screen.
                    FirmwareUpdateSteps.NO_UPDATE ->
                        controller.popBackStack(R.id.firmwareUpdateNavGraph, true)

                    else -> Unit
                }
            }

        }
    }
}
