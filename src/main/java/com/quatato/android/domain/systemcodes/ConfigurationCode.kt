package com.quatato.android.domain.systemcodes

import com.quatato.android.domain.logging.Components
import com.quatato.android.domain.logging.Level

/**
 * Log codes of this area, numbered 16000+; messages are plain text made from each name, %s filled
 * in order by the arguments given to logger.log.
 */
@Suppress("MaxLineLength")
enum class ConfigurationCode private constructor(
    override val message: String?,
    private val code: Int,
    override val level: Level,
    override val components: Components,
) : SystemCode {
    /**
     * None of these messages has a %s placeholder. New entries take the next free number in the
     * 16000 range, which is now 16005.
     */
    ERROR_CREATING_TOUCHPOINT("Error creating touchpoint.", 16001, Level.ERROR, Components.CONFIGURATION),
    ERROR_FETCHING_WORKSPACE("Error fetching workspace.", 16002, Level.ERROR, Components.CONFIGURATION),
    INVALID_CONFIGURATION("Invalid configuration.", 16003, Level.ERROR, Components.CONFIGURATION),
    MISSING_PARAMETERS("Missing parameters.", 16004, Level.ERROR, Components.CONFIGURATION),
    ;

    /**
     * The name doubles as the translation key, so a renamed constant loses its translations.
     */
    override val i18nKey: String
        get() = name

    override val number: Int
        get() = code

    /**
     * Shows the number and the key, not the level or components.
     */
    override fun toString(): String {
        return ConfigurationCode::class.java.simpleName + ": " + "{" +
                "message='" + message + "', " +
                "code=" + code + ", " +
                "i18nKey='" + name + "'" +
                "}"
    }
}
