/*
 * Carries the single navigation argument vib, writing it into a Bundle and reading it back with
 * checks.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.os.Bundle
import androidx.navigation.NavArgs

data class SetupSAPGuidanceFragmentArgs(
	val vib: String
) : NavArgs {
	fun toBundle() = Bundle().apply {
		putString("vib", this@SetupSAPGuidanceFragmentArgs.vib)
	}

	companion object {
		@JvmStatic
		fun fromBundle(bundle: Bundle): SetupSAPGuidanceFragmentArgs {
			// Sets this class's loader on the bundle before any value is read.
			bundle.classLoader = SetupSAPGuidanceFragmentArgs::class.java.classLoader
			val __vib : String?
			if (bundle.containsKey("vib")) {
				__vib = bundle.getString("vib")
				if (__vib == null) {
					throw IllegalArgumentException("Argument \"vib\" is marked as non-null but was passed a null value.")
				}
			} else {
				throw IllegalArgumentException("Required argument \"vib\" is missing and does not have an android:defaultValue")
			}
			return SetupSAPGuidanceFragmentArgs(__vib)
		}
	}
}
