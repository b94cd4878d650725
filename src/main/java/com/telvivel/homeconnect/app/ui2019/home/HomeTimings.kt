/*
 * Defines a one-second delay in milliseconds, visible only within this file.
 */
package com.telvivel.homeconnect.app.ui2019.home

private const val DELAY_MILLIS = 1_000L
