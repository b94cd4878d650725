/*
 * Collects a fragment together with every fragment nested beneath it by walking child fragment
 * managers recursively. isApplicable checks that FragmentManagerImpl.mActive exists, that
 * Fragment.getChildFragmentManager returns a FragmentManager, and that
 * Fragment.mChildFragmentManager is typed FragmentManagerImpl. collectFragments resolves the
 * reflective method and field once per call and passes them into the recursive extension, which
 * appends to one shared list. Failures are logged under TAG and produce false or an empty list.
 */
package com.quatato.android.infrastructure.features.interactions.fragment

import android.annotation.SuppressLint
import android.app.Fragment
import com.quatato.ServiceLocator
import com.quatato.android.domain.systemcodes.InteractionCode
import com.quatato.android.infrastructure.features.interactions.fragments.AbstractFragmentLocator.LocatorStrategy
import com.quatato.android.infrastructure.util.toList
import java.lang.reflect.Field
import java.lang.reflect.Method

@SuppressLint("PrivateApi")
object NestedFragmentManagerStrategy : LocatorStrategy<Fragment, Fragment>() {
    private const val TAG = "Nested Fragment Manager"

    // Depth-first: child fragments are added before their parent.
    private fun Fragment?.collectFragmentsRecursively(
        getChildFragmentManagerMethod: Method,
        mActiveField: Field,
        collectedFragments: MutableList<Fragment> = ArrayList()
    ): MutableList<Fragment> {

        // A null receiver contributes nothing and returns the accumulator unchanged.
        if (this != null) {
            // The child manager is read through mActiveField, so it must be a FragmentManagerImpl.
            // Otherwise the read throws, and collectFragments turns that into an empty list.
            getChildFragmentManagerMethod
                .invoke(this)
                .let { mActiveField[it] }
                .toList<Fragment>()
                .forEach {
                    // The same list is passed down so every level appends to it. For a parent P
                    // whose children are A and B, with A holding A1, the result is A1, A, B, P.
                    it.collectFragmentsRecursively(
                        getChildFragmentManagerMethod,
                        mActiveField,
                        collectedFragments
                    )
                }

            collectedFragments.add(this)
        }

        return collectedFragments
    }

    override fun isApplicable(): Boolean {
        val result: Boolean
        try {
            // This is a presence check only. If it fails, control jumps to the outer catches and
            // the method returns false.
            Class.forName("android.app.FragmentManagerImpl").getDeclaredField("mActive")

            // The Pair holds two results: whether the method's return type is FragmentManager, and
            // whether the child-manager field is typed FragmentManagerImpl.
            val getChildFragmentManagerMethodExists = try {
                Class.forName("android.app.Fragment").run {
                    val method = getDeclaredMethod("getChildFragmentManager")

                    val valid =
                        method.returnType.name == "android.app.FragmentManager"

                    val field = getDeclaredField("mChildFragmentManager")

                    val chieldFragmentManagerField =
                        field.type.name == "android.app.FragmentManagerImpl"

                    Pair(valid, chieldFragmentManagerField)
                }
            } catch (e: NoSuchMethodException) {
                ServiceLocator.getLogger().log(InteractionCode.FRAGMENT_DETECTION_METHOD_NOT_FOUND, e, TAG)
                Pair(false, false)
            } catch (e: NoSuchFieldException) {
                ServiceLocator.getLogger().log(InteractionCode.FRAGMENT_DETECTION_FIELD_NOT_FOUND, e, TAG)
                Pair(false, false)
            } catch (e: ClassNotFoundException) {
                ServiceLocator.getLogger().log(InteractionCode.FRAGMENT_DETECTION_CLASS_NOT_FOUND, e, TAG)
                Pair(false, false)
            }

            // Both halves of the pair must be true.
            result =
                getChildFragmentManagerMethodExists.first && getChildFragmentManagerMethodExists.second
        } catch (e: NoSuchFieldException) {
            ServiceLocator.getLogger().log(InteractionCode.FRAGMENT_DETECTION_FIELD_NOT_FOUND, e, TAG)
            return false
        } catch (e: ClassNotFoundException) {
            ServiceLocator.getLogger().log(InteractionCode.FRAGMENT_DETECTION_CLASS_NOT_FOUND, e, TAG)
            return false
        }

        return result
    }

    override fun collectFragments(activity: Fragment?): List<Fragment> {
        return try {
            val getChildFragmentManagerMethod = Class.forName("android.app.Fragment")
                .getDeclaredMethod("getChildFragmentManager").apply {
                    isAccessible = true
                }

            val mActiveField = Class.forName("android.app.FragmentManagerImpl")
                .getDeclaredField("mActive").apply {
                    isAccessible = true
                }

            // The parameter named activity is a Fragment. A null value yields an empty list, and
            // otherwise that fragment itself is the last element of the result.
            activity.collectFragmentsRecursively(getChildFragmentManagerMethod, mActiveField)
        } catch (e: Exception) {
            // An exception at any depth discards whatever was collected so far, leaving the caller
            // with an empty list.
            ServiceLocator.getLogger().log(InteractionCode.FRAGMENT_FIND_ERROR, e, TAG)

            emptyList()
        }
    }
}
