/*
 * Exposes two flags from the interaction-context slice of state, each false when the slice is
 * missing; isInteractionContextLoading wraps the loading flag as a plain Boolean for callers
 * holding a state.
 */
@file:JvmName("InteractionSelectors")

package com.quatato.android.infrastructure.features.interactions

import com.quatato.android.infrastructure.state.selector.memoizeSelector
import com.quatato.android.infrastructure.state.QuatatoState

private val root: (QuatatoState?) -> InteractionContextState?  = { state -> state?.interactionContextState }
val selectIsInteractionContextLoading = root.memoizeSelector { it?.isInteractionContextLoading ?: false }
val selectIsUpdatingOnScreenInteractions = root.memoizeSelector { it?.isUpdatingOnScreenInteractions ?: false }
fun isInteractionContextLoading(state: QuatatoState): Boolean = selectIsInteractionContextLoading(state) ?: false
