/*
 * Translates refrigeration feature keys from the Refrigeration.Common namespace into the matching
 * Refrigeration.FridgeFreezer keys, and reports which appliance groups this translation applies
 * to. The translation table is built once, on first access, and the same map is returned on every
 * later read. supportsGroup is a separate membership check and does not read the map. Translation
 * goes only from new keys to old ones; no reverse table is kept here.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.models.featurekeyhandling

import com.telvivel.homeconnect.app.utils.MapUtils
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup.FREEZER
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup.FRIDGE_FREEZER
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup.REFRIGERATOR
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup.WINE_COOLER

/**
 * One instance answers both questions for refrigerators, freezers, fridge-freezers and wine
 * coolers.
 */
class RefrigerationFeatureKeyHandling : FeatureKeyMapper {

    /**
     * The lazy delegate runs the block once, synchronised by default, so concurrent first reads
     * still produce a single map. A key that is not listed yields null on lookup rather than being
     * passed through unchanged.
     */
    override val newToOldFeatureKeys: Map<String, String> by lazy {
        // Entries are put into the map MapUtils.mapOf returns, inside apply, so the property holds
        // that same instance. Every key below is distinct, so no put overwrites an earlier entry.
        MapUtils.mapOf<String, String>().apply {
            // Event keys move the compartment from a path segment to a name suffix, e.g.
            // Common.Event.Freezer.TemperatureAlarm becomes
            // FridgeFreezer.Event.TemperatureAlarmFreezer, and ChillerLeft shortens to Chiller.
            put("Refrigeration.Common.Event.ApplianceError", "Refrigeration.FridgeFreezer.Event.ApplianceError")
            put( "Refrigeration.Common.Event.ChillerLeft.TemperatureAlarm", "Refrigeration.FridgeFreezer.Event.TemperatureAlarmChiller")
            put( "Refrigeration.Common.Event.Door.AlarmChillerLeft", "Refrigeration.FridgeFreezer.Event.DoorAlarmChiller")
            put( "Refrigeration.Common.Event.Door.AlarmFreezer", "Refrigeration.FridgeFreezer.Event.DoorAlarmFreezer")
            put( "Refrigeration.Common.Event.Door.AlarmRefrigerator", "Refrigeration.FridgeFreezer.Event.DoorAlarmRefrigerator")
            put( "Refrigeration.Common.Event.Freezer.TemperatureAlarm", "Refrigeration.FridgeFreezer.Event.TemperatureAlarmFreezer")
            put( "Refrigeration.Common.Event.LowVoltageHint", "Refrigeration.FridgeFreezer.Event.LowVoltageHint")
            put( "Refrigeration.Common.Event.Refrigerator.TemperatureAlarm", "Refrigeration.FridgeFreezer.Event.TemperatureAlarmRefrigerator")

            // Lookups match whole keys, so DoorAssistant and DoorAssistantForce never collide.
            // Fahrenheit setpoints map to the Imperial names, e.g.
            // Refrigerator.SetpointTemperatureFahrenheit becomes
            // SetpointImperialTemperatureRefrigerator.
            put( "Refrigeration.Common.Setting.ChillerLeft.SetpointTemperature", "Refrigeration.FridgeFreezer.Setting.SetpointTemperatureChiller")
            put( "Refrigeration.Common.Setting.DoorAssistantForce", "Refrigeration.FridgeFreezer.Setting.DoorAssistantForce")
            put( "Refrigeration.Common.Setting.DoorAssistantTimeout", "Refrigeration.FridgeFreezer.Setting.DoorAssistantTimeout")
            put( "Refrigeration.Common.Setting.DoorAssistantTrigger", "Refrigeration.FridgeFreezer.Setting.DoorAssistantTrigger")
            put( "Refrigeration.Common.Setting.DoorAssistant", "Refrigeration.FridgeFreezer.Setting.DoorAssistant")
            put( "Refrigeration.Common.Setting.EcoMode", "Refrigeration.FridgeFreezer.Setting.EcoMode")
            put( "Refrigeration.Common.Setting.EnableCameras", "Refrigeration.FridgeFreezer.Setting.EnableCameras")
            put( "Refrigeration.Common.Setting.Freezer.SetpointTemperatureFahrenheit", "Refrigeration.FridgeFreezer.Setting.SetpointImperialTemperatureFreezer")
            put( "Refrigeration.Common.Setting.Freezer.SetpointTemperature", "Refrigeration.FridgeFreezer.Setting.SetpointTemperatureFreezer")
            put( "Refrigeration.Common.Setting.Freezer.SuperMode", "Refrigeration.FridgeFreezer.Setting.SuperModeFreezer")
            put( "Refrigeration.Common.Setting.FreshMode", "Refrigeration.FridgeFreezer.Setting.FreshMode")
            put( "Refrigeration.Common.Setting.Refrigerator.SetpointTemperatureFahrenheit", "Refrigeration.FridgeFreezer.Setting.SetpointImperialTemperatureRefrigerator")
            put( "Refrigeration.Common.Setting.Refrigerator.SetpointTemperature", "Refrigeration.FridgeFreezer.Setting.SetpointTemperatureRefrigerator")
            put( "Refrigeration.Common.Setting.Refrigerator.SuperMode", "Refrigeration.FridgeFreezer.Setting.SuperModeRefrigerator")
            put( "Refrigeration.Common.Setting.SabbathModeDuration", "Refrigeration.FridgeFreezer.Setting.SabbathModeDuration")
            put( "Refrigeration.Common.Setting.SabbathMode", "Refrigeration.FridgeFreezer.Setting.SabbathMode")
            put( "Refrigeration.Common.Setting.VacationMode", "Refrigeration.FridgeFreezer.Setting.VacationMode")

            // Some status keys keep their last segment unchanged and only switch namespace, e.g.
            // ImageUploadStatus, while door keys drop the Door segment into a prefix, as with
            // Door.ChillerLeft becoming DoorChiller.
            put( "Refrigeration.Common.Status.DoorCameraPresentRefrigerator", "Refrigeration.FridgeFreezer.Status.DoorCameraPresentRefrigerator")
            put( "Refrigeration.Common.Status.Door.ChillerLeft", "Refrigeration.FridgeFreezer.Status.DoorChiller")
            put( "Refrigeration.Common.Status.Door.Freezer", "Refrigeration.FridgeFreezer.Status.DoorFreezer")
            put( "Refrigeration.Common.Status.Door.Refrigerator", "Refrigeration.FridgeFreezer.Status.DoorRefrigerator")
            put( "Refrigeration.Common.Status.Freezer.Defrost", "Refrigeration.FridgeFreezer.Status.DefrostFreezer")
            put( "Refrigeration.Common.Status.Freezer.MemoryTemperature", "Refrigeration.FridgeFreezer.Status.MemoryTemperatureFreezer")
            put( "Refrigeration.Common.Status.ImageUploadStatus", "Refrigeration.FridgeFreezer.Status.ImageUploadStatus")
            put( "Refrigeration.Common.Status.InteriorCameraPresentRefrigerator", "Refrigeration.FridgeFreezer.Status.InteriorCameraPresentRefrigerator")
            put( "Refrigeration.Common.Status.TemperatureAmbient", "Refrigeration.FridgeFreezer.Status.TemperatureAmbient")
        }
    }

    /**
     * A new four-element list is built on each call and checked with contains, so any group
     * outside these four returns false.
     */
    override fun supportsGroup(type: HomeApplianceGroup) =
        listOf(REFRIGERATOR,
            FREEZER,
            FRIDGE_FREEZER,
            WINE_COOLER)
            .contains(type)
}
