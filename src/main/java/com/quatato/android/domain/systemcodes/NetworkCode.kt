package com.quatato.android.domain.systemcodes

import com.quatato.android.domain.logging.Components
import com.quatato.android.domain.logging.Level

/**
 * Log codes of this area, numbered 20000+; messages are plain text made from each name, %s filled
 * in order by the arguments given to logger.log.
 */
@Suppress("MaxLineLength")
enum class NetworkCode private constructor(
    override val message: String?,
    private val code: Int,
    override val level: Level,
    override val components: Components,
) : SystemCode {
    /**
     * GENERIC alone has a %s here; its single argument becomes the whole detail of the message.
     */
    GENERIC("Generic: %s.", 20001, Level.ERROR, Components.NETWORKING),
    NULL_NETWORK_CONTROLLER("Null network controller.", 20002, Level.ERROR, Components.NETWORKING),
    SOCKET_TIMEOUT("Socket timeout.", 20003, Level.ERROR, Components.NETWORKING),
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
        return NetworkCode::class.java.simpleName + ": " + "{" +
                "message='" + message + "', " +
                "code=" + code + ", " +
                "i18nKey='" + name + "'" +
                "}"
    }
}
