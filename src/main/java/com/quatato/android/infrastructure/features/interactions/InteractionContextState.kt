/*
 * Holds two flags, both false by default, for interaction-context loading and for on-screen
 * interaction updates.
 */
package com.quatato.android.infrastructure.features.interactions

data class InteractionContextState(
    val isInteractionContextLoading: Boolean = false,
    val isUpdatingOnScreenInteractions: Boolean = false
)
