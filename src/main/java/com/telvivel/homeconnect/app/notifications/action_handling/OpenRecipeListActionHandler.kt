/*
 * Turns an openRecipeList notification action into a NavigateToDiscoverWebAppEvent that carries a
 * recipe list destination, and posts it on the injected EventBus; since canHandle accepts
 * everything, execute always posts and returns true.
 */
package com.telvivel.homeconnect.app.notifications.action_handling

import com.telvivel.homeconnect.app.event_bus.Event
import com.telvivel.homeconnect.app.ui2019.discover.cooking.DestinationRecipeList
import com.telvivel.homeconnect.app.ui2019.discover.cooking.NavigateToDiscoverWebAppEvent
import org.greenrobot.eventbus.EventBus

open class OpenRecipeListActionHandler(private val eventBus: EventBus) : ActionHandler {

    override fun getIdentifier(): String = "openRecipeList"

    override fun canHandle(data: Map<String, String?>): Boolean = true

    private fun createRecipeListEvent(queryData: Map<String, String?>?): Event {
        // The whole action data map becomes the query data unchanged, with no keys removed,
        // renamed or filtered.
        return NavigateToDiscoverWebAppEvent(destinationRecipeList = DestinationRecipeList(queryData = queryData as Map<String, String>?))
    }

    override fun execute(data: Map<String, String?>): Boolean {

        if (!canHandle(data)) return false

        val event = createRecipeListEvent(data)
        eventBus.post(event)
        return true
    }

    override fun getActionType(): ActionHandler.ActionType {
        return ActionHandler.ActionType.INTERNAL_LINK
    }
}
