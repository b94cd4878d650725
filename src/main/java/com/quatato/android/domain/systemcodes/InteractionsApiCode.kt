package com.quatato.android.domain.systemcodes

import com.quatato.android.domain.logging.Components
import com.quatato.android.domain.logging.Level

/**
 * Log codes of this area, numbered 19000+; messages are plain text made from each name, %s filled
 * in order by the arguments given to logger.log.
 */
@Suppress("MaxLineLength")
enum class InteractionsApiCode private constructor(
    override val message: String?,
    private val code: Int,
    override val level: Level,
    override val components: Components,
) : SystemCode {
    /**
     * This enum shares Components.INTERACTION with InteractionCode, so only the 19000 range tells
     * these codes apart from those.
     */
    DEVICE_INFO_CONTEXT_NULL("Device info context null.", 19001, Level.ERROR, Components.INTERACTION),
    ERROR_RETRIEVING_DEVICE_INFO("Error retrieving device info.", 19002, Level.ERROR, Components.INTERACTION),
    SEND_APP_INSTALL_ERROR("Send app install error.", 19003, Level.ERROR, Components.INTERACTION),
    ;

    /**
     * The name is the translation key.
     */
    override val i18nKey: String
        get() = name

    override val number: Int
        get() = code

    /**
     * Prints the message, number and key only.
     */
    override fun toString(): String {
        return InteractionsApiCode::class.java.simpleName + ": " + "{" +
                "message='" + message + "', " +
                "code=" + code + ", " +
                "i18nKey='" + name + "'" +
                "}"
    }
}
