/*
 * Holds the string names that the fragment strategies pass to Class.forName, getDeclaredMethod and
 * getDeclaredField. As compile-time constants they are inlined, so a name that no longer matches
 * shows up only at runtime, as a not-found exception that the strategies log.
 */
package com.quatato.android.infrastructure.features.interactions.fragments

/**
 * Class, method and field names for reflection of the Fragment classes
 */
object FragmentClassNames {

    // Legacy/Platform
    const val PLATFORM_FRAGMENT_CLASS = "android.app.Fragment"
    const val PLATFORM_GET_CHILD_FRAGMENT_MANAGER_METHOD = "getChildFragmentManager"
    /**
     * LegacyRecursiveFragmentStrategy reads this field on the androidx Fragment class and compares
     * the name of its type.
     */
    const val PLATFORM_CHILD_FRAGMENT_MANAGER_FIELD = "mChildFragmentManager"
    const val PLATFORM_FRAGMENT_MANAGER_CLASS = "android.app.FragmentManager"
    const val PLATFORM_FRAGMENT_MANAGER_IMPL_CLASS = "android.app.FragmentManagerImpl"
    const val ACTIVE_FRAGMENTS_FIELD = "mActive"
    const val FRAGMENTS_FIELD = "mFragments"
    const val PLATFORM_FRAGMENT_CONTROLLER_CLASS = "android.app.FragmentController"

    // AndroidX
    const val ANDROIDX_FRAGMENT_MANAGER_IMPL_CLASS = "androidx.fragment.app.j"
    /**
     * Despite its prefix, every strategy shown uses this name to look up getActiveFragments.
     */
    const val PLATFORM_GET_ACTIVE_FRAGMENTS_METHOD = "getActiveFragments"
    const val GET_SUPPORT_FRAGMENT_MANAGER_METHOD = "getSupportFragmentManager"
    const val ANDROIDX_FRAGMENT_MANAGER_CLASS = "androidx.fragment.app.k"
    const val ANDROIDX_GET_ACTIVE_FRAGMENTS_METHOD = "getActiveFragments"
    const val ANDROIDX_FRAGMENT_CLASS = "androidx.fragment.app.Fragment"
    const val ANDROIDX_GET_CHILD_FRAGMENT_MANAGER_METHOD = "getChildFragmentManager"
    const val ANDROIDX_CHILD_FRAGMENT_MANAGER_FIELD = "mChildFragmentManager"
}
