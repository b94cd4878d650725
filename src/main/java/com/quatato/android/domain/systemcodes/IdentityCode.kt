package com.quatato.android.domain.systemcodes

import com.quatato.android.domain.logging.Components
import com.quatato.android.domain.logging.Level

/**
 * Log codes of this area, numbered 17000+; messages are plain text made from each name, %s filled
 * in order by the arguments given to logger.log.
 */
@Suppress("MaxLineLength")
enum class IdentityCode private constructor(
    override val message: String?,
    private val code: Int,
    override val level: Level,
    override val components: Components,
) : SystemCode {
    /**
     * None of these messages has a %s placeholder. The last number used is 17003.
     */
    ERROR_CLEARING_USER_PROFILE("Error clearing user profile.", 17001, Level.ERROR, Components.IDENTITY),
    ERROR_LOADING_TID("Error loading tid.", 17002, Level.ERROR, Components.IDENTITY),
    FAILED_TO_SAVE_TID("Failed to save tid.", 17003, Level.ERROR, Components.IDENTITY),
    ;

    /**
     * The name is the translation key, so renaming a constant changes its key.
     */
    override val i18nKey: String
        get() = name

    override val number: Int
        get() = code

    /**
     * The level and components do not appear here.
     */
    override fun toString(): String {
        return IdentityCode::class.java.simpleName + ": " + "{" +
                "message='" + message + "', " +
                "code=" + code + ", " +
                "i18nKey='" + name + "'" +
                "}"
    }
}
