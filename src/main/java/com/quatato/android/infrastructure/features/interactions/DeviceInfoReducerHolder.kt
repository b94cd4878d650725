/*
 * Folds device-information events into the shared QuatatoState and changes only its
 * deviceInformationState slot. Each branch first builds an updated DeviceInformation. It copies
 * onto the one already in state, or constructs a fresh one when state holds none. It then wraps
 * the result in the existing or a new DeviceInformationState and copies that into the state.
 * Success and location events write disjoint sets of fields, so they can arrive in either order
 * without erasing each other. A failure event records its error beside whatever DeviceInformation
 * is already held.
 */
package com.quatato.android.infrastructure.features.interactions

import com.quatato.android.domain.state.StateReducer
import com.quatato.android.infrastructure.state.QuatatoState
import com.quatato.app.auth.credentials.DeviceHorizontalAccuracy
import com.quatato.app.auth.credentials.DeviceInformation
import com.quatato.app.auth.credentials.DeviceLatitude
import com.quatato.app.auth.credentials.DeviceLocationLastUpdate
import com.quatato.app.auth.credentials.DeviceLongitude

/**
 * Each call returns the same stateless singleton object below.
 */
fun deviceInformationReducer(): StateReducer<QuatatoState> = DeviceInfoReducerImpl

private object DeviceInfoReducerImpl : StateReducer<QuatatoState> {
    override fun reduce(currentState: QuatatoState, action: Any): QuatatoState {
        // Any action that is not an InteractionEvent leaves the incoming state exactly as it was.
        val event = action as? InteractionEvent
            ?: return currentState

        return when (event) {
            InteractionEvent.Empty -> currentState

            is InteractionEvent.FetchDeviceInformationSuccess -> {
                val deviceInformation = event.deviceInformation
                // Only the application, OS, device and IP fields are overwritten, so copying onto
                // the held DeviceInformation keeps any location fields that an earlier
                // UpdateLocation stored. With nothing held, a new object is built and its location
                // fields keep their constructor defaults.
                val updatedDeviceInformation = currentState.deviceInformationState?.deviceInformation?.copy(
                    applicationName = deviceInformation.applicationName,
                    applicationVersion = deviceInformation.applicationVersion,
                    operatingSystemVersion = deviceInformation.operatingSystemVersion,
                    operatingSystemName = deviceInformation.operatingSystemName,
                    deviceType = deviceInformation.deviceType,
                    deviceManufacture = deviceInformation.deviceManufacture,
                    deviceModel = deviceInformation.deviceModel,
                    deviceLocale = deviceInformation.deviceLocale,
                    deviceIpAddress = deviceInformation.deviceIpAddress
                ) ?: DeviceInformation(
                    applicationName = deviceInformation.applicationName,
                    applicationVersion = deviceInformation.applicationVersion,
                    operatingSystemVersion = deviceInformation.operatingSystemVersion,
                    operatingSystemName = deviceInformation.operatingSystemName,
                    deviceType = deviceInformation.deviceType,
                    deviceManufacture = deviceInformation.deviceManufacture,
                    deviceModel = deviceInformation.deviceModel,
                    deviceLocale = deviceInformation.deviceLocale,
                    deviceIpAddress = deviceInformation.deviceIpAddress
                )

                val existingDeviceInformationState = currentState.deviceInformationState
                // A held error and errorCode survive here because only deviceInformation is
                // replaced, so a later success does not clear an earlier failure.
                val deviceInformationState = existingDeviceInformationState?.let {
                    it.copy(deviceInformation = updatedDeviceInformation)
                } ?: DeviceInformationState(updatedDeviceInformation)

                return currentState.copy(deviceInformationState = deviceInformationState)
            }

            is InteractionEvent.FetchDeviceInformationFailure -> {
                val existingDeviceInformationState = currentState.deviceInformationState
                // Keeps any DeviceInformation already held and sets only the error and system
                // code, so the last good data stays readable after a failed fetch.
                val deviceInformationState = existingDeviceInformationState?.let {
                    it.copy(error = event.error, errorCode = event.systemCode)
                } ?: DeviceInformationState(error = event.error, errorCode = event.systemCode)

                return currentState.copy(deviceInformationState = deviceInformationState)
            }

            is InteractionEvent.UpdateLocation -> {
                val updatedLatitude = DeviceLatitude(event.location?.latitude ?: 0.0)
                val updatedLongitude = DeviceLongitude(event.location?.longitude ?: 0.0)
                val updatedHorizontalAccuracy = DeviceHorizontalAccuracy(event.location?.accuracy?.toDouble() ?: 0.0)
                val updatedLocationLastUpdate = DeviceLocationLastUpdate(event.location?.time ?: 0L)

                // Only the four location fields change, and the copy carries over the application
                // and device fields from an earlier success.
                val updatedDeviceInformation = currentState.deviceInformationState?.deviceInformation?.copy(
                    deviceLatitude = updatedLatitude,
                    deviceLongitude = updatedLongitude,
                    deviceHorizontalAccuracy = updatedHorizontalAccuracy,
                    deviceLocationLastUpdate = updatedLocationLastUpdate
                ) ?: DeviceInformation(
                    deviceLatitude = updatedLatitude,
                    deviceLongitude = updatedLongitude,
                    deviceHorizontalAccuracy = updatedHorizontalAccuracy,
                    deviceLocationLastUpdate = updatedLocationLastUpdate
                )

                val existingDeviceInformationState = currentState.deviceInformationState
                val deviceInformationState = existingDeviceInformationState?.let {
                    it.copy(deviceInformation = updatedDeviceInformation)
                } ?: DeviceInformationState(updatedDeviceInformation)

                return currentState.copy(deviceInformationState = deviceInformationState)
            }
        }
    }
}
