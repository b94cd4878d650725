/*
 * Lists the two system codes for failed URL conversions: query params into interaction request
 * properties, logged as an error, and the URL into an interaction string, logged as a warning.
 * Each code renders as its class name, number and constant name.
 */
package com.quatato.android.infrastructure.util

import com.quatato.android.domain.logging.Components
import com.quatato.android.domain.logging.Level
import com.quatato.android.domain.systemcodes.SystemCode

public enum class URLUtilsCode(
  override val message: String,
  private val code: Int,
  override val level: Level,
  override val components: Components
) : SystemCode {
  ERROR_CONVERTING_URL_TO_PROPERTIES("There was an error attempting to convert URL query params to Interaction Request Properties.", 590000, Level.ERROR, Components.INTERACTION),
  ERROR_CONVERTING_URL_TO_INTERACTION_STRING("There was an error attempting to convert URL to an interaction string", 590001, Level.WARN, Components.CODELESS);

  public override val i18nKey: String
    get() = name

  public override val number: Int
    get() = code

  public override fun toString(): String {
    return """
        ${URLUtilsCode::class.java.simpleName}: {
            code: $code,
            i18nKey: $name
        }
    """.trimIndent()
  }
}
