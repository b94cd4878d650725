/*
 * Detects and reads the root fragments of a FragmentActivity through reflection on the class named
 * ANDROIDX_FRAGMENT_MANAGER_CLASS. isApplicable needs two checks to pass: that class declares
 * getActiveFragments, and FragmentActivity declares a zero-argument method returning the class
 * named ANDROIDX_FRAGMENT_MANAGER_IMPL_CLASS. collectFragments then calls getActiveFragments on
 * the activity's supportFragmentManager. On failure, both methods log with LEGACY_VERSION_TAG and
 * answer false or an empty list instead of throwing.
 */
package com.quatato.android.infrastructure.features.interactions.fragments.strategies

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.quatato.ServiceLocator
import com.quatato.android.domain.systemcodes.InteractionCode
import com.quatato.android.infrastructure.features.interactions.fragments.AbstractFragmentLocator
import com.quatato.android.infrastructure.features.interactions.fragments.FragmentClassNames

import com.quatato.android.infrastructure.util.toList

internal object LegacyFragmentStrategy : AbstractFragmentLocator.LocatorStrategy<FragmentActivity, Fragment>() {

    private const val LEGACY_VERSION_TAG = "Version 1.0.0 to 1.1.0"

    override fun isApplicable(): Boolean {
        return try {
            val logger = ServiceLocator.getLogger()
            // Both checks run before the && below, so each failing lookup is logged even when the
            // other one has already failed.
            val hasFragmentManagerClass = try {
                Class.forName(FragmentClassNames.ANDROIDX_FRAGMENT_MANAGER_CLASS).getDeclaredMethod(FragmentClassNames.PLATFORM_GET_ACTIVE_FRAGMENTS_METHOD)
                true
            } catch (e: ClassNotFoundException) {
                logger.log(InteractionCode.FRAGMENT_DETECTION_CLASS_NOT_FOUND, e, LEGACY_VERSION_TAG)
                false
            } catch (e: NoSuchMethodException) {
                logger.log(InteractionCode.FRAGMENT_DETECTION_METHOD_NOT_FOUND, e, LEGACY_VERSION_TAG)
                false
            }
            val hasFragmentController = try {
                // the support fragment manager getter, found by its return type whatever its name
                val method = FragmentActivity::class.java.declaredMethods.firstOrNull {
                    it.parameterTypes.isEmpty() && it.returnType.name == FragmentClassNames.ANDROIDX_FRAGMENT_MANAGER_IMPL_CLASS
                } ?: throw NoSuchMethodException(FragmentClassNames.ANDROIDX_FRAGMENT_MANAGER_IMPL_CLASS)
                // The getter's return type is compared by name; no matching getter is logged and
                // gives false.
                method.returnType.name == FragmentClassNames.ANDROIDX_FRAGMENT_MANAGER_IMPL_CLASS
            } catch (e: NoSuchMethodException) {
                logger.log(InteractionCode.FRAGMENT_DETECTION_METHOD_NOT_FOUND, e, LEGACY_VERSION_TAG)
                false
            }
            hasFragmentManagerClass && hasFragmentController
        } catch (ex: Exception) {
            // Other exceptions from reflection, such as SecurityException, are logged under the
            // detection error code and give false.
            ServiceLocator.getLogger().log(InteractionCode.FRAGMENT_DETECTION_ERROR, ex, LEGACY_VERSION_TAG)
            false
        }
    }

    override fun collectFragments(fragmentActivity: FragmentActivity?): List<Fragment> {
        return try {
            fragmentActivity?.let { activity ->
                Class.forName(FragmentClassNames.ANDROIDX_FRAGMENT_MANAGER_CLASS).getDeclaredMethod(FragmentClassNames.PLATFORM_GET_ACTIVE_FRAGMENTS_METHOD).apply {
                    // getDeclaredMethod can return non-public methods, and invoke needs this flag
                    // to call them.
                    isAccessible = true
                }.invoke(activity.supportFragmentManager).toList()
            } ?: emptyList()
        } catch (ex: Exception) {
            // This is also reached when supportFragmentManager is not an instance of the looked-up
            // class, because invoke then throws IllegalArgumentException; the caller then gets no
            // roots.
            ServiceLocator.getLogger().log(InteractionCode.FRAGMENT_FIND_ERROR, ex, LEGACY_VERSION_TAG)
            emptyList()
        }
    }
}
