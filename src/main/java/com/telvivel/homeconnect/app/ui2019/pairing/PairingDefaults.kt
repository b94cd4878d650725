/*
 * Declares two file-private constants: a settings JSON path and a 20000 ms timeout.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

private  const val settingsPath : String = "settings/FirstSettings.json"

private const val timeoutMillis:Int = 20000
