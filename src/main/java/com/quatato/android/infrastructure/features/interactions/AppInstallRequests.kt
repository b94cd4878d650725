/*
 * Builds the app-install request that ActionDispatcher sends. It pairs a BaseRequest aimed at the
 * touchpoint's one-appInstall path, carrying the device info and install time, with a
 * PropertySyncTask whose callbacks report the outcome to the state store as an AppInstallAction
 * failure or success. Any exception thrown while building is logged and turns the result into
 * null, so callers must handle a missing request.
 */
package com.quatato.android.infrastructure.features.interactions

import com.quatato.ServiceLocator
import com.quatato.android.infrastructure.features.interactions.appinstall.AppInstallAction
import com.quatato.android.infrastructure.server.entitys.DeviceInfo
import com.quatato.android.infrastructure.server.requests.BaseRequest
import com.quatato.android.infrastructure.server.responses.BaseResponse
import com.quatato.connectivity.NetworkOperationError
import com.quatato.requests.PropertySyncTask
import com.quatato.utils.ActionDispatcher
import com.quatato.utils.ResponseParser
import java.net.URI

fun createAppInstallRequest(
    rawSiteKey: String?,
    touchpoint: URI?,
    thinstanceHost: String?,
    deviceInfo: DeviceInfo?,
    appInstallTime: Long?
): ActionDispatcher.AppInstallRequest? = try {
    val syncUrl = "$touchpoint/one-appInstall"
    val syncRequest = BaseRequest(syncUrl)
        .apply {
            this.deviceInfo = deviceInfo
            this.timestamp = appInstallTime
        }
    ActionDispatcher.AppInstallRequest(
        rawSiteKey,
        syncRequest,
        object :
            PropertySyncTask("/one-appInstall", ServiceLocator.getSyncService()!!, ResponseParser()) {
            override fun onError(error: NetworkOperationError?) {
                super.onError(error)
                // The failure is dispatched with no system code, only the exception from the
                // error, which may itself be null.
                ServiceLocator.getStateStore().transform(
                    AppInstallAction.SendAppInstallFailure(
                        systemCode = null,
                        error = error?.exception,
                    )
                )
            }

            override fun onResponse(response: BaseResponse) {
                // Success is dispatched only after the base handler has processed the response.
                super.onResponse(response)
                ServiceLocator.getStateStore().transform(
                    AppInstallAction.SendAppInstallSuccess(
                        rawSiteKey = rawSiteKey,
                        thinstanceHost = thinstanceHost
                    )
                )
            }
        }
    )
} catch (e: Exception) {
    ServiceLocator.getLogger().error(e)
    null
}
