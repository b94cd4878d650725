/*
 * Finds the fragments attached to a platform Activity when the activity keeps them behind a
 * FragmentController, which is the layout probed at API 23 and up. isApplicable only inspects the
 * declared type of the Activity field, so it needs no instance. collectFragments then follows
 * activity.mFragments to the controller, then to its fragmentManager, and reads that manager's
 * mActive field. Each failure is logged under TAG and becomes false or an empty list rather than
 * an exception.
 */
package com.quatato.android.infrastructure.features.interactions.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Fragment
import android.app.FragmentController
import android.os.Build
import androidx.annotation.RequiresApi
import com.quatato.ServiceLocator
import com.quatato.android.domain.systemcodes.InteractionCode
import com.quatato.android.infrastructure.features.interactions.fragments.AbstractFragmentLocator.LocatorStrategy
import com.quatato.android.infrastructure.util.toList

object Api23FragmentControllerStrategy : LocatorStrategy<Activity, Fragment>() {
    private const val TAG = "Api 23 Fragment Controller"

    override fun isApplicable(): Boolean {
        val result: Boolean
        try {
            val fragmentControllerFieldExists = try {
                // The type is compared by name. If the field holds a FragmentManagerImpl instead,
                // which is the layout FragmentManagerStrategy handles, this yields false.
                Activity::class.java.getDeclaredField("mFragments").type.name == "android.app.FragmentController"
            } catch (e: NoSuchFieldException) {
                ServiceLocator.getLogger().log(InteractionCode.FRAGMENT_DETECTION_FIELD_NOT_FOUND, e, TAG)
                false
            }

            // Both conditions must hold. A device reporting SDK 22 gives false even when the
            // field's type matches.
            result = Build.VERSION.SDK_INT >= 23 && fragmentControllerFieldExists
        } catch (e: Exception) {
            // This covers any other reflection failure outside NoSuchFieldException, such as a
            // SecurityException from getDeclaredField.
            ServiceLocator.getLogger().log(InteractionCode.FRAGMENT_DETECTION_ERROR, e, TAG)
            return false
        }

        return result
    }

    @Suppress("DEPRECATION")
    @SuppressLint("PrivateApi")
    @RequiresApi(Build.VERSION_CODES.M)
    override fun collectFragments(activity: Activity?): List<Fragment> {
        return try {
            activity?.let { Activity::class.java.getDeclaredField("mFragments") }
                ?.run {
                    // The field is private, so without this get() throws IllegalAccessException,
                    // which would end in the catch below.
                    isAccessible = true

                    get(activity).let {
                        // A type test is used instead of a cast, so an unexpected value yields
                        // null and then an empty list, not a ClassCastException.
                        val fragmentController = if (it is FragmentController) {
                            it
                        } else {
                            null
                        }

                        fragmentController?.fragmentManager
                    }?.run {
                        // mActive is looked up on FragmentManagerImpl. If the controller's manager
                        // is another class, get() throws IllegalArgumentException, which is logged
                        // and gives an empty list.
                        Class.forName("android.app.FragmentManagerImpl")
                            .getDeclaredField("mActive")
                            .apply {
                                isAccessible = true
                            }
                            .get(this)
                            .toList<Fragment>()
                    }
                } ?: emptyList()
        } catch (e: Exception) {
            ServiceLocator.getLogger().log(InteractionCode.FRAGMENT_FIND_ERROR, e, TAG)
            emptyList()
        }
    }
}
