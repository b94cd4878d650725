/*
 * Carries the single required navigation argument, the appliance identifier, to and from a Bundle
 * under the key "haIdentifier". toBundle writes it, and fromBundle reads it back, rejecting with
 * IllegalArgumentException a bundle where the key is absent or holds null.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.cleaningrobottaskplanning

import android.os.Bundle

import androidx.navigation.NavArgs

import kotlin.jvm.JvmStatic

data class TaskPlanningFragmentArgs(
    val haIdentifier: String
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("haIdentifier", this.haIdentifier)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TaskPlanningFragmentArgs {
            // Sets the class loader before reading, so values are unparcelled with this app's
            // classes.
            bundle.classLoader = TaskPlanningFragmentArgs::class.java.classLoader
            val __haIdentifier : String?
            if (bundle.containsKey("haIdentifier")) {
                __haIdentifier = bundle.getString("haIdentifier")
                if (__haIdentifier == null) {
                    throw IllegalArgumentException("Argument \"haIdentifier\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"haIdentifier\" is missing and does not have an android:defaultValue")
            }
            return TaskPlanningFragmentArgs(__haIdentifier)
        }
    }
}
