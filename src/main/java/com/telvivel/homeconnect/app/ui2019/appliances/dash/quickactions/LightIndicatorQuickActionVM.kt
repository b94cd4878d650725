/*
 * Builds the dashboard quick action for a cooking appliance's lighting: it reads the lighting
 * on/off and brightness settings from the appliance model and opens a lighting control dialog on
 * tap. One on/off stream is kept in the ObservableCache and shared by the bottom indicator, the
 * state text and the content color, so all three follow the same value. Visibility combines
 * availability of both lighting settings with appliance usability, and enabling combines
 * writability of both settings. refresh calls unsubscribeAll on that cache.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash.quickactions

import android.graphics.drawable.Drawable
import android.view.View
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.base.ObservableCache
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.control_dialogs.listdialog.LightingControlDialog
import com.telvivel.homeconnect.app.event_bus.ControlDialogEvent
import com.telvivel.homeconnect.app.services.unit_conversion.UnitConversionService
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.utils.RxUtils
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup
import com.telvivel.homeconnect.hcpservice.ValueType
import org.greenrobot.eventbus.EventBus
import rx.Observable
import rx.functions.Func1

class LightIndicatorQuickActionVM(
    private val resourceHelper: ResourceHelper,
    private val homeApplianceModel: HomeApplianceModel,
    private val eventBus: EventBus,
    private val trackingManager: TrackingManager,
    private val featureToggleProvider: FeatureToggleProvider
) : QuickActionItem {

    private val observableCache = ObservableCache()

    /**
     * The fixed key makes repeated calls on one instance go through the same cache entry; a null
     * setting value is mapped to false by IsTrueFilter.
     */
    private fun lightingEnabled(): Observable<Boolean> = observableCache.getOrCreate("LightIndicatorQuickActionVM.lightingEnabled") {
        homeApplianceModel.base.observeValue<Boolean?>("Cooking.Common.Setting.Lighting").map(IsTrueFilter)
    }

    override fun getQuickActionName() = "Cooking.Common.Setting.LightingCooking.Common.Setting.LightingBrightness"

    override fun getIdentifier() = "Cooking.Common.Setting.Lighting"

    override fun observeTitle(): Observable<String> = Observable.just(homeApplianceModel.applianceInformation.getFeatureName("Cooking.Common.Setting.Lighting").orEmpty())

    /**
     * RxUtils.andAllOf merges lighting availability, brightness availability and appliance
     * usability into the single visibility stream.
     */
    override fun observeDashVisibility(): Observable<Boolean> = RxUtils.andAllOf(
        homeApplianceModel.base.observeAvailable("Cooking.Common.Setting.Lighting"),
        homeApplianceModel.base.observeAvailable("Cooking.Common.Setting.LightingBrightness"),
        homeApplianceModel.applianceOperations.isUsable()
    )

    /**
     * Only ovens, hoods and hobs get this quick action; every other group returns false.
     */
    override fun supportsGroup(homeApplianceGroup: HomeApplianceGroup) =
        homeApplianceGroup in listOf(HomeApplianceGroup.OVEN, HomeApplianceGroup.HOOD, HomeApplianceGroup.HOB)

    override fun refresh() = observableCache.unsubscribeAll()

    override fun observeEnabled(): Observable<Boolean> = RxUtils.andAllOf(
        homeApplianceModel.base.observeWritable("Cooking.Common.Setting.Lighting"),
        homeApplianceModel.base.observeWritable("Cooking.Common.Setting.LightingBrightness")
    )

    override fun observeBottomIndicatorVisible() = lightingEnabled()

    override fun observeQuickActionItem() = super.observeQuickActionItem()

    /**
     * Tracking runs first; the dialog is not shown here but posted on the event bus inside a
     * ControlDialogEvent for a subscriber to display.
     */
    override fun getClickAction(): (View) -> Unit = {
        trackQuickActionTap(trackingManager, homeApplianceModel.applianceTracking.getInfo())

        val controlDialog = LightingControlDialog(
            resourceHelper,
            eventBus,
            featureToggleProvider,
            homeApplianceModel.homeApplianceViewModel
        )

        eventBus.post(ControlDialogEvent(controlDialog))
    }

    /**
     * switchMap drops the brightness subscription whenever lighting turns off, so a late
     * brightness value cannot replace the off text; while on, a brightness of 40.0 is passed to
     * formatValue with ValueType.PERCENT.
     */
    override fun observeStateText(): Observable<String> = lightingEnabled()
        .switchMap {
            val unitConversionService = homeApplianceModel.unitContext
            if (it) {
                homeApplianceModel.base.observeValue<Double?>("Cooking.Common.Setting.LightingBrightness")
                    .map(BrightnessPercentFormatter(unitConversionService))
            } else {
                Observable.just(resourceHelper.getString(R.string.appliance_quickaction_lighting_off))
            }
        }

    /**
     * Lighting on uses the primaryColor attribute; off or a missing value uses onSurfaceColor1.
     */
    override fun observeContentColor() = lightingEnabled()
        .map {
            resourceHelper.getColorInt(if (it) R.attr.primaryColor else R.attr.onSurfaceColor1)
        }

    /**
     * The map passes each icon through unchanged.
     */
    override fun observeIcon(): Observable<Drawable?> = homeApplianceModel.applianceInformation.observeFeatureIcon("Cooking.Common.Setting.Lighting").map { it }

    override fun trackQuickActionTap(trackingManager: TrackingManager, applianceTrackingContextData: Map<String, Any>) =
        super.trackQuickActionTap(trackingManager, applianceTrackingContextData)

    /**
     * Used only for the state text while lighting is on.
     */
    private class BrightnessPercentFormatter(
        private val unitConversionService: UnitConversionService
    ) : Func1<Double?, String> {
        override fun call(brightness: Double?): String {
            // A null brightness is formatted as 0.0, and a null result from formatValue becomes an
            // empty string, so this step never emits null.
            val safeBrightness = brightness ?: 0.0
            return unitConversionService.formatValue(safeBrightness, ValueType.PERCENT, false).orEmpty()
        }
    }

    // A missing value counts as switched off
    private object IsTrueFilter : Func1<Boolean?, Boolean> {
        /**
         * Only an explicit true passes; false and null both yield false.
         */
        override fun call(flag: Boolean?): Boolean {
            return flag == true
        }
    }
}
