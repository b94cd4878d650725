/*
 * Quick action for fridges, freezers, fridge-freezers and wine coolers that opens the external
 * light settings. BoolSettingsQuickActionsVM gets the external light power key and supplies the
 * rest of the quick-action behavior; this class only limits the supported groups and replaces the
 * tap handler. A tap records tracking and splits the appliance's external light setting list into
 * the power setting and the remaining light settings. It then wraps both in a
 * GenericApplianceSettingsViewModel and opens an EnumAdjustModal with them.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash.quickactions

import android.content.Context
import android.view.View
import com.telvivel.homeconnect.app.DatabaseManager
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.modal_views.settings.actions.EnumAdjustModal
import com.telvivel.homeconnect.app.modules.content.settings.viewmodels.appliances.GenericApplianceSettingsViewModel
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.hcpservice.GenericProperty
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup
import org.greenrobot.eventbus.EventBus

open class ExternalLightQuickActionItemVM(
    private val resourceHelper: ResourceHelper,
    private val homeApplianceModel: HomeApplianceModel,
    private val eventBus: EventBus,
    private val context: Context,
    private val daoImpl: DatabaseManager,
    private val trackingManager: TrackingManager,
    private val featureToggleProvider: FeatureToggleProvider
) : BoolSettingsQuickActionsVM(
    resourceHelper,
    homeApplianceModel,
    eventBus,
    listOf("Refrigeration.Common.Setting.Light.External.Power"),
    trackingManager,
    featureToggleProvider
) {
    /**
     * Same key the superclass receives; here it is matched by prefix, so any property key that
     * begins with it counts as the power setting.
     */
    private val settingKey = "Refrigeration.Common.Setting.Light.External.Power"

    /**
     * Any group other than these four returns false.
     */
    override fun supportsGroup(homeApplianceGroup: HomeApplianceGroup): Boolean {
        return listOf(
            HomeApplianceGroup.FREEZER,
            HomeApplianceGroup.REFRIGERATOR,
            HomeApplianceGroup.FRIDGE_FREEZER,
            HomeApplianceGroup.WINE_COOLER
        ).contains(homeApplianceGroup)
    }

    /**
     * The tap is tracked before any lookup, so it is recorded even when the appliance has no
     * external light setting list.
     */
    override fun getClickAction(): (View) -> Unit = { _: View ->
        trackQuickActionTap(trackingManager, homeApplianceModel.applianceTracking.getInfo())
        val homeAppliance = homeApplianceModel.homeApplianceViewModel
        val properties = homeAppliance.getEntityList("Refrigeration.Common.SettingList.Light.External")?.let {
            // If the entity list is missing, properties stays null, so both setting and settings
            // below are null and the modal is still built with them.
            homeAppliance.getProperties(it)
        }
        // The power setting itself, the remaining light settings are shown alongside it
        @Suppress("UNCHECKED_CAST")
        val setting = properties?.firstOrNull { property ->
            property.key.startsWith(settingKey)
        } as GenericProperty<Boolean>?
        val settings = properties?.filter {
            // Excludes every prefix match, not just the first, so the settings list never contains
            // a property whose key starts with the power key.
            !it.key.startsWith(settingKey)
        }
        val viewModel = GenericApplianceSettingsViewModel(
            resourceHelper,
            homeAppliance,
            eventBus,
            featureToggleProvider,
            settings,
            setting,
            daoImpl
        )
        EnumAdjustModal(
            context,
            setting,
            settings,
            resourceHelper,
            homeAppliance,
            eventBus,
            viewModel
        ).openCommand.execute()
    }
}
