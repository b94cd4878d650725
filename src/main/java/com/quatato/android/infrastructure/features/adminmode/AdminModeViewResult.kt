/*
 * Outcomes the admin mode worker dispatches: InProgress precedes each Updated, Hidden or failure.
 */
package com.quatato.android.infrastructure.features.adminmode

import com.quatato.android.domain.systemcodes.SystemCode

sealed class AdminModeViewResult {
    object InProgress : AdminModeViewResult()
    object Updated : AdminModeViewResult()
    object Hidden : AdminModeViewResult()
    /**
     * throwable is null when no activity was available, and set when a manager threw.
     */
    data class UpdatingAdminViewFailure(
        val systemCode: SystemCode,
        val throwable: Throwable? = null
    ) : AdminModeViewResult()

    object Cancelled : AdminModeViewResult()
    object Dismissed : AdminModeViewResult()
}
