package com.quatato.android.domain.systemcodes

import com.quatato.android.domain.logging.Components
import com.quatato.android.domain.logging.Level

/**
 * Log codes of this area, numbered 22000+; messages are plain text made from each name, %s filled
 * in order by the arguments given to logger.log.
 */
@Suppress("MaxLineLength")
enum class OptOutCode private constructor(
    override val message: String?,
    private val code: Int,
    override val level: Level,
    override val components: Components,
) : SystemCode {
    /**
     * None of these messages has a %s placeholder. The numbers run from 22001 to 22003.
     */
    LOAD_OPT_OUT_FAILURE("Load opt out failure.", 22001, Level.ERROR, Components.OPT_OUT),
    OPT_OUT_NULL_ERROR("Opt out null error.", 22002, Level.ERROR, Components.OPT_OUT),
    SAVE_OPT_OUT_FAILURE("Save opt out failure.", 22003, Level.ERROR, Components.OPT_OUT),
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
        return OptOutCode::class.java.simpleName + ": " + "{" +
                "message='" + message + "', " +
                "code=" + code + ", " +
                "i18nKey='" + name + "'" +
                "}"
    }
}
