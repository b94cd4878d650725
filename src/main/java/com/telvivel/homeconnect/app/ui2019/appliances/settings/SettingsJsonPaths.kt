/*
 * Holds relative paths of the JSON files for detailed settings and statistics.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.settings

internal object SettingsJsonPaths {
    const val DETAILED_SETTINGS_PATH = "settings/DetailedSettings.json"
    const val STATISTICS_PATH = "settings/Statistics.json"
}
