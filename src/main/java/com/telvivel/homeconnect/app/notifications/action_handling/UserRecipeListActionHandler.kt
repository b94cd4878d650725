/*
 * Opens the user recipe list in the internal web view when the
 * "FeatureToggle.User.Generated.Recipes" toggle is on. It works like the editor handler and
 * differs only in its identifier and in the path it appends to the backend host. The action
 * parameters play no part.
 */
package com.telvivel.homeconnect.app.notifications.action_handling

import com.telvivel.homeconnect.app.HomeNavDirections
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.event_bus.NavigateToDirectionEvent
import com.telvivel.homeconnect.app.services.localization.multihub.HubBackendProvider
import org.greenrobot.eventbus.EventBus

open class UserRecipeListActionHandler(
    private val eventBus: EventBus,
    private val backendService: HubBackendProvider,
    private val featureToggleProvider: FeatureToggleProvider
) : ActionHandler {
    private val path: String = "/user-generated-recipes/client"

    override fun execute(data: Map<String, String>): Boolean {
        if (!canHandle(data)) {
            return false
        }

        // The host is fetched on each execution rather than cached, so it follows the currently
        // selected backend.
        val navigationTarget = backendService.getBackendHost() + path
        eventBus.post(NavigateToDirectionEvent(HomeNavDirections.toInternalWebView(true, true, navigationTarget)))

        return true
    }

    override fun getActionType() = ActionHandler.ActionType.INTERNAL_LINK

    override fun canHandle(data: Map<String, String>): Boolean {
        // The toggle is read on every call, so turning it off makes both canHandle and execute
        // fail at once.
        if (featureToggleProvider.getToggleProperty("FeatureToggle.User.Generated.Recipes").get()) {
            return true
        }
        return false
    }

    override fun getIdentifier() = "openUserRecipeList"
}
