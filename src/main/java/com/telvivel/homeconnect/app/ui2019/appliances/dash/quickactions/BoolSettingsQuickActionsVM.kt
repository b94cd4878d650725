/*
 * Builds a dashboard quick action for one or more boolean appliance settings, each named by a key
 * in boolFeatureKeys. The title, dash visibility, enabled state, on/off text, content colour and
 * icon are all reactive streams built from the appliance model. The on/off stream is kept in an
 * ObservableCache so that several bindings share it until refresh() clears it. A tap records
 * tracking data and then does one of two things: if more than one boolean property is available,
 * it posts a dialog with one toggle per property; otherwise it flips the single available property
 * directly.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash.quickactions

import android.graphics.drawable.Drawable
import android.view.View
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.base.ObservableCache
import com.telvivel.homeconnect.app.control_dialogs.listdialog.SettingItemsDialogViewModel
import com.telvivel.homeconnect.app.event_bus.ControlDialogEvent
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.ConfirmableToggleViewModel
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.ui2019.widgets.quickactions.QuickActionItemModel
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.RxUtils
import com.telvivel.homeconnect.hcpservice.GenericProperty
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup
import com.telvivel.homeconnect.hcpservice.ValueType
import org.greenrobot.eventbus.EventBus
import rx.Observable
import rx.functions.Func1

/**
 * boolFeatureKeys must not be empty, because getIdentifier reads its first entry. A non-null
 * titleValue replaces the derived title, and descriptionValue is used only by the multi-setting
 * dialog.
 */
