/*
 * Lists the system codes logged when reading or writing a field by reflection fails. Each one
 * pairs a format message with a numeric code, a log level and a component. The %s slots take the
 * field name and, in the class-not-found cases, the class name. Through SystemCode, the constant
 * name serves as the i18n key and code serves as the number.
 */
package com.quatato.android.infrastructure.util

import com.quatato.android.domain.logging.Components
import com.quatato.android.domain.logging.Level
import com.quatato.android.domain.systemcodes.SystemCode

public enum class ReflectionUtilsCode(
  override val message: String,
  private val code: Int,
  override val level: Level,
  override val components: Components
) : SystemCode {
  GET_FIELD_CLASS_NOT_FOUND("Attempted to get a field, %s, for class %s but the class was not found!", 275000, Level.WARN, Components.CODELESS),
  GET_FIELD_NOT_FOUND("Attempted to get a field, %s, but it could not be found!", 275001, Level.WARN, Components.CODELESS),
  SET_FIELD_CLASS_NOT_FOUND("Attempted to set a field, %s, for class %s but the class was not found!", 275002, Level.WARN, Components.CODELESS),
  SET_FIELD_NOT_FOUND("Attempted to set a field, %s, but it could not be found!", 275003, Level.WARN, Components.CODELESS),
  GET_FIELD_ILLEGAL_ACCESS("Attempted to get a field, %s, but it could not be accessed!", 275004, Level.WARN, Components.CODELESS),
  SET_FIELD_ILLEGAL_ACCESS("Attempted to set a field, %s, but it could not be accessed!", 275005, Level.WARN, Components.CODELESS);

  public override val i18nKey: String
    get() = name

  public override val number: Int
    get() = code

  /**
   * Renders the class name, the code and the constant name as a brace-delimited block, e.g. code:
   * 275000, i18nKey: GET_FIELD_CLASS_NOT_FOUND.
   */
  public override fun toString(): String {
    return """
        ${ReflectionUtilsCode::class.java.simpleName}: {
            code: $code,
            i18nKey: $name
        }
    """.trimIndent()
  }
}
