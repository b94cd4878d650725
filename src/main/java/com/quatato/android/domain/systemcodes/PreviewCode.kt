package com.quatato.android.domain.systemcodes

import com.quatato.android.domain.logging.Components
import com.quatato.android.domain.logging.Level

/**
 * Log codes of this area, numbered 24000+; messages are plain text made from each name, %s filled
 * in order by the arguments given to logger.log.
 */
@Suppress("MaxLineLength")
enum class PreviewCode private constructor(
    override val message: String?,
    private val code: Int,
    override val level: Level,
    override val components: Components,
) : SystemCode {
    /**
     * All codes here are filed under Components.ADMIN_UI. None of their messages has a %s.
     */
    DESTROY_ERROR("Destroy error.", 24001, Level.ERROR, Components.ADMIN_UI),
    LOAD_RELEASES_ERROR_GENERIC("Load releases error generic.", 24002, Level.ERROR, Components.ADMIN_UI),
    PANEL_INIT_ERROR("Panel init error.", 24003, Level.ERROR, Components.ADMIN_UI),
    ;

    /**
     * The name is the translation key, so renaming a constant changes its key.
     */
    override val i18nKey: String
        get() = name

    override val number: Int
        get() = code

    /**
     * Prints the message, number and key only.
     */
    override fun toString(): String {
        return PreviewCode::class.java.simpleName + ": " + "{" +
                "message='" + message + "', " +
                "code=" + code + ", " +
                "i18nKey='" + name + "'" +
                "}"
    }
}
