/*
 * Holds default oven cavity state keys under the same property names as the hob key class.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.zones.states

/**
 * Constructor arguments override individual defaults, and equality compares all four strings as a
 * data class.
 */
data class OvenZoneStateKeys(
  override val notSelectable: String = "Cooking.Oven.EnumType.CavityState.NotSelectable",
  override val off: String = "Cooking.Oven.EnumType.CavityState.Off",
  override val active: String = "Cooking.Oven.EnumType.CavityState.Active",
  override val residualHeat: String = "Cooking.Oven.EnumType.CavityState.ResidualHeat",
) : ZoneStateKeys
