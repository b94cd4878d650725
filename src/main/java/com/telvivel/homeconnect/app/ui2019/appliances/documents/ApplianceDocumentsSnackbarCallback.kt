/*
 * Dismisses the download snackbar once the download promise settles, whether resolved or rejected;
 * the state, result and error values are ignored.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.documents

import com.telvivel.homeconnect.app.services.error.Error
import com.google.android.material.snackbar.Snackbar
import org.jdeferred.AlwaysCallback
import org.jdeferred.Promise

internal class ApplianceDocumentsSnackbarCallback(val snackbar: Snackbar) : AlwaysCallback<String, Error> {

    override fun onAlways(state: Promise.State?, s: String?, e: Error?) {
        snackbar.dismiss()
    }
}
