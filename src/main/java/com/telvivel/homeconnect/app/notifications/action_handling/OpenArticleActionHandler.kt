/*
 * Turns an open-article action into a navigation event on the EventBus. A missing or blank
 * identifier leads to the home destination. Otherwise the identifier is appended to the discover
 * base URL under the story path and opened in the internal web view. The handler reports itself as
 * an internal link under openArticle.
 */
package com.telvivel.homeconnect.app.notifications.action_handling

import android.net.Uri
import com.telvivel.homeconnect.app.HomeNavDirections
import com.telvivel.homeconnect.app.event_bus.NavigateToDirectionEvent
import com.telvivel.homeconnect.app.ui2019.discover.DiscoverUrlProvider
import com.telvivel.homeconnect.app.utils.MapUtils
import org.greenrobot.eventbus.EventBus

open class OpenArticleActionHandler(
    private val eventBus: EventBus,
    private val discoverConfiguration: DiscoverUrlProvider
) : ActionHandler {

    override fun canHandle(data: Map<String, String>) = true

    override fun execute(data: Map<String, String>): Boolean {

        // canHandle always returns true here, but the class is open, so a subclass that overrides
        // it can make execute return false.
        if (!canHandle(data)) {
            return false
        }

        val identifier = MapUtils.getIgnoreCase(data, "identifier")

        if (identifier.isNullOrBlank()) {
            // Without an identifier navigate to the home destination
            eventBus.post(
                NavigateToDirectionEvent(
                    HomeNavDirections.toHome()
                )
            )
        } else {
            val url = buildArticleUrl(identifier)
            eventBus.post(
                NavigateToDirectionEvent(
                    HomeNavDirections.toInternalWebView(
                        true,
                        true,
                        url
                    )
                )
            )
        }
        return true
    }

    private val STORY_PATH = "story"
    /**
     * appendPath encodes each segment, so an identifier that contains a slash stays one segment;
     * identifier abc yields the base URL plus /story/abc.
     */
    private fun buildArticleUrl(articleId: String): String {
        return Uri.parse(discoverConfiguration.getBaseUrl())
            .buildUpon()
            .appendPath(STORY_PATH)
            .appendPath(articleId)
            .build().toString()
    }

    override fun getIdentifier(): String {
        return "openArticle"
    }

    override fun getActionType(): ActionHandler.ActionType {
        return ActionHandler.ActionType.INTERNAL_LINK
    }
}
