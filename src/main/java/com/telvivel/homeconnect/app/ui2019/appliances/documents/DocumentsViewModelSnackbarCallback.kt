/*
 * Dismisses the snackbar of a PDF download started from the list screen once the download promise
 * settles, ignoring its state, result and error.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.documents

import com.telvivel.homeconnect.app.services.error.Error
import com.google.android.material.snackbar.Snackbar
import org.jdeferred.AlwaysCallback
import org.jdeferred.Promise

internal class DocumentsViewModelSnackbarCallback(private val snackbar: Snackbar) : AlwaysCallback<String, Error> {

    override fun onAlways(state: Promise.State?, s: String?, e: Error?) {
        snackbar.dismiss()
    }
}
