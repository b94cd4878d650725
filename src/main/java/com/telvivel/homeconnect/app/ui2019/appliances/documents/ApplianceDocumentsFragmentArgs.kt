/*
 * Carries an array of ApplianceDocumentRestData as navigation arguments. toBundle writes it into a
 * Bundle under one key, and fromBundle reads it back. fromBundle throws IllegalArgumentException
 * when the key is absent or maps to null.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.documents

import android.os.Bundle
import androidx.navigation.NavArgs
import com.telvivel.homeconnect.app.services.rest.data.ApplianceDocumentRestData

data class ApplianceDocumentsFragmentArgs(
	val applianceDocumentsArray: Array<ApplianceDocumentRestData>
) : NavArgs {
	fun toBundle() = Bundle().apply {
		putParcelableArray("applianceDocumentsArray", applianceDocumentsArray)
	}

	companion object {
		@JvmStatic
		fun fromBundle(bundle: Bundle): ApplianceDocumentsFragmentArgs {
			// The class loader is set before any read so the parcelable elements can be
			// unmarshalled with this app's classes.
			bundle.classLoader = ApplianceDocumentsFragmentArgs::class.java.classLoader
			if (!bundle.containsKey("applianceDocumentsArray")) {
				throw IllegalArgumentException("Required argument \"applianceDocumentsArray\" is missing and does not have an android:defaultValue")
			}
			val applianceDocumentsArray = bundle.getParcelableArray("applianceDocumentsArray")
				?: throw IllegalArgumentException("Argument \"applianceDocumentsArray\" is marked as non-null but was passed a null value.")

			// getParcelableArray yields Array<Parcelable>, so each element is cast; any element of
			// another type throws ClassCastException.
			return ApplianceDocumentsFragmentArgs(applianceDocumentsArray = applianceDocumentsArray.map { it as ApplianceDocumentRestData }.toTypedArray())
		}
	}
}
