/*
 * Opens a URL taken from the action data. It uses the app's internal web view when the URL passes
 * isTrustedUrl or the data allows untrusted URLs internally, and posts an OpenWebPageEvent
 * otherwise. canHandle and execute both require a non-empty url entry.
 */
package com.telvivel.homeconnect.app.notifications.action_handling

import com.telvivel.homeconnect.app.HomeNavDirections
import com.telvivel.homeconnect.app.event_bus.NavigateToDirectionEvent
import com.telvivel.homeconnect.app.event_bus.OpenWebPageEvent
import com.telvivel.homeconnect.app.utils.MapUtils
import com.telvivel.homeconnect.app.utils.extensions.isTrustedUrl
import org.greenrobot.eventbus.EventBus

class OpenInternalWebpageActionHandler(private val eventBus: EventBus) : ActionHandler {
    override fun getIdentifier(): String = "openInternalWebpage"

    override fun canHandle(data: Map<String, String?>): Boolean {
        val url = MapUtils.getIgnoreCase(data, "url")
        // An empty string is rejected along with a missing key, so url="" is not handled.
        return url != null && url.isNotEmpty()
    }

    override fun execute(data: Map<String, String?>): Boolean {
        if (!canHandle(data)) return false
        // The elvis return only satisfies nullability, because canHandle has already ruled out
        // null.
        val url = MapUtils.getIgnoreCase(data, "url") ?: return false
        // Each option defaults to false when absent, and only a case-insensitive "true" enables
        // it.
        val hasJavaScriptInterface = MapUtils.getIgnoreCase(data, "javaScriptInterface")?.toBoolean() ?: false
        val isFooterHidden = MapUtils.getIgnoreCase(data, "footerHidden")?.toBoolean() ?: false
        val openUntrustedUrlsInternal = MapUtils.getIgnoreCase(data, "openUntrustedUrlsInternal")?.toBoolean() ?: false
        // openUntrustedUrlsInternal overrides the trust check and is also passed on to the web
        // view destination. For example, an untrusted URL with the flag set still opens
        // internally.
        if (url.isTrustedUrl() || openUntrustedUrlsInternal) {
            HomeNavDirections
                .toInternalWebView(
                    hasJavaScriptInterface,
                    isFooterHidden,
                    url,
                    openUntrustedUrlsInternal
                )
                .let { eventBus.post(NavigateToDirectionEvent(it)) }
        } else {
            eventBus.post(OpenWebPageEvent(url))
        }
        return true
    }

    override fun getActionType(): ActionHandler.ActionType {
        return ActionHandler.ActionType.INTERNAL_LINK
    }
}
