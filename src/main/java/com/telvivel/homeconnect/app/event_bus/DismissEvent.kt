/*
 * Event with no fields, so receivers can react only to its type.
 */
package com.telvivel.homeconnect.app.event_bus

class DismissEvent : Event
