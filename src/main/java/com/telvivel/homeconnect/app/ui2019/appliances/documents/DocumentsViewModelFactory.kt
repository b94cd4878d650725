/*
 * Creates DocumentsViewModel for a ViewModelProvider, handing it the application, event bus,
 * document manager, resource helper and the document list this factory was built with. A request
 * for any other class throws a RuntimeException.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.documents

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telvivel.homeconnect.app.services.filemanagement.DocumentManager
import com.telvivel.homeconnect.app.services.rest.data.ApplianceDocumentRestData
import com.telvivel.homeconnect.app.utils.ResourceHelper
import org.greenrobot.eventbus.EventBus

class DocumentsViewModelFactory(
        private val application: Application,
        private val eventBus: EventBus,
        private val pdfDownloadHelper: DocumentManager,
        private val resourceHelper: ResourceHelper,
        private val applianceDocumentsList: List<ApplianceDocumentRestData>) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (DocumentsViewModel::class.java.isAssignableFrom(modelClass)) {
            // The argument order differs from this factory's constructor: the view model takes
            // pdfDownloadHelper second and eventBus last.
            return DocumentsViewModel(application, pdfDownloadHelper, resourceHelper,
                    applianceDocumentsList, eventBus) as T
        } else {
            throw RuntimeException("ViewModel not Found")
        }
    }
}
