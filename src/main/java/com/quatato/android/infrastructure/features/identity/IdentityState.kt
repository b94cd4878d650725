/*
 * Identity slice of the app state; isLoadingTid starts true, so the tid counts as loading until a
 * load finishes.
 */
package com.quatato.android.infrastructure.features.identity

import com.quatato.android.domain.systemcodes.SystemCode

data class IdentityState(
    val tid: String? = null,
    val isPersistingTid: Boolean = false,
    val persistTidErrorCode: SystemCode? = null,
    val persistTidError: Throwable? = null,
    val isLoadingTid: Boolean = true,
)
