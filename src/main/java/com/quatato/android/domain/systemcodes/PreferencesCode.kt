/*
 * Declares the five preference storage error codes, 23001 to 23005. Each is logged at ERROR under
 * the DATABASE component. Each is exposed as a SystemCode whose translation key is the constant's
 * name and whose number is its code.
 */
package com.quatato.android.domain.systemcodes

import com.quatato.android.domain.logging.Components
import com.quatato.android.domain.logging.Level

/**
 * Log codes of this area, numbered 23000+; messages are plain text made from each name, %s filled
 * in order by the arguments given to logger.log.
 */
@Suppress("MaxLineLength")
enum class PreferencesCode private constructor(
    override val message: String?,
    private val code: Int,
    override val level: Level,
    override val components: Components,
) : SystemCode {
    /**
     * None of these five messages contains a %s placeholder.
     */
    NULL_KEY("Null key.", 23001, Level.ERROR, Components.DATABASE),
    NULL_SHARED_PREFERENCES("Null shared preferences.", 23002, Level.ERROR, Components.DATABASE),
    NULL_SHARED_PREFERENCES_EDIT("Null shared preferences edit.", 23003, Level.ERROR, Components.DATABASE),
    NULL_SHARED_PREFERENCES_QUERY("Null shared preferences query.", 23004, Level.ERROR, Components.DATABASE),
    REMOVE_ERROR("Remove error.", 23005, Level.ERROR, Components.DATABASE),
    ;

    /**
     * The translation key is the constant's name, for example NULL_KEY, so renaming a constant
     * also changes the key it is looked up by.
     */
    override val i18nKey: String
        get() = name

    override val number: Int
        get() = code

    /**
     * Produces text such as PreferencesCode: {message='Null key.', code=23001,
     * i18nKey='NULL_KEY'}; level and components are left out.
     */
    override fun toString(): String {
        return PreferencesCode::class.java.simpleName + ": " + "{" +
                "message='" + message + "', " +
                "code=" + code + ", " +
                "i18nKey='" + name + "'" +
                "}"
    }
}
