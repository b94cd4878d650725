/*
 * Data-class Event wrapping one NavDirections; equality delegates to the wrapped value.
 */
package com.telvivel.homeconnect.app.event_bus

import androidx.navigation.NavDirections

data class NavigateToDirectionEvent(val destination: NavDirections) : Event
