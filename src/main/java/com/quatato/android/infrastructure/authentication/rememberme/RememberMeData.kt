/*
 * Bundles a remember flag with three nullable values, client credentials, site key and thinstance,
 * into one immutable value with data-class equality.
 */
package com.quatato.android.infrastructure.authentication.rememberme

import com.quatato.android.domain.authentication.ClientCredentials
import com.quatato.config.SiteKey
import com.quatato.config.Thinstance

internal data class RememberMeData(
        val remember: Boolean,
        val clientCredentials: ClientCredentials?,
        val siteKey: SiteKey?,
        val thinstance: Thinstance?
)
