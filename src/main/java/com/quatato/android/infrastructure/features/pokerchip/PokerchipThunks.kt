/*
 * Factory functions exposing the two singleton thunks as ThunkAction; every call returns the same
 * object instance.
 */
package com.quatato.android.infrastructure.features.pokerchip

import com.quatato.android.infrastructure.state.QuatatoState
import com.quatato.android.infrastructure.state.middleware.thunk.ThunkAction

fun permissionCheckThunk(): ThunkAction<QuatatoState> =
    PermissionCheckThunk

fun invalidConfigurationThunk(): ThunkAction<QuatatoState> =
    InvalidConfigurationThunk
