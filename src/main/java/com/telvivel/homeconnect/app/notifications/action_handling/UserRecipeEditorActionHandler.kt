/*
 * Opens the user recipe editor in the internal web view, but only while the
 * "FeatureToggle.User.Generated.Recipes" toggle is on. The action parameters are ignored; the
 * target URL is the current backend host followed by a fixed editor path.
 */
package com.telvivel.homeconnect.app.notifications.action_handling

import com.telvivel.homeconnect.app.HomeNavDirections
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.event_bus.NavigateToDirectionEvent
import com.telvivel.homeconnect.app.services.localization.multihub.HubBackendProvider
import org.greenrobot.eventbus.EventBus

open class UserRecipeEditorActionHandler(
    private val eventBus: EventBus,
    private val backendService: HubBackendProvider,
    private val featureToggleProvider: FeatureToggleProvider
) : ActionHandler {
    /**
     * Appended to the host string as is, so the host must not end with a slash to avoid a double
     * "//".
     */
    private val path: String = "/user-generated-recipes/client/editor"

    override fun execute(data: Map<String, String>): Boolean {
        if (!canHandle(data)) {
            return false
        }

        // The host is read at each call, so a backend switch takes effect on the next execution.
        val navigationTarget = backendService.getBackendHost() + path
        eventBus.post(
            NavigateToDirectionEvent(
                HomeNavDirections.toInternalWebView(true, true, navigationTarget)
            )
        )

        return true
    }

    override fun getActionType() = ActionHandler.ActionType.INTERNAL_LINK

    override fun canHandle(data: Map<String, String>): Boolean {
        // Only the toggle decides the result; data is never inspected, so an empty map passes.
        if(!featureToggleProvider.getToggleProperty("FeatureToggle.User.Generated.Recipes").get()) {
            return false
        }
        return true
    }

    override fun getIdentifier() = "openUserRecipeEditor"
}
