/*
 * Enumerates touchpoint system codes, each with a message, code, log level and component;
 * SystemCode's number comes from the private code and i18nKey from the constant name.
 */
package com.quatato.android.domain.systemcodes

import com.quatato.android.domain.logging.Components
import com.quatato.android.domain.logging.Level

@Suppress("MaxLineLength")
enum class TouchpointCode private constructor(
    override val message: String?,
    private val code: Int,
    override val level: Level,
    override val components: Components,
) : SystemCode {
    NULL_TOUCHPOINT_REPOSITORY("Touchpoint repository was null.", 12002, Level.ERROR, Components.TOUCHPOINT),
    TOUCHPOINT_CREATED("Created touchpoint with id:", 12003, Level.DEBUG, Components.TOUCHPOINT),
    ;

    override val i18nKey: String
        get() = name

    override val number: Int
        get() = code

    /**
     * Level and components are left out, so TOUCHPOINT_CREATED prints TouchpointCode:
     * {message='Created touchpoint with id:', code=12003, i18nKey='TOUCHPOINT_CREATED'}.
     */
    override fun toString(): String {
        return TouchpointCode::class.java.simpleName + ": " + "{" +
                "message='" + message + "', " +
                "code=" + code + ", " +
                "i18nKey='" + name + "'" +
                "}"
    }
}
