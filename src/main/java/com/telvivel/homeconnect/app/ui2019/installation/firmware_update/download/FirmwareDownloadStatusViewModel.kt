/*
 * Exposes the state of a firmware download screen as Rx streams, all derived from one boolean
 * stream. That stream reports whether the appliance view model shows the
 * "BSH.Common.Event.SoftwareUpdateAvailable" event. buttonText, descriptions and graphic each map
 * that flag to strings or a drawable through ResourceHelper. Every getter builds a new Observable
 * chain on each access, so separate subscribers don't share an upstream subscription.
 */
package com.telvivel.homeconnect.app.ui2019.installation.firmware_update.download

import android.app.Application
import android.graphics.drawable.Drawable
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.appliancecontrol.HomeApplianceController
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.info.ApplianceInfoProvider
import com.telvivel.homeconnect.app.ui2019.base.BaseViewModel
import com.telvivel.homeconnect.app.utils.ResourceHelper
import rx.Observable

class FirmwareDownloadStatusViewModel(application: Application, private val haModule: HomeApplianceController<HomeApplianceViewModel>?, private val resourceHelper: ResourceHelper, val applianceTracking: ApplianceInfoProvider?): BaseViewModel(application) {

    /**
     * Read once at construction. It is null when the module or its data is null.
     */
    val haIdentifier: String? = haModule?.homeApplianceData?.applianceGroupKey

    /**
     * Each appliance view model emitted is flatMapped to its event-visibility stream, and a null
     * view model becomes a single false. If any link in the module chain is null, the whole stream
     * is a single false, which the properties below show as the in-progress state.
     */
    private val downloadCompleted: Observable<Boolean> get() {
        return haModule?.homeApplianceModel?.homeApplianceViewModelObservable?.flatMap { it?.isEventVisible("BSH.Common.Event.SoftwareUpdateAvailable") ?: Observable.just(false) } ?: Observable.just(false)
    }

    /**
     * true maps to the ok button text, and false maps to the hide button text.
     */
    val buttonText: Observable<String> get() = downloadCompleted.map {
        if (it) resourceHelper.getString(R.string.firmware_update_updating_ok_button)
        else resourceHelper.getString(R.string.firmware_update_updating_hide_button)
    }

    /**
     * listOfNotNull drops any null string. true yields at most one entry; false yields up to
     * three, in the order in-progress, info1, info2.
     */
    val descriptions: Observable<List<String>> get() = downloadCompleted.map {
        if (it) listOfNotNull(resourceHelper.getString(R.string.firmware_update_download_success_description))
        else listOfNotNull(resourceHelper.getString(R.string.firmware_update_download_in_progress_description), resourceHelper.getString(R.string.firmware_update_updating_info1), resourceHelper.getString(R.string.firmware_update_updating_info2))
    }

    /**
     * true selects the downloaded graphic, and false selects the downloading graphic.
     */
    val graphic: Observable<Drawable> get() = downloadCompleted.map {
        if (it) resourceHelper.getDrawableById(R.drawable.firmware_update_downloaded_graphic)
        else resourceHelper.getDrawableById(R.drawable.firmware_update_downloading_graphic)
    }
}
