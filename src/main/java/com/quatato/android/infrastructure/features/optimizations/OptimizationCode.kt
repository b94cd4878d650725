/*
 * Defines the optimization area's log codes. Each entry carries its message, number, level and
 * component to the logger through the SystemCode interface. Every entry here is ERROR level and
 * belongs to Components.OPTIMIZATIONS.
 */
package com.quatato.android.infrastructure.features.optimizations

import com.quatato.android.domain.logging.Components
import com.quatato.android.domain.logging.Level
import com.quatato.android.domain.systemcodes.SystemCode

/**
 * Log codes of this area, numbered 27000+; messages are plain text made from each name, %s filled
 * in order by the arguments given to logger.log.
 */
@Suppress("MaxLineLength")
enum class OptimizationCode private constructor(
    override val message: String?,
    private val code: Int,
    override val level: Level,
    override val components: Components,
) : SystemCode {
    MISSING_TARGET_URL("Missing target url: %s.", 27001, Level.ERROR, Components.OPTIMIZATIONS),
    NO_DEFAULT_POSITIVE_RESPONSE_FROM_SERVER("No default positive response from server.", 27002, Level.ERROR, Components.OPTIMIZATIONS),
    NULL_CONTEXT("Null context.", 27003, Level.ERROR, Components.OPTIMIZATIONS),
    OPEN_URL_NULL_RESPONSE("Open url null response.", 27004, Level.ERROR, Components.OPTIMIZATIONS),
    ;

    /**
     * The key is the constant's own name, so renaming an entry changes its lookup key.
     */
    override val i18nKey: String
        get() = name

    /**
     * Exposes the private code, e.g. 27004 for OPEN_URL_NULL_RESPONSE.
     */
    override val number: Int
        get() = code

    /**
     * For NULL_CONTEXT this gives OptimizationCode: {message='Null context.', code=27003,
     * i18nKey='NULL_CONTEXT'}.
     */
    override fun toString(): String {
        return OptimizationCode::class.java.simpleName + ": " + "{" +
                "message='" + message + "', " +
                "code=" + code + ", " +
                "i18nKey='" + name + "'" +
                "}"
    }
}
