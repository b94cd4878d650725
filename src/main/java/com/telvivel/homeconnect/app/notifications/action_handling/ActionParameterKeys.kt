/*
 * Holds file-private key names for the back link and language query parameters.
 */
package com.telvivel.homeconnect.app.notifications.action_handling

private const val BACK_LINK = "backLink"
private const val LANGUAGE = "language"
