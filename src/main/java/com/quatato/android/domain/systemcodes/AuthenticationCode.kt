/*
 * Enumerates log codes 14001 to 14007, each supplying a message template, number, level and
 * component through SystemCode. Every entry is ERROR level under Components.AUTHENTICATION.
 */
package com.quatato.android.domain.systemcodes

import com.quatato.android.domain.logging.Components
import com.quatato.android.domain.logging.Level

/**
 * Log codes of this area, numbered 14000+; messages are plain text made from each name, %s filled
 * in order by the arguments given to logger.log.
 */
@Suppress("MaxLineLength")
enum class AuthenticationCode private constructor(
    override val message: String?,
    private val code: Int,
    override val level: Level,
    override val components: Components,
) : SystemCode {
    /**
     * AUTO_LOGIN_FAILURE and PERFORM_LOGIN_FAILURE are the only entries with a placeholder, one
     * each. The others take no arguments.
     */
    AUTO_LOGIN_FAILURE("Auto login failure: %s.", 14001, Level.ERROR, Components.AUTHENTICATION),
    ERROR_CLEARING_SAVED_CREDENTIALS_ON_FAILED_LOGIN("Error clearing saved credentials on failed login.", 14002, Level.ERROR, Components.AUTHENTICATION),
    ERROR_UTF8_NOT_SUPPORTED("Error utf8 not supported.", 14003, Level.ERROR, Components.AUTHENTICATION),
    LOAD_REMEMBER_ME_FAILURE("Load remember me failure.", 14004, Level.ERROR, Components.AUTHENTICATION),
    PERFORM_LOGIN_FAILURE("Perform login failure: %s.", 14005, Level.ERROR, Components.AUTHENTICATION),
    SAVE_REMEMBER_ME_FAILURE("Save remember me failure.", 14006, Level.ERROR, Components.AUTHENTICATION),
    SHARED_PREFERENCES_REMEMBER_ME_MIGRATION_FAILED("Shared preferences remember me migration failed.", 14007, Level.ERROR, Components.AUTHENTICATION),
    ;

    /**
     * The key is the constant's name, so renaming a constant changes its key.
     */
    override val i18nKey: String
        get() = name

    override val number: Int
        get() = code

    /**
     * Level and components are left out of the text. SAVE_REMEMBER_ME_FAILURE, for example, prints
     * "AuthenticationCode: {message='Save remember me failure.', code=14006,
     * i18nKey='SAVE_REMEMBER_ME_FAILURE'}".
     */
    override fun toString(): String {
        return AuthenticationCode::class.java.simpleName + ": " + "{" +
                "message='" + message + "', " +
                "code=" + code + ", " +
                "i18nKey='" + name + "'" +
                "}"
    }
}
