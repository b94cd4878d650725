/*
 * Event carrying a migration token, a registration flag and an Error callback.
 */
package com.telvivel.homeconnect.app.event_bus

import com.telvivel.homeconnect.app.services.error.Error

class MigrationEvent(val migrationToken: String, val openCiamRegistration: Boolean, val callback: (Error) -> Unit) : Event
