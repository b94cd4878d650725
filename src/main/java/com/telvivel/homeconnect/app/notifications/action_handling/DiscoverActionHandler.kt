/*
 * Handles the openDiscover action by posting a navigation event to the Discover screen on the
 * event bus. Any action data is accepted, so execute always posts and returns true unless a
 * subclass overrides canHandle.
 */
package com.telvivel.homeconnect.app.notifications.action_handling

import com.telvivel.homeconnect.app.HomeNavDirections
import com.telvivel.homeconnect.app.event_bus.NavigateToDirectionEvent
import org.greenrobot.eventbus.EventBus

open class DiscoverActionHandler(private val eventBus: EventBus) : ActionHandler {

    override fun getIdentifier() = "openDiscover"

    override fun getActionType(): ActionHandler.ActionType = ActionHandler.ActionType.INTERNAL_LINK

    override fun canHandle(data: Map<String, String>): Boolean = true

    override fun execute(data: Map<String, String>): Boolean {
        if (!canHandle(data)) {
            return false
        }
        eventBus.post(NavigateToDirectionEvent(HomeNavDirections.toDiscover()))
        return true
    }
}
