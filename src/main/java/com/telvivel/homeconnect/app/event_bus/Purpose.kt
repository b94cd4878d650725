/*
 * Enum with exactly two values, UPDATE and REVIEW, carried by PurposeEvent.
 */
package com.telvivel.homeconnect.app.event_bus

enum class Purpose { UPDATE, REVIEW }
