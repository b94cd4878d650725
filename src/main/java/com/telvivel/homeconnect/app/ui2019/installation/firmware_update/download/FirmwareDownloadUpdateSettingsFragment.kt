/*
 * Shows the update settings choice for a firmware download as a radio group and passes the choice
 * to its view model. The view model is built lazily from the haIdentifier argument and holds the
 * selected index and option labels. Its step events reach onStepChanged, which moves on to release
 * notes or the running screen. onViewCreated restores the selection, fills in the labels, then
 * wires up the listeners, and the confirm button stays enabled only while an option is selected.
 */
package com.telvivel.homeconnect.app.ui2019.installation.firmware_update.download

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.info.ApplianceInfoProvider
import com.telvivel.homeconnect.app.ui2019.base.ApplianceHost
import com.telvivel.homeconnect.app.ui2019.base.BaseFragment
import com.telvivel.homeconnect.app.ui2019.base.StepHost
import com.telvivel.homeconnect.app.ui2019.navigation.findNavControllerSafely
import com.telvivel.homeconnect.app.ui2019.navigation.navigateSafe
import com.telvivel.homeconnect.app.utils.ResourceHelper

class FirmwareDownloadUpdateSettingsFragment(
    private val resourceHelper: ResourceHelper,
    moduleManager: ApplianceModuleRegistry,
    restClient: RestClient,
    account: Account?,
    override val trackingManager: TrackingManager,
    viewModelProviderFactory: FirmwareDownloadUpdateSettingsViewModelFactory? = null,
) : BaseFragment(), StepHost<FirmwareDownloadSteps>, ApplianceHost {

    private val args: FirmwareDownloadUpdateSettingsFragmentArgs by navArgs()

    /**
     * An injected factory takes precedence. Otherwise one is built from the constructor
     * dependencies and args, so args is read only when the view model is first accessed.
     */
    private val viewModel: FirmwareDownloadUpdateSettingsViewModel by viewModels { viewModelProviderFactory ?: FirmwareDownloadUpdateSettingsViewModelFactory(
        requireActivity().application,
        resourceHelper,
        moduleManager,
        restClient,
        account,
        args.haIdentifier
    ) }

    override val stepEvents: FirmwareDownloadUpdateSettingsViewModel
        get() = viewModel

    override val appliance: ApplianceInfoProvider? get() = stepEvents.applianceTracking

    /**
     * With applianceId "A1" the name is "Firmware.Download.A1.UpdateSettings"; with no id it falls
     * back to an empty string.
     */
    override val screenName: String get() = stepEvents.applianceId
        ?.let { "Firmware.Download.$it.UpdateSettings" }.orEmpty()

    val trckingManager: TrackingManager get() = trackingManager

    /**
     * Only RELEASE_NOTES and RUNNING navigate, and each passes the same haIdentifier on. Any other
     * step, null, or a missing nav controller leaves the screen as it is.
     */
    override fun onStepChanged(nextStep: FirmwareDownloadSteps?) {
        findNavControllerSafely()?.run {
            when (nextStep) {
                FirmwareDownloadSteps.RELEASE_NOTES -> navigateSafe(
                    FirmwareDownloadUpdateSettingsFragmentDirections.releaseNotesAction(args.haIdentifier)
                )

                FirmwareDownloadSteps.RUNNING -> navigateSafe(
                    FirmwareDownloadUpdateSettingsFragmentDirections.runningAction(args.haIdentifier)
                )

                else -> { /* nothing to do */
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_firmware_download_update_settings, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val selectedIndex = stepEvents.selectedIndex
        // A negative index means nothing is chosen yet. The selection is restored before the
        // listener is attached, so restoring it does not write back to the view model.
        if (selectedIndex >= 0) {
            (view.findViewById<RadioGroup>(R.id.firmwareDownloadUpdateSettingsRadioGroup).getChildAt(selectedIndex) as? RadioButton)?.let {
                it.isChecked = true
            }
        }

        // Confirm stays disabled until an option is selected, the same rule the listener below
        // applies.
        view.findViewById<AppCompatButton>(R.id.firmwareDownloadUpdateSettingsConfirmButton).let {
            it.isEnabled = (selectedIndex >= 0)
        }

        // Labels fill the children by position. A label with no matching child, or a child that is
        // not a RadioButton, is skipped.
        for ((index, label) in stepEvents.optionLabels.withIndex()) {
            (view.findViewById<RadioGroup>(R.id.firmwareDownloadUpdateSettingsRadioGroup).getChildAt(index) as? RadioButton)?.let {
                it.text = label
            }
        }

        // The checked view's position becomes the index. When the group is cleared, the lookup
        // finds no child and yields -1, which disables confirm.
        view.findViewById<RadioGroup>(R.id.firmwareDownloadUpdateSettingsRadioGroup).setOnCheckedChangeListener { radioGroup, checkedId ->
            with(radioGroup.indexOfChild(radioGroup.findViewById(checkedId) as? RadioButton)) {
                // Writes only on a real change, so re-checking the same option does nothing.
                if (this != stepEvents.selectedIndex) {
                    stepEvents.selectedIndex = this
                    view.findViewById<AppCompatButton>(R.id.firmwareDownloadUpdateSettingsConfirmButton).let {
                        it.isEnabled = (this >= 0)
                    }
                }
            }
        }

        // The tap is handed to the view model, and this fragment navigates only from
        // onStepChanged.
        view.findViewById<AppCompatButton>(R.id.firmwareDownloadUpdateSettingsConfirmButton).let { startButton ->
            startButton.setOnClickListener { stepEvents.startDownload() }
        }
    }
}
