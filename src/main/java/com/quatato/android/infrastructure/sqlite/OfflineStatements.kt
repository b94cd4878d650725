/*
 * Exposes the offline feature's SQL statements, fetched anew on every read.
 */
package com.quatato.android.infrastructure.sqlite

import com.quatato.android.infrastructure.features.interactions.offline.OfflineStatements

val offlineStatements: List<String>
    get() = OfflineStatements.statements()
