/*
 * Supplies default hob key strings for the four zone states under the ZoneStateKeys property
 * names.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.zones.states

/**
 * Any default can be replaced by a constructor argument, and instances holding equal strings
 * compare equal.
 */
data class HobZoneStateKeys(
  override val notSelectable: String = "Cooking.Hob.EnumType.ZoneState.NotSelectable",
  override val off: String = "Cooking.Hob.EnumType.ZoneState.Off",
  override val active: String = "Cooking.Hob.EnumType.ZoneState.Active",
  override val residualHeat: String = "Cooking.Hob.EnumType.ZoneState.ResiduelHeat",
) : ZoneStateKeys
