package com.quatato.android.domain.systemcodes

import com.quatato.android.domain.logging.Components
import com.quatato.android.domain.logging.Level

/**
 * Log codes of this area, numbered 15000+; messages are plain text made from each name, %s filled
 * in order by the arguments given to logger.log.
 */
@Suppress("MaxLineLength")
enum class CodelessCode private constructor(
    override val message: String?,
    private val code: Int,
    override val level: Level,
    override val components: Components,
) : SystemCode {
    OBJECT_TO_LIST_ERROR("Object to list error.", 15001, Level.ERROR, Components.CODELESS),
    UNKNOWN_TYPE_TO_LIST("Unknown type to list.", 15002, Level.ERROR, Components.CODELESS),
    ;

    /**
     * The key for translated messages is the constant's name, so renaming a constant changes its
     * key.
     */
    override val i18nKey: String
        get() = name

    override val number: Int
        get() = code

    /**
     * Prints the message, the number and the name as i18nKey; the level and components are left
     * out.
     */
    override fun toString(): String {
        return CodelessCode::class.java.simpleName + ": " + "{" +
                "message='" + message + "', " +
                "code=" + code + ", " +
                "i18nKey='" + name + "'" +
                "}"
    }
}
