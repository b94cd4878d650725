/*
 * Supplies the data for the custom FlexSpray modal. It provides fixed header and button states, a
 * description and tracking extras from the appliance information, and four spray tiles bound to
 * the appliance's back and front, left and right custom settings. Each tile stream combines the
 * setting's readable flag, writeable flag, current value, localized value name and icon into a
 * FlexSprayTileData. The tile's click handler writes the next valid enum value back through
 * changeProperty. If there is no appliance model, the text sources emit null and the tiles emit
 * null.
 */
package com.telvivel.homeconnect.app.modal_views.flexspray

import android.content.Context
import android.graphics.drawable.Drawable
import com.telvivel.homeconnect.app.modal_views.AbstractModalView
import com.telvivel.homeconnect.app.modal_views.ModalViewTracking
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.ui2019.widgets.flexspray.FlexSprayTileData
import com.telvivel.homeconnect.app.ui2019.widgets.flexspray.FlexSprayType
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.hcpservice.EnumValueDescription
import rx.Observable
import rx.Observable.just

class FlexSprayModalViewContentViewModel(context: Context,
                                         resourceHelper: ResourceHelper,
                                         private val homeApplianceModel: HomeApplianceModel?,
                                         private val trackingManager: TrackingManager
) : AbstractModalView(context, resourceHelper), ModalViewTracking, FlexSprayDescribable {

    /**
     * The screen name is the same feature key that getLeftText and description look up.
     */
    override fun getScreenName(): String = "Dishcare.Dishwasher.SettingList.FlexSpray.Custom"

    override fun flexSprayType(): Observable<FlexSprayType?> = just(FlexSprayType.CUSTOM)
    /**
     * This is the localized name of the custom FlexSpray list entry, or null if the model or its
     * information is absent.
     */
    override fun getLeftText(): Observable<String?> = just(homeApplianceModel?.applianceInformation?.getFeatureName("Dishcare.Dishwasher.SettingList.FlexSpray.Custom"))
    val subtitle: Observable<String?> get() = just(null)
    /**
     * Top tiles use the back settings and bottom tiles use the front settings.
     */
    override fun topLeftTile(): Observable<FlexSprayTileData?> = getFlexSprayTileData("Dishcare.Dishwasher.Setting.FlexSpray.Custom.BackLeft")
    override fun bottomLeftTile(): Observable<FlexSprayTileData?> = getFlexSprayTileData("Dishcare.Dishwasher.Setting.FlexSpray.Custom.FrontLeft")
    override fun getExtras(): Map<String, Any>? = homeApplianceModel?.applianceTracking?.getInfo()

    override fun getTitleText(): Observable<String?> = just(null)
    override fun getSubtitleText(): Observable<String?> = just(null)
    val footer: Observable<String?> get() = just(null)
    override fun topRightTile(): Observable<FlexSprayTileData?> = getFlexSprayTileData("Dishcare.Dishwasher.Setting.FlexSpray.Custom.BackRight")
    override fun bottomRightTile(): Observable<FlexSprayTileData?> = getFlexSprayTileData("Dishcare.Dishwasher.Setting.FlexSpray.Custom.FrontRight")
    /**
     * This is derived from description, so a null or empty description gives false; for example,
     * "" maps to false.
     */
    override val hasDescription: Observable<Boolean> get() = description.map { !it.isNullOrEmpty() }
    val isDescriptionVisible: Observable<Boolean> get() = just(true)
    /**
     * The description is read once, when the getter runs; just() emits that single value and does
     * not follow later changes.
     */
    override val description: Observable<String?> get() = just(homeApplianceModel?.applianceInformation?.getFeatureDescription("Dishcare.Dishwasher.SettingList.FlexSpray.Custom"))

    val isMainActionVisible: Observable<Boolean> get() = just(false)
    override fun isLeftEnabled(): Observable<Boolean> = just(true)
    override fun isRightEnabled(): Observable<Boolean> = just(false)

    override fun backEnabledSource(): Observable<Boolean> = just(true)
    override fun closeEnabledSource(): Observable<Boolean> = just(false)

    private fun getFlexSprayTileData(flexSprayKey: String): Observable<FlexSprayTileData?> {
        // If the model is missing or has no property for the key, this is null and the method
        // falls through to just(null).
        val flexSpraySettingProperty = homeApplianceModel?.base?.getProperty<String>(flexSprayKey)
        if (homeApplianceModel != null && flexSpraySettingProperty != null) {
            // This value stream feeds both the combine and the icon mapping, so each tile
            // subscribes to it twice.
            val flexSprayValueSource = flexSpraySettingProperty.value().observe().distinctUntilChanged()
            // combineLatest emits only after all four sources have emitted once, and then again
            // whenever any of them changes; visible comes from readability and enabled comes from
            // writeability.
            return Observable.combineLatest(homeApplianceModel.base.observeReadable(flexSprayKey).distinctUntilChanged(),
                    homeApplianceModel.base.observeWriteable(flexSprayKey).distinctUntilChanged(),
                    flexSprayValueSource,
                    mapValueToDrawable(flexSprayValueSource)
            ) { visible, enabled, value, iconDrawable ->
                FlexSprayTileData(visible, enabled, localizeValue(value), iconDrawable, {
                    // A click moves the setting on to the next valid value, wrapping around at the end
                    when (val flexSprayValueDescription = flexSpraySettingProperty.valueDescription) {
                        is EnumValueDescription -> {
                            // The valid members are read at click time, so the cycle follows
                            // whatever values are currently allowed.
                            val flexEnumValues = flexSprayValueDescription.validMembers().get().toList()
                            // A current value that is not among the valid members leaves the
                            // setting unchanged.
                            if (flexEnumValues.contains(value)) {
                                // For example, with members [A, B, C] and current value C: index 2
                                // + 1 = 3, and 3 % 3 = 0, so A is written.
                                homeApplianceModel.base.changeProperty(flexSprayKey, flexEnumValues[(flexEnumValues.indexOf(value) + 1) % flexEnumValues.size])
                            }
                        }
                        else -> getLoggerFor(this).warn("Failed to change FlexSpray setting, because flexSprayValueDescription is not EnumValueDescription and is $flexSprayValueDescription")
                    }
                })
            }
        }
        // A tile with no model or no property emits a single null.
        return just(null)
    }

    private fun mapValueToDrawable(valueObservable: Observable<String?>): Observable<Drawable?> {
        // switchMap drops the previous icon lookup when the value changes, so a late icon for an
        // old value is never emitted.
        return valueObservable.switchMap {
            // A null value or missing appliance information gives a null icon rather than no
            // emission, so combineLatest can still emit.
            it?.let { homeApplianceModel?.applianceInformation?.observeFeatureIcon(it) } ?: just(null)
        }
    }

    /**
     * Maps a raw setting value to its feature name; a null value stays null.
     */
    private fun localizeValue(value: String?) = value?.let { homeApplianceModel?.applianceInformation?.getFeatureName(it) }

    override fun getTrackingData(): TrackingManager {
        return trackingManager
    }
}
