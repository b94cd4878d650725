/*
 * Holds the admin-view flags and the last failure's system code and throwable; the defaults mean
 * nothing created, nothing updating and no error dialog open.
 */
package com.quatato.android.infrastructure.features.adminmode

import com.quatato.android.domain.systemcodes.SystemCode

data class AdminModeState(
    val adminViewsCreated: Boolean = false,
    val adminViewsCreatedSystemCode: SystemCode? = null,
    val adminViewsCreatedThrowable : Throwable? = null,
    val isUpdatingAdminViews : Boolean = false,
    val isAdminErrorDialogOpen : Boolean = false
)
