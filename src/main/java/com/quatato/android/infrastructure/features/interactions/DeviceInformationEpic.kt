/*
 * Builds a cancellable epic that reacts to interaction actions and reports device information back
 * to the store. The launch block emits true only when the incoming action is
 * InteractionEvent.Empty. The worker block runs on the epics middleware dispatcher and ends by
 * dispatching exactly one success or failure event.
 */
package com.quatato.android.infrastructure.features.interactions

import com.quatato.ServiceLocator
import com.quatato.android.domain.systemcodes.InteractionsApiCode
import com.quatato.android.infrastructure.state.QuatatoState
import com.quatato.android.infrastructure.state.middleware.epics.Epic
import com.quatato.android.infrastructure.state.middleware.epics.cancellableEpicFactory
import kotlinx.coroutines.CoroutineScope

/**
 * Epic that fetches the device information and dispatches a success or failure event.
 */
internal fun CoroutineScope.deviceInformationEpic(): Epic<QuatatoState> = cancellableEpicFactory<QuatatoState, Boolean> {
    name { "deviceInformationEpic" }

    launch { (_, action) ->
        if (action is InteractionEvent.Empty) {
            emit(true)
        }
    }

    worker(ServiceLocator.getEpicsMiddleware().dispatcher()) {
        try {
            val context = ServiceLocator.getContext()
            // A null context is reported with its own failure code rather than thrown, which keeps
            // it distinct from the caught errors below.
            if (context != null) {
                val deviceInfo = context.getDeviceInformation()
                dispatch(InteractionEvent.FetchDeviceInformationSuccess(deviceInfo))
            } else {
                dispatch(InteractionEvent.FetchDeviceInformationFailure(InteractionsApiCode.DEVICE_INFO_CONTEXT_NULL))
            }
        } catch (e: Exception) {
            // This also catches exceptions thrown while dispatching the success event, and it
            // attaches the cause.
            dispatch(InteractionEvent.FetchDeviceInformationFailure(InteractionsApiCode.ERROR_RETRIEVING_DEVICE_INFO, e))
        }
    }
}
