/*
 * Defines a contract for storing and reading a remember-me flag scoped to a site key and
 * thinstance pair.
 */
package com.quatato.android.infrastructure.authentication.rememberme

import com.quatato.config.SiteKey
import com.quatato.config.Thinstance

internal interface RememberMe {
    data class Specification(
        val rememberMe: Boolean? = null,
        val siteKey: SiteKey?,
        val thinstance: Thinstance?
    )

    suspend fun setRememberMe(specification: Specification)

    suspend fun isTrue(specification: Specification): Boolean?
}
