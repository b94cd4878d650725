/*
 * Expands one fragment into itself plus every fragment nested under it, reading child fragment
 * managers through reflection. isApplicable requires three things: the class named
 * ANDROIDX_FRAGMENT_MANAGER_CLASS declares getActiveFragments, Fragment's mChildFragmentManager
 * field is of that class, and getChildFragmentManager returns the class named
 * ANDROIDX_FRAGMENT_MANAGER_IMPL_CLASS. collectFragments resolves both methods once and hands them
 * to collectRecursive, which walks the tree depth first into a single shared list.
 */
package com.quatato.android.infrastructure.features.interactions.fragments.strategies

import androidx.fragment.app.Fragment

import com.quatato.ServiceLocator
import com.quatato.android.domain.systemcodes.InteractionCode
import com.quatato.android.infrastructure.features.interactions.fragments.AbstractFragmentLocator
import com.quatato.android.infrastructure.features.interactions.fragments.FragmentClassNames

import java.lang.reflect.Method

import com.quatato.android.infrastructure.util.toList

internal object LegacyRecursiveFragmentStrategy : AbstractFragmentLocator.LocatorStrategy<Fragment, Fragment>() {

    private const val VERSION_TAG = "Version 1.0.0 to 1.1.0"

    override fun isApplicable(): Boolean {
        return try {
            // Only the lookup matters here: a missing class or method throws into the catches
            // below, and the result is false.
            Class.forName(FragmentClassNames.ANDROIDX_FRAGMENT_MANAGER_CLASS)
                .getDeclaredMethod(FragmentClassNames.PLATFORM_GET_ACTIVE_FRAGMENTS_METHOD)

            val fragmentClass = Class.forName(FragmentClassNames.ANDROIDX_FRAGMENT_CLASS)
            val childFragmentManagerField = fragmentClass.getDeclaredField(FragmentClassNames.PLATFORM_CHILD_FRAGMENT_MANAGER_FIELD)
            val hasFragmentManagerClass = childFragmentManagerField.type.name == FragmentClassNames.ANDROIDX_FRAGMENT_MANAGER_CLASS

            val childFragmentManagerMethod = fragmentClass.getDeclaredMethod(FragmentClassNames.PLATFORM_GET_CHILD_FRAGMENT_MANAGER_METHOD)
            val hasFragmentController = childFragmentManagerMethod.returnType.name == FragmentClassNames.ANDROIDX_FRAGMENT_MANAGER_IMPL_CLASS
            hasFragmentManagerClass && hasFragmentController
        } catch (e: NoSuchMethodException) {
            ServiceLocator.getLogger().log(InteractionCode.FRAGMENT_DETECTION_METHOD_NOT_FOUND, e, VERSION_TAG)
            false
        } catch (e: NoSuchFieldException) {
            ServiceLocator.getLogger().log(InteractionCode.FRAGMENT_DETECTION_FIELD_NOT_FOUND, e, VERSION_TAG)
            false
        } catch (e: ClassNotFoundException) {
            ServiceLocator.getLogger().log(InteractionCode.FRAGMENT_DETECTION_CLASS_NOT_FOUND, e, VERSION_TAG)
            false
        }
    }

    override fun collectFragments(fragment: Fragment?): List<Fragment> {
        return try {
            val getChildFragmentManagerMethod =
                Class.forName(FragmentClassNames.ANDROIDX_FRAGMENT_CLASS).getDeclaredMethod(FragmentClassNames.PLATFORM_GET_CHILD_FRAGMENT_MANAGER_METHOD).apply {
                    isAccessible = true
                }

            val getFragmentsMethod =
                Class.forName(FragmentClassNames.ANDROIDX_FRAGMENT_MANAGER_CLASS).getDeclaredMethod(FragmentClassNames.PLATFORM_GET_ACTIVE_FRAGMENTS_METHOD).apply {
                    isAccessible = true
                }

            // A null fragment gives an empty list. A failed reflective call anywhere in the tree
            // discards everything gathered so far, and the catch returns an empty list.
            collectRecursive(fragment, getChildFragmentManagerMethod, getFragmentsMethod, mutableListOf())
        } catch (ex: Exception) {
            ServiceLocator.getLogger().log(InteractionCode.FRAGMENT_FIND_ERROR, ex, VERSION_TAG)
            emptyList()
        }
    }

    private fun collectRecursive(
        fragment: Fragment?,
        getChildFragmentManagerMethod: Method,
        getFragmentsMethod: Method,
        result: MutableList<Fragment>
    ): MutableList<Fragment> {
        // Children are visited before their parent is added, so the list is in post-order: for
        // root R with children C1 and C2, where C1 holds G, the result is G, C1, C2, R.
        fragment?.let { frg ->
            getFragmentsMethod.invoke(getChildFragmentManagerMethod.invoke(frg)).toList<Fragment>().forEach {
                collectRecursive(it, getChildFragmentManagerMethod, getFragmentsMethod, result)
            }
            result.add(frg)
        }

        return result
    }
}
