/*
 * Offers three firmware-update preferences, keyed "all", "security" and "none" with localized
 * labels, and turns a confirmed choice into the next setup step. selectedIndex starts at the
 * position of the account's name among those keys, and the UI can change it. startDownload sends
 * the chosen key through the RestClient and then fires stepTrigger. steps maps each trigger to
 * RUNNING when the first option is selected and the appliance reports an available update
 * transaction ID, and to RELEASE_NOTES otherwise.
 */
package com.telvivel.homeconnect.app.ui2019.installation.firmware_update.download

import android.app.Application
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.appliancecontrol.HomeApplianceController
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.info.ApplianceInfoProvider
import com.telvivel.homeconnect.app.ui2019.base.BaseViewModel
import com.telvivel.homeconnect.app.ui2019.base.StepEvents
import com.telvivel.homeconnect.app.utils.ResourceHelper
import rx.Observable
import rx.subjects.PublishSubject
import java.math.BigInteger

class FirmwareDownloadUpdateSettingsViewModel(
    application: Application,
    private val resourceHelper: ResourceHelper,
    private val restClient: RestClient,
    private val account: Account?,
    private val haModule: HomeApplianceController<HomeApplianceViewModel>?,
    val applianceTracking: ApplianceInfoProvider?
) : BaseViewModel(application), StepEvents<FirmwareDownloadSteps> {

    /**
     * PublishSubject delivers only to current subscribers, so a trigger fired before observeSteps
     * is subscribed is lost.
     */
    private val stepTrigger = PublishSubject.create<Unit>()

    private val preferenceOptions: Map<String, String?> = mapOf(
        "all" to resourceHelper.getString(R.string.firmware_update_preferences_option1_text),
        "security" to resourceHelper.getString(R.string.firmware_update_preferences_option2_text),
        "none" to resourceHelper.getString(R.string.firmware_update_preferences_option3_text)
    )

    val applianceId = haModule?.homeApplianceData?.applianceGroupKey
    /**
     * Map keys keep insertion order, so an account name of "security" gives 1, while a null or
     * unknown name gives -1, which the range checks below treat as no selection.
     */
    var selectedIndex = preferenceOptions.keys.asIterable().indexOf(account?.name)

    /**
     * The condition is evaluated per emission, so it sees the selection and appliance state at the
     * moment startDownload fires.
     */
    private val steps: Observable<FirmwareDownloadSteps> = stepTrigger.map {
        if (isAllUpdatesSelected() && readSoftwareUpdateTransactionId() != null) {
            // software update is executed, continue with status screen (running) and software update progress
            FirmwareDownloadSteps.RUNNING
        } else {
            // software update is available
            // continue with release notes
            FirmwareDownloadSteps.RELEASE_NOTES
        }
    }

    override fun observeSteps(): Observable<FirmwareDownloadSteps> = steps

    val optionLabels: List<String?> get() = preferenceOptions.values.asIterable().toList()

    /**
     * Yields null when there is no module, when the appliance lacks the property, or when the
     * property is not reported as available.
     */
    private fun readSoftwareUpdateTransactionId(): BigInteger? =
        haModule?.let {
            if (it.homeAppliance?.hasProperty("BSH.Common.Status.SoftwareUpdateTransactionID") == true) {
                it.homeApplianceModel.base.getProperty<BigInteger>("BSH.Common.Status.SoftwareUpdateTransactionID")?.takeIf {
                    it.available().get() == true
                }?.value()?.get() as BigInteger?
            } else {
                null
            }
        }

    private fun isAllUpdatesSelected(): Boolean =
        selectedIndex >= 0 && // valid index available
            optionLabels.size > selectedIndex &&
            optionLabels[selectedIndex] == resourceHelper.getString(R.string.firmware_update_preferences_option1_text)

    fun startDownload() {
        if (selectedIndex >= 0 && preferenceOptions.size > selectedIndex) {
            val keys = preferenceOptions.keys.toTypedArray()
            // The key is stored on the account only after the request succeeds, while the step
            // trigger below fires at once without waiting for it.
            restClient.deleteAccount(keys[selectedIndex]).done {
                account?.name = keys[selectedIndex]
            }
            stepTrigger.onNext(Unit)
        }
    }
}
