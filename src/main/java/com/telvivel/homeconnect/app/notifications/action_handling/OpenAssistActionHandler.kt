/*
 * Handles the openAssist action by logging and posting a navigation event to the Assist
 * destination, whatever the payload holds.
 */
package com.telvivel.homeconnect.app.notifications.action_handling

import com.telvivel.homeconnect.app.HomeNavDirections
import com.telvivel.homeconnect.app.event_bus.NavigateToDirectionEvent
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import org.greenrobot.eventbus.EventBus

open class OpenAssistActionHandler(private val eventBus: EventBus) : ActionHandler {
    /**
     * Every payload is accepted and execute ignores data, so each call posts the same event and
     * returns true.
     */
    override fun canHandle(data: Map<String, String>) = true
    override fun execute(data: Map<String, String>): Boolean {
        getLoggerFor(this@OpenAssistActionHandler).info("Executing Action Handler to open Assist Screen")
        eventBus.post(NavigateToDirectionEvent(HomeNavDirections.toAssist()))
        return true
    }

    override fun getIdentifier(): String {
        return "openAssist"
    }

    override fun getActionType(): ActionHandler.ActionType {
        return ActionHandler.ActionType.INTERNAL_LINK
    }
}
