/*
 * Backs the documents list screen by turning each document into a settings-style row. A row's
 * click either downloads a PDF behind a cancellable snackbar or posts an event to open a web page.
 * Rows are built on demand in two passes: each document becomes an ApplianceDocumentModel, then a
 * row view model, keeping the input order. The download and web-page code mirrors
 * ApplianceDocumentsHelper's, with its own snackbar callback.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.documents

import android.app.Application
import android.view.View
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.event_bus.OpenWebPageEvent
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingButtonItemViewModel
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SimpleSettingButtonItemViewModel
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel
import com.telvivel.homeconnect.app.services.filemanagement.DocumentManager
import com.telvivel.homeconnect.app.services.rest.data.ApplianceDocumentRestData
import com.telvivel.homeconnect.app.services.rest.mapping.documents.ContentType
import com.telvivel.homeconnect.app.ui2019.base.BaseViewModel
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.widgets.setting_item_list_view.SettingsItemsView
import com.google.android.material.snackbar.Snackbar
import ma.bindings.command.FunctionCommand
import org.greenrobot.eventbus.EventBus
import rx.Observable
import rx.functions.Func0

class DocumentsViewModel(
        application: Application,
        private val pdfDownloadHelper: DocumentManager,
        private val resourceHelper: ResourceHelper,
        private val applianceDocumentsData: List<ApplianceDocumentRestData>,
        private val eventBus: EventBus) : BaseViewModel(application) {

    /**
     * A fresh list is built on each call, one row per document; for example, one PDF and one WEB
     * document give two rows. The given view is captured by each PDF row's command to anchor its
     * snackbar.
     */
    fun buildSettingItems(view: SettingsItemsView): List<SettingItemViewModel> {
        return buildManualEntries(applianceDocumentsData, view).map { toSettingItem(it) }
    }

    private fun buildManualEntries(applianceDocumentsData: List<ApplianceDocumentRestData>, view: View): List<ApplianceDocumentModel> {
        return applianceDocumentsData.map {
            // Each content type maps to exactly one entry builder, so the entry count always
            // equals the document count.
            return@map when (it.contentType) {
                ContentType.PDF -> buildPdfEntry(it, view)
                ContentType.WEB -> buildWebEntry(it)
            }
        }
    }

    @Suppress("CheckResult")
    private fun buildPdfEntry(data: ApplianceDocumentRestData, view: View): ApplianceDocumentModel {
        // The command parameter is unused; the download runs as a side effect and the returned
        // empty observable completes at once.
        val clickCommand = FunctionCommand { param: Any? ->
            downloadPdf(data.url, view)
            Observable.empty<Any>()
        }
        // Every PDF entry gets the same fixed title and description, falling back to empty text if
        // a string is null, so PDF entries differ only by their position and URL.
        return ApplianceDocumentModel(
                resourceHelper.getString(R.string.user_manual_entry_pdf_manual_title) ?: "",
                resourceHelper.getString(R.string.user_manual_entry_pdf_manual_description) ?: "",
                clickCommand)
    }

    private fun downloadPdf(pdfUrl: String, view: View) {
        val snackbar = showDownloadSnackbar(pdfUrl, view)

        // As in ApplianceDocumentsHelper, the snackbar is dismissed whenever the download promise
        // settles.
        pdfDownloadHelper.downloadAsset(pdfUrl).always(DocumentsViewModelSnackbarCallback(snackbar))
    }

    @Suppress("CheckResult")
    private fun buildWebEntry(data: ApplianceDocumentRestData): ApplianceDocumentModel {
        // Same pattern as the PDF entry, but as a Func0 that takes no parameter and opens the page
        // through the event bus.
        val clickCommand = FunctionCommand(Func0<Observable<*>> {
            openWebPage(data.url)
            Observable.empty<Any>()
        })
        return ApplianceDocumentModel(
                resourceHelper.getString(R.string.user_manual_entry_html_manual_title) ?: "",
                resourceHelper.getString(R.string.user_manual_entry_html_manual_description) ?: "",
                clickCommand)
    }

    private fun toSettingItem(applianceDocumentModel: ApplianceDocumentModel): SettingItemViewModel {
        // Every value is wrapped as a single-value Observable. Title and description come from the
        // model, the button label is one shared string, and the model's command becomes the row's
        // click action.
        return SimpleSettingButtonItemViewModel(
                emptyList(),
                Observable.just(applianceDocumentModel.title),
                Observable.just(null),
                Observable.just(applianceDocumentModel.description),
                Observable.just(true),
                Observable.just(true),
                Observable.just(resourceHelper.getString(R.string.user_manual_entry_link_button_title)),
                applianceDocumentModel.clickAction,
                SettingButtonItemViewModel.ButtonType.EXTERNAL_LINK,
                R.id.setting_control_library_item)
    }

    private fun openWebPage(webPageUrl: String) {
        eventBus.post(OpenWebPageEvent(webPageUrl))
    }

    /**
     * The snackbar is indefinite and is dismissed by its cancel action, which also marks the URL
     * cancelled, or by the download callback.
     */
    private fun showDownloadSnackbar(pdfUrl: String, view: View): Snackbar {
        return Snackbar.make(view, R.string.content_pdf_download_inprogress, Snackbar.LENGTH_INDEFINITE)
                .apply {
                    setAction(R.string.global_button_cancel) {
                        pdfDownloadHelper.markCancelled(pdfUrl)
                        dismiss()
                    }
                    setActionTextColor(resourceHelper.getColorInt(R.attr.primaryColor))
                    show()
                }
    }
}
