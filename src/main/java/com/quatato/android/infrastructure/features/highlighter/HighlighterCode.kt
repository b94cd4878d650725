/*
 * Lists the four highlighter error codes, 30201 to 30204, all logged at ERROR under the ADMIN_UI
 * component. They are exposed as SystemCode values, with the constant name as translation key and
 * the private code as number.
 */
package com.quatato.android.infrastructure.features.highlighter

import com.quatato.android.domain.logging.Components
import com.quatato.android.domain.logging.Level
import com.quatato.android.domain.systemcodes.SystemCode

@Suppress("MaxLineLength")
enum class HighlighterCode private constructor(
    override val message: String?,
    private val code: Int,
    override val level: Level,
    override val components: Components,
) : SystemCode {
    ERROR_CREATING_HIGHLIGHTER("Error while creating the highlighter.", 30201, Level.ERROR, Components.ADMIN_UI),
    ERROR_DESTROYING_HIGHLIGHTER("Error while removing the highlighter.", 30202, Level.ERROR, Components.ADMIN_UI),
    /**
     * 30203 and 30204 differ only in whether a single point or a group point was deleted before
     * the highlight update failed.
     */
    ERROR_UPDATING_ELEMENT_HIGHLIGHT_ON_POINT_DELETE("Error while updating the element highlight after a point was deleted.", 30203, Level.ERROR, Components.ADMIN_UI),
    ERROR_UPDATING_ELEMENT_HIGHLIGHT_ON_GROUP_POINT_DELETE("Error while updating the element highlight after a group point was deleted.", 30204, Level.ERROR, Components.ADMIN_UI),
    ;

    override val i18nKey: String
        get() = name

    override val number: Int
        get() = code

    /**
     * Level and components are not printed, for example HighlighterCode: {message='Error while
     * removing the highlighter.', code=30202, i18nKey='ERROR_DESTROYING_HIGHLIGHTER'}.
     */
    override fun toString(): String {
        return HighlighterCode::class.java.simpleName + ": " + "{" +
                "message='" + message + "', " +
                "code=" + code + ", " +
                "i18nKey='" + name + "'" +
                "}"
    }
}
