/*
 * A closed set of event values: an empty placeholder, the outcome of fetching device information,
 * and a location update whose location may be null.
 */
package com.quatato.android.infrastructure.features.interactions

import android.location.Location
import com.quatato.android.domain.systemcodes.SystemCode
import com.quatato.app.auth.credentials.DeviceInformation

sealed class InteractionEvent {
    object Empty : InteractionEvent()

    /**
     * Both fields default to null, so a failure may carry neither a code nor a cause.
     */
    data class FetchDeviceInformationFailure(
        val systemCode: SystemCode? = null,
        val error: Throwable? = null
    ) : InteractionEvent()

    data class FetchDeviceInformationSuccess(
        val deviceInformation: DeviceInformation
    ) : InteractionEvent()

    data class UpdateLocation(
        val location: Location?
    ) : InteractionEvent()
}
