@file:JvmName("OptOutSelectors")

package com.quatato.android.infrastructure.features.optout

import com.quatato.android.api.buildConnectionConfig
import com.quatato.android.api.optout.OneOptOutConfiguration
import com.quatato.android.infrastructure.state.QuatatoState
import com.quatato.android.infrastructure.state.selector.memoizeSelector
import com.quatato.android.infrastructure.state.selector.memoizeSelector2

// System state selectors with regards to opt out.

private val rootSelector: (QuatatoState?) -> OptOutState? = { state -> state?.optOutState }

/**
 * Retrieves the persisted opt out state.
 */
@Suppress("unused")
val optOutSelector = rootSelector.memoizeSelector { it?.isOptOut ?: false }

/**
 * Retrieves value of whether or not we are currently persisting our opt out state to user context.
 */
@Suppress("unused")
val persistingOptOutSelector = rootSelector.memoizeSelector { it?.isPersistingOptOut ?: false }

/**
 * Retrieves the development overriding opt out state.
 */
val devOptOutSelector = rootSelector.memoizeSelector { it?.devOptOut }

/**
 * Retrieves a value indicating if the SDK is opted out either at the persisted or dev level.
 * Note: Dev opt out takes priority over persisted opt out.
 */
val isOptedOutSelector = optOutSelector.memoizeSelector2(devOptOutSelector) { optOut: Boolean?, devOpt: Boolean? ->
    devOpt ?: optOut ?: false
}

/**
 * Fetches the current opt-out configuration from the provided state.
 *
 * @param state the system state.
 * @return the config or null if the [OptOutState] is null.
 */
fun getCurrentOptOutConfiguration(state: QuatatoState): OneOptOutConfiguration? {
    // With no opt-out state there is no configuration, so callers get null instead of a default.
    return rootSelector(state)?.let { internalConfig ->
        buildConnectionConfig {
            // Only the persisted flag goes into the configuration; the dev override is left out,
            // so this can differ from isOptedOut.
            withOptOut(internalConfig.isOptOut)
        }
    }
}

/**
 * Convenience method for checking if the SDK is currently opted out (dev opt out as part of the calculation).
 */
fun isOptedOut(state: QuatatoState): Boolean = isOptedOutSelector(state) == true
