/*
 * Finds an Activity's fragments when its mFragments field is typed directly as
 * FragmentManagerImpl, with no controller in between. isApplicable requires both that field type
 * and the presence of FragmentManagerImpl.mActive. collectFragments reads the manager from the
 * activity and then its mActive value. Failures are logged under TAG and become false or an empty
 * list.
 */
package com.quatato.android.infrastructure.features.interactions.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Fragment
import com.quatato.ServiceLocator
import com.quatato.android.domain.systemcodes.InteractionCode
import com.quatato.android.infrastructure.features.interactions.fragments.AbstractFragmentLocator.LocatorStrategy
import com.quatato.android.infrastructure.util.toList

@SuppressLint("PrivateApi")
object FragmentManagerStrategy : LocatorStrategy<Activity, Fragment>() {
    private const val TAG = "Fragment Manager"

    override fun isApplicable(): Boolean {
        val result: Boolean
        try {
            val logger = ServiceLocator.getLogger()

            val fragmentControllerFieldExists = try {
                // This is the counterpart of Api23FragmentControllerStrategy's check. The same
                // field cannot match both type names.
                Activity::class.java.getDeclaredField("mFragments").type.name == "android.app.FragmentManagerImpl"
            } catch (e: NoSuchFieldException) {
                logger.log(InteractionCode.FRAGMENT_DETECTION_FIELD_NOT_FOUND, e, TAG)
                false
            }

            val activeFieldExists = try {
                // Only the field's existence matters here, so the returned Field is discarded.
                Class.forName("android.app.FragmentManagerImpl").getDeclaredField("mActive")
                true
            } catch (e: ClassNotFoundException) {
                logger.log(InteractionCode.FRAGMENT_DETECTION_CLASS_NOT_FOUND, e, TAG)
                false
            } catch (e: NoSuchFieldException) {
                logger.log(InteractionCode.FRAGMENT_DETECTION_FIELD_NOT_FOUND, e, TAG)
                false
            }

            // Unlike the API 23 strategy, no SDK version is checked. The decision rests on
            // reflection alone.
            result = fragmentControllerFieldExists && activeFieldExists
        } catch (e: Exception) {
            ServiceLocator.getLogger().log(InteractionCode.FRAGMENT_DETECTION_ERROR, e, TAG)
            return false
        }

        return result
    }

    override fun collectFragments(activity: Activity?): List<Fragment> {
        return try {
            // A null activity short-circuits the chain, and the elvis below turns that into an
            // empty list.
            activity?.let { Activity::class.java.getDeclaredField("mFragments") }?.run {
                isAccessible = true

                // The value is not type-checked. If it is not a FragmentManagerImpl, the mActive
                // read below throws IllegalArgumentException, which is caught.
                val fragmentManagerImpl = get(activity)

                Class.forName("android.app.FragmentManagerImpl").getDeclaredField("mActive")?.run {
                    isAccessible = true

                    get(fragmentManagerImpl).toList<Fragment>()
                }
            } ?: emptyList()
        } catch (e: Exception) {
            ServiceLocator.getLogger().log(InteractionCode.FRAGMENT_FIND_ERROR, e, TAG)
            emptyList()
        }
    }
}
