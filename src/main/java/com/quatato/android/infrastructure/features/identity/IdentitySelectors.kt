/*
 * Memoized selectors derive the TID and its loading flag from the identity slice of QuatatoState,
 * falling back to "" and false when the slice is null; the plain functions expose non-null
 * results.
 */
@file:JvmName("IdentitySelectors")

package com.quatato.android.infrastructure.features.identity

import com.quatato.android.infrastructure.state.QuatatoState
import com.quatato.android.infrastructure.state.selector.memoizeSelector

private val root: (QuatatoState?) -> IdentityState? = { state ->
    state?.identityState
}

val selectTid: (QuatatoState) -> String? = root
    .memoizeSelector { state -> state?.tid ?: "" }

val selectIsLoadingTid: (QuatatoState) -> Boolean? = root
    .memoizeSelector { state -> state?.isLoadingTid ?: false }

fun isLoadingTid(state: QuatatoState) : Boolean = selectIsLoadingTid.invoke(state) == true
fun getTid(state: QuatatoState) : String = selectTid.invoke(state) ?: ""
