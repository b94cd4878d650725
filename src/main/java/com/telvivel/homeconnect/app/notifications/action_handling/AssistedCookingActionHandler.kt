/*
 * Turns a notification action carrying partner and recipe IDs into navigation to an assisted
 * cooking recipe in the internal web view. canHandle requires both IDs, a configured base URL and
 * an enabled feature toggle. execute repeats that check, builds the recipe URL from the action
 * data and posts a navigation event on the event bus.
 */
package com.telvivel.homeconnect.app.notifications.action_handling

import android.net.Uri
import com.telvivel.homeconnect.app.HomeNavDirections
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.event_bus.NavigateToDirectionEvent
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.app.ui2019.discover.assistedcooking.AssistedCookingUrlProvider
import com.telvivel.homeconnect.app.utils.MapUtils
import org.greenrobot.eventbus.EventBus

class AssistedCookingActionHandler(
        private val featureToggleProvider: FeatureToggleProvider,
        private val eventBus: EventBus,
        private val assistedCookingConfiguration: AssistedCookingUrlProvider
) : ActionHandler {

    /**
     * Returns the builder unchanged for a null value, so a missing optional parameter is left out
     * of the query rather than added empty.
     */
    private fun Uri.Builder.appendIfNotNull(parameterKey: String, parameterValue: String?): Uri.Builder {
        if (parameterValue != null) {
            return appendQueryParameter(parameterKey, parameterValue)
        }
        return this
    }

    /**
     * Partner and recipe become path segments after the base URL. For example, a base ending in
     * /recipes with partner p1, recipe r9, no back link and language de yields
     * /recipes/p1/r9?language=de. The cast throws if no URL is configured, so call this only after
     * hasConfiguredUrl.
     */
    private fun buildRecipeUri(partnerId: String, recipeId: String, backLink: String?, recipeLanguage: String?): String =
            (assistedCookingConfiguration.assistedCookingUrl as String)
                    .let { Uri.parse(it).buildUpon() }
                    .appendPath(partnerId)
                    .appendPath(recipeId)
                    .appendIfNotNull("backLink", backLink)
                    .appendIfNotNull("language", recipeLanguage)
                    .build()
                    .toString()

    /**
     * Keys are matched ignoring case. The non-null assertions rely on canHandle having already
     * confirmed that both IDs exist.
     */
    private fun buildUrlFromData(data: Map<String, String>) = buildRecipeUri(
            MapUtils.getIgnoreCase(data, "partnerId")!!,
            MapUtils.getIgnoreCase(data, "recipeId")!!,
            MapUtils.getIgnoreCase(data, "backLink"),
            MapUtils.getIgnoreCase(data, "language"))

    private fun createNavigationEvent(url: String) =
            NavigateToDirectionEvent(HomeNavDirections.toInternalWebView(true, true, url))

    private fun hasConfiguredUrl() = assistedCookingConfiguration.assistedCookingUrl != null

    override fun getIdentifier() = "openAssistedCookingRecipe"

    override fun getActionType(): ActionHandler.ActionType = ActionHandler.ActionType.INTERNAL_LINK

    override fun canHandle(data: Map<String, String>): Boolean {
        val partnerId = MapUtils.getIgnoreCase(data, "partnerId")
        val valid = MapUtils.getIgnoreCase(data, "recipeId") != null && partnerId != null
        return if (!valid) {
            getLoggerFor(this).warn("Can't handle action with $data. Partner and recipe ID must not be null.")
            false
        } else if (!hasConfiguredUrl()) {
            getLoggerFor(this).warn("Can't handle action because there is no url for the current configuration")
            false
        } else {
            // Both IDs and a URL are present, so the result is the value of the assisted cooking
            // feature toggle.
            return featureToggleProvider.getToggleProperty("FeatureToggle.Assisted.Cooking").get()
                    as Boolean
        }
    }

    override fun execute(data: Map<String, String>): Boolean {
        if (!canHandle(data)) {
            return false
        }
        eventBus.post(createNavigationEvent(buildUrlFromData(data)))
        return true
    }
}
