/*
 * Handles "openProfile" by logging and posting navigation to the profile settings screen. The
 * action data is never read, and the result is always true.
 */
package com.telvivel.homeconnect.app.notifications.action_handling

import com.telvivel.homeconnect.app.HomeNavDirections
import com.telvivel.homeconnect.app.event_bus.NavigateToDirectionEvent
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import org.greenrobot.eventbus.EventBus

open class OpenProfileActionHandler(private val eventBus: EventBus) : ActionHandler {

    override fun getIdentifier(): String = "openProfile"

    override fun canHandle(data: Map<String, String?>): Boolean
        = true

    override fun execute(data: Map<String, String?>): Boolean {
        getLoggerFor(this).debug("Executing Action Handler to open Profile screen")
        HomeNavDirections.toProfileSettings()
            .let { eventBus.post(NavigateToDirectionEvent(it)) }
        return true
    }

    override fun getActionType(): ActionHandler.ActionType {
        return ActionHandler.ActionType.INTERNAL_LINK
    }
}
