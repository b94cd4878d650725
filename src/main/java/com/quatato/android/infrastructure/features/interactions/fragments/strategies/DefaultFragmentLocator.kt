/*
 * Wires the androidx strategies into AbstractFragmentLocator, listing the Modern strategies before
 * the Legacy ones so that Modern wins when both apply.
 */
package com.quatato.android.infrastructure.features.interactions.fragments.strategies

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.quatato.android.infrastructure.features.interactions.fragments.AbstractFragmentLocator

/**
 * Default implementation of [FragmentLocator] for [FragmentActivity]s, reaching their androidx [Fragment]s
 * through reflection.
 */
internal object DefaultFragmentLocator : AbstractFragmentLocator<FragmentActivity, Fragment>() {

    /**
     * This is a getter, so the list is rebuilt on every read, and its order decides which strategy
     * firstOrNull picks.
     */
    override val activityStrategies: List<LocatorStrategy<FragmentActivity, Fragment>>
        get() = listOf(
            ModernFragmentStrategy,
            LegacyFragmentStrategy
        )

    override val nestedStrategies: List<LocatorStrategy<Fragment, Fragment>>
        get() = listOf(
            ModernRecursiveFragmentStrategy,
            LegacyRecursiveFragmentStrategy
        )
}
