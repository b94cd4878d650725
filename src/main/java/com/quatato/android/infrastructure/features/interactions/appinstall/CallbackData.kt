/*
 * Groups five nullable install values (site key, touchpoint URI, host, device info, timestamp)
 * into one immutable data object.
 */
package com.quatato.android.infrastructure.features.interactions.appinstall

import com.quatato.android.infrastructure.server.entitys.DeviceInfo
import java.net.URI

internal data class CallbackData(val rawSiteKey: String?,
                                val touchpointWithAndroidScheme: URI?,
                                val thinstanceHost: String?,
                                val interactionRequestDeviceInfo: DeviceInfo?,
                                val appInstallTimeOrNow: Long?)
