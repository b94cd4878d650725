/*
 * Carries the one required navigation argument of the task-creation screen. toBundle stores
 * haIdentifier under the key "haIdentifier". fromBundle reads it back and throws
 * IllegalArgumentException when the key is missing or its value is null.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.cleaningrobottaskplanning.cleaningrobottaskcreation

import android.os.Bundle
import androidx.navigation.NavArgs

data class TaskCreationFragmentArgs(
        val haIdentifier: String
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("haIdentifier", this.haIdentifier)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TaskCreationFragmentArgs {
            // The Bundle's class loader is set to this class's loader before any value is read.
            bundle.setClassLoader(TaskCreationFragmentArgs::class.java.classLoader)
            val __haIdentifier : String
            if (bundle.containsKey("haIdentifier")) {
                // A key that is present but holds null also fails, because the property is
                // non-null.
                __haIdentifier = bundle.getString("haIdentifier") ?: throw IllegalArgumentException("Argument \"haIdentifier\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"haIdentifier\" is missing and does not have an android:defaultValue")
            }
            return TaskCreationFragmentArgs(__haIdentifier)
        }
    }
}
