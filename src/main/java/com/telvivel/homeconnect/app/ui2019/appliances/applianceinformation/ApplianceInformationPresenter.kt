package com.telvivel.homeconnect.app.ui2019.appliances.applianceinformation

import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.impl.ApplianceInfo
import com.telvivel.homeconnect.app.utils.Marker
import com.telvivel.homeconnect.app.utils.ResourceHelper
import rx.Observable

/**
 * Presenter may be built with a null model; every check then falls back to false, empty or null.
 */
@Marker
open class ApplianceInformationPresenter(
    private val resourceHelper: ResourceHelper,
    private val homeApplianceModel: HomeApplianceModel?
) {

     /**
      * Null when there is no model or no appliance information.
      */
     open fun getApplianceModelInfo(): ApplianceInfo? {
        return homeApplianceModel?.applianceInformation
    }

    /**
     * Emits true if any of the appliance information texts, a version or red labels are available.
     */
     open fun observeShowBadge(): Observable<Boolean> {
        // combineLatest emits only after both the version and the red label streams have emitted,
        // and again on every later change of either; the synchronous checks are re-read on each
        // emission.
        return Observable.combineLatest(
            observeHasVersion(),
            observeHasRedLabels()
        ) { versionAvailable, redLabelsAvailable -> hasProductInfo() || hasDeviceNote() || hasWarningText() || hasServiceText() || versionAvailable || redLabelsAvailable }
            ?: Observable.just(false)
    }

    /**
     * Returns true if the appliance information has a non-empty icon URL.
     */
     open fun hasProductInfo(): Boolean {
        // Null and empty both count as missing, because isNullOrEmpty is called on the nullable
        // chain result.
        return homeApplianceModel?.applianceInformation?.iconUrl.isNullOrEmpty().not()
    }

    /**
     * Returns true if the appliance information has a non-empty display name.
     */
     open fun hasWarningText(): Boolean {
        return homeApplianceModel?.applianceInformation?.displayName.isNullOrEmpty().not()
    }

    /**
     * Returns true if the appliance information has a non-empty language.
     */
     open fun hasServiceText(): Boolean {
        return homeApplianceModel?.applianceInformation?.language.isNullOrEmpty().not()
    }

    /**
     * Emits the title of the appliance, or null if there is no appliance information.
     */
     open fun observeVersion(): Observable<String> {
        // Without appliance information this emits a single null, which observeHasVersion maps to
        // false.
        return homeApplianceModel?.applianceInformation?.observeTitle() ?: Observable.just(null)
    }

    /**
     * Emits true if the appliance has a title
     */

    open fun observeHasVersion(): Observable<Boolean> = observeVersion().map { it.isNullOrEmpty().not() }

    /**
     * Returns true if the appliance information has a non-empty firmware value.
     */
    open fun hasDeviceNote(): Boolean {
        return homeApplianceModel?.applianceInformation?.firmware.isNullOrEmpty().not()
    }

    /**
     * Emits the red label lines, a version line built from the description first and then the tags, joined by newlines.
     */
    open fun observeRedLabels(): Observable<String> {
        // Missing description or tag streams are replaced by a single null so combineLatest still
        // emits.
        return Observable.combineLatest(
            homeApplianceModel?.applianceInformation?.observeDescription() ?: Observable.just(null),
            homeApplianceModel?.applianceInformation?.observeTags() ?: Observable.just(null)
        ) { description, tags ->
            tags.orEmpty()
                .let {
                    // With no description only the tags are used; a null tag list becomes an empty
                    // one, giving an empty string.
                    if (description.isNullOrEmpty()) {
                        it
                    } else {
                        // Example: a label title "Version" and description "1.2" give the line
                        // "Version: 1.2".
                        val version = "${resourceHelper.getString(R.string.red_label_modal_view_version_label_title)}: $description"
                        // Version line goes first, then the tags, e.g. ["Version: 1.2", "A", "B"]
                        // joined as three lines.
                        mutableListOf<String>().also { innerList ->
                            innerList.add(version)
                            innerList.addAll(it)
                        }
                    }
                }
                .joinToString(separator = "\n")
        }
    }

    /**
     * Emits true if the combined red labels text is not empty.
     */
    open fun observeHasRedLabels(): Observable<Boolean> = observeRedLabels().map { it.isNullOrEmpty().not() }
}
