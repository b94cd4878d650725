/*
 * Bundles the optional thinstance, site key, touchpoint, eTag and release id that identify an
 * allowed-interactions load for a DataSource.
 */
package com.quatato.android.infrastructure.features.interactions.allowedinteractions

import com.quatato.android.infrastructure.data.DataSource
import com.quatato.config.Thinstance
import com.quatato.config.SiteKey
import java.net.URI

/**
 * Keys with equal fields compare equal; every field defaults to null.
 */
data class AllowedInteractionsDataSourceKey(
    val thinstance: Thinstance? = null,
    val siteKey: SiteKey? = null,
    val touchpoint: URI? = null,
    val eTag: ETag? = null,
    val releaseId: String? = null
) : DataSource.DataLoader
