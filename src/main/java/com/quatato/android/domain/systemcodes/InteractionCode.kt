/*
 * Enumerates log codes 18001 to 18017, each supplying a message template, number, level and
 * component through SystemCode. All of them use Components.INTERACTION. Entries 18009 to 18015 are
 * DEBUG and the rest are ERROR.
 */
package com.quatato.android.domain.systemcodes

import com.quatato.android.domain.logging.Components
import com.quatato.android.domain.logging.Level

/**
 * Log codes of this area, numbered 18000+; messages are plain text made from each name, %s filled
 * in order by the arguments given to logger.log.
 */
@Suppress("MaxLineLength")
enum class InteractionCode private constructor(
    override val message: String?,
    private val code: Int,
    override val level: Level,
    override val components: Components,
) : SystemCode {
    /**
     * The first three entries take no arguments.
     */
    ERROR_INVALID_INTERACTION_URI("Error invalid interaction uri.", 18001, Level.ERROR, Components.INTERACTION),
    ERROR_LOADING_CONTEXT("Error loading context.", 18002, Level.ERROR, Components.INTERACTION),
    ERROR_MISSING_INTERACTION_PATH("Error missing interaction path.", 18003, Level.ERROR, Components.INTERACTION),
    /**
     * Entries 18004 to 18016 each have one placeholder, so they expect one argument.
     */
    FRAGMENT_DETECTION_CLASS_NOT_FOUND("Fragment detection class not found: %s.", 18004, Level.ERROR, Components.INTERACTION),
    FRAGMENT_DETECTION_ERROR("Fragment detection error: %s.", 18005, Level.ERROR, Components.INTERACTION),
    FRAGMENT_DETECTION_FIELD_NOT_FOUND("Fragment detection field not found: %s.", 18006, Level.ERROR, Components.INTERACTION),
    FRAGMENT_DETECTION_METHOD_NOT_FOUND("Fragment detection method not found: %s.", 18007, Level.ERROR, Components.INTERACTION),
    FRAGMENT_FIND_ERROR("Fragment find error: %s.", 18008, Level.ERROR, Components.INTERACTION),
    /**
     * The DEBUG range, 18009 to 18015, begins here; it is dropped when DEBUG is not among the
     * levels set through setLConfig.
     */
    INTERACTION_ALREADY_ON_SCREEN("Interaction already on screen: %s.", 18009, Level.DEBUG, Components.INTERACTION),
    INTERACTION_ALREADY_REMOVED_FROM_SCREEN("Interaction already removed from screen: %s.", 18010, Level.DEBUG, Components.INTERACTION),
    INTERACTION_APPEARS_ON_SCREEN("Interaction appears on screen: %s.", 18011, Level.DEBUG, Components.INTERACTION),
    INTERACTION_NOT_AVAILABLE("Interaction not available: %s.", 18012, Level.DEBUG, Components.INTERACTION),
    INTERACTION_NOT_SENT_PREVIEW("Interaction not sent preview: %s.", 18013, Level.DEBUG, Components.INTERACTION),
    INTERACTION_ON_SCREEN_IGNORED("Interaction on screen ignored: %s.", 18014, Level.DEBUG, Components.INTERACTION),
    INTERACTION_REMOVED_FROM_SCREEN("Interaction removed from screen: %s.", 18015, Level.DEBUG, Components.INTERACTION),
    /**
     * Back to ERROR level. The last entry, 18017, has no placeholder.
     */
    NO_FRAGMENTS_FOR_ACTIVITY("No fragments for activity: %s.", 18016, Level.ERROR, Components.INTERACTION),
    NO_NESTED_FRAGMENT_LOCATOR_FOUND("No nested fragment locator found.", 18017, Level.ERROR, Components.INTERACTION),
    ;

    /**
     * The key is the constant's name, so renaming a constant changes its key.
     */
    override val i18nKey: String
        get() = name

    override val number: Int
        get() = code

    /**
     * Level and components are left out of the text. INTERACTION_NOT_AVAILABLE, for example,
     * prints "InteractionCode: {message='Interaction not available: %s.', code=18012,
     * i18nKey='INTERACTION_NOT_AVAILABLE'}" with the placeholder unfilled.
     */
    override fun toString(): String {
        return InteractionCode::class.java.simpleName + ": " + "{" +
                "message='" + message + "', " +
                "code=" + code + ", " +
                "i18nKey='" + name + "'" +
                "}"
    }
}
