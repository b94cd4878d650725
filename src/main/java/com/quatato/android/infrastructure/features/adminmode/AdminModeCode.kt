/*
 * Holds the single admin mode error code, 30101, logged at ERROR under the ADMIN_UI component. It
 * is exposed as a SystemCode whose translation key is the constant name and whose number is the
 * code.
 */
package com.quatato.android.infrastructure.features.adminmode

import com.quatato.android.domain.logging.Components
import com.quatato.android.domain.logging.Level
import com.quatato.android.domain.systemcodes.SystemCode

@Suppress("MaxLineLength")
enum class AdminModeCode private constructor(
    override val message: String?,
    private val code: Int,
    override val level: Level,
    override val components: Components,
) : SystemCode {
    ERROR_UPDATING_VIEWS("Error while updating the admin mode views.", 30101, Level.ERROR, Components.ADMIN_UI),
    ;

    override val i18nKey: String
        get() = name

    override val number: Int
        get() = code

    /**
     * Produces text such as AdminModeCode: {message='Error while updating the admin mode views.',
     * code=30101, i18nKey='ERROR_UPDATING_VIEWS'}.
     */
    override fun toString(): String {
        return AdminModeCode::class.java.simpleName + ": " + "{" +
                "message='" + message + "', " +
                "code=" + code + ", " +
                "i18nKey='" + name + "'" +
                "}"
    }
}
