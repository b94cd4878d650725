/*
 * Lists the log events for WebView interaction tracking, each carrying a format message, a numeric
 * code, a level and a component, and exposes them through SystemCode. Every entry uses the
 * INTERACTION component. Messages with %s placeholders are filled from the arguments passed to the
 * logger. In the client calls shown, the placeholder counts match those arguments.
 */
package com.quatato.android.infrastructure.features.interactions.webview

import com.quatato.android.domain.logging.Components
import com.quatato.android.domain.logging.Level
import com.quatato.android.domain.systemcodes.SystemCode

/**
 * MagicNumber is suppressed because every code is written as a literal in the 2900xx range.
 */
@Suppress("MagicNumber")
enum class WebViewCode(
    override val message: String,
    private val code: Int,
    override val level: Level,
    override val components: Components
) : SystemCode {

    ERROR_INJECTING_CHROME_CLIENT(
        "There was an error attempting to inject a chrome client into a WebView.",
        290000,
        Level.ERROR,
        Components.INTERACTION
    ),
    ERROR_INJECTING_VIEW_CLIENT(
        "There was an error attempting to inject a view client into a WebView.",
        290001,
        Level.ERROR,
        Components.INTERACTION
    ),
    ERROR_INJECTING_WEBVIEW_PARENT_CHANGE_LISTENER(
        "There was an error attempting to decorate a WebView's parent OnHierarchyChangeListener.",
        290002,
        Level.ERROR,
        Components.INTERACTION
    ),
    ERROR_PARENT_CHANGE_LISTENER_ALREADY_SET(
        "Attempted to set a WebView's parent OnHierarchyChangeListener but it " +
            "was already set. Dropping existing and replacing.",
        290003,
        Level.WARN,
        Components.INTERACTION
    ),
    ERROR_INJECTING_INTO_WEBVIEW(
        "There was an error attempting to inject into a webview for tracking.",
        290004,
        Level.ERROR,
        Components.INTERACTION
    ),
    ERROR_REMOVING_INJECTION_FROM_WEBVIEW(
        "There was an error attempting to remove injection from a webview for tracking.",
        290005,
        Level.ERROR,
        Components.INTERACTION
    ),
    /**
     * Takes the interaction path as its single argument.
     */
    SET_WEBVIEW_INTERACTION_ON_INJECTION(
        "Successfully set interaction, %s, on WebView on initial injection.",
        290006,
        Level.INFO,
        Components.INTERACTION
    ),
    WEB_VIEW_INTERACTION_REMOVED(
        "WebView Interaction, %s, has been removed.",
        290007,
        Level.INFO,
        Components.INTERACTION
    ),
    ERROR_WEB_VIEW_CLIENT_INIT(
        "There was an error during initialization of a WebView Client.",
        290008,
        Level.ERROR,
        Components.INTERACTION
    ),
    ERROR_WEB_VIEW_CLIENT_NO_URL(
        "An attempt was made to inject an interaction path for a WebView but the WebView did not have a URL.",
        290009,
        Level.ERROR,
        Components.INTERACTION
    ),
    BEGIN_WEBVIEW_HISTORY_UPDATE(
        "Begin processing WebView url history update for url: %s",
        290010,
        Level.VERBOSE,
        Components.INTERACTION
    ),
    /**
     * Takes two arguments, the URL and the view's hash. The client passes -1 as the hash for a
     * null view.
     */
    WEBVIEW_HISTORY_UPDATE_MISSING_DATA(
        "An attempt was made to process a WebView url history update but not all data was available.\n" +
            "Url: %s\n" +
            "WebView Hash: %s",
        290011,
        Level.WARN,
        Components.INTERACTION
    ),
    ERROR_PROCESSING_WEBVIEW_HISTORY(
        "There was an error attempting to process a WebView Url history update.",
        290012,
        Level.ERROR,
        Components.INTERACTION
    ),
    FINISHED_WEBVIEW_HISTORY_UPDATE(
        "Finished processing WebView url history update for url: %s",
        290013,
        Level.VERBOSE,
        Components.INTERACTION
    ),
    SET_WEBVIEW_INTERACTION(
        "Successfully set interaction, %s, on WebView.",
        290014,
        Level.INFO,
        Components.INTERACTION
    ),
    ERROR_REMOVING_PARENT_CHILD(
        "There was an error when a WebView parent child was removed.",
        290015,
        Level.ERROR,
        Components.INTERACTION
    ),
    ERROR_GETTING_PROPERTIES_FOR_WEBVIEW_INTERACTION(
        "An attempt was made to retrieve properties for a WebView interaction but failed. The interaction will be sent but without properties.",
        290017,
        Level.ERROR,
        Components.INTERACTION
    ),
    /**
     * Takes three arguments in order: the previous URL, the new URL and the isReload flag.
     */
    URL_RELOADED(
        "It appears a URL for a WebView was reloaded. No new interaction will be set. \n" +
            "Old Url: %s, " +
            "New Url: %s, " +
            "isReload: %s",
        290018,
        Level.INFO,
        Components.INTERACTION
    );

    /**
     * The key is the entry's name, so renaming an entry changes its i18n key.
     */
    override val i18nKey get() = name

    /**
     * Exposes the private code through the SystemCode number.
     */
    override val number get() = code

    override fun toString(): String {
        // Example: URL_RELOADED prints as "WebViewCode: {", "    code: 290018,", "    i18nKey:
        // URL_RELOADED" and "}" on four lines. trimIndent drops the blank first and last lines and
        // the eight leading spaces every line shares.
        return """
        ${WebViewCode::class.java.simpleName}: {
            code: $code,
            i18nKey: $name
        }
    """.trimIndent()
    }
}
