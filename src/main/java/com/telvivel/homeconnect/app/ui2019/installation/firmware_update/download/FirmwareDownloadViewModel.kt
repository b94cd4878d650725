/*
 * Decides which step the firmware download flow opens on and exposes it through StepEvents as a
 * one-value stream. The choice is made once, at construction, from the showStatusOnly flag and
 * from the account name matched against the keys of optionLabels.
 */
package com.telvivel.homeconnect.app.ui2019.installation.firmware_update.download

import android.app.Application
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.appliancecontrol.HomeApplianceController
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel
import com.telvivel.homeconnect.app.ui2019.base.BaseViewModel
import com.telvivel.homeconnect.app.ui2019.base.StepEvents
import rx.Observable

class FirmwareDownloadViewModel(
        application: Application,
        private val account: Account?,
        haModule: HomeApplianceController<HomeApplianceViewModel>?,
        showStatusOnly: Boolean
) : BaseViewModel(application), StepEvents<FirmwareDownloadSteps> {

    /**
     * mapOf keeps insertion order, so the keys index as all=0, security=1 and none=2, and the step
     * choice below depends on that order.
     */
    private val optionLabels = mapOf(
        "all" to R.string.firmware_update_preferences_option1_text,
        "security" to R.string.firmware_update_preferences_option2_text,
        "none" to R.string.firmware_update_preferences_option3_text
    )

    // Without a stored update option the settings step comes first; otherwise release notes unless the option is "all"
    private val steps = Observable.just(
            if (showStatusOnly) {
                // showStatusOnly overrides any stored option and goes straight to the running
                // step.
                FirmwareDownloadSteps.RUNNING
            } else if (indexOfAccountOption() < 0) {
                FirmwareDownloadSteps.UPDATE_SETTINGS
            } else if (!isReleaseNotesOption()) {
                FirmwareDownloadSteps.RELEASE_NOTES
            } else {
                FirmwareDownloadSteps.RUNNING
            }
    )

    /**
     * Gives -1 when the account is null or its name is not a key, for example name "security"
     * gives 1.
     */
    private fun indexOfAccountOption() = optionLabels.keys.toList().indexOf(account?.name)
    /**
     * This is true only at index 0, because the option1 label sits first in values. So "all" leads
     * to RUNNING above, while "security" (1) or "none" (2) lead to RELEASE_NOTES.
     */
    private fun isReleaseNotesOption() = indexOfAccountOption() in 0 until optionLabels.size && optionLabels.values.indexOf(R.string.firmware_update_preferences_option1_text) == indexOfAccountOption()

    /**
     * Returns the same Observable every time, and because the step was fixed at construction,
     * later changes to the account are not reflected.
     */
    override fun observeSteps(): Observable<FirmwareDownloadSteps> {
        return steps
    }
}
