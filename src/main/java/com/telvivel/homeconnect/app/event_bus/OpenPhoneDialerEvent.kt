/*
 * Data-class Event holding a phone number string; instances compare by value.
 */
package com.telvivel.homeconnect.app.event_bus

data class OpenPhoneDialerEvent(val phoneNumber: String) : Event
