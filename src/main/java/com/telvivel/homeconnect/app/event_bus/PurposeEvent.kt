/*
 * Event holding exactly one Purpose, so either UPDATE or REVIEW.
 */
package com.telvivel.homeconnect.app.event_bus

class PurposeEvent(val purpose: Purpose) : Event
