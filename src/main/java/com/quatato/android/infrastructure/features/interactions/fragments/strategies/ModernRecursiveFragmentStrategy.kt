/*
 * Expands one fragment into itself plus all fragments nested under it. isApplicable checks that
 * the class named ANDROIDX_FRAGMENT_MANAGER_IMPL_CLASS declares getActiveFragments and that
 * Fragment declares getChildFragmentManager, without checking return types. collectFragments
 * resolves both methods once and passes them to collectRecursive, which fills one list depth
 * first, adding each parent after its children.
 */
package com.quatato.android.infrastructure.features.interactions.fragments.strategies

import androidx.fragment.app.Fragment

import com.quatato.ServiceLocator
import com.quatato.android.domain.systemcodes.InteractionCode
import com.quatato.android.infrastructure.features.interactions.fragments.AbstractFragmentLocator
import com.quatato.android.infrastructure.features.interactions.fragments.FragmentClassNames

import java.lang.reflect.Method

import com.quatato.android.infrastructure.util.toList

internal object ModernRecursiveFragmentStrategy : AbstractFragmentLocator.LocatorStrategy<Fragment, Fragment>() {

    private const val VERSION_TAG = "Version 1.2.0"

    /**
     * Exceptions other than the three caught here, such as SecurityException, propagate to
     * AbstractFragmentLocator, which logs them and returns an empty list.
     */
    override fun isApplicable(): Boolean = try {
        Class.forName(FragmentClassNames.ANDROIDX_FRAGMENT_MANAGER_IMPL_CLASS)
            .getDeclaredMethod(FragmentClassNames.PLATFORM_GET_ACTIVE_FRAGMENTS_METHOD)
        Class.forName(FragmentClassNames.ANDROIDX_FRAGMENT_CLASS).getDeclaredMethod(FragmentClassNames.PLATFORM_GET_CHILD_FRAGMENT_MANAGER_METHOD)
        true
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

    override fun collectFragments(fragment: Fragment?): List<Fragment> {
        return try {
            val getFragmentsMethod =
                Class.forName(FragmentClassNames.ANDROIDX_FRAGMENT_MANAGER_IMPL_CLASS).getDeclaredMethod(FragmentClassNames.PLATFORM_GET_ACTIVE_FRAGMENTS_METHOD).apply {
                    isAccessible = true
                }

            val getChildFragmentManagerMethod =
                Class.forName(FragmentClassNames.ANDROIDX_FRAGMENT_CLASS).getDeclaredMethod(FragmentClassNames.PLATFORM_GET_CHILD_FRAGMENT_MANAGER_METHOD).apply {
                    isAccessible = true
                }

            // The Method arguments come in the order getFragments, then getChildFragmentManager,
            // which is the reverse of LegacyRecursiveFragmentStrategy. Both are of type Method, so
            // a swap still compiles and fails only at runtime.
            collectRecursive(fragment, getFragmentsMethod, getChildFragmentManagerMethod, mutableListOf())
        } catch (ex: Exception) {
            ServiceLocator.getLogger().log(InteractionCode.FRAGMENT_FIND_ERROR, ex, VERSION_TAG)
            emptyList()
        }
    }

    private fun collectRecursive(
        fragment: Fragment?,
        getFragmentsMethod: Method,
        getChildFragmentManagerMethod: Method,
        result: MutableList<Fragment>
    ): MutableList<Fragment> {

        fragment?.let {
            // The child fragment manager is fetched for every fragment, so even a leaf costs two
            // reflective calls. For R with children C1 and C2, where C1 holds G, the result is G,
            // C1, C2, R.
            getFragmentsMethod.invoke(getChildFragmentManagerMethod.invoke(fragment)).toList<Fragment>().forEach { child ->
                collectRecursive(child, getFragmentsMethod, getChildFragmentManagerMethod, result)
            }
            result.add(it)
        }

        return result
    }
}
