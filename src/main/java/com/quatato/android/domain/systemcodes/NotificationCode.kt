package com.quatato.android.domain.systemcodes

import com.quatato.android.domain.logging.Components
import com.quatato.android.domain.logging.Level

/**
 * Log codes of this area, numbered 21000+; messages are plain text made from each name, %s filled
 * in order by the arguments given to logger.log.
 */
@Suppress("MaxLineLength")
enum class NotificationCode private constructor(
    override val message: String?,
    private val code: Int,
    override val level: Level,
    override val components: Components,
) : SystemCode {
    /**
     * This code is filed under Components.OPTIMIZATIONS. It is the only entry, so a new one takes
     * 21002.
     */
    NOTIFICATION_NO_ACTIVITY_FOUND("Notification no activity found.", 21001, Level.ERROR, Components.OPTIMIZATIONS),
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
        return NotificationCode::class.java.simpleName + ": " + "{" +
                "message='" + message + "', " +
                "code=" + code + ", " +
                "i18nKey='" + name + "'" +
                "}"
    }
}
