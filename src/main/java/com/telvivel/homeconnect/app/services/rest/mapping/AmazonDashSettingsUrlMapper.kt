/*
 * Reads the settingsUrl entry of a map response into a new AmazonDashSettingsUrlData; null or
 * non-Map input throws, and a missing key leaves settingsUrl null.
 */
package com.telvivel.homeconnect.app.services.rest.mapping

import com.telvivel.homeconnect.app.services.rest.data.AmazonDashSettingsUrlData

class AmazonDashSettingsUrlMapper : ResponseMapper<AmazonDashSettingsUrlData, Void> {

    override fun parse(input: Any?, parent: Void?): AmazonDashSettingsUrlData {
        val amazonDashSettingsUrlMap = input as Map<String, String>
        return AmazonDashSettingsUrlData().apply {
            settingsUrl = amazonDashSettingsUrlMap["settingsUrl"]
        }
    }
}
