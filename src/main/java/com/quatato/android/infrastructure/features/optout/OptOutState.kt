package com.quatato.android.infrastructure.features.optout

/**
 * Opt-out slice of the state: the persisted opt-out flag, whether it is being persisted, and the
 * development override that takes priority when set.
 */
data class OptOutState(
    val isOptOut: Boolean = false,
    val isPersistingOptOut: Boolean = false,
    val devOptOut: Boolean? = null
)
