/*
 * Builds the login and register click actions for the profile overview. Each action first records
 * a tracking action by name. Then, only if an event bus was supplied, it posts an event that
 * carries the given callback.
 */
package com.telvivel.homeconnect.app.ui2019.profile.overview

import com.telvivel.homeconnect.app.event_bus.ErrorCallbackEvent
import com.telvivel.homeconnect.app.event_bus.ShowErrorEvent
import com.telvivel.homeconnect.app.services.error.Error
import com.telvivel.homeconnect.app.tracking.TrackingManager
import org.greenrobot.eventbus.EventBus
import rx.functions.Action0

class ProfileOverviewActions(
    private val trackingManager: TrackingManager,
    private val callback: (Error?)-> Unit,
    private val eventBus: EventBus?
) {
    fun createLoginAction(): Action0 {
        return Action0 {
            trackingManager.trackActionByName("Submit.Login")
            // With a `null` bus the tracking call still happens, but no event is posted.
            eventBus?.post(ErrorCallbackEvent(callback))
        }
    }

    fun createRegisterAction(): Action0? {
        return Action0 {
            trackingManager.trackActionByName("Submit.Register")
            // Register posts a `ShowErrorEvent`, whereas login posts an `ErrorCallbackEvent`. Both
            // carry the same callback.
            eventBus?.post(ShowErrorEvent(callback))
        }
    }
}
