/*
 * Event with one flag that stays false unless the sender passes true.
 */
package com.telvivel.homeconnect.app.event_bus

class LoadingIndicatorEvent(val shouldShowLoadingIndicator: Boolean = false) : Event
