/*
 * Finds fragments for an activity in two stages: the first activity strategy whose isApplicable is
 * true gathers root fragments, then the first applicable nested strategy replaces each root with
 * the list its collectFragments returns, and these lists are joined in root order. The order of
 * each strategy list sets its priority. With no nested strategy the roots are returned as they
 * are. A null activity, no applicable activity strategy or any exception gives an empty list.
 */
package com.quatato.android.infrastructure.features.interactions.fragments

import android.app.Activity

import com.quatato.ServiceLocator
import com.quatato.android.domain.logging.Logger
import com.quatato.android.domain.systemcodes.InteractionCode

abstract class AbstractFragmentLocator<A : Any, F : Any>(
    protected val logger: Logger = ServiceLocator.getLogger()
) : FragmentLocator<F> {

    protected abstract val activityStrategies: List<LocatorStrategy<A, F>>
    protected abstract val nestedStrategies: List<LocatorStrategy<F, F>>

    abstract class LocatorStrategy<F, out T:Any> {
        abstract fun isApplicable(): Boolean
        abstract fun collectFragments(fragment: F?): List<T>
    }

    override fun findFragments(activity: Activity?): List<F> {
            try {
                if (activity == null) {
                    return emptyList()
                }
                val fragmentStrategy = activityStrategies.firstOrNull { it.isApplicable() } ?: run {
                    logger.log(InteractionCode.NO_FRAGMENTS_FOR_ACTIVITY, null, activity.javaClass.simpleName)
                    return emptyList()
                }

                @Suppress("UNCHECKED_CAST")
                val rootFragments = fragmentStrategy.collectFragments(activity as A)
                val nestedStrategy = nestedStrategies.firstOrNull { it.isApplicable() } ?: run {
                    logger.log(InteractionCode.NO_NESTED_FRAGMENT_LOCATOR_FOUND)
                    null
                }
                return nestedStrategy?.let {
                    val nestedFragments = mutableListOf<F>()
                    rootFragments.forEach { f -> nestedFragments.addAll(it.collectFragments(f)) }
                    nestedFragments
                } ?: rootFragments
            } catch (ex: Exception) {
                logger.error(ex)
            }
        return emptyList()
    }
}
