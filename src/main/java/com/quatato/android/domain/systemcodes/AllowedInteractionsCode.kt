/*
 * Enumerates log codes 13001 to 13014, each supplying a message template, number, level and
 * component through SystemCode. All of them use Components.INTERACTION, and each is either ERROR
 * or DEBUG.
 */
package com.quatato.android.domain.systemcodes

import com.quatato.android.domain.logging.Components
import com.quatato.android.domain.logging.Level

/**
 * Log codes of this area, numbered 13000+; messages are plain text made from each name, %s filled
 * in order by the arguments given to logger.log.
 */
@Suppress("MaxLineLength")
enum class AllowedInteractionsCode private constructor(
    override val message: String?,
    private val code: Int,
    override val level: Level,
    override val components: Components,
) : SystemCode {
    APP_INSTALL_NOT_ALLOWED("App install not allowed.", 13001, Level.ERROR, Components.INTERACTION),
    DONE_WAITING_FOR_SERVER("Done waiting for server.", 13002, Level.DEBUG, Components.INTERACTION),
    /**
     * ERROR_CHECKING_ALLOWED and INVALID_KEY_FOR_OPERATION are the only entries here with two
     * placeholders. LOAD_INTERACTIONS_FAILURE, PERSIST_FAILURE and SERVER_FETCH_ERROR each take
     * one.
     */
    ERROR_CHECKING_ALLOWED("Error checking allowed: %s, %s.", 13003, Level.ERROR, Components.INTERACTION),
    FETCH_CHANGED("Fetch changed.", 13004, Level.DEBUG, Components.INTERACTION),
    FETCH_EMPTY("Fetch empty.", 13005, Level.DEBUG, Components.INTERACTION),
    FETCH_NOT_CHANGED("Fetch not changed.", 13006, Level.DEBUG, Components.INTERACTION),
    INVALID_KEY_FOR_OPERATION("Invalid key for operation: %s, %s.", 13007, Level.ERROR, Components.INTERACTION),
    LOAD_INTERACTIONS_FAILURE("Load interactions failure: %s.", 13008, Level.ERROR, Components.INTERACTION),
    LOAD_INTERACTIONS_SUCCESS("Load interactions success.", 13009, Level.DEBUG, Components.INTERACTION),
    LONG_FETCH_FINISHED_UPDATING_CACHE("Long fetch finished updating cache.", 13010, Level.DEBUG, Components.INTERACTION),
    PERSIST_FAILURE("Persist failure: %s.", 13011, Level.ERROR, Components.INTERACTION),
    PERSIST_SUCCESS("Persist success.", 13012, Level.DEBUG, Components.INTERACTION),
    SERVER_FETCH_ERROR("Server fetch error: %s.", 13013, Level.ERROR, Components.INTERACTION),
    UNKNOWN_FETCH_ERROR("Unknown fetch error.", 13014, Level.ERROR, Components.INTERACTION),
    /**
     * The semicolon ends the entry list so the members below can follow.
     */
    ;

    /**
     * The key is the constant's name, for example "FETCH_EMPTY", so renaming a constant changes
     * its key.
     */
    override val i18nKey: String
        get() = name

    /**
     * Exposes the private code, for example 13005 for FETCH_EMPTY.
     */
    override val number: Int
        get() = code

    /**
     * Level and components are left out of the text. FETCH_EMPTY, for example, prints
     * "AllowedInteractionsCode: {message='Fetch empty.', code=13005, i18nKey='FETCH_EMPTY'}".
     */
    override fun toString(): String {
        return AllowedInteractionsCode::class.java.simpleName + ": " + "{" +
                "message='" + message + "', " +
                "code=" + code + ", " +
                "i18nKey='" + name + "'" +
                "}"
    }
}
