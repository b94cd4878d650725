/*
 * Defines the log codes of the epic middleware as SystemCode values. Each constant carries its
 * message template, number, level and component, and exposes its name as the i18n key and its code
 * as the number.
 */
package com.quatato.android.infrastructure.state.middleware.epics

import com.quatato.android.domain.systemcodes.SystemCode

import com.quatato.android.domain.logging.Components
import com.quatato.android.domain.logging.Level

/**
 * Log codes of the epic middleware, numbered 29000+; %s is filled in order by the arguments given to
 * logger.log.
 */
@Suppress("MaxLineLength")
enum class EpicMiddlewareCode private constructor(
    override val message: String?,
    private val code: Int,
    override val level: Level,
    override val components: Components,
) : SystemCode {
    /**
     * Numbers 29001 to 29012 are each used once here, so a new constant needs a number outside
     * that range to stay unique.
     */
    ERROR_CREATING_EPICS("Error creating epics.", 29001, Level.ERROR, Components.STATE),
    NO_RUNNING_EPICS("No epics are running.", 29002, Level.ERROR, Components.STATE),
    ERROR_DISPATCHING("Error dispatching epic output.", 29003, Level.ERROR, Components.STATE),
    EPICS_COROUTINE_NULL("Epic loop was not started.", 29004, Level.ERROR, Components.STATE),
    EPICS_COROUTINE_COMPLETE("Epic loop has completed.", 29005, Level.ERROR, Components.STATE),
    EPICS_ACTION_CHANNEL_CLOSED("Epic action channel is closed.", 29006, Level.ERROR, Components.STATE),
    EPIC_INPUT_CHANNEL_CLOSED("Epic input channel is closed.", 29007, Level.ERROR, Components.STATE),
    ACTION_OFFER_FAILED("Offering the action to the epics failed.", 29008, Level.ERROR, Components.STATE),
    /**
     * The two %s take the log call's arguments in order; with arguments "a" and "b" the message
     * becomes "Closing channel a: b".
     */
    CLOSING_CHANNEL("Closing channel %s: %s", 29009, Level.DEBUG, Components.STATE),
    CLOSE_CHANNEL_ERROR("Error closing channel.", 29010, Level.ERROR, Components.STATE),
    LAUNCHING_JOB("Launching job %s: %s", 29011, Level.DEBUG, Components.STATE),
    COMPLETING_JOB("Completing job %s: %s", 29012, Level.DEBUG, Components.STATE),
    ;

    override val i18nKey: String
        get() = name

    override val number: Int
        get() = code

    /**
     * Prints the class name, message, code and name, e.g. EpicMiddlewareCode: {message='No epics
     * are running.', code=29002, i18nKey='NO_RUNNING_EPICS'}; level and components are left out.
     */
    override fun toString(): String {
        return EpicMiddlewareCode::class.java.simpleName + ": " + "{" +
                "message='" + message + "', " +
                "code=" + code + ", " +
                "i18nKey='" + name + "'" +
                "}"
    }
}
