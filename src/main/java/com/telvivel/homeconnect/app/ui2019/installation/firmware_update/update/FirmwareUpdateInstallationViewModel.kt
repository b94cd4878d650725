/*
 * Turns whether the appliance has reported a successful software update into the installation
 * screen's button label, message list and graphic. One completion flag feeds three mapped streams.
 * Each stream picks the finished resource when the flag is true and the in-progress one otherwise.
 */
package com.telvivel.homeconnect.app.ui2019.installation.firmware_update.update

import android.app.Application
import android.graphics.drawable.Drawable
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.appliancecontrol.HomeApplianceController
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.info.ApplianceInfoProvider
import com.telvivel.homeconnect.app.utils.ResourceHelper
import rx.Observable

class FirmwareUpdateInstallationViewModel(
    application: Application,
    haModule: HomeApplianceController<HomeApplianceViewModel>?,
    val resourceHelper: ResourceHelper,
    val applianceTracking: ApplianceInfoProvider?
) : FirmwareUpdateBaseViewModel(application, haModule) {

    /**
     * switchMap drops the previous model's event stream whenever a new appliance model arrives, so
     * the flag follows the latest model. If the module or any link of the chain is null, the flag
     * is a single false, which leaves the in-progress texts and graphic showing.
     */
    private val installationCompleted: Observable<Boolean> =
        haModule?.homeApplianceModel?.homeApplianceViewModelObservable?.switchMap(InstallationCompletedMapper)
            ?: Observable.just(false)

    fun getButtonText(): Observable<String> {
        return installationCompleted.map {
            if (it) resourceHelper.getString(R.string.firmware_update_updating_ok_button) else resourceHelper.getString(R.string.firmware_update_updating_hide_button)
        }
    }

    fun observeInstallationMessages(): Observable<List<String>> {
        return installationCompleted.map {
            // Completion shows one message and progress shows three. listOfNotNull leaves out any
            // string that comes back null, so the list can be shorter.
            if (it) listOfNotNull(resourceHelper.getString(R.string.firmware_update_installation_success_description))
            else listOfNotNull(
                resourceHelper.getString(R.string.firmware_update_installation_in_progress_description),
                resourceHelper.getString(R.string.firmware_update_install_info1),
                resourceHelper.getString(R.string.firmware_update_install_info2)
            )
        }
    }

    fun observeInstallationGraphic(): Observable<Drawable> {
        return installationCompleted.map {
            if (it) resourceHelper.getDrawableById(R.drawable.firmware_update_finished_graphic) else resourceHelper.getDrawableById(
                R.drawable.firmware_update_installing_graphic
            )
        }
    }
}
