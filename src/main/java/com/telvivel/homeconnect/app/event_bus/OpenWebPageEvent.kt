/*
 * Data-class Event holding a URL string; instances compare equal by URL.
 */
package com.telvivel.homeconnect.app.event_bus

data class OpenWebPageEvent(val url: String) : Event
