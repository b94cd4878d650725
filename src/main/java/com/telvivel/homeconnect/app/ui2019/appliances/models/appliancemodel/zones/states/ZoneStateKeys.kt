/*
 * Declares one key string per ZoneState value, implemented by the hob and oven key classes.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.zones.states

interface ZoneStateKeys {

  val active: String
  val residualHeat: String
  val off: String
  val notSelectable: String
}
