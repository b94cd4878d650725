/*
 * Holds the latest DeviceInformation together with the error and system code of the last failed
 * fetch; every field may be null.
 */
package com.quatato.android.infrastructure.features.interactions

import com.quatato.android.domain.systemcodes.SystemCode
import com.quatato.app.auth.credentials.DeviceInformation

data class DeviceInformationState(
    val deviceInformation: DeviceInformation? = null,
    val error: Throwable? = null,
    val errorCode: SystemCode? = null
)
