/*
 * Result actions for placeholder updates, either success or failure carrying a throwable.
 */
package com.quatato.android.infrastructure.features.interactions.offline

sealed class PlaceholderUpdateResult {
    object PlaceholderUpdateSuccess : PlaceholderUpdateResult()
    data class PlaceholderUpdateFailure(val throwable: Throwable) : PlaceholderUpdateResult()
}
