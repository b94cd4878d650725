/*
 * Declares DISPLAY_DURATION_MS, 5000 milliseconds, visible only inside this file.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.notifications

private const val DISPLAY_DURATION_MS = 5000L
