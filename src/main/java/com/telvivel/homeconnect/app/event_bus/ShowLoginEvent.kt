package com.telvivel.homeconnect.app.event_bus

/**
 * Event that signals that login should be shown to user.
 */
class ShowLoginEvent(val shouldShowLogin: Boolean = true) : Event
