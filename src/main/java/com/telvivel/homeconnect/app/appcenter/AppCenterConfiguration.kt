/*
 * Describes what AppCenterManager needs to start App Center: secret, services, and two build
 * flags.
 */
package com.telvivel.homeconnect.app.appcenter

import com.microsoft.appcenter.AppCenterService

interface AppCenterConfiguration {
    val appSecret: String
    val services: Array<Class<out AppCenterService>>
    val awaitUserConfirmationForCrashes: Boolean
    val isAppStore: Boolean
}
