/*
 * Fetches an appliance's documents over REST and decides how to present them: an empty list shows
 * a dialog offering the online shop link, exactly one document is opened directly, and more than
 * one navigates to a list screen. Dialogs, web pages and navigation are all requested by posting
 * events on the EventBus rather than handled here. A PDF download is the one path that touches a
 * view, showing a snackbar that stays up until the download promise settles or the user cancels.
 * Cancelling marks the URL as cancelled on the DocumentManager.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.documents

import android.view.View
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.HomeNavDirections
import com.telvivel.homeconnect.app.event_bus.NavigateToDirectionEvent
import com.telvivel.homeconnect.app.event_bus.OpenWebPageEvent
import com.telvivel.homeconnect.app.event_bus.ShowAlertDialogEvent
import com.telvivel.homeconnect.app.services.error.Error
import com.telvivel.homeconnect.app.services.filemanagement.DocumentManager
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.services.rest.data.ApplianceDocumentRestData
import com.telvivel.homeconnect.app.services.rest.mapping.documents.ContentType
import com.telvivel.homeconnect.app.services.rest.mapping.documents.DocumentType
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels.CustomAlertDialogData
import com.telvivel.homeconnect.app.utils.Marker
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.google.android.material.snackbar.Snackbar
import org.greenrobot.eventbus.EventBus
import org.jdeferred.Promise

@Marker
class ApplianceDocumentsHelper(
        private val restClient: RestClient,
        private val eventBus: EventBus,
        private val resourceHelper: ResourceHelper,
        private val pdfDownloadHelper: DocumentManager) {

    /**
     * Passes straight through to the RestClient; the promise resolves with the list that
     * showDocuments takes, rejects with an Error, and its third type parameter carries Float
     * progress.
     */
    fun fetchDocuments(eNumber: String, documentTypes: List<DocumentType>): Promise<List<ApplianceDocumentRestData>, Error, Float> {
        return restClient.fetchApplianceDocuments(eNumber, documentTypes)
    }

    fun showDocuments(homeApplianceModel: HomeApplianceModel, applianceDocumentsList: List<ApplianceDocumentRestData>, view: View) {
        // Choice is by count only: a list of three goes to the list screen, while a list of one
        // skips it and is handled by its content type.
        when (applianceDocumentsList.size) {
            0 -> showNoManualsDialog(homeApplianceModel)
            1 -> handleDocument(applianceDocumentsList[0], view)
            else -> openDocumentsList(applianceDocumentsList)
        }
    }

    fun openWebPage(webPageUrl: String) {
        eventBus.post(OpenWebPageEvent(webPageUrl))
    }

    fun showNoManualsDialog(homeApplianceModel: HomeApplianceModel) {
        // If the asset or its data is missing, the dialog is still shown, with an empty URL behind
        // its primary button.
        val shopLink = homeApplianceModel.applianceInformation.getOtherAsset("Service.OnlineShop.Link")
        val dialogData = buildNoUserManualsDialog(shopLink?.data.orEmpty())

        eventBus.post(ShowAlertDialogEvent(dialogData))
    }

    fun downloadPdf(pdfUrl: String, view: View) {
        val snackbar = showDownloadSnackbar(pdfUrl, view)

        // The always callback dismisses the snackbar whether the download resolves or is rejected.
        pdfDownloadHelper.downloadAsset(pdfUrl).always(ApplianceDocumentsSnackbarCallback(snackbar))
    }

    private fun handleDocument(applianceDocumentRestData: ApplianceDocumentRestData, view: View) {
        // A PDF needs the view to anchor the download snackbar, while a web page only needs its
        // URL.
        when (applianceDocumentRestData.contentType) {
            ContentType.PDF -> downloadPdf(applianceDocumentRestData.url, view)
            ContentType.WEB -> openWebPage(applianceDocumentRestData.url)
        }
    }

    private fun openDocumentsList(applianceDocumentsList: List<ApplianceDocumentRestData>) {
        // The documents travel to the list screen as an array in the navigation arguments.
        val direction = HomeNavDirections.Actions.toApplianceDocuments(applianceDocumentsList.toTypedArray())
        eventBus.post(NavigateToDirectionEvent(direction))
    }

    private fun buildNoUserManualsDialog(url: String): CustomAlertDialogData {
        return CustomAlertDialogData(
                title = resourceHelper.getString(R.string.no_user_manuals_pop_up_titlle),
                description = resourceHelper.getString(R.string.no_user_manuals_pop_up_description),
                primaryButtonName = resourceHelper.getString(R.string.no_user_manuals_pop_up_search_on_website_button),
                primaryButtonAction = rx.functions.Action0 { openWebPage(url) },
                secondaryButtonName = resourceHelper.getString(R.string.no_user_manuals_pop_up_cancel_button),
                secondaryButtonAction = NoOpAction
        )
    }

    private fun showDownloadSnackbar(pdfUrl: String, view: View): Snackbar {
        // An indefinite snackbar never times out on its own, so it stays until the cancel action
        // or the download callback dismisses it.
        return Snackbar.make(view, R.string.content_pdf_download_inprogress, Snackbar.LENGTH_INDEFINITE)
                .apply {
                    setAction(R.string.global_button_cancel) {
                        // The download is identified by its URL, so cancelling marks that URL on
                        // the DocumentManager rather than acting on the promise.
                        pdfDownloadHelper.markCancelled(pdfUrl)
                        dismiss()
                    }
                    // The colour comes from a theme attribute, so it follows the current theme.
                    setActionTextColor(resourceHelper.getColorInt(R.attr.primaryColor))
                    show()
                }
    }
}
