package com.telvivel.homeconnect.app.event_bus

/**
 * Event that carries an updated refresh token.
 */
data class RefreshTokenUpdatedEvent(val token: String?) : Event
