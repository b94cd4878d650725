/*
 * Memoized selectors read hasWifi and hasInternet from the network state and count a missing state
 * as false; the two plain functions wrap them for callers needing a Boolean.
 */
@file:JvmName("NetworkSelectors")

package com.quatato.android.infrastructure.network

import com.quatato.android.infrastructure.state.QuatatoState
import com.quatato.android.infrastructure.state.selector.memoizeSelector

private val root = { state: QuatatoState? -> state?.networkState }

val selectHasWifi = memoizeSelector(root) { state ->
    state?.hasWifi == true
}
val selectHasInternet = memoizeSelector(root) { state ->
    state?.hasInternet == true
}

fun hasInternet(state: QuatatoState): Boolean = selectHasInternet(state) == true

fun hasWifi(state: QuatatoState): Boolean = selectHasWifi(state) == true
