/*
 * Data-class Event naming a source and a target position id as strings.
 */
package com.telvivel.homeconnect.app.event_bus

data class UpdateApplianceOrderEvent(val fromPositionId: String, val toPositionId: String) : Event
