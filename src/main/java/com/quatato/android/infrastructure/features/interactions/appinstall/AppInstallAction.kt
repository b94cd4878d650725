/*
 * Defines the messages that drive the app-install slice of state: a send request with its success
 * or failure, an install-time update, and a load request with its success or failure.
 */
package com.quatato.android.infrastructure.features.interactions.appinstall

import com.quatato.android.domain.systemcodes.SystemCode

internal sealed class AppInstallAction {
    internal object SendAppInstallRequested : AppInstallAction()
    internal data class SendAppInstallSuccess(val rawSiteKey: String?,
                                              val thinstanceHost: String?) : AppInstallAction()
    internal data class SendAppInstallFailure(val systemCode: SystemCode?,
                                              val error: Throwable?) : AppInstallAction()

    internal data class UpdateAppInstallTime(val appInstallTime: Long) : AppInstallAction()

    internal object LoadAppInstallRequested : AppInstallAction()
    /**
     * The reducer copies this flag directly into appInstallSent, so a load can report false as
     * well as true.
     */
    internal data class LoadAppInstallSuccess(val appInstallSent: Boolean) : AppInstallAction()
    internal data class LoadAppInstallFailure(val systemCode: SystemCode?,
                                              val throwable: Throwable?) : AppInstallAction()
}
