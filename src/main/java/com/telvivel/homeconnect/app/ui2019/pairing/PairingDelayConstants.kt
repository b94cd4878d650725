/*
 * Declares a twenty-second delay in milliseconds, private to this file.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

private const val delayMillis = 20000L
