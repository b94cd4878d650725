/*
 * Defines the pokerchip's log codes, 30101 to 30104. Each carries its message, the ERROR level and
 * the ADMIN_UI component to the logger through SystemCode.
 */
package com.quatato.android.infrastructure.features.pokerchip

import com.quatato.android.domain.logging.Components
import com.quatato.android.domain.logging.Level
import com.quatato.android.domain.systemcodes.SystemCode

@Suppress("MaxLineLength")
enum class PokerchipCode private constructor(
    override val message: String?,
    private val code: Int,
    override val level: Level,
    override val components: Components,
) : SystemCode {
    CREATE_ERROR("Error while creating the pokerchip.", 30101, Level.ERROR, Components.ADMIN_UI),
    DESTROY_ERROR("Error while removing the pokerchip.", 30102, Level.ERROR, Components.ADMIN_UI),
    SHOW_PERMISSION_ERROR("Error while asking for the permission to draw the pokerchip.", 30103, Level.ERROR, Components.ADMIN_UI),
    SHOW_INVALID_ERROR("Error while showing the invalid configuration alert.", 30104, Level.ERROR, Components.ADMIN_UI),
    ;

    /**
     * The lookup key equals the constant's name, so renaming an entry changes its key.
     */
    override val i18nKey: String
        get() = name

    /**
     * Exposes the private code number.
     */
    override val number: Int
        get() = code

    /**
     * For CREATE_ERROR this yields PokerchipCode: {message='Error while creating the pokerchip.',
     * code=30101, i18nKey='CREATE_ERROR'}.
     */
    override fun toString(): String {
        return PokerchipCode::class.java.simpleName + ": " + "{" +
                "message='" + message + "', " +
                "code=" + code + ", " +
                "i18nKey='" + name + "'" +
                "}"
    }
}
