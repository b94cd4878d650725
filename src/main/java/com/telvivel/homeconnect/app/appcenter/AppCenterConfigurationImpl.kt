/*
 * Derives the App Center setup from one flag. Store builds start only Crashes. Other builds also
 * start Distribute and set awaitUserConfirmationForCrashes.
 */
package com.telvivel.homeconnect.app.appcenter

import com.microsoft.appcenter.AppCenterService
import com.microsoft.appcenter.crashes.Crashes
import com.microsoft.appcenter.distribute.Distribute

data class AppCenterConfigurationImpl(
    override val appSecret: String,
    override val isAppStore: Boolean
) : AppCenterConfiguration {
    private val isStoreBuild = isAppStore
    /**
     * For example, isAppStore = true gives [Crashes], and false gives [Crashes, Distribute].
     */
    override val services: Array<Class<out AppCenterService>> = if (isStoreBuild) arrayOf(Crashes::class.java) else arrayOf(Crashes::class.java, Distribute::class.java)
    /**
     * Only non-store builds set this flag, which makes AppCenterManager call Distribute.setUpdateTrack(2) at
     * init.
     */
    override val awaitUserConfirmationForCrashes = !isStoreBuild
}
