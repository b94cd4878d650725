package com.telvivel.homeconnect.app.event_bus

import androidx.navigation.c0

/**
 * Data class, so two events with equal destinations compare equal.
 */
data class NavigateToDirectionEvent(val destination: c0) : Event2
