/*
 * Turns an openRecipe notification action into a navigation event on the EventBus: execute reads
 * the recipe IDs from the action data, builds a NavigateToDiscoverWebAppEvent and posts it.
 */
package com.telvivel.homeconnect.app.notifications.action_handling

import com.telvivel.homeconnect.app.event_bus.Event
import com.telvivel.homeconnect.app.ui2019.discover.cooking.DestinationRecipe
import com.telvivel.homeconnect.app.ui2019.discover.cooking.NavigateToDiscoverWebAppEvent
import com.telvivel.homeconnect.app.utils.MapUtils
import org.greenrobot.eventbus.EventBus

open class OpenRecipeActionHandler(private val eventBus: EventBus) : ActionHandler {
    override fun getIdentifier(): String = "openRecipe"

    /**
     * Accepts any data, so execute never returns false.
     */
    override fun canHandle(data: Map<String, String?>): Boolean = true

    private fun createRecipeEvent(sourceId: String?, variantId: String?): Event {
        // The recipe is null only when both IDs are absent; with sourceId "a" and no variantId it
        // becomes DestinationRecipe("a", null).
        val recipe = if(sourceId == null && variantId == null) null else DestinationRecipe(sourceId, variantId)
        return NavigateToDiscoverWebAppEvent(recipe)
    }

    override fun execute(data: Map<String, String?>): Boolean {
        if (!canHandle(data)) return false

        val event = createRecipeEvent(MapUtils.getIgnoreCase(data, "sourceId"), MapUtils.getIgnoreCase(data, "variantId"))
        eventBus.post(event)
        return true
    }

    override fun getActionType(): ActionHandler.ActionType {
        return ActionHandler.ActionType.INTERNAL_LINK
    }
}
