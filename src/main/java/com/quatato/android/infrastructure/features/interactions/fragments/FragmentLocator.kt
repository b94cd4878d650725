package com.quatato.android.infrastructure.features.interactions.fragments

import android.app.Activity

/**
 * Service that retrieves all [Fragment]s from a given [Activity].
 */
internal interface FragmentLocator<T> {
    /**
     * Finds all active [Fragment]s associated with the provided [activity].
     *
     * @param activity The [Activity] to retrieve fragments from.
     * @return A list of [Fragment]s, empty if no fragments are found.
     */
    fun findFragments(activity: Activity?): List<T>
}
