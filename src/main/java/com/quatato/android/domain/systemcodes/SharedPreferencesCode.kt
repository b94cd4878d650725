package com.quatato.android.domain.systemcodes

import com.quatato.android.domain.logging.Components
import com.quatato.android.domain.logging.Level

/**
 * Log codes of this area, numbered 26000+; messages are plain text made from each name, %s filled
 * in order by the arguments given to logger.log.
 */
@Suppress("MaxLineLength")
enum class SharedPreferencesCode private constructor(
    override val message: String?,
    private val code: Int,
    override val level: Level,
    override val components: Components,
) : SystemCode {
    /**
     * Both messages take exactly one %s, filled by the first argument.
     */
    ERROR_CLEARING_SHARED_PREFERENCES_NAMED("Error clearing shared preferences named: %s.", 26001, Level.ERROR, Components.DATABASE),
    NULL_PREFERENCES("Null preferences: %s.", 26002, Level.ERROR, Components.DATABASE),
    ;

    /**
     * The name is the translation key, so renaming a constant changes its key.
     */
    override val i18nKey: String
        get() = name

    override val number: Int
        get() = code

    /**
     * The level and components are left out.
     */
    override fun toString(): String {
        return SharedPreferencesCode::class.java.simpleName + ": " + "{" +
                "message='" + message + "', " +
                "code=" + code + ", " +
                "i18nKey='" + name + "'" +
                "}"
    }
}
