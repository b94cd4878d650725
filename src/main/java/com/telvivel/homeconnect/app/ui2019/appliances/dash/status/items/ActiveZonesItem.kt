/*
 * Supplies a dashboard status entry showing how many zones are running on an oven or hob.
 * Visibility requires both power on and a positive zone count, combined through RxUtils.andAllOf.
 * The item maps each count to a model with a tinted group icon and a pluralised label. The count
 * comes from the appliance's view model stream, switched to the active-zone count when that view
 * model is a CookingCommonViewModel.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash.status.items

import android.graphics.drawable.Drawable
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.CookingCommonViewModel
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel
import com.telvivel.homeconnect.app.ui2019.appliances.dash.DashApplianceDataSource
import com.telvivel.homeconnect.app.ui2019.appliances.dash.status.DashStatusActiveZonesItemModel
import com.telvivel.homeconnect.app.ui2019.appliances.dash.status.DashStatusItemModel
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.utils.DrawableUtils
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.RxUtils
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup
import rx.Observable
import rx.functions.Func1

class ActiveZonesItem(
    private val homeApplianceModel: HomeApplianceModel,
    private val resourceHelper: ResourceHelper
) : DashApplianceDataSource, DashStatusItemSource {

    override fun observeDashVisibility(): Observable<Boolean> = RxUtils.andAllOf(
        homeApplianceModel.applianceOperations.isPowerOn(),
        activeZonesCount().map(PositiveCountFilter())
    )

    /**
     * The icon and label are rebuilt on every count. For example, a count of 2 on a hob uses the
     * hob_toast_running plural, with 2 as both the quantity and the format argument.
     */
    override fun observeItem(): Observable<DashStatusItemModel> = activeZonesCount().map { zonesCount ->
        val icon = createIcon()
        val label = formatZonesLabel(zonesCount)
        DashStatusActiveZonesItemModel(icon, label)
    }

    /**
     * Only OVEN and HOB are accepted. For any other group, DashStatusViewVM emits null instead of
     * subscribing to this source.
     */
    override fun supportsGroup(homeApplianceGroup: HomeApplianceGroup) = when (homeApplianceGroup) {
        HomeApplianceGroup.OVEN, HomeApplianceGroup.HOB -> true
        else -> false
    }

    /**
     * switchMap drops the count stream of a replaced view model.
     */
    private fun activeZonesCount(): Observable<Int> =
        homeApplianceModel.homeApplianceViewModelObservable.switchMap(ZonesCountMapper())

    /**
     * Other groups get no icon, and ?.also then skips the tinting.
     */
    private fun createIcon(): Drawable? = when (homeApplianceModel.applianceInformation.group) {
        HomeApplianceGroup.OVEN ->
            resourceHelper.getApplianceSmallIcon(HomeApplianceGroup.OVEN)
        HomeApplianceGroup.HOB ->
            resourceHelper.getApplianceSmallIcon(HomeApplianceGroup.HOB)
        else -> null
    }?.also { DrawableUtils.tintDrawable(it, resourceHelper.getColorInt(R.attr.onBackgroundColor1)) }

    /**
     * orEmpty turns a null result into an empty string, so the label is never null.
     */
    private fun formatZonesLabel(zonesCount: Int): String = when (homeApplianceModel.applianceInformation.group) {
        HomeApplianceGroup.OVEN ->
            resourceHelper.getQuantityString(R.plurals.status_oven_cavity_running, zonesCount, zonesCount)
        HomeApplianceGroup.HOB ->
            resourceHelper.getQuantityString(R.plurals.hob_toast_running, zonesCount, zonesCount)
        else -> ""
    }.orEmpty()

    private class ZonesCountMapper : Func1<HomeApplianceViewModel?, Observable<out Int>?> {
        override fun call(viewmodel: HomeApplianceViewModel?): Observable<out Int> {
            // A null view model, or one that is not a cooking view model, counts as 0 zones, which
            // keeps the item hidden.
            return (viewmodel as? CookingCommonViewModel<*>)?.observeActiveZoneCount() ?: Observable.just(0)
        }
    }

    private class PositiveCountFilter : Func1<Int, Boolean> {
        /**
         * A count of 0 or below hides the item. For example, 1 gives true and 0 gives false.
         */
        override fun call(activeZones: Int): Boolean = activeZones > 0
    }
}
