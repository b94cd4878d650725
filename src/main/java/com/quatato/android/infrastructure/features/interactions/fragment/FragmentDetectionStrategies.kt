package com.quatato.android.infrastructure.features.interactions.fragment

import android.app.Activity
import android.app.Fragment
import com.quatato.android.infrastructure.features.interactions.fragments.AbstractFragmentLocator
import com.quatato.android.infrastructure.features.interactions.fragments.AbstractFragmentLocator.LocatorStrategy

/**
 * Supplies the locator with its strategies: two for fragments held by an Activity and one for
 * fragments nested in a Fragment. Each getter builds a fresh list in the order shown.
 */
object FragmentDetectionStrategies :
    AbstractFragmentLocator<Activity, Fragment>() {

    /**
     * The two activity strategies test the same field against different type names, so at most one
     * of them can report applicable.
     */
    override val activityStrategies: List<LocatorStrategy<Activity, Fragment>>
        get() = listOf(
            Api23FragmentControllerStrategy,
            FragmentManagerStrategy
        )

    override val nestedStrategies: List<LocatorStrategy<Fragment, Fragment>>
        get() = listOf(
            NestedFragmentManagerStrategy
        )
}
