/*
 * Lists the four states a hob zone or oven cavity can take.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.zones.states

enum class ZoneState {
  OFF,
  NOT_SELECTABLE,
  ACTIVE,
  RESIDUAL_HEAT,
}