open class BoolSettingsQuickActionsVM(
    private val resourceHelper: ResourceHelper,
    private val homeApplianceModel: HomeApplianceModel,
    private val eventBus: EventBus,
    private val boolFeatureKeys: List<String>,
    private val trackingManager: TrackingManager,
    private val featureToggleProvider: FeatureToggleProvider,
    private val titleValue: String? = null,
    private val descriptionValue: String? = null
) : QuickActionItem {

    /**
     * Holds the shared isActive stream under a string key, so repeated calls return the same
     * observable until refresh() unsubscribes it.
     */
    private val observableCache = ObservableCache()

    /**
     * Takes a snapshot at tap time. It keeps, in key order, each key whose property exists, is
     * available right now and has BOOLEAN type, and returns an empty list when none qualify.
     */
    private fun availableBoolProperties(keys: List<String>): List<GenericProperty<Boolean>> {
        return keys
            .mapNotNull { feature ->
                @Suppress("UNCHECKED_CAST")
                homeApplianceModel.base.getProperty<Boolean>(feature)
                    ?: return@mapNotNull null
            }
            .filter { property -> property.available().get() && property.valueType == ValueType.BOOLEAN }
    }

    private fun availablePropertiesObservable(
        keys: List<String>
    ): Observable<List<GenericProperty<Boolean>>> {
        // The reactive version of availableBoolProperties. Each key becomes a stream that emits
        // the property while it is available and null otherwise; missing or non-boolean properties
        // become a constant null.
        val availabilityObservables: List<Observable<GenericProperty<Boolean>?>> = keys.map { feature ->
            @Suppress("UNCHECKED_CAST")
            val property = homeApplianceModel.base.getProperty<Boolean>(feature)
                ?: return@map Observable.just(null)
            if (property.valueType != ValueType.BOOLEAN) return@map Observable.just(null)
            property.available()
                .observe()
                .map(AvailableFilter(property))
        }

        // unavailable properties are emitted as null and dropped here
        return RxUtils.toListObservable(availabilityObservables).map { it.filterNotNull() }
    }

    /**
     * Turns each availability value into either the property (when true) or null (when false), so
     * that toggling availability adds the property to or removes it from the combined list.
     */
    private class AvailableFilter(
        private val property: GenericProperty<Boolean>
    ) : Func1<Boolean, GenericProperty<Boolean>?> {
        override fun call(available: Boolean): GenericProperty<Boolean>? {
            return property.takeIf { available }
        }
    }

    /**
     * Wraps each boolean property in a confirmable toggle for the dialog, so every property gets
     * its own switch bound to this appliance.
     */
    private fun createSettingItems(properties: List<GenericProperty<Boolean>>): List<SettingItemViewModel> {
        val homeAppliance = homeApplianceModel.homeApplianceViewModel
        return properties
            .filter { property -> property.valueType == ValueType.BOOLEAN }
            .map { property ->
                ConfirmableToggleViewModel(
                    null,
                    homeAppliance,
                    property,
                    resourceHelper,
                    eventBus,
                    featureToggleProvider
                )
            }
    }

    /**
     * An explicit titleValue always wins. Otherwise the title is the feature name of the first
     * property; with no properties the lookup uses an empty key, and a null name becomes an empty
     * string.
     */
    private fun createTitle(properties: List<GenericProperty<Boolean>>): String {
        return titleValue ?: run {
            val featureKey = properties.firstOrNull()?.key ?: ""
            homeApplianceModel.applianceInformation.getFeatureName(featureKey).orEmpty()
        }
    }

    private fun titleObservable(boolFeatureKeys: List<String>): Observable<String> {
        return availablePropertiesObservable(boolFeatureKeys)
            .map { properties -> createTitle(properties) }
    }

    private fun isActiveObservable(): Observable<Boolean> {
        // The active state is true when any key currently holds the Boolean true; null or
        // non-Boolean values count as false. For example, the values [false, null, true] give
        // true, and [null, false] give false.
        return observableCache.getOrCreate("BoolSettingsQuickActionsVM.isActive") {
            val anyAvailableObservables = boolFeatureKeys.map { feature ->
                homeApplianceModel.base.observeValue<Any?>(feature)
                    .map { value -> value as? Boolean ?: false }
            }

            RxUtils.zipList(anyAvailableObservables) { valueList ->
                valueList.contains(true)
            }
        }
    }

    override fun observeTitle(): Observable<String> {
        return titleObservable(boolFeatureKeys)
    }

    override fun observeDashVisibility(): Observable<Boolean> {
        // The item is visible when at least one key's flag is true, combined with the appliance's
        // usable state.
        val anyAvailableObservables = boolFeatureKeys.map { feature ->
            homeApplianceModel.base.observeFlag(feature)
        }

        val featureVisibleObservable = RxUtils.zipList(anyAvailableObservables) { valueList ->
            valueList.contains(true)
        }

        return RxUtils.andAllOf(featureVisibleObservable, homeApplianceModel.applianceOperations.isUsable())
    }

    override fun getQuickActionName(): String {
        // Joins the keys with no separator, so ["A", "B"] gives "AB".
        return boolFeatureKeys.fold(StringBuilder()) { sb, feature -> sb.append(feature) }.toString()
    }

    override fun refresh() {
        // Drops the cached isActive stream so that the next subscriber builds a fresh one from the
        // current keys.
        observableCache.unsubscribeAll()
    }

    override fun observeEnabled(): Observable<Boolean> {
        val anyOnObservables = boolFeatureKeys.map { feature ->
            homeApplianceModel.base.observeWriteable(feature)
        }

        // The action is enabled when at least one of its settings is writeable.
        return RxUtils.zipList(anyOnObservables) { enabledList ->
            enabledList.contains(true)
        }
    }

    override fun observeBottomIndicatorVisible(): Observable<Boolean> {
        return isActiveObservable()
    }

    override fun observeQuickActionItem(): Observable<QuickActionItemModel> {
        return super.observeQuickActionItem()
    }

    override fun getClickAction(): (View) -> Unit = {
        trackQuickActionTap(trackingManager, homeApplianceModel.applianceTracking.getInfo())

        val properties = availableBoolProperties(boolFeatureKeys)
        if (properties.size > 1) {
            // With several available properties, the title comes from the same createTitle rule
            // used for the dash, and the dialog is shown by posting an event on the bus.
            val control = SettingItemsDialogViewModel(
                resourceHelper,
                eventBus,
                createTitle(properties),
                descriptionValue,
                createSettingItems(properties)
            )

            eventBus.post(
                ControlDialogEvent(
                    control
                )
            )
        } else {
            // With no available property the tap only records tracking. With exactly one, its
            // current value is inverted, and a null value counts as false, so the first tap sets
            // it to true.
            properties.firstOrNull()?.let { property ->
                val newValue = !(property.value()?.get() ?: false)
                homeApplianceModel.base.changeProperty(property.key, newValue)
            }
        }
    }

    override fun observeStateText(): Observable<String> {
        return isActiveObservable()
            .map { active ->
                if (active) resourceHelper.getString(R.string.appliance_quickaction_bool_on) else resourceHelper.getString(
                    R.string.appliance_quickaction_bool_off
                )
            }
    }

    override fun getIdentifier(): String {
        // Throws if boolFeatureKeys is empty.
        return boolFeatureKeys[0]
    }

    override fun observeContentColor(): Observable<Int> {
        return isActiveObservable()
            .map { active ->
                if (active) resourceHelper.getColorInt(R.attr.primaryColor) else resourceHelper.getColorInt(
                    R.attr.onSurfaceColor1
                )
            }
    }

    override fun observeIcon(): Observable<Drawable?> {
        val activeProperty = boolFeatureKeys.firstOrNull()
        // Uses the icon of the first key whether or not that property is available, and an empty
        // key when the list is empty.
        return homeApplianceModel.applianceInformation.observeFeatureIcon(activeProperty ?: "").map { it }
    }

    override fun supportsGroup(homeApplianceGroup: HomeApplianceGroup): Boolean {
        // This quick action accepts every appliance group.
        return true
    }

    override fun trackQuickActionTap(
        trackingManager: TrackingManager,
        applianceTrackingContextData: Map<String, Any>
    ) = super.trackQuickActionTap(
        trackingManager,
        applianceTrackingContextData
    )
}
